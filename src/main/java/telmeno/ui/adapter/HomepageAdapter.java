/*
 * Binds a list of OBDHome entries to RecyclerView rows built from setting_homepage_item. Each row
 * shows a fixed literal title chosen by the entry's getPosition value, not by its place in the
 * list. The theme flag is read once in the constructor; when it is set, every bound row gets
 * ThemeManager's item background and text colour. setItems swaps the list and requests a full
 * rebind.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.OBDHome;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class HomepageAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<OBDHome> items;

    /**
     * Read from UnitSettings.isFeatureDisabled once at construction, so a later change to that
     * setting shows only in a newly built adapter.
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;

    public HomepageAdapter(Context context) {
        this.context = context;
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    /**
     * Must be called before the RecyclerView asks for getItemCount, since items starts null. The
     * caller's list is held by reference, so later outside edits show after the next notify.
     */
    public void setItems(ArrayList<OBDHome> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomepageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_homepage_item, parent, false);
        return new HomepageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {
        HomepageHolder holder = (HomepageHolder) _holder;
        // The title depends on the entry's own getPosition code, not the row index: an entry with
        // code 3 shows the fourth literal wherever it sits. Codes outside 0 to 11 leave the text
        // as it was, which on a recycled holder is the previous row's title.
        switch (items.get(position).getPosition()) {
            case 0:
                holder.titleView.setText("车况自检");
                break;
            case 1:
                holder.titleView.setText("实时数据");
                break;
            case 2:
                holder.titleView.setText("车辆信息");
                break;
            case 3:
                holder.titleView.setText("一键读码");
                break;
            case 4:
                holder.titleView.setText("故障码查询");
                break;
            case 5:
                holder.titleView.setText("设置");
                break;
            case 6:
                holder.titleView.setText("性能测试");
                break;
            case 7:
                holder.titleView.setText("行程");
                break;
            case 8:
                holder.titleView.setText("手电筒");
                break;
            case 9:
                holder.titleView.setText("更多功能");
                break;
            case 10:
                holder.titleView.setText("就绪状态");
                break;
            case 11:
                holder.titleView.setText("反馈");
                break;
        } 
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the themed mode restyles rows. Otherwise the layout's own colours stay, since
        // nothing here resets them.
        if (whiteMode) {
            themeHelper.applyItemBackground(holder.backLayout);
            themeHelper.applyTextColor(holder.titleView, 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HomepageHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeLayout backLayout;

        public HomepageHolder(@NonNull View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.setting_homepage_item_tv);
            backLayout = (RelativeLayout) view.findViewById(R.id.mainback);
        }
    }
}
