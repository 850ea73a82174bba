/*
 * Binds SelectItem entries to trouble-code rows. Each row has four text lines, an enter arrow or a
 * selection marker, and a clock and a triangle icon. setItems supplies the list and triggers a
 * rebind. getView reuses rows through a ViewHolder in the view tag, maps content, title, show and
 * unit onto the four text views, and picks the marker from getValue. In day mode, read once in the
 * constructor, it also swaps the marker, clock and triangle drawables and restyles the text
 * through ThemeManager.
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

public class TroubleCodeDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SelectItem> items;
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public TroubleCodeDetailAdapter(Context context) {
		whiteMode = false;
		this.context = context;
		// Fixed for the adapter's lifetime, which is why rows never need switching back to the
		// other style.
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	public void setItems(ArrayList<SelectItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires setItems beforehand, because the count reads the list directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id, so ids are not stable across list replacement.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.troublecoderecording, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeText.setText(items.get(position).getContent());
		holder.codeText.setText(items.get(position).getTitle());
		holder.fixedText.setText(items.get(position).getShow());
		holder.otherText.setText(items.get(position).getUnit());
		// equals on getValue's result throws if it is null. "1" shows the enter arrow alone, while
		// "2" and "3" hide it and show the marker in its unselected or selected drawable for the
		// current mode.
		if (items.get(position).getValue().equals("1")) {// 无
			holder.enterIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setVisibility(View.GONE);
		} else if (items.get(position).getValue().equals("2")) {// 未选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);// 未选中
			if (whiteMode) {// 白天模式
				holder.pidIcon
						.setImageResource(R.drawable.pidnotselect_whitemode);
			} else {
				holder.pidIcon.setImageResource(R.drawable.pidnotselect);
			}
		} else if (items.get(position).getValue().equals("3")) {// 选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			if (whiteMode) {// 白天模式
				holder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
			} else {
				holder.pidIcon.setImageResource(R.drawable.pidselect);
			}
		}
		// The clock and triangle icons are only replaced in day mode; otherwise they keep the
		// layout's drawables. This stays consistent because the mode never changes for this
		// adapter.
		if (whiteMode) {// 白天模式
			themeManager.applyBackground(holder.mainLayout, context);
			themeManager.applyTextStyle(holder.timeText, 1);
			themeManager.applyTextStyle(holder.codeText, 1);
			themeManager.applyTextStyle(holder.fixedText, 1);
			themeManager.applyTextStyle(holder.otherText, 1);
			holder.clockIcon.setImageResource(R.drawable.diagnoictroublecoderecoretime_whitemode);
			holder.triangleIcon
					.setImageResource(R.drawable.diagnoic_diagnoic_dialogtwo_whitemode);
		}
		return convertView;
	}

	/**
	 * Caches the nine widgets of troublecoderecording so each is found once per inflated row.
	 */
	class ViewHolder {

		private TextView timeText;
		private TextView codeText;
		private TextView fixedText;
		private TextView otherText;
		private ImageView pidIcon;
		private ImageView enterIcon;
		private RelativeLayout mainLayout;
		private ImageView clockIcon;
		private ImageView triangleIcon;

		public ViewHolder(View convertView) {
			timeText = (TextView) convertView
					.findViewById(R.id.tv_item_coderecording_time);
			codeText = (TextView) convertView
					.findViewById(R.id.tvdiarecording_codee);
			fixedText = (TextView) convertView
					.findViewById(R.id.tvdiarecording_guding);
			otherText = (TextView) convertView
					.findViewById(R.id.tvdiarecording_other);
			pidIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_coderecord_pid);
			enterIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_coderecord_enter);
			mainLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainback);
			clockIcon = (ImageView) convertView.findViewById(R.id.ivclock);
			triangleIcon = (ImageView) convertView
					.findViewById(R.id.ivyellowtrangle);
		}

	}

}
