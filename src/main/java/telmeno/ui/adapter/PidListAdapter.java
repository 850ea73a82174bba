/*
 * Renders diagnostic PID rows, each with a long name, a title, a unit and three value columns fed
 * from getShow, getContent and getValue. setItems installs the SelectItem list and refreshes.
 * getView recycles item_diagnostic_readiness_common rows through a DiagnosticPidHolder stored as
 * the view tag. The long name comes from PidTool by PID number; only when a stored preference is
 * off do two PIDs take their text from string resources instead. A whiteMode flag read once in the
 * constructor decides whether ThemeManager restyles the background and the nine text views of each
 * row.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class PidListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SelectItem> items;
	
	private boolean whiteMode=false; 
	private ThemeManager themer; 
	
	public PidListAdapter(Context context){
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
		DiagnosticPidHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_diagnostic_readiness_common,parent,false);
			holder=new DiagnosticPidHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(DiagnosticPidHolder)convertView.getTag();
		}
		
				// with the stored flag set, every PID shows its long name; otherwise RPM (17) and speed (18) use their own strings
				if ((Boolean) PrefsUtils.getPref(context, "diagnoicPageThreeDBBaseReadAllowPid", false))
				{
					// The preference is read again on every getView call, so a change to it shows
					// up at the next redraw without rebuilding the adapter.
					holder.longNameText.setText(PidTool.getOutInstance().getLongNameByPid(items.get(position).getItem()));
				
				}
				else
				{
					switch (items.get(position).getItem()) {
					case 17:
						holder.longNameText.setText(context.getResources().getString(R.string.diagnoicPageThreeRpm));
						break;
					case 18:
						holder.longNameText.setText(context.getResources().getString(R.string.diagnoicPageThreeVss));
						break;
					default:
						// Any PID other than 17 and 18 uses the same PidTool lookup as the
						// preference branch, so only those two rows differ between the modes.
						holder.longNameText.setText(PidTool.getOutInstance().getLongNameByPid(items.get(position).getItem()));
						
					}
				}
		
		holder.titleText.setText(items.get(position).getTitle());
		
		holder.unitText.setText(items.get(position).getUnit());
		// Concatenating with an empty string turns each value into text whatever type its getter
		// returns. This way a numeric value is never passed to setText as a resource id.
		holder.minText.setText(""+items.get(position).getShow());
		holder.avrText.setText(""+items.get(position).getContent());
		holder.maxText.setText(""+items.get(position).getValue());
		
		
		
		// The title and unit get style 0. The long name, the three values and their labels get
		// style 1.
		if(whiteMode){
			
			themer.applyBackground(holder.mainBack, context); 
			themer.applyTextColor(holder.longNameText, 1); 
			themer.applyTextColor(holder.titleText, 0); 
			themer.applyTextColor(holder.unitText, 0); 
			
			themer.applyTextColor(holder.minLabel, 1); 
			themer.applyTextColor(holder.minText, 1); 
			themer.applyTextColor(holder.avrLabel, 1); 
			themer.applyTextColor(holder.avrText, 1); 
			themer.applyTextColor(holder.maxLabel, 1); 
			themer.applyTextColor(holder.maxText, 1); 
		}
		
		return convertView;
	}

	class DiagnosticPidHolder{
		/**
		 * The label views are held here only so that whiteMode can restyle them. Their text is
		 * never set in this adapter, so it stays as the layout defines it.
		 */
		private TextView titleText,unitText,minText,avrText,maxText,longNameText;
		private LinearLayout mainBack;
		private TextView minLabel, avrLabel, maxLabel; 
		
		public DiagnosticPidHolder(View view){
			titleText=(TextView) view.findViewById(R.id.tv_diagnostic_readiness_common);
			unitText=(TextView) view.findViewById(R.id.tv_diapid_units);
			minText=(TextView) view.findViewById(R.id.tv_diapid_min);
			avrText=(TextView) view.findViewById(R.id.tv_diapid_avr);
			maxText=(TextView) view.findViewById(R.id.tv_diapid_max);
			longNameText=(TextView) view.findViewById(R.id.tv_diapid_longname);
			
			mainBack=(LinearLayout) view.findViewById(R.id.mainback);
			
			minLabel=(TextView) view.findViewById(R.id.tvminmin);
			avrLabel=(TextView) view.findViewById(R.id.tvavravr);
			maxLabel=(TextView) view.findViewById(R.id.tvmaxmax);
		}
	}
}
