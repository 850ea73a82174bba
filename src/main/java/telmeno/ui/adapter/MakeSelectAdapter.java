/*
 * Backs a single-choice list of vehicle makes, where each row shows the make title and a check
 * icon on the selected one. setItems supplies the SelectItem list. selectItem changes selection in
 * place on those same objects and then redraws. getView turns each item's selected flag into
 * either the check drawable or a transparent image. The caller's list is shared, not copied, so
 * selection changes made here are visible to whoever passed it in.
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

public class MakeSelectAdapter extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;
    private ThemeManager themeManager;
    private boolean whiteMode = false;
    public MakeSelectAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();
    }

    /**
     * setItems must run before the list binds, because getCount reads items directly.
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

    /**
     * This keeps at most one item selected. For example, with four items and item 1 selected,
     * selectItem(3) marks item 3 and clears items 0, 1 and 2. If the item at position is already
     * selected, the flags are left alone, but the list still redraws. A position outside the list
     * throws from items.get.
     */
    public void selectItem(int position) {
        if (!items.get(position).isSelect()) {
            items.get(position).setSelect(true);
            for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                    items.get(i).setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MakeSelectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_make_item, parent, false);
            holder = new MakeSelectViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MakeSelectViewHolder) convertView.getTag();
        }
        holder.makeNameView.setText(items.get(position).getTitle());
        // Both branches set the icon, so a recycled row drops the check mark of its previous make.
        // The check drawable is the same with or without the theme flag.
        if (items.get(position).isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.pidselect);
        } else {
            holder.selectIcon.setImageResource(R.color.cmTransparent);
        }
        // The theme flag is read once in the constructor. When it is set, the row background and
        // title are restyled on every bind.
        if (whiteMode) {
            themeManager.applyBackgroundTheme(holder.mainLayout, context);
            themeManager.applyTextTheme(holder.makeNameView,1);
        }
        return convertView;
    }

    class MakeSelectViewHolder {
        private TextView makeNameView;
        private ImageView selectIcon;
        private ImageView carImage;
        private RelativeLayout mainLayout;
        public MakeSelectViewHolder(View view) {
            carImage = (ImageView) view.findViewById(R.id.vehicle_makeselect_carview);
            makeNameView = (TextView) view.findViewById(R.id.vehicle_makeselect_makename);
            selectIcon = (ImageView) view.findViewById(R.id.vehicle_makeselect_makeselect);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainback);
        }
    }
}
