/*
 * Shows the monitor entries that DiagnosticManager returns for request code 314 in a list, or a
 * toast panel when the link is down, the result is empty or the data is unsupported. onCreate runs
 * initViews, which binds the views and, when the connection state is 2, opens the wait dialog and
 * sends request 314; the title bar's right button sends it again. The listener that onResume
 * registers handles the 314 and 203 responses, fills the list or the toast, and closes the wait
 * dialog. onDestroy removes that listener and closes any open dialog. White mode, read from
 * UnitSettings, restyles the background, the title bar, the toast and the wait dialog graphics.
 */
package telmeno.ui.morefunction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.MonitorsOTwoAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.FullScreenDialog;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class OtwoChinaAty extends BaseActivity implements View.OnClickListener {
    private GlobalTitlebar titleBar;
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    private ListView listView;
    private MonitorsOTwoAdapter adapter;
    /**
     * Starts empty; an empty 314 result clears it, and a usable one replaces it with whatever
     * getO2MonitorsFirst returns.
     */
    private ArrayList<BeanMonitorsOTwo> beanList;
    /**
     * Set in onCreate from UnitSettings.isFeatureDisabled; true turns on the white-mode styling.
     */
    private boolean whiteMode = false;
    private RelativeLayout toastLayout;
    private TextView toastText;
    private ImageView toastImage;
    /**
     * Holds the dialog from showWaitDialog; each place that dismisses it also sets it back to
     * null, so a later dismissal path skips it.
     */
    private FullScreenDialog waitDialog;
    private ThemeManager themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_freeze_frame);
        // Must run before the connection check below, because it assigns homeManager,
        // diagnosticManager, titleBar and the toast views that the rest of onCreate uses.
        initViews();
        // Any state below 2 counts as not connected here; the disconnect dialog appears over the
        // toast that initViews has already filled in.
        if (homeManager.getBtConnectState() < 2)
            diagnosticManager.showDisconnectDialog(this, homeManager);
        //白色模式支持。
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        // The toast layout is themed here, so initViews must already have looked it up.
        if (whiteMode) {
            //修改toolbar。
            RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mainback);
            themeManager.applyBackground(layout);
            themeManager.applyTitlebar(this.titleBar);
            // The white-mode back arrow replaces the left image after the title bar has been
            // themed.
            this.titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            //修改toast。
            themeManager.applyBackground(this.toastLayout);
            themeManager.applyTextColor(this.toastText, 1);
        }
    }

    /**
     * Wires the title bar, fetches the two manager singletons, binds the list and toast views, and
     * then either shows a toast or sends the first request, depending on the connection state.
     */
    private void initViews() {
        this.titleBar = this.findViewById(R.id.common_freeze_retitle2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtwoChinaAty.this.finish();
            }
        });
        this.titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar listeners read homeManager and diagnosticManager only when tapped,
                // so the managers can be assigned after the listeners. A tap resends 314 only when
                // the state is exactly 2 and does nothing otherwise.
                if (OtwoChinaAty.this.homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    OtwoChinaAty.this.diagnosticManager.sendTypedRequest(314, 0);
                }
            }
        });
        this.diagnosticManager = DiagnosticManager.getInstance();
        this.homeManager = HomeManager.getInstance();
        this.titleBar.setRightIconIndex(4);
        this.titleBar.setTitleText(this.getResources().getString(R.string.otwosensor));
        this.listView = this.findViewById(R.id.common_freeze_lv);
        this.adapter = new MonitorsOTwoAdapter(this);
        this.beanList = new ArrayList<>();
        this.toastLayout = findViewById(R.id.remaintoastview);
        this.toastText = findViewById(R.id.tvmaintoastview);
        this.toastImage = findViewById(R.id.ivmaintoastview);
        //检查连接状态。
        if (this.homeManager.getBtConnectState() < 2) {
            toastLayout.setVisibility(View.VISIBLE);
            toastImage.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState() == 0)
                toastText.setText(this.getResources().getString(R.string.monitorotwotoastone));
            else
                toastText.setText(this.getResources().getString(R.string.helpViewTwoTopTextFive));
        }
        // The response to this first request is handled by responseListener, which onResume
        // registers.
        if (this.homeManager.getBtConnectState() == 2) {
            this.showWaitDialog();
            this.diagnosticManager.sendTypedRequest(314, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Same request path as the title bar's right button, for a view with id
        // montior_main_ivother.
        if (v.getId() == R.id.montior_main_ivother && this.homeManager.getBtConnectState() == 2) {
            this.showWaitDialog();
            this.diagnosticManager.sendTypedRequest(314, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed only in onDestroy, so it stays in
        // place while the activity is paused or stopped.
        diagnosticManager.getTelmeno().setOnTelmenoListener(this.responseListener);
    }

    /**
     * Only codes 203 and 314 are handled; any other code falls through the switch and is ignored.
     */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String result) {
            switch (code) {
                // Shows the disconnected toast and closes any wait dialog, but leaves the list
                // contents as they are.
                case 203:
                    //显示手机不连接obd设备的布局界面。
                    OtwoChinaAty.this.toastLayout.setVisibility(View.VISIBLE);
                    OtwoChinaAty.this.toastImage.setImageResource(R.drawable.les);
                    OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.monitorotwotoastone));
                    if (OtwoChinaAty.this.waitDialog != null) {
                        OtwoChinaAty.this.waitDialog.dismiss();
                        OtwoChinaAty.this.waitDialog = null;
                    }
                    break;
                case 314:
                    // An empty result clears the list. The toast is set only when the state is
                    // below 2, so at state 2 the list ends up empty and the toast keeps whatever
                    // visibility it had.
                    if (result.equals("")) {
                        OtwoChinaAty.this.beanList.clear();
                        OtwoChinaAty.this.adapter.notifyDataSetChanged();
                        //通过连接状态确定主toast的显示情况。
                        if (OtwoChinaAty.this.homeManager.getBtConnectState() < 2) {
                            OtwoChinaAty.this.toastLayout.setVisibility(View.VISIBLE);
                            OtwoChinaAty.this.toastImage.setImageResource(R.drawable.les);
                            if (OtwoChinaAty.this.homeManager.getBtConnectState() == 0)
                                OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.monitorotwotoastone));
                            else
                                OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.helpViewTwoTopTextFive));
                        }
                    } else {
                        // parseO2MonitorsFirst maps the raw result to a status string. "disconnectevap" and
                        // "NoSupport" only show a toast; any other value means data is available.
                        String status = OtwoChinaAty.this.diagnosticManager.parseO2MonitorsFirst(result);
                        switch (status) {
                            case "disconnectevap":
                                OtwoChinaAty.this.toastLayout.setVisibility(View.VISIBLE);
                                OtwoChinaAty.this.toastImage.setImageResource(R.drawable.les);
                                OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.monitorotwotoastone));
                                break;
                            case "NoSupport":
                                OtwoChinaAty.this.toastLayout.setVisibility(View.VISIBLE);
                                OtwoChinaAty.this.toastImage.setImageResource(R.drawable.les);
                                OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.commonCueNotHaveCommonCue));
                                break;
                            default:
                                OtwoChinaAty.this.toastLayout.setVisibility(View.GONE);
                                // The rows are read from the manager after parseO2MonitorsFirst
                                // has run on the same result.
                                OtwoChinaAty.this.beanList = OtwoChinaAty.this.diagnosticManager.getO2MonitorsFirst();
                                OtwoChinaAty.this.adapter.setItems(OtwoChinaAty.this.beanList);
                                // The adapter is attached to the list on each usable response, not
                                // once during setup.
                                OtwoChinaAty.this.listView.setAdapter(OtwoChinaAty.this.adapter);
                                // A usable status that yields zero rows still shows the
                                // commonCueNotHaveCommonCue text, the same text as NoSupport.
                                if (OtwoChinaAty.this.beanList.size() == 0) {
                                    OtwoChinaAty.this.toastLayout.setVisibility(View.VISIBLE);
                                    OtwoChinaAty.this.toastImage.setImageResource(R.drawable.les);
                                    OtwoChinaAty.this.toastText.setText(OtwoChinaAty.this.getResources().getString(R.string.commonCueNotHaveCommonCue));
                                }
                                break;
                        }
                    }
                    // Runs after both the empty and the non-empty branch, so every 314 response
                    // closes the wait dialog.
                    if (OtwoChinaAty.this.waitDialog != null) {
                        OtwoChinaAty.this.waitDialog.dismiss();
                        OtwoChinaAty.this.waitDialog = null;
                    }
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, responses no longer reach this activity's views.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(this.responseListener);
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
    }

    /**
     * Each call builds a new FullScreenDialog, stores it in waitDialog and hands it with the
     * animated view to HomeManager.showDialog.
     */
    private void showWaitDialog() {
        this.waitDialog = new FullScreenDialog(OtwoChinaAty.this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView titleText = view.findViewById(R.id.common_freezewait_tvtitle);
        titleText.setText(this.getResources().getString(R.string.dashboardSelectPidsToast));
        final Animation animCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView ivCar = view.findViewById(R.id.common_freezewait_ivcar);
        ImageView ivLine = view.findViewById(R.id.common_freezewait_ivline);
        // This is the same setting that drives whiteMode in onCreate, and it picks the white-mode
        // graphics.
        if (UnitSettings.isFeatureDisabled(this)) {
            //白色模式。
            ImageView lineWhite = view.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.applyWhiteLine(lineWhite);
            themeManager.applyLine(ivLine);
            ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        // The car and line animations are attached to their views before the dialog is shown.
        ivCar.setAnimation(animCar);
        ivLine.setAnimation(animLine);
        this.homeManager.showDialog(this.waitDialog, false, view, false);
    }
}
