/*
 * Edits the settings of four performance graph rows and one shared refresh frequency. Each row
 * carries a PID chosen in DashboardsSelectActivity, an enabled switch, a smoothing switch and a
 * colour chosen in a ColorPickerDialog. Each graph edit loads the whole graph list from
 * DiagnosticManager, changes the entry at the row's index (0 to 3) and saves the whole list back.
 * onCreate builds the views and sets the manager before any handler runs, and onResume then fills
 * the names, switches and frequency from storage. A PID pick is split across onClick and
 * onActivityResult, which are linked by selectedGraphIndex and request code 100, while the refresh
 * frequency is kept apart from the graphs in preferences under "RefreshFrequency".
 */
package telmeno.ui.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.dal.Graph;
import telmeno.dal.PidTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.widget.util.PrefsUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.util.List;

/**
 * Acts as its own click listener: every view given a click listener in initViews reports to
 * onClick, which branches on the view id.
 */
public class PerformanceGraphsSettingActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_graphs_setting);
        // initViews runs before the saved index is restored, and both happen before onResume reads
        // through the manager that initViews sets.
        initViews();
        // Restores the row whose PID pick was in progress, so a result that arrives after the
        // activity was rebuilt still lands on that row; without saved state the field keeps its
        // initial -1.
        if (savedInstanceState != null)
            selectedGraphIndex = savedInstanceState.getInt("selectedGraphIndex", -1);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves which row launched the PID picker, because this activity may be destroyed and
        // rebuilt while the picker is in front, before onActivityResult runs.
        outState.putInt("selectedGraphIndex", selectedGraphIndex);
    }

    /**
     * Binds every view of the screen, attaches the click and state listeners, and paints the
     * colour swatches from stored graphs. Views must be looked up after
     * setContentView or findViewById finds nothing.
     */
    private void initViews() {
        // Every handler below reads and writes graphs through this manager, so it is set before
        // any listener is attached.
        diagnosticManager = DiagnosticManager.getInstance();

        // Each tappable container opens the PID picker for its row; the matching name views below
        // only display the chosen short name.
        chart1Pid1Container = findViewById(R.id.performance_graphs_setting_Chart1Pid1NameContainer);
        chart1Pid2Container = findViewById(R.id.performance_graphs_setting_Chart1Pid2NameContainer);
        chart2Pid1Container = findViewById(R.id.performance_graphs_setting_Chart2Pid1NameContainer);
        chart2Pid2Container = findViewById(R.id.performance_graphs_setting_Chart2Pid2NameContainer);
        chart1Pid1Container.setOnClickListener(this);
        chart1Pid2Container.setOnClickListener(this);
        chart2Pid1Container.setOnClickListener(this);
        chart2Pid2Container.setOnClickListener(this);

        chart1Pid1NameView = (TextView) findViewById(R.id.performance_graphs_setting_Chart1Pid1Name);
        chart1Pid2NameView = (TextView) findViewById(R.id.performance_graphs_setting_Chart1Pid2Name);
        chart2Pid1NameView = (TextView) findViewById(R.id.performance_graphs_setting_Chart2Pid1Name);
        chart2Pid2NameView = (TextView) findViewById(R.id.performance_graphs_setting_Chart2Pid2Name);

        enabledSwitchOne = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_one);
        enabledSwitchTwo = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_two);
        enabledSwitchThree = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_three);
        enabledSwitchFour = (SwitchView) findViewById(R.id.performance_graphs_setting_enabled_four);

        smoothingSwitchOne = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_one);
        smoothingSwitchTwo = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_two);
        smoothingSwitchThree = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_three);
        smoothingSwitchFour = (SwitchView) findViewById(R.id.performance_graphs_setting_smoothing_four);

        // The state listener writes changes to storage, while the click listeners attached below
        // only flip the shown state; one listener instance serves all eight switches and tells
        // them apart by view id.
        enabledSwitchOne.setOnStateChangedListener(switchListener);
        enabledSwitchTwo.setOnStateChangedListener(switchListener);
        enabledSwitchThree.setOnStateChangedListener(switchListener);
        enabledSwitchFour.setOnStateChangedListener(switchListener);

        smoothingSwitchOne.setOnStateChangedListener(switchListener);
        smoothingSwitchTwo.setOnStateChangedListener(switchListener);
        smoothingSwitchThree.setOnStateChangedListener(switchListener);
        smoothingSwitchFour.setOnStateChangedListener(switchListener);

        enabledSwitchOne.setOnClickListener(this);
        enabledSwitchTwo.setOnClickListener(this);
        enabledSwitchThree.setOnClickListener(this);
        enabledSwitchFour.setOnClickListener(this);

        smoothingSwitchOne.setOnClickListener(this);
        smoothingSwitchTwo.setOnClickListener(this);
        smoothingSwitchThree.setOnClickListener(this);
        smoothingSwitchFour.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.performance_graphs_setting_Back);
        backButton.setOnClickListener(this);

        refreshFrequencyContainer = findViewById(R.id.performance_graphs_setting_RefreshFrequencyContainer);
        refreshFrequencyView = (TextView) findViewById(R.id.performance_graphs_setting_RefreshFrequency);
        refreshFrequencyContainer.setOnClickListener(this);

        // The alert container is a panel inside the layout that serves as the frequency input box;
        // it is opened and closed by changing its visibility rather than as a separate dialog.
        alertContainer = findViewById(R.id.performance_graphs_setting_alertContainer);
        alertEdit = (EditText) findViewById(R.id.performance_graphs_setting_alert_Edit);
        findViewById(R.id.performance_graphs_setting_alert_Cancel).setOnClickListener(this);
        findViewById(R.id.performance_graphs_setting_alert_PositiveButton).setOnClickListener(this);

        // The colour layouts take the taps, and the swatch image views found next hold the
        // displayed colour.
        colorOneLayout = (RelativeLayout) findViewById(R.id.performance_graphs_setting_color_one);
        colorTwoLayout = (RelativeLayout) findViewById(R.id.performance_graphs_setting_color_two);
        colorThreeLayout = (RelativeLayout) findViewById(R.id.performance_graphs_setting_color_three);
        colorFourLayout = (RelativeLayout) findViewById(R.id.performance_graphs_setting_color_four);
        colorOneLayout.setOnClickListener(this);
        colorTwoLayout.setOnClickListener(this);
        colorThreeLayout.setOnClickListener(this);
        colorFourLayout.setOnClickListener(this);

        colorOneSwatch = (ImageView) findViewById(R.id.performance_graphs_setting_showcol_one);
        colorTwoSwatch = (ImageView) findViewById(R.id.performance_graphs_setting_showcol_two);
        colorThreeSwatch = (ImageView) findViewById(R.id.performance_graphs_setting_showcol_three);
        colorFourSwatch = (ImageView) findViewById(R.id.performance_graphs_setting_showcol_four);

        // Only positions 0 to 3 get a swatch; a fifth graph or any later one is skipped by the
        // switch, and with fewer than four graphs the remaining swatches are left untouched.
        List<Graph> graphList = diagnosticManager.loadGraphs(this);

        for (int i = 0; i < graphList.size(); i++) {
            switch (i) {
                case 0:
                    colorOneSwatch.setBackgroundColor(graphList.get(i).getColor());
                    break;
                case 1:
                    colorTwoSwatch.setBackgroundColor(graphList.get(i).getColor());
                    break;
                case 2:
                    colorThreeSwatch.setBackgroundColor(graphList.get(i).getColor());
                    break;
                case 3:
                    colorFourSwatch.setBackgroundColor(graphList.get(i).getColor());
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Branches on the id of the tapped view; an id not listed here falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.performance_graphs_setting_Back:
                finish();
                break;
            case R.id.performance_graphs_setting_RefreshFrequencyContainer:
                // Prefills the input with the value currently shown, so opening the box and
                // confirming without edits keeps that value.
                alertEdit.setText(refreshFrequencyView.getText());
                alertContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.performance_graphs_setting_alert_Cancel:
                alertContainer.setVisibility(View.GONE);
                break;
            case R.id.performance_graphs_setting_alert_PositiveButton:
                // The shown text is copied before it is validated, so rejected input stays on
                // screen until the next onResume reloads the stored value. For example, entering 0
                // or abc shows that text while the preference keeps its old number, and entering 5
                // both shows and stores 5.
                refreshFrequencyView.setText(alertEdit.getText());
                alertContainer.setVisibility(View.GONE);
                try {
                    int frequency = Integer.parseInt(refreshFrequencyView.getText().toString());
                    // Only positive refresh frequencies are stored
                    if (frequency > 0)
                        PrefsUtils.savePref(PerformanceGraphsSettingActivity.this, "RefreshFrequency", frequency);
                } catch (NumberFormatException e) {
                }
                break;
            // These branches only flip the visible state of the tapped switch; storage is written
            // by the callbacks in switchListener.
            case R.id.performance_graphs_setting_enabled_one:
                enabledSwitchOne.setOpened(!enabledSwitchOne.isOpened());
                break;
            case R.id.performance_graphs_setting_enabled_two:
                enabledSwitchTwo.setOpened(!enabledSwitchTwo.isOpened());
                break;
            case R.id.performance_graphs_setting_enabled_three:
                enabledSwitchThree.setOpened(!enabledSwitchThree.isOpened());
                break;
            case R.id.performance_graphs_setting_enabled_four:
                enabledSwitchFour.setOpened(!enabledSwitchFour.isOpened());
                break;
            case R.id.performance_graphs_setting_smoothing_one:
                smoothingSwitchOne.setOpened(!smoothingSwitchOne.isOpened());
                break;
            case R.id.performance_graphs_setting_smoothing_two:
                smoothingSwitchTwo.setOpened(!smoothingSwitchTwo.isOpened());
                break;
            case R.id.performance_graphs_setting_smoothing_three:
                smoothingSwitchThree.setOpened(!smoothingSwitchThree.isOpened());
                break;
            case R.id.performance_graphs_setting_smoothing_four:
                smoothingSwitchFour.setOpened(!smoothingSwitchFour.isOpened());
                break;
            // Records the row before launching so onActivityResult knows which graph to update,
            // and sends the row's current PID under "pid"; the "type" extra carries 4 in all four
            // name-row branches, and the result comes back under request code 100.
            case R.id.performance_graphs_setting_Chart1Pid1NameContainer: {
                selectedGraphIndex = 0;
                List<Graph> graphList = diagnosticManager.loadGraphs(this);
                Graph graph = graphList.get(0);
                int pid = graph.getPid();
                Intent intent = new Intent(this, DashboardsSelectActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.performance_graphs_setting_Chart1Pid2NameContainer: {
                selectedGraphIndex = 1;
                List<Graph> graphList = diagnosticManager.loadGraphs(this);
                Graph graph = graphList.get(1);
                int pid = graph.getPid();
                Intent intent = new Intent(this, DashboardsSelectActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 100);

            }
            break;
            case R.id.performance_graphs_setting_Chart2Pid1NameContainer: {
                selectedGraphIndex = 2;
                List<Graph> graphList = diagnosticManager.loadGraphs(this);
                Graph graph = graphList.get(2);
                int pid = graph.getPid();
                Intent intent = new Intent(this, DashboardsSelectActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 100);

            }
            break;
            // Reads the graph through selectedGraphIndex, which was set to 3 just before, so it
            // uses the same index a fixed 3 would.
            case R.id.performance_graphs_setting_Chart2Pid2NameContainer: {
                selectedGraphIndex = 3;
                List<Graph> graphList = diagnosticManager.loadGraphs(this);
                Graph graph = graphList.get(selectedGraphIndex);
                int pid = graph.getPid();
                Intent intent = new Intent(this, DashboardsSelectActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 100);

            }
            break;
            // Each colour row opens the picker for the graph at the matching list index, from 0
            // for the first row to 3 for the fourth.
            case R.id.performance_graphs_setting_color_one:
                showColorPicker(0);
                break;
            case R.id.performance_graphs_setting_color_two:
                showColorPicker(1);
                break;
            case R.id.performance_graphs_setting_color_three:
                showColorPicker(2);
                break;
            case R.id.performance_graphs_setting_color_four:
                showColorPicker(3);
                break;
        }
    }


    /**
     * Writes switch changes to storage. Each callback reloads the graph list, sets the enable or
     * smooth flag of the entry that matches the switch id and saves the whole list, so every
     * toggle is stored at once with no pending state. Each branch needs the stored list to reach
     * its index.
     */
    private SwitchView.OnStateChangedListener switchListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView switchView) {
            int id = switchView.getId();

            switch (id) {
                // Loading fresh on each toggle means the save carries any change stored since the
                // screen opened, not a copy held by the activity.
                case R.id.performance_graphs_setting_enabled_one: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(0);
                    graph.setEnable(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_two: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(1);
                    graph.setEnable(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_three: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(2);
                    graph.setEnable(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_four: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(3);
                    graph.setEnable(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_one: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(0);
                    graph.setSmooth(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_two: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(1);
                    graph.setSmooth(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_three: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(2);
                    graph.setSmooth(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_four: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(3);
                    graph.setSmooth(true);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
            }
        }

        @Override
        public void toggleToOff(SwitchView switchView) {
            int id = switchView.getId();

            switch (id) {
                case R.id.performance_graphs_setting_enabled_one: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(0);
                    graph.setEnable(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_two: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(1);
                    graph.setEnable(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_three: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(2);
                    graph.setEnable(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_enabled_four: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(3);
                    graph.setEnable(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_one: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(0);
                    graph.setSmooth(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_two: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(1);
                    graph.setSmooth(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_three: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(2);
                    graph.setSmooth(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
                case R.id.performance_graphs_setting_smoothing_four: {
                    List<Graph> graphList = diagnosticManager.loadGraphs(PerformanceGraphsSettingActivity.this);
                    Graph graph = graphList.get(3);
                    graph.setSmooth(false);
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphList);
                }
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // As in initViews, only the first four graphs are shown, and missing ones leave
        // their rows unchanged.
        List<Graph> graphList = diagnosticManager.loadGraphs(this);
        for (int i = 0; i < graphList.size(); i++) {
            Graph graph = graphList.get(i);
            switch (i) {
                case 0:
                    chart1Pid1NameView.setText(graph.getPidName());
                    // Setting the switches from storage each time the screen returns keeps them in
                    // step with what the switch callbacks and other screens have saved.
                    enabledSwitchOne.setOpened(graph.isEnable());
                    smoothingSwitchOne.setOpened(graph.isSmooth());
                    break;
                case 1:
                    chart1Pid2NameView.setText(graph.getPidName());
                    enabledSwitchTwo.setOpened(graph.isEnable());
                    smoothingSwitchTwo.setOpened(graph.isSmooth());
                    break;
                case 2:
                    chart2Pid1NameView.setText(graph.getPidName());
                    enabledSwitchThree.setOpened(graph.isEnable());
                    smoothingSwitchThree.setOpened(graph.isSmooth());
                    break;
                case 3:
                    chart2Pid2NameView.setText(graph.getPidName());
                    enabledSwitchFour.setOpened(graph.isEnable());
                    smoothingSwitchFour.setOpened(graph.isSmooth());
                    break;
            }
        }
        // Reads the stored frequency and shows 3 when nothing has been saved; the result is cast
        // to Integer, so the stored preference must be an integer.
        int frequency = (Integer) PrefsUtils.getPref(this, "RefreshFrequency", 3);
        // Prefixing the empty string turns the int into text; passing the int alone would make
        // setText treat it as a string resource id.
        refreshFrequencyView.setText("" + frequency);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed result from the PID picker launched with request code 100; a
        // cancelled pick leaves the graph unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // A result without a pid extra yields 0, which is then stored like any other PID.
            int pid = data.getIntExtra("pid", 0);
            String pidName = PidTool.getOutInstance().getShortNameByPid(pid);

            List<Graph> graphList = diagnosticManager.loadGraphs(this);
            // The row index comes from selectedGraphIndex, set in onClick or restored in onCreate;
            // the PID and its short name are stored together so the name shown by onResume matches
            // the PID.
            graphList.get(selectedGraphIndex).setPid(pid);
            graphList.get(selectedGraphIndex).setPidName(pidName);
            diagnosticManager.saveGraphs(this, graphList);
            // Updates only the edited row's label, so the new name shows at once without waiting
            // for the next onResume.
            switch (selectedGraphIndex) {
                case 0:
                    chart1Pid1NameView.setText("" + pidName);
                    break;
                case 1:
                    chart1Pid2NameView.setText("" + pidName);
                    break;
                case 2:
                    chart2Pid1NameView.setText("" + pidName);
                    break;
                case 3:
                    chart2Pid2NameView.setText("" + pidName);
                    break;
            }
        }
    }

    /**
     * Opens a colour picker that starts at the graph's stored colour and, on a selection, writes
     * the new colour to the graph at index and to its swatch. The list is loaded once, when the
     * picker opens, and the listener saves that same list after setting the colour.
     */
    private void showColorPicker(final int index) {
        final List<Graph> graphs = diagnosticManager.loadGraphs(this);
        int selectColor = graphs.get(index).getColor();
        // Uses the custom picker with an alpha slider and no presets, so the chosen int can carry
        // transparency, which setBackgroundColor on the swatch then shows.
        final ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setColor(selectColor)
                .setDialogTitle(R.string.cpv_default_title)
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setShowAlphaSlider(true)
                .setAllowPresets(false)
                .create();

        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The colour is set on the graph, then shown on the swatch, then saved; an
                // exception at any step is caught, and the steps after it are skipped.
                try {
                    graphs.get(index).setColor(color);
                    switch (index) {
                        case 0:
                            colorOneSwatch.setBackgroundColor(color);
                            break;
                        case 1:
                            colorTwoSwatch.setBackgroundColor(color);
                            break;
                        case 2:
                            colorThreeSwatch.setBackgroundColor(color);
                            break;
                        case 3:
                            colorFourSwatch.setBackgroundColor(color);
                            break;
                    }
                    diagnosticManager.saveGraphs(PerformanceGraphsSettingActivity.this, graphs);
                } catch (Exception e) {
                }
            }

            // Closing the dialog without a selection changes nothing.
            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        // Any exception from showing the dialog is caught, so the tap then has no visible effect.
        try {
            dialog.show(getFragmentManager(), "color-picker-dialog");
        } catch (Exception e) {
        }


    }

    /**
     * Row, 0 to 3, whose PID pick is pending, and -1 until a name row is tapped; onActivityResult
     * uses it as the list index.
     */
    private int selectedGraphIndex = -1;

    private ImageView backButton;

    /**
     * Tappable row containers paired with the labels that show each row's PID short name; the
     * first chart's two rows map to indices 0 and 1, the second chart's to 2 and 3.
     */
    private View chart1Pid1Container;
    private TextView chart1Pid1NameView;

    private View chart1Pid2Container;
    private TextView chart1Pid2NameView;

    private View chart2Pid1Container;
    private TextView chart2Pid1NameView;

    private View chart2Pid2Container;
    private TextView chart2Pid2NameView;

    /**
     * Enabled and smoothing switches, one per graph index from 0 to 3, set from storage in
     * onResume and saved through switchListener.
     */
    private SwitchView enabledSwitchOne;
    private SwitchView enabledSwitchTwo;
    private SwitchView enabledSwitchThree;
    private SwitchView enabledSwitchFour;

    private SwitchView smoothingSwitchOne;
    private SwitchView smoothingSwitchTwo;
    private SwitchView smoothingSwitchThree;
    private SwitchView smoothingSwitchFour;

    /**
     * Shows the refresh frequency; onResume fills it from preferences, and the positive button
     * copies the input text into it.
     */
    private TextView refreshFrequencyView;
    private View refreshFrequencyContainer;

    /**
     * Input and panel for editing the refresh frequency; the frequency row shows the panel, and
     * either button hides it.
     */
    private EditText alertEdit;
    private View alertContainer;

    /**
     * Tap targets for the colour picker of graph indices 0 to 3; the swatches below show the
     * colours, painted in initViews and again after each pick.
     */
    private RelativeLayout colorOneLayout;
    private RelativeLayout colorTwoLayout;
    private RelativeLayout colorThreeLayout;
    private RelativeLayout colorFourLayout;

    private ImageView colorOneSwatch;
    private ImageView colorTwoSwatch;
    private ImageView colorThreeSwatch;
    private ImageView colorFourSwatch;

    /**
     * Source of the graph list for every read and write in this screen. It is set in
     * initViews, which runs from onCreate before any handler can fire.
     */
    private DiagnosticManager diagnosticManager;
}
