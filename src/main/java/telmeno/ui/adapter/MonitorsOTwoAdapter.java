/*
 * Binds a list of BeanMonitorsOTwo records into item_monitors_otwo rows. Each row shows a title,
 * the min, minn and max values with units, a detail text and one of three status icons. Rows are
 * recycled through a holder kept in the view tag, so each bind rewrites every field and every
 * icon's visibility. The result code picks the icon. When whiteMode is set, the true and false
 * icons switch to alternate drawables, and the labels, values, divider and detail container are
 * restyled through ThemeManager.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanMonitorsOTwo;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class MonitorsOTwoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeanMonitorsOTwo> items;
    private boolean whiteMode=false;
    private ThemeManager themeManager;

    public MonitorsOTwoAdapter(Context context) {
        this.context = context;
        // Fixed for the adapter's whole life; rows never re-read the setting.
        this.whiteMode=UnitSettings.isFeatureDisabled(this.context);
        this.themeManager= ThemeManager.getInstance();

    }

    public void setItems(ArrayList<BeanMonitorsOTwo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must have been set through setItems before the list asks for rows.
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
        MonitorsOTwoViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_monitors_otwo, parent, false);
            viewHolder = new MonitorsOTwoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonitorsOTwoViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns any getter value into text, and a null becomes
        // the word null. If a getter returns an int, this also keeps setText from taking the
        // number as a string resource id.
        viewHolder.title.setText(""+items.get(position).getDetail());
        viewHolder.minValue.setText(""+items.get(position).getMin());
        viewHolder.minAltValue.setText(""+items.get(position).getMinn());
        viewHolder.maxValue.setText(""+items.get(position).getMax());
        viewHolder.unitsText.setText(""+items.get(position).getUnits());
        // Content is passed unchanged, unlike the fields above.
        viewHolder.detailText.setText(items.get(position).getContent());

        // Exactly one icon is shown per row. Result 0 shows the true icon, 2 shows the not-sure
        // icon, and every other value, such as 1 or -1, falls to the false icon.
        if(items.get(position).getResult()==0){
            viewHolder.trueIcon.setVisibility(View.VISIBLE);
            viewHolder.falseIcon.setVisibility(View.GONE);
            viewHolder.notSureIcon.setVisibility(View.GONE);
        }else if(items.get(position).getResult()==2){
            viewHolder.trueIcon.setVisibility(View.GONE);
            viewHolder.falseIcon.setVisibility(View.GONE);
            viewHolder.notSureIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.trueIcon.setVisibility(View.GONE);
            viewHolder.falseIcon.setVisibility(View.VISIBLE);
            viewHolder.notSureIcon.setVisibility(View.GONE);
        }
        if(whiteMode){
           // Only the true and false drawables are swapped; the not-sure icon keeps its drawable
           // from the layout. Because whiteMode never changes, the swapped drawables stay valid on
           // recycled rows.
           viewHolder.trueIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
           viewHolder.falseIcon.setImageResource(R.drawable.diagnoicreportwrong_whitemode);
           themeManager.applyStyle(viewHolder.detailText,0);
           themeManager.applyDivider(viewHolder.detailDivider);
           themeManager.applyStyle(viewHolder.title,1);
           themeManager.applyBackground(viewHolder.detailContainer);
           themeManager.applyStyle(viewHolder.minValue,1);
           themeManager.applyStyle(viewHolder.minLabel,1);
           themeManager.applyStyle(viewHolder.minAltValue,1);
           themeManager.applyStyle(viewHolder.minAltLabel,1);
           themeManager.applyStyle(viewHolder.maxValue,1);
           themeManager.applyStyle(viewHolder.maxLabel,1);
           themeManager.applyStyle(viewHolder.unitsText,1);
           themeManager.applyStyle(viewHolder.unitsLabel,1);

        }


        return convertView;
    }

    /**
     * Caches every child view of one row once at inflation, so binds skip repeated findViewById
     * lookups. The casts assume each id names a view of the listed type in item_monitors_otwo.
     */
    class MonitorsOTwoViewHolder {
        private ImageView falseIcon;
        private ImageView trueIcon;
        private ImageView notSureIcon;
        private TextView title;
        private TextView minValue;
        private TextView minAltValue;
        private TextView maxValue;
        private TextView unitsText;
        private TextView detailText;
        private ImageView detailDivider;
        private LinearLayout detailContainer;
        private TextView minLabel;
        private TextView minAltLabel;
        private TextView maxLabel;
        private TextView unitsLabel;

        public MonitorsOTwoViewHolder(View view) {
            falseIcon=(ImageView)view.findViewById(R.id.iv_monitors_item_false);
            trueIcon=(ImageView)view.findViewById(R.id.iv_monitors_item_true);
            notSureIcon=(ImageView)view.findViewById(R.id.iv_monitors_item_notsure);
            title = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_title);
            minValue = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_min);
            minAltValue = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_minn);
            maxValue = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_max);
            unitsText = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_units);
            detailText = (TextView)view.findViewById(R.id.tv_monitors_otwo_item_detail);
            detailDivider=(ImageView)view.findViewById(R.id.ivline_monitors_otwo_item_detail);
            detailContainer=(LinearLayout)view.findViewById(R.id.lin_monitors_otwo_item_detailall);
            minLabel=(TextView)view.findViewById(R.id.tv_monitors_otwo_item_min_title);
            minAltLabel=(TextView)view.findViewById(R.id.tv_monitors_otwo_item_minn_title);
            maxLabel=(TextView)view.findViewById(R.id.tv_monitors_otwo_item_max_title);
            unitsLabel=(TextView)view.findViewById(R.id.tv_monitors_otwo_item_units_title);
        }
    }
}
