/*
 * Feeds an AdapterView one row per AdvancedAllVehicleInfoBean.Data entry and shows that entry's
 * PID name. The caller passes the list to setItems, which triggers a redraw. getView inflates
 * common_allinfovahicle_item only when no row can be reused, keeps its views in an
 * AllVehicleInfoHolder stored as the view tag, and fills the text. The whiteMode flag and the
 * ThemeManager are both fixed in the constructor, and they decide whether each row gets theme text
 * color and background.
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

import com.telmeno.dal.AdvancedAllVehicleInfoBean;
import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class AllVehicleInfoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<AdvancedAllVehicleInfoBean.Data> items;
	
	private boolean whiteMode=false; 
	private ThemeManager themer; 
	
	
	public AllVehicleInfoAdapter(Context context){
		this.context=context;
		
		// The value is read only once, so a later change to this UnitSettings value reaches only
		// adapters created after that change.
		this.whiteMode = UnitSettings.isFeatureDisabled(this.context); 
		
		themer = ThemeManager.getInstance(); 
		
	}
	
	public void setItems(ArrayList<AdvancedAllVehicleInfoBean.Data> items){
		this.items=items;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// items stays null until setItems runs, so setItems has to be called before the list asks
		// for a count.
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
		AllVehicleInfoHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.common_allinfovahicle_item, parent,false);
			holder=new AllVehicleInfoHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(AllVehicleInfoHolder)convertView.getTag();
		}
		holder.deviceNameText.setText(items.get(position).getPidName());
		
		if(whiteMode) {
			themer.applyTextColor(holder.deviceNameText, 1);
			themer.applyBackground(holder.backLayout, context);
		}
		
		return convertView;
	}

	class AllVehicleInfoHolder{
		private TextView deviceNameText;
		private RelativeLayout backLayout;
		
		public AllVehicleInfoHolder(View view){
			deviceNameText=(TextView)view.findViewById(R.id.device_setting_item_DeviceName);
			backLayout = (RelativeLayout) view.findViewById(R.id.device_setting_item_back);
		}
	}
}
