/*
 * Lets the user turn alarms on or off and edit three alarm limits: maximum speed, water
 * temperature and fatigue-driving hours. Values come from UnitSettings, and when AppConfig.mode is
 * 0 speed and temperature are converted from km/h and °C into the user's chosen units for display.
 * The switch saves its state as soon as it changes. Tapping a limit row opens showEditDialog with
 * a type code from 1 to 3; it prefills the current value, checks what the user types, updates the
 * row text and, for speed and temperature under unit standard 1, converts the value back before
 * saving it.
 */
package telmeno.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.config.AppConfig;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.UnitConverter;
import telmeno.widget.util.ToastUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;

import java.text.NumberFormat;
import java.util.Locale;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView returnButton;
    private SwitchView alarmSwitch;

    private RelativeLayout speedLayout;
    private RelativeLayout waterLayout;
    private RelativeLayout fatigueLayout;

    private TextView speedText;
    private TextView waterText;
    private TextView fatigueText;

    /**
     * Formats the values shown in the rows in the default locale, and initViews caps it at two
     * fraction digits. For example, 120.456 becomes "120.46" in a dot-decimal locale.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Hold the limits in display units after any conversion; showEditDialog reloads them from
     * preferences each time instead of trusting these copies.
     */
    private float speedValue;
    private float waterValue;
    private float fatigueValue;

    /**
     * Unit names are read once in initViews (index 0 for speed, index 3 for temperature), while
     * fatigue is always shown in hours.
     */
    private String speedUnit;
    private String waterUnit;
    private String fatigueUnit;

    private ThemeManager themeManager;
    private boolean isWhiteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        isWhiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        initViews();
    }

    private void initViews() {
        numberFormat.setMaximumFractionDigits(2);

        returnButton = (ImageView) findViewById(R.id.setting_alarm_return);
        returnButton.setOnClickListener(this);

        speedLayout = (RelativeLayout) findViewById(R.id.setting_alarm_respeed);
        speedLayout.setOnClickListener(this);
        speedText = (TextView) findViewById(R.id.setting_alarm_tvspeed);
        waterLayout = (RelativeLayout) findViewById(R.id.setting_alarm_rewater);
        waterLayout.setOnClickListener(this);
        waterText = (TextView) findViewById(R.id.setting_alarm_tvwater);
        fatigueLayout = (RelativeLayout) findViewById(R.id.setting_alarm_refatigue);
        fatigueLayout.setOnClickListener(this);
        fatigueText = (TextView) findViewById(R.id.setting_alarm_tvfatigue);
        //初始化
        speedValue = UnitSettings.getAlarmMaxSpeed(this);
        waterValue = UnitSettings.getAlarmWaterTemperature(this);
        fatigueValue = UnitSettings.getAlarmTiredDriving(this);


        speedUnit = UnitSettings.getUnitName(this, 0);
        waterUnit = UnitSettings.getUnitName(this, 3);
        fatigueUnit = "h";

        // Conversion happens only in mode 0 and only when the unit name is not already km/h or ℃,
        // because stored values are in those base units; fatigue hours are never converted.
        if (AppConfig.mode == 0) {
            if (!UnitSettings.getUnitName(this, 0).equals("km/h")) {
                speedValue = (float) UnitConverter.kmhToMphAlt(speedValue);
            }
            if (!UnitSettings.getUnitName(this, 3).equals("℃")) {
                waterValue = (float) UnitConverter.celsiusToFahrenheit(waterValue);
            }
        }

        // Each row reads as the formatted number, a space and the unit, for example "120.46 km/h"
        // or "2 h".
        speedText.setText(numberFormat.format(speedValue) + " " + speedUnit);
        waterText.setText(numberFormat.format(waterValue) + " " + waterUnit);
        fatigueText.setText(numberFormat.format(fatigueValue) + " " + fatigueUnit);

        boolean enableAlarm = UnitSettings.isEnableAlarm(this);
        alarmSwitch = (SwitchView) findViewById(R.id.setting_alarm_enable);
        // The switch is set only when alarms are enabled, so when they are disabled it keeps
        // whatever state the layout gives it.
        if (enableAlarm) {
            alarmSwitch.setOpened(true);
        }
        // Both callbacks set the switch's visual state themselves and then save the choice right
        // away, so no separate save step exists.
        alarmSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                alarmSwitch.setOpened(true);
                UnitSettings.setEnableAlarm(AlarmSettingActivity.this, true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                alarmSwitch.setOpened(false);
                UnitSettings.setEnableAlarm(AlarmSettingActivity.this, false);
            }
        });

        // In white mode the main and title backgrounds, the back icon, the three limit rows and
        // the labels are rethemed; label one gets text style 0 and the others style 1.
        if (isWhiteMode) {
            RelativeLayout alMainBack = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyMainBackground(alMainBack);

            RelativeLayout alMainBackTitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeManager.applyTitleBackground(alMainBackTitle);

            ((ImageView) (findViewById(R.id.ivwhitemodelefttopfinishshow))).setImageResource(R.drawable.return_ui_whitemode);

            themeManager.applyItemBackground(speedLayout, this);
            themeManager.applyItemBackground(waterLayout, this);
            themeManager.applyItemBackground(fatigueLayout, this);

            TextView common1Text = (TextView) findViewById(R.id.tvwhitealarmone);
            themeManager.applyTextColor(common1Text, 0);
            TextView common2Text = (TextView) findViewById(R.id.tvwhitealarmtwo);
            themeManager.applyTextColor(common2Text, 1);
            TextView common3Text = (TextView) findViewById(R.id.tvwhitealarmthree);
            themeManager.applyTextColor(common3Text, 1);
            TextView common4Text = (TextView) findViewById(R.id.tvwhitealarmfour);
            themeManager.applyTextColor(common4Text, 1);
            themeManager.applyTextColor(speedText, 1);
            themeManager.applyTextColor(waterText, 1);
            themeManager.applyTextColor(fatigueText, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each row to the showEditDialog type code; the back button closes the screen, and
        // unlisted IDs do nothing.
        switch (v.getId()) {
            case R.id.setting_alarm_return:
                finish();
                break;
            case R.id.setting_alarm_respeed:
                showEditDialog(1);
                break;
            case R.id.setting_alarm_rewater:
                showEditDialog(2);
                break;
            case R.id.setting_alarm_refatigue:
                showEditDialog(3);
                break;
        }

    }

    // type: 1 = speed, 2 = water temperature, 3 = fatigue driving hours
    private void showEditDialog(final int type) {
        final CommonDialog commonDialog = new CommonDialog(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.common_editalarm_dialog, null);
        final EditText editText = (EditText) mView.findViewById(R.id.common_editdialog_et);

        //初始化
        speedValue = UnitSettings.getAlarmMaxSpeed(this);
        waterValue = UnitSettings.getAlarmWaterTemperature(this);
        fatigueValue = UnitSettings.getAlarmTiredDriving(this);
        if (AppConfig.mode == 0) {
            if (!UnitSettings.getUnitName(this, 0).equals("km/h")) {
                speedValue = (float) UnitConverter.kmhToMphAlt(speedValue);
            }
            if (!UnitSettings.getUnitName(this, 3).equals("℃")) {
                waterValue = (float) UnitConverter.celsiusToFahrenheit(waterValue);
            }
        }

        // Prefilled in the plain dot-decimal form that Double.parseDouble accepts on OK.
        NumberFormat editFormat = NumberFormat.getInstance(Locale.US);
        editFormat.setGroupingUsed(false);
        editFormat.setMaximumFractionDigits(2);
        switch (type) {
            case 1:
                // Locale.US with grouping off always gives a dot decimal and no thousands
                // separators, so 12345.678 prefills as "12345.68" and parses back without error.
                editText.setText("" + editFormat.format(speedValue));
                break;
            case 2:
                editText.setText("" + editFormat.format(waterValue));
                break;
            case 3:
                editText.setText("" + editFormat.format(fatigueValue));
                break;
        }

        Button cancelButton = (Button) mView.findViewById(R.id.common_editdialog_btncancel);
        final Button okButton = (Button) mView.findViewById(R.id.common_editdialog_btnok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or non-numeric text makes parseDouble throw; the catch below shows the
                // "data wrong" toast and leaves the dialog open so the user can correct it.
                try {
                    double showValue;
                    String value1 = editText.getText().toString().trim();
                    showValue = Double.parseDouble(value1);
                    // Zero is accepted and only negative numbers are rejected; the early return
                    // keeps the dialog open and saves nothing.
                    if (showValue < 0) {
                        ToastUtils.showToast(AlarmSettingActivity.this,
                                getResources().getString(R.string.unit_setting_cue_DataShouldGreaterThan0), Toast.LENGTH_SHORT);
                        return;
                    }

                    switch (type) {
                        case 1:
                            // The row shows the number as entered in display units, before any
                            // conversion back. For example, typing 75.5 shows "75.5" with the
                            // speed unit.
                            speedText.setText(numberFormat.format(showValue) + " " + speedUnit);
                            // With mode 0 and unit standard 1 the entry is converted back before
                            // saving, so preferences keep the km/h value.
                            if (AppConfig.mode == 0 && UnitSettings.getUnitStandard(AlarmSettingActivity.this) == 1) {
                                showValue = UnitConverter.mphToKmhAlt(showValue);
                            }
                            UnitSettings.setAlarmMaxSpeed(AlarmSettingActivity.this, (float) showValue);
                            break;
                        case 2:
                            waterText.setText(numberFormat.format(showValue) + " " + waterUnit);
                            if (AppConfig.mode == 0 && UnitSettings.getUnitStandard(AlarmSettingActivity.this) == 1) {
                                // The temperature entered in the display unit is turned back into
                                // the value stored by setAlarmWaterTemperature through
                                // fahrenheitToCelsius before it is saved.
                                showValue = UnitConverter.fahrenheitToCelsius(showValue);
                            }
                            UnitSettings.setAlarmWaterTemperature(AlarmSettingActivity.this, (float) showValue);
                            break;
                        case 3:
                            fatigueText.setText(numberFormat.format(showValue) + " " + fatigueUnit);
                            // Fatigue hours are saved as entered, because they were never
                            // converted for display.
                            UnitSettings.setAlarmTiredDriving(AlarmSettingActivity.this, (float) showValue);
                            break;
                    }
                    // The dialog closes only after a valid value has been shown and saved; a
                    // rejected value or a parse error leaves it open.
                    commonDialog.dismiss();
                } catch (Exception e) {
                    ToastUtils.showToast(AlarmSettingActivity.this,
                            getResources().getString(R.string.unit_setting_cue_DataWrong), Toast.LENGTH_LONG);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });

        // White mode restyles only the dialog background, the input text and the two buttons; the
        // rest of the dialog keeps the layout's styling.
        if (isWhiteMode) {
            LinearLayout alDialogBack = (LinearLayout) mView.findViewById(R.id.mainback);
            themeManager.applyDialogBackground(alDialogBack);
            themeManager.applyTextColor(editText, 1);
            themeManager.applyPositiveButton(okButton, this);
            themeManager.applyNegativeButton(cancelButton, this);
        }
        // Shows the newly built dialog through HomeManager using the inflated view; nothing is
        // saved until OK succeeds.
        HomeManager.getInstance().showFullScreenDialog(commonDialog, true, mView, true);
    }
}
