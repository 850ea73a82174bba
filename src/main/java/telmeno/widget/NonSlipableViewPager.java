/*
 * A ViewPager whose touch handlers both return false, so a drag never moves it and touches go to
 * the page views and parents; pages change only through code such as setCurrentItem.
 */
package telmeno.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSlipableViewPager extends ViewPager {
    private boolean scanScroll;

    //此构造方法在new一个对象的时候被调用
    public NonSlipableViewPager(Context context) {
        super(context);
        this.scanScroll = true;
    }

    //此构造方法在在布局文件中需要添加该类的控件的时候被调用
    public NonSlipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scanScroll = true;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
    
    // Swiping between pages is always disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also declines the touch sequence, so ViewPager's own drag handling
        // never runs.
        return false;
    }
}
