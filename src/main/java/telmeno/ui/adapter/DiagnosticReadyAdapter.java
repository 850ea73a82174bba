/*
 * Binds each entry of a primary freeze-frame list to a three-text row, with a second, parallel
 * list supplying the third text at the same position. setItems stores both lists. getView reuses a
 * row's ViewHolder through the view tag, sets icon and text visibility from whether the detail
 * list is empty, fills the texts, and restyles icons and texts through ThemeManager when whiteMode
 * is set. Because the detail list is indexed by row position, a non-empty detail list must hold at
 * least as many entries as the primary list.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanDiagnosticFreezeFrame;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class DiagnosticReadyAdapter extends BaseAdapter {
    private ArrayList<BeanDiagnosticFreezeFrame> items;
    private ArrayList<BeanDiagnosticFreezeFrame> detailItems;
    private Context context;
    /**
     * 是 否是白色模式
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;


    public DiagnosticReadyAdapter(Context context) {
        this.context = context;
        // Read once here, so rows are restyled only when isFeatureDisabled returned true at
        // construction; a later settings change needs a new adapter.
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    /**
     * Must run before the adapter is attached, because getCount reads items with no null check.
     * Both lists are stored as given, and no change notification is sent here.
     */
    public void setItems(ArrayList<BeanDiagnosticFreezeFrame> items, ArrayList<BeanDiagnosticFreezeFrame> detailItems) {
        this.items = items;
        this.detailItems = detailItems;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diagnoic_reportimready, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // The icon and text swap depends only on whether the whole detail list is empty, so every
        // row shows the same arrangement. An empty list shows threeIcon alone; a non-empty list
        // shows beautyIcon together with tvThree.
        if (detailItems.size() == 0) {
            holder.beautyIcon.setVisibility(View.GONE);
            holder.threeIcon.setVisibility(View.VISIBLE);
            holder.tvThree.setVisibility(View.GONE);
        } else {
            holder.beautyIcon.setVisibility(View.VISIBLE);
            holder.threeIcon.setVisibility(View.GONE);
            holder.tvThree.setVisibility(View.VISIBLE);
        }
        if (items.size() != 0) {
            holder.tvOne.setText(items.get(position).getUpData());
            holder.tvTwo.setText(items.get(position).getBottomData());
        } else {
            holder.tvOne.setVisibility(View.GONE);

            holder.tvTwo.setVisibility(View.GONE);
        }
        // Example: with three primary entries and three detail entries, row 2 shows the bottom
        // text of detailItems.get(2) in tvThree, beside the up and bottom texts of items.get(2).
        if (detailItems.size() != 0) {
            holder.tvThree.setText(detailItems.get(position).getBottomData());
        } else {
            holder.tvThree.setVisibility(View.GONE);
        }

        // Styling is applied on every bind, including recycled rows. Since whiteMode never changes
        // for this adapter, no branch is needed to undo it.
        if (whiteMode) {
            themeHelper.applyViewTheme( holder.beautyIcon);
            themeHelper.applyViewTheme( holder.beautyTopTopIcon);
            themeHelper.applyViewTheme( holder.beautyTopIcon);


            themeHelper.applyTextViewTheme(holder.tvOne);
            themeHelper.applyTextViewTheme(holder.tvTwo);
            themeHelper.applyTextViewTheme(holder.tvThree);


            themeHelper.applyTextStyle(holder.tvOne, Typeface.BOLD);
            themeHelper.applyTextStyle(holder.tvTwo, Typeface.BOLD);
            themeHelper.applyTextStyle(holder.tvThree, Typeface.BOLD);


        }

        return view;
    }

    class ViewHolder {
        private TextView tvOne,tvTwo,tvThree;
        private ImageView beautyIcon,threeIcon,beautyTopTopIcon,beautyTopIcon;
        public ViewHolder(View itemView) {
            tvOne = itemView.findViewById(R.id.tv_dia_remon_one);
            tvTwo = itemView.findViewById(R.id.tv_dia_remon_two);
            tvThree = itemView.findViewById(R.id.tv_dia_remon_three);
            beautyIcon = itemView.findViewById(R.id.ivbeauty);
            threeIcon= itemView.findViewById(R.id.iv_dia_remon_three);
            beautyTopTopIcon = itemView.findViewById(R.id.ivbeautytoptop);
            beautyTopIcon = itemView.findViewById(R.id.ivbeautytop);

        }
    }

}
