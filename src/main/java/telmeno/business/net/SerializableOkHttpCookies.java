package telmeno.business.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Serializes an okhttp3.Cookie field by field, because both Cookie references are transient and
 * default serialization never writes them.
 */
public class SerializableOkHttpCookies implements Serializable {
    private final transient Cookie cookie;
    private transient Cookie cachedCookie;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        // After deserialization the final field cookie is null and cachedCookie holds the rebuilt
        // copy, so cachedCookie takes precedence.
        Cookie bestCookie = cookie;
        if (cachedCookie != null) bestCookie = cachedCookie;
        return bestCookie;
    }

    /**
     * The order and types must match readObject: two objects, a long, two objects, then four
     * booleans.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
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

    /**
     * 反序列化 Cookie 对象
     *
     * @param in 用于读取序列化数据的输入流
     * @throws IOException            读取数据过程中发生 I/O 错误
     * @throws ClassNotFoundException 类未找到
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // 从输入流中依次读取 Cookie 的各个字段
        String name = (String) in.readObject(); // 读取 Cookie 的名称
        String value = (String) in.readObject(); // 读取 Cookie 的值
        long expiresAt = in.readLong(); // 读取 Cookie 的过期时间
        String domain = (String) in.readObject(); // 读取 Cookie 的域名
        String path = (String) in.readObject(); // 读取 Cookie 的路径
        boolean secure = in.readBoolean(); // 读取是否为安全的 Cookie
        boolean httpOnly = in.readBoolean(); // 读取是否为仅限 HTTP 访问的 Cookie
        boolean hostOnly = in.readBoolean(); // 读取是否为仅限于主机的 Cookie
        in.readBoolean(); // 持久化标志，重建时不使用

        // 使用读取的字段构建新的 Cookie 对象
        Cookie.Builder builder = new Cookie.Builder()
                .name(name) // 设置名称
                .value(value) // 设置值
                .expiresAt(expiresAt); // 设置过期时间
        builder = (hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain)).path(path); // 设置域名（仅限于主机或普通）和路径
        if (secure) builder = builder.secure();
        // Only cachedCookie is assigned, because the field cookie is final and cannot be set here.
        cachedCookie = (httpOnly ? builder.httpOnly() : builder).build();
    }
}
