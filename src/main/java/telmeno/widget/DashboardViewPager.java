/*
 * A ViewPager whose paging by touch can be switched off with setIsCanScroll; scrolling is on by
 * default.
 */
package telmeno.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DashboardViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public DashboardViewPager(Context context) {
        super(context);
    }

    public DashboardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are consumed without being passed to ViewPager, so swipes never
        // change pages.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while disabled lets child views still receive their own touches.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
    public void setIsCanScroll(boolean enabled){
        scrollEnabled = enabled;
    }
}
