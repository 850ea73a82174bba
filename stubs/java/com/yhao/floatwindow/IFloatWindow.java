/*
 * Stand-in for FloatWindow's IFloatWindow (com.yhao.floatwindow, yhaolpz FloatWindow), not served
 * by any registry here. Written from its caller (MainApplication): shows or hides the floating
 * view built with FloatWindow.with(...).build().
 */
package com.yhao.floatwindow;

public interface IFloatWindow {

    void show();

    void hide();
}
