/*
 * Renders diagnostic trouble code rows in a ListView. Each SelectItem supplies the code as its
 * title, a description as its show text and a severity level as its item value. Severity 1, 2 or 3
 * picks the title colour and which of three icons is visible. For codes that isSupportedCode
 * accepts, a maker line shows the manufacturer name captured at construction, or else a prompt to
 * set one, which also replaces the description. Manufacturer state and the theme flag are read
 * once in the constructor, so the adapter must be rebuilt to see changes.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class TroubleCodeReportAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectItem> items;

    /**
     * Captured from HomeManager when the adapter is built. manufacturerName stays empty unless a
     * maker is set.
     */
    private boolean manufacturerEnabled = false;
    private String manufacturerName = "";

    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    public TroubleCodeReportAdapter(Context context) {
        this.context = context;
        manufacturerEnabled = HomeManager.getInstance().hasVehicleMaker();
        if (manufacturerEnabled) {
            manufacturerName = HomeManager.getInstance().getSelectedMakeName(this.context);
        }
        // Read once from UnitSettings.isFeatureDisabled. It switches colours, icons and
        // backgrounds to their whitemode variants in getView.
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TroubleCodeReportHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_trouble_code_report_item, parent, false);
            holder = new TroubleCodeReportHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TroubleCodeReportHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.itemView.setText(items.get(position).getShow());
        // Exactly one of the three icons is made visible for each known severity. A value outside
        // 1 to 3 sets neither colour nor icons, so a recycled row keeps the previous item's state.
        switch (items.get(position).getItem()) {
            case 1:
                holder.titleView.setTextColor(Color.parseColor("#FF5D71"));
                holder.redIcon.setVisibility(View.VISIBLE);
                holder.yellowIcon.setVisibility(View.GONE);
                holder.whiteIcon.setVisibility(View.GONE);
                break;
            case 2:
                // Severity 2 uses a different literal colour in each mode, while severity 1 uses
                // the same colour in both.
                if (whiteMode) {
                    holder.titleView.setTextColor(Color.parseColor("#ffb940"));
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#fcf48c"));
                }
                holder.redIcon.setVisibility(View.GONE);
                holder.yellowIcon.setVisibility(View.VISIBLE);
                holder.whiteIcon.setVisibility(View.GONE);
                break;
            case 3:
                // Severity 3 takes its text colour from the theme helper in whitemode and from a
                // literal colour otherwise.
                if (whiteMode) {
                    themeHelper.applyTextColor(holder.titleView, 1);
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#ffffffff"));
                }
                holder.redIcon.setVisibility(View.GONE);
                holder.yellowIcon.setVisibility(View.GONE);
                holder.whiteIcon.setVisibility(View.VISIBLE);
                break;
        }
        // The maker line is set on every bind, to empty text for codes outside the supported set,
        // so a recycled row never shows a stale maker.
        if (isSupportedCode(items.get(position).getTitle())) {
            if (manufacturerEnabled) {
                holder.makerView.setText(manufacturerName);
            } else {
                holder.makerView.setText(context.getResources().getString(R.string.nomanufacturerset));
                // With no maker set, this overwrites the description written above with a prompt
                // to go to vehicle management.
                holder.itemView.setText(context.getResources().getString(R.string.pleasegotothevehiclemanagement));
            }
        } else {
            holder.makerView.setText("");
        }
        // Whitemode restyling is applied on every bind and never reverted, which matches the mode
        // staying fixed for the adapter's lifetime.
        if (whiteMode) {
            themeHelper.applyBackground(holder.mainLayout, context);
            themeHelper.applyTextColor(holder.itemView, 1);
            themeHelper.applyTextColor(holder.makerView, 1);
            holder.whiteIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogthree_whitemode);
            holder.searchIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
            holder.recheckLayout.setBackground(context.getDrawable(R.drawable.backdtcsearchpresschange_whitemode));
            // setTextAppearance(int) exists only from API 23, so older devices keep the layout's
            // own text style for the recheck label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.recheckView.setTextAppearance(R.style.china_whitemode_btnclick_search);
            }
            holder.yellowIcon.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo_whitemode);
        }
        return convertView;
    }

    // Codes for which the manufacturer name is shown
    private boolean isSupportedCode(String code) {
        // Checks the first one to three characters, with the letter matched in either case. P1,
        // P30 to P33, and C, B or U followed by 1 or 2 return true. For example, P0300 and C0035
        // return false, and P3100 returns true. The code needs at least one character, two when it
        // begins with P, C, B or U, and three when it begins with P3; otherwise substring throws.
        switch (code.substring(0, 1)) {
            case "P":
            case "p":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    // Any other third digit reaches this default break through the inner switch
                    // and ends up returning false.
                    case "3":
                        switch (code.substring(2, 3)) {
                            case "0":
                                return true;
                            case "1":
                                return true;
                            case "2":
                                return true;
                            case "3":
                                return true;
                            default:
                                break;
                        }
                    default:
                        break;
                }
                break;
            case "C":
            case "c":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        break;
                }
                break;
            case "B":
            case "b":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        break;
                }
                break;
            case "U":
            case "u":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Caches every view that getView touches, so each recycled row looks them up only once.
     */
    class TroubleCodeReportHolder {

        private TextView titleView;
        private TextView itemView;

        private ImageView redIcon;
        private ImageView yellowIcon;
        private ImageView whiteIcon;

        private TextView makerView;
        private RelativeLayout mainLayout;
        private RelativeLayout recheckLayout;
        private TextView recheckView;
        private ImageView searchIcon;

        public TroubleCodeReportHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.common_troublecode_report_tvtitle);
            itemView = (TextView) view.findViewById(R.id.common_troublecode_report_tvitem);
            redIcon = (ImageView) view.findViewById(R.id.common_troublecode_report_ivred);
            yellowIcon = (ImageView) view.findViewById(R.id.common_troublecode_report_ivyellow);
            whiteIcon = (ImageView) view.findViewById(R.id.common_troublecode_report_ivwhite);
            makerView = (TextView) view.findViewById(R.id.item_diagnoic_tvmaker);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainback);
            searchIcon = (ImageView) view.findViewById(R.id.ivsearch);
            recheckLayout = (RelativeLayout) view.findViewById(R.id.item_diagnoic_recheck);
            recheckView = (TextView) view.findViewById(R.id.tvdrcsraech);
        }
    }
}
