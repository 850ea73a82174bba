/*
 * Renders trip summaries from BeanOBDTripViewThree into item_trip_viewthree rows showing distance,
 * total time, start time and a status icon. getView parses the stored distance string. When the
 * configured distance unit is km it formats the value in metres or kilometres; otherwise it
 * converts the value to that unit through UnitSettings. A string flag chooses between an enter
 * icon and a selected or not-selected pid icon. whiteMode, read once at construction, swaps
 * drawables and sends background and text styling through ThemeManager.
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
import telmeno.dal.BeanOBDTripViewThree;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class TripViewThreeAdapter extends BaseAdapter
{
    private Context context;
    private DecimalFormatMyUseNoDouHao decimalFormat;
    private ArrayList<BeanOBDTripViewThree> items;
    private boolean whiteMode=false;
    private ThemeManager themeManager;

    public TripViewThreeAdapter(Context context)
    {
        this.context = context;
        // Shared two-decimal pattern used by the km branch.
        decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");
        this.whiteMode= UnitSettings.isFeatureDisabled(this.context);
        this.themeManager=ThemeManager.getInstance();
    }

    public void setItems(ArrayList<BeanOBDTripViewThree> items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TripViewHolder viewHolder = null;

        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_viewthree, parent, false);
            viewHolder = new TripViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (TripViewHolder)convertView.getTag();
        }

        // Stays 0 when the distance string is null or not a number, so such a trip shows 0.00m
        // under km units instead of failing the bind.
        float distance = 0.0f;
        try
        {
            distance = Float.parseFloat(items.get(position).getTotaldistance());
        }
        catch (Exception e) {}
        // Unit index 1 supplies the distance unit label, and this branch compares its text exactly
        // with km.
        if(UnitSettings.getUnitName(context,1).equals("km"))
        {
            // The stored distance is treated as metres here: 850 gives 850.00m, while 2500 gives
            // 2.50km.
            if(distance < 1000)
            {
                viewHolder.distanceText.setText(decimalFormat.format(distance) + "m");
            }
            else
            {
                viewHolder.distanceText.setText(decimalFormat.format(distance / 1000.0f) + "km");

            }
        }
        else {
            // A local one-decimal pattern shadows the field for this branch only.
            DecimalFormatMyUseNoDouHao decimalFormat=new DecimalFormatMyUseNoDouHao("0.0");
            // The metres are first divided by 1000, and the resulting kilometres are passed to
            // convertToMetric along with the unit name. The output is shown with that same name
            // appended.
            String convertedDistance=decimalFormat.format(UnitSettings.convertToMetric(context,distance/1000,UnitSettings.getUnitName(context,1)));
            viewHolder.distanceText.setText(convertedDistance+UnitSettings.getUnitName(context,1));
        }

        viewHolder.durationText.setText(context.getResources().getString(R.string.totaltime) +items.get(position).getTitalTime());
        viewHolder.timeText.setText(context.getResources().getString(R.string.starttime) + ":" + items.get(position).getStartTime());


        // A flag of 1 shows only the enter icon. A flag of 2 or 3 shows the pid icon with its
        // not-selected or selected drawable, chosen by whiteMode.
        if(items.get(position).getIsTrue().equals("1")){//show right ic
            viewHolder.enterIcon.setVisibility(View.VISIBLE);
            viewHolder.pidIcon.setVisibility(View.GONE);
        }else if(items.get(position).getIsTrue().equals("2")){//show select ic
            viewHolder.enterIcon.setVisibility(View.GONE);
            viewHolder.pidIcon.setVisibility(View.VISIBLE);

            if(whiteMode){
                viewHolder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
            }else {
                viewHolder.pidIcon.setImageResource(R.drawable.pidnotselect);
            }
        }else if(items.get(position).getIsTrue().equals("3")){
            viewHolder.enterIcon.setVisibility(View.GONE);
            viewHolder.pidIcon.setVisibility(View.VISIBLE);

            if(whiteMode){
                viewHolder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
            }else {
                viewHolder.pidIcon.setImageResource(R.drawable.pidselect);
            }
        }

        if(whiteMode) {
            // This overload of applyBackground also takes the context, unlike the one-argument
            // form called elsewhere.
            themeManager.applyBackground(viewHolder.background,context);
            themeManager.applyStyle(viewHolder.distanceText,1);
            themeManager.applyStyle(viewHolder.durationText,1);
            themeManager.applyStyle(viewHolder.timeText,1);
            viewHolder.timeIcon.setImageResource(R.drawable.obdtripviewthreeitemtime_whitemode);
        }

        return convertView;
    }

    class TripViewHolder
    {
        private TextView distanceText;
        private TextView durationText;
        private TextView timeText;
        private ImageView pidIcon;
        private ImageView enterIcon;
        private RelativeLayout background;
        private ImageView timeIcon;

        public TripViewHolder(View view)
        {
            this.distanceText = view.findViewById(R.id.tv_tripthree_itemdistance);
            this.durationText = view.findViewById(R.id.tv_tripthree_itemdurtation);
            this.timeText = view.findViewById(R.id.tv_tripthree_itemtime);
            this.pidIcon = view.findViewById(R.id.iv_item_coderecord_pid);
            this.enterIcon = view.findViewById(R.id.iv_item_coderecord_enter);
            this.background=view.findViewById(R.id.mainback);
            this.timeIcon=view.findViewById(R.id.ivtime);
        }
    }
}
