/*
 * Declares what a vehicle-side implementation must provide. initialize and setDevice give it its
 * context, setting and transport, and setResponseCallback gives it the one sink for answers. The
 * business methods all return void, so each result can only come back through onResponse under
 * that method's id. The ids fall into groups: 1xx for SDK settings, 3xx for vehicle diagnostics,
 * and 4xx for firmware, feedback and battery work.
 */
package com.telmeno.sdk;

import android.content.Context;

/**
 * The vehicle side of the SDK as Telmeno drives it: one method per business id, each answering
 * through ResponseCallback under that id (given after each method). The JSON parameters are
 * Telmeno's request params, passed through unchanged.
 */
public abstract class CommandHandler {

    /**
     * cmd is the business id of the method that answered, and response is its reply text. One
     * callback serves every id, so the receiver has to branch on cmd.
     */
    public interface ResponseCallback {
        void onResponse(int cmd, String response);
    }

    /**
     * Takes the Android context and a setting string. The transport is not passed here; it comes
     * separately through setDevice.
     */
    public abstract void initialize(Context context, String setting);

    public abstract void setResponseCallback(ResponseCallback callback);

    /**
     * Device resolves to com.telmeno.sdk.Device in this package, the transport with sendAndRead,
     * not the BLE client class of the same name.
     */
    public abstract void setDevice(Device device);

    /** 100 */
    public abstract void getSdkVersion();

    /** 102 */
    public abstract void setLanguage(String json);

    /** 103 */
    public abstract void cancelSending();

    /** 104 */
    public abstract void setSleepTime(String json);

    /** 105 */
    public abstract void setEcuType(String json);

    /** 106 */
    public abstract void getEcuType();

    /** 300 */
    public abstract void connectVehicle();

    /** 302 */
    public abstract void readAllTroubleCodes(String json);

    /** 303: one kind of trouble code, chosen by "type" */
    public abstract void readTroubleCode(String json);

    /** 304 */
    public abstract void readTroubleCodeDetail(String json);

    /** 305 */
    public abstract void clearTroubleCodes();

    /** 306 */
    public abstract void readSupportPids();

    /** 307 */
    public abstract void readMultiplePidValue(String json);

    /** 308 */
    public abstract void readPidValue(String json);

    /** 309 */
    public abstract void readPidInfo(String json);

    /** 310 */
    public abstract void readFreezeFrame();

    /** 311 */
    public abstract void readImReadinessAll();

    /** 312 */
    public abstract void readReadinessSinceDtcsCleared();

    /** 313 */
    public abstract void readReadinessThisDrivingCycle();

    /** 314 */
    public abstract void readMidAndTid(String json);

    /** 315 */
    public abstract void readTroubleCodesInfo(String json);

    /** 317 */
    public abstract void testEvap();

    /** 318 */
    public abstract void readVehicleInfo();

    /** 319: trouble codes of every ECU with their makers */
    public abstract void readTroubleCodes(String json);

    /** 320 */
    public abstract void readAllVehicleInfo();

    /** 322 */
    public abstract void getTroubleCodesBasicInfo(String json);

    /** 400 */
    public abstract void getFirmwareInfo(String json);

    /** 401 */
    public abstract void upgradeFirmware(String json);

    /** 402 */
    public abstract void startFeedback();

    /** 403 */
    public abstract void stopFeedback();

    /** 404 */
    public abstract void batteryCheck(String json);

    /** 405 */
    public abstract void batteryChart();

    /** 406 */
    public abstract void quitBattery();
}
