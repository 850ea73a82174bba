/*
 * A clickable text span drawn in the paint's link color with no underline, which passes each tap
 * to its callback when one is held.
 */
package telmeno.widget.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan
{
    private ClickCallback callback;

    public interface ClickCallback{
        void onLinkClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(ds.linkColor);    //设置文字颜色
        ds.setUnderlineText(false);      //去掉下划线
    }

    @Override
    public void onClick(View widget)
    {
        if (callback != null) {
            callback.onLinkClick();
        }
    }

}
