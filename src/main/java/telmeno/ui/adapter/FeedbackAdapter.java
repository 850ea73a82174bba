/*
 * Shows a list of selectable SelectItem choices, each row a title with an icon that marks whether
 * the item is selected. setItems replaces the list and triggers a redraw. getView then picks the
 * icon and title color from the item's select flag and the white mode flag, which is read once in
 * the constructor, and uses the theme helper for white mode colors.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectItem> items;
    private boolean whiteMode = false;
    private ThemeManager uiHelper;

    public FeedbackAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        uiHelper = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        // Tells the attached list to redraw, so toggling select flags and passing the list again
        // refreshes the icons.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads items directly, so setItems must be called before the list asks for a count.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_feedbackchoose, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(items.get(i).getTitle());
        // Every branch sets both the icon and the title color, so a recycled row never keeps the
        // selection style of the item it showed before.
        if (items.get(i).isSelect()) {
            if (whiteMode) {
                viewHolder.icon.setImageResource(R.drawable.feedback_new_select_itemicon_whitemode);
                // Style 0 is used for a selected title and style 1 for an unselected one, in the
                // same way that the non white branches switch between cmPrimary and cmTextColor.
                uiHelper.applyTextColor(viewHolder.title, 0);
            } else {
                viewHolder.icon.setImageResource(R.drawable.feedback_new_select_itemicon);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.cmPrimary));
            }

        } else {
            if (whiteMode) {
                viewHolder.icon.setImageResource(R.drawable.pidnotselect_whitemode);
                uiHelper.applyTextColor(viewHolder.title, 1);
            } else {
                viewHolder.icon.setImageResource(R.drawable.pidnotselect);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.cmTextColor));
            }
        }
        return view;
    }

    /**
     * Caches the icon and title found in each inflated row, so recycled rows are rebound without
     * new lookups.
     */
    private class ViewHolder {
        private TextView title;
        private ImageView icon;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.ivfeedbackchoose);
            title = (TextView) view.findViewById(R.id.tvfeedbackchoose);
        }
    }
}
