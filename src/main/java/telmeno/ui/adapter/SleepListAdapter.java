/*
 * Shows a single-choice list of SelectItem titles in the setting_devicesleep_item layout, with a
 * marker icon next to the selected entry. selectExclusive rewrites the selection flags in the
 * shared items and refreshes. getView reads the flags back to show or hide the icon. Rows are
 * recycled through a DeviceSleepHolder stored as the view tag. The whiteMode flag set in the
 * constructor decides whether ThemeManager restyles the background and the text.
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

public class SleepListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SelectItem> items;
	
	private boolean whiteMode = false; 
	private ThemeManager themer; 
	
	public SleepListAdapter(Context context){
		this.context=context;
		this.whiteMode = UnitSettings.isFeatureDisabled(this.context);
		
		themer = ThemeManager.getInstance(); 
	}
	
	public void setItems(ArrayList<SelectItem> items){
		this.items=items;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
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

	public void selectExclusive(int position){
		// Every item is rewritten, so a valid position leaves exactly one item selected: from [on,
		// off, off], selectExclusive(1) gives [off, on, off]. A position outside the list clears
		// every flag without throwing.
		for (int i = 0; i < items.size(); i++) {
			if (i==position) {
				items.get(i).setSelect(true);
			}else {
				items.get(i).setSelect(false);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceSleepHolder holder=null;
		
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.setting_devicesleep_item, parent,false);
			holder=new DeviceSleepHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(DeviceSleepHolder)convertView.getTag();
		}
		holder.timeText.setText(items.get(position).getTitle());
		// Both branches set the visibility, since a recycled row may still show the icon of a
		// previously selected item.
		if (items.get(position).isSelect()) {
			holder.icon.setVisibility(View.VISIBLE);
		}else {
			holder.icon.setVisibility(View.GONE);
		}
		
		if(whiteMode)
		{
			themer.applyBackground(holder.mainBack, context);
			themer.applyTextColor(holder.timeText, 1); 
		}
		
		return convertView;
	}

	class DeviceSleepHolder{
		private TextView timeText;
		private ImageView icon;
		
		private RelativeLayout mainBack;
		
		public DeviceSleepHolder(View view){
			timeText=(TextView)view.findViewById(R.id.setting_devicesleep_tvtime);
			icon=(ImageView)view.findViewById(R.id.setting_devicesleep_iv);
			
			mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
		}
	}
}
