/*
 * Lists selectable records as rows with a title, a text line and a status icon chosen by the
 * item's getUnit code. setItems replaces the list and redraws. getView reuses the ViewHolder from
 * the view tag, writes both texts, and switches between the enter icon and the pid icon by code.
 * In whiteMode it also swaps in alternate drawables, the row background and text styles.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

public class FreeCodeRecordAdapter extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;
    /**
     * 是 否是白色模式
     */
    private boolean whiteMode = false;
    private ThemeManager themeHelper;


    public FreeCodeRecordAdapter(Context context) {
        this.context = context;
        // Read once, and used to choose between the normal and the _whitemode drawables for the
        // whole adapter lifetime.
        whiteMode = UnitSettings.isFeatureDisabled(this.context);
        themeHelper = ThemeManager.getInstance();
    }

    public void setItems(ArrayList<SelectItem> items) {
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
            view = LayoutInflater.from(context).inflate(R.layout.lvitemfreemcoderecord, viewGroup, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // 若不为空则使用已缓存的视图

            holder = (ViewHolder) view.getTag();
        }
        // 设置数据
        holder.title.setText("" + items.get(position).getTitle());
        // Prefixing "" turns any value into a string, so a null title or show value appears as the
        // text null instead of throwing.
        holder.show.setText("" + items.get(position).getShow());
        // Codes: "1" shows only the enter icon, "2" shows the pid icon with its not-selected
        // drawable, and "3" shows it with the selected one. Any other code changes neither icon,
        // so a recycled row keeps the visibility it last had. getUnit must not return null,
        // because equals is called on it.
        if (items.get(position).getUnit().equals("1")) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.pidIcon.setVisibility(View.GONE);
        } else if (items.get(position).getUnit().equals("2")) {
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if (whiteMode) {
                holder.pidIcon.setImageResource(R.drawable.pidnotselect_whitemode);
            } else {
                holder.pidIcon.setImageResource(R.drawable.pidnotselect);
            }
        } else if (items.get(position).getUnit().equals("3")) {
            holder.enterIcon.setVisibility(View.GONE);
            holder.pidIcon.setVisibility(View.VISIBLE);
            if (whiteMode) {
                holder.pidIcon.setImageResource(R.drawable.pidselect_whitemode);
            } else {
                holder.pidIcon.setImageResource(R.drawable.pidselect);
            }
        }
        // The background, clock icon and text styles are set only in whiteMode; the normal look
        // comes from the inflated layout. The title becomes bold and the show text normal weight.
        if (whiteMode) {
            themeHelper.applyBackground(holder.mainBack, context);

            holder.clockIcon.setImageResource(R.drawable.diagnoictroublecoderecoretime_whitemode);
            themeHelper.applyTextStyle(holder.title, Typeface.BOLD);
            themeHelper.applyTextStyle(holder.show, Typeface.NORMAL);
        }

        return view;
    }

    class ViewHolder {
        private TextView title;
        private TextView show;
        private ImageView clockIcon;
        private ImageView enterIcon;
        private ImageView pidIcon;
        private RelativeLayout mainBack;


        /**
         * Each child is looked up once at inflation, so later binds reuse these references instead
         * of searching the row again.
         */
        public ViewHolder(View itemView) {
            title = itemView.findViewById(R.id.tvfreemtime);
            show = itemView.findViewById(R.id.tvfreemcodecount);
            // 获取图标控件
            pidIcon =  itemView.findViewById(R.id.iv_item_coderecord_pid);
            enterIcon = itemView.findViewById(R.id.iv_item_coderecord_enter);
            mainBack = itemView.findViewById(R.id.mainback);
            clockIcon = itemView.findViewById(R.id.ivclock);


        }
    }
}
