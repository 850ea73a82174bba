/*
 * Shows the top-level settings menu: each row starts its own settings activity, and the More
 * button toggles an import/export panel. On creation the activity enables OrientationHelper when
 * system auto-rotate is on. It also binds to BluetoothService, keeps the binder once connected,
 * and releases the binding in onDestroy.
 */
package com.telmeno.obdmate.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.OrientationHelper;

public class OBDSettingsActivity extends BaseActivity implements View.OnClickListener {

    private View importExportLayout;
    private ImageView moreImage;
    /**
     * Kept so onDestroy can unbind the connection made in onCreate.
     */
    private ServiceConnection bluetoothConnection;
    /**
     * Set in onServiceConnected; it stays null if the service never connects.
     */
    private BluetoothService.LocalBinder bluetoothBinder;

    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_obdsettings);
        initViews();
        bluetoothConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.LocalBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, BluetoothService.class);
        // Without BIND_AUTO_CREATE this binding does not create the service; it connects only
        // while the service already exists. BIND_ABOVE_CLIENT marks the service as more important
        // than this activity when the system reclaims memory.
        bindService(intent, bluetoothConnection, BIND_ABOVE_CLIENT);
    }

    private void initViews() {
        // ACCELEROMETER_ROTATION is 1 when the system auto-rotate setting is on. The default of 0
        // treats a missing setting as off.
        int rotationMode = Settings.System.getInt(
                getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                0);

        boolean isAutoRotate = rotationMode == 1;
        // OrientationHelper is enabled only when auto-rotate is on; otherwise this method leaves
        // it untouched.
        if (isAutoRotate) {
            OrientationHelper.getInstance().enable();
        }
        findViewById(R.id.setting_main_navi_Back).setOnClickListener(this);
        findViewById(R.id.setting_main_navi_More).setOnClickListener(this);
        moreImage = (ImageView) findViewById(R.id.setting_main_navi_MoreImage);
        importExportLayout = findViewById(R.id.setting_main_ImportOrExport);
        findViewById(R.id.setting_main_Import).setOnClickListener(this);

        findViewById(R.id.setting_main_Export).setOnClickListener(this);

        findViewById(R.id.setting_main_Communications).setOnClickListener(this);
        findViewById(R.id.setting_main_Units).setOnClickListener(this);
        findViewById(R.id.setting_main_Alarm).setOnClickListener(this);
        findViewById(R.id.setting_main_General).setOnClickListener(this);
        findViewById(R.id.setting_main_FirmwareUpdates).setOnClickListener(this);
        findViewById(R.id.setting_main_AboutUs).setOnClickListener(this);

        mainLayout = (RelativeLayout)findViewById(R.id.backmain);
        // Any mode other than modeDefault replaces the root background with colorOBDbackground.
        if (AppConstants.currentMode != AppConstants.modeDefault) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate; without it the connection would leak when the
        // activity is destroyed.
        unbindService(bluetoothConnection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_main_navi_Back:
                finish();
                break;
            case R.id.setting_main_navi_More:
                // Toggles the import/export panel and swaps the icon to match: common_more while
                // the panel is visible, common_more_off while it is hidden.
                if (importExportLayout.getVisibility() == View.VISIBLE) {
                    importExportLayout.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.common_more_off);
                } else {
                    importExportLayout.setVisibility(View.VISIBLE);
                    moreImage.setImageResource(R.drawable.common_more);
                }
                break;
            // Each row starts a separate activity, and this menu stays on the back stack beneath
            // it.
            case R.id.setting_main_Communications:
                startActivity(new Intent(this, CommunicationSettingActivity.class));
                break;
            case R.id.setting_main_Units:
                startActivity(new Intent(this, UnitSettingActivity.class));
                break;
            case R.id.setting_main_Alarm:
                startActivity(new Intent(this, AlarmSettingActivity.class));
                break;
            case R.id.setting_main_General:
                startActivity(new Intent(this, GeneralSettingActivity.class));
                break;
            case R.id.setting_main_AboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }
}
