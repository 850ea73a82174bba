/*
 * Edits the look of one dashboard gauge and shows each change live on a preview. onCreate binds
 * every control, then loadStyleData reads the display id, style type and PID from the launching
 * Intent, finds the matching DasL and DefaltL records, embeds a DashboardsView preview and fills
 * the controls from the record. Because the listeners are already attached at that point, filling
 * the seek bars also pushes their values into the preview and back into the record. After that,
 * onClick (tabs, switches, color buttons), onProgressChanged (seek bars) and onTextChanged (hex
 * fields) each update the preview and one DefaltL field, using the base field set for style types
 * 0, 3 and 4 and the set ending in Two for any other type. Edits stay in the in-memory
 * defaultStyle until the tv_style_cancel branch writes it through DefaultTool and sends a
 * broadcast; iv_finish closes without writing.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import telmeno.business.UnitSettings;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.PidTool;
import telmeno.widget.DashboardsView;
import telmeno.widget.util.ColorUtils;
import telmeno.widget.util.PrefsUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.util.Map;

/**
 * The activity is itself the click, seek bar and text listener. One onClick, one onProgressChanged
 * and one onTextChanged therefore serve every control. The first two tell controls apart by view
 * id, and the text watcher by which EditText holds focus.
 */
public class OBDStyleActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher, SeekBar.OnSeekBarChangeListener {

    /**
     * Last ARGB int returned by the color picker; it is written and read only inside
     * onColorSelected.
     */
    private int pickedColor = 0;
    /**
     * Selects which preview color setter the open picker feeds, from 1 to 16, in the same order as
     * the color buttons in onClick. onClick assigns it right after openColorPicker returns.
     * onColorSelected reads it only when the user confirms, so it already holds the new value by
     * then. Example: btn_title_color sets 3, and a confirmed pick then calls
     * dashboardView.setTitleColor.
     */
    private int colorTarget = 0;
    /**
     * Id of the gauge being styled, from the DisplayId extra (0 when absent). It selects the DasL
     * record, is compared with DefaltL.getWidth to pick the style record, and is passed to the
     * DashboardsView preview.
     */
    private Long displayId = 0L;
    /**
     * Value of the style extra. It decides which DefaltL field set every handler reads and writes:
     * 0, 3 and 4 use the base getters and setters, and every other value uses those ending in Two.
     * loadStyleData fills the controls only for 0, 3, 4 and 1.
     */
    private int styleType = 0;
    /**
     * DasL whose id matched displayId during loadStyleData. If no record matches, it stays null
     * and valueRange and valueMin keep their reset value of 0.
     */
    private DasL displayData;
    /**
     * Most recent picker dialog. It is replaced on each openColorPicker call and kept so that
     * onPause can dismiss it.
     */
    private ColorPickerDialog colorPicker;
    /**
     * Preview gauge created in loadStyleData and added to layoutDisplay. Every handler writes into
     * it directly, so it mirrors the edits before anything is saved.
     */
    private DashboardsView dashboardView;
    private RelativeLayout layoutDisplay;
    /**
     * Style record under edit, held in memory. Every handler mutates it, and only the
     * tv_style_cancel branch stores it with DefaultTool.upDate. loadStyleData reads it without a
     * null check, so a matching record must exist.
     */
    private DefaltL defaultStyle;

    /**
     * PID from the pidpid extra, 18 when absent. It picks the unit text and is passed to the unit
     * conversion in the seek_value handler.
     */
    private int pidPid = 0;
    /**
     * Unit label for the PID. It is replaced by the English label when English units apply, and it
     * is also handed to UnitSettings.convertToMetricWithPid.
     */
    private String unitsText = "";
    /**
     * Copied from UnitSettings.resolveUnitInfo. It decides whether seek_value shows the plain
     * scaled number or the converted, rounded one.
     */
    private boolean isEnglishUnit = false;

    /**
     * One settings panel per tab. Exactly one of these four is VISIBLE at a time; initViews and
     * the four tab branches of onClick set all four visibilities together.
     */
    private ScrollView scrollFrame;
    private ScrollView scrollAxis;
    private ScrollView scrollNeedle;
    private ScrollView scrollRange;

    /**
     * Tab buttons for the four panels. The selected tab gets the obdhomeline color and the other
     * three get vehicleTitlecolor.
     */
    private RadioButton styleFrameButton;
    private RadioButton styleAxisButton;
    private RadioButton styleNeedleButton;
    private RadioButton styleRangeButton;

    /**
     * Apart from seekValue, each bar is paired with a TextView showing its value, one preview
     * setter and one DefaltL field per style group, all dispatched in onProgressChanged. The angle
     * bars hold degrees divided by 3.6, so progress 50 means 180 degrees; the other bars store
     * their progress unchanged.
     */
    private SeekBar seekValue;
    private SeekBar seekStartAngle;
    private SeekBar seekEndAngle;
    private SeekBar seekTitleFont;
    private SeekBar seekTitlePosition;
    private SeekBar seekValueSize;
    private SeekBar seekValuePosition;
    private SeekBar seekUnitsSize;
    private SeekBar seekUnitsVer;
    private SeekBar seekUnitsHor;
    private SeekBar seekMajorWidth;
    private SeekBar seekMajorHeight;
    private SeekBar seekMinorWidth;
    private SeekBar seekMinorHeight;
    private SeekBar seekLableSize;
    private SeekBar seekLableOffset;
    private SeekBar seekPointerWidth;
    private SeekBar seekPointerLength;
    private SeekBar seekPointerRad;
    private SeekBar seekRangeStart;
    private SeekBar seekRangeEnd;
    private SeekBar seekBevelWidth;
    private SeekBar seekBevelFlatness;
    private SeekBar seekFrameFlatness;
    private SeekBar seekLableVer;
    private SeekBar seekPathOut;
    private SeekBar seekPathIn;
    private SeekBar seekBorderWidth;
    private SeekBar seekPointerBorderWidth;
    private SeekBar seekCenterBorderWidth;

    /**
     * Value labels for the seek bars, rewritten on each progress change. tvStyleCancel is the
     * exception: it is a clickable control handled in onClick.
     */
    private TextView tvStyleCancel;
    private TextView tvRanglesStartAngle;
    private TextView tvRanglesEndAngle;
    private TextView tvTitleFont;
    private TextView tvTitlePosition;
    private TextView tvValueSize;
    private TextView tvValuePosition;
    private TextView tvUnitsSize;
    private TextView tvUnitsVer;
    private TextView tvUnitsHor;
    private TextView tvMajorWidth;
    private TextView tvMajorHeight;
    private TextView tvMinorWidth;
    private TextView tvMinorHeight;
    private TextView tvLableSize;
    private TextView tvLableOffset;
    private TextView tvPointerWidth;
    private TextView tvPointerLength;
    private TextView tvPointerRad;
    private TextView tvRangeStart;
    private TextView tvRangeEnd;
    private TextView tvBevelWidth;
    private TextView tvBevelFlatness;
    private TextView tvFrameFlatness;
    private TextView tvLableVer;
    private TextView tvPathOut;
    private TextView tvPathIn;
    private TextView tvBorderWidth;
    private TextView tvPointerBorderWidth;
    private TextView tvCenterBorderWidth;

    /**
     * Hex color fields without a leading #. While one of them holds focus, onTextChanged echoes
     * each edit to its paired Button, the preview and defaultStyle.
     */
    private EditText etBackColor;
    private EditText etBackOutColor;
    private EditText etTitleColor;
    private EditText etValueColor;
    private EditText etUnitsColor;
    private EditText etMajorColor;
    private EditText etMinorColor;
    private EditText etPointerColor;
    private EditText etCenterColor;
    private EditText etRangeColor;
    private EditText etBevelColor1;
    private EditText etBevelColor2;
    private EditText etRangeBottom;
    private EditText etBorderColor;
    private EditText etPointerBorderColor;
    private EditText etCenterCenterColor;

    /**
     * Color swatches. Their background shows the current color, and a click opens the picker for
     * the paired EditText.
     */
    private Button btnBackColor;
    private Button btnBackOutColor;
    private Button btnTitleColor;
    private Button btnValueColor;
    private Button btnUnitsColor;
    private Button btnMajorColor;
    private Button btnMinorColor;
    private Button btnPointerColor;
    private Button btnCenterColor;
    private Button btnRangeColor;
    private Button btnBevelColor1;
    private Button btnBevelColor2;
    private Button btnRangeBottom;
    private Button btnBorderColor;
    private Button btnPointerBorderColor;
    private Button btnCenterCenterColor;

    /**
     * On/off switches. onClick decides the new state from the stored flag in defaultStyle, not
     * from the switch, and then sets the switch to match.
     */
    private SwitchView switchValueShow;
    private SwitchView switchLablesShow;
    private SwitchView switchLablesRotate;
    private SwitchView switchPointerShow;
    private SwitchView switchRangeShow;

    /**
     * Close control. Its click only calls finish, so unsaved edits in defaultStyle are dropped.
     */
    private ImageView ivFinish;

    /**
     * Span and minimum of the gauge's value scale, taken from the DasL record. They turn
     * seek_value progress into the number printed on the preview.
     */
    private int valueRange = 0;
    private int valueMin = 0;
    /**
     * Sweep span (end minus start) and start angle, read once in loadStyleData from the base start
     * and end fields. rangeSpan scales the needle position for seek_value and is not refreshed
     * when the angle bars move.
     */
    private int rangeSpan = 0;
    private int rangeStart = 0;

    /**
     * The order matters: initViews must run first, because loadStyleData reads the view fields it
     * assigns and relies on the listeners it registers to push values into the preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdstyle);
        initViews();
        loadStyleData();
    }

    /**
     * Looks up every control by id and registers this activity on it. EditTexts get the
     * TextWatcher, buttons and switches the click listener, and seek bars the change listener. It
     * ends with the frame panel shown and its tab highlighted, the same state the style_frame
     * branch of onClick produces.
     */
    private void initViews() {
        // Container that loadStyleData fills with the DashboardsView preview.
        layoutDisplay = (RelativeLayout) findViewById(R.id.re_obdstyle_display);
        styleFrameButton = (RadioButton) findViewById(R.id.style_frame);
        styleAxisButton = (RadioButton) findViewById(R.id.style_axis);
        styleNeedleButton = (RadioButton) findViewById(R.id.style_needle);
        styleRangeButton = (RadioButton) findViewById(R.id.style_range);
        styleFrameButton.setOnClickListener(this);
        styleAxisButton.setOnClickListener(this);
        styleNeedleButton.setOnClickListener(this);
        styleRangeButton.setOnClickListener(this);

        scrollFrame = (ScrollView) findViewById(R.id.style_scroll_frame);
        scrollAxis = (ScrollView) findViewById(R.id.style_scroll_axis);
        scrollNeedle = (ScrollView) findViewById(R.id.style_scroll_needle);
        scrollRange = (ScrollView) findViewById(R.id.style_scroll_range);

        // Test-value bar. Its handler moves only the preview needle and text and never writes to
        // defaultStyle.
        seekValue = (SeekBar) findViewById(R.id.seek_value);
        seekStartAngle = (SeekBar) findViewById(R.id.seek_rangles_startangle);
        seekEndAngle = (SeekBar) findViewById(R.id.seek_rangles_endargle);
        tvTitleFont = (TextView) findViewById(R.id.tv_title_font);
        seekValue.setOnSeekBarChangeListener(this);
        seekStartAngle.setOnSeekBarChangeListener(this);
        seekEndAngle.setOnSeekBarChangeListener(this);

        // Each color section pairs an EditText with a Button. Both need listeners: typing goes
        // through onTextChanged, and the button opens the picker, which in turn writes into the
        // EditText.
        etBackColor = (EditText) findViewById(R.id.et_back_color);
        btnBackColor = (Button) findViewById(R.id.btn_back_color);
        btnBackColor.setOnClickListener(this);
        etBackColor.addTextChangedListener(this);
        etBackOutColor = (EditText) findViewById(R.id.et_back_out_color);
        etBackOutColor.addTextChangedListener(this);
        btnBackOutColor = (Button) findViewById(R.id.btn_back_out_color);
        btnBackOutColor.setOnClickListener(this);
        etTitleColor = (EditText) findViewById(R.id.et_title_color);
        etTitleColor.addTextChangedListener(this);
        btnTitleColor = (Button) findViewById(R.id.btn_title_color);
        btnTitleColor.setOnClickListener(this);

        tvRanglesStartAngle = (TextView) findViewById(R.id.tv_rangles_startangle);
        tvRanglesEndAngle = (TextView) findViewById(R.id.tv_rangles_endargle);
        seekTitleFont = (SeekBar) findViewById(R.id.seek_title_font);
        seekTitleFont.setOnSeekBarChangeListener(this);
        seekTitlePosition = (SeekBar) findViewById(R.id.seek_title_position);
        seekTitlePosition.setOnSeekBarChangeListener(this);
        tvTitlePosition = (TextView) findViewById(R.id.tv_title_position);

        // Switches use a plain click listener; the handler in onClick both flips the switch and
        // updates the data.
        switchValueShow = (SwitchView) findViewById(R.id.iosbtn_value_show);
        switchValueShow.setOnClickListener(this);

        etValueColor = (EditText) findViewById(R.id.et_value_color);
        etValueColor.addTextChangedListener(this);
        btnValueColor = (Button) findViewById(R.id.btn_value_color);
        btnValueColor.setOnClickListener(this);
        tvValueSize = (TextView) findViewById(R.id.tv_value_size);
        seekValueSize = (SeekBar) findViewById(R.id.seek_value_size);
        seekValueSize.setOnSeekBarChangeListener(this);
        tvValuePosition = (TextView) findViewById(R.id.tv_value_position);
        seekValuePosition = (SeekBar) findViewById(R.id.seek_value_position);
        seekValuePosition.setOnSeekBarChangeListener(this);

        etUnitsColor = (EditText) findViewById(R.id.et_units_color);
        etUnitsColor.addTextChangedListener(this);
        btnUnitsColor = (Button) findViewById(R.id.btn_units_color);
        btnUnitsColor.setOnClickListener(this);
        tvUnitsSize = (TextView) findViewById(R.id.tv_units_size);
        seekUnitsSize = (SeekBar) findViewById(R.id.seek_units_size);
        seekUnitsSize.setOnSeekBarChangeListener(this);
        tvUnitsVer = (TextView) findViewById(R.id.tv_units_ver);
        seekUnitsVer = (SeekBar) findViewById(R.id.seek_units_ver);
        seekUnitsVer.setOnSeekBarChangeListener(this);
        tvUnitsHor = (TextView) findViewById(R.id.tv_units_hor);
        seekUnitsHor = (SeekBar) findViewById(R.id.seek_units_hor);
        seekUnitsHor.setOnSeekBarChangeListener(this);

        tvMajorWidth = (TextView) findViewById(R.id.tv_major_width);
        seekMajorWidth = (SeekBar) findViewById(R.id.seek_major_width);
        seekMajorWidth.setOnSeekBarChangeListener(this);
        tvMajorHeight = (TextView) findViewById(R.id.tv_major_height);
        seekMajorHeight = (SeekBar) findViewById(R.id.seek_major_height);
        seekMajorHeight.setOnSeekBarChangeListener(this);
        etMajorColor = (EditText) findViewById(R.id.et_mojor_color);
        etMajorColor.addTextChangedListener(this);
        btnMajorColor = (Button) findViewById(R.id.btn_mojor_color);
        btnMajorColor.setOnClickListener(this);

        tvMinorWidth = (TextView) findViewById(R.id.tv_minor_width);
        seekMinorWidth = (SeekBar) findViewById(R.id.seek_minor_width);
        seekMinorWidth.setOnSeekBarChangeListener(this);
        tvMinorHeight = (TextView) findViewById(R.id.tv_minor_height);
        seekMinorHeight = (SeekBar) findViewById(R.id.seek_minor_height);
        seekMinorHeight.setOnSeekBarChangeListener(this);
        etMinorColor = (EditText) findViewById(R.id.et_minor_color);
        etMinorColor.addTextChangedListener(this);
        btnMinorColor = (Button) findViewById(R.id.btn_minor_color);
        btnMinorColor.setOnClickListener(this);

        switchLablesShow = (SwitchView) findViewById(R.id.iosbtn_lables_show);
        switchLablesShow.setOnClickListener(this);
        switchLablesRotate = (SwitchView) findViewById(R.id.iosbtn_lables_rotate);
        switchLablesRotate.setOnClickListener(this);
        tvLableSize = (TextView) findViewById(R.id.tv_lable_size);
        seekLableSize = (SeekBar) findViewById(R.id.seek_lable_size);
        seekLableSize.setOnSeekBarChangeListener(this);
        tvLableOffset = (TextView) findViewById(R.id.tv_lable_offset);
        seekLableOffset = (SeekBar) findViewById(R.id.seek_lable_offset);
        seekLableOffset.setOnSeekBarChangeListener(this);

        switchPointerShow = (SwitchView) findViewById(R.id.iosbtn_pointer_show);
        switchPointerShow.setOnClickListener(this);
        tvPointerWidth = (TextView) findViewById(R.id.tv_pointer_width);
        seekPointerWidth = (SeekBar) findViewById(R.id.seek_pointer_width);
        seekPointerWidth.setOnSeekBarChangeListener(this);
        tvPointerLength = (TextView) findViewById(R.id.tv_pointer_length);
        seekPointerLength = (SeekBar) findViewById(R.id.seek_pointer_length);
        seekPointerLength.setOnSeekBarChangeListener(this);
        etPointerColor = (EditText) findViewById(R.id.et_pointer_color);
        etPointerColor.addTextChangedListener(this);
        btnPointerColor = (Button) findViewById(R.id.btn_pointer_color);
        btnPointerColor.setOnClickListener(this);
        tvPointerRad = (TextView) findViewById(R.id.tv_pointer_rad);
        seekPointerRad = (SeekBar) findViewById(R.id.seek_pointer_rad);
        seekPointerRad.setOnSeekBarChangeListener(this);
        etCenterColor = (EditText) findViewById(R.id.et_center_color);
        etCenterColor.addTextChangedListener(this);
        btnCenterColor = (Button) findViewById(R.id.btn_center_color);
        btnCenterColor.setOnClickListener(this);

        switchRangeShow = (SwitchView) findViewById(R.id.iosbtn_range_show);
        switchRangeShow.setOnClickListener(this);
        tvRangeStart = (TextView) findViewById(R.id.tv_range_start);
        seekRangeStart = (SeekBar) findViewById(R.id.seek_range_start);
        seekRangeStart.setOnSeekBarChangeListener(this);
        tvRangeEnd = (TextView) findViewById(R.id.tv_range_end);
        seekRangeEnd = (SeekBar) findViewById(R.id.seek_range_end);
        seekRangeEnd.setOnSeekBarChangeListener(this);
        tvBevelWidth = (TextView) findViewById(R.id.tv_bevel_width);
        seekBevelWidth = (SeekBar) findViewById(R.id.seek_bevel_width);
        seekBevelWidth.setOnSeekBarChangeListener(this);
        tvBevelFlatness = (TextView) findViewById(R.id.tv_bevel_flatness);
        seekBevelFlatness = (SeekBar) findViewById(R.id.seek_bevel_flatness);
        seekBevelFlatness.setOnSeekBarChangeListener(this);
        tvFrameFlatness = (TextView) findViewById(R.id.tv_frame_flatness);
        seekFrameFlatness = (SeekBar) findViewById(R.id.seek_frame_flatness);
        seekFrameFlatness.setOnSeekBarChangeListener(this);
        tvLableVer = (TextView) findViewById(R.id.tv_lable_ver);
        seekLableVer = (SeekBar) findViewById(R.id.seek_lable_ver);
        seekLableVer.setOnSeekBarChangeListener(this);
        tvPathOut = (TextView) findViewById(R.id.tv_path_out);
        seekPathOut = (SeekBar) findViewById(R.id.seek_path_out);
        seekPathOut.setOnSeekBarChangeListener(this);
        tvPathIn = (TextView) findViewById(R.id.tv_path_in);
        seekPathIn = (SeekBar) findViewById(R.id.seek_path_in);
        seekPathIn.setOnSeekBarChangeListener(this);

        tvBorderWidth = (TextView) findViewById(R.id.tv_border_width);
        seekBorderWidth = (SeekBar) findViewById(R.id.seek_border_width);
        seekBorderWidth.setOnSeekBarChangeListener(this);
        tvPointerBorderWidth = (TextView) findViewById(R.id.tv_pointer_borderwidth);
        seekPointerBorderWidth = (SeekBar) findViewById(R.id.seek_pointer_borderwidth);
        seekPointerBorderWidth.setOnSeekBarChangeListener(this);
        tvCenterBorderWidth = (TextView) findViewById(R.id.tv_center_borderwidth);
        seekCenterBorderWidth = (SeekBar) findViewById(R.id.seek_center_borderwidth);
        seekCenterBorderWidth.setOnSeekBarChangeListener(this);

        etRangeColor = (EditText) findViewById(R.id.et_range_color);
        etRangeColor.addTextChangedListener(this);
        btnRangeColor = (Button) findViewById(R.id.btn_range_color);
        btnRangeColor.setOnClickListener(this);
        etBevelColor1 = (EditText) findViewById(R.id.et_bevel_color1);
        etBevelColor1.addTextChangedListener(this);
        btnBevelColor1 = (Button) findViewById(R.id.btn_bevel_color1);
        btnBevelColor1.setOnClickListener(this);
        etBevelColor2 = (EditText) findViewById(R.id.et_bevel_color2);
        etBevelColor2.addTextChangedListener(this);
        btnBevelColor2 = (Button) findViewById(R.id.btn_bevel_color2);
        btnBevelColor2.setOnClickListener(this);

        etRangeBottom = (EditText) findViewById(R.id.et_range_bottom);
        etRangeBottom.addTextChangedListener(this);
        btnRangeBottom = (Button) findViewById(R.id.btn_range_bottom);
        btnRangeBottom.setOnClickListener(this);
        btnBorderColor = (Button) findViewById(R.id.btn_border_color);
        btnBorderColor.setOnClickListener(this);
        etBorderColor = (EditText) findViewById(R.id.et_border_color);
        etBorderColor.addTextChangedListener(this);
        btnPointerBorderColor = (Button) findViewById(R.id.btn_pointer_bordercolor);
        btnPointerBorderColor.setOnClickListener(this);
        etPointerBorderColor = (EditText) findViewById(R.id.et_pointer_bordercolor);
        etPointerBorderColor.addTextChangedListener(this);

        btnCenterCenterColor = (Button) findViewById(R.id.btn_center_centercolor);
        btnCenterCenterColor.setOnClickListener(this);
        etCenterCenterColor = (EditText) findViewById(R.id.et_center_centercolor);
        etCenterCenterColor.addTextChangedListener(this);

        // Close and save controls both go through onClick; only tv_style_cancel writes the record.
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);
        tvStyleCancel = (TextView) findViewById(R.id.tv_style_cancel);
        tvStyleCancel.setOnClickListener(this);
        // Default tab before onResume restores the saved one via performClick.
        scrollFrame.setVisibility(View.VISIBLE);
        scrollAxis.setVisibility(View.GONE);
        scrollNeedle.setVisibility(View.GONE);
        scrollRange.setVisibility(View.GONE);
        styleFrameButton.setTextColor(getResources().getColor(R.color.obdhomeline));
        styleAxisButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
        styleNeedleButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
        styleRangeButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
    }

    /**
     * Reads the launch extras, resolves units, finds the DasL and DefaltL records, creates the
     * preview and copies the style into the controls. The DefaltL record with the same style and a
     * width equal to displayId must exist, because later steps read defaultStyle without a check.
     */
    private void loadStyleData() {
        Intent intent = getIntent();
        // A missing extra gives 0 for both the display id and the style, and style 0 selects the
        // base field set.
        displayId = intent.getLongExtra("DisplayId", 0);
        styleType = intent.getIntExtra("style", 0);
        pidPid = intent.getIntExtra("pidpid", 18);
        unitsText = PidTool.getOutInstance().getUnitsByPid(pidPid);
        // The map must hold IsEnglishUnit as a Boolean and UnitIndex as an Integer. The casts
        // unbox them, so a missing key fails on unboxing.
        Map<String, Object> unitInfo = UnitSettings.resolveUnitInfo(this, unitsText);
        isEnglishUnit = (boolean) unitInfo.get("IsEnglishUnit");
        int unitIndex = (int) unitInfo.get("UnitIndex");
        // The English label replaces the PID's own unit only when English units are on and the
        // unit was found, meaning the index is not -1. In every other case the text from PidTool
        // stays.
        if (isEnglishUnit && unitIndex != -1) {
            unitsText = getResources().getString(UnitSettings.englishUnitLabels[unitIndex]);
            // these PIDs always show inHg in English units
            if (pidPid == 0x10 || pidPid == 0x45 || pidPid == 0xBC || pidPid == 0xBD
                    || pidPid == 0xBE || pidPid == 0xBF) {
                unitsText = "inHg";
            }
        }
        // Reset before the search, so a display that is not found leaves a zero range and minimum.
        valueRange = 0;
        valueMin = 0;
        // Linear scan over every stored display. The first id match wins and stops the loop.
        for (DasL query : DasTool.getOutInstance().queryAll()) {
            if (query.getId() == displayId) {
                displayData = query;
                // Example: valueMin 20 and valueMax 120 give valueRange 100, so seek_value at
                // progress 50 prints 70.
                valueRange = displayData.getValueMax() - displayData.getValueMin();
                valueMin = displayData.getValueMin();
                break;
            }
        }

        // First record whose style equals styleType and whose getWidth equals displayId wins. If
        // none matches, defaultStyle stays null.
        for (DefaltL query : DefaultTool.getOutInstance().queryAll()) {
            if (query.getStyle() == styleType && query.getWidth() == displayId.longValue()) {
                defaultStyle = query;
                break;
            }
        }
        rangeSpan = 0;
        rangeStart = 0;
        // Read from the base start and end fields whatever the style type. Example: start 45 and
        // end 315 give rangeSpan 270 and rangeStart 45.
        rangeSpan = defaultStyle.getEnd() - defaultStyle.getStart();
        rangeStart = defaultStyle.getStart();

        // The preview is built for displayId and then made neither clickable nor long-clickable,
        // so touches on it trigger nothing.
        dashboardView = new DashboardsView(this, displayId);
        dashboardView.setClickable(false);
        layoutDisplay.addView(dashboardView);
        dashboardView.setLongClickable(false);

        // The seek listeners were registered in initViews. Each setProgress below that
        // changes the progress therefore runs onProgressChanged, which pushes the value to the
        // preview and writes it back into defaultStyle before any touch. For angles, the value
        // written back is the quantized one.
        seekValue.setProgress(0);
        // Style types 0, 3 and 4 read the base fields and type 1 reads the Two fields in the next
        // branch. Any other type skips both branches, so its controls keep the values defined in
        // the layout.
        if (styleType == 0 || styleType == 3 || styleType == 4) {
            // The bar moves in steps of 3.6 degrees, so the stored angle is divided and truncated.
            // Example: 135 degrees gives 37.5, truncated to progress 37. The label then shows 37
            // times 3.6, which is 133.2 truncated to 133, and the listener writes 133 back as the
            // start angle.
            seekStartAngle.setProgress((int) (defaultStyle.getStart() / 3.6f));
            seekEndAngle.setProgress((int) (defaultStyle.getEnd() / 3.6f));
            // The label is computed from the progress, not from the stored angle, so it shows the
            // quantized value the bar really represents.
            tvRanglesStartAngle.setText(((int) (seekStartAngle.getProgress() * 3.6f)) + "");
            tvRanglesEndAngle.setText(((int) (seekEndAngle.getProgress() * 3.6f)) + "");
            // Sets the preview's current value directly to 0, independent of the seekValue bar.
            dashboardView.setValue(0);
            // setText fires onTextChanged, which acts only for the field holding focus. So these
            // calls fill in the text, and each swatch is painted separately from the same stored
            // hex string.
            etBackColor.setText(defaultStyle.getInnerColor());
            etBackOutColor.setText(defaultStyle.getOuterColor());
            // Color.parseColor accepts #RRGGBB or #AARRGGBB, so every stored color string must be
            // 6 or 8 hex digits; anything else throws here.
            btnBackColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getInnerColor()));
            btnBackOutColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getOuterColor()));
            etTitleColor.setText(defaultStyle.getTitleColor());
            btnTitleColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getTitleColor()));
            // setProgress reaches onProgressChanged only when the value actually changes. The
            // explicit setText keeps the label correct when the bar already held this progress and
            // no callback ran.
            seekTitleFont.setProgress(defaultStyle.getTiteSize());
            tvTitleFont.setText(defaultStyle.getTiteSize() + "");
            seekTitlePosition.setProgress(defaultStyle.getTitlePosition());
            tvTitlePosition.setText(defaultStyle.getTitlePosition() + "");
            // Switches are only opened here, never closed. A false flag leaves the switch in
            // whatever state the layout gave it.
            if (defaultStyle.getValueShow()) {
                switchValueShow.setOpened(true);
            }
            btnValueColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getValueColor()));
            etValueColor.setText(defaultStyle.getValueColor());
            seekValueSize.setProgress(defaultStyle.getValueSize());
            tvValueSize.setText(defaultStyle.getValueSize() + "");
            seekValuePosition.setProgress(defaultStyle.getValuePosition());
            tvValuePosition.setText(defaultStyle.getValuePosition() + "");
            btnUnitsColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getUnitsColor()));
            etUnitsColor.setText(defaultStyle.getUnitsColor());
            seekUnitsSize.setProgress(defaultStyle.getUnitsSize());
            tvUnitsSize.setText(defaultStyle.getUnitsSize() + "");
            seekUnitsVer.setProgress(defaultStyle.getUnitsVer());
            tvUnitsVer.setText(defaultStyle.getUnitsVer() + "");
            seekUnitsHor.setProgress(defaultStyle.getUnitsHor());
            tvUnitsHor.setText(defaultStyle.getUnitsHor() + "");
            seekMajorWidth.setProgress(defaultStyle.getMajorWidth());
            tvMajorWidth.setText(defaultStyle.getMajorWidth() + "");
            seekMajorHeight.setProgress(defaultStyle.getMajorHeight());
            tvMajorHeight.setText(defaultStyle.getMajorHeight() + "");
            btnMajorColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getMajorColor()));
            etMajorColor.setText(defaultStyle.getMajorColor());
            seekMinorWidth.setProgress(defaultStyle.getMinorWidth());
            tvMinorWidth.setText(defaultStyle.getMinorWidth() + "");
            seekMinorHeight.setProgress(defaultStyle.getMinorHeight());
            tvMinorHeight.setText(defaultStyle.getMinorHeight() + "");
            btnMinorColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getMinorColor()));
            etMinorColor.setText(defaultStyle.getMinorColor());
            if (defaultStyle.getLableShow()) {
                switchLablesShow.setOpened(true);
            }
            if (defaultStyle.getLableRotate()) {
                switchLablesRotate.setOpened(true);
            }
            seekLableSize.setProgress(defaultStyle.getLableSize());
            tvLableSize.setText(defaultStyle.getLableSize() + "");
            seekLableOffset.setProgress(defaultStyle.getLableOffset());
            tvLableOffset.setText(defaultStyle.getLableOffset() + "");
            if (defaultStyle.getPointerShow()) {
                switchPointerShow.setOpened(true);
            }
            seekPointerWidth.setProgress(defaultStyle.getPointerWidth());
            tvPointerWidth.setText(defaultStyle.getPointerWidth() + "");
            seekPointerLength.setProgress(defaultStyle.getPointerLength());
            tvPointerLength.setText(defaultStyle.getPointerLength() + "");
            btnPointerColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getPointerColor()));
            etPointerColor.setText(defaultStyle.getPointerColor());
            seekPointerRad.setProgress(defaultStyle.getPointerRad());
            tvPointerRad.setText(defaultStyle.getPointerRad() + "");
            btnCenterColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getCenterColor()));
            etCenterColor.setText(defaultStyle.getCenterColor());
            if (defaultStyle.getRangeVisible()) {
                switchRangeShow.setOpened(true);
            }
            // The range arc ends use the same 3.6 degree steps as the sweep angles. For example,
            // 90 degrees gives progress 25.
            seekRangeStart.setProgress((int) (defaultStyle.getRangeStartAngle() / 3.6f));
            tvRangeStart.setText((int) (defaultStyle.getRangeStartAngle() / 3.6f) + "");
            seekRangeEnd.setProgress((int) (defaultStyle.getRangeEndAngle() / 3.6f));
            tvRangeEnd.setText((int) (defaultStyle.getRangeEndAngle() / 3.6f) + "");
            btnRangeColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeColor()));
            etRangeColor.setText(defaultStyle.getRangeColor());
            // Bevel colors 1 and 2 map to the record's bottom-left and bottom-right colors.
            btnBevelColor1.setBackgroundColor(Color.parseColor("#" + defaultStyle.getBottomLeftColor()));
            etBevelColor1.setText(defaultStyle.getBottomLeftColor());
            btnBevelColor2.setBackgroundColor(Color.parseColor("#" + defaultStyle.getBottomRightColor()));
            etBevelColor2.setText(defaultStyle.getBottomRightColor());
            // The range bottom, range border, pointer border and center-center swatches map to the
            // RangeBotton, RangeBorder, Point_border_color and CenterTop fields.
            btnRangeBottom.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeBottonColor()));
            etRangeBottom.setText(defaultStyle.getRangeBottonColor());
            btnBorderColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeBorderColor()));
            etBorderColor.setText(defaultStyle.getRangeBorderColor());
            btnPointerBorderColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getPoint_border_color()));
            etPointerBorderColor.setText(defaultStyle.getPoint_border_color());
            btnCenterCenterColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getCenterTopColor()));
            etCenterCenterColor.setText(defaultStyle.getCenterTopColor());
            // Bevel width, bevel flatness and frame flatness map to TopBottomWidth, TopBorderWidth
            // and BottomBorderWidth in this branch. For type 1, bevel width maps to BackRadTwo
            // instead.
            seekBevelWidth.setProgress(defaultStyle.getTopBottomWidth());
            tvBevelWidth.setText(defaultStyle.getTopBottomWidth() + "");
            seekBevelFlatness.setProgress(defaultStyle.getTopBorderWidth());
            tvBevelFlatness.setText(defaultStyle.getTopBorderWidth() + "");
            seekFrameFlatness.setProgress(defaultStyle.getBottomBorderWidth());
            tvFrameFlatness.setText(defaultStyle.getBottomBorderWidth() + "");
            seekLableVer.setProgress(defaultStyle.getLableVer());
            tvLableVer.setText(defaultStyle.getLableVer() + "");
            seekPathOut.setProgress(defaultStyle.getPathOut());
            tvPathOut.setText(defaultStyle.getPathOut() + "");
            seekPathIn.setProgress(defaultStyle.getPathIn());
            tvPathIn.setText(defaultStyle.getPathIn() + "");
            seekBorderWidth.setProgress(defaultStyle.getRangeBorderWidth());
            tvBorderWidth.setText(defaultStyle.getRangeBorderWidth() + "");
            // Point_border holds the pointer border width, and CenterBorderWidth the center border
            // width; both are raw progress values.
            seekPointerBorderWidth.setProgress(defaultStyle.getPoint_border());
            tvPointerBorderWidth.setText(defaultStyle.getPoint_border() + "");
            seekCenterBorderWidth.setProgress(defaultStyle.getCenterBorderWidth());
            tvCenterBorderWidth.setText(defaultStyle.getCenterBorderWidth() + "");
        } else if (styleType == 1) {
            // Same 3.6 degree step as the base branch, but the angles come from StartAngleTwo and
            // EndAngleTwo. rangeSpan, set above, still comes from the base start and end fields.
            seekStartAngle.setProgress((int) (defaultStyle.getStartAngleTwo() / 3.6f));
            seekEndAngle.setProgress((int) (defaultStyle.getEndAngleTwo() / 3.6f));
            tvRanglesStartAngle.setText(((int) (seekStartAngle.getProgress() * 3.6f)) + "");
            tvRanglesEndAngle.setText(((int) (seekEndAngle.getProgress() * 3.6f)) + "");
            dashboardView.setValue(0);
            etBackColor.setText(defaultStyle.getBackColorTwo());
            btnBackColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getBackColorTwo()));
            etBackOutColor.setText(defaultStyle.getTopOutterColorTwo());
            btnBackOutColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getTopOutterColorTwo()));
            etTitleColor.setText(defaultStyle.getTitleColorTwo());
            btnTitleColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getTitleColorTwo()));
            seekTitleFont.setProgress(defaultStyle.getTitleSizeTwo());
            tvTitleFont.setText(defaultStyle.getTitleSizeTwo() + "");
            seekTitlePosition.setProgress(defaultStyle.getTitlePositionTwo());
            tvTitlePosition.setText(defaultStyle.getTitlePositionTwo() + "");
            if (defaultStyle.getValueShowTwo()) {
                switchValueShow.setOpened(true);
            }
            btnValueColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getValueColorTwo()));
            etValueColor.setText(defaultStyle.getValueColorTwo());
            seekValueSize.setProgress(defaultStyle.getValueSizeTwo());
            tvValueSize.setText(defaultStyle.getValueSizeTwo() + "");
            seekValuePosition.setProgress(defaultStyle.getValuePositionTwo());
            tvValuePosition.setText(defaultStyle.getValuePositionTwo() + "");
            btnUnitsColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getUnitsColorTwo()));
            etUnitsColor.setText(defaultStyle.getUnitsColorTwo());
            seekUnitsSize.setProgress(defaultStyle.getUnitsSizeTwo());
            tvUnitsSize.setText(defaultStyle.getUnitsSizeTwo() + "");
            seekUnitsVer.setProgress(defaultStyle.getUnitsPositionTwo());
            tvUnitsVer.setText(defaultStyle.getUnitsPositionTwo() + "");
            seekUnitsHor.setProgress(defaultStyle.getUnitsHorTwo());
            tvUnitsHor.setText(defaultStyle.getUnitsHorTwo() + "");
            seekMajorWidth.setProgress(defaultStyle.getMajorWidthTwo());
            tvMajorWidth.setText(defaultStyle.getMajorWidthTwo() + "");
            seekMajorHeight.setProgress(defaultStyle.getMajorHeightTwo());
            tvMajorHeight.setText(defaultStyle.getMajorHeightTwo() + "");
            btnMajorColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getMajorColorTwo()));
            etMajorColor.setText(defaultStyle.getMajorColorTwo());
            seekMinorWidth.setProgress(defaultStyle.getMinorWidthTwo());
            tvMinorWidth.setText(defaultStyle.getMinorWidthTwo() + "");
            seekMinorHeight.setProgress(defaultStyle.getMinorHeightTwo());
            tvMinorHeight.setText(defaultStyle.getMinorHeightTwo() + "");
            btnMinorColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getMinorColorTwo()));
            etMinorColor.setText(defaultStyle.getMinorColorTwo());
            // In this branch the visibility flags come from isLableTextShowTwo,
            // getLableTextRotateTwo, isPointShowTwo and isRangeShowTwo.
            if (defaultStyle.isLableTextShowTwo()) {
                switchLablesShow.setOpened(true);
            }
            if (defaultStyle.getLableTextRotateTwo()) {
                switchLablesRotate.setOpened(true);
            }
            seekLableSize.setProgress(defaultStyle.getLableSizeTwo());
            tvLableSize.setText(defaultStyle.getLableSizeTwo() + "");
            seekLableOffset.setProgress(defaultStyle.getLableOffsetTwo());
            tvLableOffset.setText(defaultStyle.getLableOffsetTwo() + "");
            if (defaultStyle.isPointShowTwo()) {
                switchPointerShow.setOpened(true);
            }
            seekPointerWidth.setProgress(defaultStyle.getPointerWidthTwo());
            tvPointerWidth.setText(defaultStyle.getPointerWidthTwo() + "");
            seekPointerLength.setProgress(defaultStyle.getPointLengthTwo());
            tvPointerLength.setText(defaultStyle.getPointLengthTwo() + "");
            btnPointerColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getPointerColorTwo()));
            etPointerColor.setText(defaultStyle.getPointerColorTwo());
            // For this style type the pointer radius bar is filled from CenterWidthTwo, the same
            // field onProgressChanged writes for non-base types.
            seekPointerRad.setProgress(defaultStyle.getCenterWidthTwo());
            tvPointerRad.setText(defaultStyle.getCenterWidthTwo() + "");
            btnCenterColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getCenterColorTwo()));
            etCenterColor.setText(defaultStyle.getCenterColorTwo());
            if (defaultStyle.isRangeShowTwo()) {
                switchRangeShow.setOpened(true);
            }
            seekRangeStart.setProgress((int) (defaultStyle.getRangeStartAngleTwo() / 3.6f));
            tvRangeStart.setText((int) (defaultStyle.getRangeStartAngleTwo() / 3.6f) + "");
            seekRangeEnd.setProgress((int) (defaultStyle.getRangeEndAngleTwo() / 3.6f));
            tvRangeEnd.setText((int) (defaultStyle.getRangeEndAngleTwo() / 3.6f) + "");
            btnRangeColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeColorTwo()));
            etRangeColor.setText(defaultStyle.getRangeColorTwo());
            btnBevelColor1.setBackgroundColor(Color.parseColor("#" + defaultStyle.getBottomLeftColorTwo()));
            etBevelColor1.setText(defaultStyle.getBottomLeftColorTwo());
            btnBevelColor2.setBackgroundColor(Color.parseColor("#" + defaultStyle.getBottomRightColorTwo()));
            etBevelColor2.setText(defaultStyle.getBottomRightColorTwo());
            btnRangeBottom.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeBottonColorTwo()));
            etRangeBottom.setText(defaultStyle.getRangeBottonColorTwo());
            btnBorderColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getRangeBorderColorTwo()));
            etBorderColor.setText(defaultStyle.getRangeBorderColorTwo());
            btnPointerBorderColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getPoint_border_colorTwo()));
            etPointerBorderColor.setText(defaultStyle.getPoint_border_colorTwo());
            btnCenterCenterColor.setBackgroundColor(Color.parseColor("#" + defaultStyle.getCenterTopColorTwo()));
            etCenterCenterColor.setText(defaultStyle.getCenterTopColorTwo());
            seekBevelWidth.setProgress(defaultStyle.getBackRadTwo());
            tvBevelWidth.setText(defaultStyle.getBackRadTwo() + "");
            seekBevelFlatness.setProgress(defaultStyle.getTopBorderWidthTwo());
            tvBevelFlatness.setText(defaultStyle.getTopBorderWidthTwo() + "");
            seekFrameFlatness.setProgress(defaultStyle.getBottomBorderWidthTwo());
            tvFrameFlatness.setText(defaultStyle.getBottomBorderWidthTwo() + "");
            seekLableVer.setProgress(defaultStyle.getLableVerTwo());
            tvLableVer.setText(defaultStyle.getLableVerTwo() + "");
            seekPathOut.setProgress(defaultStyle.getPathOutTwo());
            tvPathOut.setText(defaultStyle.getPathOutTwo() + "");
            seekPathIn.setProgress(defaultStyle.getPathInTwo());
            tvPathIn.setText(defaultStyle.getPathInTwo() + "");
            seekBorderWidth.setProgress(defaultStyle.getRangeBorderWidthTwo());
            tvBorderWidth.setText(defaultStyle.getRangeBorderWidthTwo() + "");
            seekPointerBorderWidth.setProgress(defaultStyle.getPoint_borderTwo());
            tvPointerBorderWidth.setText(defaultStyle.getPoint_borderTwo() + "");
            seekCenterBorderWidth.setProgress(defaultStyle.getCenterBorderWidthTwo());
            tvCenterBorderWidth.setText(defaultStyle.getCenterBorderWidthTwo() + "");
        }
    }

    /**
     * Dispatches on view id: close, save, the four tabs, the five show/hide switches and the
     * sixteen color buttons. Only the tv_style_cancel branch stores defaultStyle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves without DefaultTool.upDate, so any edits held only in defaultStyle are
            // discarded.
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_style_cancel:
                // Stores the edited record first. It then sends a broadcast whose extras are type
                // 12 and disId, the page id of the display looked up by displayId, so DasTool must
                // still find that display here.
                DefaultTool.getOutInstance().upDate(defaultStyle);
                Intent intentCancel = new Intent("bluetooth---service---baseAllautophix");
                intentCancel.putExtra("type", 12);
                intentCancel.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                sendBroadcast(intentCancel);
                // finish only schedules the close and does not return. The code then falls through
                // into the frame branch below, which resets the saved tab to 1 and recolors the
                // tabs.
                finish();
                // falls through to the frame tab
            case R.id.style_frame:
                // The saved index, 1 to 4, is what onResume reads back. Each tab branch shows its
                // own panel, hides the other three and recolors all four tab buttons.
                PrefsUtils.savePref(this, "OBDStyleAtyshowBarStaus", 1);
                scrollFrame.setVisibility(View.VISIBLE);
                scrollAxis.setVisibility(View.GONE);
                scrollNeedle.setVisibility(View.GONE);
                scrollRange.setVisibility(View.GONE);
                styleFrameButton.setTextColor(getResources().getColor(R.color.obdhomeline));
                styleAxisButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleNeedleButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleRangeButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                break;
            // Axis tab, saved as index 2.
            case R.id.style_axis:
                PrefsUtils.savePref(this, "OBDStyleAtyshowBarStaus", 2);
                scrollAxis.setVisibility(View.VISIBLE);
                scrollFrame.setVisibility(View.GONE);
                scrollNeedle.setVisibility(View.GONE);
                scrollRange.setVisibility(View.GONE);
                styleFrameButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleAxisButton.setTextColor(getResources().getColor(R.color.obdhomeline));
                styleNeedleButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleRangeButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                break;
            // Needle tab, saved as index 3.
            case R.id.style_needle:
                PrefsUtils.savePref(this, "OBDStyleAtyshowBarStaus", 3);
                scrollNeedle.setVisibility(View.VISIBLE);
                scrollFrame.setVisibility(View.GONE);
                scrollAxis.setVisibility(View.GONE);
                scrollRange.setVisibility(View.GONE);
                styleFrameButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleAxisButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleNeedleButton.setTextColor(getResources().getColor(R.color.obdhomeline));
                styleRangeButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                break;
            // Range tab, saved as index 4.
            case R.id.style_range:
                PrefsUtils.savePref(this, "OBDStyleAtyshowBarStaus", 4);
                scrollRange.setVisibility(View.VISIBLE);
                scrollFrame.setVisibility(View.GONE);
                scrollAxis.setVisibility(View.GONE);
                scrollNeedle.setVisibility(View.GONE);
                styleFrameButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleAxisButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleNeedleButton.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                styleRangeButton.setTextColor(getResources().getColor(R.color.obdhomeline));
                break;
            // Each switch case branches first on the style group and then on the stored flag,
            // which alone decides the new state. Switch, preview and record are all set to its
            // opposite together. Example: getValueShow true leads to setOpened(false),
            // setValueShow(false) on the preview and setValueShow(false) on the record.
            case R.id.iosbtn_value_show:
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    if (defaultStyle.getValueShow()) {
                        switchValueShow.setOpened(false);
                        dashboardView.setValueShow(false);
                        defaultStyle.setValueShow(false);
                    } else {
                        switchValueShow.setOpened(true);
                        dashboardView.setValueShow(true);
                        defaultStyle.setValueShow(true);
                    }
                } else {
                    // Non-base types read the flag with isValueShowTwo and write it with
                    // setValueShowTwo.
                    if (defaultStyle.isValueShowTwo()) {
                        switchValueShow.setOpened(false);
                        dashboardView.setValueShow(false);
                        defaultStyle.setValueShowTwo(false);
                    } else {
                        switchValueShow.setOpened(true);
                        dashboardView.setValueShow(true);
                        defaultStyle.setValueShowTwo(true);
                    }
                }
                break;
            // Label text visibility; non-base types use the LableTextShowTwo flag, and the preview
            // setter is setLableTextShow.
            case R.id.iosbtn_lables_show:
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    if (defaultStyle.getLableShow()) {
                        switchLablesShow.setOpened(false);
                        dashboardView.setLableTextShow(false);
                        defaultStyle.setLableShow(false);
                    } else {
                        switchLablesShow.setOpened(true);
                        dashboardView.setLableTextShow(true);
                        defaultStyle.setLableShow(true);
                    }
                } else {
                    if (defaultStyle.isLableTextShowTwo()) {
                        switchLablesShow.setOpened(false);
                        dashboardView.setLableTextShow(false);
                        defaultStyle.setLableTextShowTwo(false);
                    } else {
                        switchLablesShow.setOpened(true);
                        dashboardView.setLableTextShow(true);
                        defaultStyle.setLableTextShowTwo(true);
                    }
                }
                break;
            // Label rotation; the preview setter is setLableTextRotate, and non-base types read
            // isLableTextRotateTwo.
            case R.id.iosbtn_lables_rotate:
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    if (defaultStyle.getLableRotate()) {
                        switchLablesRotate.setOpened(false);
                        dashboardView.setLableTextRotate(false);
                        defaultStyle.setLableRotate(false);
                    } else {
                        switchLablesRotate.setOpened(true);
                        dashboardView.setLableTextRotate(true);
                        defaultStyle.setLableRotate(true);
                    }
                } else {
                    if (defaultStyle.isLableTextRotateTwo()) {
                        switchLablesRotate.setOpened(false);
                        dashboardView.setLableTextRotate(false);
                        defaultStyle.setLableTextRotateTwo(false);
                    } else {
                        switchLablesRotate.setOpened(true);
                        dashboardView.setLableTextRotate(true);
                        defaultStyle.setLableTextRotateTwo(true);
                    }
                }
                break;
            // Pointer visibility; the base group uses PointerShow, other types PointShowTwo, and
            // the preview setter is setPointShow.
            case R.id.iosbtn_pointer_show:
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    if (defaultStyle.getPointerShow()) {
                        switchPointerShow.setOpened(false);
                        dashboardView.setPointShow(false);
                        defaultStyle.setPointerShow(false);
                    } else {
                        switchPointerShow.setOpened(true);
                        dashboardView.setPointShow(true);
                        defaultStyle.setPointerShow(true);
                    }
                } else {
                    if (defaultStyle.isPointShowTwo()) {
                        switchPointerShow.setOpened(false);
                        dashboardView.setPointShow(false);
                        defaultStyle.setPointShowTwo(false);
                    } else {
                        switchPointerShow.setOpened(true);
                        dashboardView.setPointShow(true);
                        defaultStyle.setPointShowTwo(true);
                    }
                }
                break;
            // Range arc visibility; the base group uses RangeVisible, other types RangeShowTwo,
            // and the preview setter is setRangeShow.
            case R.id.iosbtn_range_show:
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    if (defaultStyle.getRangeVisible()) {
                        switchRangeShow.setOpened(false);
                        dashboardView.setRangeShow(false);
                        defaultStyle.setRangeVisible(false);
                    } else {
                        switchRangeShow.setOpened(true);
                        dashboardView.setRangeShow(true);
                        defaultStyle.setRangeVisible(true);
                    }
                } else {
                    if (defaultStyle.isRangeShowTwo()) {
                        switchRangeShow.setOpened(false);
                        dashboardView.setRangeShow(false);
                        defaultStyle.setRangeShowTwo(false);
                    } else {
                        switchRangeShow.setOpened(true);
                        dashboardView.setRangeShow(true);
                        defaultStyle.setRangeShowTwo(true);
                    }
                }
                break;
            // Each color button opens the picker seeded with the stored color, then sets
            // colorTarget and focuses the matching field. Both steps matter later: onColorSelected
            // picks the preview setter by colorTarget, and its setText on the field reaches
            // onTextChanged only when that field holds focus.
            case R.id.btn_back_color:
                openColorPicker("dashboardsdisplay_style_back_innercolor_", btnBackColor, etBackColor);
                colorTarget = 1;
                etBackColor.requestFocus();
                break;
            // Target 2 drives the preview's setTopOutterColor.
            case R.id.btn_back_out_color:
                openColorPicker("dashboardsdisplay_style_back_outercolor_", btnBackOutColor, etBackOutColor);
                colorTarget = 2;
                etBackOutColor.requestFocus();
                break;
            // Target 3 drives setTitleColor.
            case R.id.btn_title_color:
                openColorPicker("dashboardsdisplay_title_color_", btnTitleColor, etTitleColor);
                colorTarget = 3;
                etTitleColor.requestFocus();
                break;
            case R.id.btn_value_color:
                openColorPicker("dashboardsdisplay_value_color_", btnValueColor, etValueColor);
                colorTarget = 4;
                etValueColor.requestFocus();
                break;
            case R.id.btn_units_color:
                openColorPicker("dashboardsdisplay_units_color_", btnUnitsColor, etUnitsColor);
                colorTarget = 5;
                etUnitsColor.requestFocus();
                break;
            // Target 6 drives setMajorColor and target 7 below drives setMinorColor.
            case R.id.btn_mojor_color:
                openColorPicker("dashboardsdisplay_major_color_", btnMajorColor, etMajorColor);
                colorTarget = 6;
                etMajorColor.requestFocus();
                break;
            case R.id.btn_minor_color:
                openColorPicker("dashboardsdisplay_minor_color_", btnMinorColor, etMinorColor);
                colorTarget = 7;
                etMinorColor.requestFocus();
                break;
            // Target 8 drives setPointColor and target 9 below drives setCenterColor.
            case R.id.btn_pointer_color:
                openColorPicker("dashboardsdisplay_pointer_color_", btnPointerColor, etPointerColor);
                colorTarget = 8;
                etPointerColor.requestFocus();
                break;
            case R.id.btn_center_color:
                openColorPicker("dashboardsdisplay_center_color_", btnCenterColor, etCenterColor);
                colorTarget = 9;
                etCenterColor.requestFocus();
                break;
            // Target 10 drives setRangeTopColor.
            case R.id.btn_range_color:
                openColorPicker("dashboardsdisplay_range_color_", btnRangeColor, etRangeColor);
                colorTarget = 10;
                etRangeColor.requestFocus();
                break;
            // The bevel, range bottom, border and center-center buttons use short type keys. Each
            // key must match a case in openColorPicker and in onColorSelected; otherwise the
            // dialog starts black and the type switch in onColorSelected writes nothing.
            case R.id.btn_bevel_color1:
                openColorPicker("bevel_color1", btnBevelColor1, etBevelColor1);
                colorTarget = 11;
                etBevelColor1.requestFocus();
                break;
            case R.id.btn_bevel_color2:
                openColorPicker("bevel_color2", btnBevelColor2, etBevelColor2);
                colorTarget = 12;
                etBevelColor2.requestFocus();
                break;
            case R.id.btn_range_bottom:
                openColorPicker("range_bottom", btnRangeBottom, etRangeBottom);
                colorTarget = 13;
                etRangeBottom.requestFocus();
                break;
            case R.id.btn_border_color:
                openColorPicker("border_color", btnBorderColor, etBorderColor);
                colorTarget = 14;
                etBorderColor.requestFocus();
                break;
            case R.id.btn_pointer_bordercolor:
                openColorPicker("point_bordercolor", btnPointerBorderColor, etPointerBorderColor);
                colorTarget = 15;
                etPointerBorderColor.requestFocus();
                break;
            case R.id.btn_center_centercolor:
                openColorPicker("center_centercolor", btnCenterCenterColor, etCenterCenterColor);
                colorTarget = 16;
                etCenterCenterColor.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the saved tab to frame when the activity is destroyed, so a new instance opens on the
     * frame panel. A pause and resume within one instance still restores the last tab.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsUtils.savePref(this, "OBDStyleAtyshowBarStaus", 1);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first start performClick applies the
        // frame tab again.
        super.onResume();
        // The last tab is restored by performClick, which runs onClick and saves the same value
        // again. Values outside 1–4 keep the frame tab opened in initViews.
        switch ((int) PrefsUtils.getPref(this, "OBDStyleAtyshowBarStaus", 1)) {
            case 1:
                styleFrameButton.performClick();
                break;
            case 2:
                styleAxisButton.performClick();
                break;
            case 3:
                styleNeedleButton.performClick();
                break;
            case 4:
                styleRangeButton.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for every change, whether from a user or from code, because fromUser is never checked;
     * this is how the setProgress calls in loadStyleData reach the preview and record. Apart from
     * seek_value, each case sets the preview, the label and one DefaltL field chosen by style
     * group.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            // Moves only the preview. Needle: rangeSpan times progress percent, truncated, so
            // rangeSpan 270 at progress 50 gives 135. Text: valueRange times the same fraction
            // plus valueMin, truncated, so valueMin 0 and valueRange 8000 at progress 25 give
            // 2000.
            case R.id.seek_value:
                dashboardView.setValue((int) ((float) rangeSpan * ((float) progress * 0.01f)));
                if (!isEnglishUnit) {
                    dashboardView.setStringValue((int) ((float) valueRange * ((float) progress * 0.01f) + valueMin) + "");
                } else {
                    dashboardView.setStringValue(Math.round(UnitSettings.convertToMetricWithPid(this,
                            valueRange * ((float) progress * 0.01f) + valueMin, unitsText, pidPid)) + "");
                }
                break;
            // Angle is progress times 3.6, truncated. Progress 25 gives 90, which is shown,
            // previewed and stored as 90. rangeSpan is not recomputed, so seek_value keeps the
            // span read at load.
            case R.id.seek_rangles_startangle:
                tvRanglesStartAngle.setText(((int) (progress * 3.6f)) + "");
                dashboardView.setStartAngle((int) (progress * 3.6f));
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setStart((int) (progress * 3.6f));
                } else {
                    defaultStyle.setStartAngleTwo((int) (progress * 3.6f));
                }
                break;
            case R.id.seek_rangles_endargle:
                dashboardView.setEndAngle((int) (progress * 3.6f));
                tvRanglesEndAngle.setText(((int) (progress * 3.6f)) + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setEnd((int) (progress * 3.6f));
                } else {
                    defaultStyle.setEndAngleTwo((int) (progress * 3.6f));
                }
                break;
            // Title size and position store the raw progress; the base fields are TiteSize and
            // TitlePosition, the others TitleSizeTwo and TitlePositionTwo.
            case R.id.seek_title_font:
                dashboardView.setTitleSize(progress);
                tvTitleFont.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setTiteSize(progress);
                } else {
                    defaultStyle.setTitleSizeTwo(progress);
                }
                break;
            case R.id.seek_title_position:
                dashboardView.setTitlePosition(progress);
                tvTitlePosition.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setTitlePosition(progress);
                } else {
                    defaultStyle.setTitlePositionTwo(progress);
                }
                break;
            // Value text size and position store raw progress in ValueSize/ValuePosition or their
            // Two versions.
            case R.id.seek_value_size:
                dashboardView.setValueSize(progress);
                tvValueSize.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setValueSize(progress);
                } else {
                    defaultStyle.setValueSizeTwo(progress);
                }
                break;
            case R.id.seek_value_position:
                dashboardView.setValuePosition(progress);
                tvValuePosition.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setValuePosition(progress);
                } else {
                    defaultStyle.setValuePositionTwo(progress);
                }
                break;
            case R.id.seek_units_size:
                dashboardView.setUnitsSize(progress);
                tvUnitsSize.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setUnitsSize(progress);
                } else {
                    defaultStyle.setUnitsSizeTwo(progress);
                }
                break;
            // Vertical units offset: the base group writes UnitsVer, other types UnitsPositionTwo.
            case R.id.seek_units_ver:
                dashboardView.setUnitsVer(progress);
                tvUnitsVer.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setUnitsVer(progress);
                } else {
                    defaultStyle.setUnitsPositionTwo(progress);
                }
                break;
            case R.id.seek_units_hor:
                dashboardView.setUnitsHor(progress);
                tvUnitsHor.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setUnitsHor(progress);
                } else {
                    defaultStyle.setUnitsHorTwo(progress);
                }
                break;
            // Tick sizes: the major and minor width and height bars store raw progress in fields
            // of the same names.
            case R.id.seek_major_width:
                tvMajorWidth.setText(progress + "");
                dashboardView.setMajorWidth(progress);
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setMajorWidth(progress);
                } else {
                    defaultStyle.setMajorWidthTwo(progress);
                }
                break;
            case R.id.seek_major_height:
                dashboardView.setMajorHeight(progress);
                tvMajorHeight.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setMajorHeight(progress);
                } else {
                    defaultStyle.setMajorHeightTwo(progress);
                }
                break;
            case R.id.seek_minor_width:
                tvMinorWidth.setText(progress + "");
                dashboardView.setMinorWidth(progress);
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setMinorWidth(progress);
                } else {
                    defaultStyle.setMinorWidthTwo(progress);
                }
                break;
            case R.id.seek_minor_height:
                dashboardView.setMinorHeight(progress);
                tvMinorHeight.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setMinorHeight(progress);
                } else {
                    defaultStyle.setMinorHeightTwo(progress);
                }
                break;
            // Label size and offset store raw progress; the preview setters are setLableSize and
            // setLableOffset.
            case R.id.seek_lable_size:
                dashboardView.setLableSize(progress);
                tvLableSize.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setLableSize(progress);
                } else {
                    defaultStyle.setLableSizeTwo(progress);
                }
                break;
            case R.id.seek_lable_offset:
                dashboardView.setLableOffset(progress);
                tvLableOffset.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setLableOffset(progress);
                } else {
                    defaultStyle.setLableOffsetTwo(progress);
                }
                break;
            // Pointer width and length: the base group writes PointerWidth and PointerLength,
            // other types PointerWidthTwo and PointLengthTwo.
            case R.id.seek_pointer_width:
                dashboardView.setPointWidth(progress);
                tvPointerWidth.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPointerWidth(progress);
                } else {
                    defaultStyle.setPointerWidthTwo(progress);
                }
                break;
            case R.id.seek_pointer_length:
                dashboardView.setPointLength(progress);
                tvPointerLength.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPointerLength(progress);
                } else {
                    defaultStyle.setPointLengthTwo(progress);
                }
                break;
            // Pointer radius bar: the preview setter is setCenterWidth, the base record field
            // PointerRad and the other types' field CenterWidthTwo.
            case R.id.seek_pointer_rad:
                dashboardView.setCenterWidth(progress);
                tvPointerRad.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPointerRad(progress);
                } else {
                    defaultStyle.setCenterWidthTwo(progress);
                }
                break;
            // Range arc ends use the 3.6 degree step like the sweep angles, so progress 75 gives
            // 270 degrees.
            case R.id.seek_range_start:
                dashboardView.setRangeStartAngle((int) (progress * 3.6f));
                tvRangeStart.setText(((int) (progress * 3.6f)) + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setRangeStartAngle((int) (progress * 3.6f));
                } else {
                    defaultStyle.setRangeStartAngleTwo((int) (progress * 3.6f));
                }
                break;
            case R.id.seek_range_end:
                dashboardView.setRangeEndAngle((int) (progress * 3.6f));
                tvRangeEnd.setText(((int) (progress * 3.6f)) + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setRangeEndAngle((int) (progress * 3.6f));
                } else {
                    defaultStyle.setRangeEndAngleTwo((int) (progress * 3.6f));
                }
                break;
            // Bevel width: the preview setter is setTopBottomWidth, the base field TopBottomWidth
            // and the other types' field BackRadTwo.
            case R.id.seek_bevel_width:
                dashboardView.setTopBottomWidth(progress);
                tvBevelWidth.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setTopBottomWidth(progress);
                } else {
                    defaultStyle.setBackRadTwo(progress);
                }
                break;
            // Bevel flatness and frame flatness map to the top and bottom border widths of both
            // the preview and the record.
            case R.id.seek_bevel_flatness:
                dashboardView.setTopBorderWidth(progress);
                tvBevelFlatness.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setTopBorderWidth(progress);
                } else {
                    defaultStyle.setTopBorderWidthTwo(progress);
                }
                break;
            case R.id.seek_frame_flatness:
                dashboardView.setBottomBorderWidth(progress);
                tvFrameFlatness.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setBottomBorderWidth(progress);
                } else {
                    defaultStyle.setBottomBorderWidthTwo(progress);
                }
                break;
            // Label vertical offset and the outer and inner path values store raw progress in
            // fields of the same names.
            case R.id.seek_lable_ver:
                dashboardView.setLableVer(progress);
                tvLableVer.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setLableVer(progress);
                } else {
                    defaultStyle.setLableVerTwo(progress);
                }
                break;
            case R.id.seek_path_out:
                dashboardView.setPathOut(progress);
                tvPathOut.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPathOut(progress);
                } else {
                    defaultStyle.setPathOutTwo(progress);
                }
                break;
            case R.id.seek_path_in:
                dashboardView.setPathIn(progress);
                tvPathIn.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPathIn(progress);
                } else {
                    defaultStyle.setPathInTwo(progress);
                }
                break;
            // Border widths for the range arc, the pointer and the center, all stored as raw
            // progress.
            case R.id.seek_border_width:
                dashboardView.setRangeBorderWidth(progress);
                tvBorderWidth.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setRangeBorderWidth(progress);
                } else {
                    defaultStyle.setRangeBorderWidthTwo(progress);
                }
                break;
            case R.id.seek_pointer_borderwidth:
                dashboardView.setPoint_border(progress);
                tvPointerBorderWidth.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setPoint_border(progress);
                } else {
                    defaultStyle.setPoint_borderTwo(progress);
                }
                break;
            case R.id.seek_center_borderwidth:
                dashboardView.setCenterBorderWidth(progress);
                tvCenterBorderWidth.setText(progress + "");
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    defaultStyle.setCenterBorderWidth(progress);
                } else {
                    defaultStyle.setCenterBorderWidthTwo(progress);
                }
                break;
        }
    }

    /**
     * Unused; all seek bar work happens in onProgressChanged on each change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Unused; onTextChanged does all the work on each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * One watcher serves all sixteen color fields, so the field is found by focus: the first
     * focused EditText in this chain wins, and if none has focus the edit is ignored. This is why
     * onClick focuses the field before the picker writes into it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etBackColor.hasFocus()) {
            // Input of up to 7 characters is right-padded with zeros to 8, so parseColor receives
            // #AARRGGBB; 8 characters pass unchanged. Example: typing f gives f0000000. The padded
            // string goes to the swatch and to the preview with a leading #, and to the record
            // without it.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnBackColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setTopInnerColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setInnerColor(colorText);
            } else {
                defaultStyle.setBackColorTwo(colorText);
            }
        } else if (etBackOutColor.hasFocus()) {
            // Outer back color: the preview setter is setTopOutterColor, and the record field is
            // OuterColor or TopOutterColorTwo.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnBackOutColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setTopOutterColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setOuterColor(colorText);
            } else {
                defaultStyle.setTopOutterColorTwo(colorText);
            }
        } else if (etTitleColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnTitleColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setTitleColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setTitleColor(colorText);
            } else {
                defaultStyle.setTitleColorTwo(colorText);
            }
        } else if (etValueColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnValueColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setValueColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setValueColor(colorText);
            } else {
                defaultStyle.setValueColorTwo(colorText);
            }
        } else if (etUnitsColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnUnitsColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setUnitsColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setUnitsColor(colorText);
            } else {
                defaultStyle.setUnitsColorTwo(colorText);
            }
        } else if (etMajorColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnMajorColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setMajorColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setMajorColor(colorText);
            } else {
                defaultStyle.setMajorColorTwo(colorText);
            }
        } else if (etMinorColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnMinorColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setMinorColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setMinorColor(colorText);
            } else {
                defaultStyle.setMinorColorTwo(colorText);
            }
        } else if (etPointerColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnPointerColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setPointColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setPointerColor(colorText);
            } else {
                defaultStyle.setPointerColorTwo(colorText);
            }
        } else if (etCenterColor.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnCenterColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setCenterColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setCenterColor(colorText);
            } else {
                defaultStyle.setCenterColorTwo(colorText);
            }
        } else if (etRangeColor.hasFocus()) {
            // Range color: the preview setter is setRangeTopColor, and the record field is
            // RangeColor or RangeColorTwo.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnRangeColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setRangeTopColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setRangeColor(colorText);
            } else {
                defaultStyle.setRangeColorTwo(colorText);
            }
        } else if (etBevelColor1.hasFocus()) {
            // Bevel color 1 writes the bottom-left color, and bevel color 2 below writes the
            // bottom-right color.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnBevelColor1.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setBottomLeftColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setBottomLeftColor(colorText);
            } else {
                defaultStyle.setBottomLeftColorTwo(colorText);
            }
        } else if (etBevelColor2.hasFocus()) {
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnBevelColor2.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setBottomRightColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setBottomRightColor(colorText);
            } else {
                defaultStyle.setBottomRightColorTwo(colorText);
            }
        } else if (etRangeBottom.hasFocus()) {
            // Range bottom color: the preview and record both use RangeBottonColor.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnRangeBottom.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setRangeBottonColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setRangeBottonColor(colorText);
            } else {
                defaultStyle.setRangeBottonColorTwo(colorText);
            }
        } else if (etBorderColor.hasFocus()) {
            // Range border color: setRangeBorderColor on the preview and RangeBorderColor in the
            // record.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnBorderColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setRangeBorderColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setRangeBorderColor(colorText);
            } else {
                defaultStyle.setRangeBorderColorTwo(colorText);
            }
        } else if (etPointerBorderColor.hasFocus()) {
            // Pointer border color: the Point_border_color fields on both the preview and the
            // record.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnPointerBorderColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setPoint_border_color("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setPoint_border_color(colorText);
            } else {
                defaultStyle.setPoint_border_colorTwo(colorText);
            }
        } else if (etCenterCenterColor.hasFocus()) {
            // Center-center color: the CenterTop fields on both the preview and the record.
            String colorText = s.toString();
            if (colorText.length() <= 7) {
                colorText = colorText + "00000000".substring(0, 8 - colorText.length());
            }
            btnCenterCenterColor.setBackgroundColor(Color.parseColor("#" + colorText));
            dashboardView.setCenterTopColor("#" + colorText);
            if (styleType == 0 || styleType == 3 || styleType == 4) {
                defaultStyle.setCenterTopColor(colorText);
            } else {
                defaultStyle.setCenterTopColorTwo(colorText);
            }
        }
    }

    /**
     * Dismisses an open picker when the screen pauses. Any exception from dismiss is ignored, and
     * onResume does not reopen the picker.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (colorPicker != null) {
            try {
                colorPicker.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Seeds a picker with the stored color for the given type key, wires its listener and shows
     * it. The type key decides which record field is read now and which is written on selection.
     * The button and field passed in are captured for this one dialog.
     */
    private void openColorPicker(final String type, final Button button, final EditText editText) {
        // Fallback seed for an unknown type key; #000000 parses to opaque black.
        int initColor = Color.parseColor("#" + "000000");
        switch (type) {
            case "dashboardsdisplay_style_back_innercolor_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getInnerColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getBackColorTwo());
                }
                break;
            case "dashboardsdisplay_style_back_outercolor_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getOuterColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getTopOutterColorTwo());
                }
                break;
            case "dashboardsdisplay_title_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getTitleColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getTitleColorTwo());
                }
                break;
            case "dashboardsdisplay_value_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getValueColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getValueColorTwo());
                }
                break;
            case "dashboardsdisplay_units_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getUnitsColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getUnitsColorTwo());
                }
                break;
            case "dashboardsdisplay_major_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getMajorColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getMajorColorTwo());
                }
                break;
            case "dashboardsdisplay_minor_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getMinorColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getMinorColorTwo());
                }
                break;
            case "dashboardsdisplay_pointer_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getPointerColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getPointerColorTwo());
                }
                break;
            case "dashboardsdisplay_center_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getCenterColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getCenterColorTwo());
                }
                break;
            case "dashboardsdisplay_range_color_":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeColorTwo());
                }
                break;
            case "bevel_color1":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getBottomLeftColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getBottomLeftColorTwo());
                }
                break;
            case "bevel_color2":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getBottomRightColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getBottomRightColorTwo());
                }
                break;
            case "range_bottom":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeBottonColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeBottonColorTwo());
                }
                break;
            case "border_color":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeBorderColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getRangeBorderColorTwo());
                }
                break;
            case "point_bordercolor":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getPoint_border_color());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getPoint_border_colorTwo());
                }
                break;
            case "center_centercolor":
                if (styleType == 0 || styleType == 3 || styleType == 4) {
                    initColor = Color.parseColor("#" + defaultStyle.getCenterTopColor());
                } else {
                    initColor = Color.parseColor("#" + defaultStyle.getCenterTopColorTwo());
                }
                break;
            default:
                break;
        }

        // A new dialog is built on every open and replaces the previous colorPicker reference. The
        // alpha slider is shown and presets are turned off.
        colorPicker = ColorPickerDialog.newBuilder()
                .setColor(initColor)
                .setDialogTitle(R.string.commonCueSelectColor)
                .setDialogType(0)
                .setShowAlphaSlider(true)
                .setAllowPresets(false)
                .create();

        // onColorSelected runs when the user confirms a color and updates the swatch, the field,
        // the record and the preview in that order.
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Any exception in this handler is swallowed, leaving whatever steps already ran
                // in place.
                try {
                    pickedColor = color;
                    // The swatch is rebuilt from the four ARGB channels read through ColorUtils.
                    button.setBackgroundColor(Color.argb(
                            ColorUtils.getAlpha(pickedColor),
                            ColorUtils.getRed(pickedColor),
                            ColorUtils.getGreen(pickedColor),
                            ColorUtils.getBlue(pickedColor)));
                    // Setting the text fires onTextChanged. If this field has focus, that path
                    // pads and applies the same string, so the record and preview receive the
                    // identical value twice.
                    editText.setText(Integer.toHexString(pickedColor));
                    // Integer.toHexString drops leading zeros, so an opaque color always yields 8
                    // digits and skips the padding; opaque blue 0xff0000ff gives ff0000ff.
                    String colorText = Integer.toHexString(pickedColor);
                    if (colorText.length() <= 7) {
                        colorText = colorText + "00000000".substring(0, 8 - colorText.length());
                    }
                    // Writes the record field chosen by the type key and the style group. The
                    // preview setter is chosen separately by colorTarget below.
                    switch (type) {
                        case "dashboardsdisplay_style_back_innercolor_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setInnerColor(colorText);
                            } else {
                                defaultStyle.setBackColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_style_back_outercolor_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setOuterColor(colorText);
                            } else {
                                defaultStyle.setTopOutterColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_title_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setTitleColor(colorText);
                            } else {
                                defaultStyle.setTitleColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_value_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setValueColor(colorText);
                            } else {
                                defaultStyle.setValueColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_units_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setUnitsColor(colorText);
                            } else {
                                defaultStyle.setUnitsColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_major_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setMajorColor(colorText);
                            } else {
                                defaultStyle.setMajorColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_minor_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setMinorColor(colorText);
                            } else {
                                defaultStyle.setMinorColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_pointer_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setPointerColor(colorText);
                            } else {
                                defaultStyle.setPointerColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_center_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setCenterColor(colorText);
                            } else {
                                defaultStyle.setCenterColorTwo(colorText);
                            }
                            break;
                        case "dashboardsdisplay_range_color_":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setRangeColor(colorText);
                            } else {
                                defaultStyle.setRangeColorTwo(colorText);
                            }
                            break;
                        case "bevel_color1":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setBottomLeftColor(colorText);
                            } else {
                                defaultStyle.setBottomLeftColorTwo(colorText);
                            }
                            break;
                        case "bevel_color2":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setBottomRightColor(colorText);
                            } else {
                                defaultStyle.setBottomRightColorTwo(colorText);
                            }
                            break;
                        case "range_bottom":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setRangeBottonColor(colorText);
                            } else {
                                defaultStyle.setRangeBottonColorTwo(colorText);
                            }
                            break;
                        case "border_color":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setRangeBorderColor(colorText);
                            } else {
                                defaultStyle.setRangeBorderColorTwo(colorText);
                            }
                            break;
                        case "point_bordercolor":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setPoint_border_color(colorText);
                            } else {
                                defaultStyle.setPoint_border_colorTwo(colorText);
                            }
                            break;
                        case "center_centercolor":
                            if (styleType == 0 || styleType == 3 || styleType == 4) {
                                defaultStyle.setCenterTopColor(colorText);
                            } else {
                                defaultStyle.setCenterTopColorTwo(colorText);
                            }
                            break;
                        default:
                            break;
                    }
                    // colorTarget 1 to 16 follows the button order in onClick; any other value
                    // leaves the preview unchanged.
                    if (colorTarget == 1) {
                        dashboardView.setTopInnerColor("#" + colorText);
                    } else if (colorTarget == 2) {
                        dashboardView.setTopOutterColor("#" + colorText);
                    } else if (colorTarget == 3) {
                        dashboardView.setTitleColor("#" + colorText);
                    } else if (colorTarget == 4) {
                        dashboardView.setValueColor("#" + colorText);
                    } else if (colorTarget == 5) {
                        dashboardView.setUnitsColor("#" + colorText);
                    } else if (colorTarget == 6) {
                        dashboardView.setMajorColor("#" + colorText);
                    } else if (colorTarget == 7) {
                        dashboardView.setMinorColor("#" + colorText);
                    } else if (colorTarget == 8) {
                        dashboardView.setPointColor("#" + colorText);
                    } else if (colorTarget == 9) {
                        dashboardView.setCenterColor("#" + colorText);
                    } else if (colorTarget == 10) {
                        dashboardView.setRangeTopColor("#" + colorText);
                    } else if (colorTarget == 11) {
                        dashboardView.setBottomLeftColor("#" + colorText);
                    } else if (colorTarget == 12) {
                        dashboardView.setBottomRightColor("#" + colorText);
                    } else if (colorTarget == 13) {
                        dashboardView.setRangeBottonColor("#" + colorText);
                    } else if (colorTarget == 14) {
                        dashboardView.setRangeBorderColor("#" + colorText);
                    } else if (colorTarget == 15) {
                        dashboardView.setPoint_border_color("#" + colorText);
                    } else if (colorTarget == 16) {
                        dashboardView.setCenterTopColor("#" + colorText);
                    }
                } catch (Exception ignored) {
                }
            }

            // Dismissing without a choice changes nothing.
            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });

        // Shown through the platform fragment manager; an exception from show is ignored.
        try {
            colorPicker.show(getFragmentManager(), "color-picker-dialog");
        } catch (Exception ignored) {
        }
    }
}
