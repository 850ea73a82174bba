/*
 * Renders a list of diagnostic trouble-code rows, one per BeanMonitorOTwoFour. Each row shows the
 * code from getMin, the state from getValue and the description from getMax in a recycled row
 * layout. The constructor reads the maker selection and a UnitSettings flag once, so later changes
 * to those settings reach only a newly built adapter. setItems must be called before the list asks
 * for a count. getView may replace the description for codes in manufacturer-specific ranges,
 * depending on AppConfig.mode, and then styles the row either through ThemeManager or with a fixed
 * background colour.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMonitorOTwoFour;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {


    /**
     * Null until setItems runs, so getCount, getItem and getView throw a NullPointerException if
     * the list asks for rows first.
     */
    private ArrayList<BeanMonitorOTwoFour> items;

    private Context context;

    private ThemeManager textStyler;

    /**
     * Set from HomeManager in the constructor; in mode 0 a false value makes manufacturer-range
     * rows show a prompt instead of their description.
     */
    private boolean manufacturerEnabled = false;

    private String manufacturerName = "";

    /**
     * Copied from UnitSettings.isFeatureDisabled when the adapter is built; true selects
     * ThemeManager highlighting in getView instead of the fixed background colour.
     */
    private boolean highlightEnabled = false;

    /**
     * Holds the six row views looked up once per inflated row, so a recycled row skips
     * findViewById on every bind.
     */
    class ViewHolder {

        private TextView codeView;
        private TextView stateView;
        private TextView descriptionView;
        private ImageView iconOne;
        private ImageView iconTwo;
        private ImageView iconThree;

        public ViewHolder(View view) {
            codeView = (TextView) view.findViewById(R.id.tv_dia_remon_code);
            stateView = (TextView) view.findViewById(R.id.tv_dia_remon_state);
            descriptionView = (TextView) view.findViewById(R.id.tv_dia_remon_description);
            iconOne = (ImageView) view.findViewById(R.id.ivone);
            iconTwo = (ImageView) view.findViewById(R.id.ivtwo);
            iconThree = (ImageView) view.findViewById(R.id.ivthree);
        }
    }


    public ReportAdapter(Context context) {
        this.context = context;

        manufacturerEnabled = HomeManager.getInstance().hasVehicleMaker();
        if (manufacturerEnabled) {
            manufacturerName = HomeManager.getInstance().getSelectedMakeName(this.context);
        }
        highlightEnabled = UnitSettings.isFeatureDisabled(this.context);
        textStyler = ThemeManager.getInstance();

    }


    /**
     * Stores the caller's list reference directly, then tells observers to query the count and
     * views again.
     */
    public void setItems(ArrayList<BeanMonitorOTwoFour> items) {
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
        // The position serves as the id, so ids change whenever setItems swaps in a reordered
        // list.
        return i;
    }


    @Override
    public View getView(final int i, View itemView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A new row is inflated with attachToRoot false and its holder stored as the tag; a
        // recycled row only needs its holder read back.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_diagnoic_reportmthree, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // All three texts are set on every bind, because a recycled row still shows the previous
        // row's values.
        viewHolder.codeView.setText(items.get(i).getMin());
        viewHolder.stateView.setText(items.get(i).getValue());
        viewHolder.descriptionView.setText(items.get(i).getMax());

        // In mode 0 a maker-range code without a selected maker shows the vehicle-management
        // prompt, otherwise the stored description stays. For example, "P1234" with no maker shows
        // the prompt, while "P0420" keeps its description.
        if (AppConfig.mode == 0) {
            if (isApplicable(items.get(i).getMin())) {
                if (!manufacturerEnabled) {
                    viewHolder.descriptionView.setText(context.getResources().getString(R.string.pleasegotothevehiclemanagement));
                }
            }
        } else {
            if (isApplicable(items.get(i).getMin())) {
                // In other modes a maker-range code with a non-empty description gets a fixed
                // prefix before it, and one with an empty description shows the not-found message
                // instead.
                if (!items.get(i).getMax().equals("")) {
                    viewHolder.descriptionView.setText("适用于:" + items.get(i).getMax());
                } else {
                    viewHolder.descriptionView.setText(context.getResources().getString(R.string.thefaultCodeisnotfoundinthedatabase));
                }
            }
        }

        // The flag is fixed for the adapter's life, so every row takes the same branch; only the
        // else branch also colours the three icons.
        if (highlightEnabled) {
            textStyler.applyHighlight(viewHolder.codeView, 1);
            textStyler.applyHighlight(viewHolder.descriptionView, 1);
            textStyler.applyHighlight(viewHolder.stateView, 1);
        } else {
            viewHolder.codeView.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
            viewHolder.descriptionView.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
            viewHolder.stateView.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
            viewHolder.iconOne.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
            viewHolder.iconTwo.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
            viewHolder.iconThree.setBackgroundColor(context.getResources().getColor(R.color.welcomePageThreeBack));
        }


        return itemView;
    }

    // Whether the trouble code lies in one of the manufacturer-specific ranges (P1, P30-P33, B1/B2, C1/C2, U1/U2).
    private boolean isApplicable(String code) {
        // The first character picks the family, without regard to case, and each inner switch
        // returns on every path, so no case falls through into the next. For example, "P3012"
        // takes P, then 3, then 0 and returns true, while "P3412" returns false at its third
        // character. An empty string, or a short code such as "P3", throws
        // StringIndexOutOfBoundsException from substring.
        switch (code.substring(0, 1)) {
            // Lower-case "p" repeats the upper-case rules: a second digit of 1, or 3 followed by 0
            // to 3.
            case "p":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "3":
                        switch (code.substring(2, 3)) {
                            case "0":
                                return true;
                            case "1":
                                return true;
                            case "2":
                                return true;
                            case "3":
                                return true;
                            default:
                                return false;
                        }
                    default:
                        return false;

                }
            case "P":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "3":
                        switch (code.substring(2, 3)) {
                            case "0":
                                return true;
                            case "1":
                                return true;
                            case "2":
                                return true;
                            case "3":
                                return true;
                            default:
                                return false;
                        }
                    default:
                        return false;

                }
            // For C, B and U (in either case) only the second character is checked, and only 1 or
            // 2 count, so "C0035" returns false.
            case "C":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "B":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "U":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "u":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "c":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            case "b":
                switch (code.substring(1, 2)) {
                    case "1":
                        return true;
                    case "2":
                        return true;
                    default:
                        return false;
                }
            default:
                return false;

        }
    }
}
