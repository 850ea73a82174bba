/*
 * Supplies a Glide bitmap transformation that redraws the source bitmap, at its own size, into an
 * ARGB_8888 bitmap painted as a rounded rectangle through a clamped BitmapShader, using a fixed
 * pixel radius. transform ignores the requested output size and hands the work to roundBitmap, and
 * getId puts the radius into Glide's cache key.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Each instance keeps its own radius, set when it is constructed.
     */
    private final float radius;

    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // The radius uses the system display density, not the passed context: 8 dp at density 2.0
        // gives 16 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap
            bitmap, int outWidth, int outHeight) {
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap
            bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pooled bitmap of the same size and config is reused when the pool has one; otherwise a
        // new one is allocated.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    // cache key of this transformation
    @Override
    public String getId() {
        // Different radii give different strings.
        return getClass().getName() + radius;
    }
}
