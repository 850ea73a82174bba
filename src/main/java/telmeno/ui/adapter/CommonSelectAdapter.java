/*
 * Backs a list of selectable text items, where each row shows the item's title and a check icon
 * only while the item is marked selected. setItems replaces the list and redraws it. getView
 * reuses a view holder kept in each row's tag. Selection state lives in the SelectItem objects
 * themselves, so whoever changes it must call setItems again or otherwise notify the adapter.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class CommonSelectAdapter extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;
    /**
     * Read once in the constructor from UnitSettings. When true, every bound title gets the
     * ThemeManager background and text style 1.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    public CommonSelectAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();
    }

    /**
     * setItems must be called before the list binds, because getCount reads items directly and the
     * field starts out null.
     */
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
        CommonSelectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.commom_select_item, parent, false);
            holder = new CommonSelectViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonSelectViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        // Both branches set the icon's visibility. A recycled row therefore never keeps the check
        // mark of the item it showed before.
        if (items.get(position).isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        if (whiteMode) {
            // The background theme goes on the title view itself, not on the row's outer layout.
            themeManager.applyBackgroundTheme((View) holder.titleView,context);
            themeManager.applyTextTheme(holder.titleView,1);
        }
        return convertView;
    }

    class CommonSelectViewHolder {
        private TextView titleView;
        private ImageView checkIcon;
        private RelativeLayout mainLayout;

        public CommonSelectViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.select_item_show);
            checkIcon = (ImageView) view.findViewById(R.id.select_item_ivshow);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainback);
        }
    }
}
