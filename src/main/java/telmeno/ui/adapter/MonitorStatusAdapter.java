/*
 * Shows readiness monitors in a list. Each row has a title and up to two status cells: one driven
 * by the main item list, and an optional second one driven by a parallel extra list at the same
 * position. A status of 1, 2 or anything else picks one of three icon and string pairs, and the
 * theme flag swaps in a different icon for status 2 only. setItems must supply both lists before
 * the list binds. The row count comes from the main list alone.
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

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorStatusAdapter extends BaseAdapter {
    private ArrayList<CommonBean.SinceDTCsData> items;
    /**
     * Parallel to items and indexed by the same position. It must be either empty, which hides the
     * second cell, or at least as long as items; otherwise getView throws for the later rows.
     */
    private ArrayList<CommonBean.SinceDTCsData> items_extra;

    private Context context;
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    public MonitorStatusAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();
    }


    /**
     * Neither list is copied. Both must be non-null, because getView calls size on each.
     */
    public void setItems(ArrayList<CommonBean.SinceDTCsData> items, ArrayList<CommonBean.SinceDTCsData> items_extra) {
        this.items = items;
        this.items_extra = items_extra;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the main list sets the row count. The extra list never adds rows.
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
        MonitorStatusViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_imread_item, parent, false);
            holder = new MonitorStatusViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MonitorStatusViewHolder) convertView.getTag();
        }
        // The title always comes from the main list, so a row exists only if items has an entry at
        // that position.
        holder.titleView.setText(items.get(position).getName());
        if (items.size() != 0) {
            // Status 1 shows the not-complete icon with string one. Status 2 shows the true icon,
            // using the white-mode variant when the flag is set, with string two. Any other value,
            // such as 0 or 3, falls to the wrong icon with string three.
            if (items.get(position).getStatus() == 1) {
                holder.dtcIcon.setImageResource(R.drawable.montiornotcomplete);
                holder.dtcStatusView.setText(context.getResources().getString(R.string.monitorimreadystateone));
            } else if (items.get(position).getStatus() == 2) {
                if  (whiteMode) {
                    holder.dtcIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                }else {
                    holder.dtcIcon.setImageResource(R.drawable.diagnoicreporttrue);
                }
                holder.dtcStatusView.setText(context.getResources().getString(R.string.monitorimreadystatetwo));
            } else {
                holder.dtcIcon.setImageResource(R.drawable.diagnoicreportwrong);
                holder.dtcStatusView.setText(context.getResources().getString(R.string.monitorimreadystatethree));
            }
        } else {
            holder.drivingContainer.setVisibility(View.GONE);
        }
        // The driving cell is made visible explicitly, because a recycled row may have been hidden
        // while it showed an earlier list state. The extra list's status maps to icons and strings
        // exactly as the main status does above.
        if (items_extra.size() != 0) {
            holder.drivingContainer.setVisibility(View.VISIBLE);
            if (items_extra.get(position).getStatus() == 1) {
                holder.drivingIcon.setImageResource(R.drawable.montiornotcomplete);
                holder.drivingStatusView.setText(context.getResources().getString(R.string.monitorimreadystateone));
            } else if (items_extra.get(position).getStatus() == 2) {
                if  (whiteMode) {
                    holder.drivingIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                }else {
                    holder.drivingIcon.setImageResource(R.drawable.diagnoicreporttrue);
                }
                holder.drivingStatusView.setText(context.getResources().getString(R.string.monitorimreadystatetwo));
            } else {
                holder.drivingIcon.setImageResource(R.drawable.diagnoicreportwrong);
                holder.drivingStatusView.setText(context.getResources().getString(R.string.monitorimreadystatethree));
            }
        } else {
            holder.drivingContainer.setVisibility(View.GONE);
        }

        // Only the three text views are themed here. The icons change under the flag only for
        // status 2.
        if (whiteMode) {
            themeManager.applyTextTheme(holder.titleView, 1);
            themeManager.applyTextTheme(holder.dtcStatusView,1);
            themeManager.applyTextTheme(holder.drivingStatusView,1);
        }
        return convertView;
    }

    class MonitorStatusViewHolder {
        private TextView titleView;
        private TextView dtcStatusView;
        private TextView drivingStatusView;
        private ImageView dtcIcon;
        private ImageView drivingIcon;
        private RelativeLayout dtcContainer;
        private RelativeLayout drivingContainer;

        public MonitorStatusViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.common_imreaditem_title);
            dtcStatusView = (TextView) view.findViewById(R.id.common_imreaditem_tvdtc);
            drivingStatusView = (TextView) view.findViewById(R.id.common_imreaditem_tvdriving);
            dtcIcon = (ImageView) view.findViewById(R.id.common_imreaditem_ivdtc);
            drivingIcon = (ImageView) view.findViewById(R.id.common_imreaditem_ivdriving);
            dtcContainer = (RelativeLayout) view.findViewById(R.id.common_imreaditem_redtc);
            drivingContainer = (RelativeLayout) view.findViewById(R.id.common_imreaditem_redriving);
        }
    }
}
