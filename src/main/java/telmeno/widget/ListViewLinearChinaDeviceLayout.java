/*
 * Renders every item of a BaseAdapter as a stacked row inside a vertical LinearLayout, with no
 * view recycling or scrolling of its own. setAdapter clears the children, adds the footer back
 * when hasFooter is set, and calls populateItems to build the rows. It then hides the whole layout
 * when the adapter is empty. Each row wraps the adapter's view together with a 2-pixel black
 * divider, and a click on the item view is reported through OnItemClickListener.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ListViewLinearChinaDeviceLayout extends LinearLayout{
    private OnItemClickListener onItemClickListener;
    private BaseAdapter adapter;
    private View footerView;
    boolean hasFooter = false;

    public ListViewLinearChinaDeviceLayout(Context context) {

        super(context);
        init(null);
    }

    public ListViewLinearChinaDeviceLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }


    /**
     * Appends rows only for adapter positions that are not yet shown, starting from the current
     * child count minus the footer, and leaves existing rows unchanged. For example, with 3 rows
     * shown and an adapter count of 5, only rows 3 and 4 are built.
     */
    public void populateItems() {

        int count = this.getChildCount();
        if (hasFooter)
            count--;

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //there might be a new item
        for (int i = count; i < this.adapter.getCount(); i++) {
            final LinearLayout parent = new LinearLayout(getContext());
            parent.setLayoutParams(layoutParams);
            parent.setOrientation(VERTICAL);

            final int position = i;
            // No convertView or parent is passed, so the adapter has to build a new view for every
            // row.
            View view = adapter.getView(i, null, null);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the item are both read at click time, so a listener set
                    // after the rows were built still receives clicks.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(ListViewLinearChinaDeviceLayout.this, parent, position,
                                adapter.getItem(position));
                }
            });

            ImageView divider = new ImageView(getContext());
            divider.setBackgroundColor(Color.parseColor("#000000"));
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
            parent.addView(view);
            parent.addView(divider);

            // Inserting at index i keeps the rows ahead of the footer, which setAdapter adds
            // first.
            this.addView(parent, i);

        }
    }

    public void init(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setFooterViewListener(View.OnClickListener listener) {
        if (this.footerView != null)
            this.footerView.setOnClickListener(listener);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        if (hasFooter)
            this.addView(footerView);
        this.populateItems();
        // An empty adapter sets the layout to GONE so it takes no space, and any other count makes
        // it visible again.
        if(adapter.getCount() ==0){
            setVisibility(GONE);
        }
        else {
            setVisibility(VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        /**
         * parent is this layout, and view is the row wrapper that holds the item view and its
         * divider, not the item view itself.
         */
        public void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
