/*
 * Shows a vehicle readiness screen driven by the Bluetooth connection state from HomeManager and
 * by replies to command 311 sent through DiagnosticManager. At state 2, initVariable and the
 * reload icon show a wait dialog and send the command. Replies reach responseListener, which is
 * registered in onResume and removed in onDestroy. It closes the wait dialog and either shows the
 * toast panel with a message, or fills the car summary card and the DTC monitor list from
 * DiagnosticManager's CommonBean. In most paths the toast panel and the main scroll view are
 * toggled so that one replaces the other, and whiteMode picks ThemeManager styling over fixed
 * colors.
 */
package telmeno.ui.readystate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.ListViewLinearLayout;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * Serves as the click listener for both the return icon and the reload icon; every field below
 * belongs to this activity instance and is used from onCreate, onClick and the listener callback.
 */
public class ReadyStateAty extends BaseActivity implements View.OnClickListener {

    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;

    //白色模式设置
    private boolean whiteMode = false;
    //主题管理类
    private ThemeManager themeHelper;

    //返回按钮
    private ImageView returnButton;

    //重新读取按钮
    private ImageView moreButton;
    /**
     * Only made visible in initVariable; clicks are handled on moreButton, not on this view.
     */
    private ImageView moreIcon;

    //标题布局
    private RelativeLayout titleLayout;

    //主要内容布局
    private ScrollView mainScroll;

    //车子布局
    private RelativeLayout carLayout;
    //汽车图片
    private ImageView carImage;
    //没有故障图标
    private ImageView trueToastIcon;
    //有故障图标
    private ImageView wrongToastIcon;
    //顶部文字
    private TextView topText;
    //底部文字
    private TextView bottomText;
    //分隔线
    private ImageView lineImage;

    //本次驾驶周期DTC监控标题
    private TextView drivingTitle;
    //DTC列表
    private ListViewLinearLayout dtcList;
    //DTC适配器
    private MonitorStatusAdapter dtcAdapter;
    //清除后的故障码列表
    private ArrayList<CommonBean.SinceDTCsData> clearedDtcs;
    //驾驶周期故障码列表
    private ArrayList<CommonBean.SinceDTCsData> drivingCycleDtcs;

    //主界面对话框
    private RelativeLayout toastLayout;
    //主界面对话框
    private TextView toastText;
    //主界面对话框图片
    private ImageView toastImage;

    //等待查询数据
    private FullScreenDialog waitDialog;
    /** 监听Autophix的接口 */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        //接收返回到的数据的方法
        @Override
        public String onResponse(int cmd, String resultStr) {
            //根据不同的命令做出不同的操作
            switch (cmd) {
                // Command 18 shows the same toast message used for connection state 0 and for a
                // disconnectevap result, then closes the wait dialog; resultStr is not read in
                // this case.
                case 18:
                    toastLayout.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.drawable.les);
                    toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                    //如果等待对话框已经显示，消失
                    if (waitDialog != null) {
                        // The field is cleared after dismissing, so later null checks see no open
                        // dialog until showWaitDialog assigns a new one.
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                //如果是读取准备状态的命令
                case 311:
                    //如果返回的字符串不为空值
                    if (!resultStr.equals("")) {
                        //对读取到的准备状态进行操作
                        String handleResult = diagnosticManager.handleResponse(cmd, resultStr);
                        // Only "NoSupport" and "disconnectevap" get their own messages. Every
                        // other result falls to default and is read back as readiness data from
                        // diagnosticManager.
                        switch (handleResult) {
                            // NoSupport also hides the whole main scroll view, while
                            // disconnectevap below only shows the toast and leaves mainScroll as
                            // it was.
                            case "NoSupport":
                                mainScroll.setVisibility(View.GONE);
                                toastLayout.setVisibility(View.VISIBLE);
                                toastImage.setImageResource(R.drawable.les);
                                toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                break;
                            case "disconnectevap":
                                toastLayout.setVisibility(View.VISIBLE);
                                toastImage.setImageResource(R.drawable.les);
                                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                                break;
                            default:
                                //隐藏对话框
                                toastLayout.setVisibility(View.GONE);
                                mainScroll.setVisibility(View.VISIBLE);

                                // 清除故障码以来的DTC监控
                                CommonBean.SinceDTCsClearedBean data = new CommonBean.SinceDTCsClearedBean();
                                // The since-cleared bean supplies the list, the MIL status and
                                // name, and the DTC count and name that drive the summary card.
                                data = diagnosticManager.getCommonBean().getSinceDTCsCleared();
                                // The casts assume getData returns an ArrayList; the same list
                                // objects are handed to the adapter further down.
                                clearedDtcs = (ArrayList<CommonBean.SinceDTCsData>) data.getData();
                                // 本次驾驶周期DTC监控
                                drivingCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) diagnosticManager.getCommonBean()
                                        .getThisDrivingCycle().getData();

                                //如果故障码列表不为0
                                if (clearedDtcs.size() != 0) {
                                    carLayout.setVisibility(View.VISIBLE);
                                    // Becomes true if any entry in either list has status 3; the
                                    // loops do not stop early, which gives the same result as
                                    // breaking on the first match.
                                    boolean isDTCToday = false;
                                    // 判断是否有状态为3的故障码
                                    for (int i = 0; i < clearedDtcs.size(); i++) {
                                        if (clearedDtcs.get(i).getStatus() == 3) {
                                            isDTCToday = true;
                                        }
                                    }
                                    for (int i = 0; i < drivingCycleDtcs.size(); i++) {
                                        if (drivingCycleDtcs.get(i).getStatus() == 3) {
                                            isDTCToday = true;
                                        }
                                    }

                                    // A MilStatus of 1 gives "<MIL name>:<on string>"; any other
                                    // value uses the offreport string.
                                    if (data.getMilStatus() == 1) {
                                        bottomText.setText(data.getMilName() + ":" + getResources().getString(R.string.on));
                                    } else {
                                        bottomText.setText(data.getMilName() + ":" + getResources().getString(R.string.offreport));
                                    }

                                    // The green car appears only when the DTC count is zero or
                                    // negative and no entry has status 3; for example, a count of
                                    // 0 with one driving-cycle entry at status 3 takes the red
                                    // branch.
                                    if (data.getDtcCount() <= 0 && !isDTCToday) {
                                        carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                        trueToastIcon.setVisibility(View.GONE);
                                        wrongToastIcon.setVisibility(View.GONE);

                                        // In white mode, colors come from ThemeManager with mode
                                        // 0; otherwise a fixed hex color is applied to the line
                                        // and both texts.
                                        if (whiteMode) {
                                            ThemeManager.getInstance().applyLineColor(lineImage);
                                            ThemeManager.getInstance().applyTextColor(topText, 0);
                                            ThemeManager.getInstance().applyTextColor(bottomText, 0);
                                        } else {
                                            lineImage.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                            topText.setTextColor(Color.parseColor("#7DF3F1"));
                                            bottomText.setTextColor(Color.parseColor("#7DF3F1"));
                                        }
                                        topText.setText(data.getDtcName() + ":" + data.getDtcCount());
                                    } else {
                                        carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                        trueToastIcon.setVisibility(View.GONE);
                                        wrongToastIcon.setVisibility(View.GONE);
                                        // The red branch uses the same fixed color whether or not
                                        // whiteMode is set.
                                        lineImage.setBackgroundColor(Color.parseColor("#FF5D71"));
                                        topText.setTextColor(Color.parseColor("#FF5D71"));
                                        bottomText.setTextColor(Color.parseColor("#FF5D71"));
                                        topText.setText(data.getDtcName() + ":" + data.getDtcCount());
                                    }
                                } else {
                                    // An empty since-cleared list hides the card and the main
                                    // scroll view and shows the no-data toast, even when the
                                    // driving-cycle list has entries; the adapter is still updated
                                    // below.
                                    carLayout.setVisibility(View.GONE);
                                    mainScroll.setVisibility(View.GONE);
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastImage.setImageResource(R.drawable.les);
                                    toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                }
                                // The driving-cycle title depends only on that list's size,
                                // separately from the branch above.
                                if(drivingCycleDtcs.size() == 0){
                                    drivingTitle.setVisibility(View.GONE);
                                } else {
                                    drivingTitle.setVisibility(View.VISIBLE);
                                }
                                // Both lists are handed to the adapter, and setAdapter is called
                                // again on every reply so the list view redraws from the new data.
                                dtcAdapter.setItems(clearedDtcs, drivingCycleDtcs);
                                dtcList.setAdapter(dtcAdapter);
                                break;
                        }
                    } else {
                        //隐藏主要内容
                        mainScroll.setVisibility(View.GONE);

                        // With an empty reply, a state below 2 shows the toast: state 0 uses
                        // monitorotwotoastone and any other state below 2 uses
                        // helpViewTwoTopTextFive; at state 2 or above, only mainScroll is hidden
                        // and the toast keeps its current state.
                        if (homeManager.getBtConnectState() < 2) {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastImage.setImageResource(R.drawable.les);
                            if (homeManager.getBtConnectState() == 0) {
                                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                            } else {
                                toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                            }
                        }
                    }
                    //如果等待对话框已经显示，消失
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
            }
            // Returns null for every command; commands other than 18 and 311 pass through the
            // switch without touching the UI.
            return null;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVariable, because every findViewById there depends on
        // it.
        setContentView(R.layout.commom_im_readiness);
        // 实例化UI变量
        initVariable();
        // This must come after initVariable, because homeManager is only assigned there.
        if (homeManager.getBtConnectState() < 2) {
            // Adds the disconnect dialog on top of the toast that initVariable already set up for
            // a state below 2.
            diagnosticManager.showDisconnectDialog(this, homeManager);
        }
        //获取白色模式设置
        whiteMode = UnitSettings.isFeatureDisabled(ReadyStateAty.this);
        //主题管理类
        themeHelper = ThemeManager.getInstance();
        //如果是白色模式，设置界面
        if (whiteMode) {
            // Styles some views found here by id and some that initVariable assigned;
            // drivingTitle, toastLayout and toastText must already be set, which is why this block
            // runs after initVariable.
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyBackground((RelativeLayout) findViewById(R.id.mainback));
            themeManager.applyTitleBar((RelativeLayout) findViewById(R.id.common_imread_retitle));
            ((ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            themeManager.applyPanelBackground((LinearLayout) findViewById(R.id.common_imread_lintop));
            themeManager.applyTextColor((TextView) findViewById(R.id.common_imread_tvonewhite), 1);
            themeManager.applyTextColor((TextView) findViewById(R.id.common_imread_tvtwowhite), 1);
            themeManager.applyTextColor(drivingTitle,1);
            themeHelper.applyBackground(toastLayout);
            themeHelper.applyTextColor(toastText, 1);
        }
    }

    /**
     * Must run after setContentView. It looks up views, hides both panels, and then uses the
     * connection state either to show a toast or to start the first readiness read.
     */
    private void initVariable() {
        //实例化单例对象
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        //返回按钮
        returnButton = findViewById(R.id.common_imread_return);
        returnButton.setOnClickListener(this);

        //重新读取按钮
        moreButton = findViewById(R.id.montior_main_ivother);
        moreButton.setOnClickListener(this);
        moreIcon = findViewById(R.id.montior_main_ivothershow);
        moreIcon.setVisibility(View.VISIBLE);

        //标题布局
        titleLayout = findViewById(R.id.common_imread_retitle);
        titleLayout.setVisibility(View.VISIBLE);

        //主要内容布局
        mainScroll = findViewById(R.id.common_imread_main);

        //车子布局
        carLayout = findViewById(R.id.common_imread_recar);
        carImage = findViewById(R.id.common_imread_ivcar);
        wrongToastIcon = findViewById(R.id.common_imread_ivtoastwrong);
        trueToastIcon = findViewById(R.id.common_imread_ivtoasttrue);
        topText = findViewById(R.id.common_imread_tvtop);
        bottomText = findViewById(R.id.common_imread_tvbottom);
        lineImage = findViewById(R.id.common_imread_ivline);

        drivingTitle = findViewById(R.id.common_imread_tvtitledriving);
        //DTC监控列表
        dtcList = findViewById(R.id.common_imread_lv);
        // The adapter is created once and reused for every reply; both lists start empty and are
        // replaced by the lists read from the first 311 reply.
        dtcAdapter = new MonitorStatusAdapter(this);
        clearedDtcs = new ArrayList<>();
        drivingCycleDtcs = new ArrayList<>();

        //主界面对话框
        toastLayout = findViewById(R.id.remaintoastview);
        toastText = findViewById(R.id.tvmaintoastview);
        toastImage = findViewById(R.id.ivmaintoastview);
        // Both panels start hidden, so only the one chosen by the connection state or by a reply
        // becomes visible.
        mainScroll.setVisibility(View.GONE);
        toastLayout.setVisibility(View.GONE);

        // Same message choice as the empty-reply path in the listener: state 0 gets one message,
        // and any other state below 2 gets the other.
        if (homeManager.getBtConnectState() < 2) {
            toastLayout.setVisibility(View.VISIBLE);
            toastImage.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState() == 0) {
                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {
                toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }

        //如果已经连接再发数据
        if (homeManager.getBtConnectState() == 2) {
            //读取准备状态
            showWaitDialog();
            // This first send happens inside onCreate, before onResume registers responseListener,
            // in the normal activity lifecycle order.
            diagnosticManager.sendCommand(311);
        }
    }
    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.common_imread_return:
                finish();
                break;
            case R.id.montior_main_ivother:
                // Reload only works at state 2; in any other state the click shows no dialog and
                // sends nothing.
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    diagnosticManager.sendCommand(311);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume and removed only in onDestroy, so it stays
        // registered while the activity is paused.
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    /**
     * 显示等待对话框
     */
    private void showWaitDialog() {
        // Builds a new dialog on every call and overwrites the field; the listener later dismisses
        // whichever dialog this field holds.
        waitDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        //设置标题
        TextView textView = view.findViewById(R.id.common_freezewait_tvtitle);
        textView.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animationCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView imageViewCar = view.findViewById(R.id.common_freezewait_ivcar);
        ImageView imageViewLine = view.findViewById(R.id.common_freezewait_ivline);
        // Reads the setting directly instead of using the whiteMode field, because the first call
        // comes from initVariable before onCreate has assigned whiteMode.
        if (UnitSettings.isFeatureDisabled(ReadyStateAty.this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyWhiteLine((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyLineColor(imageViewLine);
            imageViewCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        // The animations are attached before the dialog is shown, so they are set on the views by
        // the time the dialog displays them.
        imageViewCar.setAnimation(animationCar);
        imageViewLine.setAnimation(animationLine);

        //显示等待对话框
        homeManager.showFullScreenDialog(waitDialog, false, view, false);
    }
}
