/*
 * Asks for write access to external storage through the EasyPermission dialog library and relays
 * the outcome as an integer to the registered ReportCallback. Both request methods build the same
 * single-item permission list and the same callbacks, and differ only in the message string shown.
 * Success and denial are also written to the shared preference statementAuthoritySuccess.
 * setListener must be called before either request, because every callback invokes the listener
 * directly.
 */
package telmeno.business;

import android.Manifest;
import android.content.Context;

import telmeno.bll.callback.ReportCallback;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;
import com.zwh.easy.permissions.PermissionCallback;
import com.zwh.easy.permissions.PermissionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一处理权限请求的类
 */
public class PermissionRequester {

    /**
     * Read when a callback fires rather than when the request starts, so replacing it while a
     * dialog is open redirects that pending outcome.
     */
    private ReportCallback listener;// 监听权限相关回调


    public void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission(final Context context) {

        List<PermissionItem> permissionItems = new ArrayList<>();

        // A single item, so the dialog covers storage alone; its label and icon come from app
        // resources.
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getResources().getString(R.string.store), R.drawable.stor));

        // Outcome codes: 0 from onFinish(), which saves statementAuthoritySuccess as true; 1 from
        // onClose(); 2 from onDeny(permission, index), which saves it as false; 3 from
        // onGuarantee(permission, index), which leaves it unchanged.
        com.zwh.easy.permissions.EasyPermission.create(context).title(context.getResources()
                        .getString(R.string.commonPermissionTitle))
                .msg(context.getResources().getString(R.string.commonCueAuthorityToastPicture))
                .permissions(permissionItems)
                .checkMutiPermission(new com.zwh.easy.permissions.PermissionCallback() {
                    @Override
                    public void onClose() {
                        listener.onReport(1);
                    }

                    @Override
                    public void onFinish() {
                        // Written before the listener runs, so a listener that reads
                        // statementAuthoritySuccess already sees true.
                        PrefsUtils.savePref(context, "statementAuthoritySuccess", true);
                        listener.onReport(0);
                    }

                    @Override
                    public void onDeny(String permission, int index) {
                        // Saved before reporting, so the listener already sees false.
                        PrefsUtils.savePref(context, "statementAuthoritySuccess", false);
                        listener.onReport(2);
                    }

                    @Override
                    public void onGuarantee(String permission, int index) {
                        listener.onReport(3);
                    }
                });
    }

    /**
     * 分享时请求存储权限
     */
    public void requestSharePermission(final Context context) {

        List<PermissionItem> permissionItems = new ArrayList<>();

        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getResources().getString(R.string.store), R.drawable.stor));

        // Same flow and outcome codes as requestStoragePermission with only the message resource
        // changed; the two callback sets must be kept in step for callers to see the same codes.
        com.zwh.easy.permissions.EasyPermission.create(context).title(context.getResources()
                .getString(R.string.commonPermissionTitle))
                .msg(context.getResources().getString(R.string.commonCueAuthorityToastShare))
                .permissions(permissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        listener.onReport(1);
                    }

                    @Override
                    public void onFinish() {
                        PrefsUtils.savePref(context, "statementAuthoritySuccess", true);
                        listener.onReport(0);
                    }

                    @Override
                    public void onDeny(String permission, int index) {
                        PrefsUtils.savePref(context, "statementAuthoritySuccess", false);
                        listener.onReport(2);
                    }

                    @Override
                    public void onGuarantee(String permission, int index) {
                        listener.onReport(3);
                    }
                });
    }

}
