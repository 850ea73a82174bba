/*
 * Shows one saved performance test in detail and lets the user share the result panel as an image.
 * onCreate binds the views and shows the current vehicle's name and VIN. It also prepares sharing.
 * onResume reads the record passed in the launching intent and picks metric or imperial text from
 * the current speed unit. It then fills the title and form labels. The share button goes through
 * PermissionRequester, whose listener is shareCallback; a status of 0 there captures formView with
 * captureView and hands the bitmap to DiagnosticManager. numberFormat and useImperial are shared
 * between onCreate and onResume.
 */
package telmeno.ui.performance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.PerformanceL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.text.NumberFormat;

public class PerformanceRecordActivity extends BaseActivity {
    private TextView titleTestContentText;
    private TextView titleTimeText;
    private TextView testTypeText;
    private TextView testContentText;
    private TextView dateText;
    private TextView elapsedTimeText;
    private TextView maxSpeedText;
    private TextView maxAccelerationText;
    private TextView maxEngineRpmText;
    private View formView;
    private TextView carNameText;
    private TextView carVinText;

    private PermissionRequester permissionRequester;
    private ReportCallback shareCallback;

    /**
     * onCreate sets this to show no fraction digits, so every speed, converted speed and
     * acceleration it formats comes out as a whole number.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Recomputed on every onResume, so a unit change made on another screen takes effect when the
     * user returns here.
     */
    private boolean useImperial = false;

    private View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.performance_record_navi_Back:
                    finish();
                    break;
                case R.id.performance_record_navi_Right:
                    // Sharing does not start here; the requester reports back through
                    // shareCallback, which onCreate sets as its listener.
                    permissionRequester.requestSharePermission(PerformanceRecordActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_record);
        findViewById(R.id.performance_record_navi_Back).setOnClickListener(navClickListener);
        findViewById(R.id.performance_record_navi_Right).setOnClickListener(navClickListener);

        formView = findViewById(R.id.performance_record_Form);
        titleTestContentText = findViewById(R.id.performance_record_TitleTestContent);
        titleTimeText = findViewById(R.id.performance_record_TitleTime);
        testTypeText = findViewById(R.id.performance_record_TestType);
        testContentText = findViewById(R.id.performance_record_TestContent);
        dateText = findViewById(R.id.performance_record_Date);
        elapsedTimeText = findViewById(R.id.performance_record_ElapsedTime);
        maxSpeedText = findViewById(R.id.performance_record_MaxSpeed);
        maxAccelerationText = findViewById(R.id.performance_record_MaxAcceleration);
        maxEngineRpmText = findViewById(R.id.performance_record_MaxEngineRPM);

        numberFormat.setMaximumFractionDigits(0);

        carNameText = findViewById(R.id.tvcarname);
        carVinText = findViewById(R.id.tvcarvin);

        // The vehicle number stored on the saved record with id 1 is treated as a 1-based position
        // in VehicleTool's list. For example, a number of 3 picks the entry at index 2.
        Long CurrentcarId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicleL = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == CurrentcarId - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        // When no index matches, for example a number larger than the list size, the name and VIN
        // labels keep whatever text the layout gives them.
        if (vehicleL != null) {
            carNameText.setText(getResources().getString(R.string.cainamereport) + vehicleL.getName());
            carVinText.setText(getResources().getString(R.string.carvinreport) + vehicleL.getVin());
        }

        shareCallback = new ReportCallback() {
            @Override
            public String onReport(int status) {
                // Only status 0 captures and shares; any other status does nothing, and the return
                // value is always null.
                if (status == 0) {
                    // formView must already be laid out when this runs, since captureView sizes
                    // the bitmap from its current width and height.
                    Bitmap bitmap = captureView(formView);
                    DiagnosticManager.getInstance().shareImage(PerformanceRecordActivity.this, bitmap, "Performance Report");
                }
                return null;
            }
        };

        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(shareCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // useImperial is true for every speed unit name except "km/h". When it is true, speeds go
        // through kmhToMphAlt and acceleration goes through toFeet.
        if (UnitSettings.getUnitName(this, 0).equals("km/h")) useImperial = false;
        else useImperial = true;
        String speedunit = UnitSettings.getUnitName(this, 0);
        // The record arrives as a Serializable extra under the key "PerformanceL", as
        // PerformanceRecordsFragment puts it; without it none of the labels below change.
        PerformanceL performanceL = (PerformanceL) this.getIntent().getSerializableExtra("PerformanceL");
        if (performanceL != null) {
            String testTypeContent = "";
            String str = "";
            // Each test type builds a different headline string. Type 0 shows a speed range; begin
            // 0 and end 100 give "0-100" followed by the metric speed label. Type 1 shows a single
            // braking speed, and type 2 a distance with one decimal place. Any other type leaves
            // both strings empty.
            switch (performanceL.getTestType()) {
                case 0:
                    testTypeContent = getString(R.string.performance_menu_Accelerating);
                    str = Math.round(performanceL.getBeginSpeed()) + "-" + Math.round(performanceL.getEndSpeed()) + getResources().getString(R.string.unit_setting_metric_Speed);
                    // In imperial mode the rounded metric text is replaced. Both ends go through
                    // kmhToMphAlt and are formatted with no fraction digits. They take the unit
                    // name from setting 0 instead of the metric label.
                    if (useImperial)
                        str = numberFormat.format(UnitConverter.kmhToMphAlt(performanceL.getBeginSpeed())) + "-" + numberFormat.format(UnitConverter.kmhToMphAlt(performanceL.getEndSpeed())) + speedunit;
                    break;
                case 1:
                    testTypeContent = getString(R.string.performance_menu_Breaking);
                    str = Math.round(performanceL.getBreakSpeed()) + getResources().getString(R.string.unit_setting_metric_Speed);
                    if (useImperial)
                        str = numberFormat.format(UnitConverter.kmhToMphAlt(performanceL.getBreakSpeed())) + speedunit;
                    break;
                case 2:
                    testTypeContent = getString(R.string.performance_menu_Distance);
                    NumberFormat decFormat = new DecimalFormatMyUseNoDouHao("0.0");
                    // Distance ignores useImperial. It is converted with the unit name held at
                    // setting 18, and that same name is appended.
                    str = decFormat.format(UnitSettings.convertToMetric(this, (float) performanceL.getDistance(), UnitSettings.getUnitName(this, 18))) + UnitSettings.getUnitName(this, 18);
                    break;
            }
            double Acceleration = performanceL.getMaxAcceleration();
            double maxSpeed = performanceL.getMaxSpeed();
            // Unlike speed, the acceleration unit name comes from setting 2 in both modes; only
            // the number is converted.
            String AccelerationUnit = UnitSettings.getUnitName(this, 2);
            if (useImperial) {
                Acceleration = UnitConverter.toFeet(Acceleration);
                maxSpeed = UnitConverter.kmhToMphAlt(performanceL.getMaxSpeed());
            }
            titleTestContentText.setText(str);
            // Elapsed time is divided by 1000 before display. The title appends the metric time
            // label, while the form row below goes through TimeUtils.formatDuration.
            titleTimeText.setText(performanceL.getElapsedTime() / 1000 + getResources().getString(R.string.unit_setting_metric_Time));
            testTypeText.setText(testTypeContent + "");
            // The same headline string fills both the title and the test content row.
            testContentText.setText(str);
            dateText.setText(TimeUtils.formatDate("yyyy-MM-dd", performanceL.getDate()));
            elapsedTimeText.setText(TimeUtils.formatDuration(performanceL.getElapsedTime() / 1000));
            maxSpeedText.setText(numberFormat.format(maxSpeed) + speedunit);
            maxAccelerationText.setText(numberFormat.format(Acceleration) + AccelerationUnit);
            maxEngineRpmText.setText(Math.round(performanceL.getMaxEngineRPM()) + getResources().getString(R.string.unit_setting_metric_RPM));
        }
    }

    private Bitmap captureView(View view) {
        if (view == null)
            return null;
        // RGB_565 has no alpha channel, so any transparent part of the view comes out opaque.
        // Bitmap.createBitmap rejects a zero width or height, so the view must have been measured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll offset places the scrolled, visible content at the
        // bitmap's origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(5);
        // A white stroke of width 5 is drawn over the captured edges, framing the image.
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), p);
        return bitmap;
    }
}
