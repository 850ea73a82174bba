/*
 * Lists SelectItem entries as title and value pairs in the common_freeze_item row layout. setItems
 * installs the list and refreshes the view. getView recycles rows through a FreezeFrameHolder
 * stored as the view tag and formats every value through UnitSettings.formatValueByName, keyed by
 * the trimmed title. When the whiteMode flag read at construction is set, ThemeManager recolors
 * both text views.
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

public class FreezeFrameAdapter extends BaseAdapter{

	private DecimalFormatMyUseNoDouHao formatter;
	private Context context;
	private ArrayList<SelectItem> items;
	
	private PidTool pidTool;
	
	private boolean whiteMode = false; 
	private ThemeManager themer; 
	
	public FreezeFrameAdapter(Context context){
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
		// The row position doubles as the id, so ids do not stay stable once setItems replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreezeFrameHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.common_freeze_item, parent,false);
			holder=new FreezeFrameHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(FreezeFrameHolder)convertView.getTag();
		}
		String itemTitle=items.get(position).getTitle().trim();
		String itemValue=items.get(position).getShow().trim();
		
		holder.titleText.setText(itemTitle);
		// The title, not the item number, picks the formatting here, so two items with the same
		// title are formatted the same way whatever their PID.
		holder.itemText.setText(UnitSettings.formatValueByName(context, itemTitle, itemValue));
		
		if(whiteMode) {
			themer.applyTextColor(holder.titleText, 1);
			themer.applyTextColor(holder.itemText, 1);
		}
		
		return convertView;
	}

	class FreezeFrameHolder{
		private TextView titleText,itemText;
		
		
		public FreezeFrameHolder(View view)
		{
			titleText=(TextView)view.findViewById(R.id.common_freeze_item_tvtitle);
			itemText=(TextView)view.findViewById(R.id.common_freeze_item_tvitem);
			
		}
	}
}
