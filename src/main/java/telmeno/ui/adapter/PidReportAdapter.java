/*
 * Renders freeze-frame PID readings as name and value rows, appending a unit and converting the
 * value when the unit settings select English units. getView looks up the PidL metadata by PID
 * number or, for PID 0, by the trimmed long name, and reads its units. It then asks UnitSettings
 * for the English-unit flag and label index, converts numeric values through
 * convertToMetricWithPid, and formats them with the "0.00" pattern formatter.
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
import telmeno.business.UnitSettings;
import telmeno.dal.BeanDiagnosticFreezeFrame;
import telmeno.dal.PidL;
import telmeno.dal.PidTool;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.Map;

public class PidReportAdapter extends BaseAdapter {
    private ArrayList<BeanDiagnosticFreezeFrame> items;
    private Context context;
    private PidTool pidTool;
    /**
     * 是 否是白色模式
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;
    /**
     * Applied only to converted numeric values; raw and non-numeric values are shown as they
     * arrive.
     */
    private DecimalFormatMyUseNoDouHao formatter = new DecimalFormatMyUseNoDouHao("0.00");

    public PidReportAdapter(Context context) {
        this.context = context;
        pidTool = PidTool.getOutInstance();
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<BeanDiagnosticFreezeFrame> items) {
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
        // 检查convertView是否为空，若为空则加载布局

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diagnoic_reportm, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // 若不为空则使用已缓存的视图
            holder = (ViewHolder) view.getTag();
        }
        String longName = items.get(position).getUpData().trim();
        PidL pidL = pidTool.getPidLByPid(items.get(position).getPid());
        // For PID 0, the result of the lookup by number is discarded and replaced by a lookup on
        // the trimmed upper text.
        if (items.get(position).getPid()==0){
            pidL =pidTool.getPidLByLongName(longName);
        }

        // An empty string stays here when no PidL is found, and the row then shows the value
        // without a suffix.
        String units = "";
        if (pidL != null) {
            units = pidL.getUnits();
        } else {
            AppLogger.logDebug("pidL是空的!!!!!!!!!!!!!!longname:" + longName);
        }
        // A value that does not parse as a float keeps its raw text and skips conversion. For
        // example, "30 kPa" stays as it is, while "12.5" parses to 12.5f.
        String value = items.get(position).getBottomData().trim();
        float parsedValue = 0.0f;
        boolean isNumber = true;
        try {
            parsedValue = Float.parseFloat(value);
        } catch (Exception e) {
            isNumber = false;
        }
        // Any exception here, such as a null pidL reaching getPid or a missing map key, is
        // swallowed. value and units keep whatever they held when it was thrown, so units may
        // already be relabelled while value is still raw.
        try {
            Map<String, Object> unitInfo = UnitSettings.resolveUnitInfo(context, units);
            boolean isEnglishUnit = (boolean) unitInfo.get("IsEnglishUnit");
            int unitIndex = (int) unitInfo.get("UnitIndex");

            // When English units are selected and the index is not -1, the label comes from
            // englishUnitLabels, and the listed PIDs always get "inHg". Conversion then receives
            // these relabelled units.
            if (isEnglishUnit) {
                if (unitIndex != -1) {
                    units = context.getString(UnitSettings.englishUnitLabels[unitIndex]);
                    if (pidL.getPid() == 16 || pidL.getPid() == 69 || pidL.getPid() == 188 || pidL.getPid() == 189 || pidL.getPid() == 190 || pidL.getPid() == 191) {
                        units = "inHg";
                    }
                }
                if (isNumber) {
                    value = formatter.format(UnitSettings.convertToMetricWithPid(context, parsedValue, units, pidL.getPid()));
                }
            }

        } catch (Exception e) {
            // 转换失败时沿用当前的值和单位
        }

        holder.pidText.setText(longName);
        // The check runs on the raw bottom text, so a reading that already carries its unit is not
        // suffixed twice. Raw "30 kPa" with units "kPa" shows "30 kPa", while raw "12.5" with
        // "km/h" shows "12.5km/h". An empty units string is contained in any text, so only the
        // value is shown.
        if (items.get(position).getBottomData().trim().contains(units)) {
            holder.descText.setText(value);
        } else {
            holder.descText.setText(value + units);
        }
        if (whiteMode) {
            themeHelper.applyViewTheme(holder.iconOne);
            themeHelper.applyViewTheme(holder.iconTwo);

            themeHelper.applyTextViewTheme(holder.pidText);
            themeHelper.applyTextViewTheme(holder.descText);


            themeHelper.applyTextStyle(holder.pidText, Typeface.BOLD);
            themeHelper.applyTextStyle(holder.descText, Typeface.BOLD);
        }

        return view;
    }

    class ViewHolder {
        private TextView pidText, descText;
        private ImageView iconOne, iconTwo;

        public ViewHolder(View itemView) {
            pidText = itemView.findViewById(R.id.tv_dia_remon_pid);
            descText = itemView.findViewById(R.id.tv_dia_remon_des);
            iconOne = itemView.findViewById(R.id.ivone);
            iconTwo = itemView.findViewById(R.id.ivtwo);

        }
    }
}
