/*
 * Shows a hub screen with two entries, a dashboard and a live PID-value screen, and switches
 * between a portrait and a landscape copy of it. onCreate calls initView to bind views and the
 * manager singletons, shows a disconnect dialog when the Bluetooth state is below 2, and restyles
 * the title bar, lines and texts when isWhiteMode is set. onResume then picks connected or
 * disconnected icons from the Bluetooth state and isWhiteMode. onConfigurationChanged shows
 * whichever copy matches the new orientation. Taps on either copy start the same two activities.
 */
package telmeno.ui.realtimedata;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.ui.DashboardActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;

import com.telmeno.obdmate.R;

public class RealtimeDataAty extends BaseActivity implements View.OnClickListener {
    /****************** UI ******************/
    private GlobalTitlebar titlebar;

    /****************** 数据 ******************/
    private int screenMode;
    /**
     * Set once in onCreate from UnitSettings.isFeatureDisabled. It picks the _whitemode drawables
     * in onResume and turns on the theme block in onCreate.
     */
    private boolean isWhiteMode = false;

    /****************** 辅助类 ******************/
    private HomeManager homeManager;
    /**
     * Both managers are fetched in initView. onCreate and onResume dereference them, so initView
     * has to run before either.
     */
    private DiagnosticManager diagnosticManager;
    private ThemeManager themeManager;

    /****************** 布局 ******************/
    //竖板
    private RelativeLayout dashPorButton;
    private RelativeLayout diagnosePorButton;

    /**
     * Only one of these two containers is visible at a time, chosen by screenMode. Both stay
     * inflated, so every view in either copy can be looked up and updated.
     */
    private RelativeLayout portraitRemainLayout;
    private RelativeLayout landscapeRemainLayout;

    //横板
    private LinearLayout dashLandButton;
    private LinearLayout diagnoseLandButton;

    /**
     * The portrait and landscape icons are always set as a pair in onResume, so the copy that
     * becomes visible after a rotation already shows the right state.
     */
    private ImageView dashPorIcon;
    private ImageView diagnosePorIcon;
    private ImageView dashLandIcon;
    private ImageView diagnoseLandIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_data_aty);
        // initView must run first because it assigns homeManager and diagnosticManager, used on
        // the next line, and titlebar, used by the theme block.
        initView();

        // States 0 and 1 show the dialog. State 2 and any higher value do not.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
        }
        // The theme is applied only once, here. A setting changed later takes effect on the next
        // onCreate.
        isWhiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        if (isWhiteMode) {
            themeManager.applyTitlebarBackground(titlebar);
            themeManager.applyTitlebarStyle(titlebar);
            titlebar.setImageLeft(R.drawable.return_ui_whitemode);
            // Both orientation variants of the divider line and the two labels are restyled,
            // because either container may become visible.
            ImageView ivlinepor = (ImageView) findViewById(R.id.ivlinepor);
            ImageView ivlinelan = (ImageView) findViewById(R.id.ivlineland);
            themeManager.applyLineStyle(ivlinepor);
            themeManager.applyLineStyle(ivlinelan);
            TextView tvporone = (TextView) findViewById(R.id.tvporone);
            TextView tvportwo = (TextView) findViewById(R.id.tvportwo);
            TextView tvporoneland = (TextView) findViewById(R.id.tvporoneland);
            TextView tvportwoland = (TextView) findViewById(R.id.tvportwoland);
            themeManager.applyTextStyle(tvporone, 1);
            themeManager.applyTextStyle(tvportwo, 1);
            themeManager.applyTextStyle(tvporoneland, 1);
            themeManager.applyTextStyle(tvportwoland, 1);
        }
    }

    private void initView() {
        //titlebar
        titlebar = (GlobalTitlebar) findViewById(R.id.titlepor2);
        // The title bar's left button simply finishes this activity.
        titlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealtimeDataAty.this.finish();
            }
        });
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();
        // computeOrientation's result is stored for onConfigurationChanged to overwrite. A value
        // of 1 means the portrait container is shown.
        screenMode = HomeManager.getInstance().computeOrientation(this);

        //竖板的布局初始化
        portraitRemainLayout = (RelativeLayout) findViewById(R.id.realtime_remainpor);
        landscapeRemainLayout = (RelativeLayout) findViewById(R.id.realtime_remainland);
        // Any value other than 1 falls to the landscape container.
        if (screenMode == 1) {
            portraitRemainLayout.setVisibility(View.VISIBLE);
            landscapeRemainLayout.setVisibility(View.GONE);
        } else {
            portraitRemainLayout.setVisibility(View.GONE);
            landscapeRemainLayout.setVisibility(View.VISIBLE);
        }
        dashPorButton = (RelativeLayout) findViewById(R.id.realtime_redash_por);
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        dashPorButton.setOnClickListener(this);
        diagnosePorButton = (RelativeLayout) findViewById(R.id.realtime_rediagnoic_por);
        diagnosePorButton.setOnClickListener(this);

        dashPorIcon = (ImageView) findViewById(R.id.realtime_ivdashshow_por);
        diagnosePorIcon = (ImageView) findViewById(R.id.realtime_ivdiagnoicshow_por);

        dashLandButton = (LinearLayout) findViewById(R.id.realtime_redash_land);
        dashLandButton.setOnClickListener(this);
        diagnoseLandButton = (LinearLayout) findViewById(R.id.realtime_rediagnoic_land);
        diagnoseLandButton.setOnClickListener(this);

        dashLandIcon = (ImageView) findViewById(R.id.realtime_ivdashshow_land);
        diagnoseLandIcon = (ImageView) findViewById(R.id.realtime_ivdiagnoicshow_land);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back from a child screen after the connection
        // changed refreshes the icons. Only exactly 2 selects the _con drawables. Every other
        // state, including any value above 2 that skipped the dialog in onCreate, gets the _dis
        // set.
        if (homeManager.getBtConnectState() == 2) {
            if (isWhiteMode) {
                dashPorIcon.setImageResource(R.drawable.main_realtime_dashaty_con_whitemode);
                diagnosePorIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_con_whitemode);
                dashLandIcon.setImageResource(R.drawable.main_realtime_dashaty_con_whitemode);
                diagnoseLandIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_con_whitemode);
            } else {
                dashPorIcon.setImageResource(R.drawable.main_realtime_dashaty_con);
                diagnosePorIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_con);
                dashLandIcon.setImageResource(R.drawable.main_realtime_dashaty_con);
                diagnoseLandIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_con);
            }
        } else {
            if (isWhiteMode) {
                dashPorIcon.setImageResource(R.drawable.main_realtime_dashaty_dis_whitemode);
                diagnosePorIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_dis_whitemode);
                dashLandIcon.setImageResource(R.drawable.main_realtime_dashaty_dis_whitemode);
                diagnoseLandIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_dis_whitemode);
            } else {
                dashPorIcon.setImageResource(R.drawable.main_realtime_dashaty_dis);
                diagnosePorIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_dis);
                dashLandIcon.setImageResource(R.drawable.main_realtime_dashaty_dis);
                diagnoseLandIcon.setImageResource(R.drawable.main_realtime_diagnoicthree_dis);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is recomputed and the same visibility switch as in initView is applied.
        // If one copy of that switch changes, the other has to change with it.
        screenMode = HomeManager.getInstance().computeOrientation(this);
        if (screenMode == 1) {
            portraitRemainLayout.setVisibility(View.VISIBLE);
            landscapeRemainLayout.setVisibility(View.GONE);
        } else {
            portraitRemainLayout.setVisibility(View.GONE);
            landscapeRemainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The portrait and landscape buttons of each pair lead to the same activity. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.realtime_redash_land:
                startActivity(new Intent(RealtimeDataAty.this, DashboardActivity.class));
                break;
            case R.id.realtime_redash_por:
                startActivity(new Intent(RealtimeDataAty.this, DashboardActivity.class));
                break;
            case R.id.realtime_rediagnoic_land:
                startActivity(new Intent(RealtimeDataAty.this, RealTimePidValueAty.class));
                break;
            case R.id.realtime_rediagnoic_por:
                startActivity(new Intent(RealtimeDataAty.this, RealTimePidValueAty.class));
                break;
        }
    }
}
