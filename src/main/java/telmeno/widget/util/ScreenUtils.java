/*
 * Reads display sizes and renders a ScrollView into an RGB_565 bitmap. Both capture methods first
 * repaint the background of every direct child, dark gray for mode 0 and white for any other mode,
 * and leave that color in place after returning.
 */
package telmeno.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ScrollView;

public class ScreenUtils {

        //获得状态栏的高度
        public static int getStatusBarHeight(Context context){

            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Returns 0 when the system has no such dimension resource.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }


        public static int getScreenWidth(Context c)
        {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // Sizes are in pixels, taken from the metrics of the default display.
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }


        public static int getScreenHeight(Context c)
        {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }


    public static Bitmap captureScrollViewSize(ScrollView mScrollView,int w,int h,int mode) {

        int i;

        for (i = 0; i < mScrollView.getChildCount(); i++) {
            if(mode==0){
                // Only direct children are repainted; deeper views keep their own backgrounds.
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#414141"));
            }else {
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }


        }

        // Content outside w by h is clipped. RGB_565 keeps no alpha, so the background is set to
        // an opaque color first.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mScrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureFullScrollView(ScrollView mScrollView,int mode) {

        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            // Summing child heights gives the full scrolled content height: for example, one child
            // 3000 px tall in a view 1080 px wide yields a 1080 by 3000 bitmap.
            h += mScrollView.getChildAt(i).getHeight();

            if(mode==0){
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#414141"));
            }else {
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }




            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(mScrollView.getWidth(), h,
                    Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            mScrollView.draw(canvas);


        // createBitmap rejects a zero width or height, so the view must be laid out and have
        // content before this is called.
        return bitmap;
    }



}
