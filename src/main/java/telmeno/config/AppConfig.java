/*
 * Holds mutable app-wide static settings; mode is read by TelmenoManager.init and
 * UnitSettings.usesMph.
 */
package telmeno.config;

public class AppConfig {

    public static boolean enabled;
    public static boolean tracing;

    public static String versionName = "01.89.009";//APP版本号
    public static String updateDialogKey = "showUpdataDialogVer0189006";//显示升级弹窗的标识key值


    public static int mode = 1;//运行模式
    public static String promptTag = "#promble2";
}
