/*
 * Lists chosen PIDs in the item_realtimepidvalue layout, each row with a long name, a title and a
 * unit. setItems installs the SelectItem list and refreshes. getView reuses rows through a
 * RealtimePidHolder stored as the view tag and looks up the long name in PidTool by the item's PID
 * number. A more icon appears only for items whose show state is positive. When the whiteMode flag
 * read in the constructor is set, ThemeManager restyles the background and the three texts.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class SelectedPidAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SelectItem> items;
	
	private boolean whiteMode=false; 
	private ThemeManager themer; 
	
	public SelectedPidAdapter(Context context){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RealtimePidHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_realtimepidvalue, parent,false);
			holder=new RealtimePidHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(RealtimePidHolder)convertView.getTag();
		}
		holder.longNameText.setText(PidTool.getOutInstance().getLongNameByPid(items.get(position).getItem()));
		holder.titleText.setText(items.get(position).getTitle());
		
		holder.unitText.setText(items.get(position).getUnit());
		
		// Both branches set the visibility, because a recycled row would otherwise keep the icon
		// of an earlier item. A show state of 0 or below hides the icon.
		if (items.get(position).getShowState()>0) {
			holder.moreIcon.setVisibility(View.VISIBLE);
		}else {
			holder.moreIcon.setVisibility(View.GONE);
		}
		
		if(whiteMode)
		{
			themer.applyBackground(holder.mainBack, context);
			themer.applyTextColor(holder.longNameText, 1); 
			// The unit and title use style 0 and the long name uses style 1, the same split as in
			// the diagnostic PID rows.
			themer.applyTextColor(holder.unitText, 0); 
			themer.applyTextColor(holder.titleText, 0); 
		}
		
		
		return convertView;
	}

	class RealtimePidHolder{
		private TextView titleText,unitText,longNameText;
		private View mainBack;
		private ImageView moreIcon;
		
		public RealtimePidHolder(View view){
			titleText=(TextView)view.findViewById(R.id.tv_diagnostic_readiness_common);
			unitText=(TextView)view.findViewById(R.id.tv_diapid_units);
			longNameText=(TextView)view.findViewById(R.id.tv_diapid_longname);
			
			mainBack = view.findViewById(R.id.mainback); 
			
			moreIcon=(ImageView)view.findViewById(R.id.iv_report_moreone);
		}
	}
}
