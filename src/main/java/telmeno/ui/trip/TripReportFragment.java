/*
 * Lists the stored trips of the currently selected vehicle in reverse stored order. A tap on a row
 * opens a full-screen detail dialog that converts speed, temperature and distance to the user's
 * units. The main title bar's right button toggles a selection mode in which rows are marked
 * through each item's isTrue flag. The bottom bar then deletes either the marked rows or every
 * listed trip. The trips list, tripAdapter, isSelectionMode, bottomBar and emptyView are shared by
 * the title-bar handler, the item listener, deleteCallback and onClick. detailView, written by
 * showTripDetail, is read by screenshotProvider when the detail is shared through
 * permissionRequester.
 */
package telmeno.ui.trip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.OnStatusListener;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.config.AppConfig;
import telmeno.dal.BeanOBDTripViewThree;
import telmeno.dal.SaveTool;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.TripViewThreeAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripReportFragment extends Fragment implements View.OnClickListener {
    private GlobalTitlebar mainTitlebar;
    private GlobalTitlebar detailTitlebar;
    private HomeManager homeManager;

    private ListView tripListView;
    private TripViewThreeAdapter tripAdapter;
    /**
     * The display model, in the same order as the list rows. isTrue holds "1" for normal mode, "2"
     * for an unmarked row in selection mode, and "3" for a row marked for deletion.
     */
    private ArrayList<BeanOBDTripViewThree> trips;
    private RelativeLayout bottomBar;
    private RelativeLayout leftButton, rightButton;

    /**
     * Toggled by the main title bar's right button. It is reset to false after either kind of
     * deletion.
     */
    private boolean isSelectionMode;
    private RelativeLayout emptyView;
    private PermissionRequester permissionRequester;
    private ReportCallback screenshotProvider;
    private HelpMessageDialog detailDialog;
    /**
     * The most recently inflated detail layout, null until the first showTripDetail. Each call
     * replaces it, so a share always captures the latest trip shown.
     */
    private View detailView;

    /**
     * onViewCreated limits this to zero fraction digits, so counts, speeds and temperatures show
     * as whole numbers, for example 12.6 as 13.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Recomputed in onViewCreated from the unit settings and read only by showTripDetail.
     */
    private boolean useImperialSpeed = false;
    private boolean useFahrenheit = false;

    /**
     * Used for kilometre and converted distances. Metre values under 1000 use the two-decimal
     * tempFormat instead.
     */
    private DecimalFormatMyUseNoDouHao oneDecimalFormat = new DecimalFormatMyUseNoDouHao("0.0");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_trip_three, null);

        mainTitlebar = (GlobalTitlebar) view.findViewById(R.id.mainbacktitle2);
        // The title bar handlers registered here touch bottomBar, trips and tripAdapter, which are
        // only assigned in onViewCreated. They work because they run on a click after that.
        initTitlebar();

        return view;
    }

    private void initTitlebar() {
        mainTitlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mainTitlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering selection mode puts every row into "2" (unmarked). Leaving it resets
                // every row to "1", which drops any marks made.
                if (isSelectionMode == false) {
                    bottomBar.setVisibility(View.VISIBLE);
                    isSelectionMode = true;
                    for (int i = 0; i < trips.size(); i++) {
                        trips.get(i).setIsTrue("2");
                    }
                    tripAdapter.notifyDataSetChanged();

                } else {
                    bottomBar.setVisibility(View.GONE);
                    isSelectionMode = false;
                    for (int i = 0; i < trips.size(); i++) {
                        trips.get(i).setIsTrue("1");
                    }
                    tripAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeManager = HomeManager.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        tripListView = (ListView) view.findViewById(R.id.lv_trip_viewthree);
        tripAdapter = new TripViewThreeAdapter(getActivity());
        trips = new ArrayList<>();
        // quarryAll is called three times here, and the null check only guards the first result.
        // The loop runs from the last index down to 0 and keeps only trips whose vehicleNum equals
        // the selected vehicle id. Stored trips A, B, C for that vehicle therefore appear as C, B,
        // A.
        if (TripTool.getOutInstance().quarryAll() != null) {
            List<TripL> tripL = TripTool.getOutInstance().quarryAll();
            long selectedVehicleId = HomeManager.getInstance().getSelectedVehicleId();
            for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
                TripL t = tripL.get(i);
                if (t.getVehicleNum() == selectedVehicleId) {
                    BeanOBDTripViewThree item = new BeanOBDTripViewThree();
                    // getEndTime is used as an elapsed duration, both here and in showTripDetail,
                    // where the end timestamp is startTime plus this value. The start time is kept
                    // so deleteCallback can delete by it, and the id is kept for delete-all.
                    item.setStartTime(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(t.getStartTime())))
                            .setTotaldistance(t.getDistance() + "")
                            .setTitalTime(TimeUtils.formatElapsedTime(t.getEndTime(), getActivity()) + "")
                            .setDeleteStartTime(t.getStartTime())
                            .setIsTrue("1")
                            .setId(t.getId());
                    trips.add(item);
                }
            }
        }
        emptyView = (RelativeLayout) view.findViewById(R.id.remaintoastview);
        // The empty view is only made visible here, when no trip matched the selected vehicle.
        if (trips.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        tripAdapter.setItems(trips);
        tripListView.setAdapter(tripAdapter);
        tripListView.setOnItemClickListener(itemClickListener);
        bottomBar = (RelativeLayout) view.findViewById(R.id.re_diareportitem_bottom);
        leftButton = (RelativeLayout) view.findViewById(R.id.re_diareportitem_left);
        rightButton = (RelativeLayout) view.findViewById(R.id.re_diareportitem_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The speed unit setting is consulted only when AppConfig.mode is 0. Any other mode keeps
        // km/h. Within mode 0, any unit name other than "km/h" selects mph.
        useImperialSpeed = false;
        if (AppConfig.mode == 0) {
            if (UnitSettings.getUnitName(getActivity(), 0).equals("km/h")) {
                useImperialSpeed = false;
            } else {
                useImperialSpeed = true;
            }
        }
        // Any temperature unit name other than "℃" selects Fahrenheit.
        if (UnitSettings.getUnitName(getActivity(), 3).equals("℃")) {
            useFahrenheit = false;
        } else {
            useFahrenheit = true;
        }

        screenshotProvider = new ReportCallback() {
            @Override
            public String onReport(int type) {
                // Only type 0 triggers a capture, and only once a detail view exists. The method
                // always returns null, and the image is shared asynchronously from the posted
                // runnable.
                if (type == 0) {
                    if (detailView != null) {
                        ScrollView scrollView = (ScrollView) detailView.findViewById(R.id.scroll_tripthreedetail_mian);
                        // With UNSPECIFIED, the measured height covers the whole content, not
                        // just the visible part. The capture is posted so it runs after pending
                        // layout, when getWidth is set.
                        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        final int height = scrollView.getMeasuredHeight();
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = ScreenUtils.captureScrollViewSize(scrollView, scrollView.getWidth(), height, 0);
                                if (bitmap != null) {
                                    DiagnosticManager.getInstance().shareImage(getActivity(), bitmap,"TripShare");
                                }
                            }
                        });
                    }
                }
                return null;

            }
        };
        // The detail dialog's share button goes through permissionRequester, which holds
        // screenshotProvider as its listener.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(screenshotProvider);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Parameter position must be a position in the same filtered, reversed list built in
     * onViewCreated. If no entry matches it, trip stays a blank TripL and its fields are shown.
     */
    private void showTripDetail(int position) {
        // Rebuilds the same vehicle filter and reverse order used in onViewCreated, so a row
        // position here indexes the same trip as in trips.
        ArrayList<TripL> DataItems = new ArrayList<>();
        List<TripL> tripL = TripTool.getOutInstance().quarryAll();
        long selectedVehicleId = HomeManager.getInstance().getSelectedVehicleId();
        for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
            TripL t = tripL.get(i);
            if (t.getVehicleNum() == selectedVehicleId)
                DataItems.add(t);
        }
        TripL trip = new TripL();
        if (DataItems != null) {
            // This picks DataItems.get(position) when position is in range. Otherwise trip stays
            // the blank TripL built just above.
            for (int i = 0; i < DataItems.size(); i++) {
                if (i == position)
                    trip = DataItems.get(i);
            }
        }

        // The one-argument dialog replaces the two-argument one whenever the status bar setting is
        // on.
        detailDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            detailDialog = new HelpMessageDialog(getActivity());
        }
        detailView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_trip_threedetail, null);
        detailTitlebar = (GlobalTitlebar) detailView.findViewById(R.id.mianbacktitle2);
        TextView tvcarname = (TextView) detailView.findViewById(R.id.tvcarname);
        TextView tvcarvin = (TextView) detailView.findViewById(R.id.tvcarvin);
        // num is used as a 1-based position in quellAll. With no match, vehicle stays null and the
        // name and VIN views are left as inflated.
        Long num = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == num - 1) {
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicle != null) {
            tvcarname.setText(getResources().getString(R.string.cainamereport) + "" + vehicle.getName());
            // A null VIN, an empty one and the literal "unknow" all show the unknown string after
            // the VIN label.
            if (vehicle.getVin() == null)
                tvcarvin.setText(getResources().getString(R.string.carvinreport) + "" + getResources().getString(R.string.unknow));
            else {
                if (vehicle.getVin().equals("") || vehicle.getVin().equals("unknow"))
                    tvcarvin.setText(getResources().getString(R.string.carvinreport) + "" + getResources().getString(R.string.unknow));
                else
                    tvcarvin.setText(getResources().getString(R.string.carvinreport) + "" + vehicle.getVin());
            }
        }

        DecimalFormatMyUseNoDouHao tempFormat = new DecimalFormatMyUseNoDouHao("0.00");
        TextView tv1 = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_starttime);
        tv1.setText("" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(trip.getStartTime())));

        tv1 = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_endtime);
        // Date takes milliseconds, so getEndTime is added as a millisecond duration. For example,
        // a 10:00:00 start plus 1800000 shows 10:30:00.
        tv1.setText("" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(trip.getStartTime() + trip.getEndTime())));

        tv1 = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_totaltime);
        tv1.setText(TimeUtils.formatElapsedTime(trip.getEndTime(), getActivity()) + "");

        tv1 = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_ldletime);
        tv1.setText(TimeUtils.formatElapsedTime(trip.getLdelTime(), getActivity()) + "");

        tv1 = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxrpm);
        // The maximum RPM is shown as stored, followed by the RPM unit, with no conversion.
        tv1.setText(trip.getMaxRpm() + getResources().getString(R.string.unit_setting_metric_RPM));

        TextView maxSpeedText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxspeed);

        TextView averageSpeedText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_averagespeed);
        // This text is overwritten below once the unit choice is applied, as are maxWaterText and
        // minWaterText.
        averageSpeedText.setText(trip.getAverageSpeed() + getResources().getString(R.string.unit_setting_metric_speed_ms));

        TextView distanceText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_diatance);

        TextView maxWaterText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxwater);
        maxWaterText.setText(trip.getMaxWater() + getResources().getString(R.string.unit_setting_metric_Temperature));

        TextView minWaterText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_minwater);
        minWaterText.setText(trip.getMinWater() + getResources().getString(R.string.unit_setting_metric_Temperature));

        TextView overSpeedText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_overspeed);
        TextView brakeText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_break);
        // Both counts are stored as strings. They are parsed as doubles only so that numberFormat
        // can print them as whole numbers.
        double cbreak = 0.0;
        double overspeed = 0;
        // Failed parses leave the values at 0. Each value is parsed on its own, so one failure
        // does not affect the other.
        try {
            overspeed = Double.parseDouble(trip.getOverSpeedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cbreak = Double.parseDouble(trip.getBreakCount());

        } catch (Exception e) {
            e.printStackTrace();
        }

        overSpeedText.setText(numberFormat.format(overspeed) + "");
        brakeText.setText(numberFormat.format(cbreak) + "");

        // Speeds are treated as metres per second. They always go through msToKmh, and for
        // imperial units they also go through kmhToMph, before being rounded by numberFormat. A
        // failed parse shows 0 in the chosen unit.
        double speed = 0.0;
        double aveage_speed = 0.0;
        try {
            speed = Double.parseDouble(trip.getMaxSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aveage_speed = Double.parseDouble(trip.getAverageSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (useImperialSpeed) {
            double m_speed = UnitConverter.kmhToMph(UnitConverter.msToKmh(speed));
            double m_aspeed = UnitConverter.kmhToMph(UnitConverter.msToKmh(aveage_speed));
            maxSpeedText.setText(numberFormat.format(m_speed) + "" + getResources().getString(R.string.unit_setting_english_Speed));
            averageSpeedText.setText(numberFormat.format(m_aspeed) + "" + getResources().getString(R.string.unit_setting_english_Speed));
        } else {
            speed = UnitConverter.msToKmh(speed);
            aveage_speed = UnitConverter.msToKmh(aveage_speed);
            maxSpeedText.setText(numberFormat.format(speed) + "" + getResources().getString(R.string.unit_setting_metric_Speed));
            averageSpeedText.setText(numberFormat.format(aveage_speed) + "" + getResources().getString(R.string.unit_setting_metric_Speed));
        }

        double mtmax = 0;
        double mtmin = 0;
        // Unlike the speeds, both temperatures share one try. If the maximum fails to parse, the
        // minimum is never read and stays 0. If only the minimum fails, the maximum keeps its
        // parsed value.
        try {
            mtmax = Double.parseDouble(trip.getMaxWater());
            mtmin = Double.parseDouble(trip.getMinWater());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored values are taken as Celsius and converted only when Fahrenheit is selected.
        // Both branches overwrite the text set earlier.
        if (useFahrenheit) {

            double ft_max = UnitConverter.celsiusToFahrenheit(mtmax);
            double ft_min = UnitConverter.celsiusToFahrenheit(mtmin);
            maxWaterText.setText(numberFormat.format(ft_max) + "" + getResources().getString(R.string.unit_setting_english_Temperature));
            minWaterText.setText(numberFormat.format(ft_min) + "" + getResources().getString(R.string.unit_setting_english_Temperature));

        } else {
            maxWaterText.setText(numberFormat.format(mtmax) + "" + getResources().getString(R.string.unit_setting_metric_Temperature));
            minWaterText.setText(numberFormat.format(mtmin) + "" + getResources().getString(R.string.unit_setting_metric_Temperature));
        }


        // The distance is treated as metres. A failed parse leaves 0 without logging anything.
        float distance = 0;
        try {
            distance = Float.parseFloat(trip.getDistance());
        } catch (Exception e) {

        }
        if (UnitSettings.getUnitName(getActivity(), 1).equals("km")) {
            // Under the km setting, values below 1000 stay in metres, for example 850 as m. Larger
            // values are divided by 1000, so 2500 becomes 2.5 and is shown in km.
            if (distance < 1000) {
                distanceText.setText(tempFormat.format(distance) + "" + "m");
            } else {
                distanceText.setText(oneDecimalFormat.format(distance / 1000) + "" + "km");
            }
        } else {
            // For any other unit the distance is first turned into kilometres, then passed with
            // that unit name to convertToMetric. It is labelled with the same unit name.
            distance = distance / 1000;
            distance = UnitSettings.convertToMetric(getActivity(), distance, UnitSettings.getUnitName(getActivity(), 1));
            distanceText.setText(oneDecimalFormat.format(distance) + "" + UnitSettings.getUnitName(getActivity(), 1));
        }

        detailTitlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share goes through the permission request. The actual capture runs in
                // screenshotProvider's onReport.
                permissionRequester.requestSharePermission(getActivity());
            }
        });

        detailTitlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        // The dialog is shown only after all fields are filled, so every share captures the
        // populated view.
        homeManager.showFullScreenDialog(detailDialog, true, detailView, false);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // In selection mode a tap flips a row between "2" and "3". Any other value becomes
            // "2". Outside selection mode the tap opens the detail for that same position.
            if (isSelectionMode == true)// 处于选择模式下
            {
                if (trips.get(position).getIsTrue().equals("2")) {

                    trips.get(position).setIsTrue("3");
                    tripAdapter.notifyDataSetChanged();

                } else {
                    trips.get(position).setIsTrue("2");
                    tripAdapter.notifyDataSetChanged();
                }
            } else {
                showTripDetail(position);
            }
        }
    };

    /**
     * Acts only on status 0. Other statuses leave the marks and the selection mode as they are.
     */
    private OnStatusListener deleteCallback = new OnStatusListener() {
        @Override
        public void onStatus(int status) {
            if (status == 0) {
                // Iterating backwards means remove(i) only shifts rows that were already visited.
                // Each removed row is also deleted from storage by its start time.
                for (int i = trips.size() - 1; i >= 0; i--) {
                    if (trips.get(i).getIsTrue().equals("3")) {

                        TripTool.getOutInstance().deleteByStartTime(trips.get(i).getDeleteStartTime());
                        trips.remove(i);

                    }
                }
                // The surviving rows go back to normal mode, and the empty view follows the
                // remaining count.
                for (int i = 0; i < trips.size(); i++) {
                    trips.get(i).setIsTrue("1");
                }
                tripAdapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
                isSelectionMode = false;
                if (trips.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else emptyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_diareportitem_left:
                // Counts the rows marked "3". The dialog gets the total and the marked count, and
                // deleteCallback performs the deletion once it is confirmed.
                int num = 0;
                for (int i = trips.size() - 1; i >= 0; i--) {
                    if (trips.get(i).getIsTrue().equals("3"))
                        num++;
                }
                homeManager.showDeleteConfirmDialog(trips.size(), num, getActivity(), deleteCallback);
                break;
            case R.id.re_diareportitem_right:
                // With no rows, only a toast is shown and no dialog opens.
                if (trips.size() == 0)
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
                else {
                    final CommonDialog confirmDialog = new CommonDialog(getActivity());
                    View deleteAll = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    Button cancel = (Button) deleteAll.findViewById(R.id.toast_dialog_btncancel);
                    Button ok = (Button) deleteAll.findViewById(R.id.toast_dialog_btnok);
                    TextView textview = (TextView) deleteAll.findViewById(R.id.toast_dialog_tvshow);
                    textview.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storage deletes go by id. An exception ends the loop and is
                            // swallowed, but the list is still cleared and the empty view stays
                            // visible.
                            emptyView.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < trips.size(); i++) {
                                    TripTool.getOutInstance().deleteById(trips.get(i).getId());
                                }
                            } catch (Exception e) {

                            }
                            confirmDialog.dismiss();
                            trips.clear();
                            tripAdapter.notifyDataSetChanged();
                            bottomBar.setVisibility(View.GONE);
                            isSelectionMode = false;
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    homeManager.showCenterDialog(confirmDialog, true, deleteAll, true);
                }
                break;
            default:
                // Any other clicked view leaves the screen unchanged.
                return;
        }
    }

}
