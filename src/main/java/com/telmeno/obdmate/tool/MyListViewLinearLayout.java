/*
 * Shows a BaseAdapter's items as plain child views of a vertical LinearLayout instead of a
 * scrolling list. setAdapter clears the children, and fillItems then builds one wrapper per item
 * that holds the adapter's view above a divider strip. refresh rebuilds the rows the same way. A
 * tap on an item's view is passed to the ItemClickListener with the item's position and adapter
 * item. fillItems needs an adapter to be set first.
 */
package com.telmeno.obdmate.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmeno.obdmate.R;

public class MyListViewLinearLayout extends LinearLayout {


    private ItemClickListener itemClickListener;

    private BaseAdapter adapter;

    private View footerView;

    boolean hasFooter = false;

    /**
     * Callback for item taps. The view argument is the row's wrapper LinearLayout, not the tapped
     * adapter view, and id carries adapter.getItem(position).
     */
    public interface ItemClickListener{
        public void onItemClick(ViewGroup parent, View view, int position, Object id);
    }



    public MyListViewLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public MyListViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Adds rows only for adapter positions at or above the current row count, so a later call
     * after the adapter grows appends just the new items. For example, 3 rows and a count of 5 add
     * positions 3 and 4. A footer child is left out of the count, and addView(container, i)
     * inserts each row before it.
     */
    public void fillItems(){
       int start = this.getChildCount();
        if(hasFooter){
            start = start-1;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for(int i =start;i<adapter.getCount();i++) {
            final LinearLayout container = new LinearLayout(this.getContext());
            container.setLayoutParams(layoutParams);
            container .setOrientation(LinearLayout.VERTICAL);
            // With a null convertView and a null parent, the adapter builds a fresh view for every
            // row.
            View rv = adapter.getView(i,null,null);
            final int position = i;
            rv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // position is captured per row, so the listener reports the row's index
                        // when it was built.
                        itemClickListener.onItemClick(MyListViewLinearLayout.this, container, position, adapter.getItem(position));
                    }

                }
            });
            ImageView imageView = new ImageView(this.getContext());
            imageView.setBackgroundColor(getResources().getColor(R.color.hudsettingback));
            // The divider is 2 pixels tall, since LayoutParams sizes are given in pixels.
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,2);
            imageView.setLayoutParams(layoutParams1);
            container.addView(rv);
            container.addView(imageView);
            addView(container,i);
        }
    }


    public void init(AttributeSet attrs){
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setFooterViewListener(OnClickListener listner){
        if(footerView != null){
            footerView.setOnClickListener(listner);
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Every child is removed before the footer is re-added, so fillItems starts counting from
        // zero or from the footer alone.
        this.removeAllViews();
        if(hasFooter){
            this.addView(footerView);
        }
        fillItems();
    }

    public void refresh(){
        this.removeAllViews();
        fillItems();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
