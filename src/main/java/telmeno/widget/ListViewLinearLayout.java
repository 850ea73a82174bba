/*
 * Renders every item of a BaseAdapter as a stacked row inside a vertical LinearLayout, with no
 * view recycling or scrolling of its own. setAdapter clears the children, adds the footer back
 * when hasFooter is set, and calls populateItems to build the rows. Each row wraps the adapter's
 * view with a divider whose color comes from a color resource and whose height comes from
 * dividerHeight. Clicks on an item view are reported through OnItemClickListener.
 */
package telmeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmeno.obdmate.R;

public class ListViewLinearLayout extends LinearLayout{
    private OnItemClickListener onItemClickListener;
    private BaseAdapter adapter;
    private View footerView;
    private int dividerHeight=2;
    boolean hasFooter = false;

    public ListViewLinearLayout(Context context) {

        super(context);
        init(null);
    }

    public ListViewLinearLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }
    /**
     * Only rows built by this call or later get the new height, because populateItems appends rows
     * past the current child count and leaves existing dividers unchanged.
     */
    public void setDividerHeight(int height)
    {
        dividerHeight=height;
        populateItems();
    }
    /**
     * Starts at the current child count minus the footer, so only adapter positions without a row
     * are built. For example, with 2 rows shown and an adapter count of 4, rows 2 and 3 are added.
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
            // Passing no convertView or parent means each row gets a new view from the adapter.
            View view = adapter.getView(i, null, null);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is read at click time, so it can be set after the rows exist.
                    // The reported view is the row wrapper, not the clicked item view.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(ListViewLinearLayout.this, parent, position,
                            adapter.getItem(position));
                }
            });

            ImageView divider = new ImageView(getContext());
            divider.setBackgroundColor(getResources().getColor(R.color.hudsettingback));
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
            parent.addView(view);
            parent.addView(divider);

            // Inserting at index i keeps the rows ahead of the footer that setAdapter adds first.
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

    /**
     * Visibility is left as it is, whatever the adapter count.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        if (hasFooter)
            this.addView(footerView);
        this.populateItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        public void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
