/*
 * Lists unit settings: each row shows a fixed category title chosen by its position, plus the unit
 * text of the SelectItem at that position, with a check icon on selected entries. Callers pass the
 * list in through setItems, which triggers a redraw. getView reuses rows through a view holder
 * stored as the row's tag. Titles come from the position alone, so the caller's item order must
 * match the title order in getView.
 */
package telmeno.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.dal.SelectItem;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class UnitsAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read the title strings.
     */
    private Context context;
    /**
     * Null until setItems is called, so getCount, getItem and getView all throw if the list asks
     * for rows before that.
     */
    private ArrayList<SelectItem> items;

    public UnitsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and asks the attached view to redraw. Later changes the
     * caller makes to the same list appear only after another notify.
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
        // The position doubles as the id, so an id follows its position, not its item, when
        // setItems reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        UnitViewHolder holder;
        // A null view means no row is available for reuse. The row is inflated without attaching
        // it to the parent, and its holder goes into the tag so later reuse skips the findViewById
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.setting_units_item, parent, false);
            holder = new UnitViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UnitViewHolder) view.getTag();
        }
        // Positions 0 to 19 map to fixed title strings; for example, position 4 gets the pressure
        // title. Any higher position falls to default and keeps whatever title a reused row last
        // showed.
        switch (i){
            case 0:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Speed));
                break;
            case 1:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Distance));
                break;
            case 2:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Acceleration));
                break;
            case 3:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Temperature));
                break;
            case 4:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Pressure));
                break;
            case 5:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_VaporPressure));
                break;
            case 6:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_FluidPressure));
                break;
            case 7:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Boost));
                break;
            case 8:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_FluidVolume));
                break;
            case 9:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_FuelEconmy));
                break;
            case 10:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_FuelRate));
                break;
            case 11:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Airflow));
                break;
            case 12:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Mass));
                break;
            case 13:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_ElectricPower));
                break;
            case 14:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Torque));
                break;
            case 15:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_RevsDistance));
                break;
            case 16:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Power));
                break;
            case 17:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_Altitude));
                break;
            case 18:
                holder.titleView.setText(context.getResources().getString(R.string.unit_setting_name_ShortDistance));
                break;
            case 19:
                holder.titleView.setText(context.getResources().getString(R.string.weightUnit));
                break;
            default:
                break;
        }

        // A selected item's unit text gets six trailing spaces and the check icon is shown. An
        // unselected item gets the plain text, and the icon is set to GONE, which also frees its
        // layout space. Both branches set both views, so a reused row never keeps its previous
        // selection state.
        if (items.get(i).isSelect()) {
            holder.unitView.setText(items.get(i).getShow() + "      ");
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unitView.setText(items.get(i).getShow());
            holder.checkIcon.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Holds the three child views of one row, looked up once at inflation. If an id is absent from
     * setting_units_item, its field stays null.
     */
    class UnitViewHolder {
        private TextView titleView, unitView;
        private ImageView checkIcon;

        public UnitViewHolder(View view) {
            super();
            this.titleView = (TextView) view.findViewById(R.id.setting_unititem_tvtitle);
            this.unitView = (TextView) view.findViewById(R.id.setting_unititem_tvunit);
            this.checkIcon = (ImageView) view.findViewById(R.id.setting_unititem_iv);

        }
    }
}
