/*
 * Shows paired Bluetooth devices in a list, labelling each row with the name the user saved for
 * that device's address, or else with the device name followed by its ID. The constructor loads
 * the saved names and the theme flag. setDevices supplies the rows and reloads the names. getView
 * binds each row through a view holder cached in the row's tag. setDevices must run before the
 * list asks for rows, because the device list starts out null.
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
import telmeno.dal.Device;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class BondedDeviceAdapter extends BaseAdapter {
    /**
     * Saved names, matched to devices by Bluetooth address. getView reads this list on every bind,
     * so it changes only when the constructor or setDevices fetches it from HomeManager.
     */
    private ArrayList<BeanUserBtName> userNames;

    private ArrayList<Device> devices;

    /**
     * Only the value 2 has an effect: getView then sets each row's divider line to the text
     * colour.
     */
    private int mode;

    private Context context;
    private ThemeManager themeManager;
    private boolean whiteMode = false;

    public BondedDeviceAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // Read once here, so a later change to this setting reaches only adapters built
        // afterwards.
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();

        userNames = HomeManager.getInstance().getBtNames(this.context);
    }

    public void setDevices(ArrayList<Device> devices) {
        // The saved names are fetched again here, so renames made since construction appear in the
        // redrawn rows.
        this.devices = devices;

        userNames = HomeManager.getInstance().getBtNames(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BondedDeviceViewHolder holder;
        // A recycled row already holds its view holder in the tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.obd_bondedevice_item, parent, false);
            holder = new BondedDeviceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BondedDeviceViewHolder) convertView.getTag();
        }
        String savedName="";
        boolean isFindName = false;
        // This is a linear scan for the first saved entry whose address equals the device ID.
        // Because of the break, a later entry with the same address is ignored. For example, a
        // device named Scanner with ID X1 and no saved entry is shown as "Scanner X1".
        for (int n=0;n<userNames.size();n++) {
            if (devices.get(position).getDeviceId().equals(userNames.get(n).getSaveBtAddress())) {
                savedName += userNames.get(n).getUesrInputName();
                isFindName = true;
                break;
            }
        }
        if (isFindName) {
            holder.nameView.setText(savedName);
        }else {
            {

                holder.nameView.setText(devices.get(position).getName() + " " + devices.get(position).getDeviceId());
            }
        }

        if (mode == 2) {
            holder.lineView.setImageResource(R.color.cmTextColor);
        }

        // The background, the name text (style 1) and the line icon are restyled on every bind
        // whenever the flag is set.
        if (whiteMode) {
            themeManager.applyBackgroundTheme(holder.backLayout, context);
            themeManager.applyTextTheme(holder.nameView,1);
            themeManager.applyIconTheme(holder.lineView);
        }
        return convertView;
    }

    class BondedDeviceViewHolder {
        private TextView nameView;
        private ImageView lineView;
        private LinearLayout backLayout;

        public BondedDeviceViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.obd_boundelvitem_tvshow);
            lineView = (ImageView) view.findViewById(R.id.obd_boundelvitem_ivline);
            backLayout = (LinearLayout) view.findViewById(R.id.obd_boundelvitem_linmainback);
        }
    }
}
