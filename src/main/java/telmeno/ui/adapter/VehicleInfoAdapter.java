/*
 * Lists SelectItem rows in a ListView as a left label and an optional right value. The layout
 * follows the mode passed to the constructor: mode 0 shows only the title, and mode 1 shows the
 * title and the show text side by side. The theme flag read at construction recolours both text
 * views on each bind.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class VehicleInfoAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SelectItem> items;

    /**
     * Any value other than 0 or 1 leaves the recycled row's texts and right view visibility
     * unchanged.
     */
    private int mode = 0;

    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    public VehicleInfoAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    /**
     * Holds the caller's list directly. setItems must run before getCount, since items starts
     * null.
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
        VehicleInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_vehicleinfopidandtidshowitem, parent, false);
            holder = new VehicleInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VehicleInfoHolder) convertView.getTag();
        }
        // Visibility is set in both modes because rows are recycled. In mode 0 the right view is
        // hidden rather than cleared, so its old text stays but cannot be seen.
        if (mode == 0) {
            holder.rightView.setVisibility(View.GONE);
            holder.leftView.setText(items.get(position).getTitle());
        } else if (mode == 1) {
            holder.rightView.setVisibility(View.VISIBLE);
            holder.leftView.setText(items.get(position).getTitle());
            holder.rightView.setText(items.get(position).getShow());
        }
        if (whiteMode) {
            themeHelper.applyTextColor(holder.leftView, 1);
            themeHelper.applyTextColor(holder.rightView, 1);
        }
        return convertView;
    }

    class VehicleInfoHolder {

        private TextView leftView;
        private TextView rightView;

        public VehicleInfoHolder(View view) {
            leftView = (TextView) view.findViewById(R.id.tvleft);
            rightView = (TextView) view.findViewById(R.id.tvright);
        }
    }
}
