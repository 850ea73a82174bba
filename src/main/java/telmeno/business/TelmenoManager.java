/*
 * Initialises the Telmeno SDK singleton: it sets the log level, runs a StartupStep, builds a JSON
 * parameter string from configuration and saved settings, and passes it to the SDK. getSdk returns
 * null until init has run.
 */
package telmeno.business;

import android.app.Application;

import telmeno.config.AppConfig;
import telmeno.startup.StartupStep;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.LocaleHelper;

import com.telmeno.sdk.Telmeno;

import org.json.JSONException;
import org.json.JSONObject;

public class TelmenoManager {

    private StartupStep startupStep;
    private Telmeno sdk;

    /*
     * 初始化 Telmeno SDK
     */
    public void init(Application application) {

        AppLogger.setLogLevel(0);
        startupStep = new StartupStep();
        startupStep.run();

        sdk = Telmeno.getInstance();
        JSONObject jsonObject = new JSONObject();
        // Stays null if building the JSON fails, and the SDK is then initialised with null.
        String parameter = null;
        try {
            if (AppConfig.mode == 0) {
                jsonObject.put("communication_mode", 2);
            } else {
                jsonObject.put("communication_mode", 2);
            }
            jsonObject.put("token", "YOUR_TELMENO_SDK_TOKEN");  //sdk初始化需要
            jsonObject.put("language", LocaleHelper.getLanguageIndex(application));  //sdk初始化需要
            // A stored 2 is sent as 0, since getUnitStandard maps 2 to 0.
            jsonObject.put("unitStandard", UnitSettings.getUnitStandard(application));
            parameter = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String init = sdk.init(application, parameter);
        AppLogger.logInfo("Telmeno init:" + init);
        AppLogger.logDebug("Telmeno init:" + init);
    }

    public Telmeno getSdk() {
        return sdk;
    }
}
