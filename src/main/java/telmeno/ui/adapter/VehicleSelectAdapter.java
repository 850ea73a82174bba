/*
 * Lists vehicles as SelectItem entries, with the title as the name, the show text as an
 * identifier, and one row marked as chosen. selectExclusive sets the selection flags in the shared
 * items and refreshes. getView reads the flags back to pick the text colors and a select or
 * not-select icon. Colors come from ThemeManager when the whiteMode flag read in the constructor
 * is set, and from color resources otherwise. Rows are recycled through a VehicleSelectHolder
 * stored as the view tag.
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
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class VehicleSelectAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SelectItem> items;
	
	private boolean whiteMode=false; 
	private ThemeManager themer; 
	
	
	public VehicleSelectAdapter(Context context){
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
		// All flags are set anew, so a valid position leaves exactly that item selected: from [on,
		// off], selectExclusive(1) gives [off, on]. A position outside the list clears every flag.
		for (int i = 0; i < items.size(); i++) {
			if (position==i) {
				items.get(i).setSelect(true);
			}else {
				items.get(i).setSelect(false);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleSelectHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.common_selectvehilce_item, parent,false);
			holder=new VehicleSelectHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(VehicleSelectHolder)convertView.getTag();
		}
		holder.carNameText.setText(items.get(position).getTitle());
		// After trimming, the literal "unknow" is replaced by the localized R.string.unknow text.
		// Any other value is shown untrimmed.
		if(items.get(position).getShow().trim().equals("unknow"))
		{
		holder.carVinText.setText(context.getResources().getString(R.string.unknow));
		}
		else
		{
			holder.carVinText.setText(items.get(position).getShow());	
		}
		// Colors and icon are set on both paths, because a recycled row keeps whatever the
		// previous item left. The selected row shows its name in cmPrimary, or in style 0 under
		// whiteMode. Unselected rows use one color for both texts.
		if (items.get(position).isSelect()) {
			if(whiteMode)
			{
				themer.applyTextColor(holder.carNameText, 0);
			
				themer.applyTextColor(holder.carVinText, 1);
			}	
			else
			{
				holder.carNameText.setTextColor(context.getResources().getColor(R.color.cmPrimary));
				holder.carVinText.setTextColor(context.getResources().getColor(R.color.cmTextColor));
			}
			
			if(whiteMode)
			{
				holder.selectIcon.setImageResource(R.drawable.pidselect_whitemode);
			}
			else
			{
				holder.selectIcon.setImageResource(R.drawable.pidselect);
			}
			
		}else {
			if(whiteMode)
			{
				themer.applyTextColor(holder.carNameText, 1);
				themer.applyTextColor(holder.carVinText, 1);
			}
			else
			{
				holder.carNameText.setTextColor(context.getResources().getColor(R.color.newtextcolor));
				holder.carVinText.setTextColor(context.getResources().getColor(R.color.newtextcolor));
			}
			
			if(whiteMode)
			{
				holder.selectIcon.setImageResource(R.drawable.pidnotselect_whitemode);
			}
			else
			{
				holder.selectIcon.setImageResource(R.drawable.pidnotselect);
			}
			
			
		}
		return convertView;
	}

	class VehicleSelectHolder{
		
		private TextView carNameText,carVinText;
		private ImageView selectIcon;
		
		public VehicleSelectHolder(View view){
			carNameText=(TextView)view.findViewById(R.id.tv_selectvehicle_item_carname);
			carVinText=(TextView)view.findViewById(R.id.tv_selectvehicle_item_carvin);
			selectIcon=(ImageView)view.findViewById(R.id.iv_selectvehicle_item_select);
		}
	}
}
