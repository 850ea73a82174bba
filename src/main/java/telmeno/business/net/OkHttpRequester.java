package telmeno.business.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import telmeno.library.APLibrary;
import telmeno.widget.util.AppLogger;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Requests run through OkHttp's enqueue, so responses arrive on a background thread. Every
 * NetCallback method is posted to mainHandler and runs on the main thread.
 */
public class OkHttpRequester implements HttpRequester {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.a("application/json; charset=utf-8");
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    
    /**
     * One flag for the whole instance. Each call resets it to true, and it is set to false when no
     * network is found. Only transport failures in onFailure check it; response and parse outcomes
     * ignore it.
     */
    private boolean isMain = true;
    private Gson gson = new Gson();

    OkHttpRequester() {
        // The client is built once per requester and reused by every call. The response cache
        // lives in AppLogger.getCacheDir() with a limit of 10L * 1024 * 1024 = 10,485,760 bytes.
        this.client = new OkHttpClient.Builder()
                .a(true)
                .cookieJar(new PersistentCookieJar())

                .a(20L, TimeUnit.SECONDS)
                .cache(new Cache(new File(AppLogger.getCacheDir()), 10L * 1024 * 1024)) // 设置缓存路径和大小限制
                .a(SslConfig.getSocketFactory())
                .a(SslConfig.getHostnameVerifier())
                .a();
    }


    @Override
    public <T> void uploadFile(Context context, String url, Map<String, Object> parameters, String filePath, final Class<T> clazz, final NetCallback<T> callback) {
        isMain = true;
        // Reporting no network does not stop the call: the request is still built and enqueued.
        // isMain=false keeps a later transport failure from also posting onFailure.
        if (!NetworkChecker.isNetworkConnected(context)) {
            AppLogger.logDebug("检测到没开网络");
            isMain = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
        }
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.a("application/octet-stream"), file);
        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.e);

        // 添加其他参数
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // parameters must be non-null. Keys and values go through String.valueOf, so a null
            // value is sent as the text "null" and an Integer 5 as "5".
            formBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }

        // 添加文件
        formBuilder.addFormDataPart("file", "logs.txt", requestBody);

        Request request = new Request.Builder()
                .a(url)
                .a(formBuilder.a())
                .a();
        // The callback methods below run on an OkHttp worker thread, not on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.logDebug("请求失败");
                if (isMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text is parsed as-is, with no decryptV2 step as in postJson. This read
                // sits outside the try, so an exception here does not post onFailure.
                String result = response.h().string();
                AppLogger.logDebug("请求成功:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body that is not JSON, or that lacks an integer "status", throws and ends
                    // in the catch, which posts onFailure.
                    int status = jsonObject.getInt("status");
                    // This is parsed for every status, not only 0, so a Gson failure turns any
                    // status into onFailure.
                    final T data = gson.fromJson(result, clazz);
                    // Status map: 0 success, 1 failure, 2 no network, 3 retry, 4 forbidden, 6
                    // token expired, and 100 to 105 their own callbacks. Anything else, including
                    // 5, posts onFailure.
                    switch (status) {
                        case 0:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });
                            break;
                        case 1:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                            break;
                        case 2:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNoNetwork();
                                }
                            });
                            break;
                        case 3:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRetry();
                                }
                            });
                            break;
                        case 4:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onForbidden();
                                }
                            });
                            break;
                            case 6:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onTokenExpired();
                                    }
                                });
                                break;
                        case 100:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode100();
                                }
                            });
                            break;
                        case 101:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode101();
                                }
                            });
                            break;
                        case 102:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode102();
                                }
                            });
                            break;
                        case 103:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode103();
                                }
                            });
                            break;
                        case 104:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode104();
                                }
                            });
                            break;
                        case 105:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode105();
                                }
                            });
                            break;
                        default:
                            // 未知状态码按失败处理
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posted regardless of isMain, so a bad body still yields onFailure after
                    // onNoNetwork was posted.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logDebug("固定失败000");
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }
    @Override
    public <T> void postJson(Context context, String url, final Map<String, String> jsonData, final Class<T> clazz, final NetCallback<T> callback) {
        isMain = true;
        // As in uploadFile, execution continues after onNoNetwork is posted, and the same shared
        // isMain field is used.
        if (!NetworkChecker.isNetworkConnected(context)) {
            isMain = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
        }

        // Gson writes the map as a flat JSON object of strings, e.g. {"id":"7"}; a null map
        // becomes the text null.
        String jsonString = gson.toJson(jsonData);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);

        Request request = new Request.Builder()
                .a(url)
                .a(requestBody)
                .a();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                if (isMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body text is passed through APLibrary.decryptV2 before parsing. Both calls
                // run before the try, so a failure here does not post onFailure.
                String result = APLibrary.decryptV2(response.h().string());
                AppLogger.logDebug("请求成功:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    final T data = gson.fromJson(result, clazz);
                    // The same status map as uploadFile, except that 2 calls onRetry like 3 and
                    // unknown statuses post nothing.
                    switch (status) {
                        case 0:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });
                            break;
                        case 1:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                            break;
                        case 2:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRetry();
                                }
                            });
                            break;
                        case 3:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRetry();
                                }
                            });
                            break;
                        case 4:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onForbidden();
                                }
                            });
                            break;
                        case 6:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onTokenExpired();
                                }
                            });
                            break;
                        case 100:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode100();
                                }
                            });
                            break;
                        case 101:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode101();
                                }
                            });
                            break;
                        case 102:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode102();
                                }
                            });
                            break;
                        case 103:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode103();
                                }
                            });
                            break;
                        case 104:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode104();
                                }
                            });
                            break;
                        case 105:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCode105();
                                }
                            });
                            break;
                        default:
                            // 未知状态码不回调
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logDebug("固定失败000");
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }
}
