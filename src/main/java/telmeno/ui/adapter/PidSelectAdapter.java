/*
 * Shows selectable SelectItem rows in a ListView, each with a title, a detail line and a radio
 * button whose checked state and drawable follow the item's select flag. Callers change selection
 * through selectExclusive, which selects one item and, if it was not yet selected, clears all
 * others, or through toggleSelect, which flips one item. Both change the shared items list in
 * place and then redraw. getView reads the flags back on every bind, and the theme flag read at
 * construction picks between the normal and _whitemode drawables and applies ThemeManager colours.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class PidSelectAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SelectItem> items;

    /**
     * Fixed at construction from UnitSettings.isFeatureDisabled. It chooses the _whitemode
     * drawables and themed colours in getView.
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    public PidSelectAdapter(Context context) {
        this.context = context;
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

    /**
     * If the item is already selected, no flags change, so other selected items stay selected:
     * with items 0 and 2 selected, selectExclusive(2) leaves both. Otherwise position becomes the
     * only selected item. A redraw is requested either way.
     */
    public void selectExclusive(int position) {
        if (!items.get(position).isSelect()) {
            items.get(position).setSelect(true);
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    continue;
                }
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only the given item and leaves the others untouched, so several items can be selected
     * at once.
     */
    public void toggleSelect(int position) {
        if (!items.get(position).isSelect()) {
            items.get(position).setSelect(true);
        } else {
            items.get(position).setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PidSelectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pid_select_item, parent, false);
            holder = new PidSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PidSelectHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.showView.setText(items.get(position).getShow());
        // Checked state and drawable are both set on every bind because rows are recycled and
        // would otherwise keep the previous item's look.
        holder.radioButton.setChecked(items.get(position).isSelect());
        if (items.get(position).isSelect()) {
            if (whiteMode) {
                holder.radioButton.setButtonDrawable(R.drawable.pidselect_whitemode);
            } else {
                holder.radioButton.setButtonDrawable(R.drawable.pidselect);
            }
        } else {
            if (whiteMode) {
                holder.radioButton.setButtonDrawable(R.drawable.pidnotselect_whitemode);
            } else {
                holder.radioButton.setButtonDrawable(R.drawable.pidnotselect);
            }
        }
        if (whiteMode) {
            themeHelper.applyBackground(holder.backLayout, context);
            themeHelper.applyTextColor(holder.titleView, 0);
            themeHelper.applyTextColor(holder.showView, 1);
        }
        return convertView;
    }

    class PidSelectHolder {

        private TextView titleView;
        private TextView showView;
        private RadioButton radioButton;
        private RelativeLayout backLayout;

        public PidSelectHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.dashboard_pidselect_itmetvshort);
            showView = (TextView) view.findViewById(R.id.dashboard_pidselect_itmetvlong);
            radioButton = (RadioButton) view.findViewById(R.id.dashboard_pidselect_itmebtn);
            backLayout = (RelativeLayout) view.findViewById(R.id.mainback);
        }
    }
}
