/*
 * Stand-in for FloatWindow's PermissionListener (com.yhao.floatwindow, yhaolpz FloatWindow), not
 * served by any registry here. Written from its caller (MainApplication): the answer about the
 * "display over other apps" permission that the floating view needs.
 */
package com.yhao.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
