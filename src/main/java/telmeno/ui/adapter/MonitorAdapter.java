/*
 * Binds BeanMonitorsOTwo entries to list rows that show one text line plus either an enter arrow
 * or a selection marker. setItems replaces the list and triggers a rebind. getView reuses rows
 * through a ViewHolder stored in the view tag and picks the marker from getIsTrue. It uses
 * day-mode drawables and ThemeManager styling when the flag read in the constructor is set.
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
import telmeno.dal.BeanMonitorsOTwo;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BeanMonitorsOTwo> items;
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public MonitorAdapter(Context context) {
		whiteMode = false;
		this.context = context;
		// Read once here, so rows keep this mode for the adapter's lifetime and never need
		// switching back.
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	public void setItems(ArrayList<BeanMonitorsOTwo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Needs setItems to have run first, because the list is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and change meaning whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_diagnostic_code_recording, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeText.setText(items.get(position).getMin());
		// equals is called on getIsTrue's result, so a null value throws. "1" shows only the enter
		// arrow, while "2" and "3" show only the marker in its unselected or selected form.
		if (items.get(position).getIsTrue().equals("1")) {// 无
			holder.enterIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setVisibility(View.GONE);
		} else if (items.get(position).getIsTrue().equals("2")) {// 未选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);// 未选中
			if (whiteMode) {// 白天模式
				holder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
			} else {
				holder.pidIcon.setImageResource(R.drawable.pidnotselect);
			}
		} else if (items.get(position).getIsTrue().equals("3")) {// 选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			if (whiteMode) {// 白天模式
				holder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
			} else {
				holder.pidIcon.setImageResource(R.drawable.pidselect);
			}
		}
		// Only timeText and the row background are restyled here; the marker drawable was already
		// chosen by mode above.
		if (whiteMode) {// 白天模式
			themeManager.applyBackground(holder.mainLayout, context);
			themeManager.applyTextStyle(holder.timeText, 1);
		}
		return convertView;
	}

	/**
	 * Holds the four widgets found in item_diagnostic_code_recording so the lookups happen once
	 * per inflated row.
	 */
	class ViewHolder {

		private TextView timeText;
		private ImageView pidIcon;
		private ImageView enterIcon;
		private RelativeLayout mainLayout;

		public ViewHolder(View convertView) {
			timeText = (TextView) convertView.findViewById(R.id.tv_item_coderecording_time);
			pidIcon = (ImageView) convertView.findViewById(R.id.iv_item_coderecording_pid);
			enterIcon = (ImageView) convertView.findViewById(R.id.iv_item_coderecording_enter);
			mainLayout = (RelativeLayout) convertView.findViewById(R.id.mianback);
		}

	}

}
