/*
 * Shows SelectItem entries as pairs of a trimmed title and its value text, using the
 * common_freeze_item row layout. setItems swaps in the list and refreshes. getView reuses rows
 * through a FreezeFrameValueHolder kept as the view tag and passes each value through UnitSettings
 * for formatting. Each row picks the PID-based or the name-based formatter from its item number.
 * The whiteMode flag, fixed at construction, decides whether ThemeManager recolors both texts.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class FreemcodeDetailAdapter extends BaseAdapter{

	private DecimalFormatMyUseNoDouHao formatter;
	private Context context;
	private ArrayList<SelectItem> items;
	
	private PidTool pidTool;
	
	private boolean whiteMode = false; 
	private ThemeManager themer; 
	
	public FreemcodeDetailAdapter(Context context){
		formatter = new DecimalFormatMyUseNoDouHao("0.00");
		this.context=context;
		pidTool=PidTool.getOutInstance();
		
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
		FreezeFrameValueHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.common_freeze_item, parent,false);
			holder=new FreezeFrameValueHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(FreezeFrameValueHolder)convertView.getTag();
		}
		// getTitle and getShow are both trimmed, so neither may return null. The trimmed title is
		// also the key that formatValueByName looks up.
		String itemTitle=items.get(position).getTitle().trim();
		String itemValue=items.get(position).getShow().trim();
		
		holder.titleText.setText(itemTitle);
		
		// a known PID number formats the value by PID, otherwise by its title
		if (items.get(position).getItem()!=0) {
			holder.itemText.setText(UnitSettings.formatValueByPid(context, items.get(position).getItem(), itemValue));
		}else {
			holder.itemText.setText(UnitSettings.formatValueByName(context, itemTitle, itemValue));
		}
		
		// Theming runs only when whiteMode is on. The flag never changes after construction, so
		// recycled rows from this adapter are always styled the same way.
		if(whiteMode)
		{
			themer.applyTextColor(holder.itemText, 1);
			themer.applyTextColor(holder.titleText, 1);
		}
		
		return convertView;
	}

	class FreezeFrameValueHolder{
		private TextView titleText,itemText;
		
		
		public FreezeFrameValueHolder(View view)
		{
			titleText=(TextView)view.findViewById(R.id.common_freeze_item_tvtitle);
			itemText=(TextView)view.findViewById(R.id.common_freeze_item_tvitem);
			
		}
	}
}
