/*
 * Fills a list in which each row shows a prefixed title, a text line, and either an arrow icon or
 * a selection icon chosen by the item's value string. Items arrive through setItems. The white
 * theme flag is read once in the constructor, so it stays fixed for the adapter's life. Rows are
 * reused through a holder kept in the view tag.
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

public class SelectItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SelectItem> items;
    /**
     * Read once from UnitSettings; rows pick up a theme change only with a new adapter.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager;

    public SelectItemAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeManager = ThemeManager.getInstance();
    }

    /**
     * items stays null until this runs, so it must be called before the list asks for rows.
     */
    public void setItems(ArrayList<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        AccelerateViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.accelerate_lvitemshow, parent, false);
            holder = new AccelerateViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AccelerateViewHolder) view.getTag();
        }

        // The title is the acceler_title string, then "---", then the item title; an item titled
        // "A" shows that string followed by "---A".
        holder.vinView.setText( context.getResources().getString( R.string.acceler_title )+"---" +items.get(i).getTitle());
        holder.timeView.setText(items.get(i).getShow());

        // Value "1" shows the enter icon, "2" the unselected pid icon and "3" the selected one,
        // each using its light-theme drawable in white mode. Any other value touches neither icon,
        // so a reused row keeps its earlier icons; a null value throws.
        if (items.get(i).getValue().equals("1")) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.pidIcon.setVisibility(View.GONE);
        } else if(items.get(i).getValue().equals("2")){
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if (whiteMode){
                holder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
            }else {
                holder.pidIcon.setImageResource(R.drawable.pidnotselect);
            }

        }else if(items.get(i).getValue().equals("3")){
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if (whiteMode){
                holder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
            }else {
                holder.pidIcon.setImageResource(R.drawable.pidselect);
            }

        }

        // Applied on every bind; because whiteMode never changes, a reused row is always already
        // in the same theme.
        if (whiteMode){
            themeManager.applyGrayToWhiteBackground(holder.backLayout,context);
            themeManager.applyTextColorByMode(holder.vinView,1);
            themeManager.applyTextColorByMode(holder.timeView,1);
        }

        return view;

    }

    /**
     * Holds one row's views, found once when the row is inflated; backLayout is the row's mainback
     * container that white mode restyles.
     */
    class AccelerateViewHolder {
        private TextView vinView,timeView;
        private ImageView pidIcon,enterIcon;
        private RelativeLayout backLayout;

        public AccelerateViewHolder(View view) {
            super();
            this.pidIcon = (ImageView) view.findViewById(R.id.iv_item_coderecord_pid);
            this.enterIcon = (ImageView) view.findViewById(R.id.iv_item_coderecord_enter);

            this.vinView = (TextView) view.findViewById(R.id.report_vintv);
            this.timeView = (TextView) view.findViewById(R.id.report_timetv);
            this.backLayout=(RelativeLayout)view.findViewById( R.id.mainback );
        }
    }

}
