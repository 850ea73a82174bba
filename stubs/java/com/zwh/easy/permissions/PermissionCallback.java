/*
 * Stand-in for the PermissionCallback of the "easy permissions" helper (com.zwh.easy.permissions),
 * not served by any registry here. Written from its callers (PermissionRequester, HomeManager):
 * the outcome of EasyPermission.checkMutiPermission, always on the main thread.
 */
package com.zwh.easy.permissions;

public interface PermissionCallback {

    /** The user closed the explanation without letting the permissions be asked for. */
    void onClose();

    /** Every listed permission is granted (at once, when they already were). */
    void onFinish();

    /** The user refused this permission; position is its index in the list given. */
    void onDeny(String permission, int position);

    /** The user granted this permission when asked; position is its index in the list given. */
    void onGuarantee(String permission, int position);
}
