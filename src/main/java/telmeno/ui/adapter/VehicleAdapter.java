/*
 * Lists BeanVehicle entries as rows with the car name and a marker text shown only for the current
 * car. setItems supplies the list and triggers a rebind. getView reuses rows through a ViewHolder
 * held in the view tag. In day mode, read once in the constructor, it restyles the background and
 * both texts through ThemeManager.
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
import telmeno.dal.BeanVehicle;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class VehicleAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private ArrayList<BeanVehicle> vehicles;
	private boolean whiteMode;// 是否是白天模式
	private ThemeManager themeManager;

	public VehicleAdapter(Context context) {
		whiteMode = false;
		this.context = context;
		whiteMode = UnitSettings.isFeatureDisabled(context);
		themeManager = ThemeManager.getInstance();
	}

	public void setItems(ArrayList<BeanVehicle> vehicles) {
		this.vehicles = vehicles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setItems must have run first, because the count reads the list directly.
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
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
					R.layout.main_china_vehicle_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is shown with a trailing space appended, and a null name shows as "null ".
		holder.nameText.setText(vehicles.get(position).getCarName() + " ");
		// Both branches set visibility because a reused row may still show the marker from another
		// vehicle.
		if (vehicles.get(position).getCurrentCar()) {
			holder.currentText.setVisibility(View.VISIBLE);
		} else {
			holder.currentText.setVisibility(View.GONE);
		}
		if (whiteMode) {// 白天模式
			themeManager.applyBackground(holder.mainLayout, context);
			themeManager.applyTextStyle(holder.nameText, 1);
			// The marker text gets style 0 while the name gets style 1, so the two differ in day
			// mode.
			themeManager.applyTextStyle(holder.currentText, 0);
		}
		return convertView;
	}

	class ViewHolder {

		private TextView nameText;
		private TextView currentText;
		private RelativeLayout mainLayout;

		public ViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.china_vehicle_item_tvname);
			currentText = (TextView) convertView.findViewById(R.id.china_vehicle_item_tvnow);
			mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainback);
		}

	}

}
