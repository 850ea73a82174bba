/*
 * Shows a list of help-message entries, each with two title lines and an indicator chosen by the
 * entry's point-show state. setItems supplies the list and triggers a redraw, and resetPointStates
 * moves every entry to state 2. Rows reuse a cached HelpMessageViewHolder through the view tag.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.BeanHelpMessageMainShow;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class HelpMessageAdapter extends BaseAdapter{

    private Context context;

    /**
     * Held by reference, so the state changes made by resetPointStates land in the caller's own
     * objects.
     */
    private ArrayList<BeanHelpMessageMainShow> items;

    public HelpMessageAdapter(Context context){
        this.context = context;
    }

    public void setItems(ArrayList<BeanHelpMessageMainShow> items){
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

    /**
     * Sets state 2 on each item, which getView draws as the pidnotselect state icon with the dot
     * hidden, and asks for a redraw. An empty list triggers no redraw.
     */
    public void resetPointStates(){
        for(int i = 0;i<items.size();i++){
            items.get(i).setPointShowState(2);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpMessageViewHolder hmviewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_helpmessage_mainshow,parent,false);
            hmviewHolder = new HelpMessageViewHolder(convertView);
            convertView.setTag(hmviewHolder);
        }else{
            hmviewHolder = (HelpMessageViewHolder)convertView.getTag();
        }
        hmviewHolder.titleTopText.setText(items.get(position).getTitleTop());
        hmviewHolder.titleBottomText.setText(items.get(position).getTitleBottom());
        // States 0 to 3 decide which icon shows: 0 shows neither, 1 shows the dot icon, and 2 and
        // 3 show the state icon with the pidnotselect or pidselect drawable. Any other value
        // leaves the recycled row's icons unchanged.
        switch (items.get(position).getPointShowState()){
            case 0:{
                hmviewHolder.pointIcon.setVisibility(View.GONE);
                hmviewHolder.stateIcon.setVisibility(View.GONE);
                break;
            }
            case 1:{
                hmviewHolder.pointIcon.setVisibility(View.VISIBLE);
                hmviewHolder.stateIcon.setVisibility(View.GONE);
                break;
            }
            case 2:{
                hmviewHolder.pointIcon.setVisibility(View.GONE);
                hmviewHolder.stateIcon.setVisibility(View.VISIBLE);
                hmviewHolder.stateIcon.setImageResource(R.drawable.pidnotselect);
                break;
            }
            case 3:{
                hmviewHolder.pointIcon.setVisibility(View.GONE);
                hmviewHolder.stateIcon.setVisibility(View.VISIBLE);
                hmviewHolder.stateIcon.setImageResource(R.drawable.pidselect);
                break;
            }
        }
        return convertView;
    }

    class HelpMessageViewHolder{
        private TextView titleTopText;
        private TextView titleBottomText;
        private ImageView pointIcon;
        private ImageView stateIcon;
        public HelpMessageViewHolder(View view){
            titleTopText = (TextView)view.findViewById(R.id.help_message_itemtvone);
            titleBottomText = (TextView)view.findViewById(R.id.help_message_itemtvtwo);
            pointIcon = (ImageView)view.findViewById(R.id.help_message_itemivone);
            stateIcon = (ImageView)view.findViewById(R.id.help_message_itemivtwo);
        }
    }
}
