/*
 * Fills seven-column test-result rows from BeanMonitorsOTwo entries: two descriptive texts, three
 * value texts, a units text and a localized verdict. setItems replaces the list and redraws.
 * getView inflates the row layout once and caches its seven texts and seven icons in a ViewHolder
 * attached as the view tag. On each bind it writes every text and, when whiteMode is set, restyles
 * all fourteen views through ThemeManager.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.dal.BeanMonitorsOTwo;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorsTwoAdapter extends BaseAdapter {
    private ArrayList<BeanMonitorsOTwo> items;
    private Context context;
    /**
     * 是 否是白色模式
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;


    public MonitorsTwoAdapter(Context context) {
        this.context = context;
        // Evaluated once, so every row of this adapter uses the same theme until a new adapter is
        // built.
        whiteMode = telmeno.business.UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    /**
     * Must be called before the adapter is attached, because getCount reads items without a null
     * check.
     */
    public void setItems(ArrayList<BeanMonitorsOTwo> items) {
        this.items = items;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.diagnoicreportdetail_seven, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Texts are passed through exactly as the bean returns them, with no formatting or unit
        // conversion.
        holder.sensorText.setText(items.get(position).getContent());
        holder.descriptionText.setText(items.get(position).getDetail());

        // valueText takes getMinn while minText takes getMin; the getters are used as they stand.
        holder.valueText.setText(items.get(position).getMinn());
        holder.minText.setText(items.get(position).getMin());
        holder.maxText.setText(items.get(position).getMax());
        holder.unitsText.setText(items.get(position).getUnits());
        // The verdict is matched exactly and case-sensitively. "Pass" shows the pass string and
        // "NotSure" the not-sure string. Every other value, such as "pass" or an empty string,
        // falls through to the not-pass string. getIsTrue must not return null.
        if (items.get(position).getIsTrue().equals("Pass")) {
            holder.resultText.setText(context.getResources().getString(R.string.diagnoicReportPassCue));

        } else if (items.get(position).getIsTrue().equals("NotSure")) {
            holder.resultText.setText(context.getResources().getString(R.string.modesixandotwonotsurestr));

        } else holder.resultText.setText(context.getResources().getString(R.string.diagnoicReportNotPassCue));

        // Each text first gets the text theme and then a bold style, and all seven icons are
        // themed too. Recycled rows are never reset, which stays consistent because whiteMode does
        // not change after construction.
        if (whiteMode) {
            themeHelper.applyViewTheme( holder.iconOne);
            themeHelper.applyViewTheme( holder.iconTwo);
            themeHelper.applyViewTheme( holder.iconThree);
            themeHelper.applyViewTheme( holder.iconFour);
            themeHelper.applyViewTheme( holder.iconFive);
            themeHelper.applyViewTheme( holder.iconSix);
            themeHelper.applyViewTheme( holder.iconSeven);

            themeHelper.applyTextViewTheme( holder.sensorText);
            themeHelper.applyTextStyle(holder.sensorText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.descriptionText);
            themeHelper.applyTextStyle(holder.descriptionText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.valueText);
            themeHelper.applyTextStyle(holder.valueText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.minText);
            themeHelper.applyTextStyle(holder.minText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.maxText);
            themeHelper.applyTextStyle(holder.maxText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.unitsText);
            themeHelper.applyTextStyle(holder.unitsText, Typeface.BOLD);

            themeHelper.applyTextViewTheme( holder.resultText);
            themeHelper.applyTextStyle(holder.resultText, Typeface.BOLD);
        }

        return view;
    }

    class ViewHolder {
        private TextView sensorText, descriptionText, valueText, minText, maxText, unitsText, resultText;
        private ImageView iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven;

        /**
         * The IDs map one to one onto fields. If the inflated layout lacks one of them,
         * findViewById returns null and the next bind throws when it touches that field.
         */
        public ViewHolder(View itemView) {
            sensorText = itemView.findViewById(R.id.tv_dia_remon_sensor);
            descriptionText = itemView.findViewById(R.id.tv_dia_remon_description);
            valueText = itemView.findViewById(R.id.tv_dia_remon_value);
            minText = itemView.findViewById(R.id.tv_dia_remon_min);
            maxText = itemView.findViewById(R.id.tv_dia_remon_max);
            unitsText = itemView.findViewById(R.id.tv_dia_remon_units);
            resultText = itemView.findViewById(R.id.tv_dia_remon_result);
            iconOne = itemView.findViewById(R.id.ivOne);
            iconTwo = itemView.findViewById(R.id.ivTwo);
            iconThree = itemView.findViewById(R.id.ivThree);
            iconFour = itemView.findViewById(R.id.ivFour);
            iconFive = itemView.findViewById(R.id.ivFive);
            iconSix = itemView.findViewById(R.id.ivSix);
            iconSeven = itemView.findViewById(R.id.ivSeven);
        }
    }
}
