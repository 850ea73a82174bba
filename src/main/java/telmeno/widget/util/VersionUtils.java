/*
 * Reads the app's own version name and compares dotted version strings numerically, one part at a
 * time.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName(Context context) {
        // An empty string is returned when the package lookup fails.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 1 when the old version is higher, -1 when it is lower and 0 when they are equal;
     * "1.10" against "1.9" gives 1 because 10 - 9 > 0.
     */
    public static int compareVersion(String oldVersionName, String newVersionName) {
        try {
            if (oldVersionName.equals(newVersionName)){
                return 0;
            }
            String[] oldVersionsStr = oldVersionName.split("\\.");
            String[] newVersionsStr = newVersionName.split("\\.");
            int oldVersion;
            final int length = Math.min(oldVersionsStr.length, newVersionsStr.length);
            int result = 0;
            int newVersion;
            int i = 0;
            for (; i < length; i++) {
                oldVersion = Integer.parseInt(oldVersionsStr[i]);
                newVersion = Integer.parseInt(newVersionsStr[i]);
                result = oldVersion - newVersion;
                if (result != 0) {
                    break;
                }
            }
            // When all shared parts are equal, any extra nonzero part decides, so "1.0.1" beats
            // "1.0" while "1.0" equals "1".
            if (result == 0) {
                for (int j = i; j < oldVersionsStr.length; j++) {
                    oldVersion = Integer.parseInt(oldVersionsStr[j]);
                    if (oldVersion > 0) {
                        return 1;
                    }
                }
                for (int j = i; j < newVersionsStr.length; j++) {
                    newVersion = Integer.parseInt(newVersionsStr[j]);
                    if (newVersion > 0) {
                        return -1;
                    }
                }
                return 0;
            }
            return result > 0 ? 1 : -1;
        } catch (Exception e) {
        }
        // Non-numeric parts or a null argument land in the catch and are reported as equal (0).
        return 0;
    }
}
