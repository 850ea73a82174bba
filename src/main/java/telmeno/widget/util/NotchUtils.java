/*
 * Gathers separate checks for whether the device has a display cutout or related screen traits.
 * Each check reads a different source: a saved preference, a hidden system property, system
 * resources, a vendor class found by reflection, or a package-manager feature flag. Each returns
 * false or 0 instead of throwing when its source is absent, so callers can try them in turn.
 */
package telmeno.widget.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NotchUtils
{

    public static boolean hasCachedNotch(Activity activity)
    {
        // Passing a Boolean default makes getPref take its boolean branch, so the cast holds; the
        // result is false when the key was never saved.
        return ((Boolean) PrefsUtils.getPref(activity, "isHasNotchScreen", false)).booleanValue();
    }

    public static int getSystemPropertyInt(String key, Activity activity)
    {
        int value;
        // The property is read only on devices whose manufacturer string matches; elsewhere the
        // result is 0.
        if (isXiaomiDevice())
        {
            try
            {
                Class propertiesClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getIntMethod = propertiesClass.getMethod("getInt", String.class, int.class);
                // getInt is static, so the class passed as the receiver is ignored; 0 is the
                // default returned for a missing key.
                value = (Integer) getIntMethod.invoke(propertiesClass, new String(key), new Integer(0));
            } catch (Exception e)
            {
                value = 0;
            }
        } else
        {
            value = 0;
        }
        return value;
    }

    public static boolean hasStatusBarHeight(Context mContext)
    {
        boolean has = false;
        // Requires both the manufacturer match and API level 26 or higher.
        if (isXiaomiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // getIdentifier returns 0 when the resource is absent, so the height stays 0 and the
            // result is false.
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
            }
            if (statusBarHeight > 0)
                has = true;
        }
        return has;
    }

    public static boolean hasCutoutConfig(Context context) {
        boolean bool = false;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String str = null;
            if (resourceId > 0) {
                str = resources.getString(resourceId);
            }

            // A missing resource and an empty string both count as no cutout.
            if (str != null && !TextUtils.isEmpty(str)) {
                bool = true;
            }
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }

    public static boolean isXiaomiDevice()
    {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean hasHuaweiNotch(Context context)
    {
        boolean bool = false;
        try
        {
            // Loading by name fails on devices without this vendor class; the exception is printed
            // and false is returned.
            Class notchClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = notchClass.getMethod("hasNotchInScreen");
            if (method != null)
                bool = ((Boolean) method.invoke(notchClass)).booleanValue();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bool;
    }

    public static boolean hasFtNotch(Context context)
    {
        boolean hasNotch = false;
        try
        {
            Class featureClass = context.getClassLoader().loadClass("android.util.FtFeature");
            Method[] methods = featureClass.getDeclaredMethods();
            if (methods != null)
            {
                // The first declared method named isFeatureSupport, ignoring case, is invoked
                // statically with feature code 32, and its result is returned.
                for (int j = 0; j < methods.length; j++)
                {
                    Method method = methods[j];
                    if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport"))
                    {
                        return (Boolean) method.invoke(featureClass, 32);
                    }
                }
                // Reached when no method of that name exists.
                return hasNotch;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return hasNotch;
    }

    public static boolean hasOppoNotch(Context context)
    {
        // Asks the package manager whether a vendor-declared system feature is present.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
