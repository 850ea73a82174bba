/*
 * Supplies rows to an AdapterView, one per update entry, each showing a type label, version,
 * description and whether a newer version exists. The caller passes the installed version names at
 * construction and the entries later through setData, which refreshes the list. getView compares
 * each entry's version name with the installed name at the same index. Rows are recycled through a
 * view holder kept in each row's tag.
 */
package com.telmeno.obdmate.settings.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

import telmeno.dal.BeanSettingUpdate;

public class AdapterFirmwareUpdate extends BaseAdapter {

    private Context mContext;
    private ArrayList<BeanSettingUpdate> data;
    /**
     * Indexed in parallel with data: entry i is compared with row i, so this list needs at least
     * as many entries as data.
     */
    private ArrayList<String> verNames;

    public AdapterFirmwareUpdate(Context context, ArrayList<String> versionName) {
        mContext = context;
        verNames = versionName;
    }

    /**
     * Stores the list as given, with no copy, then asks attached views to redraw.
     */
    public void setData(ArrayList<BeanSettingUpdate> updateList) {
        data = updateList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setData has to run before the adapter is attached, since the count is read straight from
        // data.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirmwareViewHolder firmwareViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_update, parent, false);
            firmwareViewHolder = new FirmwareViewHolder(convertView);
            convertView.setTag(firmwareViewHolder);
        } else {
            firmwareViewHolder = (FirmwareViewHolder) convertView.getTag();
        }
        // A null currentVersion makes the string switch throw NullPointerException. A value
        // outside "0" to "4" leaves typeText untouched, which on a recycled row means the previous
        // row's text.
        switch (data.get(position).getCurrentVersion()) {
            case "0":
                firmwareViewHolder.typeText.setText("Ios");
                break;
            case "1":
                firmwareViewHolder.typeText.setText("APP");
                break;
            case "2":
                firmwareViewHolder.typeText.setText("");
                break;
            case "3":
                firmwareViewHolder.typeText.setText("");
                break;
            case "4":
                firmwareViewHolder.typeText.setText("");
                break;
        }
        firmwareViewHolder.versionText.setText(data.get(position).getVersionName());
        firmwareViewHolder.descriptionText.setText(data.get(position).getDescription());
        // Example: with installed names ["1.0", "2.1"] and row 1 at "2.2", the names differ, so
        // the row says an update exists and shows the hint. Both branches set visibility because a
        // recycled row may carry the other state.
        if (!verNames.get(position).equals(data.get(position).getVersionName())) {
            firmwareViewHolder.statusText.setText(mContext.getResources().getString(R.string.foundthatthenewversioncanbeupdated));
            firmwareViewHolder.updateHintText.setVisibility(View.VISIBLE);
        } else {
            firmwareViewHolder.statusText.setText(mContext.getResources().getString(R.string.currentlythelatestversion));
            firmwareViewHolder.updateHintText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the five text views found once per inflated row, so recycled rows skip findViewById.
     */
    class FirmwareViewHolder {
        private TextView statusText, updateHintText, versionText, descriptionText, typeText;

        public FirmwareViewHolder(View view) {
            statusText = (TextView) view.findViewById(R.id.tvitem_settingupdate_oneshow);
            updateHintText = (TextView) view.findViewById(R.id.tvitem_settingupdate_oneupdate);
            versionText = (TextView) view.findViewById(R.id.tvitem_settingupdate_two);
            descriptionText = (TextView) view.findViewById(R.id.tvitem_settingupdate_three);
            typeText = (TextView) view.findViewById(R.id.tvitem_settingupdate_four);
        }
    }
}
