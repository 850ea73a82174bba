/*
 * Shows paired Bluetooth devices in a list using a row layout with a separate connect label. Each
 * row is labelled with the user's saved name for the device's address, or else with the device
 * name followed by its ID. The constructor loads the saved names and the theme flag. setDevices
 * supplies the rows and reloads the names. getView binds each row through a view holder kept in
 * the row's tag. setDevices must run first, because getCount reads the device list directly.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanUserBtName;
import telmeno.dal.Device;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class ChinaBondedDeviceAdapter extends BaseAdapter {
    /**
     * Saved names, matched to devices by Bluetooth address. They are refreshed only here in the
     * constructor and in setDevices.
     */
    private ArrayList<BeanUserBtName> userNames;

    private ArrayList<Device> devices;
    /**
     * Stored here, but getView never reads it.
     */
    private int mode;

    private Context context;
    private ThemeManager themeManager;
    private boolean whiteMode = false;

    public ChinaBondedDeviceAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        // ThemeManager is fetched only when the flag is set. Every use in getView sits behind the
        // same flag, so themeManager is never read while it is null.
        if (whiteMode)  {
            themeManager = ThemeManager.getInstance();
        }

        userNames = HomeManager.getInstance().getBtNames(this.context);
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;

        // The names are reloaded before the redraw, so a name saved since construction appears in
        // the new rows.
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
        ChinaBondedDeviceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.obd_chinabondedevice_item, parent, false);
            holder = new ChinaBondedDeviceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChinaBondedDeviceViewHolder) convertView.getTag();
        }
        String savedName="";
        boolean isFindName = false;
        // The first saved entry whose address equals the device ID supplies the label; later
        // duplicates are skipped. Without a match, a device named Scanner with ID X1 reads
        // "Scanner X1".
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

        // The connect label gets text style 1 and then the accent theme, in that order. The remain
        // layout and the name text are restyled on every bind.
        if (whiteMode) {
            themeManager.applyBackgroundTheme(holder.remainLayout, context);
            themeManager.applyTextTheme(holder.nameView,1);
            themeManager.applyTextTheme(holder.connectView,1);
            themeManager.applyAccentTheme(holder.connectView);
        }
        return convertView;
    }

    class ChinaBondedDeviceViewHolder {
        private TextView nameView;
        private RelativeLayout remainLayout;
        private TextView connectView;

        public ChinaBondedDeviceViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.obd_boundelvitem_tvshow);
            remainLayout = (RelativeLayout) view.findViewById(R.id.obd_boundelvitem_remain);
            connectView = (TextView) view.findViewById(R.id.obd_boundelvitem_tvconnect);
        }
    }
}
