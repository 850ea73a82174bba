/*
 * Shows BeanUserBtName entries as single-line rows holding the name from getUesrInputName.
 * setItems supplies the list and triggers a rebind. getView reuses rows through a ViewHolder in
 * the view tag. When the day-mode flag read in the constructor is set, it restyles the text and
 * background through ThemeManager.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanUserBtName;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private ArrayList<BeanUserBtName> names;
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public UserNameAdapter(Context context) {
		whiteMode = false;
		this.context = context;
		// Read once here, so a change to the setting only affects adapters created afterwards.
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	public void setItems(ArrayList<BeanUserBtName> names) {
		this.names = names;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires setItems first, because the count reads names directly.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_usernameinput, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		holder.nameText.setText("" + names.get(position).getUesrInputName());
		// Restyling is only applied in day mode, and the mode is fixed for this adapter, so reused
		// rows never need resetting.
		if (whiteMode) {// 白天模式
			themeManager.applyTextStyle(holder.nameText, 1);
			themeManager.applyBackground(holder.mainLayout, context);
		}
		return convertView;
	}

	class ViewHolder {

		private TextView nameText;
		private RelativeLayout mainLayout;

		public ViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.tvcommunwhiteone);
			mainLayout=(RelativeLayout) convertView.findViewById(R.id.mainback);
		}

	}

}
