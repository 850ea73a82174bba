/*
 * Hosts four monitor pages (tests, O2 sensor, mode 06, mode 09) in one container and drives the
 * diagnostic requests for them. Selecting a tab swaps the visible page, broadcasts an empty-data
 * intent for that page's command and, when the connection state is 2, shows a wait dialog and
 * sends the command on a background thread after 700 ms. Responses come back through
 * telmenoListener, which rebroadcasts the data on the same action and closes the wait dialog. The
 * listener is set on the shared Telmeno instance in initViews and again in onResume, and is
 * removed in onDestroy. sensorMode is shared between the tab logic and the listener to tell apart
 * the two pages that both use command 314.
 */
package telmeno.ui.montiors;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TaskExecutor;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

/**
 * Every request and response from this screen goes out as a broadcast with the action
 * "bluetooth---service---baseAllautophix", and an int "type" extra of 17 for page data or 18 for
 * the 203 response.
 */
public class MontiorsActivity extends BaseActivity implements View.OnClickListener {

    private DiagnosticManager diagnosticManager;
    /**
     * Created by showWaitDialog and set back to null by telmenoListener after dismissing it, so a
     * null value means no wait dialog is held.
     */
    private FullScreenDialog loadingDialog;
    private RadioButton testRadio;
    private RadioButton otwoRadio;
    private RadioButton modeSixRadio;
    private RadioButton modeNineRadio;
    private HomeManager homeManager;

    /**
     * Null until the first showFragment call; showFragment uses that null to tell its first call
     * apart from later page switches.
     */
    private Fragment currentFragment;
    private Fragment testFragment;
    private Fragment otwoFragment;
    private Fragment modeSixFragment;
    private Fragment modeNineFragment;

    private ImageView testIcon;
    private ImageView otwoIcon;
    private ImageView modeSixIcon;
    private ImageView modeNineIcon;
    private TextView testText;
    private TextView otwoText;
    private TextView modeSixText;
    private TextView modeNineText;
    private ImageView otherButton;
    private ImageView returnButton;
    private TextView titleView;
    /**
     * 0 means no page shown yet, which lets the first switchMode(1) from onCreate pass its
     * "already selected" check; 1 to 4 match the four tabs.
     */
    private int currentMode = 0;
    /**
     * Set once in initViews.
     */
    private long startTime;
    private int usageTimes;
    // 0 = O2 sensor page, 1 = mode 06 page; both share command 314
    private int sensorMode = 0;

    /**
     * Rebroadcasts each handled response and closes the wait dialog; command types other than 203,
     * 311, 314 and 318 are ignored and leave the dialog open.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int cmdType, String value) {

            switch (cmdType) {
                case 203:
                    // For 203 the broadcast carries only the type 18 extra, with no cmd or data.
                    Intent disconnectIntent = new Intent("bluetooth---service---baseAllautophix");
                    disconnectIntent.putExtra("type", 18);
                    sendBroadcast(disconnectIntent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
                case 314:
                    Intent o2Intent = new Intent("bluetooth---service---baseAllautophix");
                    o2Intent.putExtra("type", 17);
                    o2Intent.putExtra("cmd", cmdType);
                    // sensorMode is read when the response arrives, not when the request was sent;
                    // for example, requesting from the O2 tab (0) and switching to the mode 06 tab
                    // before the reply labels that reply 1.
                    o2Intent.putExtra("oTwoAnd06", sensorMode);
                    o2Intent.putExtra("data", value);
                    sendBroadcast(o2Intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
                case 311:
                    Intent testIntent = new Intent("bluetooth---service---baseAllautophix");
                    testIntent.putExtra("type", 17);
                    testIntent.putExtra("cmd", cmdType);
                    testIntent.putExtra("data", value);
                    sendBroadcast(testIntent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
                case 318:
                    Intent nineIntent = new Intent("bluetooth---service---baseAllautophix");
                    nineIntent.putExtra("type", 17);
                    nineIntent.putExtra("cmd", cmdType);
                    nineIntent.putExtra("data", value);
                    sendBroadcast(nineIntent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
            }
            // The return value is null for every command type.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before performClick, because the click goes through onClick into
        // switchMode, which needs the fragments, views and managers set up there.
        setContentView(R.layout.activity_montiors);
        initViews();
        // Opens the tests page on start; since currentMode is still 0, switchMode(1) runs fully
        // and requests command 311.
        testRadio.performClick();
        // Any state below 2 is treated as not connected, matching the "== 2" checks that guard
        // every request on this screen.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(MontiorsActivity.this, homeManager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on a shared instance, so setting it again on each resume makes this
        // screen's listener the current one again if another was set meanwhile.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    /**
     * Each of the four pages is created once here and reused, so switching tabs hides and shows
     * the same instances instead of rebuilding them.
     */
    private void initViews() {
        testFragment = new MonitorsTestFragment();
        otwoFragment = new MonitorsOTwoFragment();
        modeSixFragment = new MonitorsModeSixFragment();
        modeNineFragment = new MonitorsModeNineFragment();
        diagnosticManager = DiagnosticManager.getInstance();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        homeManager = HomeManager.getInstance();
        testRadio = findViewById(R.id.radbtn_monitors_test);
        otwoRadio = findViewById(R.id.radbtn_monitors_otwo);
        modeSixRadio = findViewById(R.id.radbtn_monitors_modesix);
        modeNineRadio = findViewById(R.id.radbtn_monitors_modenine);
        testRadio.setOnClickListener(this);
        otwoRadio.setOnClickListener(this);
        modeSixRadio.setOnClickListener(this);
        modeNineRadio.setOnClickListener(this);
        testIcon = findViewById(R.id.iv_monitors_test_bottom);
        testText = findViewById(R.id.tv_monitors_test_bottom);
        otwoIcon = findViewById(R.id.iv_monitors_o_bottom);
        otwoText = findViewById(R.id.tv_monitors_o_bottom);
        modeSixIcon = findViewById(R.id.iv_monitors_modesix_bottom);
        modeSixText = findViewById(R.id.tv_monitors_modesix_bottom);
        modeNineIcon = findViewById(R.id.iv_monitors_modenine_bottom);
        modeNineText = findViewById(R.id.tv_monitors_modenine_bottom);
        otherButton = findViewById(R.id.montior_main_ivother);
        otherButton.setOnClickListener(this);
        returnButton = findViewById(R.id.montior_main_return);
        returnButton.setOnClickListener(this);
        titleView = findViewById(R.id.montior_main_tvtitle);
        startTime = System.currentTimeMillis();
        // The stored value is cast to Integer, with 0 as the default when the key is missing.
        usageTimes = (Integer) PrefsUtils.getPref(MontiorsActivity.this, "userinfo_modulemonitors_times", 0);
    }

    /**
     * Takes 1 to 4 from the tab clicks; any other value does nothing. Each case marks its own tab,
     * shows its page, broadcasts an empty-data notice, and only then sends the real request if
     * connected.
     */
    private void switchMode(int mode) {
        switch (mode) {
            case 1:
                // Tapping the tab that is already selected does nothing, including not sending a
                // request. To request again on the same page, use refreshCurrentMode.
                if (currentMode != 1) {
                    currentMode = 1;
                    showFragment(testFragment);
                    testIcon.setImageResource(R.drawable.monitorbottomonetwo);
                    otwoIcon.setImageResource(R.drawable.monitorbottomtwoone);
                    modeSixIcon.setImageResource(R.drawable.monitorbottomthreeone);
                    modeNineIcon.setImageResource(R.drawable.monitorbottomfourone);
                    // The selected tab's label gets #7DF3F1 and the other three get white; each
                    // case sets all four so the previous selection is cleared.
                    testText.setTextColor(Color.parseColor("#7DF3F1"));
                    otwoText.setTextColor(Color.parseColor("#ffffff"));
                    modeSixText.setTextColor(Color.parseColor("#ffffff"));
                    modeNineText.setTextColor(Color.parseColor("#ffffff"));
                    titleView.setText(getResources().getString(R.string.monitortests));
                    // This empty-data broadcast goes out whether or not the adapter is connected;
                    // only the request below depends on the connection state.
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 311);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    // The wait dialog is shown on the calling thread before the background task
                    // starts, so it is up before any response can arrive.
                    if (homeManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The command is sent at least 700 ms after the page
                                    // transaction was committed; commits run later on the main
                                    // thread, so the delay puts the request after the new page has
                                    // had time to attach.
                                    Thread.sleep(700);
                                    diagnosticManager.sendCommand(311);
                                } catch (InterruptedException e) {
                                    // If the sleep is interrupted the command is never sent for
                                    // this tab switch.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 2:
                if (currentMode != 2) {
                    currentMode = 2;
                    showFragment(otwoFragment);
                    // Set before the request goes out so a 314 response is labeled 0 (O2 page) by
                    // telmenoListener.
                    sensorMode = 0;
                    testIcon.setImageResource(R.drawable.monitorbottomoneone);
                    otwoIcon.setImageResource(R.drawable.monitorbottomtwotwo);
                    modeSixIcon.setImageResource(R.drawable.monitorbottomthreeone);
                    modeNineIcon.setImageResource(R.drawable.monitorbottomfourone);
                    testText.setTextColor(Color.parseColor("#ffffff"));
                    otwoText.setTextColor(Color.parseColor("#7DF3F1"));
                    modeSixText.setTextColor(Color.parseColor("#ffffff"));
                    modeNineText.setTextColor(Color.parseColor("#ffffff"));
                    titleView.setText(getResources().getString(R.string.otwosensor));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 0);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    if (homeManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    // The second argument picks the O2 variant (0) of command 314;
                                    // the mode 06 tab sends 1.
                                    diagnosticManager.sendTypedRequest(314, 0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 3:
                if (currentMode != 3) {
                    currentMode = 3;
                    showFragment(modeSixFragment);
                    // Set to 1 so 314 responses are labeled as mode 06 data.
                    sensorMode = 1;
                    testIcon.setImageResource(R.drawable.monitorbottomoneone);
                    otwoIcon.setImageResource(R.drawable.monitorbottomtwoone);
                    modeSixIcon.setImageResource(R.drawable.monitorbottomthreetwo);
                    modeNineIcon.setImageResource(R.drawable.monitorbottomfourone);
                    testText.setTextColor(Color.parseColor("#ffffff"));
                    otwoText.setTextColor(Color.parseColor("#ffffff"));
                    modeSixText.setTextColor(Color.parseColor("#7DF3F1"));
                    modeNineText.setTextColor(Color.parseColor("#ffffff"));
                    titleView.setText(getResources().getString(R.string.monitorMode06Title));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 1);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    if (homeManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    diagnosticManager.sendTypedRequest(314, 1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 4:
                if (currentMode != 4) {
                    currentMode = 4;
                    showFragment(modeNineFragment);
                    testIcon.setImageResource(R.drawable.monitorbottomoneone);
                    otwoIcon.setImageResource(R.drawable.monitorbottomtwoone);
                    modeSixIcon.setImageResource(R.drawable.monitorbottomthreeone);
                    modeNineIcon.setImageResource(R.drawable.monitorbottomfourtwo);
                    testText.setTextColor(Color.parseColor("#ffffff"));
                    otwoText.setTextColor(Color.parseColor("#ffffff"));
                    modeSixText.setTextColor(Color.parseColor("#ffffff"));
                    modeNineText.setTextColor(Color.parseColor("#7DF3F1"));
                    titleView.setText(getResources().getString(R.string.monitorMode09Title));
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    // Mode 09 uses its own command 318 and carries no oTwoAnd06 extra.
                    intent.putExtra("cmd", 318);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    if (homeManager.getBtConnectState() == 2) {
                        showWaitDialog();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(700);
                                    diagnosticManager.sendCommand(318);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The return button closes the screen, the other button repeats the current page's
        // request, and the four tabs map to modes 1 to 4.
        switch (v.getId()) {
            case R.id.montior_main_return:
                finish();
                break;
            case R.id.montior_main_ivother:
                refreshCurrentMode();
                break;
            case R.id.radbtn_monitors_test:
                switchMode(1);
                break;
            case R.id.radbtn_monitors_otwo:
                switchMode(2);
                break;
            case R.id.radbtn_monitors_modesix:
                switchMode(3);
                break;
            case R.id.radbtn_monitors_modenine:
                switchMode(4);
                break;
        }
    }

    /**
     * Repeats the request for the page already shown, which switchMode skips when the same tab is
     * tapped. Unlike switchMode, nothing is broadcast when disconnected, the command is sent at
     * once on the calling thread without the 700 ms delay, and currentMode 0 does nothing.
     */
    private void refreshCurrentMode() {
        switch (currentMode) {
            case 1:
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 311);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    // Sent directly from the click handler, so any blocking inside sendCommand
                    // happens on the main thread.
                    diagnosticManager.sendCommand(311);
                }
                break;
            case 2:
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 0);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    diagnosticManager.sendTypedRequest(314, 0);
                }
                break;
            case 3:
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 314);
                    intent.putExtra("oTwoAnd06", 1);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    diagnosticManager.sendTypedRequest(314, 1);
                }
                break;
            case 4:
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 17);
                    intent.putExtra("cmd", 318);
                    intent.putExtra("data", "");
                    sendBroadcast(intent);
                    diagnosticManager.sendCommand(318);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops responses from reaching this destroyed screen through
        // the shared Telmeno instance.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * For example, the first call with the tests page adds it and stores it; switching to O2 hides
     * tests and adds O2; switching back hides O2 and shows tests, since it is already added.
     * Calling with the page already current does nothing.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            // Pages restored by the system into the container are removed before the first page
            // is added, so only one page is ever visible.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.montior_main_replace) {
                    transaction.remove(restored);
                }
            }
            // After this branch currentFragment equals fragment, so the second branch is skipped
            // and the already committed transaction is not reused.
            transaction.add(R.id.montior_main_replace, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                // A page shown for the first time is added next to the others and the previous one
                // is only hidden, so every visited page stays added with its state.
                transaction.hide(currentFragment).add(R.id.montior_main_replace, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    private void showWaitDialog() {
        // A new dialog is built on every call and replaces the stored reference.
        loadingDialog = new FullScreenDialog(this);
        View root = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView title = root.findViewById(R.id.common_freezewait_tvtitle);
        // The wait text is the string resource dashboardSelectPidsToast.
        title.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation carAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation lineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView iv_car = root.findViewById(R.id.common_freezewait_ivcar);
        ImageView iv_line = root.findViewById(R.id.common_freezewait_ivline);
        // When UnitSettings.isFeatureDisabled returns true, the white-styled car drawable, the
        // white line icon and the tinted line are used instead of the layout defaults.
        if (UnitSettings.isFeatureDisabled(MontiorsActivity.this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView iv_white = root.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.setWhiteIcon(iv_white);
            themeManager.setLineTint(iv_line);
            iv_car.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        // setAnimation only attaches the animation, which then plays when the view is drawn inside
        // the dialog, rather than starting it at once.
        iv_car.setAnimation(carAnim);
        iv_line.setAnimation(lineAnim);
        homeManager.showFullScreenDialog(loadingDialog, false, root, false);
    }
}
