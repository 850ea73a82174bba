/*
 * Stand-in for the request builder of the "easy permissions" helper (com.zwh.easy.permissions, a
 * HiPermission-style library), not served by any registry here. Written from its callers
 * (PermissionRequester): EasyPermission.create(context).title(..).msg(..).permissions(items)
 * .checkMutiPermission(callback) checks the listed permissions with
 * ContextCompat.checkSelfPermission; when all are granted the callback hears onFinish at once,
 * otherwise PermissionActivity (a transparent activity) explains them and asks Android for the
 * missing ones.
 */
package com.zwh.easy.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermission {

    private final Context context;
    private String title;
    private String msg;
    private List<PermissionItem> items = new ArrayList<>();

    private EasyPermission(Context context) {
        this.context = context;
    }

    public static EasyPermission create(Context context) {
        return new EasyPermission(context);
    }

    public EasyPermission title(String title) {
        this.title = title;
        return this;
    }

    public EasyPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public EasyPermission permissions(List<PermissionItem> items) {
        this.items = items != null ? items : new ArrayList<PermissionItem>();
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        boolean allGranted = true;
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (callback != null) callback.onFinish();
            return;
        }
        PermissionActivity.request = new PermissionActivity.Request(title, msg, items, callback);
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
