package telmeno.business.net;

import android.content.Context;

import telmeno.bll.net.NetCallback;

import java.util.Map;

/**
 * Request contract that HttpClient both implements and forwards to. The response type is chosen
 * per call by clazz, and results come back only through callback.
 */
public interface HttpRequester {

    /**
     * 发送一个JSON请求，并将响应数据转换为指定类型后回调给调用者。
     *
     * @param context  上下文
     * @param url      请求的地址
     * @param jsonData 请求的JSON数据
     * @param clazz    响应数据类型
     * @param callback 响应回调接口
     */
    <T> void postJson(Context context, String url, Map<String, String> jsonData, final Class<T> clazz, final NetCallback<T> callback);

    /**
     * 上传文件到指定的URL地址，并在完成时回调NetCallback接口中定义的方法。
     *
     * @param context   上下文
     * @param url       请求的地址
     * @param params    请求的参数
     * @param filePath  文件路径
     * @param clazz     响应数据类型
     * @param callback  响应回调接口
     */
    <T> void uploadFile(Context context, String url, Map<String, Object> params, String filePath, final Class<T> clazz, final NetCallback<T> callback);
}
