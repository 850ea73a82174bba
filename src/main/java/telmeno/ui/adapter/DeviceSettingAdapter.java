/*
 * Lists devices as selectable rows. Each row's label is the user's saved name for the address held
 * in the item's show field, or else the item's title followed by that address. A selected row gets
 * the highlight colour and a check image; an unselected row gets the normal text colour and a
 * transparent image. The theme flag picks ThemeManager styles or fixed resource colours. setItems
 * supplies the rows and reloads the saved names, and it must run before the list binds.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanUserBtName;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class DeviceSettingAdapter extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;
    private ThemeManager themeManager;
    /**
     * Stored from the constructor; getView never reads it.
     */
    private int mode = 0;
    private boolean whiteMode = false;
    /**
     * Saved names, matched by address. They are reloaded in setItems so that names saved meanwhile
     * are shown.
     */
    private ArrayList<BeanUserBtName> userNames;

    public DeviceSettingAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();
        userNames = HomeManager.getInstance().getBtNames(this.context);
    }

    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        userNames = HomeManager.getInstance().getBtNames(context);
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
        DeviceSettingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_pidselect_item, parent, false);
            holder = new DeviceSettingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceSettingViewHolder) convertView.getTag();
        }
        String savedName="";
        boolean isFindName = false;
        // The item's show value is matched against each saved address, and the first match wins.
        // With no match, an item titled Scanner whose show value is X1 reads "Scanner X1".
        for (int n=0;n<userNames.size();n++) {
            if (items.get(position).getShow().equals(userNames.get(n).getSaveBtAddress())) {
                savedName += userNames.get(n).getUesrInputName();
                isFindName = true;
                break;
            }
        }
        if (isFindName) {
            holder.nameView.setText(savedName);
        }else {
            {
                holder.nameView.setText(items.get(position).getTitle() + " " + items.get(position).getShow());
            }
        }

        // Each branch sets both the text colour and the image. A recycled row thus loses any
        // highlight from its previous item. Under the theme flag, a selected row uses text style 0
        // and an unselected row uses style 1.
        if (items.get(position).isSelect()) {
            if (whiteMode) {
                themeManager.applyTextTheme(holder.nameView, 0);
                holder.imageView.setImageResource(R.drawable.pidselect_whitemode);
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.cmPrimary));
                holder.imageView.setImageResource(R.drawable.pidselect);
            }
        } else {
            if (whiteMode) {
                themeManager.applyTextTheme(holder.nameView,1);
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.cmTextColor));
            }
            holder.imageView.setImageResource(R.color.cmTransparent);
        }
        // The background theme is applied to every row, selected or not, when the flag is set.
        if (whiteMode) {
            themeManager.applyBackgroundTheme(holder.backLayout, context);
        }

        return convertView;
    }

    class DeviceSettingViewHolder {
        private TextView nameView;
        private ImageView imageView;
        private LinearLayout backLayout;

        public DeviceSettingViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.device_setting_item_DeviceName);
            imageView = (ImageView) view.findViewById(R.id.device_setting_item_Image);
            backLayout = (LinearLayout) view.findViewById(R.id.device_setting_item_back);
        }
    }
}
