/*
 * Shows one dashboard page as value tiles placed over the screen and keeps their readings current.
 * onActivityCreated reads the page id from the arguments and builds a DashboardsHUDItemView for
 * each DasTool record whose getRemoveDisplay is false. It places each tile by percentage size and
 * position, then registers a receiver on the shared bluetooth---service---baseAllautophix action.
 * Type 8 broadcasts update matching tiles, type 15 rotates or refreshes all of them, and the
 * public updateItemValue pushes a value directly. itemViews is the list that the receiver,
 * onConfigurationChanged and updateItemValue all walk, so onViewCreated must create it first.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.widget.DashboardsHUDItemView;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.ScreenUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 仪表盘数字Fragment
 **/
public class DashboardsHUDFragment extends Fragment implements View.OnClickListener{

    /**
     * Parent of every tile; each child's position comes only from the margins that
     * createLayoutParams sets.
     */
    private FrameLayout itemContainer;
    private Long pageId;
    /**
     * Scratch reference to the tile most recently built or re-added; the layout code reads its
     * display id to look up the stored record.
     */
    private DashboardsHUDItemView currentItemView;
    /**
     * Result of computeOrientation: 1 selects the width-based layout, and any other value selects
     * the height-based one with swapped margins.
     */
    private int displayMode;
    /**
     * Every tile created for this page, in DasTool query order; records hidden at creation never
     * enter it.
     */
    private ArrayList<DashboardsHUDItemView> itemViews;
    /**
     * Kept so that a repeated onActivityCreated can unregister the old receiver before registering
     * a new one, and so that onDestroy can unregister it.
     */
    private BroadcastReceiver valueReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard_base_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tiles are added here, and the whole container is the click target handled in onClick.
        itemContainer = (FrameLayout) view.findViewById(R.id.dashboards_fragment_out_relative);
        displayMode = HomeManager.getInstance().computeOrientation(getActivity());
        itemViews = new ArrayList<>();

        itemContainer.setOnClickListener(this);
        // Lets a tile draw outside the container's bounds when its size and margin push it past an
        // edge.
        itemContainer.setClipChildren(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments holding the page id under "key"; Bundle.getLong yields 0 when the key
        // is absent.
        pageId = getArguments().getLong("key");
        // Clears tiles from any earlier pass so that the same page is not added twice.
        itemContainer.removeAllViews();
        displayMode = HomeManager.getInstance().computeOrientation(getActivity());
        // pageId is narrowed to int for the query, and records whose getRemoveDisplay is true get
        // no tile at all.
        for (DasL temp : DasTool.getOutInstance().queryByPageId(pageId.intValue())) {
            if (temp.getRemoveDisplay() == false) {
                currentItemView = new DashboardsHUDItemView(getActivity(), temp.getId());

                itemViews.add(currentItemView);
                if (displayMode == 1) {

                    // Stored width, left and top are hundredths of the screen, so 25 becomes 0.25;
                    // on a 1080 px wide screen that tile is 270 px square.
                    itemContainer.addView(itemViews.get(itemViews.size() - 1), createLayoutParams((float) (temp.getWidth() * 1.0f * 0.01)
                            , (float) (temp.getLeft() * 1.0f * 0.01)
                            , (float) (temp.getTop() * 1.0f * 0.01)));
                } else {
                    float f1 = (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getWidth() * 1.0f * 0.01);
                    float f2 = (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getTop() * 1.0f * 0.01);
                    // f3 reduces to the left fraction: width 20 and left 30 give 1 - ((1 - 0.5) +
                    // 0.2) = 0.3. Passing (f1, f2, f3) sends top as x and left as y, so in this
                    // mode leftMargin comes from top and topMargin comes from left.
                    float f3 = 1 - ((float) (1 - (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getWidth() * 1.0f * 0.01 +
                            DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getLeft() * 1.0f * 0.01)) +
                            f1);
                    itemContainer.addView(currentItemView, createLayoutParams(f1, f2, f3));
                }

            }
        }

        // Unregisters the previous receiver if onActivityCreated runs again on this instance, so
        // only one stays registered.
        if (valueReceiver != null) {
            getActivity().unregisterReceiver(valueReceiver);
        }
        valueReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //不同类型决定数值是否改变
                switch (intent.getIntExtra("type", -1)) {
                    // Type 8 carries one reading: pid, valuetype and the value text under "date".
                    // An intent without "pid" is read as 0 and matches any tile whose getPid
                    // returns 0.
                    case 8:
                        //首先获取此时的数值象中显示的Pid是否是要更改的Pid,0代表Int类型
                        for (DashboardsHUDItemView itemView : itemViews) {
                            if (intent.getIntExtra("pid", 0) == itemView.getPid() && itemView != null) {
                                switch (intent.getIntExtra("valuetype", -1)) {
                                    case 0:
                                        String valueCI;
                                        try {
                                            // Integer.valueOf rejects text such as "12.5", so a
                                            // non-integer reading is caught and the tile keeps its
                                            // old value. Otherwise the converted value is rounded,
                                            // so 12.6 shows as 13.
                                            int valueI = Integer.valueOf(intent.getStringExtra("date")).intValue();
                                            valueCI = "" + Math.round(UnitSettings.convertToMetricWithPid(context, valueI, itemView.getUnitsValue(), itemView.getPid()));
                                            itemView.setValueValue(valueCI);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        // Unparseable text falls back to 0.0f. The converted
                                        // result is cast to int, which truncates toward zero, so a
                                        // converted 12.9 shows as 12.
                                        float valueF = NumberParser.parseFloat(intent.getStringExtra("date"), 0.0f);
                                        valueCI = "" + (int) UnitSettings.convertToMetricWithPid(context, valueF, itemView.getUnitsValue(), itemView.getPid());
                                        itemView.setValueValue(valueCI);
                                        break;
                                    case 2:
                                        // Text values are shown as received, with no unit
                                        // conversion.
                                        String valueS = intent.getStringExtra("date");
                                        itemView.setStringValueValue(valueS);
                                        break;
                                }
                            }
                        }
                        break;
                    // Type 15 acts on every tile regardless of pid: key 1 sets rotation and key 2
                    // asks each tile to refresh.
                    case 15:
                        switch (intent.getIntExtra("key", -1)) {
                            case 1:
                                // A missing extra means rotate is true.
                                boolean rotate = intent.getBooleanExtra("retate", true);
                                for (int i = 0; i < itemViews.size(); i++) {
                                    itemViews.get(i).setRotate(rotate);
                                }
                                break;
                            case 2:
                                for (int i = 0; i < itemViews.size(); i++) {
                                    itemViews.get(i).refresh();
                                }
                                break;
                        }
                        break;
                }
            }
        };
        IntentFilter valueIntentFilter = new IntentFilter();
        valueIntentFilter.addAction("bluetooth---service---baseAllautophix");
        // Registered on the activity, so it stays active until onDestroy or the next
        // onActivityCreated unregisters it.
        getActivity().registerReceiver(valueReceiver, valueIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(valueReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout from the existing tile views instead of new ones, so their current
        // readings survive. Positions are re-read from DasTool by each tile's display id.
        itemContainer.removeAllViews();
        displayMode = HomeManager.getInstance().computeOrientation(getActivity());
        for (int i = 0; i < itemViews.size(); i++) {
            // Tiles hidden now are skipped here but stay in itemViews, so broadcasts still update
            // them.
            if (itemViews.get(i).getIsRrmoveDisplay() == false) {
                currentItemView = itemViews.get(i);
                if (displayMode == 1) {
                    // Same percentage placement as in onActivityCreated, with width, left and top
                    // taken from the stored record.
                    itemContainer.addView(currentItemView, createLayoutParams((float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getWidth() * 1.0f * 0.01)
                            , (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getLeft() * 1.0f * 0.01)
                            , (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getTop() * 1.0f * 0.01)));
                } else {
                    float f1 = (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getWidth() * 1.0f * 0.01);
                    float f2 = (float) (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getTop() * 1.0f * 0.01);
                    // Same reduction as in onActivityCreated: f3 equals the left fraction, which
                    // ends up as topMargin.
                    float f3 = 1 - ((float) (1 - (DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getWidth() * 1.0f * 0.01 +
                            DasTool.getOutInstance().getById(currentItemView.getMyDisplayId()).getLeft() * 1.0f * 0.01)) +
                            f1);
                    itemContainer.addView(currentItemView, createLayoutParams(f1, f2, f3));
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboards_fragment_out_relative:
                // A tap anywhere on the container broadcasts type 14 with key 1 on the shared
                // action. This fragment's own receiver handles only types 8 and 15, so it ignores
                // this broadcast.
                Intent intentShowCom = new Intent("bluetooth---service---baseAllautophix");
                intentShowCom.putExtra("type", 14);
                intentShowCom.putExtra("key", 1);
                getActivity().sendBroadcast(intentShowCom);
                break;
        }
    }

    /**
     * 创建仪表项的布局参数
     */
    private FrameLayout.LayoutParams createLayoutParams(float imageSize, float x, float y) {
        // Both screen sizes are needed: the tile size follows one of them, while margins use width
        // for left and height for top in either mode.
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = ScreenUtils.getScreenHeight(getActivity());
        FrameLayout.LayoutParams params = null;
        if (displayMode == 1) {
            // Tiles are square. In mode 1 the side is the screen width times imageSize, so 0.25 on
            // a 1080 px width gives 270 px; margins are x times width and y times height.
            params = new FrameLayout.LayoutParams((int) (width * imageSize), (int) (width * imageSize));
            params.leftMargin = (int) (width * x);
            params.topMargin = (int) (height * y);
        } else {
            // In the other mode the side follows screen height, so the same record gives a
            // different pixel size when the mode changes.
            params = new FrameLayout.LayoutParams((int) (height * imageSize), (int) (height * imageSize));
            params.leftMargin = (int) (width * x);
            params.topMargin = (int) (height * y);
        }
        return params;
    }

    /**
     * Pushes one reading to every tile showing pid, using the same valuetype codes as the type 8
     * broadcast: 0 integer, 1 float, 2 text. The outer catch logs and stops the loop, so a failure
     * on one tile leaves the later tiles in the list unchanged.
     */
    public void updateItemValue(int pid, int valuetype, String valueString) {
        try {
            for (DashboardsHUDItemView dashboardsHUDItemView : itemViews) {
                if (pid == dashboardsHUDItemView.getPid() && dashboardsHUDItemView != null) {
                    switch (valuetype) {
                        case 0:
                            //0代表Int类型
                            if (dashboardsHUDItemView.getPid() == 6 || dashboardsHUDItemView.getPid() == 18) {
                                float f = NumberParser.parseFloat(valueString, 0);
                                // This pair acts only for pid 18 and the pair below only for pid
                                // 6, so each tile is set once.
                                if (f >= UnitSettings.getAlarmMaxSpeed(getActivity()) && dashboardsHUDItemView.getPid() == 18) {
                                    try {
                                        dashboardsHUDItemView.setValueValue("" +
                                                Math.round(UnitSettings.convertToMetricWithPid(getActivity(),
                                                        Integer.valueOf(valueString).intValue(), dashboardsHUDItemView.getUnitsValue(),
                                                        dashboardsHUDItemView.getPid())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (dashboardsHUDItemView.getPid() == 18) {
                                    Iterator<DefaltL> iterator = DefaultTool.getOutInstance().queryAll().iterator();
                                    while (iterator.hasNext()
                                            && iterator.next().getWidth() != dashboardsHUDItemView.getMyDisplayId().longValue()) {
                                    }
                                    // A non-integer string here is caught locally, and the view
                                    // keeps its previous value.
                                    try {
                                        dashboardsHUDItemView.setValueValue("" +
                                                Math.round(UnitSettings.convertToMetricWithPid(getActivity(),
                                                        Integer.valueOf(valueString).intValue(), dashboardsHUDItemView.getUnitsValue(),
                                                        dashboardsHUDItemView.getPid())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (f >= UnitSettings.getAlarmWaterTemperature(getActivity()) && dashboardsHUDItemView.getPid() == 6) {
                                    try {
                                        dashboardsHUDItemView.setValueValue("" +
                                                Math.round(UnitSettings.convertToMetricWithPid(getActivity(),
                                                        Integer.valueOf(valueString).intValue(), dashboardsHUDItemView.getUnitsValue(),
                                                        dashboardsHUDItemView.getPid())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (dashboardsHUDItemView.getPid() == 6) {
                                    Iterator<DefaltL> iterator = DefaultTool.getOutInstance().queryAll().iterator();
                                    while (iterator.hasNext()
                                            && iterator.next().getWidth() != dashboardsHUDItemView.getMyDisplayId().longValue()) {
                                    }
                                    try {
                                        dashboardsHUDItemView.setValueValue("" +
                                                Math.round(UnitSettings.convertToMetricWithPid(getActivity(),
                                                        Integer.valueOf(valueString).intValue(), dashboardsHUDItemView.getUnitsValue(),
                                                        dashboardsHUDItemView.getPid())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                // Any other pid of integer type gets the rounded converted value,
                                // or keeps its old value when the text is not an integer.
                                try {
                                    dashboardsHUDItemView.setValueValue("" +
                                            Math.round(UnitSettings.convertToMetricWithPid(getActivity(),
                                                    Integer.valueOf(valueString).intValue(), dashboardsHUDItemView.getUnitsValue(),
                                                    dashboardsHUDItemView.getPid())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1:
                            //1代表Float类型
                            dashboardsHUDItemView.setValueValue("" + UnitSettings.convertToMetricWithPid(
                                    getActivity(), NumberParser.parseFloat(valueString, 0), dashboardsHUDItemView.getUnitsValue(), dashboardsHUDItemView.getPid()));
                            break;
                        case 2:
                            // Text is shown unchanged.
                            dashboardsHUDItemView.setStringValueValue(valueString);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logDebug("HUDcatch");
        }
    }
}
