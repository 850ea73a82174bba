/*
 * Sends JSON posts and multipart file uploads through one OkHttp client and maps the integer
 * status in each JSON reply to a NetCallback method. Each callback is posted through a Handler on
 * the main looper, because OkHttp delivers results on its own worker threads. The client keeps
 * persistent cookies, a disk cache and the SSL settings from SslConfig. Every request URL passes
 * through rebase, which a system property can point at another scheme, host and port, and
 * rebaseImages applies the same redirect to Glide's image loads. Both request methods check
 * connectivity, build the request, enqueue it and return at once.
 */
package telmeno.business.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import telmeno.bll.net.NetCallback;

import telmeno.library.APLibrary;
import telmeno.widget.util.AppLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpRequester implements HttpRequester {
    /**
     * Marks postJson bodies as UTF-8 JSON; uploadFile gives its file part an octet-stream type of
     * its own.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so every callback body runs on the UI thread whichever OkHttp
     * thread received the response; building it needs no looper on the constructing thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once per requester, so all requests from one requester share its connection pool,
     * cookies and cache.
     */
    private OkHttpClient client;
    /**
     * Serializes the postJson map into the request body and parses each reply into the caller's
     * class.
     */
    private Gson gson = new Gson();

    /**
     * System property holding a base URL such as http://127.0.0.1:8080. When it is set, its scheme,
     * host and port replace those of every request URL (path and query stay); unset, URLs go out
     * as the callers wrote them.
     */
    public static final String BASE_URL_PROPERTY = "telmeno.server.base";

    /**
     * The property is read on every call, so changing it affects the next request. If it is unset
     * or not a valid http(s) URL, or the request URL cannot be parsed, the URL is returned
     * unchanged. A base with no explicit port takes its scheme's default, for example 443 for
     * https.
     */
    static String rebase(String url) {
        HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, ""));
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || target == null) return url;
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Glide fetches the servers' images itself (HttpURLConnection): its http(s) addresses follow the
     * same setting, read at each fetch. Called once from MainApplication.onCreate.
     */
    public static void rebaseImages(Context context) {
        // Replaces Glide's loader for GlideUrl models, so each image fetcher is built from the
        // rebased address. The new GlideUrl is made from the address string alone, so headers on
        // the original model are not carried over.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory factories) {
                // width and height are ignored; only the model's full address string is used.
                return (model, width, height) -> new HttpUrlFetcher(new GlideUrl(rebase(model.toStringUrl())));
            }

            // The factory holds nothing, so there is nothing to release.
            @Override
            public void teardown() {
            }
        });
    }

    /**
     * Package-private, so only code in this package, such as HttpClient, can create one. Only the
     * connect timeout is set, so reads and writes keep OkHttp's defaults. The cache is capped at
     * 10 × 1024 × 1024 = 10,485,760 bytes in AppLogger's cache directory.
     */
    OkHttpRequester() {
        this.client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .cookieJar(new PersistentCookieJar())

                .connectTimeout(20L, TimeUnit.SECONDS)
                .cache(new Cache(new File(AppLogger.getCacheDir()), 10L * 1024 * 1024)) // 设置缓存路径和大小限制
                .sslSocketFactory(SslConfig.getSocketFactory(), SslConfig.getTrustManager())
                .hostnameVerifier(SslConfig.getHostnameVerifier())
                .build();
    }


    @Override
    public <T> void uploadFile(Context context, String url, Map<String, Object> parameters, String filePath, final Class<T> clazz, final NetCallback<T> callback) {
        final boolean connected = NetworkChecker.isNetworkConnected(context);
        // Reporting no network does not stop the call: the request is still built and enqueued.
        // The per-call connected flag keeps a later transport failure from also posting onError.
        if (!connected) {
            AppLogger.logDebug("检测到没开网络");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
        }
        // Whether the file exists is not checked here; a missing file fails while OkHttp writes
        // the body, which ends in onFailure.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // FORM makes the body multipart/form-data, with one part per parameter plus the file part.
        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 添加其他参数
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // String.valueOf turns a null key or value into the text "null"; a null parameters map
            // throws here, in the caller's thread, before any request is sent.
            formBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }

        // 添加文件
        formBuilder.addFormDataPart("file", "logs.txt", requestBody);

        Request request = new Request.Builder()
                .url(rebase(url))
                .post(formBuilder.build())
                .build();
        // enqueue returns at once; the methods below run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.logDebug("请求失败");
                if (connected) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text is parsed as-is, with no decryptV2 step as in postJson. This read
                // sits outside the try, so an exception here does not post onError.
                String result = response.body().string();
                AppLogger.logDebug("请求成功:" + result);

                // An HTTP error such as 500 still arrives in onResponse, not onFailure, so only
                // the JSON status in the body decides which callback fires.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body that is not JSON, or that lacks an integer "status", throws and ends
                    // in the catch, which posts onError.
                    int status = jsonObject.getInt("status");
                    // This is parsed for every status, not only 0, so a Gson failure turns any
                    // status into onError.
                    final T data = gson.fromJson(result, clazz);
                    // Status map (see NetCallback): 0 success, 1 failure, 2 timeout (as no
                    // network), 3 params error, 4 check error, 6 token expired, and 100 to 105
                    // their own callbacks. Anything else, including 5, posts onError.
                    switch (status) {
                        // data is parsed from the full body, so clazz has to describe the whole
                        // reply, status included, not just a payload field.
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
                                    callback.onError();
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
                                    callback.onParamsError();
                                }
                            });
                            break;
                        case 4:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCheckError();
                                }
                            });
                            break;
                            case 6:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onEmpty();
                                    }
                                });
                                break;
                        case 100:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onVerifyCodeError();
                                }
                            });
                            break;
                        case 101:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMemberExists();
                                }
                            });
                            break;
                        case 102:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPasswordNameError();
                                }
                            });
                            break;
                        case 103:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUserNotExists();
                                }
                            });
                            break;
                        case 104:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPasswordError();
                                }
                            });
                            break;
                        case 105:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAlreadySignedIn();
                                }
                            });
                            break;
                        default:
                            // 未知状态码按失败处理
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posted regardless of the network check, so a bad body still yields onError
                    // after onNoNetwork was posted.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logDebug("固定失败000");
                            callback.onError();
                        }
                    });
                }
            }
        });
    }
    @Override
    public <T> void postJson(Context context, String url, final Map<String, String> jsonData, final Class<T> clazz, final NetCallback<T> callback) {
        final boolean connected = NetworkChecker.isNetworkConnected(context);
        // As in uploadFile, execution continues after onNoNetwork is posted, and a per-call
        // connected flag is used.
        if (!connected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
        }

        // The map becomes a flat JSON object of string values; a null map serializes to the JSON
        // literal null, which is sent as the body.
        String jsonString = gson.toJson(jsonData);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);

        Request request = new Request.Builder()
                .url(rebase(url))
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                if (connected) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body text is passed through APLibrary.decryptV2 before parsing. Both calls
                // run before the try, so a failure here does not post onError.
                String result = APLibrary.decryptV2(response.body().string());
                AppLogger.logDebug("请求成功:" + result);

                try {
                    // A body that is a JSON array or plain text fails here. getInt accepts a
                    // numeric string, so a status of "3" is read as 3, while "ok" throws and ends
                    // in onError.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Parsed before the switch, so a Gson failure turns even status 0 into
                    // onError.
                    final T data = gson.fromJson(result, clazz);
                    // The same status map as uploadFile, except that 2 calls onParamsError like 3
                    // and unknown statuses post nothing.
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
                                    callback.onError();
                                }
                            });
                            break;
                        case 2:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onParamsError();
                                }
                            });
                            break;
                        case 3:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onParamsError();
                                }
                            });
                            break;
                        case 4:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCheckError();
                                }
                            });
                            break;
                        case 6:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onEmpty();
                                }
                            });
                            break;
                        case 100:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onVerifyCodeError();
                                }
                            });
                            break;
                        case 101:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMemberExists();
                                }
                            });
                            break;
                        case 102:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPasswordNameError();
                                }
                            });
                            break;
                        case 103:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUserNotExists();
                                }
                            });
                            break;
                        case 104:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPasswordError();
                                }
                            });
                            break;
                        case 105:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAlreadySignedIn();
                                }
                            });
                            break;
                        // Status 5, for example, produces no callback at all for this request.
                        default:
                            // 未知状态码不回调
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posted even when onNoNetwork was already posted for this call.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logDebug("固定失败000");
                            callback.onError();
                        }
                    });
                }
            }
        });
    }
}
