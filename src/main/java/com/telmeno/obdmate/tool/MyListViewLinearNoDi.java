/*
 * Builds rows from a BaseAdapter into a vertical LinearLayout in the same way as
 * MyListViewLinearLayout and reuses that class's ItemClickListener. The divider strip under each
 * row has zero height here. Rows are rebuilt only through setAdapter, which clears the children
 * and calls fillItems.
 */
package com.telmeno.obdmate.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmeno.obdmate.R;

public class MyListViewLinearNoDi extends LinearLayout {


    private MyListViewLinearLayout.ItemClickListener itemClickListener;

    private BaseAdapter adapter;

    private View footerView;

    boolean hasFooter = false;



    public MyListViewLinearNoDi(Context context) {
        super(context);
        init(null);
    }

    public MyListViewLinearNoDi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The first new position is the current row count, with any footer excluded, so repeated calls
     * only append the adapter items that have no row yet. For example, 2 rows and a count of 4 add
     * positions 2 and 3.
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
            // A null convertView makes the adapter create a new view for each row.
            View rv = adapter.getView(i,null,null);
            final int position = i;
            rv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // The listener receives the wrapper container and the adapter item at the
                        // captured position.
                        itemClickListener.onItemClick(MyListViewLinearNoDi.this, container, position, adapter.getItem(position));
                    }

                }
            });
            ImageView imageView = new ImageView(this.getContext());
            imageView.setBackgroundColor(getResources().getColor(R.color.hudsettingback));
            // A height of 0 keeps the divider in the row while it takes up no vertical space.
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,0);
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

    /**
     * The order matters: the adapter must be stored before fillItems reads it, and the old rows
     * must be cleared so that fillItems starts from position 0.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        if(hasFooter){
            this.addView(footerView);
        }
        fillItems();
    }



    public void setOnItemClickListener(MyListViewLinearLayout.ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
