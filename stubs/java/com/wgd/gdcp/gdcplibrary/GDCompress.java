/*
 * Stand-in for the GDCP image compressor (com.wgd.gdcp.gdcplibrary), not served by any registry
 * here. Written from its callers (help feedback screens, which shrink photos before uploading
 * them): constructing it starts the work on a background thread. The picture is decoded with a
 * sample size near the bounds, turned upright from its EXIF orientation, scaled (keeping its
 * proportions) so that its short side fits the width and its long side the height, and written
 * to the save path; the listener then hears onSuccess(savePath) or onError on the main thread.
 */
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GDCompress {

    public static final int ERROR_SOURCE = 1;
    public static final int ERROR_DECODE = 2;
    public static final int ERROR_WRITE = 3;

    private final GDConfig config;
    private final GDCompressImageListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GDCompress(Context context, GDConfig config, GDCompressImageListener listener) {
        this.config = config;
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                compress();
            }
        }, "GDCompress").start();
    }

    private void compress() {
        String src = config.srcImageUri;
        String dst = config.savePath;
        if (src == null || !new File(src).isFile()) {
            report(ERROR_SOURCE, "source picture not found: " + src, null);
            return;
        }
        if (dst == null) {
            report(ERROR_WRITE, "no save path", null);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            report(ERROR_DECODE, "not a picture: " + src, null);
            return;
        }
        int rotation = rotationOf(src);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        float scale = 1f;
        if (config.changeWH && config.width > 0 && config.height > 0) {
            int boundShort = Math.min(config.width, config.height);
            int boundLong = Math.max(config.width, config.height);
            scale = Math.min(1f, Math.min(boundShort / (float) shortSide, boundLong / (float) longSide));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(src, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (bitmap == null) {
            report(ERROR_DECODE, "cannot decode " + src, null);
            return;
        }
        int targetWidth = Math.max(1, Math.round(bounds.outWidth * scale));
        int targetHeight = Math.max(1, Math.round(bounds.outHeight * scale));
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / (float) bitmap.getWidth(), targetHeight / (float) bitmap.getHeight());
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }

        File out = new File(dst);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean png = dst.toLowerCase().endsWith(".png");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, stream)) {
                throw new IOException("encoder refused the picture");
            }
            stream.flush();
        } catch (IOException e) {
            report(ERROR_WRITE, "cannot write " + dst + ": " + e.getMessage(), null);
            return;
        } finally {
            result.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // already reported or written
                }
            }
        }
        report(0, null, dst);
    }

    private static int rotationOf(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void report(final int code, final String message, final String path) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    listener.onSuccess(path);
                } else {
                    listener.onError(code, message);
                }
            }
        });
    }
}
