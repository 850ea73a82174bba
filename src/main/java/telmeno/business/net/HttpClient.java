/*
 * Shared entry point for HTTP calls that forwards postJson and uploadFile, with arguments
 * unchanged, to one OkHttpRequester created with the instance. getInstance builds that instance
 * once, so every caller uses the same requester and therefore the same client, cookie jar and
 * cache.
 */
package telmeno.business.net;

import android.content.Context;

import telmeno.bll.net.NetCallback;

import java.util.Map;

public class HttpClient implements HttpRequester {

    private static volatile HttpClient instance;
    private HttpRequester mRequester;

    public static HttpClient getInstance(){
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        this.mRequester = new OkHttpRequester();
    }

    @Override
    public <T> void postJson(Context context, String url, Map<String, String> jsonData, Class<T> clazz, NetCallback<T> callback) {
        mRequester.postJson(context, url, jsonData, clazz, callback);
    }

    @Override
    public <T> void uploadFile(Context context, String url, Map<String, Object> params, String filePath, Class<T> clazz, NetCallback<T> callback) {
        mRequester.uploadFile(context, url, params, filePath, clazz, callback);
    }
}
