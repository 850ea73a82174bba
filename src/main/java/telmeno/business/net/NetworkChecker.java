/*
 * Tells whether the device has a connected Wi-Fi or mobile network by walking the list the
 * connectivity service returns. Any other connected type, such as Ethernet, counts as no network,
 * and any exception yields false.
 */
package telmeno.business.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * 检查网络是否连接
     *
     * @param context 上下文
     * @return 是否连接
     */
    public static boolean isNetworkConnected(Context context) {

        // A null context throws inside the try and so returns false instead of propagating.
        try {
            //获取连接管理对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                //获取所有网络连接信息
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

                if (networkInfo != null) {
                    //判断是否有已连接的WiFi或移动网络
                    for (int i = 0; i < networkInfo.length; i++) {
                        // The state is tested first, so a Wi-Fi entry that is still connecting is
                        // skipped and the scan moves on; the first connected Wi-Fi or mobile entry
                        // returns true.
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            if (networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                                return true;
                            } else if (networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Reached when the list is null, empty or has no connected Wi-Fi or mobile entry.
        return false;

    }

}
