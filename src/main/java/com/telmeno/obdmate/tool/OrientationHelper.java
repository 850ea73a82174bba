package com.telmeno.obdmate.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import telmeno.MainApplication;

/**
 * Watches how the device is held and, each time it turns to another side, sends the
 * "OrientationEvent" broadcast with "key" set to the ActivityInfo orientation to take:
 * 1 portrait, 0 landscape, 8 reverse landscape, 9 reverse portrait. The screens that
 * listen for it call setRequestedOrientation with that value. Screens enable it only
 * when the system auto-rotate setting is on.
 */
public class OrientationHelper extends OrientationEventListener {

    private static OrientationHelper instance;

    private final Context context;

    // No side is sent until the first reading.
    private int lastKey = -1;

    private OrientationHelper(Context context) {
        super(context);
        this.context = context;
    }

    public static synchronized OrientationHelper getInstance() {
        if (instance == null) {
            instance = new OrientationHelper(MainApplication.getAppContext());
        }
        return instance;
    }

    /**
     * degrees is how far the device is turned clockwise from its natural position; lying flat
     * gives ORIENTATION_UNKNOWN, which keeps the last side.
     */
    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int key;
        if (degrees >= 315 || degrees < 45) {
            key = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees < 135) {
            key = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees < 225) {
            key = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            key = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (key == lastKey) {
            return;
        }
        lastKey = key;
        Intent intent = new Intent("OrientationEvent");
        intent.setPackage(context.getPackageName());
        intent.putExtra("key", key);
        context.sendBroadcast(intent);
    }
}
