package telmeno.business;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import java.util.Locale;

import telmeno.MainApplication;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.bll.net.api.ApiCall;
import telmeno.dal.BeanMemberAll;
import telmeno.library.APLibrary;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;

/**
 * Member-server requests for the onboarding screen, and the automatic feedback sent when
 * connecting to an adapter fails. Requests use the member server's cmd numbers: request(100)
 * asks for a verification code, request(101, account, password, code) registers. Every reply is
 * handed to the ApiCall listener as request(cmd, status, bean): status 0 success (bean set), 1
 * fixed failure, 2 timeout, 3 parameter error, 4 check error, 6 token expired, 100 to 105 the
 * server's account codes (see NetCallback).
 */
public class AccountManager {
    private static final String MEMBER_URL = "https://www.vendor.example:8080/VendorTMS/app.do?v=2&cmd=";
    private static final String FEEDBACK_URL = "https://feedback.example:8080/ocbs/app.do?v=2&cmd=";

    private ApiCall netListener;

    public void setNetListener(ApiCall netListener) {
        this.netListener = netListener;
    }

    public void request(int cmd) {
        HttpClient.getInstance().request(MainApplication.getAppContext(), MEMBER_URL + cmd, null,
                BeanMemberAll.class, new Reply(cmd, netListener));
    }

    /**
     * Register: the password goes 3DES-encrypted, as on the registration screen.
     */
    public void request(int cmd, String account, String password, String code) {
        String params = "{\"account\":\"" + escape(account) + "\","
                + "\"password\":\"" + DesCrypto.encrypt3Des(password) + "\","
                + "\"code\":\"" + escape(code) + "\","
                + "\"softwareTag\":\"OBDMate\"}";
        HttpClient.getInstance().request(MainApplication.getAppContext(),
                MEMBER_URL + cmd + "&params=" + APLibrary.encryptV2(params), null,
                BeanMemberAll.class, new Reply(cmd, netListener));
    }

    /**
     * Connecting to the adapter failed (error 204): asks the feedback server whether automatic
     * reports are allowed (cmd 210) and, if so, opens a ticket (cmd 201) naming the adapter.
     * Replies other than the allowance are ignored.
     */
    public static void reportAutoConnect(final FragmentActivity activity, final String deviceName) {
        final Context context = activity.getApplicationContext();
        final HomeManager homeManager = HomeManager.getInstance();
        final String version = getVersionName(context);
        String check = "{\"phoneTag\":\"" + homeManager.getDeviceUuid(context)
                + "\",\"softwareId\":1,\"softwareName\":\"OBDMate\",\"oemName\":\"OBDMate\",\"softwareVersion\":\""
                + version + "\",\"softwareType\":0,\"type\":100}";
        HttpClient.getInstance().get(context, FEEDBACK_URL + 210 + "&params=" + APLibrary.encryptV2(check), null,
                BeanMemberAll.class, new Reply(210, null) {
                    @Override
                    public void onSuccess(BeanMemberAll data) {
                        if (data == null || data.getIsAllowed() != 1) {
                            return;
                        }
                        AppLogger.logDebug("允许反馈---");
                        int errorCode = ((Boolean) PrefsUtils.getPref(context, "statementAuthoritySuccess", false)) ? 0 : 1;
                        Locale locale = Locale.getDefault();
                        String ticket = "{\"content\":\"" + escape("连接失败自动反馈:" + deviceName)
                                + "\",\"errorCode\":" + errorCode
                                + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"\",\"type\":100,\"sn\":\""
                                + homeManager.getSerialNumber()
                                + "\",\"hardwareModel\":\"\",\"phoneModel\":\"" + Build.MODEL
                                + "\",\"appType\":0,\"systemVersion\":\"" + Build.VERSION.RELEASE
                                + "\",\"appVersion\":\"" + version
                                + "\",\"vin\":\"unknow\",\"vehicleYear\":0,\"vehicleModel\":\"\",\"feedbackFile\":\"\""
                                + ",\"owner\":1,\"appId\":\"" + homeManager.getDeviceUuid(context)
                                + "\",\"photos\":\"\",\"country\":\"\",\"language\":\""
                                + locale.getLanguage() + "_" + locale.getCountry()
                                + "\",\"appName\":\"" + context.getString(R.string.appName) + "\"}";
                        HttpClient.getInstance().get(context, FEEDBACK_URL + 201 + "&params=" + APLibrary.encryptV2(ticket),
                                null, BeanMemberAll.class, new Reply(201, null));
                    }
                });
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String escape(String text) {
        return text.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"");
    }

    /**
     * Hands each outcome to the listener as its status code; a null listener drops them.
     */
    private static class Reply extends NetCallback<BeanMemberAll> {
        private final int cmd;
        private final ApiCall listener;

        Reply(int cmd, ApiCall listener) {
            this.cmd = cmd;
            this.listener = listener;
        }

        private void report(int status, BeanMemberAll data) {
            if (listener != null) {
                listener.request(cmd, status, data);
            }
        }

        @Override public void onSuccess(BeanMemberAll data) { report(0, data); }
        @Override public void onError() { report(1, null); }
        @Override public void onNoNetwork() { report(2, null); }
        @Override public void onParamsError() { report(3, null); }
        @Override public void onCheckError() { report(4, null); }
        @Override public void onEmpty() { report(6, null); }
        @Override public void onVerifyCodeError() { report(100, null); }
        @Override public void onMemberExists() { report(101, null); }
        @Override public void onPasswordNameError() { report(102, null); }
        @Override public void onUserNotExists() { report(103, null); }
        @Override public void onPasswordError() { report(104, null); }
        @Override public void onAlreadySignedIn() { report(105, null); }
    }
}
