/*
 * Renders every item of a BaseAdapter as a stacked row inside a vertical LinearLayout, with no
 * recycling or scrolling. setAdapter clears the children, adds the footer back when hasFooter is
 * set, and calls populateItems. populateItems builds a row for each adapter position that does not
 * have one yet. Each row keeps a wrapper-plus-divider structure, but its divider has zero height,
 * and clicks on an item view go to OnItemClickListener.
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

public class ListViewNoDividingline extends LinearLayout{
    private OnItemClickListener onItemClickListener;
    private BaseAdapter adapter;
    private View footerView;
    boolean hasFooter = false;

    public ListViewNoDividingline(Context context) {

        super(context);
        init(null);
    }

    public ListViewNoDividingline(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }


    /**
     * Rows already present are kept. The loop starts at the current child count minus the footer,
     * so 3 shown rows and an adapter count of 3 build nothing.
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
            // No convertView is supplied, so every row gets a new view from the adapter.
            View view = adapter.getView(i, null, null);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener and the item are both read when the click happens, not when the
                    // row is built.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(ListViewNoDividingline.this, parent, position,
                                adapter.getItem(position));
                }
            });

            ImageView divider = new ImageView(getContext());
            divider.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
            // A zero-height transparent divider keeps the two-child row structure while leaving no
            // visible gap between items.
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            parent.addView(view);
            parent.addView(divider);

            // Inserting at index i places rows before the footer that setAdapter added first.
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
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        public void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
