/*
 * Sends the user to this app's listing in an app store. getMarketIndex probes seven store packages
 * in a fixed order, and getMarketPackage maps the resulting index back to the same package name,
 * so openMarket targets the first installed store in that order. Both the store-page link and the
 * web link are built from the app's own package name, and any failure to launch is swallowed
 * silently.
 */
package telmeno.widget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MarketUtils
{



    /**
     * 打开(应用宝本类想修改其它商店类)应用商店到我的应用页面
     */
    public static void openMarket(Context activity)
    {
        try
        {

            Uri uri = Uri.parse("market://details?id=" + getAppPackageName(activity));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the chosen store package keeps other handlers of market
            // links from answering it.
            intent.setPackage(getMarketPackage(activity));
            // The new-task flag lets a Context that is not an Activity start the activity.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception e){

        }
    }

    public static String getMarketPackage(Context activity)
    {
        // Index 0 means none of the listed stores was found, which gives an empty string.
        switch (getMarketIndex(activity))
        {
            case 1:{
                return "com.huawei.appmarket";
            }
            case 2:
                return "com.xiaomi.market";

            case 3:
                return "com.oppo.market";

            case 4:
                return "com.bbk.appstore";

            case 5:
                return "com.baidu.appsearch";

            case 6:
                return "com.tencent.android.qqdownloader";

            case 7:
                return "com.qihoo.appstore";


            default:
                return "";
        }


    }

    public static int getMarketIndex(Context activity)
    {
        // This order decides which store wins when several are installed, and it must stay matched
        // with the cases in getMarketPackage.
        if (isAppInstalled(activity, "com.huawei.appmarket"))
        {

            return 1;

        } else if (isAppInstalled(activity, "com.xiaomi.market"))
        {

            return 2;

        } else if (isAppInstalled(activity, "com.oppo.market"))
        {

            return 3;

        } else if (isAppInstalled(activity, "com.bbk.appstore"))
        {

            return 4;

        } else if (isAppInstalled(activity, "com.baidu.appsearch"))
        {

            return 5;

        } else if (isAppInstalled(activity, "com.tencent.android.qqdownloader"))
        {

            return 6;

        } else if (isAppInstalled(activity, "com.qihoo.appstore"))
        {

            return 7;

        } else
            return 0;
    }

    public static String getAppPackageName(Context context)
    {
        try
        {
            // Any failure in the lookup yields null instead of throwing.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e)
        {
            return null;
        }
    }
    @SuppressLint("WrongConstant")
    public static boolean isAppInstalled(Context context, String pkgName)
    {
        // An intent that carries only a package matches any activity in that package, and the flag
        // also counts packages that are installed but stopped.
        List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(new Intent()
                .setPackage(pkgName),Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (mApps == null)
        {
            return false;
        }
        // True when at least one activity resolves.
        return mApps.size() >= 1;
    }

    /**
     * 判断谷歌商城(Google Play)是否安装
     */
    public static boolean isGooglePlayInstalled(Context context) {
        Intent mainIntentDial = new Intent("android.intent.action.MAIN");
        mainIntentDial.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManagerDial = context.getPackageManager();
        // Lists every launcher activity and checks whether the string form of any entry contains
        // the store package name.
        List<ResolveInfo> pkgAppsListDial = packageManagerDial.queryIntentActivities(mainIntentDial, 0);
        for (int i = 0; i < pkgAppsListDial.size(); i++) {
            if (pkgAppsListDial.get(i).toString().contains("com.android.vending")) {//包名
                return true;
            }
        }
        return false;
    }

    public static void openGooglePlayWeb(Context context){

                // 打开网页
              try{
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  // No package is set, so any app that handles web links may open this page;
                  // exceptions are ignored.
                  intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ MarketUtils.getAppPackageName(context)));
                  context.startActivity(intent);
              }catch (Exception e){

              }
    }
}
