/*
 * Fills list rows for member items from a list handed over by setData, which replaces the whole
 * list and asks the view to redraw. getView inflates a row only when no recycled one is given and
 * keeps its child views in a ViewHolder stored as the row's tag. Each row shows the name, a
 * formatted date, the price with a points label, a thumbnail loaded with Glide, and a download
 * icon only for items not owned.
 */
package com.telmeno.obdmate.member.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.tool.DateUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterMemberMain extends BaseAdapter {

    private Context mContext;

    private ArrayList<BeanMemberDisplay.DataBean> data;


    public AdapterMemberMain(Context context) {

        mContext = context;
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged makes the list view ask
     * again for the count and the rows.
     */
    public void setData(ArrayList<BeanMemberDisplay.DataBean> data) {
        this.data = data;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // data is null until setData runs, so setData has to come before the list asks for the
        // count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Passing the parent with false takes its layout params without attaching the row; the
            // list view attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_membermain, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(data.get(position).getName());

        holder.timeView.setText(DateUtil.formatDate(data.get(position).getDate()) + "");

        // If getPrice has a fraction, the int cast drops it toward zero: 12.9 shows as "12 "
        // followed by the points label.
        holder.sizeView.setText((int) data.get(position).getPrice() + " " + mContext.getResources().getString(R.string.pointsshow));
        //bitmap
        Glide.with(mContext).load("http://members.example:8080" + data.get(position).getImageUrl()).into(holder.thumbnailView);
        // Both branches set the visibility, because a recycled row still carries the icon state of
        // the item it showed before.
        if (data.get(position).isOwned()) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Holds the five child views found once per inflated row, so rows that are reused skip
     * findViewById.
     */
    class ViewHolder {
        //缩略图
        private ImageView thumbnailView;
        //标题
        private TextView titleView;
        //时间
        private TextView timeView;
        //所需点数
        private TextView sizeView;
        //下载
        private ImageView downloadIcon;

        public ViewHolder(View convertView) {

            thumbnailView = (ImageView) convertView.findViewById(R.id.iv_memberlv_dis);
            titleView = (TextView) convertView.findViewById(R.id.tv_memberlv_title);
            timeView = (TextView) convertView.findViewById(R.id.tv_memberlv_time);
            sizeView = (TextView) convertView.findViewById(R.id.tv_memberlv_size);
            downloadIcon = (ImageView) convertView.findViewById(R.id.iv_memberlv_download);

        }


    }


}
