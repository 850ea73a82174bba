/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.FloatWindow, yhaolpz FloatWindow), not served by
 * any registry here. Written from its caller (MainApplication, the exit button of the SDK demo
 * mode): FloatWindow.with(context) builds one floating view that is added through the
 * WindowManager as a TYPE_APPLICATION_OVERLAY window (TYPE_PHONE before Android 8), so it stays
 * over the app and over other apps; FloatWindow.get() returns it to show or hide it. The view can
 * be dragged and then slides to the nearest side. Showing needs the "display over other apps"
 * permission: without it the system settings page for it is opened and the PermissionListener
 * hears onFail, with it onSuccess. Building again replaces the previous window.
 */
package com.yhao.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindow {

    private static FloatWindowImpl current;

    private FloatWindow() {
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    /** The window built last, or null when none was built. */
    public static IFloatWindow get() {
        return current;
    }

    /** Builder of the floating window. Sizes and positions are in pixels. */
    public static class B {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private boolean desktopShow;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        /** Height as a ratio of the screen width (screenType 0) or height (screenType 1). */
        public B setHeight(int screenType, float ratio) {
            this.height = (int) (screenSize(context, screenType) * ratio);
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        /** Y position as a ratio of the screen width (screenType 0) or height (screenType 1). */
        public B setY(int screenType, float ratio) {
            this.y = (int) (screenSize(context, screenType) * ratio);
            return this;
        }

        /**
         * Whether the view stays when the app goes to the background. The overlay window always
         * stays; the only caller asks for that (true).
         */
        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (current != null) {
                current.dismiss();
            }
            current = new FloatWindowImpl(this);
        }
    }

    private static int screenSize(Context context, int screenType) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return screenType == 0 ? metrics.widthPixels : metrics.heightPixels;
    }

    private static class FloatWindowImpl implements IFloatWindow {
        private final B b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private final DragFrame frame;
        private boolean added;
        private ValueAnimator slide;

        FloatWindowImpl(B b) {
            this.b = b;
            this.windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params = new WindowManager.LayoutParams(b.width, b.height, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = b.x;
            params.y = b.y;
            if (b.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.view.getParent()).removeView(b.view);
            }
            frame = new DragFrame(b.context, this);
            frame.addView(b.view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private boolean canDrawOverlays() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(b.context);
        }

        @Override
        public void show() {
            if (added) return;
            if (!canDrawOverlays()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + b.context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    b.context.startActivity(intent);
                } catch (Exception ignored) {
                    // no settings page for it on this device
                }
                if (b.permissionListener != null) b.permissionListener.onFail();
                return;
            }
            if (b.permissionListener != null) b.permissionListener.onSuccess();
            windowManager.addView(frame, params);
            added = true;
            if (b.viewStateListener != null) b.viewStateListener.onShow();
        }

        @Override
        public void hide() {
            if (!added) return;
            if (slide != null) slide.cancel();
            windowManager.removeView(frame);
            added = false;
            if (b.viewStateListener != null) b.viewStateListener.onHide();
        }

        void dismiss() {
            if (slide != null) slide.cancel();
            if (added) {
                windowManager.removeView(frame);
                added = false;
            }
            if (b.viewStateListener != null) b.viewStateListener.onDismiss();
        }

        void moveTo(int x, int y) {
            params.x = x;
            params.y = y;
            if (added) windowManager.updateViewLayout(frame, params);
            if (b.viewStateListener != null) b.viewStateListener.onPositionUpdate(x, y);
        }

        /** After a drag the view slides to the left or right side, whichever is nearer. */
        void slideToSide() {
            int screenWidth = screenSize(b.context, 0);
            int center = params.x + frame.getWidth() / 2;
            int target = center < screenWidth / 2 ? 0 : screenWidth - frame.getWidth();
            final int y = params.y;
            slide = ValueAnimator.ofInt(params.x, target);
            slide.setDuration(300);
            slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveTo((Integer) animation.getAnimatedValue(), y);
                }
            });
            slide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slide = null;
                    if (b.viewStateListener != null) b.viewStateListener.onMoveAnimEnd();
                }
            });
            if (b.viewStateListener != null) b.viewStateListener.onMoveAnimStart();
            slide.start();
        }
    }

    /** Holds the caller's view; a touch that moves farther than a tap drags the window. */
    private static class DragFrame extends FrameLayout {
        private final FloatWindowImpl window;
        private final int touchSlop;
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        DragFrame(Context context, FloatWindowImpl window) {
            super(context);
            this.window = window;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            track(ev);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            return true;
        }

        private void track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = window.params.x;
                    startY = window.params.y;
                    dragging = false;
                    if (window.slide != null) window.slide.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        window.moveTo(startX + (int) dx, startY + (int) dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        window.slideToSide();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
