/*
 * Runs the on-board monitor test through request 314 and lists the parsed results, with a
 * placeholder view for the disconnected, unsupported and empty cases. initView() wires the title
 * bar and looks up the views. Only when the connection state is 2 does it show a wait dialog and
 * call sendTypedRequest(314, 1), and the title bar's right button repeats that request.
 * telmenoListener is attached in onResume and removed in onDestroy, and it handles 203 and 314
 * responses. For each one it picks the placeholder text or fills the adapter from
 * DiagnosticManager, then dismisses the wait dialog, and a white theme is applied wherever
 * UnitSettings.isFeatureDisabled returns true.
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

public class ModeSixChinaAty extends BaseActivity implements View.OnClickListener {
    private GlobalTitlebar TitleBar;
    private DiagnosticManager mDiagnosticManager;
    private HomeManager mHomeManager;
    private ListView mForListView;
    private MonitorsOTwoAdapter mForMonitorsOTwoAdapter;
    /**
     * Replaced by the manager's list after each parse that yields items, and cleared when a
     * response is empty.
     */
    private ArrayList<BeanMonitorsOTwo >mAllMonitorsOTwo;

    private RelativeLayout rlSnapshotChartLessView;
    private TextView tvSnapshotChartLessView;
    private ImageView ivSnapshotChartLessView;

    /**
     * Set by showWaitDialog() and reset to null on each dismissal, so the null checks keep one
     * dialog from being dismissed twice.
     */
    private FullScreenDialog waitDialog;
    private ThemeManager mThemeManager;
    /**
     * Assigned in onCreate only after initView() has run, so initView() and showWaitDialog() query
     * UnitSettings directly instead.
     */
    private boolean whiteMode=false;


    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int nResponseId, String sResponse) {
            // Ids other than 203 and 314 are ignored, and the method always returns null.
            switch (nResponseId) {

                // Response 203 shows the same placeholder text used for connection state 0 and
                // closes the wait dialog.
                case 203:
                    rlSnapshotChartLessView.setVisibility(View.VISIBLE);
                    ivSnapshotChartLessView.setImageResource(R.drawable.les);
                    tvSnapshotChartLessView.setText(getResources().getString(R.string.monitorotwotoastone));
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                // 314 carries the on-board monitor test response
                case 314:
                    // An empty response empties the list, but the placeholder is shown only if the
                    // connection state is below 2, with its text chosen by whether the state is 0.
                    // At state 2 the placeholder keeps whatever it showed before.
                    if (sResponse.equals("")) {
                        mAllMonitorsOTwo.clear();
                        mForMonitorsOTwoAdapter.notifyDataSetChanged();
                        int connectianState = mHomeManager.getBtConnectState();
                        if (connectianState<2) {
                            rlSnapshotChartLessView.setVisibility(View.VISIBLE);
                            ivSnapshotChartLessView.setImageResource(R.drawable.les);
                            if (connectianState == 0) {
                                tvSnapshotChartLessView.setText(getResources().getString(R.string.monitorotwotoastone));
                            }else {
                                tvSnapshotChartLessView.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                            }
                        }
                    }else {
                        // The parser returns a status word. Two of its values select placeholder
                        // messages, and any other value means the parsed items can be read with
                        // getO2MonitorsFirst().
                        String StateItem=mDiagnosticManager.parseO2MonitorsFirst(sResponse);
                        switch (StateItem) {
                            case "disconnectevap":
                                rlSnapshotChartLessView.setVisibility(View.VISIBLE);
                                ivSnapshotChartLessView.setImageResource(R.drawable.les);
                                tvSnapshotChartLessView.setText(getResources().getString(R.string.monitorotwotoastone));
                                break;
                            case "NoSupport":
                                rlSnapshotChartLessView.setVisibility(View.VISIBLE);
                                ivSnapshotChartLessView.setImageResource(R.drawable.les);
                                tvSnapshotChartLessView.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                break;
                            default:
                                rlSnapshotChartLessView.setVisibility(View.GONE);
                                // For example, a parse that yields three items hides the
                                // placeholder and shows three rows, while a parse that yields none
                                // shows the same commonCueNotHaveCommonCue text as NoSupport.
                                mAllMonitorsOTwo=mDiagnosticManager.getO2MonitorsFirst();
                                mForMonitorsOTwoAdapter.setItems(mAllMonitorsOTwo);
                                mForListView.setAdapter(mForMonitorsOTwoAdapter);
                                if (mAllMonitorsOTwo.size()==0) {
                                    rlSnapshotChartLessView.setVisibility(View.VISIBLE);
                                    ivSnapshotChartLessView.setImageResource(R.drawable.les);
                                    tvSnapshotChartLessView.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                }
                                break;
                        }
                    }

                    // Reached after every 314 branch, so the dialog closes whether the result was
                    // empty, unsupported or listed.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_freeze_frame);
        // initView() sends the first request itself when connected, so no separate fetch follows
        // here.
        initView();
        // States below 2 also open the disconnect dialog, after initView() has already set the
        // placeholder text.
        if (mHomeManager.getBtConnectState()<2) {mDiagnosticManager.showDisconnectDialog(this,mHomeManager);}
        whiteMode= UnitSettings.isFeatureDisabled(this);
        mThemeManager= ThemeManager.getInstance();
        if (whiteMode) {
            RelativeLayout mainback=(RelativeLayout)findViewById(R.id.mainback);
            mThemeManager.applyWhiteBackground(mainback);
            mThemeManager.applyTitlebarTheme(TitleBar);
            TitleBar.setImageLeft(R.drawable.return_ui_whitemode);
            // The placeholder's background is themed as well, not just the main layout.
            mThemeManager.applyWhiteBackground(rlSnapshotChartLessView);
            mThemeManager.applyTextTheme(tvSnapshotChartLessView, 1);
        }
    }

    private void initView() {
        TitleBar = (GlobalTitlebar) findViewById(R.id.common_freeze_retitle2);
        TitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right button sends the request only at state 2; at any other state the click does
        // nothing.
        TitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int connectianState = mHomeManager.getBtConnectState();
                if (connectianState==2) {
                    showWaitDialog();
                    mDiagnosticManager.sendTypedRequest( 314,1);
                }
            }
        });

        // The managers must be fetched before the connection check below uses mHomeManager.
        mDiagnosticManager = DiagnosticManager.getInstance();
        mHomeManager = HomeManager.getInstance();
        TitleBar.setRightIconIndex(4);
        TitleBar.setTitleText("车载监测系统测试");
        mForListView=(ListView)findViewById(R.id.common_freeze_lv);
        mForMonitorsOTwoAdapter=new MonitorsOTwoAdapter(this);
        // Starts empty so that an empty 314 response has a list to clear before any parse has run.
        mAllMonitorsOTwo=new ArrayList<BeanMonitorsOTwo>();

        rlSnapshotChartLessView=(RelativeLayout)findViewById(R.id.remaintoastview);
        tvSnapshotChartLessView=(TextView)findViewById(R.id.tvmaintoastview);
        ivSnapshotChartLessView=(ImageView)findViewById(R.id.ivmaintoastview);
        // Sets the same placeholder texts as the listener's empty-response branch, with state 0
        // and the other states below 2 getting different texts; state 2 instead starts the
        // request.
        int connectianState = mHomeManager.getBtConnectState();
        if (connectianState<2) {
            rlSnapshotChartLessView.setVisibility(View.VISIBLE);
            ivSnapshotChartLessView.setImageResource(R.drawable.les);
            if (connectianState == 0) {
                tvSnapshotChartLessView.setText(getResources().getString(R.string.monitorotwotoastone));
            }else {
                tvSnapshotChartLessView.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
        if (connectianState==2) {
            showWaitDialog();
            mDiagnosticManager.sendTypedRequest( 314,1);
        }
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so every click falls through to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Attached on each resume; onDestroy removes it so the finished activity stops receiving
        // responses.
        mDiagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDiagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }


    /**
     * Creates a new dialog on every call and stores it for the listener to dismiss. Unlike
     * FreezeChinaAty, it always hands the dialog to HomeManager.showFullScreenDialog, whatever the
     * status bar setting.
     */
    private void showWaitDialog() {
        waitDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvTitle=(TextView)view.findViewById(R.id.common_freezewait_tvtitle);
        tvTitle.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animationCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView ivCar=(ImageView)view.findViewById(R.id.common_freezewait_ivcar);
        ImageView ivLine=(ImageView)view.findViewById(R.id.common_freezewait_ivline);

        // In the white theme the wait dialog's icons and car image are switched before the
        // animations are attached.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView contentLeft = (ImageView)view.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.applyIconTheme(contentLeft);
            themeManager.applyLoadingTheme(ivLine);
            ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);

        }

        ivCar.setAnimation(animationCar);
        ivLine.setAnimation(animationLine);

        mHomeManager.showFullScreenDialog(waitDialog,false,view,false);



    }
}
