/*
 * Stand-in for FloatWindow's ViewStateListener (com.yhao.floatwindow, yhaolpz FloatWindow), not
 * served by any registry here. Written from its caller (MainApplication, the demo-mode exit
 * button): events of the floating view.
 */
package com.yhao.floatwindow;

public interface ViewStateListener {

    /** The view was dragged to window position x, y (pixels from the top left). */
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    /** The view was taken off the screen for good (replaced by a newly built window). */
    void onDismiss();

    /** The view starts sliding to the nearest side after a drag. */
    void onMoveAnimStart();

    void onMoveAnimEnd();
}
