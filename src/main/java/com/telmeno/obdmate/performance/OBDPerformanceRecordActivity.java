/*
 * Shows the result of one performance test, passed in as the serializable extra PerformanceL, and
 * can share a snapshot of it as an image. onResume fills the labels from that object, running
 * speed and acceleration through UnitConverter when SettingsHelper's conversion setting is on. The
 * right navigation button draws formView into a bitmap, writes it as a PNG on external storage and
 * starts a share chooser with a Uri for that file.
 */
package com.telmeno.obdmate.performance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.PerformanceL;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.TimeFormatter;
import com.telmeno.obdmate.tool.UnitConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

public class OBDPerformanceRecordActivity extends BaseActivity
{
    private View formView, sharePreviewContainer;
    private ImageView sharePreview;

    private TextView titleTestContentText, titleTimeText, testTypeText, testContentText, dateText;
    private TextView elapsedTimeText, maxSpeedText, maxAccelerationText, maxEngineRpmText;

    /**
     * Set to zero fraction digits in onCreate, so a speed of 99.6 is shown as 100.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Refreshed in onResume. When true, speeds and acceleration pass through UnitConverter before
     * formatting.
     */
    private boolean metricUnits = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_performance_record);

        findViewById(R.id.performance_record_navi_Back).setOnClickListener(navClickListener);
        findViewById(R.id.performance_record_navi_Right).setOnClickListener(navClickListener);

        formView = findViewById(R.id.performance_record_Form);
        sharePreviewContainer = findViewById(R.id.performance_record_SharePreviewContainer);
        sharePreview = (ImageView) findViewById(R.id.performance_record_SharePreview);

        titleTestContentText = (TextView) findViewById(R.id.performance_record_TitleTestContent);
        titleTimeText = (TextView) findViewById(R.id.performance_record_TitleTime);
        testTypeText = (TextView) findViewById(R.id.performance_record_TestType);
        testContentText = (TextView) findViewById(R.id.performance_record_TestContent);
        dateText = (TextView) findViewById(R.id.performance_record_Date);
        elapsedTimeText = (TextView) findViewById(R.id.performance_record_ElapsedTime);
        maxSpeedText = (TextView) findViewById(R.id.performance_record_MaxSpeed);
        maxAccelerationText = (TextView) findViewById(R.id.performance_record_MaxAcceleration);
        maxEngineRpmText = (TextView) findViewById(R.id.performance_record_MaxEngineRPM);
        numberFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Settings are read again on each resume, so a setting changed while this screen was
        // hidden is used on return.
        metricUnits = SettingsHelper.isConversionEnabled(this, 0);
        String speedUnit = SettingsHelper.getUnitLabel(this, 0);

        PerformanceL performance = (PerformanceL) getIntent().getSerializableExtra("PerformanceL");
        // Without the extra, the labels keep the text from the layout.
        if (performance != null)
        {
            String typeName = "", contentName = "";
            // Type 0 shows a speed range, 1 a single braking speed and 2 a fixed distance. Any
            // other type leaves both names empty. For type 0 without conversion, a start of 0 and
            // an end of 100 give 0-100km/h.
            switch (performance.getTestType())
            {
                case 0:
                    typeName = getString(R.string.performance_menu_Accelerating);
                    contentName = Math.round(performance.getStartSpeed()) + "-" + Math.round(performance.getEndSpeed()) + "km/h";
                    if (metricUnits)
                    {
                        contentName = numberFormat.format(UnitConverter.convertSpeed(performance.getStartSpeed())) + "-" +
                                numberFormat.format(UnitConverter.convertSpeed(performance.getEndSpeed())) + speedUnit;
                    }
                    break;
                case 1:
                    typeName = getString(R.string.performance_menu_Breaking);
                    contentName = Math.round(performance.getBrakingSpeed()) + "km/h";
                    if (metricUnits)
                    {
                        contentName = numberFormat.format(UnitConverter.convertSpeed(performance.getBrakingSpeed())) + speedUnit;
                    }
                    break;
                case 2:
                    typeName = getString(R.string.performance_menu_Distance);
                    // The distance text is fixed and is never converted.
                    contentName = "100m";
                    break;
            }
            double accelerationValue = performance.getMaxAcceleration();
            double maxSpeed = performance.getMaxSpeed();
            // Max speed and acceleration are converted under the same flag as the content text.
            // Their unit labels always come from SettingsHelper.
            if (metricUnits)
            {
                accelerationValue = UnitConverter.convertAcceleration(accelerationValue);
                maxSpeed = UnitConverter.convertSpeed(performance.getMaxSpeed());
            }
            titleTestContentText.setText(contentName);
            titleTimeText.setText(performance.getElapsedTime() / 1000 + "s");
            testTypeText.setText(typeName + "");
            testContentText.setText(contentName + "");
            dateText.setText(TimeFormatter.format("yyyy-MM-dd", performance.getDate()));
            elapsedTimeText.setText(TimeFormatter.formatDuration(performance.getElapsedTime() / 1000));
            maxSpeedText.setText(numberFormat.format(maxSpeed) + speedUnit);
            maxAccelerationText.setText(numberFormat.format(accelerationValue) + SettingsHelper.getUnitLabel(this, 2));
            // RPM is rounded to a whole number and never converted.
            maxEngineRpmText.setText(Math.round(performance.getMaxEngineRpm()) + "RPM");
        }
    }

    private View.OnClickListener navClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.performance_record_navi_Back:
                    finish();
                    break;
                case R.id.performance_record_navi_Right:
                    // formView must already be laid out, because its width and height size the
                    // bitmap.
                    Bitmap bitmap = captureView(formView);
                    shareBitmap(bitmap, "Performance Report");
                    break;
            }
        }
    };

    private Bitmap captureView(View view)
    {
        if (view == null) return null;
        // RGB_565 has no alpha channel, so the image is opaque. Bitmap.createBitmap throws if the
        // view's width or height is zero, as it is before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas by the scroll offset so the visible content lands at the bitmap
        // origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        // Draws a 5-pixel white outline over the captured view along the bitmap's edges.
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint);
        return bitmap;
    }

    private void shareBitmap(Bitmap bitmap, String shareTitle)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // saveBitmap returns null when writing fails. The user is then told, and no chooser is
        // started.
        Uri uri = saveBitmap(bitmap, "img" + System.currentTimeMillis(), this);
        if (uri == null)
        {
            Toast.makeText(this, "Could not save the report image", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, shareTitle));
    }

    private static Uri saveBitmap(Bitmap bitmap, String bitName, Context context)
    {
        try
        {
            // Images go into an OBD Dongle folder at the root of external storage, named bitName
            // plus .png.
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD Dongle/" + bitName + ".png";
            File file = new File(fileName);
            // Folders are created only when the file does not exist yet. An existing file is
            // overwritten by the stream below.
            if (!file.exists())
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream bos = new FileOutputStream(file);
            // finally closes the stream even if compress or flush throws. The exception still
            // reaches the catches below, which lead to null.
            try
            {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bos.flush();
            } finally
            {
                bos.close();
            }

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                return Uri.fromFile(file);
            } else
            {
                return FileProvider.getUriForFile(context.getApplicationContext(), "com.telmeno.obdmate.provider", file);
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only after an IO failure, and shareBitmap treats null as a failed save.
        return null;
    }
}
