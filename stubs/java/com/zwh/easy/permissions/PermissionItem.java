/*
 * Stand-in for the PermissionItem of the "easy permissions" helper (com.zwh.easy.permissions), not
 * served by any registry here. Written from its callers (PermissionRequester, HomeManager): one
 * Android permission with the name and icon shown to the user when it is asked for.
 */
package com.zwh.easy.permissions;

public class PermissionItem {

    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
