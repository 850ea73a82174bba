/*
 * Shows a freeze-frame list as two-line rows, with the upper text from getUpData and the lower
 * from getBottomData. setItems swaps in the list and triggers a redraw. getView inflates a row
 * once, keeps its views in a ViewHolder stored as the view tag, and on every bind reapplies the
 * data and, when whiteMode is set, the ThemeManager styling.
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
import telmeno.dal.BeanDiagnosticFreezeFrame;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class DiagnosticReportAdapter extends BaseAdapter {
    private ArrayList<BeanDiagnosticFreezeFrame> items;
    private Context context;
    /**
     * 是 否是白色模式
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    public DiagnosticReportAdapter(Context context) {
        this.context = context;
        // Evaluated once per adapter, so the theme choice is fixed for the adapter's lifetime.
        whiteMode = telmeno.business.UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    /**
     * Must be called before the list is attached, because getCount dereferences items without a
     * null check.
     */
    public void setItems(ArrayList<BeanDiagnosticFreezeFrame> items) {
        this.items = items;
        this.notifyDataSetChanged();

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
        // 检查convertView是否为空，若为空则加载布局

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_diagnoic_reportm, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // 若不为空则使用已缓存的视图
            holder = (ViewHolder) view.getTag();
        }
        // Both texts are rewritten on each bind, so a recycled row never keeps another position's
        // data.
        holder.pidText.setText(items.get(position).getUpData());
        holder.descText.setText(items.get(position).getBottomData());
        // Both icons and both texts are restyled only in whiteMode. Otherwise they keep the look
        // of the inflated layout.
        if (whiteMode) {
            themeHelper.applyViewTheme( holder.iconOne);
            themeHelper.applyViewTheme( holder.iconTwo);


            themeHelper.applyTextStyle(holder.pidText, Typeface.BOLD);
            themeHelper.applyTextViewTheme( holder.pidText);


            themeHelper.applyTextStyle(holder.descText, Typeface.BOLD);
            themeHelper.applyTextViewTheme( holder.descText);


        }

        return view;
    }

    class ViewHolder {
        private TextView pidText, descText;
        private ImageView iconOne, iconTwo;

        public ViewHolder(View itemView) {
            pidText = itemView.findViewById(R.id.tv_dia_remon_pid);
            descText = itemView.findViewById(R.id.tv_dia_remon_des);
            iconOne = itemView.findViewById(R.id.ivone);
            iconTwo = itemView.findViewById(R.id.ivtwo);

        }
    }
}
