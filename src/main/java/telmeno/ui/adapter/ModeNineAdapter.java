/*
 * Shows a list of plain strings as item_monitors_nine_pagefour rows, one string in each row's
 * content text view. Rows are recycled through a holder in the view tag. The text color comes from
 * ThemeManager when whiteMode is set and from the primary color otherwise. Any row whose text
 * equals the localized not-supported message is then turned red.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class ModeNineAdapter extends BaseAdapter {
    private Context context;
    private int mode = 0;
    private ArrayList<String> items;
    private boolean whiteMode = false;
    private ThemeManager themeManager;

    public ModeNineAdapter(Context context ,int mode) {
        this.context = context;
        this.mode = mode;
        this.whiteMode= UnitSettings.isFeatureDisabled(this.context);
        this.themeManager=ThemeManager.getInstance();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items is null until setItems is called, so this adapter must receive a list before it is
        // attached.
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
        ModeNineViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_monitors_nine_pagefour, parent, false);
            viewHolder = new ModeNineViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ModeNineViewHolder) convertView.getTag();
        }
        viewHolder.content.setText(items.get(position));

        if(whiteMode)
        {
            themeManager.applyStyle(viewHolder.content,0);
        }else {
            // The color is set on every bind before the red check, so a recycled row that once
            // showed the not-supported text gets its normal color back.
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.cmPrimary));
        }

        // The comparison is against the resource string in the current locale, so it only matches
        // when the item text came from that same resource.
        if (items.get(position).equals(context.getResources().getString(R.string.notsupportmodenine))) {
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.cmRed));
        }

        if(whiteMode){
            themeManager.applyBackground(viewHolder.background);
        }

        return convertView;
    }

    class ModeNineViewHolder
    {

        private TextView title;
        private TextView content;
        private RelativeLayout background;

        public ModeNineViewHolder(View view)
        {
            this.title = (TextView)view.findViewById(R.id.tv_modenine_title);
            this.content = (TextView)view.findViewById(R.id.tv_modenine_content);
            this.background=(RelativeLayout)view.findViewById(R.id.remainback);

        }
    }

}
