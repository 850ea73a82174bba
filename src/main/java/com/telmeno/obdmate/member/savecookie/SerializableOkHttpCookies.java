/*
 * Lets an OkHttp Cookie go through Java serialization by wrapping it and writing its attributes by
 * hand, since the cookie fields are transient. writeObject writes the attributes of the wrapped
 * cookie in a fixed order, and readObject reads them back in the same order and builds a new
 * Cookie. After reading, the wrapped field is null and getCookie hands out the rebuilt cookie
 * instead.
 */
package com.telmeno.obdmate.member.savecookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    private final transient Cookie cookie;
    /**
     * Set only by readObject, so it stays null on an instance made with the constructor.
     */
    private transient Cookie decodedCookie;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        // Prefers the rebuilt cookie. A constructed instance returns the wrapped one, while a
        // deserialized one returns decodedCookie because the final transient field comes back
        // null.
        Cookie bestCookie = cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order and types here must match readObject exactly: name, value, expiresAt as a
        // long, domain, path, then four booleans.
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    //反序列化
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain so it stays tied to that exact host,
        // and any other cookie gets domain.
        builder = hostOnly ? builder.hostOnlyDomain(domain):builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ?builder.httpOnly():builder;
        decodedCookie = builder.build();
    }

}
