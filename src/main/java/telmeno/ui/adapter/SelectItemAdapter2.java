/*
 * Drives a single-choice list of SelectItem entries, each row a title with a radio button.
 * setItems installs the list. selectExclusive changes the selection flags inside the shared items
 * and refreshes. getView reads those flags back to set the checked state and to pick one of four
 * button drawables, based on the selection and on the whiteMode flag fixed at construction. The
 * selection lives in the items themselves, so the caller's list sees every change.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

/**
 * 单选适配器
 *
 */
public class SelectItemAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<SelectItem> items;
	
	private boolean whiteMode = false; 
	private ThemeManager themer; 
	
	public SelectItemAdapter2(Context context){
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

	/**
	 * 按索引执行单选
	 * @param position
	 */
	public void selectExclusive(int position){
		// Nothing changes when the item is already selected, so any other selected items stay
		// selected: with [A on, B on], selectExclusive(0) leaves both on. From [A on, B off, C
		// off], selectExclusive(2) gives [off, off, on]. A position outside the list throws from
		// items.get.
		if (!items.get(position).isSelect()) {
			items.get(position).setSelect(true);
			for (int i = 0; i < items.size(); i++) 
			{
				if (i!=position) {
					items.get(i).setSelect(false);
				}
			}
		}
		notifyDataSetChanged();//全局刷新
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		PidSelectHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_pid_select, parent,false);
			
			holder=new PidSelectHolder(convertView);
			
			convertView.setTag(holder);
		}else {
			holder=(PidSelectHolder)convertView.getTag();
		}
		holder.titleText.setText(items.get(position).getTitle());
		
		// The checked state and the drawable are set on every call, because a recycled row still
		// carries the state of the previous item.
		holder.radioButton.setChecked(items.get(position).isSelect());
		if (items.get(position).isSelect()) 
		{
			if(whiteMode)
				holder.radioButton.setButtonDrawable(R.drawable.pidselect_whitemode);
			else
				holder.radioButton.setButtonDrawable(R.drawable.pidselect);
		}
		else
		{
			if(whiteMode)
				
				holder.radioButton.setButtonDrawable(R.drawable.pidnotselect_whitemode);
			else
				holder.radioButton.setButtonDrawable(R.drawable.pidnotselect);
		
		}
		
		if(whiteMode) {
			themer.applyBackground(holder.mainBack, context);
			themer.applyTextColor(holder.titleText, 1); 
		}
		
		return convertView;
	}

	class PidSelectHolder{
		private TextView titleText;
		private RadioButton radioButton;
		
		private RelativeLayout mainBack;
		
		public PidSelectHolder(View view){
			titleText=(TextView)view.findViewById(R.id.tv_pidselect_item);
			radioButton=(RadioButton)view.findViewById(R.id.radbtn_pidselect_item);
			
			mainBack = (RelativeLayout) view.findViewById(R.id.mainback);
		}
	}
}
