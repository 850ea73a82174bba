/*
 * Feeds a ListView with member entries, one item_membermain row per element of the list given to
 * setItems. getView reuses rows through a holder kept in each row's tag. It fills in the name, the
 * formatted date, the point count and a thumbnail loaded over the network, and shows or hides the
 * download icon by ownership. The whiteMode flag is read once from UnitSettings in the
 * constructor; when it is set, each bound row is restyled through the shared ThemeManager
 * instance.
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
import telmeno.dal.BeanMemberDisplay;
import telmeno.widget.util.TimeUtils;

import com.telmeno.obdmate.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Held by reference, not copied, and null until setItems runs, so a list must be set before
     * the adapter is asked for its count.
     */
    private ArrayList<BeanMemberDisplay.DataBean> items;
    private boolean whiteMode=false;
    private ThemeManager themeManager;

    public MemberListAdapter(Context context)
    {
        this.context = context;
        // Read only here, so a settings change reaches only adapters built afterwards.
        this.whiteMode= UnitSettings.isFeatureDisabled(this.context);
        this.themeManager=ThemeManager.getInstance();

    }

    public void setItems(ArrayList<BeanMemberDisplay.DataBean> items)
    {
        this.items = items;
        // Makes the attached list re-query getCount and rebind its visible rows.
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
        // The position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MemberViewHolder viewHolder = null;

        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_membermain, parent, false);
            viewHolder = new MemberViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            // Reused rows were inflated above and already carry their holder in the tag, so no
            // findViewById lookups repeat while scrolling.
            viewHolder = (MemberViewHolder)convertView.getTag();
        }

        viewHolder.title.setText(items.get(position).getName());
        viewHolder.time.setText(""+ TimeUtils.formatDate(items.get(position).getDate()));
        // The (int) cast drops any fraction of the price, so 12.9 shows as 12 followed by a space
        // and the localized points label.
        viewHolder.points.setText((int)items.get(position).getPrice()+" "+context.getResources().getString(R.string.pointsshow));
        // The item's image path is appended to a fixed server base address. Glide loads it
        // asynchronously and binds the request to this ImageView, so a recycled row's earlier load
        // is replaced.
        Glide.with(context).load("http://www.media-server.example:8080"+items.get(position).getImageUrl()).into(viewHolder.thumbnail);

        // Both branches set visibility, so a recycled row never keeps the icon state of the item
        // it showed before.
        if (items.get(position).isOwned()){
            viewHolder.downloadIcon.setVisibility(View.GONE);
        }else {
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
        }

        if(whiteMode)
        {
            themeManager.applyBackground(viewHolder.background);
            themeManager.applyStyle(viewHolder.title,1);
            themeManager.applyStyle(viewHolder.time,1);
            themeManager.applyStyle(viewHolder.points,1);
            themeManager.applyStyle(viewHolder.downloadIcon,0);
            themeManager.applyDivider(viewHolder.divider);
        }
        return convertView;
    }

    class MemberViewHolder
    {
        private ImageView thumbnail;
        private TextView title;
        private TextView time;
        private TextView points;
        private TextView downloadIcon;
        private LinearLayout background;

        private ImageView divider;

        public MemberViewHolder(View view)
        {
            this.thumbnail = view.findViewById(R.id.iv_memberlv_dis);
            this.title = view.findViewById(R.id.tv_memberlv_title);
            this.time = view.findViewById(R.id.tv_memberlv_time);
            this.points = view.findViewById(R.id.tv_memberlv_size);
            this.downloadIcon=view.findViewById(R.id.iv_memberlv_download);
            this.background=view.findViewById(R.id.mainback);
            this.divider=view.findViewById(R.id.ivLine);
        }
    }



}
