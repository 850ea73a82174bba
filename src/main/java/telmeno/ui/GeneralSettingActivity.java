/*
 * Shows the general settings screen and saves each choice to stored settings, some at once and
 * some only after the connected device confirms. Switch rows write their setting on every toggle.
 * Clickable rows build dialogs from inflated layouts and show them through HomeManager.showDialog,
 * and a Handler makes the rows clickable again 500 ms after a tap. Language and sleep-time changes
 * are sent to the device through HomeManager; the SDK listener registered in onResume gets the
 * replies, stores the sleep choice on success, closes the wait dialog and may finish the screen.
 * The white-theme flag is read once in onCreate and styles the screen and many of the dialogs
 * built later.
 */
package telmeno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.OBDHome;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.HomepageAdapter;
import telmeno.ui.adapter.HomepageStringAdapter;
import telmeno.ui.adapter.SleepListAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.LanguageShowHelper;
import telmeno.widget.util.LocaleHelper;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @desc   General Settings Interface
 */
public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener {
    // Keep screen on switch
    private SwitchView screenOnSwitch;
    // Tips switch
    private SwitchView tipsSwitch;
    // status bar switch
    private SwitchView statusBarSwitch;
    // Automatically identify switches
    private SwitchView automaticSwitch;
    // Return button
    private ImageView returnButton;
    // Automatic screen capture settings
    private RelativeLayout screenshotLayout;
    // language settings
    private RelativeLayout languageLayout;
    // Horizontal screen and vertical screen settings
    private RelativeLayout orientationLayout;
    // Sleep Settings
    private RelativeLayout sleepLayout;
    // Start page setting
    private RelativeLayout startPageLayout;
    // Current start page text
    private TextView startPageText;
    // Home Menu Settings
    private RelativeLayout homeMenuLayout;
    // VIN Prompt Switch
    private SwitchView vinNotSupportSwitch;
    // Skin settings
    private RelativeLayout skinLayout;

    // Shared by the orientation and skin dialogs
    private HelpMessageDialog orientationDialog;
    /**
     * Each dialog field is assigned a new instance every time its row or option is tapped. The
     * return and done listeners dismiss whatever instance the field holds when they run, which is
     * the one created by the latest tap. They are fields rather than locals because the anonymous
     * listeners that dismiss them are built before the dialog is shown.
     */
    private HelpMessageDialog screenshotListDialog;
    private HelpMessageDialog screenshotSetDialog;
    private HelpMessageDialog languageDialog;
    private HelpMessageDialog sleepDialog;
    private HelpMessageDialog startPageDialog;
    private HelpMessageDialog homeMenuDialog;

    /**
     * Assigned in initViews, which runs from onCreate, so it is set before onResume uses it to
     * register the SDK listener. Every dialog in this class is shown through it, and it also
     * supplies the Bluetooth state, sends the sleep time and language, and interprets SDK replies.
     */
    private HomeManager homeManager;
    // Selected orientation option
    private int orientationIndex = 0;
    // Skin chosen in the skin dialog (true = white)
    private boolean isWhiteSkin = false;
    // Threshold settings
    private float pidValue = 0;
    // unit
    private  String unit = "";

    /**
     * Position in the six-item sleep list, or -1 when nothing is chosen. It is loaded from the
     * stored setting when the sleep dialog opens, changed by list taps, read by the Done handler
     * to pick the minutes to send, and written back to storage by the SDK listener only when code
     * 104 reports success.
     */
    private int sleepIndex = -1;

    /**
     * Holds the full-screen wait dialog while a device request is pending; showWaitDialog assigns
     * it. The SDK listener dismisses it and sets it back to null on codes 104 and 309, which is
     * why the listener checks it for null first.
     */
    private FullScreenDialog waitDialog;

    // Theme helper and white mode flag
    private ThemeManager themeHelper;
    /**
     * Read once in onCreate and never changed afterwards. A skin picked in the skin dialog is only
     * stored; this flag, and every styling branch that reads it, keeps the old value until the
     * screen is created again.
     */
    private boolean isWhiteMode = false;
    /**
     * Sets the content view first so that initViews and the findViewById calls below can find
     * their views. It then applies the mode-specific hiding and, in white mode, the theme colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        // The theme flag must be cached before the styling block at the end of onCreate and before
        // any dialog is built, since they all branch on this field rather than asking UnitSettings
        // again.
        isWhiteMode = UnitSettings.isFeatureDisabled(GeneralSettingActivity.this);
        themeHelper = ThemeManager.getInstance();
        // Must run before the mode-1 block because it assigns languageLayout and startPageLayout;
        // hiding them first would dereference null fields.
        initViews();

        // Mode 1 hides the language and start page rows together with their divider lines.
        // initViews hides the home menu row in the same mode.
        if (AppConfig.mode == 1) {
            languageLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.setting_general_relanguage_line)).setVisibility(View.GONE);

            startPageLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.setting_general_restartpage_line)).setVisibility(View.GONE);
        }
        // In white mode the page and title backgrounds, the return icon, each clickable row
        // background and each row title colour are replaced through ThemeManager. Switch rows are
        // not given an item background here, only their titles are recoloured.
        if(isWhiteMode){
            RelativeLayout maintitle = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.setPageBackground(maintitle);
            RelativeLayout mainbacktitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeHelper.setTitleBackground(mainbacktitle);
            ((ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            //Set landscape and portrait

            themeHelper.setItemBackground(orientationLayout, GeneralSettingActivity.this);


            //home page menu

            themeHelper.setItemBackground(homeMenuLayout, GeneralSettingActivity.this);

            // Screenshot set focus selectors
            themeHelper.setItemBackground(screenshotLayout, GeneralSettingActivity.this);


            // Sleep Settings
            themeHelper.setItemBackground(sleepLayout, GeneralSettingActivity.this);

            //Word color
            TextView screelin = (TextView) findViewById(R.id.tvwhitetitleone);
            TextView screenshort = (TextView) findViewById(R.id.tvwhitetitletwo);
            TextView setscreen = (TextView) findViewById(R.id.tvwhitetitlethree);
            TextView language = (TextView) findViewById(R.id.tvwhitetitlefour);
            TextView landorpor = (TextView) findViewById(R.id.tvwhitetitlefive);
            TextView sleep = (TextView) findViewById(R.id.tvwhitetitlesix);
            TextView standby = (TextView) findViewById(R.id.tvwhitetitleseven);
            TextView startpage = (TextView) findViewById(R.id.tvwhitetitleeight);
            TextView statusbar = (TextView) findViewById(R.id.tvwhitetitlenine);
            TextView automaticin = (TextView) findViewById(R.id.tvwhitetitleten);
            TextView rehomemenu = (TextView) findViewById(R.id.tvwhitetitletenone);

            // Each row title gets the same style argument 1, which is the value passed to
            // setTextColor everywhere in this class.
            themeHelper.setTextColor(screelin, 1);
            themeHelper.setTextColor(screenshort, 1);
            themeHelper.setTextColor(setscreen, 1);
            themeHelper.setTextColor(language, 1);
            themeHelper.setTextColor(landorpor, 1);
            themeHelper.setTextColor(sleep, 1);
            themeHelper.setTextColor(standby, 1);
            themeHelper.setTextColor(startpage, 1);
            themeHelper.setTextColor(statusbar, 1);
            themeHelper.setTextColor(automaticin, 1);
            themeHelper.setTextColor(rehomemenu, 1);
            // The skin row is styled after the text colours but in the same way as the other
            // clickable rows, so it matches them in white mode.
            themeHelper.setItemBackground(skinLayout, this);
            //Skin title text color
            TextView skin = (TextView) findViewById(R.id.tvwhitetitletenskin);
            themeHelper.setTextColor(skin, 1);

        }
    }
    /**
     * Created when the activity is constructed, which happens on the main thread, so handleMessage
     * may touch views. Each row tap makes only that row unclickable and posts message 511 with a
     * 500 ms delay; when it arrives all seven rows become clickable again. This keeps a quick
     * second tap from opening a second dialog on top of the first.
     */
    private  Handler clickHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored. Re-enabling all seven rows, not only the tapped
            // one, is harmless because rows that were never disabled just stay clickable.
            if(msg.what == 511){
                startPageLayout.setClickable(true);
                homeMenuLayout.setClickable(true);
                screenshotLayout.setClickable(true);
                languageLayout.setClickable(true);
                orientationLayout.setClickable(true);
                sleepLayout.setClickable(true);
                skinLayout.setClickable(true);
            }
        }
    };

    /**
     * Runs on every return to the front, so the listener and the notch check are re-applied after
     * another screen or dialog has been shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so that SDK replies to the requests this screen sends, such as
        // the sleep time and language, reach telmenoListener while it is in front.
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        try {
            // The status-bar row is hidden when the stored notch flag is true; the flag defaults
            // to false when it has never been saved.
            RelativeLayout rlGeneralShowStateBarContainer = (RelativeLayout) findViewById(R.id.general_setting_ShowStateBarContainer);

            // Any exception here, for example a stored value that is not a Boolean or a missing
            // view, is caught and ignored so that onResume still completes.
            if((Boolean) PrefsUtils.getPref(GeneralSettingActivity.this, "isHasNotchScreen", false))
                rlGeneralShowStateBarContainer.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Initialize views, switches and click listeners
     */
    private void initViews() {
        // Fetched first because later lines in onResume and in the dialogs depend on it, and
        // onCreate calls this method before anything else touches homeManager.
        homeManager = HomeManager.getInstance();
        returnButton = (ImageView) findViewById(R.id.setting_general_return);
        returnButton.setOnClickListener(this);
        //Keep screen on switch
        screenOnSwitch = (SwitchView) findViewById(R.id.setting_general_swbtnscreen);
        tipsSwitch = (SwitchView) findViewById(R.id.setting_general_swbtntips);
        statusBarSwitch = (SwitchView) findViewById(R.id.setting_general_swbtnstattusbar);
        vinNotSupportSwitch = (SwitchView) findViewById(R.id.setting_general_swbtnshowvinnotsupportdialog);
        // Every switch follows the same pattern: it starts in the stored state, and each toggle
        // sets the view state and writes the new value at once, so the switch and storage stay in
        // step without a save button.
        vinNotSupportSwitch.setOpened(UnitSettings.isShowSelectOrAddDialog(GeneralSettingActivity.this));
        vinNotSupportSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                vinNotSupportSwitch.setOpened(true);
                UnitSettings.setShowSelectOrAddDialog(GeneralSettingActivity.this, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                vinNotSupportSwitch.setOpened(false);
                UnitSettings.setShowSelectOrAddDialog(GeneralSettingActivity.this, false);
            }
        });

        // Besides storing the choice, both listeners change FLAG_KEEP_SCREEN_ON on this window
        // right away, so the effect is visible while still on the settings screen.
        screenOnSwitch.setOpened(UnitSettings.isKeepScreenOn(GeneralSettingActivity.this));
        screenOnSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                screenOnSwitch.setOpened(true);
                UnitSettings.setKeepScreenOn(GeneralSettingActivity.this, true);
                // 屏幕常亮
                GeneralSettingActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                screenOnSwitch.setOpened(false);
                UnitSettings.setKeepScreenOn(GeneralSettingActivity.this, false);
                // 取消屏幕常亮
                GeneralSettingActivity.this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        // Tips switch
        tipsSwitch.setOpened(UnitSettings.isFeatureEnabled(GeneralSettingActivity.this));
        // Tips are stored through UnitSettings.setShowTips on each toggle; nothing else on this
        // screen reacts to the change.
        tipsSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                tipsSwitch.setOpened(true);
                UnitSettings.setShowTips(GeneralSettingActivity.this, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                tipsSwitch.setOpened(false);
                UnitSettings.setShowTips(GeneralSettingActivity.this, false);
            }
        });
//Status bar display
        statusBarSwitch.setOpened(UnitSettings.isStatebarShow(GeneralSettingActivity.this));
        // Both directions store the new status-bar choice and the same two preferences. Turning it
        // off also sets FLAG_FULLSCREEN on this window at once, while turning it on only writes
        // the stored values.
        statusBarSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                statusBarSwitch.setOpened(true);
                // The pair settingLanguageNotAutoConnect = true and restartAty = 10086 is written
                // by each change in this class that alters the display: the status-bar switch, the
                // skin and orientation apply icons, and changeLanguage.
                PrefsUtils.savePref(GeneralSettingActivity.this, "settingLanguageNotAutoConnect", true);
                PrefsUtils.savePref(GeneralSettingActivity.this, "restartAty", 10086);
                UnitSettings.setStatebarShow(GeneralSettingActivity.this, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                statusBarSwitch.setOpened(false);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                UnitSettings.setStatebarShow(GeneralSettingActivity.this, false);
                PrefsUtils.savePref(GeneralSettingActivity.this, "settingLanguageNotAutoConnect", true);
                PrefsUtils.savePref(GeneralSettingActivity.this, "restartAty", 10086);
            }
        });
        // Shot set up
        screenshotLayout = (RelativeLayout) findViewById(R.id.setting_general_rescreenshort);
        // language
        languageLayout = (RelativeLayout) findViewById(R.id.setting_general_relanguage);
        // Click screenshot setup
        screenshotLayout.setOnClickListener(this);
        // Click on the language setting
        languageLayout.setOnClickListener(this);
        // Sleep and skin rows use the activity itself as click listener, and onClick dispatches on
        // the view id.
        sleepLayout = (RelativeLayout) findViewById(R.id.setting_general_resleep);
        sleepLayout.setOnClickListener(this);
        skinLayout = (RelativeLayout) findViewById(R.id.setting_general_reskin);
        skinLayout.setOnClickListener(this);
        //Start page
        startPageLayout = (RelativeLayout) findViewById(R.id.setting_general_restartpage);
        startPageLayout.setOnClickListener(this);
        startPageText = (TextView) findViewById(R.id.setting_general_tvstartpage);
        // Shows the stored start page: 0 home, 1 dashboard, 2 trips. Any other stored value
        // matches no case and leaves the text set by the layout. The start-page dialog writes the
        // same three values and updates this text.
        switch (UnitSettings.getStartPageSetting(GeneralSettingActivity.this)) {
            case 0:
                startPageText.setText(getResources().getString(R.string.settingGeneralStartPageHome));
                break;
            case 1:
                startPageText.setText(getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                break;
            case 2:
                startPageText.setText(getResources().getString(R.string.trips));
                break;
        }
        // automatic identification
        automaticSwitch = (SwitchView) findViewById(R.id.setting_general_swbtnautomatic);
        // The automatic detection switch follows the same store-on-toggle pattern as the other
        // switches.
        automaticSwitch.setOpened(UnitSettings.isAutoDetectionMain(GeneralSettingActivity.this));
        automaticSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                automaticSwitch.setOpened(true);
                UnitSettings.setAutoDetectionMain(GeneralSettingActivity.this, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                automaticSwitch.setOpened(false);
                UnitSettings.setAutoDetectionMain(GeneralSettingActivity.this, false);
            }
        });
        // Home Menu Settings
        homeMenuLayout = (RelativeLayout) findViewById(R.id.setting_general_rehomemenu);
        // The listener is attached before the mode check, but a hidden row cannot be tapped, so in
        // mode 1 the home menu dialog is never opened from here.
        homeMenuLayout.setOnClickListener(this);
        // Home Menu Settings
        if (AppConfig.mode == 1) {
            // Mode 1 hides only the home menu row here; onCreate hides the language and start page
            // rows for the same mode after this method returns.
            homeMenuLayout.setVisibility(View.GONE);
        }
        // The orientation row is looked up last but before onCreate's white-mode block, which
        // styles it.
        orientationLayout = (RelativeLayout) findViewById(R.id.setting_general_landorpor);
        orientationLayout.setOnClickListener(this);

    }

    /**
     * Dispatches every row tap by view id. Each dialog branch first disables its own row and posts
     * the re-enable message, then builds and shows a fresh dialog, so tapping a row again always
     * rebuilds its dialog from stored settings.
     */
    @Override
    public void onClick(View view) {
        // Only the ids registered in initViews reach this switch; the return button just finishes
        // the activity.
        switch (view.getId()) {
            // return
            case R.id.setting_general_return:
                finish();
                break;
            // Screenshot setup
            case R.id.setting_general_rescreenshort:
                // The row is made unclickable before the dialog is built, so a second tap during
                // the 500 ms window is ignored even if building the dialog is slow.
                screenshotLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);
                // The two-argument constructor with true is used when the status bar is hidden,
                // and the one-argument form when it is shown. Every HelpMessageDialog in this
                // class is chosen this way; the wait dialog and the threshold edit dialog use
                // other classes.
                screenshotListDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    screenshotListDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                // Inflated with no parent because HomeManager.showDialog places the view into the
                // dialog.
                View dialog_view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_common_screenshot, null);
                RelativeLayout respeed = (RelativeLayout) dialog_view.findViewById(R.id.setting_generalscreenshor_respeed);
                final RelativeLayout rerpm = (RelativeLayout) dialog_view.findViewById(R.id.setting_generalscreenshor_rerpm);
                RelativeLayout reloadvalue = (RelativeLayout) dialog_view.findViewById(R.id.setting_generalscreenshor_reloadvalue);
                RelativeLayout reenginetp = (RelativeLayout) dialog_view.findViewById(R.id.setting_generalscreenshor_reenginetp);
                // The four rows pass types 1 to 4, which are the only values
                // showScreenshotSetDialog handles: 1 speed, 2 RPM, 3 engine load, 4 engine
                // temperature.
                respeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // car speed
                        showScreenshotSetDialog(1);
                    }
                });
                rerpm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RPM
                        showScreenshotSetDialog(2);
                    }
                });
                reloadvalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // engine load
                        showScreenshotSetDialog(3);
                    }
                });
                reenginetp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //engine temperature
                        showScreenshotSetDialog(4);
                    }
                });
                ImageView returnView = (ImageView) dialog_view.findViewById(R.id.setting_general_screenshotreturn);
                returnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        screenshotListDialog.dismiss();
                    }
                });
                // Here this is the activity itself, because onClick is a method of the activity
                // and not of an anonymous listener, so it can be passed as the Context to
                // setItemBackground.
                if(isWhiteMode){
                    RelativeLayout maintitle = (RelativeLayout) dialog_view.findViewById(R.id.mainbaack);
                    themeHelper.setPageBackground(maintitle);
                    RelativeLayout mainbacktitle = (RelativeLayout) dialog_view.findViewById(R.id.mainbaacktitle);
                    themeHelper.setTitleBackground(mainbacktitle);
                    ((ImageView) dialog_view.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);

                    // Shot set up focus selectors
                    themeHelper.setItemBackground(respeed, this);
                    themeHelper.setItemBackground(rerpm, this);
                    themeHelper.setItemBackground(reloadvalue, this);
                    themeHelper.setItemBackground(reenginetp, this);
                    //Word color
                    TextView speed = (TextView) dialog_view.findViewById(R.id.setting_generalscreenshor_tvspeed);
                    themeHelper.setTextColor(speed, 1);

                    TextView rpm = (TextView) dialog_view.findViewById(R.id.setting_generalscreenshor_tvrpm);
                    themeHelper.setTextColor(rpm, 1);

                    TextView loadvalue = (TextView) dialog_view.findViewById(R.id.setting_generalscreenshor_tvloadvalue);
                    themeHelper.setTextColor(loadvalue, 1);

                    TextView enginetp = (TextView) dialog_view.findViewById(R.id.setting_generalscreenshor_tvenginetp);
                    themeHelper.setTextColor(enginetp, 1);
                }
                // The list dialog stays open while a threshold dialog is shown for one of its
                // rows; returning from that dialog comes back to this list.
                homeManager.showDialog(screenshotListDialog, true, dialog_view, false);
                break;
            // language
            case R.id.setting_general_relanguage:
                // Disabled before the dialog is built, the same debounce as the other rows.
                languageLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);
                // The language dialog is not dismissed when a language is chosen; the wait dialog
                // from changeLanguage is shown over it, and the screen finishes when code 309
                // arrives.
                languageDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    languageDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                // Inflates the full language list layout, which has ten rows, each with a check
                // mark ImageView.
                View languageDialogView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_common_language_real, null);
                RelativeLayout resyestem = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_resystem);
                RelativeLayout reenglish = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_reenglish);
                RelativeLayout rechinese = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_rechinese);
                RelativeLayout rede = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_rede);
                RelativeLayout rees = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_rees);
                RelativeLayout refi = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_refi);
                RelativeLayout refr = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_refr);
                RelativeLayout reit = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_reit);
                RelativeLayout renl = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_renl);
                RelativeLayout rept = (RelativeLayout) languageDialogView.findViewById(R.id.setting_generallanguage_rept);
                final ImageView ivsystem = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivsystem);
                final ImageView ivenglish = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivenglish);
                final ImageView ivchinese = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivchinese);
                final ImageView ivde = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivde);
                final ImageView ives = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ives);
                final ImageView ivfi = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivfi);
                final ImageView ivfr = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivfr);
                final ImageView ivit = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivit);
                final ImageView ivnl = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivnl);
                final ImageView ivpt = (ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivpt);
                // In mode 0 the Chinese row and its divider are hidden, so only nine languages can
                // be chosen. In mode 1 the whole language row on the main screen is hidden by
                // onCreate.
                if (AppConfig.mode == 0) {
                    rechinese.setVisibility(View.GONE);
                    ((ImageView) languageDialogView.findViewById(R.id.setting_generallanguage_ivlinechinese)).setVisibility(View.GONE);
                }
                // Initialize language display status
                switch (LanguageShowHelper.getLanguageShow(GeneralSettingActivity.this)) {
                    // Both -1 and 0 mark the system row, so an unset choice shows as following the
                    // system. Values 1 to 9 mark the matching row; any other value leaves every
                    // mark as the layout sets it.
                    case -1:
                        ivsystem.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        ivsystem.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ivenglish.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ivchinese.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ivde.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        ives.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ivfi.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        ivfr.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        ivit.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        ivnl.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        ivpt.setVisibility(View.VISIBLE);
                        break;
                }
                // Click on the following language ~
                resyestem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row stores its index through LocaleHelper.setLanguage first, then
                        // changeLanguage sends the value returned by LocaleHelper.getLanguageIndex
                        // to the device. The indices 0 to 9 match the cases used above to place
                        // the check mark, so reopening the dialog marks the saved choice.
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 0);
                        changeLanguage(0);
                    }
                });
                reenglish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 1);
                        changeLanguage(1);
                    }
                });
                rechinese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 2);
                        changeLanguage(2);
                    }
                });
                rede.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 3);
                        changeLanguage(3);
                    }
                });
                rees.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 4);
                        changeLanguage(4);
                    }
                });
                refi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 5);
                        changeLanguage(5);
                    }
                });
                refr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 6);
                        changeLanguage(6);
                    }
                });
                reit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 7);
                        changeLanguage(7);
                    }
                });
                renl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 8);
                        changeLanguage(8);
                    }
                });
                rept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocaleHelper.setLanguage(GeneralSettingActivity.this, 9);
                        changeLanguage(9);
                    }
                });
                ImageView ivreturn = (ImageView) languageDialogView.findViewById(R.id.setting_general_languegereturn);
                ivreturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        languageDialog.dismiss();
                    }
                });
                // Shown only after every row listener and the return icon are wired, so no tap can
                // reach an unwired row.
                homeManager.showDialog(languageDialog, true, languageDialogView, false);
                break;
            // Sleep Settings
            case R.id.setting_general_resleep:
                // Same debounce: the sleep row is disabled now and re-enabled by message 511 after
                // 500 ms.
                sleepLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);
                sleepDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    sleepDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                View sleepDialogView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_general_setsleep, null);

                ListView listView = (ListView) sleepDialogView.findViewById(R.id.setting_generalsleep_lv);
                // SleepListAdapter receives the six items built below and is asked for single
                // selection by selectExclusive on each tap.
                final SleepListAdapter adapter = new SleepListAdapter(this);
                ArrayList<SelectItem> titleList = new ArrayList<>();
                SelectItem selectItem = null;
                selectItem = new SelectItem();
                // Titles are the minute count followed by the localized suffix, for example "5"
                // plus the suffix string for the third item. The order is 1, 2, 5, 10, 30 minutes
                // and finally the no-sleep item at position 5; the Done handler relies on this
                // order to map positions to minutes.
                selectItem.setTitle("1" + getResources().getString(R.string.minaftersleep)).setSelect(false);
                titleList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setTitle("2" + getResources().getString(R.string.minaftersleep)).setSelect(false);
                titleList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setTitle("5" + getResources().getString(R.string.minaftersleep)).setSelect(false);
                titleList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setTitle("10" + getResources().getString(R.string.minaftersleep)).setSelect(false);
                titleList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setTitle("30" + getResources().getString(R.string.minaftersleep)).setSelect(false);
                titleList.add(selectItem);
                selectItem = new SelectItem();
                selectItem.setTitle(getResources().getString(R.string.notsleeping)).setSelect(false);
                titleList.add(selectItem);
                // Loaded from storage each time the dialog opens, so a tap that was never
                // confirmed by the device is forgotten the next time.
                sleepIndex = -1;
                sleepIndex = UnitSettings.getSettingHardSleep(this);
                // Preselect the stored sleep option
                for (int i = 0; i < titleList.size(); i++) {
                    // Marks at most one item and stops; a stored -1 or a value of 6 or more
                    // matches no position and leaves every item unselected.
                    if (i == sleepIndex) {
                        titleList.get(i).setSelect(true);
                        break;
                    }
                }
                adapter.setItems(titleList);
                listView.setAdapter(adapter);
                // A tap only updates the selection and sleepIndex; nothing is sent or stored until
                // Done is tapped.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.selectExclusive(position);
                        sleepIndex = position;
                    }
                });
                TextView done=(TextView)sleepDialogView.findViewById(R.id.setting_generalsleep_tvdone);
                // Show Done
                done.setVisibility(View.VISIBLE);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only Bluetooth state 2 allows the request to be sent; any other state
                        // shows a toast and leaves the dialog open with the current selection.
                        int bluetoothState = homeManager.getBtConnectState();
                        if (bluetoothState != 2) {
                            ToastUtils.showToast(GeneralSettingActivity.this,getResources().getString( R.string.commonCueConnectVehicleFirst),Toast.LENGTH_SHORT);
                        }else {
                            // With sleepIndex still -1 nothing is sent and no wait dialog appears.
                            if(sleepIndex != -1){
                                // Maps the list position to minutes: position 0 gives 1, 1 gives
                                // 2, 2 gives 5, 3 gives 10 and 4 gives 30. Position 5, the
                                // no-sleep item, matches no case, so time stays 0 and 0 is sent.
                                int time=0;
                                switch (sleepIndex){
                                    case 0:
                                        time = 1;
                                        break;
                                    case 1:
                                        time = 2;
                                        break;
                                    case 2:
                                        time = 5;
                                        break;
                                    case 3:
                                        time =10;
                                        break;
                                    case 4:
                                        time = 30;
                                        break;
                                }
                                // The stored sleep setting is not written here; the SDK listener
                                // writes sleepIndex only when code 104 reports success, so a
                                // failed request keeps the previous stored choice.
                                homeManager.setSleepTime(time);
                                // Shown after the request is sent and kept until the listener
                                // dismisses it on code 104 or 309.
                                showWaitDialog();

                            }

                        }
                    }
                });
                ImageView ivreturn1 = (ImageView) sleepDialogView.findViewById(R.id.setting_generalsleep_return);
                ivreturn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sleepDialog.dismiss();
                    }
                });
                // White mode styling
                if(isWhiteMode){
                    // White-mode styling of the sleep dialog covers the page and title
                    // backgrounds, the Done text, the return icon and the header text; the list
                    // rows are left to the adapter.
                    RelativeLayout maintitle = (RelativeLayout) sleepDialogView.findViewById(R.id.mainback);
                    themeHelper.setPageBackground(maintitle);
                    RelativeLayout mainbacktitle = (RelativeLayout) sleepDialogView.findViewById(R.id.mainbacktitle);
                    themeHelper.setTitleBackground(mainbacktitle);
                    //Setting done font
                    themeHelper.setTextColor(done,1);
                    ((ImageView) sleepDialogView.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
                    //Header text color
                    TextView headtoast = (TextView) sleepDialogView.findViewById(R.id.tvheadtoast);
                    themeHelper.setTextColor(headtoast,1);
                }
                // The sleep dialog stays open after Done; only its return icon dismisses it.
                homeManager.showDialog(sleepDialog, true, sleepDialogView, false);
                break;
            // skin
            case R.id.setting_general_reskin:
                // Same debounce as the other rows before the skin dialog is built.
                skinLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);
                orientationDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    orientationDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                // Reuses the three-row language layout: the system row stands for black, the
                // English row for white, and the third row is hidden below. The hint text and the
                // apply icon of this layout are used as well.
                View skinDialogView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_common_language, null);
                // Show the hint text
                TextView landorporshow = (TextView) skinDialogView.findViewById(R.id.landorporivclick_tvshow);
                // The hint text is hidden by default in this layout and shown here because the
                // skin dialog has an apply icon.
                landorporshow.setVisibility(View.VISIBLE);
                TextView landorporTitle = (TextView) skinDialogView.findViewById(R.id.setting_commonlanager_tvtitle);
                // The title and the two option texts are fixed literals, not string resources, so
                // they do not follow the chosen app language.
                landorporTitle.setText("皮肤");
                ImageView ivreturn3 = (ImageView) skinDialogView.findViewById(R.id.setting_general_languegereturn);
                TextView tvitemone = (TextView) skinDialogView.findViewById(R.id.setting_commonlanager_tvitemone);
                TextView tvitemtwo = (TextView) skinDialogView.findViewById(R.id.setting_commonlanager_tvitemtwo);
                RelativeLayout resyestem1 = (RelativeLayout) skinDialogView.findViewById(R.id.setting_generallanguage_resystem);
                RelativeLayout reenglish1 = (RelativeLayout) skinDialogView.findViewById(R.id.setting_generallanguage_reenglish);
                //Only two skin options, hide the third row
                RelativeLayout rechinese1 = (RelativeLayout) skinDialogView.findViewById(R.id.setting_generallanguage_rechinese);
                // The third row is hidden but still styled in white mode further down.
                rechinese1.setVisibility(View.GONE);
                final ImageView ivsystem1 = (ImageView) skinDialogView.findViewById(R.id.setting_generallanguage_ivsystem);
                final ImageView ivenglish1 = (ImageView) skinDialogView.findViewById(R.id.setting_generallanguage_ivenglish);
                //Skin option titles
                tvitemone.setText("黑色");
                tvitemtwo.setText("白色");
                // The pending choice starts from the active theme, so the check mark begins on the
                // current skin and applying without a tap changes nothing.
                isWhiteSkin = isWhiteMode;
                if (isWhiteSkin) {
                    //is White Mode
                    ivsystem1.setImageResource(R.color.cmTransparent);
                    if(isWhiteMode){
                        ivenglish1.setImageResource(R.drawable.pidselect_whitemode);
                    }else {
                        ivenglish1.setImageResource(R.drawable.pidselect);
                    }

                } else {
                    if(isWhiteMode){
                        ivsystem1.setImageResource(R.drawable.pidselect_whitemode);
                    }else {
                        ivsystem1.setImageResource(R.drawable.pidselect);
                    }
                    ivenglish1.setImageResource(R.color.cmTransparent);
                }
                // Row taps only change isWhiteSkin and move the check mark; nothing is stored
                // until the apply icon is tapped.
                resyestem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // black skin
                        isWhiteSkin = false;
                        if(isWhiteMode){
                            ivsystem1.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivsystem1.setImageResource(R.drawable.pidselect);
                        }
                        ivenglish1.setImageResource(R.color.cmTransparent);
                    }
                });
                reenglish1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // white skin
                        isWhiteSkin = true;
                        ivsystem1.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivenglish1.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivenglish1.setImageResource(R.drawable.pidselect);
                        }
                    }
                });

                ivreturn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orientationDialog.dismiss();
                    }
                });
                // The apply icon compares the pending skin with the active one. For example, with
                // black active (false) and white tapped (true), the values differ, so the
                // preference pair and the skin are stored, the dialog closes and the activity
                // finishes. With no change it only closes the dialog.
                ImageView restartStateIV = (ImageView) skinDialogView.findViewById(R.id.landorporivclick);
                restartStateIV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores only on a real change, so the screen is not finished when the
                        // same skin is applied again.
                        if (isWhiteSkin != isWhiteMode) {
                            PrefsUtils.savePref(GeneralSettingActivity.this, "settingLanguageNotAutoConnect", true);
                            PrefsUtils.savePref(GeneralSettingActivity.this, "restartAty", 10086);
                            UnitSettings.setWhitemodeStatus(GeneralSettingActivity.this,  isWhiteSkin);
                            // Set Skin
                            orientationDialog.dismiss();
                            finish();
                        }else {
                            orientationDialog.dismiss();
                        }
                    }
                });
                // White-mode styling of the skin dialog covers the backgrounds, hint text, return
                // icon, all three option rows and both option texts.
                if(isWhiteMode){
                    RelativeLayout maintitle = (RelativeLayout) skinDialogView.findViewById(R.id.mainback);
                    themeHelper.setPageBackground(maintitle);
                    RelativeLayout mainbacktitle = (RelativeLayout) skinDialogView.findViewById(R.id.mainbacktitle);
                    themeHelper.setTitleBackground(mainbacktitle);
                    //Hint text color
                    themeHelper.setTextColor(landorporshow,1);
                    ((ImageView) skinDialogView.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
                    //Option rows
                    themeHelper.setItemBackground(resyestem1, GeneralSettingActivity.this);
                    themeHelper.setItemBackground(reenglish1, GeneralSettingActivity.this);
                    themeHelper.setItemBackground(rechinese1, GeneralSettingActivity.this);
                    //Option text color
                    themeHelper.setTextColor(tvitemone,1);
                    themeHelper.setTextColor(tvitemtwo,1);
                }
                // Shown through the shared orientationDialog field, so the return and apply
                // listeners dismiss this skin dialog.
                homeManager.showDialog(orientationDialog, true, skinDialogView, false);
                break;
            // Horizontal screen and vertical screen
            case R.id.setting_general_landorpor:
                // Same debounce before the orientation dialog is built.
                orientationLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);

                // Assigns the field shared with the skin dialog; its listeners below dismiss this
                // new instance.
                orientationDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    orientationDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                // Reuses the three-row layout again, this time with all three rows visible: same
                // as system, portrait, landscape.
                View orientationDialogView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_common_language, null);
                // Show the hint text
                TextView landorporshow1 = (TextView) orientationDialogView.findViewById(R.id.landorporivclick_tvshow);
                landorporshow1.setVisibility(View.VISIBLE);
                TextView landorporTitle1 = (TextView) orientationDialogView.findViewById(R.id.setting_commonlanager_tvtitle);
                // The title and options come from string resources, unlike the skin dialog's
                // literals.
                landorporTitle1.setText(getResources().getString(R.string.settingGeneralLandOrPorTitle));
                ImageView ivreturn2 = (ImageView) orientationDialogView.findViewById(R.id.setting_general_languegereturn);
                TextView tvs = (TextView) orientationDialogView.findViewById(R.id.setting_commonlanager_tvitemone);
                TextView tvs2 = (TextView) orientationDialogView.findViewById(R.id.setting_commonlanager_tvitemtwo);
                TextView tvs3 = (TextView) orientationDialogView.findViewById(R.id.setting_commonlanager_tvitemthree);
                RelativeLayout resyestem2 = (RelativeLayout) orientationDialogView.findViewById(R.id.setting_generallanguage_resystem);
                RelativeLayout reenglish2 = (RelativeLayout) orientationDialogView.findViewById(R.id.setting_generallanguage_reenglish);
                RelativeLayout rechinese2 = (RelativeLayout) orientationDialogView.findViewById(R.id.setting_generallanguage_rechinese);
                final ImageView ivsystem2 = (ImageView) orientationDialogView.findViewById(R.id.setting_generallanguage_ivsystem);
                final ImageView ivenglish2 = (ImageView) orientationDialogView.findViewById(R.id.setting_generallanguage_ivenglish);
                final ImageView ivchinese2 = (ImageView) orientationDialogView.findViewById(R.id.setting_generallanguage_ivchinese);
                //Setting title phrase for landscape orientation
                tvs.setText(getResources().getString(R.string.settingGeneralLandOrPorSameAsSystem));
                tvs2.setText(getResources().getString(R.string.settingGeneralLandOrPorPor));
                tvs3.setText(getResources().getString(R.string.settingGeneralLandOrPorLand));
                // Set horizontal and vertical screen tags
                orientationIndex =  UnitSettings.getSettingLandOrPor(GeneralSettingActivity.this);
                // Stored values 0 same as system, 1 portrait, 2 landscape mark one row; any other
                // value leaves the marks as the layout sets them. orientationIndex then holds the
                // pending choice until the apply icon is tapped.
                switch (orientationIndex){
                    case 0:
                        if(isWhiteMode){
                            ivsystem2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivsystem2.setImageResource(R.drawable.pidselect);
                        }
                        ivenglish2.setImageResource(R.color.cmTransparent);
                        ivchinese2.setImageResource(R.color.cmTransparent);
                        break;
                    case 1:
                        ivsystem2.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivenglish2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivenglish2.setImageResource(R.drawable.pidselect);
                        }
                        ivchinese2.setImageResource(R.color.cmTransparent);
                        break;
                    case 2:
                        ivsystem2.setImageResource(R.color.cmTransparent);
                        ivenglish2.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivchinese2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivchinese2.setImageResource(R.drawable.pidselect);
                        }
                        break;
                }
                // Each row sets orientationIndex and moves the check mark; nothing is stored until
                // the apply icon.
                resyestem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // same as system
                        orientationIndex = 0;
                        if(isWhiteMode){
                            ivsystem2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivsystem2.setImageResource(R.drawable.pidselect);
                        }
                        ivenglish2.setImageResource(R.color.cmTransparent);
                        ivchinese2.setImageResource(R.color.cmTransparent);
                    }
                });
                reenglish2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // portrait
                        orientationIndex = 1;
                        ivsystem2.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivenglish2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivenglish2.setImageResource(R.drawable.pidselect);
                        }
                        ivchinese2.setImageResource(R.color.cmTransparent);
                    }
                });
                rechinese2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // landscape
                        orientationIndex = 2;
                        ivsystem2.setImageResource(R.color.cmTransparent);
                        ivenglish2.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivchinese2.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivchinese2.setImageResource(R.drawable.pidselect);
                        }
                    }
                });

                ivreturn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orientationDialog.dismiss();
                    }
                });
                // Unlike the skin dialog, applying the orientation always stores and finishes,
                // even when the choice matches the stored one.
                ImageView restartStateIV1 = (ImageView) orientationDialogView.findViewById(R.id.landorporivclick);
                restartStateIV1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The same preference pair as the status-bar, skin and language changes is
                        // written before the orientation itself.
                        PrefsUtils.savePref(GeneralSettingActivity.this, "settingLanguageNotAutoConnect", true);
                        PrefsUtils.savePref(GeneralSettingActivity.this, "restartAty", 10086);
                        // Stores the pending index 0, 1 or 2 and then finishes this activity, so
                        // the settings screen is closed after every orientation apply.
                        UnitSettings.setSettingLandOrPor(GeneralSettingActivity.this, orientationIndex);
                        orientationDialog.dismiss();
                        finish();
                    }
                });
                if(isWhiteMode){
                    RelativeLayout maintitle = (RelativeLayout) orientationDialogView.findViewById(R.id.mainback);
                    themeHelper.setPageBackground(maintitle);
                    RelativeLayout mainbacktitle = (RelativeLayout) orientationDialogView.findViewById(R.id.mainbacktitle);
                    themeHelper.setTitleBackground(mainbacktitle);
                    //Hint text color
                    themeHelper.setTextColor(landorporshow1,1);
                    ((ImageView) orientationDialogView.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
                    //Option rows
                    themeHelper.setItemBackground(resyestem2, GeneralSettingActivity.this);
                    themeHelper.setItemBackground(reenglish2, GeneralSettingActivity.this);
                    themeHelper.setItemBackground(rechinese2, GeneralSettingActivity.this);
                    //Option text color
                    themeHelper.setTextColor(tvs,1);
                    themeHelper.setTextColor(tvs2,1);
                    themeHelper.setTextColor(tvs3,1);
                }
                // Shown through orientationDialog, so the return and apply icons dismiss this
                // dialog.
                homeManager.showDialog(orientationDialog, true, orientationDialogView, false);
                break;
            // Start page
            case R.id.setting_general_restartpage:
                // Same debounce before the start-page dialog is built.
                startPageLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);

                startPageDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
                if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
                    startPageDialog = new HelpMessageDialog(GeneralSettingActivity.this);
                }
                // Reuses the three-row layout with home, dashboard and trips; this dialog has no
                // apply icon and no white-mode styling.
                View startPageDialogView = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_common_language, null);
                TextView startPageTitle = (TextView) startPageDialogView.findViewById(R.id.setting_commonlanager_tvtitle);
                // The title comes from a string resource; the option texts are set below after the
                // check marks.
                startPageTitle.setText(getResources().getString(R.string.settingGeneralStartPage));
                ImageView ivreturn4 = (ImageView) startPageDialogView.findViewById(R.id.setting_general_languegereturn);
                TextView tvs4 = (TextView) startPageDialogView.findViewById(R.id.setting_commonlanager_tvitemone);
                TextView tvs5 = (TextView) startPageDialogView.findViewById(R.id.setting_commonlanager_tvitemtwo);
                TextView tvs6 = (TextView) startPageDialogView.findViewById(R.id.setting_commonlanager_tvitemthree);
                RelativeLayout resyestem3 = (RelativeLayout) startPageDialogView.findViewById(R.id.setting_generallanguage_resystem);
                RelativeLayout reenglish3 = (RelativeLayout) startPageDialogView.findViewById(R.id.setting_generallanguage_reenglish);
                RelativeLayout rechinese3 = (RelativeLayout) startPageDialogView.findViewById(R.id.setting_generallanguage_rechinese);
                final ImageView ivsystem3 = (ImageView) startPageDialogView.findViewById(R.id.setting_generallanguage_ivsystem);
                final ImageView ivenglish3 = (ImageView) startPageDialogView.findViewById(R.id.setting_generallanguage_ivenglish);
                final ImageView ivchinese3 = (ImageView) startPageDialogView.findViewById(R.id.setting_generallanguage_ivchinese);
                //Select the tag of the setting page
                switch (UnitSettings.getStartPageSetting(GeneralSettingActivity.this)) {
                    // Marks the stored start page 0, 1 or 2; any other value leaves the marks as
                    // the layout sets them.
                    case 0:
                        if(isWhiteMode){
                            ivsystem3.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivsystem3.setImageResource(R.drawable.pidselect);
                        }
                        ivenglish3.setImageResource(R.color.cmTransparent);
                        ivchinese3.setImageResource(R.color.cmTransparent);
                        break;
                    case 1:
                        ivsystem3.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivenglish3.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivenglish3.setImageResource(R.drawable.pidselect);
                        }
                        ivchinese3.setImageResource(R.color.cmTransparent);
                        break;
                    case 2:
                        ivsystem3.setImageResource(R.color.cmTransparent);
                        ivenglish3.setImageResource(R.color.cmTransparent);
                        if(isWhiteMode){
                            ivchinese3.setImageResource(R.drawable.pidselect_whitemode);
                        }else {
                            ivchinese3.setImageResource(R.drawable.pidselect);
                        }
                        break;
                }
                //Setting Page Content
                tvs4.setText(getResources().getString(R.string.settingGeneralStartPageHome));
                // The three texts match the ones initViews shows in the start-page row for the
                // same values.
                tvs5.setText(getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                tvs6.setText(getResources().getString(R.string.trips));
                //home page
                resyestem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row stores its value at once, updates the row text on the main
                        // screen and closes the dialog; unlike skin and orientation there is no
                        // separate apply step and the screen stays open.
                        UnitSettings.setStartPageSetting(GeneralSettingActivity.this, 0);
                        startPageText.setText(getResources().getString( R.string.settingGeneralStartPageHome));
                        startPageDialog.dismiss();
                    }
                });
                // Dashboard
                reenglish3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dashboard stores 1, the same value initViews maps to the dashboard text.
                        UnitSettings.setStartPageSetting(GeneralSettingActivity.this, 1);
                        startPageText.setText(getResources().getString( R.string.automatic_screenshot_setting_Dashboard));
                        startPageDialog.dismiss();
                    }
                });
                //Trips
                rechinese3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trips stores 2, the same value initViews maps to the trips text.
                        UnitSettings.setStartPageSetting(GeneralSettingActivity.this, 2);
                        startPageText.setText(getResources().getString( R.string.trips));
                        startPageDialog.dismiss();
                    }
                });

                ivreturn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startPageDialog.dismiss();
                    }
                });
                // The return icon and each option dismiss startPageDialog, the field holding this
                // instance.
                homeManager.showDialog(startPageDialog, true, startPageDialogView, false);
                break;
            //Home Menu Settings
            case R.id.setting_general_rehomemenu:
                // Same debounce before one of the two home menu dialogs is built.
                homeMenuLayout.setClickable(false);
                clickHandler.sendEmptyMessageDelayed(511,500);

                // Mode 0 opens the eleven-item list stored by getObdItemSort; any other mode opens
                // the twelve-item list stored by getObdDomesticItemSort.
                if (AppConfig.mode == 0) {
                    showObdHomeMenuDialog();
                } else {
                    showHomeMenuDialog();
                }
                break;
        }
    }

    /**
     * Display the auto screenshot condition dialog for one PID
     *
     * @param type type
     */
    private void showScreenshotSetDialog(int type) {
        // Builds the threshold dialog for one gauge. Type 1 uses settings key 18, type 2 key 17,
        // type 3 key 5 and type 4 key 6, and every getter and setter below uses the same key for
        // the same type. Callers pass only 1 to 4; moduleTag would stay null for any other type.
        screenshotSetDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
        if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
            screenshotSetDialog = new HelpMessageDialog(GeneralSettingActivity.this);
        }
        // A new view is inflated on each call, so rows and marks always start from stored values.
        View view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_general_screenshotset, null);
        // Formats shown values in the default locale with at most two decimals: 3.14159 becomes
        // "3.14", and in an English locale 1234.5 becomes "1,234.5". The save handler reuses it
        // for the typed value.
        final NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        final TextView pidnametextView = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvpidname);
        final RelativeLayout repidvalue = (RelativeLayout) view.findViewById(R.id.setting_generalscreenshor_repidvalue);
        final TextView pidvaluetextView = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvpidvalue);
        final RelativeLayout regreaterthan = (RelativeLayout) view.findViewById(R.id.setting_generalscreenshor_regreaterthan);
        final ImageView ivgreaterhtan = (ImageView) view.findViewById(R.id.setting_generalscreenshor_ivgreaterthan);
        final RelativeLayout relessthan = (RelativeLayout) view.findViewById(R.id.setting_generalscreenshor_relessthan);
        final ImageView ivlessthan = (ImageView) view.findViewById(R.id.setting_generalscreenshor_ivlessthan);
        final RelativeLayout redashboard = (RelativeLayout) view.findViewById(R.id.setting_generalscreenshor_redashboard);
        final ImageView ivdashboard = (ImageView) view.findViewById(R.id.setting_generalscreenshor_ivdashboard);
        final RelativeLayout retrip = (RelativeLayout) view.findViewById(R.id.setting_generalscreenshor_retrip);
        final ImageView ivtrip = (ImageView) view.findViewById(R.id.setting_generalscreenshor_ivtrip);
        // pidValue and unit are fields reset on each open, so the nested edit dialog reads the
        // unit of the latest threshold dialog.
        pidValue = 0;
        unit = "";
        String[] moduleTag = null;
        // Relationship 0 marks greater-than and 1 marks less-than; any other value leaves both
        // marks as the layout sets them.
        int state = 0;
        switch (type) {
            case 1://car speed
                unit = UnitSettings.getUnitName(this, 0);
                pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 18);
                state = UnitSettings.getScreenshootRelationship(GeneralSettingActivity.this, 18);
                moduleTag = UnitSettings.getScreenshootModule(GeneralSettingActivity.this, 18);
                // Speed is converted with kmhToMphAlt for display only in mode 0 and only when the
                // unit name is not "km/h". The save handler converts back with mphToKmhAlt under
                // the same conditions, so the stored number stays in the unit these conversions
                // start from.
                if (AppConfig.mode == 0) {
                    if (!UnitSettings.getUnitName(this, 0).equals("km/h")) {
                        pidValue = (float) UnitConverter.kmhToMphAlt(pidValue);
                    }
                }
                pidnametextView.setText(getResources().getString(R.string.automatic_screenshot_setting_VSS));
                break;
            case 2://RPM
                unit = getResources().getString(R.string.unit_setting_metric_RPM);
                pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 17);
                state = UnitSettings.getScreenshootRelationship(GeneralSettingActivity.this, 17);
                moduleTag = UnitSettings.getScreenshootModule(GeneralSettingActivity.this, 17);
                pidnametextView.setText(getResources().getString(R.string.automatic_screenshot_setting_RPM));
                break;
            case 3://engine load
                unit = "%";
                pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 5);
                state = UnitSettings.getScreenshootRelationship(GeneralSettingActivity.this, 5);
                moduleTag = UnitSettings.getScreenshootModule(GeneralSettingActivity.this, 5);
                pidnametextView.setText(getResources().getString(R.string.automatic_screenshot_setting_LOADPCT));
                break;
            case 4://engine temperature
                unit = UnitSettings.getUnitName(this, 3);
                pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 6);
                state = UnitSettings.getScreenshootRelationship(GeneralSettingActivity.this, 6);
                moduleTag = UnitSettings.getScreenshootModule(GeneralSettingActivity.this, 6);
                // Temperature is converted to Fahrenheit whenever the unit name is not "℃", in any
                // mode; the save handler converts back with fahrenheitToCelsius under the same
                // test.
                if (!UnitSettings.getUnitName(this, 3).equals("℃")) {
                    pidValue = (float) UnitConverter.celsiusToFahrenheit(pidValue);
                }
                pidnametextView.setText(getResources().getString(R.string.automatic_screenshot_setting_ECT));
                break;
        }
        // For example, a stored RPM reference of 3000 shows as "3,000" followed by a space and the
        // RPM unit in an English locale, and 88.5 km/h shows as "88.5 km/h".
        pidvaluetextView.setText(numberFormat.format(pidValue) + " " + unit);
        switch (state) {
            case 0:
                if(isWhiteMode){
                    ivgreaterhtan.setImageResource(R.drawable.pidselect_whitemode);
                }else {
                    ivgreaterhtan.setImageResource(R.drawable.pidselect);
                }
                ivlessthan.setImageResource(R.color.cmTransparent);
                break;
            case 1:
                ivgreaterhtan.setImageResource(R.color.cmTransparent);
                if(isWhiteMode){
                    ivlessthan.setImageResource(R.drawable.pidselect_whitemode);
                }else {
                    ivlessthan.setImageResource(R.drawable.pidselect);
                }
                break;
        }
        // Copies the stored tags into a mutable list that the two toggle rows below share; each
        // toggle rewrites the whole array in storage.
        final List<String> selectedList = new ArrayList<>();
        for (int i = 0; i < moduleTag.length; i++) {
            selectedList.add(moduleTag[i]);
        }
        // The dashboard row is marked when the tag "Dashboard" is stored; the trip row checks the
        // tag "Performance".
        if (selectedList.contains("Dashboard")) {
            if(isWhiteMode){
                ivdashboard.setImageResource(R.drawable.pidselect_whitemode);
            }else {
                ivdashboard.setImageResource(R.drawable.pidselect);
            }
        } else {
            ivdashboard.setImageResource(R.color.cmTransparent);
        }
        if (selectedList.contains("Performance")) {
            if(isWhiteMode){
                ivtrip.setImageResource(R.drawable.pidselect_whitemode);
            }else {
                ivtrip.setImageResource(R.drawable.pidselect);
            }
        } else {
            ivtrip.setImageResource(R.color.cmTransparent);
        }

        // Greater-than and less-than taps store relationship 0 or 1 at once and move the mark,
        // with no apply step.
        regreaterthan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWhiteMode){
                    ivgreaterhtan.setImageResource(R.drawable.pidselect_whitemode);
                }else {
                    ivgreaterhtan.setImageResource(R.drawable.pidselect);
                }
                ivlessthan.setImageResource(R.color.cmTransparent);
                // Dispatches on the type captured from the method parameter, so each tap writes
                // under the key of the gauge this dialog was opened for.
                switch (type) {
                    case 1://car speed
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 18, 0);
                        break;
                    case 2://RPM
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 17, 0);
                        break;
                    case 3://engine load
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 5, 0);
                        break;
                    case 4://engine temperature
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 6, 0);
                        break;
                }

            }
        });

        relessthan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivgreaterhtan.setImageResource(R.color.cmTransparent);
                if(isWhiteMode){
                    ivlessthan.setImageResource(R.drawable.pidselect_whitemode);
                }else {
                    ivlessthan.setImageResource(R.drawable.pidselect);
                }
                switch (type) {
                    case 1://car speed
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 18, 1);
                        break;
                    case 2://RPM
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 17, 1);
                        break;
                    case 3://engine load
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 5, 1);
                        break;
                    case 4://engine temperature
                        UnitSettings.setScreenshootRelationship(GeneralSettingActivity.this, 6, 1);
                        break;
                }
            }
        });

        // Toggles "Dashboard" in the shared list and stores the whole list. For example,
        // ["Dashboard", "Performance"] becomes ["Performance"] after one tap and ["Performance",
        // "Dashboard"] after a second, so the stored order follows the order of the taps.
        redashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains("Dashboard")) {
                    ivdashboard.setImageResource(R.color.cmTransparent);
                    selectedList.remove("Dashboard");
                } else {
                    if(isWhiteMode){
                        ivdashboard.setImageResource(R.drawable.pidselect_whitemode);
                    }else {
                        ivdashboard.setImageResource(R.drawable.pidselect);
                    }

                    selectedList.add("Dashboard");
                }
                // Converts the list into the String array that setScreenshootModule takes; with no
                // tags selected an empty array is stored.
                String[] tag = new String[selectedList.size()];
                for (int i = 0; i < selectedList.size(); i++) {
                    tag[i] = selectedList.get(i);
                }
                for (int i = 0; i < tag.length; i++) {
                    // Logs each stored tag to the debug log; this does not change what is stored.
                    AppLogger.logDebug("     :" + tag[i]);
                }
                switch (type) {
                    case 1://car speed
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 18, tag);
                        break;
                    case 2://RPM
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 17, tag);
                        break;
                    case 3://engine load
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 5, tag);
                        break;
                    case 4://engine temperature
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 6, tag);
                        break;
                }
            }
        });

        // Same toggling as the dashboard row but for the "Performance" tag.
        retrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains("Performance")) {
                    ivtrip.setImageResource(R.color.cmTransparent);
                    selectedList.remove("Performance");
                } else {
                    if(isWhiteMode){
                        ivtrip.setImageResource(R.drawable.pidselect_whitemode);
                    }else {
                        ivtrip.setImageResource(R.drawable.pidselect);
                    }
                    selectedList.add("Performance");
                }
                String[] tag = new String[selectedList.size()];
                for (int i = 0; i < selectedList.size(); i++) {
                    tag[i] = selectedList.get(i);
                }
                switch (type) {
                    case 1://car speed
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 18, tag);
                        break;
                    case 2://RPM
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 17, tag);
                        break;
                    case 3://engine load
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 5, tag);
                        break;
                    case 4://engine temperature
                        UnitSettings.setScreenshootModule(GeneralSettingActivity.this, 6, tag);
                        break;
                }
            }
        });
        // Re-reads the stored reference and applies the same display conversion as on open, so the
        // edit box starts from the last saved value even after earlier edits in this dialog.
        repidvalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1://car speed
                        pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 18);
                        if (AppConfig.mode == 0) {
                            if (!UnitSettings.getUnitName(GeneralSettingActivity.this, 0).equals("km/h")) {
                                pidValue = (float) UnitConverter.kmhToMphAlt(pidValue);
                            }
                        }
                        break;
                    case 2://RPM
                        pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 17);
                        break;
                    case 3://engine load
                        pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 5);
                        break;
                    case 4://engine temperature
                        pidValue = UnitSettings.getScreenshootReference(GeneralSettingActivity.this, 6);
                        if (!UnitSettings.getUnitName(GeneralSettingActivity.this, 3).equals("℃")) {
                            pidValue = (float) UnitConverter.celsiusToFahrenheit(pidValue);
                        }
                        break;

                }
                // A separate CommonDialog is shown over the threshold dialog; its Save and Cancel
                // buttons only close this small dialog.
                final CommonDialog dialog = new CommonDialog(GeneralSettingActivity.this);
                View view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.common_editalarm_dialog, null);
                final EditText editText = (EditText) view.findViewById(R.id.common_editdialog_et);
                // Prefilled in the plain dot-decimal form that Float.parseFloat accepts on Save.
                NumberFormat editFormat = NumberFormat.getInstance(Locale.US);
                editFormat.setGroupingUsed(false);
                editFormat.setMaximumFractionDigits(2);
                // For example, 1234.5 is prefilled as "1234.5" and 3.14159 as "3.14", both forms
                // Float.parseFloat accepts.
                editText.setText(editFormat.format(pidValue));
                final Button cancelButton = (Button) view.findViewById(R.id.common_editdialog_btncancel);
                final Button saveButton = (Button) view.findViewById(R.id.common_editdialog_btnok);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A blank or non-numeric entry, including a comma decimal such as
                            // "12,5", throws NumberFormatException and is caught below, so nothing
                            // is stored and the dialog stays open.
                            float temp = Float.parseFloat(editText.getText().toString().trim());
                            // The label is updated with the typed number in the displayed unit
                            // before any conversion, so it shows what was typed while storage
                            // receives the converted value.
                            pidvaluetextView.setText(numberFormat.format(temp) + " " + unit);
                            switch (type) {
                                case 1://car speed
                                    // Converts the typed speed back with mphToKmhAlt under the
                                    // same conditions the display used, so saving an unchanged
                                    // value writes back the same stored number apart from
                                    // rounding.
                                    if (AppConfig.mode == 0) {
                                        if (!UnitSettings.getUnitName(GeneralSettingActivity.this, 0).equals("km/h")) {
                                            temp = (float)UnitConverter.mphToKmhAlt( temp);
                                        }
                                    }
                                    UnitSettings.setScreenshootReference(GeneralSettingActivity.this, 18, temp);
                                    break;
                                case 2://RPM
                                    UnitSettings.setScreenshootReference(GeneralSettingActivity.this, 17, temp);
                                    break;
                                case 3://engine load
                                    UnitSettings.setScreenshootReference(GeneralSettingActivity.this, 5, temp);
                                    break;
                                case 4://engine temperature
                                    // Temperature typed in Fahrenheit is converted back to Celsius
                                    // before storing.
                                    if (!UnitSettings.getUnitName(GeneralSettingActivity.this, 3).equals("℃")) {
                                        temp = (float) UnitConverter.fahrenheitToCelsius(temp);
                                    }
                                    UnitSettings.setScreenshootReference(GeneralSettingActivity.this, 6, temp);
                                    break;

                            }
                            // Reached only when parsing succeeded, so the dialog closes on a valid
                            // entry.
                            dialog.dismiss();
                        } catch (Exception e) {
                            // Any exception inside the try, not only a parse error, ends here with
                            // the data-wrong toast.
                            ToastUtils.showToast(GeneralSettingActivity.this,getResources().getString( R.string.unit_setting_cue_DataWrong),Toast.LENGTH_SHORT);
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Reads the theme flag from UnitSettings again rather than using isWhiteMode, with
                // the same result unless the stored flag changed since onCreate.
                boolean whiteMode = UnitSettings.isFeatureDisabled(GeneralSettingActivity.this);
                if (whiteMode) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    themeManager.setDialogBackground((LinearLayout) view.findViewById(R.id.mainback));
                    themeManager.setTextColor(editText,1);
                    themeManager.setConfirmButton(saveButton, GeneralSettingActivity.this);
                    themeManager.setCancelButton(cancelButton, GeneralSettingActivity.this);
                }
                // Shown with the last argument true, unlike the HelpMessageDialog calls in this
                // class.
                homeManager.showDialog(dialog, true, view, true);
            }
        });
        // The return icon dismisses screenshotSetDialog, the field holding the most recently
        // opened threshold dialog.
        ImageView ivreturn = (ImageView) view.findViewById(R.id.setting_general_screenshotreturn);
        ivreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenshotSetDialog.dismiss();
            }
        });
        //White mode styling
        if(isWhiteMode){
            // White mode styles the title, the PID name and value rows, the two relationship rows,
            // the module header and both module rows.
            RelativeLayout maintitle = (RelativeLayout) view.findViewById(R.id.mainback);
            themeHelper.setPageBackground(maintitle);
            RelativeLayout mainbacktitle = (RelativeLayout) view.findViewById(R.id.mainbacktitle);
            themeHelper.setTitleBackground(mainbacktitle);
            //White return icon
            ((ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            // PID name row background
            RelativeLayout repidname = (RelativeLayout) view.findViewById(R.id.repidname);
            // The PID name row gets a page background, not an item background, because it is not
            // clickable.
            themeHelper.setPageBackground(repidname);
            //PID name text color
            TextView tvpidname = (TextView) view.findViewById(R.id.tvpidnametitle);
            themeHelper.setTextColor(tvpidname,1);

            TextView pidnametextviewp = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvpidname);
            themeHelper.setTextColor(pidnametextviewp,1);
            //Setting threshold layout color
            themeHelper.setItemBackground(repidvalue, GeneralSettingActivity.this);

            TextView tvpidvalue = (TextView) view.findViewById(R.id.tvpidvaluetitle);
            themeHelper.setTextColor(tvpidvalue,1);


            TextView pidvaluetextviewp = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvpidvalue);
            themeHelper.setTextColor(pidvaluetextviewp,1);

            //Greater than row
            themeHelper.setItemBackground(regreaterthan, GeneralSettingActivity.this);

            TextView tvgreaterthan = (TextView) view.findViewById(R.id.tvgreaterthantitle);
            themeHelper.setTextColor(tvgreaterthan,1);

            //Less than row
            themeHelper.setItemBackground(relessthan, GeneralSettingActivity.this);

            TextView tvlessthan = (TextView) view.findViewById(R.id.tvlessthantitle);
            themeHelper.setTextColor(tvlessthan,1);

            RelativeLayout resupportmoduleback = (RelativeLayout) view.findViewById(R.id.resupportmoduleback);
            themeHelper.setPageBackground(resupportmoduleback);

            TextView tvsupportmoduleback = (TextView) view.findViewById(R.id.tvsupportmoduleback);
            themeHelper.setTextColor(tvsupportmoduleback,1);
//Dashboard row
            themeHelper.setItemBackground(redashboard, GeneralSettingActivity.this);

            TextView dashboardtext = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvdashboard);
            themeHelper.setTextColor(dashboardtext,1);
//Performance row
            themeHelper.setItemBackground(retrip, GeneralSettingActivity.this);

            TextView tripetext = (TextView) view.findViewById(R.id.setting_generalscreenshor_tvtrip);
            themeHelper.setTextColor(tripetext,1);
        }
        // The threshold dialog is shown over the list dialog opened from the screenshot row.
        homeManager.showDialog(screenshotSetDialog, true, view, false);
    }

    /**
     * Add a home menu item built from a stored position
     *
     * @param homes    List of home menu items
     * @param data     Stored data
     * @param location Position of a data
     */
    private void addDomesticItem(ArrayList<OBDHome> homes, ArrayList<Integer> data, int location) {
        // Creates an item holding only the stored value at index location; a data list shorter
        // than location + 1 throws IndexOutOfBoundsException.
        OBDHome home = new OBDHome();
        home.setPosition(data.get(location));
        homes.add(home);
    }

    /**
     * Add a home menu item built from a stored position
     *
     * @param homes    List of home menu items
     * @param data     Stored data
     * @param location Position of a data
     */
    private void addObdItem(ArrayList<OBDHome> homes, ArrayList<Integer> data, int location) {
        // Same as addDomesticItem, used by the mode-0 dialog with the list from getObdItemSort.
        OBDHome home = new OBDHome();
        home.setPosition(data.get(location));
        homes.add(home);
    }

    /**
     * Display Home Menu Settings Dialog
     */
    private void showHomeMenuDialog() {
        // Builds the twelve-item drag-to-reorder list for the home menu and stores the new order
        // on Done.
        homeMenuDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
        if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
            homeMenuDialog = new HelpMessageDialog(GeneralSettingActivity.this);
        }
        View view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_homepage_dialog, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.setting_homepage_rv);
        final HomepageAdapter adapter = new HomepageAdapter(GeneralSettingActivity.this);
        final ArrayList<OBDHome> homes = new ArrayList<>();
        // The stored record with id 1 holds the order; the list must have at least twelve entries
        // for the indices read below.
        ArrayList<Integer> data = (ArrayList<Integer>) SaveTool.getOutInstance().getById(1L).getObdDomesticItemSort();
        // Loads entries in the order 0, 3, 1, 4, 2, 5, 6, 9, 7, 10, 8, 11, so homes[1] holds
        // data[3] and homes[2] holds data[1]. The Done handler reads homes back as 0, 2, 4, 1, 3,
        // 5, 6, 8, 10, 7, 9, 11, which is the inverse, so with no drag it stores exactly the
        // original order.
        addDomesticItem(homes, data, 0);
        addDomesticItem(homes, data, 3);
        addDomesticItem(homes, data, 1);
        addDomesticItem(homes, data, 4);
        addDomesticItem(homes, data, 2);
        addDomesticItem(homes, data, 5);
        addDomesticItem(homes, data, 6);
        addDomesticItem(homes, data, 9);
        addDomesticItem(homes, data, 7);
        addDomesticItem(homes, data, 10);
        addDomesticItem(homes, data, 8);
        addDomesticItem(homes, data, 11);
        // A vertical LinearLayoutManager shows the items in list order, which is the order that
        // drags change.
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItems(homes);
        listView.setAdapter(adapter);
        // The callback allows dragging only, and its onMove reorders the same homes list that Done
        // reads.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Only up and down drags are allowed and swipe flags are 0, so items cannot be
                // swiped away.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                // Moves the dragged item one step at a time with adjacent swaps. For example, from
                // 2 to 5 swaps (2,3), (3,4) and (4,5), so the item lands at index 5 and items 3 to
                // 5 shift up by one; a move from 5 to 2 walks downward the same way.
                int fromPosition = viewHolder.getAdapterPosition();//Get the original position of the item
                int toPosition = viewHolder1.getAdapterPosition();//Get the target position of the item
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(homes, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(homes, i, i - 1);
                    }
                }
                // Reports the move after homes is reordered so the RecyclerView animates it;
                // returning true accepts the move.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // When a drag starts the phone vibrates for 70 ms and the dragged row gets a
                // highlight colour that depends on the theme; clearView restores the normal colour
                // when the row is dropped.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    Vibrator vibrator = (Vibrator) GeneralSettingActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                    if(isWhiteMode){
                        viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.whitePressGray));
                    }else {
                        viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.commonUIRuleFocus));
                    }
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Restores the normal row colour after the drop: the white-mode colour or the
                // dark-theme colour.
                super.clearView(recyclerView, viewHolder);
                if(isWhiteMode){
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.cmTextColor));
                }else {
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.commonUIRuleBack));
                }
            }
        };
        // Attaching the helper is what turns on long-press dragging in this RecyclerView.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(listView);
        final ImageView returnImageView = (ImageView) view.findViewById(R.id.setting_homepage_ivreturn);
        final TextView done=(TextView)view.findViewById(R.id.setting_homepage_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the stored order with the inverse of the load order. For example, if
                // nothing moved, homes[2] holds data[1] and is written second, so data comes back
                // unchanged; a dragged item is written back in the slot its new position maps to.
                ArrayList<Integer> data = new ArrayList<>();
                data.add(homes.get(0).getPosition());
                data.add(homes.get(2).getPosition());
                data.add(homes.get(4).getPosition());
                data.add(homes.get(1).getPosition());
                data.add(homes.get(3).getPosition());
                data.add(homes.get(5).getPosition());
                data.add(homes.get(6).getPosition());
                data.add(homes.get(8).getPosition());
                data.add(homes.get(10).getPosition());
                data.add(homes.get(7).getPosition());
                data.add(homes.get(9).getPosition());
                data.add(homes.get(11).getPosition());
                // The record is loaded again and updated here, so only the domestic sort field
                // changes.
                SaveL config = SaveTool.getOutInstance().getById(1L);
                config.setObdDomesticItemSort(data);
                SaveTool.getOutInstance().upDateById(config);
                // The broadcast with type 3 is sent after the record is saved, so a receiver
                // reading storage sees the new order.
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 3);
                GeneralSettingActivity.this.sendBroadcast(intent);
                // Done closes the dialog but leaves the settings screen open.
                homeMenuDialog.dismiss();
            }
        });
        returnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeMenuDialog.dismiss();
            }
        });
        //Open skin
        if(isWhiteMode){
            RelativeLayout maintitle = (RelativeLayout) view.findViewById(R.id.mainback);
            themeHelper.setPageBackground(maintitle);
            RelativeLayout mainbacktitle = (RelativeLayout) view.findViewById(R.id.homepagedialog_title);
            themeHelper.setTitleBackground(mainbacktitle);
            //White return icon
            ((ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            //Title text color
            TextView tvtitle = (TextView) view.findViewById(R.id.tvtitle);
            themeHelper.setTitleTextColor(tvtitle);
            //Setting Completion Font Color
            themeHelper.setTextColor(done,1);

        }
        // The dialog's return icon dismisses it without saving, so drags are discarded.
        homeManager.showDialog(homeMenuDialog, true, view, false);
    }

    /**
     * Display Home Menu Settings Dialog
     */
    private void showObdHomeMenuDialog() {
        // The mode-0 version of the home menu dialog: eleven items from getObdItemSort, a string
        // adapter, and no white-mode styling.
        homeMenuDialog = new HelpMessageDialog(GeneralSettingActivity.this, true);
        if (UnitSettings.isStatebarShow(GeneralSettingActivity.this)) {
            homeMenuDialog = new HelpMessageDialog(GeneralSettingActivity.this);
        }
        View view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.setting_homepage_dialog, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.setting_homepage_rv);
        final HomepageStringAdapter adapter = new HomepageStringAdapter(GeneralSettingActivity.this);
        final ArrayList<OBDHome> homes = new ArrayList<>();
        // The stored list must have at least eleven entries for the indices read below.
        ArrayList<Integer> data = (ArrayList<Integer>) SaveTool.getOutInstance().getById(1L).getObdItemSort();
        // Same load order as the domestic dialog without index 11: 0, 3, 1, 4, 2, 5, 6, 9, 7, 10,
        // 8. The Done handler uses the matching inverse, so an undragged list is stored back
        // unchanged.
        addObdItem(homes, data, 0);
        addObdItem(homes, data, 3);
        addObdItem(homes, data, 1);
        addObdItem(homes, data, 4);
        addObdItem(homes, data, 2);
        addObdItem(homes, data, 5);
        addObdItem(homes, data, 6);
        addObdItem(homes, data, 9);
        addObdItem(homes, data, 7);
        addObdItem(homes, data, 10);
        addObdItem(homes, data, 8);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItems(homes);
        listView.setAdapter(adapter);
        // Same drag-only callback as the domestic dialog; onMove swaps items in homes one step at
        // a time.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                int fromPosition = viewHolder.getAdapterPosition();//Get the original position of the item
                int toPosition = viewHolder1.getAdapterPosition();//Get the target position of the item
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(homes, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(homes, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    Vibrator vibrator = (Vibrator) GeneralSettingActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                    // The highlight and reset colours are the dark-theme ones in both themes,
                    // because this dialog does not check isWhiteMode.
                    viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.commonUIRuleFocus));
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.commonUIRuleBack));
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(listView);
        final ImageView returnImageView = (ImageView) view.findViewById(R.id.setting_homepage_ivreturn);
        TextView done = (TextView) view.findViewById(R.id.setting_homepage_done);
        // Done writes the new order, broadcasts type 3 and closes the dialog, as the domestic
        // version does.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads homes as 0, 2, 4, 1, 3, 5, 6, 8, 10, 7, 9, the inverse of the load order,
                // so that the position of each item is written back to its stored slot.
                ArrayList<Integer> data = new ArrayList<>();
                data.add(homes.get(0).getPosition());
                data.add(homes.get(2).getPosition());
                data.add(homes.get(4).getPosition());
                data.add(homes.get(1).getPosition());
                data.add(homes.get(3).getPosition());
                data.add(homes.get(5).getPosition());
                data.add(homes.get(6).getPosition());
                data.add(homes.get(8).getPosition());
                data.add(homes.get(10).getPosition());
                data.add(homes.get(7).getPosition());
                data.add(homes.get(9).getPosition());
                // Only the OBD sort field of the record with id 1 is replaced before it is saved.
                SaveL config = SaveTool.getOutInstance().getById(1L);
                config.setObdItemSort(data);
                SaveTool.getOutInstance().upDateById(config);
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 3);
                GeneralSettingActivity.this.sendBroadcast(intent);
                homeMenuDialog.dismiss();
            }
        });
        returnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeMenuDialog.dismiss();
            }
        });
        // Drags made before the return icon is tapped are discarded because nothing is stored.
        homeManager.showDialog(homeMenuDialog, true, view, false);
    }

    /**
     * Monitor SDK Callback
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Registered in onResume. Each handled code is first passed to HomeManager where shown,
        // and the method returns null for every code.
        @Override
        public String onResponse(int code, String resp) {
            // Codes other than 104, 309 and 102 are ignored.
            switch (code) {
                // The sleep-time result is parsed by HomeManager, and getSleepTimeStatus is read
                // only after handleResponse has run.
                case 104:
                    // Sleep time result
                    homeManager.handleResponse(code, resp);
                    // Status 0 is success: only then is sleepIndex, the list position and not the
                    // minutes, stored, so reopening the dialog preselects it. Any other status
                    // shows the failure toast and keeps the stored choice.
                    if (homeManager.getSleepTimeStatus() == 0) {

                        UnitSettings.setSettingHardSleep(GeneralSettingActivity.this, sleepIndex);
                        ToastUtils.showToast(GeneralSettingActivity.this,getResources().getString(R.string.setupsuccess),Toast.LENGTH_SHORT);

                    } else {
                        ToastUtils.showToast(GeneralSettingActivity.this,getResources().getString(R.string.setupfailed),Toast.LENGTH_SHORT);
                    }
                    // Checked for null because a reply can arrive when no wait dialog is open; the
                    // field is cleared so the next reply does not dismiss it twice.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }

                    break;
                // Code 309 is passed to HomeManager, closes any wait dialog and then finishes the
                // activity.
                case 309:
                    homeManager.handleResponse(code, resp);
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }

                    // finish runs after the wait dialog is dismissed, so the dialog does not
                    // outlive the activity.
                    finish();
                    break;
                case 102:
                    // Code 102 only asks HomeManager for the default PIDs; no dialog or setting on
                    // this screen changes.
                    homeManager.requestDefaultPids();
                    break;
            }
            // The returned value is null for every code, handled or not.
            return null;
        }
    };

    /**
     * Shows a full-screen waiting view with two looping animations while a device request is
     * pending. The instance is kept in waitDialog so that telmenoListener can close it when the
     * reply arrives.
     */
    private void showWaitDialog() {
        // A new FullScreenDialog is created on each call and stored in the field; the sleep Done
        // handler and changeLanguage both call this.
        waitDialog = new FullScreenDialog(GeneralSettingActivity.this);
        View view = LayoutInflater.from(GeneralSettingActivity.this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView textView = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        textView.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));
        Animation animationcar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        // Reads the theme flag from UnitSettings again; in white mode an extra line image is
        // styled and the car image is replaced.
        boolean whiteMode = UnitSettings.isFeatureDisabled(GeneralSettingActivity.this);
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.setWhiteLineImage((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.setLineImage(lineImage);
            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        // setAnimation attaches the animations so they start when the views are first drawn in the
        // dialog.
        carImage.setAnimation(animationcar);
        lineImage.setAnimation(animationLine);
        // Shown with the second argument false, unlike every other dialog in this class.
        homeManager.showDialog(waitDialog, false, view, false);
    }


    /**
     * Language switching
     *
     * @param type type
     */
    private void changeLanguage(int type) {
        // Writes the same preference pair as the status-bar, skin and orientation changes before
        // anything is sent.
        PrefsUtils.savePref(GeneralSettingActivity.this, "settingLanguageNotAutoConnect", true);
        PrefsUtils.savePref(GeneralSettingActivity.this, "restartAty", 10086);
        // Resets the feedbackcontentseven preference to -1 on every language change.
        PrefsUtils.savePref(GeneralSettingActivity.this, "feedbackcontentseven", -1);
        // The wait dialog appears over the still-open language dialog and stays until the listener
        // handles code 104 or 309.
        showWaitDialog();
        // Sends the value returned by LocaleHelper.getLanguageIndex; the type parameter is not
        // used in this method.
        homeManager.sendLanguage(LocaleHelper.getLanguageIndex(this));
    }
}
