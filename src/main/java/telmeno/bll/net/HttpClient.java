package telmeno.bll.net;

import android.content.Context;

import java.util.Map;

/**
 * The screens' entry point. It holds no client of its own: every call goes to
 * telmeno.business.net.HttpClient, which does the work.
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    private HttpClient() {
    }

    /**
     * Sends url (its query carries cmd and params) with params as the JSON body.
     */
    public <T> void request(Context context, String url, Map<String, String> params, Class<T> clazz, NetCallback<T> callback) {
        telmeno.business.net.HttpClient.getInstance().postJson(context, url, params, clazz, callback);
    }

    /**
     * The same request: the client has one way to send, and the query carries everything.
     */
    public <T> void get(Context context, String url, Map<String, String> params, Class<T> clazz, NetCallback<T> callback) {
        request(context, url, params, clazz, callback);
    }

    public <T> void upload(Context context, String url, Map<String, Object> params, String filePath, Class<T> clazz, NetCallback<T> callback) {
        telmeno.business.net.HttpClient.getInstance().uploadFile(context, url, params, filePath, clazz, callback);
    }
}
