/*
 * Stand-in for the internal request screen of the "easy permissions" helper
 * (com.zwh.easy.permissions), not served by any registry here. Written from the callers of
 * EasyPermission: a transparent activity that shows the caller's title and message with the name
 * and icon of each permission still missing; "OK" asks Android for them
 * (ActivityCompat.requestPermissions) and each answer is reported (onGuarantee / onDeny, then
 * onFinish when all are granted); cancelling reports onClose. The UI is built in code. Needs a
 * manifest entry with a translucent theme.
 */
package com.zwh.easy.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {

    /** One pending checkMutiPermission call. */
    static class Request {
        final String title;
        final String msg;
        final List<PermissionItem> items;
        final PermissionCallback callback;

        Request(String title, String msg, List<PermissionItem> items, PermissionCallback callback) {
            this.title = title;
            this.msg = msg;
            this.items = items;
            this.callback = callback;
        }
    }

    private static final int REQUEST_CODE = 0x5e01;
    private static final String STATE_ASKED = "asked";

    static Request request;

    private Request current;
    private boolean asked;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = request;
        if (current == null) {
            finish();
            return;
        }
        asked = savedInstanceState != null && savedInstanceState.getBoolean(STATE_ASKED);
        if (!asked) {
            showExplanation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ASKED, asked);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private List<PermissionItem> missing() {
        List<PermissionItem> list = new ArrayList<>();
        for (PermissionItem item : current.items) {
            if (ContextCompat.checkSelfPermission(this, item.permission)
                    != PackageManager.PERMISSION_GRANTED) {
                list.add(item);
            }
        }
        return list;
    }

    private void showExplanation() {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        if (current.msg != null) {
            TextView message = new TextView(this);
            message.setText(current.msg);
            content.addView(message);
        }
        for (PermissionItem item : missing()) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, padding / 2, 0, 0);
            if (item.permissionIconRes != 0) {
                try {
                    Drawable icon = ContextCompat.getDrawable(this, item.permissionIconRes);
                    ImageView iconView = new ImageView(this);
                    iconView.setImageDrawable(icon);
                    int size = (int) (32 * density);
                    row.addView(iconView, new LinearLayout.LayoutParams(size, size));
                } catch (Exception ignored) {
                    // icon not found: the name alone is shown
                }
            }
            TextView name = new TextView(this);
            name.setText(item.permissionName);
            name.setPadding(padding / 2, 0, 0, 0);
            row.addView(name);
            content.addView(row);
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(current.title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        askAndroid();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        close();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void askAndroid() {
        dialog = null;
        List<PermissionItem> list = missing();
        if (list.isEmpty()) {
            done(new String[0], new int[0]);
            return;
        }
        String[] permissions = new String[list.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = list.get(i).permission;
        }
        asked = true;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && current != null) {
            if (grantResults.length == 0) {
                // the request was interrupted before the user answered
                close();
            } else {
                done(permissions, grantResults);
            }
        }
    }

    private void done(String[] permissions, int[] grantResults) {
        Request r = current;
        finishRequest();
        if (r.callback == null) return;
        for (int i = 0; i < permissions.length; i++) {
            int position = indexOf(r.items, permissions[i]);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                r.callback.onGuarantee(permissions[i], position);
            } else {
                r.callback.onDeny(permissions[i], position);
            }
        }
        boolean allGranted = true;
        for (PermissionItem item : r.items) {
            if (ContextCompat.checkSelfPermission(this, item.permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            r.callback.onFinish();
        }
    }

    private void close() {
        dialog = null;
        Request r = current;
        finishRequest();
        if (r.callback != null) {
            r.callback.onClose();
        }
    }

    private void finishRequest() {
        if (request == current) {
            request = null;
        }
        current = null;
        finish();
        overridePendingTransition(0, 0);
    }

    private static int indexOf(List<PermissionItem> items, String permission) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).permission.equals(permission)) return i;
        }
        return -1;
    }
}
