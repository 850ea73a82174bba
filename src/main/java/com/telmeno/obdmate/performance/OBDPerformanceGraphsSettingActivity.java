/*
 * Lets the user set up four graph channels, two per chart, each with a PID, an enabled flag and a
 * smoothing flag, plus a shared refresh frequency. Channel settings live in GraphConfigStore as a
 * list indexed 0 to 3. Every change loads the whole list, edits one entry and saves it back, and
 * onResume reloads it to refresh the labels and switches. Picking a PID goes through
 * OBDDashboardsSelectActivity with request code 100, and selectedIndex carries the tapped row from
 * the click to onActivityResult. Leaving by the back button or the back key broadcasts
 * changeLogsChart before finishing.
 */
package com.telmeno.obdmate.performance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.OBDDashboardsSelectActivity;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PreferenceUtil;

import java.util.List;

/**
 * Handles its own clicks through onClick, while switch state changes go to stateChangedListener.
 */
public class OBDPerformanceGraphsSettingActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView backButton;
    /**
     * Tappable rows that open the PID picker. Chart 1 rows map to config indexes 0 and 1, chart 2
     * rows to 2 and 3.
     */
    private View chart1Pid1NameContainer, chart1Pid2NameContainer, chart2Pid1NameContainer, chart2Pid2NameContainer;
    private TextView chart1Pid1Name, chart1Pid2Name, chart2Pid1Name, chart2Pid2Name;
    /**
     * Numbered one to four for config indexes 0 to 3, the same mapping used by the smoothing
     * switches below.
     */
    private SwitchView enabledOneSwitch, enabledTwoSwitch, enabledThreeSwitch, enabledFourSwitch;
    private SwitchView smoothingOneSwitch, smoothingTwoSwitch, smoothingThreeSwitch, smoothingFourSwitch;

    /**
     * Tapping this row opens the prompt in alertContainer, and the prompt's positive button writes
     * back to refreshFrequencyText.
     */
    private View refreshFrequencyContainer;
    private TextView refreshFrequencyText;

    /**
     * An in-layout prompt, shown and hidden by changing its visibility, used only to edit the
     * refresh frequency.
     */
    private View alertContainer;
    private EditText alertEdit;

    private int orientation;

    /**
     * Registered in initViews and unregistered in onDestroy, so the two must stay paired.
     */
    private BroadcastReceiver orientationReceiver;
    /**
     * Config index of the row whose PID is being picked, or -1 until a row is tapped. It is saved
     * in onSaveInstanceState so that onActivityResult still knows the row if the activity is
     * recreated while the picker is open.
     */
    private int selectedIndex = -1;
    /**
     * Created in onCreate before initViews, and every read and write of channel settings in this
     * class goes through it.
     */
    private GraphConfigStore configStore;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_performance_graphs_setting);
        configStore = new GraphConfigStore();
        // Runs before selectedIndex is restored. It also registers the orientation receiver that
        // onDestroy unregisters.
        initViews();
        if (savedInstanceState != null)
        {
            // Defaults to -1 when the bundle holds no saved row.
            selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloaded on every resume, so the screen matches the store after returning from the
        // picker or from elsewhere.
        List<GraphChannelConfig> configList = configStore.loadConfigs(this);
        for (int i = 0; i < configList.size(); i++)
        {
            GraphChannelConfig config = configList.get(i);
            // The position in the list decides the row. Entries past index 3 are ignored, and a
            // shorter list leaves the remaining rows as they were.
            switch (i)
            {
                case 0:
                    chart1Pid1Name.setText(config.getPidName());
                    enabledOneSwitch.setOpened(config.isEnabled());
                    smoothingOneSwitch.setOpened(config.isSmoothing());
                    break;
                case 1:
                    chart1Pid2Name.setText(config.getPidName());
                    enabledTwoSwitch.setOpened(config.isEnabled());
                    smoothingTwoSwitch.setOpened(config.isSmoothing());
                    break;
                case 2:
                    chart2Pid1Name.setText(config.getPidName());
                    enabledThreeSwitch.setOpened(config.isEnabled());
                    smoothingThreeSwitch.setOpened(config.isSmoothing());
                    break;
                case 3:
                    chart2Pid2Name.setText(config.getPidName());
                    enabledFourSwitch.setOpened(config.isEnabled());
                    smoothingFourSwitch.setOpened(config.isSmoothing());
                    break;
            }
        }
        // 3 is passed as the default for when no refresh frequency has been stored yet.
        int refreshFrequency = (Integer) PreferenceUtil.get(this, "RefreshFrequency", 3);
        refreshFrequencyText.setText(refreshFrequency + "");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the receiver registered in initViews, which holds a reference to this activity.
        unregisterReceiver(orientationReceiver);
    }

    private void initViews()
    {
        orientation = getResources().getConfiguration().orientation;
        // check if screen rotation is enabled by user
        boolean rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        // OrientationHelper is enabled only when the system auto-rotate setting reads 1; otherwise
        // this method leaves it untouched.
        if (rotation) OrientationHelper.getInstance().enable();
        // Applies orientation requests broadcast with the action OrientationEvent to this
        // activity.
        orientationReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                // The key values equal the numeric values of the ActivityInfo constants used
                // below: 1 portrait, 0 landscape, 8 reverse landscape, 9 reverse portrait. A
                // missing key counts as 1, and any other value changes nothing.
                int key = intent.getIntExtra("key", 1);
                if (key == 1)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (key == 0)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (key == 8)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (key == 9)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        // Matches only the custom OrientationEvent action, so other broadcasts never reach
        // onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("OrientationEvent");
        registerReceiver(orientationReceiver, filter);

        chart1Pid1NameContainer = findViewById(R.id.performance_graphs_setting_Chart1Pid1NameContainer);
        chart1Pid2NameContainer = findViewById(R.id.performance_graphs_setting_Chart1Pid2NameContainer);
        chart2Pid1NameContainer = findViewById(R.id.performance_graphs_setting_Chart2Pid1NameContainer);
        chart2Pid2NameContainer = findViewById(R.id.performance_graphs_setting_Chart2Pid2NameContainer);

        // Each row tap goes to onClick, which tells the rows apart by the container's view id.
        chart1Pid1NameContainer.setOnClickListener(this);
        chart1Pid2NameContainer.setOnClickListener(this);
        chart2Pid1NameContainer.setOnClickListener(this);
        chart2Pid2NameContainer.setOnClickListener(this);

        chart1Pid1Name = (TextView) findViewById(R.id.performance_graphs_setting_Chart1Pid1Name);
        chart1Pid2Name = (TextView) findViewById(R.id.performance_graphs_setting_Chart1Pid2Name);
        chart2Pid1Name = (TextView) findViewById(R.id.performance_graphs_setting_Chart2Pid1Name);
        chart2Pid2Name = (TextView) findViewById(R.id.performance_graphs_setting_Chart2Pid2Name);

        enabledOneSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_one);
        enabledTwoSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_two);
        enabledThreeSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_three);
        enabledFourSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_four);

        smoothingOneSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_one);
        smoothingTwoSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_two);
        smoothingThreeSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_three);
        smoothingFourSwitch = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_four);

        // Saving a switch state happens only in stateChangedListener. The click listeners added
        // below only call setOpened.
        enabledOneSwitch.setOnStateChangedListener(stateChangedListener);
        enabledTwoSwitch.setOnStateChangedListener(stateChangedListener);
        enabledThreeSwitch.setOnStateChangedListener(stateChangedListener);
        enabledFourSwitch.setOnStateChangedListener(stateChangedListener);

        smoothingOneSwitch.setOnStateChangedListener(stateChangedListener);
        smoothingTwoSwitch.setOnStateChangedListener(stateChangedListener);
        smoothingThreeSwitch.setOnStateChangedListener(stateChangedListener);
        smoothingFourSwitch.setOnStateChangedListener(stateChangedListener);

        enabledOneSwitch.setOnClickListener(this);
        enabledTwoSwitch.setOnClickListener(this);
        enabledThreeSwitch.setOnClickListener(this);
        enabledFourSwitch.setOnClickListener(this);

        smoothingOneSwitch.setOnClickListener(this);
        smoothingTwoSwitch.setOnClickListener(this);
        smoothingThreeSwitch.setOnClickListener(this);
        smoothingFourSwitch.setOnClickListener(this);

        // Finishes through onClick with the same broadcast as the back key in onBackPressed.
        backButton = (ImageView) findViewById(R.id.performance_graphs_setting_Back);
        backButton.setOnClickListener(this);

        refreshFrequencyContainer = findViewById(R.id.performance_graphs_setting_RefreshFrequencyContainer);
        refreshFrequencyText = (TextView) findViewById(R.id.performance_graphs_setting_RefreshFrequency);
        refreshFrequencyContainer.setOnClickListener(this);

        // The prompt's Cancel and positive buttons are wired here too and handled in onClick.
        alertContainer = findViewById(R.id.performance_graphs_setting_alertContainer);
        alertEdit = (EditText) findViewById(R.id.performance_graphs_setting_alert_Edit);
        findViewById(R.id.performance_graphs_setting_alert_Cancel).setOnClickListener(this);
        findViewById(R.id.performance_graphs_setting_alert_PositiveButton).setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // Sends the same broadcast as the back button in onClick, so either way out notifies
        // receivers registered for changeLogsChart.
        sendBroadcast(new Intent("changeLogsChart"));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls this before onResume, which then reloads the list saved here, so both show
        // the same name. A cancelled pick changes nothing.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 100:
                    // Relies on selectedIndex having been set by the row tap that started the
                    // picker. If the result has no pid extra, 0 is used.
                    int pid = data.getIntExtra("pid", 0);
                    String pidName = DtcLookup.getInstance().getPidName(pid);
                    // Load, change one entry, then save, so the other channels and this channel's
                    // flags keep their stored values.
                    List<GraphChannelConfig> configList = configStore.loadConfigs(this);
                    configList.get(selectedIndex).setPid(pid);
                    configList.get(selectedIndex).setPidName(pidName);
                    configStore.saveConfigs(this, configList);
                    // Updates only the tapped row's label right away. The other rows already match
                    // the store.
                    switch (selectedIndex)
                    {
                        case 0:
                            chart1Pid1Name.setText(pidName + "");
                            break;
                        case 1:
                            chart1Pid2Name.setText(pidName + "");
                            break;
                        case 2:
                            chart2Pid1Name.setText(pidName + "");
                            break;
                        case 3:
                            chart2Pid2Name.setText(pidName + "");
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id, so every view given this listener in initViews needs a case here.
        switch (v.getId())
        {
            case R.id.performance_graphs_setting_Back:
                // Sends the same broadcast and finish as onBackPressed.
                sendBroadcast(new Intent("changeLogsChart"));
                finish();
                break;

            case R.id.performance_graphs_setting_Chart1Pid1NameContainer:
                selectedIndex = 0;
                // The current PID is passed so the picker starts from it. The type and request
                // code are the same for all four rows, so only selectedIndex tells the results
                // apart.
                int pid1 = configStore.loadConfigs(this).get(0).getPid();
                Intent intent1 = new Intent(OBDPerformanceGraphsSettingActivity.this, OBDDashboardsSelectActivity.class);
                intent1.putExtra("type", 4);
                intent1.putExtra("pid", pid1);
                startActivityForResult(intent1, 100);
                break;

            case R.id.performance_graphs_setting_Chart1Pid2NameContainer:
                selectedIndex = 1;
                int pid2 = configStore.loadConfigs(this).get(1).getPid();
                Intent intent2 = new Intent(OBDPerformanceGraphsSettingActivity.this, OBDDashboardsSelectActivity.class);
                intent2.putExtra("type", 4);
                intent2.putExtra("pid", pid2);
                startActivityForResult(intent2, 100);
                break;

            case R.id.performance_graphs_setting_Chart2Pid1NameContainer:
                selectedIndex = 2;
                int pid3 = configStore.loadConfigs(this).get(2).getPid();
                Intent intent3 = new Intent(OBDPerformanceGraphsSettingActivity.this, OBDDashboardsSelectActivity.class);
                intent3.putExtra("type", 4);
                intent3.putExtra("pid", pid3);
                startActivityForResult(intent3, 100);
                break;

            case R.id.performance_graphs_setting_Chart2Pid2NameContainer:
                selectedIndex = 3;
                // selectedIndex is 3 here, so this reads the same entry that the other rows index
                // with a literal.
                int pid4 = configStore.loadConfigs(this).get(selectedIndex).getPid();
                Intent intent4 = new Intent(OBDPerformanceGraphsSettingActivity.this, OBDDashboardsSelectActivity.class);
                intent4.putExtra("type", 4);
                intent4.putExtra("pid", pid4);
                startActivityForResult(intent4, 100);
                break;

            case R.id.performance_graphs_setting_enabled_one:
                // Passes the negation of a() to setOpened. Storing the new state is left to
                // stateChangedListener.
                enabledOneSwitch.setOpened(!enabledOneSwitch.a());
                break;
            case R.id.performance_graphs_setting_enabled_two:
                enabledTwoSwitch.setOpened(!enabledTwoSwitch.a());
                break;
            case R.id.performance_graphs_setting_enabled_three:
                enabledThreeSwitch.setOpened(!enabledThreeSwitch.a());
                break;
            case R.id.performance_graphs_setting_enabled_four:
                enabledFourSwitch.setOpened(!enabledFourSwitch.a());
                break;
            case R.id.performance_graphs_setting_smoothing_one:
                smoothingOneSwitch.setOpened(!smoothingOneSwitch.a());
                break;
            case R.id.performance_graphs_setting_smoothing_two:
                smoothingTwoSwitch.setOpened(!smoothingTwoSwitch.a());
                break;
            case R.id.performance_graphs_setting_smoothing_three:
                smoothingThreeSwitch.setOpened(!smoothingThreeSwitch.a());
                break;
            case R.id.performance_graphs_setting_smoothing_four:
                smoothingFourSwitch.setOpened(!smoothingFourSwitch.a());
                break;

            case R.id.performance_graphs_setting_RefreshFrequencyContainer:
                // Pre-fills the prompt with the value shown now, not the stored preference.
                alertEdit.setText(refreshFrequencyText.getText());
                alertContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.performance_graphs_setting_alert_Cancel:
                alertContainer.setVisibility(View.GONE);
                break;
            case R.id.performance_graphs_setting_alert_PositiveButton:
                // The label takes the typed text before it is checked, so a rejected entry stays
                // on screen until the next onResume shows the stored value.
                refreshFrequencyText.setText(alertEdit.getText());
                alertContainer.setVisibility(View.GONE);
                int number;
                try
                {
                    number = Integer.parseInt(refreshFrequencyText.getText().toString());
                } catch (NumberFormatException e)
                {
                    // empty or non-numeric input leaves the stored value unchanged
                    number = 0;
                }
                // Only positive numbers are stored. For example, 5 is saved, while 0, -2 or an
                // empty field (parsed as 0 above) keep the previous preference.
                if (number > 0)
                {
                    PreferenceUtil.put(this, "RefreshFrequency", number);
                }
                break;
        }
    }

    /**
     * Stores switch changes: a writes true and b writes false to the matching flag. Each case
     * loads the full list, changes one field of one entry and saves the whole list. The ids map
     * one, two, three and four to indexes 0 to 3.
     */
    private SwitchView.a stateChangedListener = new SwitchView.a()
    {
        @Override
        public void a(SwitchView v)
        {
            switch (v.getId())
            {
                case R.id.performance_graphs_setting_enabled_one:
                    List<GraphChannelConfig> configList1 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList1.get(0).setEnabled(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList1);
                    break;
                case R.id.performance_graphs_setting_enabled_two:
                    List<GraphChannelConfig> configList2 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList2.get(1).setEnabled(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList2);
                    break;
                case R.id.performance_graphs_setting_enabled_three:
                    List<GraphChannelConfig> configList3 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList3.get(2).setEnabled(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList3);
                    break;
                case R.id.performance_graphs_setting_enabled_four:
                    List<GraphChannelConfig> configList4 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList4.get(3).setEnabled(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList4);
                    break;
                case R.id.performance_graphs_setting_smoothing_one:
                    List<GraphChannelConfig> configList5 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList5.get(0).setSmoothing(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList5);
                    break;
                case R.id.performance_graphs_setting_smoothing_two:
                    List<GraphChannelConfig> configList6 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList6.get(1).setSmoothing(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList6);
                    break;
                case R.id.performance_graphs_setting_smoothing_three:
                    List<GraphChannelConfig> configList7 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList7.get(2).setSmoothing(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList7);
                    break;
                case R.id.performance_graphs_setting_smoothing_four:
                    List<GraphChannelConfig> configList8 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList8.get(3).setSmoothing(true);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList8);
                    break;
            }
        }

        @Override
        public void b(SwitchView v)
        {
            switch (v.getId())
            {
                case R.id.performance_graphs_setting_enabled_one:
                    List<GraphChannelConfig> configList1 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList1.get(0).setEnabled(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList1);
                    break;
                case R.id.performance_graphs_setting_enabled_two:
                    List<GraphChannelConfig> configList2 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList2.get(1).setEnabled(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList2);
                    break;
                case R.id.performance_graphs_setting_enabled_three:
                    List<GraphChannelConfig> configList3 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList3.get(2).setEnabled(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList3);
                    break;
                case R.id.performance_graphs_setting_enabled_four:
                    List<GraphChannelConfig> configList4 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList4.get(3).setEnabled(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList4);
                    break;
                case R.id.performance_graphs_setting_smoothing_one:
                    List<GraphChannelConfig> configList5 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList5.get(0).setSmoothing(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList5);
                    break;
                case R.id.performance_graphs_setting_smoothing_two:
                    List<GraphChannelConfig> configList6 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList6.get(1).setSmoothing(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList6);
                    break;
                case R.id.performance_graphs_setting_smoothing_three:
                    List<GraphChannelConfig> configList7 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList7.get(2).setSmoothing(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList7);
                    break;
                case R.id.performance_graphs_setting_smoothing_four:
                    List<GraphChannelConfig> configList8 = configStore.loadConfigs(OBDPerformanceGraphsSettingActivity.this);
                    configList8.get(3).setSmoothing(false);
                    configStore.saveConfigs(OBDPerformanceGraphsSettingActivity.this, configList8);
                    break;
            }
        }
    };
}
