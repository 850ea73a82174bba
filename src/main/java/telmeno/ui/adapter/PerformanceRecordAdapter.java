/*
 * Lists saved performance test records in a list view. Each row shows a localised test label, a
 * result text built from speeds or distance, the elapsed time, the start timestamp and an icon
 * that follows the list's choice mode. The test type selects the result format: 0 is a speed
 * range, 1 is a braking speed and 2 is a distance. The constructor and setRecords decide whether
 * speeds are converted with kmhToMphAlt. getView reads the list view directly to show checked
 * state, so the list view passed in must be the one this adapter backs.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.PerformanceL;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.text.NumberFormat;
import java.util.List;

public class PerformanceRecordAdapter extends BaseAdapter {
    private ListView listView;
    private boolean useImperial = false;
    /**
     * The constructor limits this format to zero fraction digits, so converted speeds print as
     * whole numbers. For example, 37.28 is shown as 37.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private Context context;
    private LayoutInflater inflater;
    private int mode = 1;

    private List<PerformanceL> records;

    public PerformanceRecordAdapter(Context context, List<PerformanceL> records, ListView listView) {
        this.context = context;
        this.records = records;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.numberFormat.setMaximumFractionDigits(0);
        // useImperial is true when the speed unit name is anything other than "km/h". It is
        // only evaluated when AppConfig.mode is 0, and otherwise keeps its last value.
        if (AppConfig.mode == 0) {
            if (UnitSettings.getUnitName(context, 0).equals("km/h")) {
                this.useImperial = false;
            } else {
                this.useImperial = true;
            }
        }
    }

    /**
     * This swaps the list and re-reads the speed unit, but it sends no data-change notice itself.
     */
    public void setRecords(List<PerformanceL> records) {
        this.records = records;
        if (AppConfig.mode == 0) {
            if (UnitSettings.getUnitName(this.context, 0).equals("km/h")) {
                this.useImperial = false;
            } else {
                this.useImperial = true;
            }
        }
    }

    public int getCount() {
        return this.records.size();
    }

    public Object getItem(int position) {
        return this.records.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent, and views are looked up by ID on every bind
            // because there is no view holder.
            convertView = this.inflater.inflate(R.layout.performance_records_item, null);
        }
        // The tag holds the position of the record currently bound to this row. A recycled row
        // overwrites it.
        convertView.setTag(position);
        PerformanceL per = this.records.get(position);
        long id = per.getId();
        int testItem = per.getTestType();
        String itemstr = "";
        // The label for speed unit 0 is appended to the converted speeds in cases 0 and 1.
        String unitName = UnitSettings.getUnitName(this.context, 0);
        TextView TestItem = (TextView) convertView.findViewById(R.id.performance_records_item_show);
        switch (testItem) {
            case 0: {
                // Without conversion, the stored begin and end speeds are joined with a dash, and
                // the unit label is added only after the end speed.
                String beginSpeedText = per.getBeginSpeed() + "";
                String endSpeedText = per.getEndSpeed() + unitName;
                String spdText = beginSpeedText + "-" + endSpeedText;
                // When useImperial is set, both speeds go through kmhToMphAlt and are rounded
                // by numberFormat.
                itemstr = this.useImperial ? this.numberFormat.format(UnitConverter.kmhToMphAlt(per.getBeginSpeed())) + "-" + this.numberFormat.format(UnitConverter.kmhToMphAlt(per.getEndSpeed())) + unitName : spdText;
                TestItem.setText(this.context.getResources().getString(R.string.performance_records_item_cue_TestItemAccelerating));
                break;
            }
            case 1: {
                // Without conversion, the braking speed is cast to int, dropping any fraction. It
                // is then followed by the fixed metric speed string instead of the current unit
                // label.
                int brakeSpeedInt = (int) per.getBreakSpeed();
                String breakSpeedText = brakeSpeedInt + this.context.getResources().getString(R.string.unit_setting_metric_Speed);
                itemstr = this.useImperial ? this.numberFormat.format(UnitConverter.kmhToMphAlt(per.getBreakSpeed())) + unitName : breakSpeedText;
                TestItem.setText(this.context.getResources().getString(R.string.performance_records_item_cue_TestItemBreaking));
                break;
            }
            case 2: {
                // Distance goes through UnitSettings.convertToMetric with the unit label for index
                // 18. It is printed with one decimal place and followed by that same label.
                float distance = (float) per.getDistance();
                DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.0");
                itemstr = decimalFormat.format(UnitSettings.convertToMetric(this.context, distance, UnitSettings.getUnitName(this.context, 18))) + UnitSettings.getUnitName(this.context, 18);
                TestItem.setText(this.context.getResources().getString(R.string.performance_records_item_cue_TestItemDistance));
            }
        }
        // The start time is formatted as year-month-day hours:minutes:seconds.
        String BeginTime = TimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", per.getDate());
        // The stored elapsed time is divided by 1000 before it is formatted as a duration.
        String ElapsedTime = TimeUtils.formatDuration(per.getElapsedTime() / 1000L);
        View Item = convertView.findViewById(R.id.performance_records_Item);
        TextView TestItemView = (TextView) convertView.findViewById(R.id.performance_records_item_TestItem);
        TextView ElapsedTimeView = (TextView) convertView.findViewById(R.id.performance_records_item_ElapsedTime);
        TextView BeginTimeView = (TextView) convertView.findViewById(R.id.performance_records_item_BeginTime);
        ImageView IconView = (ImageView) convertView.findViewById(R.id.performance_records_item_Icon);
        TestItemView.setText(itemstr);
        ElapsedTimeView.setText(ElapsedTime);
        BeginTimeView.setText(BeginTime);
        // In multiple-choice mode each row shows a checked or unchecked icon, and otherwise an
        // arrow.
        if (this.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            if (this.listView.isItemChecked(position)) {
                IconView.setImageResource(R.drawable.pidselect);
            } else {
                IconView.setImageResource(R.drawable.pidnotselect);
            }
        } else {
            IconView.setImageResource(R.drawable.performance_records_item_right_arrow);
        }
        return convertView;
    }

    public long getItemId(int position) {
        return position;
    }
}
