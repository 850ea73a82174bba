/*
 * Loads one DefaltL row in onCreate and then keeps three things in step for each control: the
 * label or text box beside it, the row object in memory, and the DashboardsView preview, which is
 * redrawn after every change. Ten seek bars and the value switch feed integer and flag fields,
 * while seven colour buttons open a picker whose choice is stored as bare hex. Everything after
 * the lookup loop reads defaultStyle, so a matching row has to exist before the controls are
 * bound. iv_finish closes without writing, leaving the stored row as it was.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.telmeno.obdmate.R;

import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.widget.DashboardsView;

/**
 * Editor for a style-2 (digital) display, which DashboardsView opens for that style. It shares
 * the layout of OBDStyleActivity and edits the ...Three fields of the display's DefaltL row (the
 * ones style 2 is drawn from): panel colours and inset, title, value, units, and the cover circle.
 * Every change goes to the preview and to the row in memory; the cancel control writes the row
 * back and announces it (type 12) as OBDStyleActivity does.
 */
public class OBDOtherStyleActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Read from the DisplayId extra; it selects the style row, builds the preview and, on cancel,
     * finds the page id to announce.
     */
    private Long displayId = 0L;
    /**
     * The very object returned by DefaultTool's query; setters change it in memory only, and
     * upDate on cancel is what stores it.
     */
    private DefaltL defaultStyle;
    /**
     * Preview of this display; each setter only changes what it draws, so invalidate has to follow
     * for the change to appear.
     */
    private DashboardsView dashboardView;
    private SwitchView switchValueShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdstyle);
        Intent intent = getIntent();
        // A missing extra gives 0.
        displayId = intent.getLongExtra("DisplayId", 0);
        // Without the extra the style is taken as 2.
        int style = intent.getIntExtra("DisplayStyle", 2);
        // The row is matched as in OBDStyleActivity: style and getWidth() equal to the display id.
        for (DefaltL query : DefaultTool.getOutInstance().queryAll()) {
            // longValue() makes this a numeric comparison; break keeps the first match, so a later
            // row with the same style and width is ignored.
            if (query.getStyle() == style && query.getWidth() == displayId.longValue()) {
                defaultStyle = query;
                break;
            }
        }
        // Clicks and long clicks are turned off so the preview reacts to no touch.
        dashboardView = new DashboardsView(this, displayId);
        dashboardView.setClickable(false);
        dashboardView.setLongClickable(false);
        ((RelativeLayout) findViewById(R.id.re_obdstyle_display)).addView(dashboardView);

        findViewById(R.id.iv_finish).setOnClickListener(this);
        findViewById(R.id.tv_style_cancel).setOnClickListener(this);
        switchValueShow = (SwitchView) findViewById(R.id.iosbtn_value_show);
        // The switch starts from the stored flag, so its state and the row agree before any click.
        switchValueShow.setOpened(defaultStyle.getValueShowThree());
        switchValueShow.setOnClickListener(this);

        // Each call shows the stored value on its bar and label; the listener is attached after
        // setProgress, so loading does not fire onProgressChanged or write back into the row.
        bindSeek(R.id.seek_bevel_width, R.id.tv_bevel_width, defaultStyle.getBackRadThree());
        bindSeek(R.id.seek_title_font, R.id.tv_title_font, defaultStyle.getTitleSizeThree());
        bindSeek(R.id.seek_title_position, R.id.tv_title_position, defaultStyle.getTitlePositionThree());
        bindSeek(R.id.seek_value_size, R.id.tv_value_size, defaultStyle.getValueSizeThree());
        bindSeek(R.id.seek_value_position, R.id.tv_value_position, defaultStyle.getValuePositionThree());
        bindSeek(R.id.seek_units_size, R.id.tv_units_size, defaultStyle.getUnitsSizeThree());
        bindSeek(R.id.seek_units_ver, R.id.tv_units_ver, defaultStyle.getUnitsPositionThree());
        bindSeek(R.id.seek_units_hor, R.id.tv_units_hor, defaultStyle.getStyle_three_units_hor());
        bindSeek(R.id.seek_pointer_rad, R.id.tv_pointer_rad, defaultStyle.getTopWidthThree());
        bindSeek(R.id.seek_bevel_flatness, R.id.tv_bevel_flatness, defaultStyle.getTopFlantnessThree());

        // Colours are kept as hex without '#'; bindColor adds it for parsing, e.g. a stored
        // ff102030 is shown as #ff102030, alpha ff, on the button.
        bindColor(R.id.btn_back_color, R.id.et_back_color, defaultStyle.getInnerColorThree());
        bindColor(R.id.btn_back_out_color, R.id.et_back_out_color, defaultStyle.getOuterColorThree());
        bindColor(R.id.btn_title_color, R.id.et_title_color, defaultStyle.getTitleColorThree());
        bindColor(R.id.btn_value_color, R.id.et_value_color, defaultStyle.getValueColorThree());
        bindColor(R.id.btn_units_color, R.id.et_units_color, defaultStyle.getUnitsColorThree());
        bindColor(R.id.btn_center_color, R.id.et_center_color, defaultStyle.getTopInnerColorThree());
        bindColor(R.id.btn_center_centercolor, R.id.et_center_centercolor, defaultStyle.getTopOuterColorThree());
    }

    /**
     * Attaching this activity as listener routes every bar to onProgressChanged, which tells them
     * apart by id.
     */
    private void bindSeek(int seekId, int textId, int value) {
        SeekBar seekBar = (SeekBar) findViewById(seekId);
        seekBar.setProgress(value);
        ((TextView) findViewById(textId)).setText(value + "");
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The button becomes a colour swatch and the edit text shows the same hex; clicks go to
     * onClick, which opens the picker.
     */
    private void bindColor(int buttonId, int textId, String color) {
        Button button = (Button) findViewById(buttonId);
        button.setBackgroundColor(Color.parseColor("#" + color));
        ((EditText) findViewById(textId)).setText(color);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves without upDate, so edits made on this screen are not written.
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_style_cancel:
                // The row is stored before the broadcast is sent, so the change is in the table by
                // the time the announcement goes out.
                DefaultTool.getOutInstance().upDate(defaultStyle);
                Intent intentCancel = new Intent("bluetooth---service---baseAllautophix");
                intentCancel.putExtra("type", 12);
                // The disId extra carries the page id of the display, read from its DasTool row,
                // not the display id itself.
                intentCancel.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                sendBroadcast(intentCancel);
                finish();
                break;
            // The new state is the stored flag inverted, so switch, preview and row all take the
            // same value, e.g. stored true gives false in all three.
            case R.id.iosbtn_value_show:
                boolean show = !defaultStyle.getValueShowThree();
                switchValueShow.setOpened(show);
                dashboardView.setStyle_three_value_show(show);
                defaultStyle.setValueShowThree(show);
                dashboardView.invalidate();
                break;
            // Each colour case opens the picker on the colour now stored for that part, passing
            // the button and its text box so the choice lands back in the right place.
            case R.id.btn_back_color:
                openColorPicker(view.getId(), R.id.et_back_color, defaultStyle.getInnerColorThree());
                break;
            case R.id.btn_back_out_color:
                openColorPicker(view.getId(), R.id.et_back_out_color, defaultStyle.getOuterColorThree());
                break;
            case R.id.btn_title_color:
                openColorPicker(view.getId(), R.id.et_title_color, defaultStyle.getTitleColorThree());
                break;
            case R.id.btn_value_color:
                openColorPicker(view.getId(), R.id.et_value_color, defaultStyle.getValueColorThree());
                break;
            case R.id.btn_units_color:
                openColorPicker(view.getId(), R.id.et_units_color, defaultStyle.getUnitsColorThree());
                break;
            case R.id.btn_center_color:
                openColorPicker(view.getId(), R.id.et_center_color, defaultStyle.getTopInnerColorThree());
                break;
            case R.id.btn_center_centercolor:
                openColorPicker(view.getId(), R.id.et_center_centercolor, defaultStyle.getTopOuterColorThree());
                break;
            default:
                break;
        }
    }

    /**
     * buttonId and textId are final so the listener below can use them; the dialog shows an alpha
     * slider and no presets.
     */
    private void openColorPicker(final int buttonId, final int textId, String color) {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setColor(Color.parseColor("#" + color))
                .setDialogTitle(R.string.commonCueSelectColor)
                .setDialogType(0)
                .setShowAlphaSlider(true)
                .setAllowPresets(false)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int picked) {
                // %08x keeps all four bytes, alpha first, padded to eight digits, e.g. opaque red
                // 0xFFFF0000 gives "ffff0000"; negative ints such as opaque colours print as their
                // unsigned bits.
                String hex = String.format("%08x", picked);
                findViewById(buttonId).setBackgroundColor(picked);
                ((EditText) findViewById(textId)).setText(hex);
                // applyColor stores the hex in the row and passes it to the preview; invalidate
                // then redraws.
                applyColor(buttonId, hex);
                dashboardView.invalidate();
            }

            // Dismissing without a choice changes nothing.
            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        colorPicker.show(getFragmentManager(), "color-picker-dialog");
    }

    /**
     * The row keeps the bare hex while the preview setters get it with '#', e.g. hex ff00ff00 is
     * stored as is and drawn from #ff00ff00. An id not listed leaves both untouched.
     */
    private void applyColor(int buttonId, String hex) {
        switch (buttonId) {
            case R.id.btn_back_color:
                defaultStyle.setInnerColorThree(hex);
                dashboardView.setStyle_three_inner_color("#" + hex);
                break;
            case R.id.btn_back_out_color:
                defaultStyle.setOuterColorThree(hex);
                dashboardView.setStyle_three_outer_color("#" + hex);
                break;
            case R.id.btn_title_color:
                defaultStyle.setTitleColorThree(hex);
                dashboardView.setStyle_three_title_color("#" + hex);
                break;
            case R.id.btn_value_color:
                defaultStyle.setValueColorThree(hex);
                dashboardView.setStyle_three_value_color("#" + hex);
                break;
            case R.id.btn_units_color:
                defaultStyle.setUnitsColorThree(hex);
                dashboardView.setStyle_three_units_color("#" + hex);
                break;
            case R.id.btn_center_color:
                defaultStyle.setTopInnerColorThree(hex);
                dashboardView.setTopInnerColorThree("#" + hex);
                break;
            case R.id.btn_center_centercolor:
                defaultStyle.setTopOuterColorThree(hex);
                dashboardView.setTopOuterColorThree("#" + hex);
                break;
            default:
                break;
        }
    }

    /**
     * fromUser is not checked, so any setProgress call made after the listener is attached is also
     * written into the row. Each case updates label, row and preview for one bar; invalidate after
     * the switch runs for every bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seek_bevel_width:
                ((TextView) findViewById(R.id.tv_bevel_width)).setText(progress + "");
                defaultStyle.setBackRadThree(progress);
                dashboardView.setStyle_three_back_rad(progress);
                break;
            case R.id.seek_title_font:
                ((TextView) findViewById(R.id.tv_title_font)).setText(progress + "");
                defaultStyle.setTitleSizeThree(progress);
                dashboardView.setStyle_three_title_size(progress);
                break;
            case R.id.seek_title_position:
                ((TextView) findViewById(R.id.tv_title_position)).setText(progress + "");
                defaultStyle.setTitlePositionThree(progress);
                dashboardView.setStyle_three_title_position(progress);
                break;
            case R.id.seek_value_size:
                ((TextView) findViewById(R.id.tv_value_size)).setText(progress + "");
                defaultStyle.setValueSizeThree(progress);
                dashboardView.setStyle_three_value_size(progress);
                break;
            case R.id.seek_value_position:
                ((TextView) findViewById(R.id.tv_value_position)).setText(progress + "");
                defaultStyle.setValuePositionThree(progress);
                dashboardView.setStyle_three_value_position(progress);
                break;
            case R.id.seek_units_size:
                ((TextView) findViewById(R.id.tv_units_size)).setText(progress + "");
                defaultStyle.setUnitsSizeThree(progress);
                dashboardView.setStyle_three_units_size(progress);
                break;
            case R.id.seek_units_ver:
                ((TextView) findViewById(R.id.tv_units_ver)).setText(progress + "");
                defaultStyle.setUnitsPositionThree(progress);
                dashboardView.setStyle_three_units_position(progress);
                break;
            case R.id.seek_units_hor:
                ((TextView) findViewById(R.id.tv_units_hor)).setText(progress + "");
                defaultStyle.setStyle_three_units_hor(progress);
                dashboardView.setStyle_three_units_hor(progress);
                break;
            case R.id.seek_pointer_rad:
                ((TextView) findViewById(R.id.tv_pointer_rad)).setText(progress + "");
                defaultStyle.setTopWidthThree(progress);
                dashboardView.setTopWidthThree(progress);
                break;
            case R.id.seek_bevel_flatness:
                ((TextView) findViewById(R.id.tv_bevel_flatness)).setText(progress + "");
                defaultStyle.setTopFlantnessThree(progress);
                dashboardView.setTopFlantnessThree(progress);
                break;
            default:
                break;
        }
        dashboardView.invalidate();
    }

    /**
     * Nothing happens at touch start or stop; changes are applied while the bar moves.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
