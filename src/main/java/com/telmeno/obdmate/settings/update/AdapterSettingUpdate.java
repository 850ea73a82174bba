/*
 * Supplies update rows like the firmware adapter, but judges status two ways: row 0 against its
 * own entry, and every later row by one combined check on a second list. The constructor takes
 * installed version names, and setData takes the displayed entries plus that second list and
 * refreshes the view. getView reads all three lists for each row, and a view holder in each row's
 * tag avoids repeated lookups on recycled rows.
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

public class AdapterSettingUpdate extends BaseAdapter {

	private Context mContext;
	private ArrayList<BeanSettingUpdate> data;
	/**
	 * Used only for the shared status of rows after the first and never displayed.
	 */
	private ArrayList<BeanSettingUpdate> dataReal;
	/**
	 * Index 0 is compared with the first row, and indexes 1 to 3 with dataReal.
	 */
	private ArrayList<String> verNames;

	public AdapterSettingUpdate(Context context, ArrayList<String> versionName) {
		mContext = context;
		verNames = versionName;
	}

	/**
	 * The second list, realData, is read at indexes 1 to 3. Once data has more than one
	 * row, both it and verNames need at least four entries.
	 */
	public void setData(ArrayList<BeanSettingUpdate> updateList, ArrayList<BeanSettingUpdate> realData) {
		data = updateList;
		dataReal = realData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads data directly, so setData must be called before the adapter is attached.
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
		SettingViewHolder settingViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_update, parent, false);
			settingViewHolder = new SettingViewHolder(convertView);
			convertView.setTag(settingViewHolder);
		} else {
			settingViewHolder = (SettingViewHolder) convertView.getTag();
		}
		// "2" shows the firmware string resource and "3" and "4" a single space. A null value
		// throws NullPointerException from the string switch, and any other value leaves a
		// recycled row's previous text.
		switch (data.get(position).getCurrentVersion()) {
		   case "0":
			   settingViewHolder.typeText.setText("Ios");
			   break;
		   case "1":
			   settingViewHolder.typeText.setText("APP");
			   break;
		   case "2":
			   settingViewHolder.typeText.setText(mContext.getResources().getString(R.string.firmware));
			   break;
		   case "3":
			   settingViewHolder.typeText.setText(" ");
			   break;
		   case "4":
			   settingViewHolder.typeText.setText(" ");
			   break;
		}
		settingViewHolder.versionText.setText(data.get(position).getVersionName());
		settingViewHolder.descriptionText.setText(data.get(position).getDescription());
		// Only the first row compares against verNames at its own index.
		if (position == 0) {
			if (!verNames.get(position).equals(data.get(position).getVersionName())) {
				settingViewHolder.statusText.setText(mContext.getResources().getString(R.string.foundthatthenewversioncanbeupdated));
				settingViewHolder.updateHintText.setVisibility(View.VISIBLE);
			} else {
				settingViewHolder.statusText.setText(mContext.getResources().getString(R.string.currentlythelatestversion));
				settingViewHolder.updateHintText.setVisibility(View.GONE);
			}
		} else {
			// All other rows share one status: up to date only if entries 1 to 3 all match
			if (verNames.get(1).equals(dataReal.get(1).getVersionName()) && verNames.get(2).equals(dataReal.get(2).getVersionName())
					&& verNames.get(3).equals(dataReal.get(3).getVersionName())) {
				settingViewHolder.statusText.setText(mContext.getResources().getString(R.string.currentlythelatestversion));
				settingViewHolder.updateHintText.setVisibility(View.GONE);
			} else {
				// Example: with verNames ["1.0", "a1", "b1", "c1"] and dataReal versions "a1",
				// "b1", "c2" at 1 to 3, the last pair differs, so every row after the first lands
				// here, even one whose own entry matches.
				settingViewHolder.statusText.setText(mContext.getResources().getString(R.string.foundthatthenewversioncanbeupdated));
				settingViewHolder.updateHintText.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's five text views so getView can refill a recycled row without searching it
	 * again.
	 */
	class SettingViewHolder {
		private TextView statusText, updateHintText, versionText, descriptionText, typeText;

		public SettingViewHolder(View view) {
			statusText = (TextView) view.findViewById(R.id.tvitem_settingupdate_oneshow);
			updateHintText = (TextView) view.findViewById(R.id.tvitem_settingupdate_oneupdate);
			versionText = (TextView) view.findViewById(R.id.tvitem_settingupdate_two);
			descriptionText = (TextView) view.findViewById(R.id.tvitem_settingupdate_three);
			typeText = (TextView) view.findViewById(R.id.tvitem_settingupdate_four);
		}
	}
	
	
}
