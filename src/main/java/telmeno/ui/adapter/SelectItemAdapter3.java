/*
 * Shows a list of selectable entries, each with a title and one of two icons chosen by the item's
 * string value. Value "1" shows enterIcon, while "2" and "3" show pidIcon in its unselected or
 * selected drawable. Drawables and row styling switch to a white-mode set when the flag read from
 * UnitSettings at construction is on. Rows reuse a cached holder through the view tag.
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

public class SelectItemAdapter3 extends BaseAdapter{

    /**
     * Read once in the constructor; it selects the _whitemode drawables and turns on ThemeManager
     * styling in getView.
     */
    private boolean whiteMode = false;

    private Context context;

    /**
     * Held by reference; setItems must run before the list asks for a count, because getCount
     * reads it directly.
     */
    private ArrayList<SelectItem> items;

    private ThemeManager skinManager;

    public SelectItemAdapter3(Context context){
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        skinManager = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<SelectItem> items){
        this.items = items;
        this.notifyDataSetChanged();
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
        SelectItemViewHolder holder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.horse_lvitemshow,parent,false);
            holder = new SelectItemViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (SelectItemViewHolder)convertView.getTag();
        }
        // The item title is written into the view held as timeText, while titleText is only
        // restyled below.
        holder.timeText.setText(items.get(position).getTitle());
        // Values are compared as strings, so "1" matches but "01" or " 1" do not, and equals is
        // called on the value, so it must not be null. Any other value leaves both icons as the
        // recycled row had them.
        if(items.get(position).getValue().equals("1")){
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.pidIcon.setVisibility(View.GONE);
        }else if(items.get(position).getValue().equals("2")){
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if(whiteMode){
                holder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
            }else{
                holder.pidIcon.setImageResource(R.drawable.pidnotselect);
            }
        }else if(items.get(position).getValue().equals("3")){
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if(whiteMode){
                holder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
            }else{
                holder.pidIcon.setImageResource(R.drawable.pidselect);
            }
        }
        // Styling is applied only in whiteMode; since the flag is fixed per adapter, every row
        // gets the same treatment and no reset branch is needed.
        if (whiteMode){
            skinManager.applyItemBackground(holder.mainLayout,context);
            skinManager.applyTextColor(holder.timeText,1);
            skinManager.applyTextColor(holder.titleText,1);
        }
        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflated row, so recycled rows skip findViewById.
     */
    class SelectItemViewHolder{
        private TextView timeText;
        private ImageView enterIcon;
        private TextView titleText;
        private ImageView pidIcon;
        private RelativeLayout mainLayout;
        public SelectItemViewHolder(View view){
            pidIcon = (ImageView)view.findViewById(R.id.iv_item_coderecord_pid);
            enterIcon = (ImageView)view.findViewById(R.id.iv_item_coderecord_enter);
            timeText = (TextView)view.findViewById(R.id.report_timetv);
            mainLayout = (RelativeLayout)view.findViewById(R.id.mainbackcli);
            titleText = (TextView)view.findViewById(R.id.report_titletv);
        }
    }
}
