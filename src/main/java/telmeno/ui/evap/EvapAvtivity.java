/*
 * Runs an EVAP check against the connected adapter and shows its outcome in matching portrait and
 * landscape view sets. The screen stays in step with a 0–4 `state`, and `setState` restyles the
 * buttons and swaps the panels for each value. A `Telmeno` listener is registered in `onResume`
 * and removed in `onDestroy`. On reply 317 it stores `responded`/`passed` and fills the two result
 * rows. While the command is pending, frame animators play, and the portrait animator's
 * `onStopped` callback either resumes playback or moves the screen to state 3 or 4 once the reply
 * has come in. A visit count and the total time on screen are kept in preferences.
 */
package telmeno.ui.evap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.FrameAnimator;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

/**
 * Screen controller whose fields are shared between the click handler, the `Telmeno` callback and
 * the animator callbacks. Each portrait view has a landscape twin, and every change is applied to
 * both, so a rotation only has to flip which root layout is visible.
 */
public class EvapAvtivity extends BaseActivity implements View.OnClickListener {
    private GlobalTitlebar titleBar;
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    /**
     * A `Configuration.ORIENTATION_*` value from `HomeManager.computeOrientation`, read in
     * `initViews` and again on each configuration change.
     */
    private int orientation;

    /**
     * The current screen state, normally written through `setState`. Reply id 300 sets it to 1
     * directly without touching any view.
     */
    private int state = 0;
    /**
     * Becomes true when reply 317 arrives and is cleared each time `setState(2)` sends the
     * command. Until it is true, the animators resume whenever they stop.
     */
    private boolean responded = false;
    /**
     * True only when `handleResponse` returned exactly `"ok"`. Once the animation ends, it selects
     * state 3 over state 4.
     */
    private boolean passed = false;
    private LinearLayout portraitLayout;
    private LinearLayout landLayout;
    /**
     * Used only as the source of the default text colour list when the buttons are restored in
     * states 0, 3 and 4 outside white mode.
     */
    private Button testGoneButton;
    /**
     * One animator per orientation, so both images play together. Only the portrait one's listener
     * changes the screen state.
     */
    private FrameAnimator animator, landAnimator;
    /**
     * Passed as the frame interval to every `FrameAnimator` built in this class.
     */
    private int frameInterval = 50;

    private Button startTestButton;
    private RelativeLayout searchLayout;
    private TextView searchText;
    private ImageView searchIcon;
    private LinearLayout contentLayout;

    private RelativeLayout notSupportLayout;
    private TextView notSupportText;
    private ImageView notSupportIcon;


    private RelativeLayout resultOneLayout;
    private RelativeLayout resultTwoLayout;
    private TextView resultOneText;
    private TextView resultTwoText;
    /**
     * Captured in `initViews`. `onDestroy` subtracts it from the current time to add this visit's
     * seconds to the stored total.
     */
    private long startTime;
    /**
     * The stored visit count from before this visit (0 if none), written back plus one in
     * `onDestroy`.
     */
    private int moduleTimes;

    private Button startTestLandButton;
    private RelativeLayout searchLandLayout;
    private TextView searchLandText;
    private ImageView searchLandIcon;
    private LinearLayout contentLandLayout;

    private RelativeLayout resultOneLandLayout;
    private RelativeLayout resultTwoLandLayout;
    private TextView resultOneLandText;
    private TextView resultTwoLandText;

    private RelativeLayout notSupportLandLayout;
    private TextView notSupportLandText;
    private ImageView notSupportLandIcon;

    /**
     * Static images shown when no test is running. White mode gives them a different drawable in
     * `onCreate`.
     */
    private ImageView animImage;
    private ImageView landAnimImage;

    /**
     * The images the frame animators draw on. They are made visible only while a test animation
     * runs.
     */
    private ImageView realAnimImage;
    private ImageView realAnimLandImage;

    private HelpMessageDialog helpDialog;
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    /**
     * Limits the animator setup in `onResume` to the first resume after creation.
     */
    private int resumeCount = 0;
    /**
     * Has no message cases, so every message falls through to the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before `initViews`, since every `findViewById` there looks inside
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evap_avtivity);
        // Read once here. `setState`, `getAnimFrameIds` and the reply handler all branch on it
        // later.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        // Runs before the theming below because that block uses the fields `initViews` assigns.
        initViews();
        // White mode re-themes only the parts that never change with state. Button and search
        // styles are set per state in `setState`.
        if (whiteMode) {
            RelativeLayout mainBack = findViewById(R.id.mainback);
            themeManager.applyBackground(mainBack);
            themeManager.applyTitlebar(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            resultOneLayout.setBackground(getDrawable(R.drawable.backevapcontenttop_whitemode));
            resultOneLandLayout.setBackground(getDrawable(R.drawable.backevapcontenttop_whitemode));
            resultTwoLayout.setBackground(getDrawable(R.drawable.backevapcontentbottom_whitemode));
            resultTwoLandLayout.setBackground(getDrawable(R.drawable.backevapcontentbottom_whitemode));
            TextView resultOneTitle = findViewById(R.id.tvresultonetitle);
            themeManager.applyTextColor(resultOneTitle, 1);
            TextView resultOneTitleTwo = findViewById(R.id.tvresultonetitletwo);
            themeManager.applyTextColor(resultOneTitleTwo, 1);
            TextView testItemOne = findViewById(R.id.evap_testitemone);
            themeManager.applyTextColor(testItemOne, 1);
            TextView testItemTwo = findViewById(R.id.evap_testitemtwo);
            themeManager.applyTextColor(testItemTwo, 1);
            themeManager.applyTextColor(notSupportText, 1);
            themeManager.applyTextColor(notSupportLandText, 1);
            animImage.setImageResource(R.drawable.animevap_whitemode_59);
            landAnimImage.setImageResource(R.drawable.animevap_whitemode_59);
        }
    }

    /**
     * Turns the animation's typed-array resource into an array of drawable ids in resource order.
     * An entry without a resource becomes -1. For a 60-entry array the result has 60 ids, indexes
     * 0 to 59.
     */
    private int[] getAnimFrameIds() {
        TypedArray array = getResources().obtainTypedArray(R.array.evapanim);
        // White mode swaps in its own frame list, so the animation matches the white-mode static
        // image.
        if (whiteMode){
            array = getResources().obtainTypedArray(R.array.evapanim_whitemode);
        }
        int n = array.length();
        int[] ids = new int[n];
        for (int i = 0; i < n; ++i) {
            ids[i] = array.getResourceId(i, -1);
        }
        // Releases the typed array after all ids are copied out. Reading from it after this call
        // is not allowed.
        array.recycle();
        return ids;
    }

    /**
     * Receives replies keyed by numeric id. Only ids 203, 300 and 317 are acted on, and every call
     * returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int id, String response) {
            switch (id) {
                case 203:
                    // Moves the screen to state 0, with the not-connected message and restored
                    // buttons.
                    setState(0);
                    break;
                case 300:
                    // Only arms the screen for state 1 when the connection state is 2. No view
                    // changes, but a tap on Start then calls `setState(2)`.
                    if (homeManager.getBtConnectState() == 2) {
                        state = 1;
                    }
                    break;
                case 317:
                    // Set before the result is parsed, so the next time the portrait animator
                    // stops it ends the run instead of resuming.
                    responded = true;
                    // Any reply text other than exactly `"ok"` leaves `passed` false, so the run
                    // ends in state 4.
                    if (diagnosticManager.handleResponse(id, response).equals("ok")) {
                        passed = true;
                    }
                    int evapPid1 = diagnosticManager.getEvapPid1Value();
                    int evapPid2 = diagnosticManager.getEvapPid2Value();
                    // Each value picks a row style: -1 hides the row, 0 shows "no test conditions"
                    // in the secondary colour, and 1 shows "detected condition" in the primary
                    // colour (white-mode primary when `whiteMode` is on). Any other value leaves
                    // the row as it was. For example, pid1 = 1 and pid2 = -1 gives a visible first
                    // row and no second row.
                    switch (evapPid1) {
                        case -1:
                            resultOneLayout.setVisibility(View.GONE);
                            resultOneLandLayout.setVisibility(View.GONE);
                            break;
                        case 0:
                            resultOneLayout.setVisibility(View.VISIBLE);
                            resultOneText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            resultOneText.setText(getResources().getString(R.string.notestconditions));
                            resultOneLandLayout.setVisibility(View.VISIBLE);
                            resultOneLandText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            resultOneLandText.setText(getResources().getString(R.string.notestconditions));
                            break;
                        case 1:
                            resultOneLayout.setVisibility(View.VISIBLE);
                            if (whiteMode){
                                resultOneText.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                                resultOneLandText.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                            }else{
                                resultOneText.setTextColor(getResources().getColor(R.color.cmPrimary));
                                resultOneLandText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            }
                            resultOneText.setText(getResources().getString(R.string.detectedcondition));
                            resultOneLandLayout.setVisibility(View.VISIBLE);
                            resultOneLandText.setText(getResources().getString(R.string.detectedcondition));
                            break;
                    }
                    // The second row follows the same value-to-style mapping as the first. The
                    // rows show only once `setState(3)` makes the content panels visible.
                    switch (evapPid2) {
                        case -1:
                            resultTwoLayout.setVisibility(View.GONE);
                            resultTwoLandLayout.setVisibility(View.GONE);
                            break;
                        case 0:
                            resultTwoLayout.setVisibility(View.VISIBLE);
                            resultTwoText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            resultTwoText.setText(getResources().getString(R.string.notestconditions));
                            resultTwoLandLayout.setVisibility(View.VISIBLE);
                            resultTwoLandText.setTextColor(getResources().getColor(R.color.cmSecondary));
                            resultTwoLandText.setText(getResources().getString(R.string.notestconditions));
                            break;
                        case 1:
                            resultTwoLayout.setVisibility(View.VISIBLE);
                            if (whiteMode){
                                resultTwoText.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                                resultTwoLandText.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                            }else{
                                resultTwoText.setTextColor(getResources().getColor(R.color.cmPrimary));
                                resultTwoLandText.setTextColor(getResources().getColor(R.color.cmPrimary));
                            }
                            resultTwoText.setText(getResources().getString(R.string.detectedcondition));
                            resultTwoLandLayout.setVisibility(View.VISIBLE);
                            resultTwoLandText.setText(getResources().getString(R.string.detectedcondition));
                            break;
                    }
                    break;
            }
            // Returns null for every id, and ids not listed above are ignored.
            return null;
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only in `onDestroy`, so replies keep arriving
        // while the screen is in the background.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        // Below 2, the disconnect dialog opens and the screen resets to state 0. At exactly 2, a
        // new test starts, which sends command 317 again on every resume. Any other value leaves
        // `state` unchanged.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
            setState(0);
        } else if (homeManager.getBtConnectState() == 2) {
            setState(2);
        }

        // Runs only on the first resume. If `setState(2)` was just called, it builds a second pair
        // of animators with the same listeners and puts them in the fields, without resending the
        // command.
        if (resumeCount == 0) {
            resumeCount++;
            if (state == 2) {
                realAnimImage.setVisibility(View.VISIBLE);
                realAnimLandImage.setVisibility(View.VISIBLE);
                animImage.setVisibility(View.GONE);
                landAnimImage.setVisibility(View.GONE);

                animator = new FrameAnimator(realAnimImage, getAnimFrameIds(), frameInterval, false);
                landAnimator = new FrameAnimator(realAnimLandImage, getAnimFrameIds(), frameInterval, false);
                animator.setListener(new FrameAnimator.FrameListener() {
                    @Override
                    public void onFirstFrame() {
                    }

                    @Override
                    public void onStopped() {
                        // After a reply, both orientations return to the static images. The state
                        // moves to 3 or 4 only while the connection state is still 2; otherwise
                        // the images swap but the state stays 2.
                        if (responded) {
                            realAnimImage.setVisibility(View.GONE);
                            realAnimLandImage.setVisibility(View.GONE);
                            animImage.setVisibility(View.VISIBLE);
                            landAnimImage.setVisibility(View.VISIBLE);

                            if (homeManager.getBtConnectState() == 2) {
                                if (passed) {
                                    setState(3);
                                } else {
                                    setState(4);
                                }
                            }
                        } else {
                            // No reply yet, so playback resumes and the animation keeps looping
                            // until the reply comes in.
                            animator.resume();
                        }
                    }

                    @Override
                    public void onLooped() {
                    }
                });
                landAnimator.setListener(new FrameAnimator.FrameListener() {
                    @Override
                    public void onFirstFrame() {
                    }

                    @Override
                    public void onStopped() {
                        // The landscape animator only keeps itself playing. The screen state is
                        // decided by the portrait listener alone.
                        if (!responded) {
                            landAnimator.resume();
                        }
                    }

                    @Override
                    public void onLooped() {
                    }
                });
            }
        }
    }


    /**
     * Binds every view to its field, sends all four tappable views to `onClick`, fetches the
     * shared managers, records usage data and shows the root layout for the current orientation.
     */
    private void initViews() {
        titleBar = findViewById(R.id.mainbacktitle2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title-bar button closes the screen, which leads to `onDestroy` saving
                // the usage data.
                finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });


        // The managers must be set here because `onResume`, `onClick` and the reply listener use
        // them without null checks.
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        testGoneButton = findViewById(R.id.btn_evap_testgone);
        resultOneText = findViewById(R.id.tv_evap_one);
        resultTwoText = findViewById(R.id.tv_evap_two);
        resultOneLandText = findViewById(R.id.tv_evap_one_land);
        resultTwoLandText = findViewById(R.id.tv_evap_two_land);
        startTime = System.currentTimeMillis();
        // The preference holds an int count. The stored value plus one is written back when the
        // screen is destroyed.
        moduleTimes = (int) PrefsUtils.getPref(this, "userinfo_moduleevap_times", 0);
        animImage = findViewById(R.id.iv_evap_anim);
        landAnimImage = findViewById(R.id.iv_evap_anim_land);
        realAnimImage = findViewById(R.id.iv_evap_anim_realanim);
        realAnimLandImage = findViewById(R.id.iv_evap_anim_land_realanim);
        searchLayout = findViewById(R.id.re_evap_search);
        searchLayout.setOnClickListener(this);
        searchLandLayout = findViewById(R.id.re_evap_search_land);
        searchLandLayout.setOnClickListener(this);
        startTestButton = findViewById(R.id.btn_evap_starttest);
        startTestButton.setOnClickListener(this);
        startTestLandButton = findViewById(R.id.btn_evap_starttest_land);
        startTestLandButton.setOnClickListener(this);
        searchText = findViewById(R.id.tv_evap_search);
        searchIcon = findViewById(R.id.iv_evap_search);
        searchLandText = findViewById(R.id.tv_evap_search_land);
        searchLandIcon = findViewById(R.id.iv_evap_search_land);
        contentLayout = findViewById(R.id.lin_evap_content);
        notSupportLayout = findViewById(R.id.re_evap_disconnotsupport);
        notSupportText = findViewById(R.id.tv_evap_disconnotsupport);
        notSupportIcon = findViewById(R.id.iv_evap_disconnotsupport);
        contentLandLayout = findViewById(R.id.lin_evap_content_land);
        notSupportLandLayout = findViewById(R.id.re_evap_disconnotsupport_land);
        notSupportLandText = findViewById(R.id.tv_evap_disconnotsupport_land);
        notSupportLandIcon = findViewById(R.id.iv_evap_disconnotsupport_land);
        resultOneLayout = findViewById(R.id.ll_evap_one);
        resultTwoLayout = findViewById(R.id.ll_evap_two);
        resultOneLandLayout = findViewById(R.id.ll_evap_one_land);
        resultTwoLandLayout = findViewById(R.id.ll_evap_two_land);
        // The orientation comes from `HomeManager` rather than from the configuration directly.
        // `onConfigurationChanged` uses the same call, so both paths agree.
        orientation = HomeManager.getInstance().computeOrientation(this);
        portraitLayout = findViewById(R.id.evap_main_por);
        landLayout = findViewById(R.id.evap_main_land);
        // Exactly one of the two roots is visible at a time. Hidden views are still updated, so
        // rotating shows the current state at once.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both start buttons share the same state logic, and both search rows share theirs, so either
     * orientation behaves the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evap_starttest:
                // With connection state 2, states 1, 3 and 4 start a test and state 2 shows the
                // "test running" toast. State 0 shows the other toast, even though the connection
                // state is now 2. Example: after a pass (state 3), tapping Start resets the flags
                // and sends 317 again.
                if (homeManager.getBtConnectState() == 2) {
                    switch (state) {
                        case 0:
                            ToastUtils.showToast(this, getResources().getString(R.string.monitorotwotoastone), Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            setState(2);
                            break;
                        case 2:
                            ToastUtils.showToast(this, getResources().getString(R.string.dashboardSelectPidsToast), Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            setState(2);
                            break;
                        case 4:
                            setState(2);
                            break;
                    }
                } else {
                    // Any connection state other than 2 opens the disconnect dialog, whatever the
                    // screen state.
                    diagnosticManager.showDisconnectDialog(this, homeManager);
                }
                break;
            case R.id.btn_evap_starttest_land:
                // Same transitions as the portrait start button.
                if (homeManager.getBtConnectState() == 2) {
                    switch (state) {
                        case 0:
                            ToastUtils.showToast(this, getResources().getString(R.string.monitorotwotoastone), Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            setState(2);
                            break;
                        case 2:
                            ToastUtils.showToast(this, getResources().getString(R.string.dashboardSelectPidsToast), Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            setState(2);
                            break;
                        case 4:
                            setState(2);
                            break;
                    }
                } else {
                    diagnosticManager.showDisconnectDialog(this, homeManager);
                }
                break;
            case R.id.re_evap_search:
                // search is disabled while the test is running
                if (state != 2) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Title", getResources().getString(R.string.search));
                    // `WebActivity` receives a fixed mode value of 3 and a title, along with the
                    // URL below.
                    intent.putExtra("statestate", 3);
                    // The query text is encoded and appended to the base search URL.
                    intent.putExtra("Url", ResourceUrls.getSearchUrl(this) + Uri.encode(getResources().getString(R.string.evapSearchSearchContent)));
                    this.startActivity(intent);
                }

                break;
            case R.id.re_evap_search_land:
                // Mirrors the portrait search row. It is ignored while state 2 is active.
                if (state != 2) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Title", getResources().getString(R.string.search));
                    intent.putExtra("statestate", 3);
                    intent.putExtra("Url", ResourceUrls.getSearchUrl(this) + Uri.encode(getResources().getString(R.string.evapSearchSearchContent)));
                    this.startActivity(intent);
                }
                break;
        }

    }

    /**
     * Counts the visit and adds the whole seconds spent here to the stored total. For example, 95
     * 400 ms since `startTime` adds 95, because the division drops the remainder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from the preference calls is swallowed, so listener removal below still
        // runs.
        try {
            PrefsUtils.savePref(this, "userinfo_moduleevap_times", moduleTimes + 1);
            PrefsUtils.savePref(this, "userinfo_moduleevap_time", (int) ((System.currentTimeMillis() - startTime) / 1000) + (int) PrefsUtils.getPref(this, "userinfo_moduleevap_time", 0));
        } catch (Exception e) {
        }
        // After this call, replies no longer reach this activity's views.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Only the root visibility changes. Both view sets already hold the same state, so nothing
     * else needs updating.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = HomeManager.getInstance().computeOrientation(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the help dialog only when none is open. Every dismiss path sets
     * `helpDialog` back to null, so the next tap builds a fresh one, and taps while it is open do
     * nothing.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            ResourceUrls resurl = new ResourceUrls();
            String helpUrl = resurl.getHelpEvapUrl(this);
            String helpTitle = getResources().getString(R.string.evapEvapHelpTitle);
            // Starts with the two-argument constructor and replaces it with the one-argument form
            // when the status bar is shown.
            helpDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(this)) {
                helpDialog = new HelpMessageDialog(this);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout main = view.findViewById(R.id.webtoastmain);
            RelativeLayout show = view.findViewById(R.id.webtoastshow);
            TextView title = view.findViewById(R.id.webtoasttvtitle);
            title.setText(helpTitle);
            WebView webView = view.findViewById(R.id.webtoast_webview);
            Button cancelButton = view.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(this, 1);
            // Checks the white-mode setting again instead of using the `whiteMode` field.
            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyDialogBackground(show);
                themeManager.applyTextColor(title, 1);
                themeManager.applyButton(cancelButton, this);
            }
            // Fixes the text zoom at 100 percent and allows pinch zoom without rescaling the help
            // page text.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webViewHelper.loadUrlWithProgress(webView, helpUrl, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);
            // A tap on the outer area dismisses the dialog.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // The inner panel takes its own clicks, so taps inside the dialog body do not reach
            // the outer dismiss handler.
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            RelativeLayout helpfb = view.findViewById(R.id.webtoastrefeedback);
            // The feedback row in the shared dialog layout is hidden on this screen.
            helpfb.setVisibility(View.GONE);
            // Any key event, down or up, for any key, dismisses the dialog. Returning false leaves
            // the event for normal handling as well.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            homeManager.showCenterDialog(helpDialog, true, view, true);
        }

    }

    /**
     * Applies one screen state to both orientations and stores it in `state`. Values outside 0–4
     * change nothing.
     */
    private void setState(int newState) {
        switch (newState) {
            case 0:
                //not connected
                state = 0;
                notSupportLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                notSupportText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                // Connection state 1 replaces the portrait message. The landscape message is set
                // later without this check.
                if (homeManager.getBtConnectState() == 1) {
                    notSupportText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                }
                notSupportIcon.setVisibility(View.VISIBLE);
                // Restores the start and search buttons to their normal look. White mode styles
                // them through the theme manager, and the default mode copies colours from
                // `testGoneButton`. States 3 and 4 repeat this same block.
                if (whiteMode){
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    // `setTextAppearance(int)` needs API 23. On older versions the white-mode
                    // search text keeps its previous colour.
                    if (Build.VERSION.SDK_INT >= 23) {
                        searchText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                        searchLandText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                    }
                    themeManager.applyButton(startTestButton, this);
                    themeManager.applyButton(startTestLandButton, this);
                }else{
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchText.setTextColor(testGoneButton.getTextColors());
                    searchIcon.setImageResource(R.drawable.backicdtcsearch);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchLandText.setTextColor(testGoneButton.getTextColors());
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch);
                    startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestButton.setTextColor(testGoneButton.getTextColors());
                    startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestLandButton.setTextColor(testGoneButton.getTextColors());
                }




                notSupportLandLayout.setVisibility(View.VISIBLE);
                contentLandLayout.setVisibility(View.GONE);
                notSupportLandText.setText(getResources().getString(R.string.monitorotwotoastone));
                notSupportLandIcon.setVisibility(View.VISIBLE);

                break;
            case 1:
                // Hides both the content and message panels in both orientations, leaving only the
                // buttons.
                state = 1;
                contentLayout.setVisibility(View.GONE);
                notSupportLayout.setVisibility(View.GONE);
                contentLandLayout.setVisibility(View.GONE);
                notSupportLandLayout.setVisibility(View.GONE);
                break;
            case 2:
                //evap Test: anim
                state = 2;

                // Greys the start and search controls to mark a running test. Taps still reach
                // `onClick`, where Start shows a toast and search is ignored.
                startTestButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                startTestButton.setTextColor(getResources().getColor(R.color.cmPressGray));

                searchLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));

                searchText.setTextColor(getResources().getColor(R.color.cmPressGray));
                searchIcon.setImageResource(R.drawable.dtcsearch_press);
                contentLayout.setVisibility(View.GONE);
                notSupportLayout.setVisibility(View.VISIBLE);
                notSupportText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                notSupportIcon.setVisibility(View.GONE);
                startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_pressgray));
                startTestLandButton.setTextColor(getResources().getColor(R.color.cmPressGray));

                searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_pressgray));

                searchLandText.setTextColor(getResources().getColor(R.color.cmPressGray));
                searchLandIcon.setImageResource(R.drawable.dtcsearch_press);
                contentLandLayout.setVisibility(View.GONE);
                notSupportLandLayout.setVisibility(View.VISIBLE);
                notSupportLandText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
                notSupportLandIcon.setVisibility(View.GONE);

                // Clears the flags right after sending the command, so the animators keep resuming
                // until the new reply sets `responded`.
                diagnosticManager.sendCommand(317);
                responded = false;
                passed = false;
                realAnimImage.setVisibility(View.VISIBLE);
                realAnimLandImage.setVisibility(View.VISIBLE);
                animImage.setVisibility(View.GONE);
                landAnimImage.setVisibility(View.GONE);

                // Builds a new animator pair for each test. Only the new instances stay in the
                // fields.
                animator = new FrameAnimator(realAnimImage, getAnimFrameIds(), frameInterval, false);
                landAnimator = new FrameAnimator(realAnimLandImage, getAnimFrameIds(), frameInterval, false);
                animator.setListener(new FrameAnimator.FrameListener() {
                    @Override
                    public void onFirstFrame() {
                    }

                    @Override
                    public void onStopped() {
                        if (responded) {
                            realAnimImage.setVisibility(View.GONE);
                            realAnimLandImage.setVisibility(View.GONE);
                            animImage.setVisibility(View.VISIBLE);
                            landAnimImage.setVisibility(View.VISIBLE);

                            if (homeManager.getBtConnectState() == 2) {
                                if (passed) {
                                    setState(3);
                                } else {
                                    setState(4);
                                }
                            }
                        } else {
                            animator.resume();
                        }
                    }

                    @Override
                    public void onLooped() {
                    }
                });
                landAnimator.setListener(new FrameAnimator.FrameListener() {
                    @Override
                    public void onFirstFrame() {
                    }

                    @Override
                    public void onStopped() {
                        if (!responded) {
                            landAnimator.resume();
                        }
                    }

                    @Override
                    public void onLooped() {
                    }
                });
                break;
            case 3:
                //test response ok: show results
                state = 3;
                if (whiteMode){
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    if (Build.VERSION.SDK_INT >= 23) {
                        searchText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                        searchLandText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                    }
                    themeManager.applyButton(startTestButton, this);
                    themeManager.applyButton(startTestLandButton, this);
                }else{
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchText.setTextColor(testGoneButton.getTextColors());
                    searchIcon.setImageResource(R.drawable.backicdtcsearch);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchLandText.setTextColor(testGoneButton.getTextColors());
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch);
                    startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestButton.setTextColor(testGoneButton.getTextColors());
                    startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestLandButton.setTextColor(testGoneButton.getTextColors());
                }
                contentLayout.setVisibility(View.VISIBLE);
                notSupportLayout.setVisibility(View.GONE);
                contentLandLayout.setVisibility(View.VISIBLE);
                notSupportLandLayout.setVisibility(View.GONE);
                break;
            case 4:
                //no result
                state = 4;
                contentLayout.setVisibility(View.GONE);
                notSupportLayout.setVisibility(View.VISIBLE);
                notSupportText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                notSupportIcon.setVisibility(View.VISIBLE);

                if (whiteMode){
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite_whitemode));
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch_whitemode);
                    if (Build.VERSION.SDK_INT >= 23) {
                        searchText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                        searchLandText.setTextAppearance(R.style.china_whitemode_btnclick_search);
                    }
                    themeManager.applyButton(startTestButton, this);
                    themeManager.applyButton(startTestLandButton, this);
                }else{
                    searchLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchText.setTextColor(testGoneButton.getTextColors());
                    searchIcon.setImageResource(R.drawable.backicdtcsearch);
                    searchLandLayout.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    searchLandText.setTextColor(testGoneButton.getTextColors());
                    searchLandIcon.setImageResource(R.drawable.backicdtcsearch);
                    startTestButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestButton.setTextColor(testGoneButton.getTextColors());
                    startTestLandButton.setBackground(getDrawable(R.drawable.btnstyle_changebluewhite));
                    startTestLandButton.setTextColor(testGoneButton.getTextColors());
                }

                contentLandLayout.setVisibility(View.GONE);
                notSupportLandLayout.setVisibility(View.VISIBLE);
                notSupportLandText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                notSupportLandIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

}
