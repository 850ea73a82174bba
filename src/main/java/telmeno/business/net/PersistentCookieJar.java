/*
 * Connects OkHttp's cookie hooks to a CookieStore built on the application context. Each
 * response's cookies are added to the store one at a time under the response URL, and each request
 * gets whatever list the store returns for its URL.
 */
package telmeno.business.net;

import telmeno.MainApplication;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final CookieStore cookieStore = new
            CookieStore(MainApplication.getAppContext());
    
    /**
     * 将响应中的Cookie保存到Cookie存储器中。
     *
     * @param url    请求的URL地址
     * @param cookies 要保存的Cookie集合
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list adds nothing; what happens to duplicate or expired cookies is
        // decided by CookieStore.add.
        if (null != cookies && 0 < cookies.size()) {
            for (Cookie item : cookies) {
                cookieStore.add(url, item);
            }
        }
    }
    
    /**
     * 从Cookie存储器中获取符合指定URL的Cookie列表。
     *
     * @param url 请求的URL地址
     * @return 符合指定URL的Cookie列表
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
