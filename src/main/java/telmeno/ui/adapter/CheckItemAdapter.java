/*
 * Binds a list of SelectItem rows to a list view. Each row shows a pass or not-pass icon, two text
 * lines, and either an enter arrow or a selection marker. The caller hands in the list through
 * setItems, which triggers a rebind. getView then inflates or reuses a row, looks up its widgets
 * once through a ViewHolder kept in the view's tag, and fills them from the item at that position.
 * The day-mode flag is read once in the constructor and decides both the marker drawables and
 * whether ThemeManager restyles the row.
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

public class CheckItemAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private ArrayList<SelectItem> items; // 数据集合
	/**
	 * Read once at construction, so a later change to the setting only shows in a newly created
	 * adapter.
	 */
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public CheckItemAdapter(Context context) {
		whiteMode=false;
		this.context = context;
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	/**
	 * Keeps the caller's list by reference, so later edits to it only show after the next
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList<SelectItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setItems must run before the adapter is attached to a list view, because the count is
		// read straight from the list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when setItems swaps in a different
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse. Otherwise its tag holds the
		// ViewHolder set when it was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chinacheck_lvitemshow, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A getItem of 0 selects the pass icon; every other value, negative ones included, selects
		// the not-pass icon.
		if (items.get(position).getItem() == 0) {
			holder.resultIcon.setImageResource(R.drawable.main_pagecheck_pass);
		} else {
			holder.resultIcon
					.setImageResource(R.drawable.main_pagecheck_notpass);
		}
		holder.vinText.setText(items.get(position).getTitle());
		holder.timeText.setText(items.get(position).getShow());
		// equals is called on getValue's result, so a null value throws here. "1" shows only the
		// enter arrow, while "2" and "3" hide it and show the marker.
		if (items.get(position).getValue().equals("1")) {// 无
			holder.enterIcon.setVisibility(View.VISIBLE);
			holder.pidIcon.setVisibility(View.GONE);
		} else if (items.get(position).getValue().equals("2")) {// 未选中
			holder.enterIcon.setVisibility(View.GONE);
			holder.pidIcon.setVisibility(View.VISIBLE);
			if (whiteMode) {// 白天模式
				holder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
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
		// Restyling only happens in day mode. Because the flag never changes for this adapter,
		// every reused row was styled the same way and no reset branch is needed.
		if (whiteMode) {// 白天模式
			themeManager.applyBackground(holder.mainLayout, context);
			themeManager.applyTextStyle(holder.vinText, 1);
			themeManager.applyTextStyle(holder.timeText, 1);
		}
		return convertView;
	}

	/**
	 * Caches the row's widgets so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		private ImageView resultIcon;// 检测结果图标
		private TextView vinText; // 车架号文本
		private TextView timeText; // 时间
		private ImageView pidIcon;
		private ImageView enterIcon;
		private RelativeLayout mainLayout;

		public ViewHolder(View convertView) {
			pidIcon=(ImageView) convertView.findViewById(R.id.iv_item_coderecord_pid);
			enterIcon=(ImageView) convertView.findViewById(R.id.iv_item_coderecord_enter);
			resultIcon=(ImageView) convertView.findViewById(R.id.report_showiv);
			vinText=(TextView) convertView.findViewById(R.id.report_vintv);
			timeText=(TextView) convertView.findViewById(R.id.report_timetv);
			mainLayout=(RelativeLayout) convertView.findViewById(R.id.report_mainback);
		}

	}

}
