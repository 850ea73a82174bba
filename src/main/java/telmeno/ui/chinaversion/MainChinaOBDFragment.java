package telmeno.ui.chinaversion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.BeanSettingUpdate;
import telmeno.dal.Device;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.SettingUpdateActivity;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.MakeSelectAdapter;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.ui.adapter.VehicleSelectAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.oneCode.OneCodeAty;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.readystate.ReadyStateAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;
import telmeno.ui.trip.TripActivity;
import telmeno.ui.vehicleinformation.VehicleInformationAty;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.GuidelinePoint;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.WaitingBar;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.VersionUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all twelve top cards, which onClick maps to function positions.
 * It is also a touch listener whose onTouch returns false, so touches go on to the view's own
 * handling.
 */
public class MainChinaOBDFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    //titlebar
    private GlobalTitlebar mainTitlebar;

    /**
     * Progress bar of the auto-detection dialog, rebuilt each time that dialog opens. It starts at
     * 0 and is set to 120, 240 and 360 as replies 319, 310 and 311 arrive, paired with the texts
     * 33%, 66% and 100%, so 360 is the full bar.
     */
    private WaitingBar progressBar;

    /**
     * Last value from computeOrientation. Only a comparison with SCREEN_ORIENTATION_PORTRAIT reads
     * it, and that choice sets which of the two containers is visible.
     */
    private int layoutMode = 0;

    /**
     * Holds the six portrait cards. updateLayoutMode keeps exactly one of the two containers
     * visible and sets the other to GONE.
     */
    private LinearLayout portraitContainer;
    private LinearLayout landscapeContainer;

    //connect
    private CommonDialog loadingDialog;
    /**
     * Views of the connecting dialog, rebuilt by showConnectingDialog. The left image animates
     * while only the app is searching for the device; the right one takes over once a device link
     * exists.
     */
    private ImageView loadingImage, rightLoadingImage;
    private TextView loadingText;
    /**
     * rightLoadingAnim is stopped on every path that dismisses loadingDialog: cancel, reply 103, a
     * successful connect and the retry fallback.
     */
    private AnimationDrawable loadingAnim, rightLoadingAnim;
    /**
     * Gate for reply handling. telmenoListener ignores every reply while this is false, and
     * message 502 only resends while it is true. reset, updateConnectionState(true) and broadcast
     * type 24 direction 0 set it; markDisconnected clears it, and refreshVehicle then runs the
     * connect handling itself.
     */
    private boolean connected = false;
    /**
     * Time of the last left title tap that showed the exit toast. A second tap within 2000 ms
     * restarts the app.
     */
    private long lastBackPressTime = 0;
    private long dialogStartTime = 0L;
    /**
     * Title bar of whichever report sub-dialog was built last. Several dialogs overwrite it, so
     * each back listener dismisses its own dialog field instead of reading this one later.
     */
    private GlobalTitlebar dialogTitlebar;

    /**
     * Connect step. It starts at 1, becomes 3 when a card dialog's retry starts a connect, and 2
     * once message 507 has opened the pending screen; the cancel button puts it back to 1. Message
     * 507 opens the start page for any value except 3.
     */
    private int connectStep = 1;
    /**
     * Screen code taken from the rst extra, opened by openPendingScreen after a connect attempt.
     * It stays -1 until a broadcast sets it, and openPendingScreen does nothing for -1 or any
     * other code it does not list.
     */
    private int pendingTarget = -1;
    /**
     * Position in the make list chosen in the add-vehicle pane. showVehicleSelectDialog resets it
     * to -1, and -1 makes the add button refuse to save.
     */
    private int selectedMakeIndex = 0;
    private int retryCount = 0;
    /**
     * Set by the connecting dialog's cancel button. While true, onVehicleConnected schedules no
     * retry and message 502 sends nothing, so a cancel during the 1000 ms retry delay drops that
     * retry. reset and broadcast type 24 direction 0 clear it.
     */
    private boolean cancelled = false;
    private boolean userCancelled = false;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates the fragment. It handles two codes: 502 from the delayed retry in
     * onVehicleConnected, and 507 posted when the vehicle check or the vehicle dialogs finish.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 502 and 507 fall through to the base handler untouched.
            switch (msg.what) {
                case 502:
                    // Resends command 300 for a retry. The check runs again here because cancel or
                    // markDisconnected may have happened during the 1000 ms delay; the reply comes
                    // back through telmenoListener case 300 into onVehicleConnected.
                    if (!cancelled && connected) {
                        homeManager.sendCommand(300);
                    }
                    break;
                case 507:
                    // Step 3 means the connect began from a card's retry button, so the chosen
                    // screen opens instead of the start page. Any other step opens the page picked
                    // in the start-page setting.
                    if (connectStep != 3) {
                        // Start-page setting: 0 shows the auto-detection dialog when that is
                        // switched on, 1 opens real-time data, 2 opens the trip screen. Other
                        // values, and 0 with auto detection switched off, open nothing.
                        switch (UnitSettings.getStartPageSetting(getActivity())) {
                            case 0:
                                if(UnitSettings.isAutoDetectionMain(getActivity())) {
                                    // A non-null autoDetectDialog is what lets replies 319, 310
                                    // and 311 update this dialog; each of those cases checks it
                                    // first, and only reply 103 sets it back to null.
                                    autoDetectDialog = new CommonDialog(getActivity());
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.auto_detection_dialog_china, null);
                                    progressBar = (WaitingBar) view.findViewById(R.id.obd_mainauto_waitbar);
                                    // Resets the bar to empty before the first request goes out.
                                    // The back color is given as a hex string for the WaitingBar
                                    // widget.
                                    progressBar.setProgress(0);
                                    progressBar.setBackColor("#2a2a2a");
                                    progressText = (TextView) view.findViewById(R.id.obd_mainauto_waitprogress);
                                    readyStateIcon = (ImageView) view.findViewById(R.id.obd_mainauto_ivimready);
                                    codeStateIcon = (ImageView) view.findViewById(R.id.obd_mainauto_ivcode);
                                    freezeStateIcon = (ImageView) view.findViewById(R.id.obd_mainauto_ivfreem);

                                    readyLayout = (RelativeLayout) view.findViewById(R.id.obd_mainauto_reimready);
                                    codeLayout = (RelativeLayout) view.findViewById(R.id.obd_mainauto_recode);
                                    freezeLayout = (RelativeLayout) view.findViewById(R.id.obd_mainauto_refreem);

                                    // The three report rows stay disabled, so their taps do
                                    // nothing, until reply 311 enables all three at once. Their
                                    // click listeners are attached reply by reply, before any row
                                    // can be tapped.
                                    readyLayout.setEnabled(false);
                                    codeLayout.setEnabled(false);
                                    freezeLayout.setEnabled(false);
                                    // Records when this dialog was opened.
                                    dialogStartTime = System.currentTimeMillis();
                                    // Starting icons: the code row spins because 319 is the first
                                    // request; the readiness and freeze rows show the idle image
                                    // until their replies come in.
                                    readyStateIcon.setImageResource(R.drawable.pidnotselect);
                                    codeStateIcon.setImageResource(R.drawable.diagnoicreportwait);
                                    freezeStateIcon.setImageResource(R.drawable.pidnotselect);
                                    // One rotate animation is shared and moves along the rows:
                                    // reply 319 stops it on the code icon and starts it on the
                                    // freeze icon, reply 310 moves it to the readiness icon, and
                                    // reply 311 clears it.
                                    rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
                                    codeStateIcon.startAnimation(rotateAnim);
                                    autoDetectButton = (Button) view.findViewById(R.id.obd_mainauto_btn);
                                    autoDetectButton.setText(getResources().getString(R.string.cancel));
                                    // Starts as Cancel and reply 311 relabels it OK, but in both
                                    // states a tap sends command 103. The reply to 103 dismisses
                                    // this dialog and the connecting dialog.
                                    autoDetectButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            homeManager.sendCommand(103);
                                        }
                                    });

                                    LinearLayout cancelAuto = (LinearLayout) view.findViewById(R.id.obd_mainauto_cancelauto);
                                    final ImageView ivSelLinkConnect = (ImageView) view.findViewById(R.id.obd_mainauto_ivset);
                                    // Toggles the auto-detection setting each tap and swaps the
                                    // check image to match: turning the setting off shows the
                                    // select image, turning it on shows the unselect image. The
                                    // image before the first tap comes from the layout.
                                    cancelAuto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (UnitSettings.isAutoDetectionMain(getActivity())) {
                                                ivSelLinkConnect.setImageResource(R.drawable.autodetection_select);
                                                UnitSettings.setAutoDetectionMain(getActivity(), false);
                                            } else {
                                                ivSelLinkConnect.setImageResource(R.drawable.autodetection_unselect);
                                                UnitSettings.setAutoDetectionMain(getActivity(), true);
                                            }
                                        }
                                    });
                                    // White mode restyles the dialog background, the title, the
                                    // three rows, their titles and the button through
                                    // ThemeManager; otherwise the layout's default look stays.
                                    if (whiteMode) {
                                        ThemeManager themeManager = ThemeManager.getInstance();
                                        themeManager.applyDialogBackground((LinearLayout) view.findViewById(R.id.mainback));
                                        themeManager.applyTextStyle((TextView) view.findViewById(R.id.obd_mainauto_titletv), 0);
                                        themeManager.applyItemStyle(readyLayout, getActivity());
                                        themeManager.applyItemStyle(codeLayout, getActivity());
                                        themeManager.applyItemStyle(freezeLayout, getActivity());
                                        themeManager.applyTextStyle((TextView) view.findViewById(R.id.obd_mainauto_tvimreadytitle), 1);
                                        themeManager.applyTextStyle((TextView) view.findViewById(R.id.obd_mainauto_tvcodetitle), 1);
                                        themeManager.applyTextStyle((TextView) view.findViewById(R.id.obd_mainauto_tvfreemtitle), 1);
                                        themeManager.applyItemStyle(autoDetectButton, getActivity());
                                    }
                                    homeManager.showCenterDialog((Dialog) autoDetectDialog, false, view, false);
                                    // Sends the first request of the chain. Its reply (case 319)
                                    // fills the code row and sends 310, whose reply sends 311.
                                    diagnosticManager.sendTroubleCodeRequest(319, 0);
                                }
                                break;
                            case 1:
                                // Start page 1 and 2 open their screens directly, with no dialog
                                // and no further request.
                                Intent intent = new Intent(getActivity(), RealtimeDataAty.class);
                                getActivity().startActivity(intent);
                                break;
                            case 2:
                                Intent intentTrip = new Intent(getActivity(), TripActivity.class);
                                getActivity().startActivity(intentTrip);
                                break;
                        }

                    } else {
                        // Marks the pending screen as opened before opening it, so a later 507
                        // with this step would show the start page instead.
                        connectStep = 2;
                        openPendingScreen();
                    }
                    break;


            }
            super.handleMessage(msg);
        }
    };


    /**
     * Report and helper dialogs. Each is rebuilt every time it opens, and its own back control
     * dismisses it through this field.
     */
    private HelpMessageDialog freezeFrameDialog;
    private HelpMessageDialog troubleCodeDialog;
    private HelpMessageDialog readinessDialog;
    private HelpMessageDialog makeSelectDialog;
    private HelpMessageDialog noDataDialog;
    /**
     * Set when message 507 builds the auto-detection dialog and cleared only by reply 103; replies
     * 319, 310 and 311 are ignored while it is null.
     */
    private CommonDialog autoDetectDialog;
    /**
     * Null means no web help dialog is open. showHelpDialog builds one only when this is null, so
     * every dismiss path sets it back to null.
     */
    private HelpMessageDialog webHelpDialog;
    private boolean spareFlag = false;
    private GuidelinePoint leftPoint, rightPoint;
    private ArrayList<BeanSettingUpdate> updateList;
    private String spareTextOne = "";
    private String spareTextTwo = "";
    private int spareCountOne = 0;
    private RelativeLayout connectTitleLayout;
    private int spareCountTwo = 0;
    private boolean toastShown = false;
    private CommonDialog toastDialog;
    private String spareTextThree = "";
    private String spareTextFour = "";
    /**
     * Monitor lists from reply 311. The readiness row counts entries with status 3 and passes both
     * lists to MonitorStatusAdapter.
     */
    private ArrayList<CommonBean.SinceDTCsData> sinceDtcs = new ArrayList<>();
    private ArrayList<CommonBean.SinceDTCsData> drivingCycleDtcs = new ArrayList<>();


    /**
     * Stored, pending and permanent trouble codes from reply 319. Their combined size picks the
     * code row icon, and the code dialog lists them in this order.
     */
    private ArrayList<SelectItem> storedCodes = new ArrayList<>();
    private ArrayList<SelectItem> pendingCodes = new ArrayList<>();
    private ArrayList<SelectItem> permanentCodes = new ArrayList<>();

    /**
     * Freeze frame rows rebuilt from the PID bean on each reply 310. An empty list gives the
     * no-data dialog instead of the freeze list.
     */
    private ArrayList<SelectItem> freezeItems = new ArrayList<>();
    /**
     * Both managers are singletons fetched in onViewCreated; they are read from every callback, so
     * nothing here may run before that.
     */
    private HomeManager homeManager;
    private DiagnosticManager diagnosticManager;
    private ArrayList<Device> devices;
    private ImageView readyStateIcon;
    private ImageView codeStateIcon;
    private ImageView freezeStateIcon;
    private Animation rotateAnim;
    private RelativeLayout readyLayout;
    private RelativeLayout codeLayout;
    private RelativeLayout freezeLayout;
    private TextView progressText;
    /**
     * Set true on the first onResume and never set back to false, so isPageResumed tells whether
     * the page has resumed at least once.
     */
    private boolean resumed = false;
    /**
     * Read once in onActivityCreated from isFeatureDisabled; it stays false before that.
     * showConnectingDialog, openFunction and some dialogs query isFeatureDisabled again instead of
     * reading this field.
     */
    private boolean whiteMode = false;
    private Button autoDetectButton;
    /**
     * Page background views that white mode repaints through ThemeManager.
     */
    private View mainContainer;
    private LinearLayout bottomContainer;
    private RelativeLayout topCardOne;
    private RelativeLayout topCardTwo;
    private RelativeLayout topCardThree;
    private RelativeLayout topCardFour;
    private RelativeLayout topCardFive;
    private RelativeLayout topCardSix;

    private ImageView cardIconOne;
    private ImageView cardIconTwo;
    private ImageView cardIconThree;
    private ImageView cardIconFour;
    private ImageView cardIconFive;
    private ImageView cardIconSix;

    private TextView cardTextOne;
    private TextView cardTextTwo;
    private TextView cardTextThree;
    private TextView cardTextFour;
    private TextView cardTextFive;
    private TextView cardTextSix;

    private int spareCountThree = 0;
    private int spareCountFour = 0;

    /**
     * Inflates the page and wires only the title bar. The cards and everything else are bound in
     * onViewCreated, which runs next.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_china_obd_fragment, container, false);
        mainTitlebar = (GlobalTitlebar) view.findViewById(R.id.main_connect_title2);
        bindTitleListeners();
        return view;
    }

    /**
     * Wires the three title bar zones: left is a double-tap exit, right opens help, and the center
     * sends a broadcast.
     */
    private void bindTitleListeners() {
        mainTitlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double-tap rule. A tap at 10000 ms shows the toast and stores the time; a second
                // tap at 11500 ms is 1500 ms later, at most 2000, so the app restarts; a second
                // tap at 12500 ms is 2500 ms later, so it shows the toast again and restarts the
                // timer.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    homeManager.restartApp();
                }
            }
        });

        mainTitlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent);

            }
        });

        mainTitlebar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends type 30 on the shared action. The receiver in this fragment has no case
                // for type 30.
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 30);
                getActivity().sendBroadcast(intent);
            }
        });


    }

    /**
     * Binds every card view and sets the first guide dot. It must run before onActivityCreated,
     * whose white-mode code touches these views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the singletons before any callback that uses them can run.
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();
        devices = new ArrayList<>();


        mainContainer = view.findViewById(R.id.obd_mainshowRe);

        portraitContainer = (LinearLayout) view.findViewById(R.id.main_view_por);
        landscapeContainer = (LinearLayout) view.findViewById(R.id.main_view_land);


        // Only the twelve top cards get this fragment as click listener; onClick turns their ids
        // into function positions.
        topCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_one);
        topCardOne.setOnClickListener(this);
        topCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_two);
        topCardTwo.setOnClickListener(this);
        topCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_three);
        topCardThree.setOnClickListener(this);
        topCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_four);
        topCardFour.setOnClickListener(this);
        topCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_five);
        topCardFive.setOnClickListener(this);
        topCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_six);
        topCardSix.setOnClickListener(this);
        landTopCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_one_land);
        landTopCardOne.setOnClickListener(this);
        landTopCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_two_land);
        landTopCardTwo.setOnClickListener(this);
        landTopCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_three_land);
        landTopCardThree.setOnClickListener(this);
        landTopCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_four_land);
        landTopCardFour.setOnClickListener(this);
        landTopCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_five_land);
        landTopCardFive.setOnClickListener(this);
        landTopCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow_six_land);
        landTopCardSix.setOnClickListener(this);

        // Bottom strips are only repainted in white mode.
        bottomCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_one);
        bottomCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_two);
        bottomCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_three);
        bottomCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_four);
        bottomCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_five);
        bottomCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_six);
        landBottomCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_one_land);
        landBottomCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_two_land);
        landBottomCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_three_land);
        landBottomCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_four_land);
        landBottomCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_five_land);
        landBottomCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow_six_land);

        // Icon containers, styled as items in white mode.
        iconCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_one);
        iconCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_two);
        iconCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_three);
        iconCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_four);
        iconCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_five);
        iconCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_six);
        landIconCardOne = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_one_land);
        landIconCardTwo = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_two_land);
        landIconCardThree = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_three_land);
        landIconCardFour = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_four_land);
        landIconCardFive = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_five_land);
        landIconCardSix = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reivshow_six_land);


        // Card icons; setConnectedIcons swaps them between connected and disconnected images for
        // both orientations.
        cardIconOne = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_one);
        cardIconTwo = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_two);
        cardIconThree = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_three);
        cardIconFour = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_four);
        cardIconFive = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_five);
        cardIconSix = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_six);
        landCardIconOne = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_one_land);
        landCardIconTwo = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_two_land);
        landCardIconThree = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_three_land);
        landCardIconFour = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_four_land);
        landCardIconFive = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_five_land);
        landCardIconSix = (ImageView) view.findViewById(R.id.obd_rvitem_ivshow_six_land);

        // Card captions, restyled in white mode.
        cardTextOne = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_one);
        cardTextTwo = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_two);
        cardTextThree = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_three);
        cardTextFour = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_four);
        cardTextFive = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_five);
        cardTextSix = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_six);
        landCardTextOne = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_one_land);
        landCardTextTwo = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_two_land);
        landCardTextThree = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_three_land);
        landCardTextFour = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_four_land);
        landCardTextFive = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_five_land);
        landCardTextSix = (TextView) view.findViewById(R.id.obd_rvitem_tvshow_six_land);



        leftPoint = (GuidelinePoint) view.findViewById(R.id.obd_mainleftpoint);
        rightPoint = (GuidelinePoint) view.findViewById(R.id.obd_mainrightpoint);
        // Marks the left guide dot as selected and clears the right one.
        setTabSelected(0);


        updateList = new ArrayList<>();

        connectTitleLayout = (RelativeLayout) view.findViewById(R.id.main_connect_title);
        bottomContainer = (LinearLayout) view.findViewById(R.id.obd_mainshowBottom);

    }

    /**
     * Applies the layout, sets the help badge, registers the broadcast receiver and applies
     * white-mode theming. The views it touches were bound in onViewCreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout();
        updateHelpBadge();
        // Reads the type extra with default -1, so a broadcast without a type matches no case and
        // is ignored.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int typeId = intent.getIntExtra("type", -1);
                switch (typeId) {
                    // Type 3 reapplies the orientation layout; type 19 refreshes the unread help
                    // count.
                    case 3:
                        refreshLayout();
                        break;
                    case 19:
                        updateHelpBadge();
                        break;
                    // Type 24 comes from the retry, quit and help buttons of the dialog that
                    // openFunction shows while the device is linked but no vehicle is. A missing
                    // direction reads as -1 and does nothing.
                    case 24:
                        int direction = intent.getIntExtra("direction", -1);
                        switch (direction) {
                            case 0:
                                // Retry: turns reply handling on, clears any earlier cancel and
                                // marks step 3, so the later message 507 opens the chosen screen.
                                // It then shows the connecting dialog and sends 300; the reply
                                // goes through telmenoListener into onVehicleConnected.
                                connected = true;
                                cancelled = false;
                                connectStep = 3;
                                pendingTarget = intent.getIntExtra("rst", -1);
                                showConnectingDialog();
                                homeManager.sendCommand(300);
                                break;
                            case 1:
                                // Quit: sends 203 and opens the chosen screen at once, without
                                // connecting.
                                homeManager.sendCommand(203);
                                pendingTarget = intent.getIntExtra("rst", -1);
                                openPendingScreen();
                                break;
                            case 2:
                                // Help: opens the web FAQ dialog with title code 3.
                                showHelpDialog(3);
                                break;
                        }
                        break;
                    // Type 27 reapplies the orientation layout, the same as a configuration
                    // change.
                    case 27:
                        updateLayoutMode();
                        break;
                    case 28:
                        // Type 28 reports link changes: state 1 shows the connected toast and
                        // state 2 the disconnected toast. A missing state reads as 0 and shows
                        // nothing.
                        int state = intent.getIntExtra("state", 0);
                        switch (state) {
                            case 1:
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.connectsuccessfully), Toast.LENGTH_SHORT);
                                break;
                            case 2:
                                // When the firmware flag is set, the disconnected toast is skipped
                                // once and the flag is reset, so only the next state-2 broadcast
                                // is silenced.
                                boolean markAppToast = (Boolean) PrefsUtils.getPref(getActivity(), "firmupdataToastDisconnect", false);
                                if (!markAppToast) {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                                } else {
                                    PrefsUtils.savePref(getActivity(), "firmupdataToastDisconnect", false);
                                }

                                break;
                        }
                        break;
                }
            }
        };
        // Listens on the same action string that the title bar and card dialogs broadcast on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        // From Android 13 on, the overload with flags marks the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            getActivity().registerReceiver(actionReceiver, intentFilter);
        }
        // Writes false to the homeObdSettingRedPointShow preference each time the activity is
        // created.
        PrefsUtils.savePref(getActivity(), "homeObdSettingRedPointShow", false);

        // whiteMode is read here, after the views are bound, and gates all the theming below and
        // in later dialogs.
        whiteMode = UnitSettings.isFeatureDisabled(getActivity());
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyTitleStyle(mainTitlebar);
            themeManager.applyPageBackground(mainContainer);
            themeManager.applyPageBackground(bottomContainer);
            themeManager.applyPageBackground(bottomContainer);
            // Bottom strips get a flat color from the newtextcolor resource rather than a
            // ThemeManager style.
            bottomCardOne.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            bottomCardTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            bottomCardThree.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            bottomCardFour.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            bottomCardFive.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            bottomCardSix.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardOne.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardThree.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardFour.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardFive.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));
            landBottomCardSix.setBackgroundColor(getActivity().getResources().getColor(R.color.newtextcolor));

            // Both orientations' icon containers get the item style so they look the same
            // whichever container is visible.
            themeManager.applyItemStyle(iconCardOne, getActivity());
            themeManager.applyItemStyle(iconCardTwo, getActivity());
            themeManager.applyItemStyle(iconCardThree, getActivity());
            themeManager.applyItemStyle(iconCardFour, getActivity());
            themeManager.applyItemStyle(iconCardFive, getActivity());
            themeManager.applyItemStyle(iconCardSix, getActivity());
            themeManager.applyItemStyle(landIconCardOne, getActivity());
            themeManager.applyItemStyle(landIconCardTwo, getActivity());
            themeManager.applyItemStyle(landIconCardThree, getActivity());
            themeManager.applyItemStyle(landIconCardFour, getActivity());
            themeManager.applyItemStyle(landIconCardFive, getActivity());
            themeManager.applyItemStyle(landIconCardSix, getActivity());

            themeManager.applyTextStyle(cardTextOne, 1);
            themeManager.applyTextStyle(cardTextTwo, 1);
            themeManager.applyTextStyle(cardTextThree, 1);
            themeManager.applyTextStyle(cardTextFour, 1);
            themeManager.applyTextStyle(cardTextFive, 1);
            themeManager.applyTextStyle(cardTextSix, 1);
            themeManager.applyTextStyle(landCardTextOne, 1);
            themeManager.applyTextStyle(landCardTextTwo, 1);
            themeManager.applyTextStyle(landCardTextThree, 1);
            themeManager.applyTextStyle(landCardTextFour, 1);
            themeManager.applyTextStyle(landCardTextFive, 1);
            themeManager.applyTextStyle(landCardTextSix, 1);

            // The white-mode card drawable is only set on Android 6.0 and later; on older versions
            // the top cards keep their layout background.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {

                topCardOne.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                topCardTwo.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                topCardThree.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                topCardFour.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                topCardFive.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                topCardSix.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardOne.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardTwo.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardThree.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardFour.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardFive.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                landTopCardSix.setBackground(getActivity().getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));

            }

        }
    }

    private BroadcastReceiver actionReceiver;

    // value of Context.RECEIVER_NOT_EXPORTED
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    /**
     * Unregisters the receiver registered in onActivityCreated; the two calls are the only pair
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(actionReceiver);
    }

    /**
     * Removes the reply listener. onResume installs it again through updateConnectionState, so
     * replies reach this page only while it is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        homeManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * After this, telmenoListener ignores replies and refreshVehicle runs the connect handling
     * itself.
     */
    public void markDisconnected() {
        connected = false;
    }

    /**
     * Starts the connect state afresh for a vehicle connect made on the Connect tab before this
     * page first resumed: no cancel or retries carried over, and the page takes the replies, as
     * updateConnectionState(true) makes it do when its tab opens.
     */
    public void reset() {
        connected = true;
        cancelled = false;
        retryCount = 0;
    }

    /**
     * Broadcast type 29 on a page that has resumed before: the Connect tab connected the vehicle
     * (data is its 300 reply). The connect handling runs here unless this page took that reply
     * itself (it takes replies while connected), so one connect runs it once.
     */
    public void refreshVehicle(String data) {
        if (!connected) {
            onVehicleConnected(data);
        }
    }

    /**
     * Installs the reply listener and redraws the title and card icons from getBtConnectState. A
     * value of 2 or more counts as linked, exactly 2 uses the vehicle-on icons and its own title,
     * 1 uses the vehicle-off icon and a different title, and anything below 1 is shown as not
     * connected. wait true also turns reply handling on.
     */
    public void updateConnectionState(boolean wait) {
        if (wait) {

            // Passing false leaves connected as it was; onResume passes false.
            connected = true;
        }

        // Installing the listener on every call replaces the one removed in onPause.
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        if (homeManager.getBtConnectState() >= 1) {
            if (homeManager.getBtConnectState() == 2) {
                setConnectedIcons(true);

                if (!whiteMode) {
                    mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleon);
                }

                mainTitlebar.setTitleText("已连接");
            } else {
                setConnectedIcons(false);

                if (!whiteMode) {
                    mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleoff);
                }
                mainTitlebar.setTitleText("通讯错误");

            }

            // Any state of 1 or more lights the device icon, whether or not the vehicle answered.
            if (!whiteMode) {
                mainTitlebar.setAnimationLeft(R.drawable.maintitledeviceon);
            }

            // In white mode the title color is left to the theme, so it is only set here in the
            // default look.
            if (!whiteMode) {
                mainTitlebar.setTitleTextColor(getResources().getColor(R.color.cmPrimary));
            }

        } else {
            // State below 1: the title text, both title icons and the card icons all show the
            // not-connected state.
            mainTitlebar.setTitleText("未连接");

            if (!whiteMode) {
                mainTitlebar.setAnimationLeft(R.drawable.maintitledeviceoff);
                mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleoff);
            }
            if (!whiteMode) {
                mainTitlebar.setTitleTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
            }
            setConnectedIcons(false);

        }
    }

    /**
     * Refreshes the title, marks the page as resumed and runs any connect handling that
     * setRefreshPending queued, consuming the flag so it runs once.
     */
    @Override
    public void onResume() {
        super.onResume();


        updateConnectionState(false);

        resumed = true;
        if (refreshPending) {
            refreshPending = false;
            // Uses the reply stored by setVehicleData; it is empty if that was never called.
            onVehicleConnected(vehicleData);

        }

    }

    /**
     * Android calls this only when the hosting activity handles the change itself; otherwise the
     * fragment is rebuilt and onActivityCreated applies the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutMode();
    }

    /**
     * The int from computeOrientation chooses the layout. 1 shows the portrait container,
     * and every other value shows the landscape one. This runs on config changes and on broadcast
     * type 27.
     */
    private void updateLayoutMode() {
        layoutMode = HomeManager.getInstance().computeOrientation(getActivity());
        if (layoutMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            portraitContainer.setVisibility(View.VISIBLE);
            landscapeContainer.setVisibility(View.GONE);


        } else {
            portraitContainer.setVisibility(View.GONE);
            landscapeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape copies of the card views. setConnectedIcons and the white-mode code update both
     * copies, so the cards look alike whichever container is shown.
     */
    private TextView landCardTextOne;
    private ImageView landCardIconOne;
    private RelativeLayout iconCardOne;
    private RelativeLayout landIconCardOne;
    private RelativeLayout bottomCardOne;
    private RelativeLayout landBottomCardOne;
    private RelativeLayout landTopCardOne;
    private TextView landCardTextTwo;
    private ImageView landCardIconTwo;
    private RelativeLayout bottomCardTwo;
    private RelativeLayout landBottomCardTwo;
    private RelativeLayout iconCardTwo;
    private RelativeLayout landIconCardTwo;
    private RelativeLayout landTopCardTwo;
    private TextView landCardTextThree;
    private ImageView landCardIconThree;
    private RelativeLayout bottomCardThree;
    private RelativeLayout landBottomCardThree;
    private RelativeLayout iconCardThree;
    private RelativeLayout landIconCardThree;
    private RelativeLayout landTopCardThree;
    private TextView landCardTextFour;
    private ImageView landCardIconFour;
    private RelativeLayout bottomCardFour;
    private RelativeLayout landBottomCardFour;
    private RelativeLayout iconCardFour;
    private RelativeLayout landIconCardFour;
    private RelativeLayout landTopCardFour;
    private TextView landCardTextFive;
    private ImageView landCardIconFive;
    private RelativeLayout bottomCardFive;
    private RelativeLayout landBottomCardFive;
    private RelativeLayout iconCardFive;
    private RelativeLayout landIconCardFive;
    private RelativeLayout landTopCardFive;
    private TextView landCardTextSix;
    private ImageView landCardIconSix;
    private RelativeLayout bottomCardSix;
    private RelativeLayout landBottomCardSix;
    private RelativeLayout iconCardSix;
    private RelativeLayout landIconCardSix;
    private RelativeLayout landTopCardSix;

    /**
     * Index 0 selects the left dot and 1 the right one; any other index leaves both unchanged.
     */
    private void setTabSelected(int index) {
        switch (index) {
            case 0:
                leftPoint.setSelected(true);
                rightPoint.setSelected(false);
                break;

            case 1:
                leftPoint.setSelected(false);
                rightPoint.setSelected(true);
                break;
        }
    }

    /**
     * Wraps updateLayoutMode; broadcast type 3 and onActivityCreated call it.
     */
    private void refreshLayout() {
        updateLayoutMode();

    }

    /**
     * Portrait cards one to six map to positions 0 to 5; landscape cards map to 11, 13, 15, 12, 14
     * and 16. openFunction treats these as 0, 1, 2, 3, 4 and 5, so landscape card four gives 12
     * and opens the self-check screen, just as portrait card four does with 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.obd_rvitem_reshow_one:
                openFunction(0);
                break;
            case R.id.obd_rvitem_reshow_two:
                openFunction(1);
                break;
            case R.id.obd_rvitem_reshow_three:
                openFunction(2);
                break;
            case R.id.obd_rvitem_reshow_four:
                openFunction(3);
                break;
            case R.id.obd_rvitem_reshow_five:
                openFunction(4);
                break;
            case R.id.obd_rvitem_reshow_six:
                openFunction(5);
                break;
            case R.id.obd_rvitem_reshow_one_land:
                openFunction(11);
                break;

            case R.id.obd_rvitem_reshow_two_land:
                openFunction(13);
                break;
            case R.id.obd_rvitem_reshow_three_land:
                openFunction(15);
                break;
            case R.id.obd_rvitem_reshow_four_land:
                openFunction(12);
                break;
            case R.id.obd_rvitem_reshow_five_land:
                openFunction(14);
                break;
            case R.id.obd_rvitem_reshow_six_land:
                openFunction(16);
                break;
        }
    }

    /**
     * Builds and shows the connecting dialog. Both image views must hold an AnimationDrawable,
     * because their drawables are cast to that type.
     */
    private void showConnectingDialog() {

        // Replaces loadingDialog; the cancel button and the reply paths act only while this field
        // is non-null.
        loadingDialog = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_wait_dialog, null);
        loadingText = (TextView) view.findViewById(R.id.cmdialog_wait_tvshow);

        loadingText.setText(getResources().getString(R.string.dialogConnecting));

        loadingImage = (ImageView) view.findViewById(R.id.cmdialog_wait_ivanim);
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnim = anim;
        anim.start();


        rightLoadingImage = (ImageView) view.findViewById(R.id.iv_obdmain_waitright);
        rightLoadingAnim = (AnimationDrawable) rightLoadingImage.getDrawable();


        Button btnCancel = (Button) view.findViewById(R.id.cmdialog_wait_btncancel);
        // With a device already linked (state 1 or more), the dialog skips the search animation
        // and shows the vehicle animation and its prompt text.
        if (homeManager.getBtConnectState() >= 1) {
            loadingAnim.stop();
            loadingImage.setVisibility(View.GONE);
            rightLoadingImage.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
            rightLoadingAnim.start();

        }

        // White-mode theming is read from settings again here rather than from whiteMode.
        if (UnitSettings.isFeatureDisabled(getActivity())) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((RelativeLayout) view.findViewById(R.id.obd_mainshowRe));
            themeManager.applyTextStyle(loadingText, 1);
            themeManager.applySecondaryItemStyle(btnCancel, getActivity());

        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a second tap after dismissal do nothing.
                if (loadingDialog != null) {
                    // Cancelling stops further retries, turns off the isAutoConnectDevice
                    // preference, clears the retry count and sends 203. The icons are reset at
                    // once instead of waiting for the 203 reply.
                    cancelled = true;
                    userCancelled = true;
                    connectStep = 1;
                    PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                    rightLoadingAnim.stop();
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (!whiteMode) {
                        mainTitlebar.setAnimationLeft(R.drawable.maintitledeviceoff);
                        mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleoff);
                    }
                    setConnectedIcons(false);
                    retryCount = 0;
                    homeManager.sendCommand(203);
                }
            }
        });
        homeManager.showCenterDialog(loadingDialog, false, view, false);
    }

    /**
     * Maps the screen code to an activity. Codes 0 to 3 come from the portrait cards' rst values
     * and 11 to 16 from the landscape ones; 6, 7, 9 and 10 are listed too, though openFunction
     * here never sends them. Any other code, including -1, opens nothing.
     */
    private void openPendingScreen() {
        switch (pendingTarget) {
            case 0:
            case 12:
                Intent selfCheckIntent = new Intent(getActivity(), VehicleSelfCheckAty.class);
                getActivity().startActivity(selfCheckIntent);
                break;
            case 1:
            case 13:
                Intent realTimeIntent = new Intent(getActivity(), RealtimeDataAty.class);
                getActivity().startActivity(realTimeIntent);
                break;
            case 2:
            case 15:
                Intent vehicleInfoIntent = new Intent(getActivity(), VehicleInformationAty.class);
                getActivity().startActivity(vehicleInfoIntent);
                break;
            case 3:
            case 11:
                Intent oneKeyIntent = new Intent(getActivity(), OneCodeAty.class);
                getActivity().startActivity(oneKeyIntent);
                break;
            case 6:
                Intent performanceIntent = new Intent(getActivity(), AccelerateAndHorsePowerActivity.class);
                getActivity().startActivity(performanceIntent);
                break;
            case 7:
                Intent tripIntent = new Intent(getActivity(), TripActivity.class);
                getActivity().startActivity(tripIntent);
                break;
            case 9:
            case 16:
                Intent moreFunctionIntent = new Intent(getActivity(), MoreFunctionAty.class);
                getActivity().startActivity(moreFunctionIntent);
                break;
            case 10:
                Intent readyStateIntent = new Intent(getActivity(), ReadyStateAty.class);
                getActivity().startActivity(readyStateIntent);
                break;
            case 14:
                startActivity(new Intent(getActivity(), OBDChinaCheckActivity.class));
                break;
        }
    }


    /**
     * Shows an empty-report page. Flag "0" is for trouble codes, "1" for freeze frames, and any
     * other flag, such as "2" from the readiness row, gets the general text.
     */
    private void showNoData(String titleStr, final String flag) {
        // The two-argument form is used unless the status-bar setting is on, in which case the
        // one-argument dialog replaces it before anything is added.
        noDataDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            noDataDialog = new HelpMessageDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_reportnodata, null);
        dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.mainbacktitle2);
        dialogTitlebar.setRightIconIndex(1);
        dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help icon opens code help 0, 1 or 2 to match the flag; any other flag makes
                // the icon do nothing.
                switch (flag) {
                    case "0":
                        homeManager.showCodeHelpDialog(0, getActivity());
                        break;

                    case "1":
                        homeManager.showCodeHelpDialog(1, getActivity());
                        break;

                    case "2":
                        homeManager.showCodeHelpDialog(2, getActivity());
                        break;

                }


            }
        });
        dialogTitlebar.setTitleText(titleStr);
        dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noDataDialog.dismiss();
            }
        });
        ImageView ivCommonToast = (ImageView) view.findViewById(R.id.ivmaintoastview);
        TextView tvCommonToast = (TextView) view.findViewById(R.id.tvmaintoastview);
        switch (flag) {
            case "0":
                ivCommonToast.setImageResource(R.drawable.nothavecode);
                tvCommonToast.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                ivCommonToast.setImageResource(R.drawable.sou);
                tvCommonToast.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;

            default:
                ivCommonToast.setImageResource(R.drawable.les);
                tvCommonToast.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyPageBackground((RelativeLayout) view.findViewById(R.id.mainback));
            themeManager.applyTitleStyle(dialogTitlebar);
            dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
            themeManager.applyTextStyle(tvCommonToast, 1);
        }
        homeManager.showCenterDialog(noDataDialog, true, view, false);

    }

    /**
     * Opens a card's screen. When getBtConnectState is exactly 1, every position except 4 and 5
     * shows a retry, help or quit dialog first; in every other state the screen opens directly.
     */
    private void openFunction(final int position) {

        if (HomeManager.getInstance().getBtConnectState() == 1) {
            switch (position) {
                case 4:
                    startActivity(new Intent(getActivity(), OBDChinaCheckActivity.class));
                    break;
                case 5:
                    Intent moreFunctionIntent = new Intent(getActivity(), MoreFunctionAty.class);
                    getActivity().startActivity(moreFunctionIntent);
                    break;
                default:
                    // The dialog's three buttons only broadcast type 24 and close it; the receiver
                    // in onActivityCreated does the connecting or the opening.
                    final CommonDialog commonDialog = new CommonDialog(getActivity());
                    View NewReOneKeyView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_battery, null);

                    Button reButton = (Button) NewReOneKeyView.findViewById(R.id.btn_display_remove_ok);
                    Button helpButton = (Button) NewReOneKeyView.findViewById(R.id.btn_display_remove_cancel);
                    Button quitButton = (Button) NewReOneKeyView.findViewById(R.id.btn_display_remove_disconnect);
                    TextView reTitle = (TextView) NewReOneKeyView.findViewById(R.id.tv_delete_title);
                    reButton.setText(getActivity().getString(R.string.retry));
                    helpButton.setText(getActivity().getString(R.string.help));
                    quitButton.setText(getActivity().getString(R.string.homeCueClickModeQuit));
                    reTitle.setText(getActivity().getString(R.string.homeCueClickModePrompt));
                    reButton.setBackground(getActivity().getDrawable(R.drawable.btnstyle_cancelwhite));
                    // Retry maps the position to an rst code: portrait 0 to 3, 1 to 1, 2 to 2 and
                    // 3 to 0, while landscape positions pass through unchanged. Portrait card one
                    // (position 0) sends rst 3, which openPendingScreen opens as the one-code
                    // screen, the same screen the direct path opens for position 0.
                    reButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 24);
                            intent.putExtra("direction", 0);
                            switch (position) {
                                case 0:
                                    intent.putExtra("rst", 3);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 1:
                                    intent.putExtra("rst", 1);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 2:
                                    intent.putExtra("rst", 2);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 3:
                                    intent.putExtra("rst", 0);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 11:
                                    intent.putExtra("rst", 11);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 12:
                                    intent.putExtra("rst", 12);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 13:
                                    intent.putExtra("rst", 13);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 14:
                                    intent.putExtra("rst", 14);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 15:
                                    intent.putExtra("rst", 15);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 16:
                                    intent.putExtra("rst", 16);
                                    getActivity().sendBroadcast(intent);
                                    break;

                            }

                            // A position with no case (4 or 5 cannot reach here) only dismisses
                            // the dialog.
                            commonDialog.dismiss();
                        }
                    });

                    // Quit uses the same rst mapping with direction 1, so the receiver sends 203
                    // and opens the screen without connecting.
                    quitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 24);
                            intent.putExtra("direction", 1);
                            switch (position) {
                                case 0:
                                    intent.putExtra("rst", 3);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 1:
                                    intent.putExtra("rst", 1);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 2:
                                    intent.putExtra("rst", 2);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 3:
                                    intent.putExtra("rst", 0);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 11:
                                    intent.putExtra("rst", 11);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 12:
                                    intent.putExtra("rst", 12);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 13:
                                    intent.putExtra("rst", 13);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 14:
                                    intent.putExtra("rst", 14);
                                    getActivity().sendBroadcast(intent);
                                    break;
                                case 15:
                                    intent.putExtra("rst", 15);
                                    getActivity().sendBroadcast(intent);
                                    break;

                                case 16:
                                    intent.putExtra("rst", 16);
                                    getActivity().sendBroadcast(intent);
                                    break;
                            }

                            commonDialog.dismiss();
                        }
                    });
                    // Help sends no rst, so pendingTarget keeps its last value.
                    helpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 24);
                            intent.putExtra("direction", 2);
                            getActivity().sendBroadcast(intent);
                            commonDialog.dismiss();
                        }
                    });
                    if (UnitSettings.isFeatureDisabled(getActivity())) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyDialogBackground((RelativeLayout) NewReOneKeyView.findViewById(R.id.mainback));
                        themeManager.applyTextStyle((TextView) NewReOneKeyView.findViewById(R.id.tv_delete_titleblue), 0);
                        themeManager.applyTextStyle(reTitle, 1);
                        themeManager.applyItemStyle(reButton, getActivity());
                        themeManager.applySecondaryItemStyle(helpButton, getActivity());
                        themeManager.applySecondaryItemStyle(quitButton, getActivity());
                    }


                    // This dialog is shown with both flags true, unlike the connecting dialog.
                    HomeManager.getInstance().showCenterDialog(commonDialog, true, NewReOneKeyView, true);
                    break;
            }
        } else {
            // Direct path: portrait and landscape positions for the same card open the same
            // activity.
            switch (position) {
                case 0:
                    Intent OneKeyintent = new Intent(getActivity(), OneCodeAty.class);
                    getActivity().startActivity(OneKeyintent);
                    break;
                case 1:
                    Intent realTimeIntent = new Intent(getActivity(), RealtimeDataAty.class);
                    getActivity().startActivity(realTimeIntent);
                    break;
                case 2:
                    Intent vehicleInfoIntent = new Intent(getActivity(), VehicleInformationAty.class);
                    getActivity().startActivity(vehicleInfoIntent);
                    break;

                case 3:
                    Intent selfCheckIntent = new Intent(getActivity(), VehicleSelfCheckAty.class);
                    getActivity().startActivity(selfCheckIntent);
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), OBDChinaCheckActivity.class));
                    break;
                case 5:
                    Intent moreFunctionIntent = new Intent(getActivity(), MoreFunctionAty.class);
                    getActivity().startActivity(moreFunctionIntent);
                    break;


                case 11:
                    Intent OneKeyintenttwo = new Intent(getActivity(), OneCodeAty.class);
                    getActivity().startActivity(OneKeyintenttwo);
                    break;
                case 12:
                    Intent selfCheckIntenttwo = new Intent(getActivity(), VehicleSelfCheckAty.class);
                    getActivity().startActivity(selfCheckIntenttwo);
                    break;
                case 13:
                    Intent realTimeIntenttwo = new Intent(getActivity(), RealtimeDataAty.class);
                    getActivity().startActivity(realTimeIntenttwo);
                    break;


                case 14:
                    startActivity(new Intent(getActivity(), OBDChinaCheckActivity.class));
                    break;
                case 15:
                    Intent vehicleInfoIntenttwo = new Intent(getActivity(), VehicleInformationAty.class);
                    getActivity().startActivity(vehicleInfoIntenttwo);
                    break;

                case 16:
                    Intent moreFunctionIntenttwo = new Intent(getActivity(), MoreFunctionAty.class);
                    getActivity().startActivity(moreFunctionIntenttwo);
                    break;
            }
        }

    }


    /**
     * Computed on each successful connect from the firmware version and the update preference.
     */
    private boolean needFirmwareUpdate = false;

    /**
     * For request code 10012 it installs apkFile if one is set; every other request code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10012) {
            if (apkFile != null) {
                installApk(apkFile);
            }
        }
    }

    private File apkFile;

    /**
     * Opens the package installer for the file, then ends this app's process. Any exception,
     * including a file outside the FileProvider's configured paths, is only printed.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared in the manifest. The content URI is
            // built before the version check, so it is created even on versions that then use a
            // file URI.
            Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.telmeno.obdmate.provider", file);
            // From Android 7.0 on, a file URI may not leave the app, so a content URI with read
            // permission is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
            // Ends the process right after handing the installer its intent, so nothing after this
            // line runs in the app.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the unread help message count on the title bar, or hides the badge when it is zero.
     */
    private void updateHelpBadge() {
        int unreadCount = HelpMessageTool.getOutInstance().querryUnReadNum();
        if (unreadCount != 0) {
            mainTitlebar.setHelpToastVisible(true);
            mainTitlebar.setTvHelpNum(unreadCount + "");
        } else {
            mainTitlebar.setHelpToastVisible(false);
        }
    }

    /**
     * Handles device replies by command number, but only while connected is true. It always
     * returns null. Cases 310, 311 and 319 also need the auto-detection dialog to be open.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(final int command, final String data) {
            if (connected) {
                switch (command) {
                    case 103: {
                        // Reply 103 closes both dialogs. It sends 203 only if the connecting
                        // dialog was open, so closing just the auto-detection dialog keeps the
                        // link.
                        if (loadingDialog != null) {
                            rightLoadingAnim.stop();
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            homeManager.sendCommand(203);
                        }

                        if (autoDetectDialog != null) {
                            autoDetectDialog.dismiss();
                            autoDetectDialog = null;
                        }
                        break;
                    }
                    case 203: {
                        // Reply 203 resets the title, both title icons and the card icons to the
                        // not-connected look and shows the disconnected toast.
                        mainTitlebar.setTitleText("未连接");
                        if (!whiteMode) {
                            mainTitlebar.setAnimationLeft(R.drawable.maintitledeviceoff);
                            mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleoff);
                        }
                        if (!whiteMode) {
                            mainTitlebar.setTitleTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
                        }
                        setConnectedIcons(false);
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                        break;
                    }
                    case 300: {
                        // handleResponse runs first so getBtConnectState already reflects this
                        // reply when onVehicleConnected reads it.
                        homeManager.handleResponse(300, data);

                        AppLogger.logDebug("连接状态:" + homeManager.getBtConnectState());
                        onVehicleConnected(data);
                        break;
                    }


                    case 310:
                        if (autoDetectDialog != null) {
                            // Reply 310 moves the bar to two thirds and reads the freeze data from
                            // the PID bean that handleResponse just filled.
                            homeManager.handleResponse(310, data);
                            progressBar.setProgress(240);
                            progressText.setText("66%");
                            freezeItems = new ArrayList<>();
                            // Each PID becomes one row, with the name as title and the value as
                            // shown text; an empty PID list leaves freezeItems empty.
                            for (int i = 0; i < homeManager.getPidBean().getPids().size(); i++) {
                                SelectItem selectItem = new SelectItem();
                                selectItem.setTitle(homeManager.getPidBean().getPids().get(i).getName()).setShow(homeManager.getPidBean().getPids().get(i).getValue());
                                freezeItems.add(selectItem);
                            }
                            // Any freeze data marks the row with the fault icon; none gives the
                            // pass icon in the current theme.
                            if (freezeItems.size() > 0) {
                                freezeStateIcon.setImageResource(R.drawable.diagnoicreportwrong);
                            } else {
                                if (whiteMode) {
                                    freezeStateIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                                } else {
                                    freezeStateIcon.setImageResource(R.drawable.diagnoicreporttrue);
                                }
                            }
                            // Stops the spinner on the freeze icon and starts it on the readiness
                            // icon, which the next reply will fill.
                            readyStateIcon.setImageResource(R.drawable.diagnoicreportwait);
                            freezeStateIcon.clearAnimation();
                            readyStateIcon.startAnimation(rotateAnim);
                            // The listener reads freezeItems when tapped, so it shows the list
                            // from the latest 310 reply.
                            freezeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (freezeItems.size() == 0) {
                                        showNoData(getResources().getString(R.string.diagnoictitletwo), "1");
                                    } else {
                                        freezeFrameDialog = new HelpMessageDialog(getActivity(), true);
                                        if (UnitSettings.isStatebarShow(getActivity())) {
                                            freezeFrameDialog = new HelpMessageDialog(getActivity());
                                        }
                                        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_freeze_frame, null);
                                        dialogTitlebar = (GlobalTitlebar) rootView.findViewById(R.id.common_freeze_retitle2);
                                        dialogTitlebar.setRightIconIndex(1);
                                        dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                homeManager.showCodeHelpDialog(1, getActivity());
                                            }
                                        });
                                        ListView lvFreeze = (ListView) rootView.findViewById(R.id.common_freeze_lv);
                                        FreezeFrameAdapter freezeFrameAdapter = new FreezeFrameAdapter(getActivity());
                                        freezeFrameAdapter.setItems(freezeItems);
                                        lvFreeze.setAdapter(freezeFrameAdapter);
                                        dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                freezeFrameDialog.dismiss();
                                            }
                                        });

                                        if (whiteMode) {
                                            ThemeManager themeManager = ThemeManager.getInstance();
                                            themeManager.applyPageBackground((RelativeLayout) rootView.findViewById(R.id.mainback));
                                            themeManager.applyTitleStyle(dialogTitlebar);
                                            dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                                        }
                                        homeManager.showCenterDialog(freezeFrameDialog, true, rootView, false);

                                    }

                                }
                            });
                            // Requests the last step of the chain; its reply is case 311.
                            homeManager.sendCommand(311);


                        }

                        break;
                    case 311:
                        if (autoDetectDialog != null) {
                            // Reply 311 fills the bar and relabels the button OK; that button
                            // still sends 103 and closes the dialog.
                            homeManager.handleResponse(311, data);
                            progressBar.setProgress(360);
                            progressText.setText("100%");
                            autoDetectButton.setText(getResources().getString(R.string.ok));
                            final CommonBean.SinceDTCsClearedBean tempData = homeManager.getDtcInfoBean().getSinceDTCsCleared();
                            // Both getData results are cast to ArrayList, so they must return that
                            // type.
                            sinceDtcs = (ArrayList<CommonBean.SinceDTCsData>) tempData.getData();
                            drivingCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) homeManager.getDtcInfoBean().getThisDrivingCycle().getData();
                            // Counts entries with status 3 across both monitor lists; the
                            // readiness icon uses this count.
                            int pCounts = 0;
                            for (int i = 0; i < sinceDtcs.size(); i++) {
                                if (sinceDtcs.get(i).getStatus() == 3) {
                                    pCounts++;
                                }
                            }
                            for (int j = 0; j < drivingCycleDtcs.size(); j++) {
                                if (drivingCycleDtcs.get(j).getStatus() == 3) {
                                    pCounts++;
                                }
                            }

                            // DTC info status 0 means the result depends on the counts; any other
                            // status shows the not-complete icon. With status 0, a DTC count of 0,
                            // since-cleared statuses 3 and 1 and a cycle list with status 1, the
                            // count is 1, so the fault icon shows.
                            if (homeManager.getDtcInfoBean().getStatus() == 0) {
                                if (pCounts <= 0 && tempData.getDtcCount() <= 0) {
                                    if (whiteMode) {
                                        readyStateIcon.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                                    } else {
                                        readyStateIcon.setImageResource(R.drawable.diagnoicreporttrue);
                                    }
                                } else {
                                    readyStateIcon.setImageResource(R.drawable.diagnoicreportwrong);
                                }
                            } else {
                                readyStateIcon.setImageResource(R.drawable.montiornotcomplete);
                            }
                            readyStateIcon.clearAnimation();
                            // Attached once reply 311 arrives; it reads both monitor lists at tap
                            // time.
                            readyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Two empty lists give the no-data page with flag "2".
                                    if (sinceDtcs.size() == 0 && drivingCycleDtcs.size() == 0) {
                                        showNoData(getResources().getString(R.string.monitortests), "2");
                                    } else {
                                        readinessDialog = new HelpMessageDialog(getActivity(), true);

                                        if (UnitSettings.isStatebarShow(getActivity())) {
                                            readinessDialog = new HelpMessageDialog(getActivity());
                                        }
                                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.commom_im_readiness, null);
                                        ImageView ivOBDFHelp = (ImageView) view2.findViewById(R.id.ivhelpother);
                                        ivOBDFHelp.setVisibility(View.VISIBLE);
                                        ImageView ivSearch = (ImageView) view2.findViewById(R.id.montior_main_ivother);
                                        ivSearch.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                homeManager.showCodeHelpDialog(2, getActivity());
                                            }
                                        });
                                        ImageView ivReturn = (ImageView) view2.findViewById(R.id.common_imread_return);
                                        ivReturn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                readinessDialog.dismiss();
                                            }
                                        });


                                        RelativeLayout rlIMREAD = (RelativeLayout) view2.findViewById(R.id.common_imread_recar);

                                        ImageView ivIMREADAMECardeo = (ImageView) view2.findViewById(R.id.common_imread_ivcar);

                                        ImageView ivToastWrong = (ImageView) view2.findViewById(R.id.common_imread_ivtoastwrong);

                                        ImageView ivToastTrue = (ImageView) view2.findViewById(R.id.common_imread_ivtoasttrue);

                                        TextView tvTitleImobilzer = (TextView) view2.findViewById(R.id.common_imread_tvtop);
                                        TextView tvContentImomobilzer = (TextView) view2.findViewById(R.id.common_imread_tvbottom);

                                        ImageView ivlineIMREAD = (ImageView) view2.findViewById(R.id.common_imread_ivline);
                                        LinearLayout liTopView = (LinearLayout) view2.findViewById(R.id.common_imread_lintop);
                                        TextView tvOnline = (TextView) view2.findViewById(R.id.common_imread_tvtitledriving);


                                        ListViewLinearLayout lvIMReadiness = (ListViewLinearLayout) view2.findViewById(R.id.common_imread_lv);
                                        MonitorStatusAdapter monitorStatusAdapter = new MonitorStatusAdapter(getActivity());
                                        // The summary header only shows when the since-cleared
                                        // list has entries. Its count repeats the status-3 count
                                        // made when the reply arrived.
                                        if (sinceDtcs.size() != 0) {
                                            rlIMREAD.setVisibility(View.VISIBLE);
                                            int sCount = 0;
                                            for (int i = 0; i < sinceDtcs.size(); i++) {
                                                if (sinceDtcs.get(i).getStatus() == 3) {
                                                    sCount++;
                                                }
                                            }
                                            for (int j = 0; j < drivingCycleDtcs.size(); j++) {
                                                if (drivingCycleDtcs.get(j).getStatus() == 3) {
                                                    sCount++;
                                                }
                                            }
                                            // MIL status 1 shows the on text after the MIL name;
                                            // every other value shows the off text.
                                            if (tempData.getMilStatus() == 1) {
                                                tvContentImomobilzer.setText(tempData.getMilName() + ":" + getResources().getString(R.string.on));
                                            } else {
                                                tvContentImomobilzer.setText(tempData.getMilName() + ":" + getResources().getString(R.string.offreport));
                                            }
                                            // No DTCs and no status-3 entries give the green car.
                                            // In white mode the line and texts take the theme;
                                            // otherwise they take a fixed color. Any DTC or any
                                            // status-3 entry gives the red car with fixed red text
                                            // in both themes.
                                            if (tempData.getDtcCount() <= 0 && sCount == 0) {
                                                ivIMREADAMECardeo.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                                ivToastTrue.setVisibility(View.GONE);
                                                ivToastWrong.setVisibility(View.GONE);
                                                if (whiteMode) {
                                                    ThemeManager themeManager = ThemeManager.getInstance();
                                                    themeManager.applyDialogBackground(ivlineIMREAD);
                                                    themeManager.applyTextStyle(tvTitleImobilzer, 0);
                                                    themeManager.applyTextStyle(tvContentImomobilzer, 0);
                                                } else {
                                                    ivlineIMREAD.setBackgroundColor(Color.parseColor("#7DF3F1"));

                                                    tvTitleImobilzer.setTextColor(Color.parseColor("#7DF3F1"));
                                                    tvContentImomobilzer.setTextColor(Color.parseColor("#7DF3F1"));

                                                }
                                                tvTitleImobilzer.setText(tempData.getDtcName() + ":" + tempData.getDtcCount());

                                            } else {
                                                ivIMREADAMECardeo.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                                ivToastTrue.setVisibility(View.GONE);
                                                ivToastWrong.setVisibility(View.GONE);


                                                ivlineIMREAD.setBackgroundColor(Color.parseColor("#FF5D71"));
                                                tvTitleImobilzer.setTextColor(Color.parseColor("#FF5D71"));
                                                tvContentImomobilzer.setTextColor(Color.parseColor("#FF5D71"));
                                                tvTitleImobilzer.setText(tempData.getDtcName() + ":" + tempData.getDtcCount());
                                            }
                                        } else {
                                            rlIMREAD.setVisibility(View.GONE);

                                        }
                                        // Hides the driving-cycle title when that list is empty.
                                        if (drivingCycleDtcs.size() == 0) {
                                            tvOnline.setVisibility(View.GONE);
                                        }
                                        if (whiteMode) {
                                            ThemeManager themeManager = ThemeManager.getInstance();
                                            themeManager.applyPageBackground((RelativeLayout) view2.findViewById(R.id.mainback));
                                            themeManager.applyTitleStyle((RelativeLayout) view2.findViewById(R.id.common_imread_retitle));
                                            ImageView ivwhitemodelefttopfinishshow = (ImageView) view2.findViewById(R.id.ivwhitemodelefttopfinishshow);
                                            ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);
                                            themeManager.applyPageBackground((LinearLayout) view2.findViewById(R.id.common_imread_lintop));
                                            themeManager.applyTextStyle((TextView) view2.findViewById(R.id.common_imread_tvonewhite), 1);
                                            themeManager.applyTextStyle((TextView) view2.findViewById(R.id.common_imread_tvtwowhite), 1);
                                            themeManager.applyTextStyle(tvOnline, 1);

                                        }
                                        // The adapter gets both lists and draws the since-cleared
                                        // and driving-cycle entries.
                                        monitorStatusAdapter.setItems(sinceDtcs, drivingCycleDtcs);
                                        lvIMReadiness.setAdapter(monitorStatusAdapter);

                                        homeManager.showCenterDialog(readinessDialog, true, view2, false);
                                    }

                                }
                            });
                            // All three rows become tappable only now, after every report has
                            // arrived.
                            readyLayout.setEnabled(true);
                            codeLayout.setEnabled(true);
                            freezeLayout.setEnabled(true);
                        }
                        break;
                    case 319:
                        if (autoDetectDialog != null) {
                            // Reply 319 is parsed by DiagnosticManager, not HomeManager, and moves
                            // the bar to one third.
                            diagnosticManager.handleResponse(command, data);
                            progressBar.setProgress(120);
                            progressText.setText("33%");

                            storedCodes = diagnosticManager.getCurrentDtcItems();
                            pendingCodes = diagnosticManager.getPendingDtcItems();
                            permanentCodes = diagnosticManager.getPermanentDtcItems();
                            // Any stored, pending or permanent code gives the fault icon; none
                            // gives the pass icon.
                            if (storedCodes.size() + pendingCodes.size() + permanentCodes.size() > 0) {
                                codeStateIcon.setImageResource(R.drawable.diagnoicreportwrong);
                            } else {
                                codeStateIcon.setImageResource(R.drawable.diagnoicreporttrue);

                            }
                            // Moves the spinner from the code row to the freeze row for the coming
                            // 310 reply.
                            freezeStateIcon.setImageResource(R.drawable.diagnoicreportwait);
                            codeStateIcon.clearAnimation();
                            freezeStateIcon.startAnimation(rotateAnim);
                            // The listener reads the three code lists when tapped; with all three
                            // empty it shows the no-data page with flag "0".
                            codeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (storedCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0) {
                                        showNoData(getResources().getString(R.string.diagnoictitleone), "0");
                                    } else {
                                        troubleCodeDialog = new HelpMessageDialog(getActivity(), true);
                                        if (UnitSettings.isStatebarShow(getActivity())) {
                                            troubleCodeDialog = new HelpMessageDialog(getActivity());
                                        }
                                        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_trouble_code_china, null);
                                        dialogTitlebar = (GlobalTitlebar) rootView.findViewById(R.id.mainbacktitle2);
                                        TextView tvCount = (TextView) rootView.findViewById(R.id.common_code_tvtotalcount);
                                        // The total shown is the sum of the three list sizes, the
                                        // same sum that picked the icon.
                                        tvCount.setText(getResources().getString(R.string.totaldia) + (storedCodes.size() + pendingCodes.size() + permanentCodes.size()));
                                        dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                homeManager.showCodeHelpDialog(0, getActivity());
                                            }
                                        });
                                        dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                troubleCodeDialog.dismiss();
                                            }
                                        });
                                        final ListViewNoDividingline lvGroup = (ListViewNoDividingline) rootView.findViewById(R.id.lv_make_code);
                                        // One list joins stored, then pending, then permanent
                                        // codes, so a tap position indexes this joined order.
                                        final ArrayList<SelectItem> tempCodeItems = new ArrayList<>();

                                        for (int i = 0; i < storedCodes.size(); i++) {
                                            tempCodeItems.add(storedCodes.get(i));
                                        }
                                        for (int i = 0; i < pendingCodes.size(); i++) {
                                            tempCodeItems.add(pendingCodes.get(i));
                                        }
                                        for (int i = 0; i < permanentCodes.size(); i++) {
                                            tempCodeItems.add(permanentCodes.get(i));
                                        }
                                        TroubleCodeAdapter troubleCodeAdapter = new TroubleCodeAdapter(getActivity());
                                        troubleCodeAdapter.setMode(1);
                                        troubleCodeAdapter.setItems(tempCodeItems);
                                        lvGroup.setAdapter(troubleCodeAdapter);
                                        lvGroup.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(ViewGroup parent, View view, final int position, Object data) {

                                                // A selected item with make ids opens a chooser; the
                                                // chosen index picks both the make id and the make
                                                // name passed to DTCActivity. A selected item
                                                // without makes passes an empty makeShow, and an
                                                // unselected item passes no make extras.
                                                if (tempCodeItems.get(position).isSelect()) {
                                                    if (tempCodeItems.get(position).getMakeId().size() > 0) {
                                                        homeManager.showCodeSelectDialog(tempCodeItems.get(position).getTitle(), tempCodeItems.get(position).getMakeName(), getActivity(), new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> adapterView, View view, int position2, long l) {
                                                                Intent intent = new Intent(getActivity(), DTCActivity.class);
                                                                intent.putExtra("state", 3);
                                                                intent.putExtra("codecode", tempCodeItems.get(position).getTitle());
                                                                intent.putExtra("codemaker", (Serializable) tempCodeItems.get(position).getMakeId().get(position2));
                                                                intent.putExtra("makeShow", tempCodeItems.get(position).getMakeName().get(position2));
                                                                startActivity(intent);
                                                            }
                                                        });

                                                    } else {
                                                        Intent intent = new Intent(getActivity(), DTCActivity.class);
                                                        intent.putExtra("state", 3);
                                                        intent.putExtra("codecode", tempCodeItems.get(position).getTitle());
                                                        intent.putExtra("makeShow", "");
                                                        startActivity(intent);
                                                    }

                                                } else {
                                                    Intent intent = new Intent(getActivity(), DTCActivity.class);
                                                    intent.putExtra("state", 3);
                                                    intent.putExtra("codecode", tempCodeItems.get(position).getTitle());
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        homeManager.showCenterDialog(troubleCodeDialog, true, rootView, false);
                                    }
                                }
                            });
                            homeManager.sendCommand(310);


                        }

                        break;

                }
            }
            return null;
        }
    };

    /**
     * Runs the post-connect vehicle check, and only in state 2. Every branch ends in message 507,
     * a broadcast of type 1, or the vehicle select dialog.
     */
    private void checkVehissselection() {
        if (homeManager.getBtConnectState() == 2) {
            setConnectedIcons(true);
            if (!whiteMode) {
                mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleon);
            }
            // The match result is read and then reset at once, so each connect uses it once.
            final boolean matched = homeManager.isVinMatched();
            homeManager.resetVinMatched();
            // A known VIN (neither empty nor "unknow") goes to the match check; otherwise the
            // vehicle must be picked or added.
            if (!homeManager.getDisplayVin().equals("") && !homeManager.getDisplayVin().equals("unknow")) {
                // On a mismatch, Cancel keeps going with message 507, while OK broadcasts type 1,
                // which the receiver here does not handle, and opens no page from here.
                if (!matched) {
                    toastDialog = new CommonDialog(getActivity());
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    TextView tips = (TextView) inflate.findViewById(R.id.toast_dialog_tvshow);
                    tips.setText(getResources().getString(R.string.dialogCompleteVehicle));
                    Button btnCancel = (Button) inflate.findViewById(R.id.toast_dialog_btncancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastDialog.dismiss();
                            toastDialog = null;
                            Message msg = new Message();
                            msg.what = 507;
                            uiHandler.sendMessage(msg);
                        }
                    });
                    Button btnOK = (Button) inflate.findViewById(R.id.toast_dialog_btnok);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastDialog.dismiss();
                            toastDialog = null;
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 1);
                            getActivity().sendBroadcast(intent);
                        }
                    });

                    if (UnitSettings.isFeatureDisabled(getActivity())) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyDialogBackground((RelativeLayout) inflate.findViewById(R.id.mainback));
                        themeManager.applyTextStyle(tips, 1);

                        themeManager.applyItemStyle(btnOK, getActivity());
                        themeManager.applySecondaryItemStyle(btnCancel, getActivity());
                    }
                    homeManager.showCenterDialog(toastDialog, true, inflate, true);
                } else {
                    Message msg = new Message();
                    msg.what = 507;
                    uiHandler.sendMessage(msg);
                }

            } else {
                // With the select-or-add prompt setting on and a stored selection (the preference
                // is not -1), the page moves on without the dialog.
                if (UnitSettings.isShowSelectOrAddDialog(getActivity()) && ((Integer) PrefsUtils.getPref(getActivity(), "unknowVinSelectCarNum", -1)) != -1) {
                    Message msg = new Message();
                    msg.what = 507;
                    uiHandler.sendMessage(msg);

                } else {
                    showVehicleSelectDialog();

                }
            }
        }
    }

    /**
     * Builds the web help dialog only if none is open. Title code 3 opens the FAQ with a
     * mode-dependent anchor, 1 opens the connection steps under their own title, and 2 or any
     * other code opens the plain FAQ.
     */
    private void showHelpDialog(int titleId) {
        if (webHelpDialog == null) {
            ResourceUrls resourceUrls = new ResourceUrls();
            String url = resourceUrls.getHelpFaqUrl(getActivity());
            String title = getResources().getString(R.string.helpfaqtitle);
            switch (titleId) {
                case 3:
                    // Mode 0 appends AppConfig.promptTag to the FAQ URL; other modes append a
                    // fixed anchor.
                    if (AppConfig.mode == 0) {
                        url = resourceUrls.getHelpFaqUrl(getActivity()) + AppConfig.promptTag;
                    } else {
                        url = resourceUrls.getHelpFaqUrl(getActivity()) + "#promble2";
                    }
                    break;
                case 1:
                    title = getResources().getString(R.string.deviceconnectioninstruction);
                    url = resourceUrls.getHelpHomeUrl(getActivity()) + "#step2";
                    break;
                case 2:
                    url = resourceUrls.getHelpFaqUrl(getActivity());
                    break;

            }
            webHelpDialog = new HelpMessageDialog(getActivity(), true);
            if (UnitSettings.isStatebarShow(getActivity())) {
                webHelpDialog = new HelpMessageDialog(getActivity());
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout rlCommonWebToast = (RelativeLayout) view.findViewById(R.id.webtoastmain);
            RelativeLayout rlCommWebToastshow = (RelativeLayout) view.findViewById(R.id.webtoastshow);

            TextView tvTitle = (TextView) view.findViewById(R.id.webtoasttvtitle);
            tvTitle.setText(title);

            WebView webView = (WebView) view.findViewById(R.id.webtoast_webview);


            Button btnOK = (Button) view.findViewById(R.id.webtoastbtncomplete);

            WebViewHelper webViewHelper = new WebViewHelper(getActivity(), 1);
            RelativeLayout webCommReFeedback = (RelativeLayout) view.findViewById(R.id.webtoastrefeedback);
            // The feedback row is always shown in this dialog.
            webCommReFeedback.setVisibility(View.VISIBLE);
            Button btnFeedBack = (Button) view.findViewById(R.id.webtoastbtnfeedback);

            if (whiteMode) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyDialogBackground(rlCommWebToastshow);
                themeManager.applyTextStyle(tvTitle, 1);
                themeManager.applyItemStyle(btnOK, getActivity());
                themeManager.applyItemStyle(btnFeedBack, getActivity());

            }
            // Text zoom is fixed at 100 percent, so the system font size does not rescale the
            // page; the page opens with cache disabled.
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

            // Loads the URL through WebViewHelper, which reports progress on the view with id
            // web_progress.
            webViewHelper.loadUrlWithProgress(webView, url, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);
            // A tap on the outer area closes the dialog and clears the field, so a later call can
            // build a new one.
            rlCommonWebToast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                }
            });
            // The empty listener takes taps on the inner panel, so they do not reach the outer
            // area and close the dialog.
            rlCommWebToastshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                }
            });
            // Feedback closes the dialog before opening the feedback screen.
            btnFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                    Intent intent = new Intent(getActivity(), HelpFeedBackActivity.class);
                    startActivity(intent);
                }
            });
            // Any key event closes the dialog; returning false leaves the event to the dialog's
            // own handling as well.
            webHelpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    webHelpDialog.dismiss();
                    webHelpDialog = null;
                    return false;
                }
            });
            homeManager.showCenterDialog(webHelpDialog, true, view, true);
        }
    }


    /**
     * Full-screen dialog with two panes: pick from vehicles whose VIN is unknown or were entered
     * by hand, or add a new one. Confirming either pane, while state 2 holds, posts message 507.
     */
    private void showVehicleSelectDialog() {
        final FullScreenDialog fullScreenDialog = new FullScreenDialog(getActivity());
        View addSelectView = LayoutInflater.from(getActivity()).inflate(R.layout.common_selectandaddvehicle_dialog, null);
        final LinearLayout liSelectVehicle = (LinearLayout) addSelectView.findViewById(R.id.common_selectadd_linselect);
        final LinearLayout liAddVehicle = (LinearLayout) addSelectView.findViewById(R.id.common_selectadd_linadd);
        RelativeLayout reAddVehicle = (RelativeLayout) addSelectView.findViewById(R.id.common_selectadd_readdvehivle);
        RelativeLayout reSelectVehicle = (RelativeLayout) addSelectView.findViewById(R.id.common_selectadd_reselectvehivle);
        ListView lvSignalSelect = (ListView) addSelectView.findViewById(R.id.common_selectadd_lvmain);
        final ArrayList<SelectItem> vehicleSelect = new ArrayList<>();
        final VehicleSelectAdapter vehicleSelectAdapter = new VehicleSelectAdapter(getActivity());
        Button btnSelectOk = (Button) addSelectView.findViewById(R.id.common_selectadd_btnselectok);
        RelativeLayout reselectnextime = (RelativeLayout) addSelectView.findViewById(R.id.common_selectadd_reselectnextime);
        final ImageView ivfShowAgingTwo = (ImageView) addSelectView.findViewById(R.id.common_selectadd_ivnecttime);

        // The select image shows while the select-or-add prompt setting is on; the next-time row
        // toggles both.
        if (UnitSettings.isShowSelectOrAddDialog(getActivity())) {
            ivfShowAgingTwo.setImageResource(R.drawable.autodetection_select);
        } else {
            ivfShowAgingTwo.setImageResource(R.drawable.autodetection_unselect);
        }
        List<VehicleL> list = VehicleTool.getOutInstance().quellAll();
        // The saved vehicle number from the settings record with id 1 is compared against
        // positions in the full vehicle list.
        int vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum().intValue();
        int j = 0;
        boolean haveMarked = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUseInputMode() == 1 || homeManager.normalizeVin(list.get(i).getVin()).equals("unknow")) {
                SelectItem init = new SelectItem();
                init.setItem(j).setTitle(list.get(i).getName()).setShow(list.get(i).getVin()).setSelect(false);
                // vehicleNum is a 1-based position in the full vehicle list, and the pref stores a
                // 1-based position in this filtered list. For example, with three vehicles where
                // only the first and third qualify and vehicleNum 3, the match is at i 2 and j 1, so
                // the pref becomes 2.
                if (vehicleNum == i + 1) {
                    init.setSelect(true);
                    PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", j + 1);
                    haveMarked = true;
                }
                vehicleSelect.add(init);
                j++;
            }
        }
        // If no listed vehicle matched the saved number, the first entry is selected and the
        // preference becomes 1.
        if (!haveMarked) {
            vehicleSelect.get(0).setSelect(true);
            PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", 1);
        }

        vehicleSelectAdapter.setItems(vehicleSelect);
        lvSignalSelect.setAdapter(vehicleSelectAdapter);
        btnSelectOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectUnknownVehicle works from the selection stored in the preference; 507 is
                // posted only if the vehicle link is still up.
                homeManager.selectUnknownVehicle();
                if (homeManager.getBtConnectState() == 2) {

                    Message msg = new Message();
                    msg.what = 507;
                    uiHandler.sendMessage(msg);

                }
                fullScreenDialog.dismiss();


            }
        });
        // Stores the tapped row as a 1-based position, the same form the filling loop saves.
        lvSignalSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", position + 1);
                vehicleSelectAdapter.selectExclusive(position);


            }
        });
        reselectnextime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UnitSettings.isShowSelectOrAddDialog(getActivity())) {
                    ivfShowAgingTwo.setImageResource(R.drawable.autodetection_unselect);
                    UnitSettings.setShowSelectOrAddDialog(getActivity(), false);
                } else {
                    ivfShowAgingTwo.setImageResource(R.drawable.autodetection_select);
                    UnitSettings.setShowSelectOrAddDialog(getActivity(), true);
                }
            }
        });

        reAddVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the add pane; the select pane is hidden, not cleared.
                liSelectVehicle.setVisibility(View.GONE);
                liAddVehicle.setVisibility(View.VISIBLE);
            }
        });
        reSelectVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liSelectVehicle.setVisibility(View.VISIBLE);
                liAddVehicle.setVisibility(View.GONE);
            }
        });
        final EditText etInVehicleName = (EditText) addSelectView.findViewById(R.id.common_selectadd_etname);
        final EditText etInVin = (EditText) addSelectView.findViewById(R.id.common_selectadd_etvin);
        final EditText etMenufacturer = (EditText) addSelectView.findViewById(R.id.common_selectadd_etmaker);
        ImageView ivIconSelectMake = (ImageView) addSelectView.findViewById(R.id.common_selectadd_remaker);
        // Starts each dialog with no make chosen, so an earlier choice cannot carry over.
        selectedMakeIndex = -1;
        final ArrayList<SelectItem> makeItems = new ArrayList<>();
        // The make list is built once per dialog and shared by the picker and the add button.
        fillSelectItems(makeItems);
        etInVehicleName.setText("");
        // Opens a list of makes; picking one stores its position and shows its title in the make
        // field.
        ivIconSelectMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSelectDialog = new HelpMessageDialog(getActivity(), true);
                if (UnitSettings.isStatebarShow(getActivity())) {
                    makeSelectDialog = new HelpMessageDialog(getActivity());
                }

                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.common_select_dialog, null);
                TextView tvCarManufacturer = (TextView) view1.findViewById(R.id.select_dialog_title);
                tvCarManufacturer.setText(getResources().getString(R.string.make));
                ListView lvCarManufacturer = (ListView) view1.findViewById(R.id.select_dialog_lv);
                MakeSelectAdapter makeSelectAdapter = new MakeSelectAdapter(getActivity());
                makeSelectAdapter.setItems(makeItems);
                lvCarManufacturer.setAdapter(makeSelectAdapter);
                if (whiteMode) {
                    LinearLayout mainback = (LinearLayout) view1.findViewById(R.id.mainback);
                    ThemeManager.getInstance().applyPageBackground(mainback);
                    RelativeLayout mainback_title = (RelativeLayout) view1.findViewById(R.id.mainback_title);
                    ThemeManager.getInstance().applyTitleStyle(mainback_title);
                    ImageView ivwhitemodelefttopfinishshow = (ImageView) view1.findViewById(R.id.ivwhitemodelefttopfinishshow);
                    ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);

                }

                lvCarManufacturer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        selectedMakeIndex = position;
                        etMenufacturer.setText(makeItems.get(selectedMakeIndex).getTitle());
                        makeSelectDialog.dismiss();

                    }
                });
                ImageView ivCarManufacturer = (ImageView) view1.findViewById(R.id.select_dialog_ivfinish);
                ivCarManufacturer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeSelectDialog.dismiss();
                    }
                });

                homeManager.showCenterDialog(makeSelectDialog, true, view1, false);
            }
        });




        Button btnAddOk = (Button) addSelectView.findViewById(R.id.common_selectadd_btnaddok);
        // Add checks, in order, a non-empty name, a name no other vehicle uses, and a chosen make,
        // with one message for each failure; only when all three pass is the vehicle saved.
        btnAddOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strGetInVehicleName = etInVehicleName.getText().toString().trim();
                String strGetInVin = etInVin.getText().toString().trim();
                if (!strGetInVehicleName.equals("")) {
                    if (!VehicleTool.getOutInstance().isSaveSameName(strGetInVehicleName)) {
                        if (selectedMakeIndex != -1) {
                            List<VehicleL> unknownVehicles = homeManager.getUnknownVehicles();
                            // Saves the new vehicle's 1-based position among unknown vehicles,
                            // counted before the insert: with two unknown vehicles the preference
                            // becomes 3.
                            PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", unknownVehicles.size() + 1);
                            ArrayList<Integer> allowPid = new ArrayList<>();
                            ArrayList<Integer> allowFree = new ArrayList<>();
                            VehicleL vehicleL = new VehicleL();
                            // Creates a vehicle with the entered name and VIN, input mode 1, empty
                            // details and empty PID lists, plus the chosen make's title and id.
                            vehicleL.setId(null).setName(strGetInVehicleName).setVin(strGetInVin).setYear("")
                                    .setCarType("").setEngineCapacity("").setFuelType("")
                                    .setWeight("").setShow(true).setAllowPids(allowPid).setAllowFreeze(allowFree).setMaker(makeItems.get(selectedMakeIndex).getTitle()).setUseInputMode(1)
                                    .setMakeInt(makeItems.get(selectedMakeIndex).getItem());
                            VehicleTool.getOutInstance().insert(vehicleL);
                            try {
                                // Waits 10 ms after the insert before reading the vehicle list
                                // back.
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SaveL saveL = SaveTool.getOutInstance().getById(1L);
                            // Stores the new total vehicle count as the saved vehicle number.
                            saveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
                            SaveTool.getOutInstance().upDateById(saveL);
                            if (homeManager.getBtConnectState() == 2) {

                                Message msg = new Message();
                                msg.what = 507;
                                uiHandler.sendMessage(msg);

                            }
                            fullScreenDialog.dismiss();

                        } else {
                            homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.pleaseselectacarmanufacturer));
                        }
                    } else {
                        homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.vehicleCueNameDuplicated));
                    }
                } else {
                    homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.vehicleCueNameEmpty));
                }
            }
        });
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground(liSelectVehicle);
            themeManager.applyDialogBackground(liAddVehicle);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvtitleselect), 0);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvrightadd), 1);
            themeManager.applyDialogBackground((ImageView) addSelectView.findViewById(R.id.common_selectadd_ivselectline));

            themeManager.applyItemStyle(btnSelectOk, getActivity());

            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvtitleadd), 0);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvrightselect), 1);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvname), 1);
            themeManager.applyTextStyle(etInVehicleName, 1);
            themeManager.applyTextStyle(etInVin, 1);
            themeManager.applyTextStyle(etMenufacturer, 1);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvvin), 1);
            themeManager.applyTextStyle((TextView) addSelectView.findViewById(R.id.common_selectadd_tvmaker), 1);

            themeManager.applyItemStyle(btnAddOk, getActivity());

            ImageView whitemodeblacklineone = (ImageView) addSelectView.findViewById(R.id.whitemodeblacklineone);
            ImageView whitemodeblacklinetwo = (ImageView) addSelectView.findViewById(R.id.whitemodeblacklinetwo);
            ImageView whitemodeblacklinethree = (ImageView) addSelectView.findViewById(R.id.whitemodeblacklinethree);
            whitemodeblacklineone.setVisibility(View.VISIBLE);
            whitemodeblacklinetwo.setVisibility(View.VISIBLE);
            whitemodeblacklinethree.setVisibility(View.VISIBLE);
        }
        // Shown with the same flags as the auto-detection dialog.
        homeManager.showCenterDialog(fullScreenDialog, false, addSelectView, false);
    }



    /**
     * Adds one unselected make entry with the given title, keeping the make id as the item value.
     */
    private void addSelectItem(String title, int value, ArrayList<SelectItem> items) {
        SelectItem item = new SelectItem();
        item.setTitle(title).setSelect(false).setItem(value);
        items.add(item);
    }

    /**
     * Fills the make list from one of two tables, chosen by AppConfig.mode. Each entry pairs
     * getMakeNameAt(table, index) with a make id that the add button saves through setMakeInt.
     */
    private void fillSelectItems(ArrayList<SelectItem> items) {

        if (AppConfig.mode == 0) {
            addSelectItem(homeManager.getMakeNameAt(0, 0), 52, items);
            addSelectItem(homeManager.getMakeNameAt(0, 1), 53, items);
            addSelectItem((homeManager.getMakeNameAt(0, 2)), 54, items);
            addSelectItem(homeManager.getMakeNameAt(0, 3), 55, items);
            addSelectItem(homeManager.getMakeNameAt(0, 4), 5, items);
            addSelectItem(homeManager.getMakeNameAt(0, 5), 6, items);
            addSelectItem(homeManager.getMakeNameAt(0, 6), 56, items);
            addSelectItem(homeManager.getMakeNameAt(0, 7), 10, items);
            addSelectItem(homeManager.getMakeNameAt(0, 8), 11, items);
            addSelectItem(homeManager.getMakeNameAt(0, 9), 13, items);
            addSelectItem(homeManager.getMakeNameAt(0, 10), 14, items);
            addSelectItem(homeManager.getMakeNameAt(0, 11), 57, items);
            addSelectItem(homeManager.getMakeNameAt(0, 12), 17, items);
            addSelectItem(homeManager.getMakeNameAt(0, 13), 18, items);
            addSelectItem(homeManager.getMakeNameAt(0, 14), 19, items);
            addSelectItem(homeManager.getMakeNameAt(0, 15), 58, items);
            addSelectItem(homeManager.getMakeNameAt(0, 16), 20, items);
            addSelectItem(homeManager.getMakeNameAt(0, 17), 21, items);
            addSelectItem(homeManager.getMakeNameAt(0, 18), 59, items);
            addSelectItem((homeManager.getMakeNameAt(0, 19)), 22, items);
            addSelectItem((homeManager.getMakeNameAt(0, 20)), 23, items);
            addSelectItem(homeManager.getMakeNameAt(0, 21), 86, items);
            addSelectItem(homeManager.getMakeNameAt(0, 22), 25, items);
            addSelectItem(homeManager.getMakeNameAt(0, 23), 87, items);
            addSelectItem(homeManager.getMakeNameAt(0, 24), 60, items);
            addSelectItem(homeManager.getMakeNameAt(0, 25), 27, items);
            addSelectItem(homeManager.getMakeNameAt(0, 26), 28, items);
            addSelectItem((homeManager.getMakeNameAt(0, 27)), 61, items);
            addSelectItem(homeManager.getMakeNameAt(0, 28), 33, items);
            addSelectItem(homeManager.getMakeNameAt(0, 29), 62, items);
            addSelectItem((homeManager.getMakeNameAt(0, 30)), 36, items);
            addSelectItem((homeManager.getMakeNameAt(0, 31)), 37, items);
            addSelectItem((homeManager.getMakeNameAt(0, 32)), 38, items);
            addSelectItem((homeManager.getMakeNameAt(0, 33)), 63, items);
            addSelectItem((homeManager.getMakeNameAt(0, 34)), 40, items);
            addSelectItem((homeManager.getMakeNameAt(0, 35)), 42, items);
            addSelectItem((homeManager.getMakeNameAt(0, 36)), 27, items);
            addSelectItem((homeManager.getMakeNameAt(0, 37)), 43, items);
            addSelectItem((homeManager.getMakeNameAt(0, 38)), 65, items);
            addSelectItem((homeManager.getMakeNameAt(0, 39)), 66, items);


            // Mode 0 skips table indices 40 and 43, so list positions no longer match indices from
            // here on: position 40 holds index 41. selectedMakeIndex is a list position, not a
            // table index.
            addSelectItem((homeManager.getMakeNameAt(0, 41)), 68, items);
            addSelectItem((homeManager.getMakeNameAt(0, 42)), 69, items);

            addSelectItem((homeManager.getMakeNameAt(0, 44)), 71, items);
            addSelectItem((homeManager.getMakeNameAt(0, 45)), 46, items);
            addSelectItem((homeManager.getMakeNameAt(0, 46)), 47, items);
            addSelectItem((homeManager.getMakeNameAt(0, 47)), 48, items);
            addSelectItem((homeManager.getMakeNameAt(0, 48)), 49, items);
            addSelectItem(homeManager.getMakeNameAt(0, 49), 50, items);
            addSelectItem((homeManager.getMakeNameAt(0, 50)), 51, items);
        } else {
            // The other mode uses table 1, indices 0 to 61 without gaps, with its own id order.
            addSelectItem((homeManager.getMakeNameAt(1, 0)), 52, items);
            addSelectItem((homeManager.getMakeNameAt(1, 1)), 53, items);
            addSelectItem((homeManager.getMakeNameAt(1, 2)), 54, items);
            addSelectItem((homeManager.getMakeNameAt(1, 3)), 55, items);
            addSelectItem((homeManager.getMakeNameAt(1, 4)), 63, items);
            addSelectItem((homeManager.getMakeNameAt(1, 5)), 72, items);
            addSelectItem((homeManager.getMakeNameAt(1, 6)), 5, items);
            addSelectItem((homeManager.getMakeNameAt(1, 7)), 6, items);
            addSelectItem((homeManager.getMakeNameAt(1, 8)), 20, items);
            addSelectItem((homeManager.getMakeNameAt(1, 9)), 40, items);
            addSelectItem((homeManager.getMakeNameAt(1, 10)), 73, items);
            addSelectItem((homeManager.getMakeNameAt(1, 11)), 56, items);
            addSelectItem((homeManager.getMakeNameAt(1, 12)), 74, items);
            addSelectItem((homeManager.getMakeNameAt(1, 13)), 75, items);
            addSelectItem((homeManager.getMakeNameAt(1, 14)), 76, items);
            addSelectItem((homeManager.getMakeNameAt(1, 15)), 70, items);
            addSelectItem((homeManager.getMakeNameAt(1, 16)), 50, items);
            addSelectItem((homeManager.getMakeNameAt(1, 17)), 13, items);
            addSelectItem((homeManager.getMakeNameAt(1, 18)), 14, items);
            addSelectItem((homeManager.getMakeNameAt(1, 19)), 18, items);
            addSelectItem((homeManager.getMakeNameAt(1, 20)), 48, items);
            addSelectItem((homeManager.getMakeNameAt(1, 21)), 17, items);
            addSelectItem((homeManager.getMakeNameAt(1, 22)), 57, items);
            addSelectItem((homeManager.getMakeNameAt(1, 23)), 77, items);
            addSelectItem((homeManager.getMakeNameAt(1, 24)), 58, items);
            addSelectItem((homeManager.getMakeNameAt(1, 25)), 86, items);
            addSelectItem((homeManager.getMakeNameAt(1, 26)), 23, items);
            addSelectItem((homeManager.getMakeNameAt(1, 27)), 10, items);
            addSelectItem((homeManager.getMakeNameAt(1, 28)), 42, items);
            addSelectItem((homeManager.getMakeNameAt(1, 29)), 78, items);
            addSelectItem((homeManager.getMakeNameAt(1, 30)), 47, items);
            addSelectItem((homeManager.getMakeNameAt(1, 31)), 27, items);
            addSelectItem((homeManager.getMakeNameAt(1, 32)), 80, items);
            addSelectItem((homeManager.getMakeNameAt(1, 33)), 60, items);
            addSelectItem((homeManager.getMakeNameAt(1, 34)), 87, items);
            addSelectItem((homeManager.getMakeNameAt(1, 35)), 28, items);
            addSelectItem((homeManager.getMakeNameAt(1, 36)), 62, items);
            addSelectItem((homeManager.getMakeNameAt(1, 37)), 33, items);
            addSelectItem((homeManager.getMakeNameAt(1, 38)), 61, items);
            addSelectItem((homeManager.getMakeNameAt(1, 39)), 38, items);
            addSelectItem((homeManager.getMakeNameAt(1, 40)), 81, items);
            addSelectItem((homeManager.getMakeNameAt(1, 41)), 25, items);
            addSelectItem((homeManager.getMakeNameAt(1, 42)), 37, items);
            addSelectItem((homeManager.getMakeNameAt(1, 43)), 69, items);
            addSelectItem((homeManager.getMakeNameAt(1, 44)), 71, items);
            addSelectItem((homeManager.getMakeNameAt(1, 45)), 65, items);
            addSelectItem((homeManager.getMakeNameAt(1, 46)), 67, items);
            addSelectItem((homeManager.getMakeNameAt(1, 47)), 43, items);
            addSelectItem((homeManager.getMakeNameAt(1, 48)), 36, items);
            addSelectItem((homeManager.getMakeNameAt(1, 49)), 46, items);
            addSelectItem((homeManager.getMakeNameAt(1, 50)), 68, items);
            addSelectItem((homeManager.getMakeNameAt(1, 51)), 82, items);
            addSelectItem((homeManager.getMakeNameAt(1, 52)), 83, items);
            addSelectItem((homeManager.getMakeNameAt(1, 53)), 19, items);
            addSelectItem((homeManager.getMakeNameAt(1, 54)), 49, items);
            addSelectItem((homeManager.getMakeNameAt(1, 55)), 22, items);
            addSelectItem((homeManager.getMakeNameAt(1, 56)), 85, items);
            addSelectItem((homeManager.getMakeNameAt(1, 57)), 21, items);
            addSelectItem((homeManager.getMakeNameAt(1, 58)), 66, items);
            addSelectItem((homeManager.getMakeNameAt(1, 59)), 11, items);
            addSelectItem((homeManager.getMakeNameAt(1, 60)), 59, items);
            addSelectItem((homeManager.getMakeNameAt(1, 61)), 51, items);
        }
    }


    /**
     * True once onResume has run at least once; it is never reset.
     */
    public boolean isPageResumed() {
        return resumed;
    }


    /**
     * Handles the result of a command 300 reply. In state 2 it saves the link details, closes the
     * connecting dialog and runs the vehicle check; in any other state it retries or falls back to
     * the chosen screen.
     */
    public void onVehicleConnected(String data) {
        if (homeManager.getBtConnectState() == 2) {
            // Demo mode skips saving the connection details to the settings record.
            final boolean demoMode = (Boolean) PrefsUtils.getPref(getActivity(), "sdkDemoMode", false);
            if (!demoMode) {
                SaveL saveL = SaveTool.getOutInstance().getById(1L);
                saveL.setComConnectMethodName((String) PrefsUtils.getPref(getActivity(), "autoConnectBtName", ""))
                        .setComConnectMethodAddress((String) PrefsUtils.getPref(getActivity(), "autoConnectBtAddress", ""))
                        .setHudTwoTitle(2);
                SaveTool.getOutInstance().upDateById(saveL);
            }
            homeManager.getBtNames(getActivity());
            // Skips saving the address when it is already in the saved list.
            if (homeManager.getBtAddresses(getActivity()).contains((String) PrefsUtils.getPref(getActivity(), "autoConnectBtAddress", ""))) {
                AppLogger.logDebug("存过之前存过的地址 不存");
            } else {
                AppLogger.logDebug("第一次连接   存");
                String name = (String) PrefsUtils.getPref(getActivity(), "autoConnectBtName", "");
                String address = (String) PrefsUtils.getPref(getActivity(), "autoConnectBtAddress", "");
                // New addresses go to the next slot after userBtNameCount: the first one, with the
                // count at its default -1, goes to slot 0, and the count becomes 0. The next new
                // address goes to slot 1.
                int slot = ((Integer) PrefsUtils.getPref(getActivity(), "userBtNameCount", -1)).intValue() + 1;
                PrefsUtils.savePref(getActivity(), "userBtNameCount", slot);
                PrefsUtils.savePref(getActivity(), "userSaveBtName" + slot, name);
                PrefsUtils.savePref(getActivity(), "userSaveBtAddress" + slot, address);
                // The input entry stores the name, a space and the address together.
                PrefsUtils.savePref(getActivity(), "userSaveInput" + slot, name + " " + address);
                homeManager.getBtNames(getActivity());
            }
            if (loadingDialog != null) {
                rightLoadingAnim.stop();
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            needFirmwareUpdate = false;
            // The default version "0.0.0" skips the comparison; otherwise a result of -1 from
            // compareVersion, together with the update prompt preference, sets the flag.
            if (!homeManager.getFirmwareVersionOrDefault().equals("0.0.0")) {
                if (VersionUtils.compareVersion(homeManager.getFirmwareVersionOrDefault(), AppConfig.versionName) == -1 && (Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                    needFirmwareUpdate = true;
                }
            }
            // the firmware update prompt is switched off here
            needFirmwareUpdate = false;
            if (!needFirmwareUpdate) {
                // Moves on to the VIN check, which leads to the vehicle dialogs or message 507.
                checkVehissselection();
            } else {
                if (homeManager.getBtConnectState() == 2) {
                    mainTitlebar.setTitleText("已连接");
                    setConnectedIcons(true);
                    if (!whiteMode) {
                        mainTitlebar.setAnimationRight(R.drawable.maintitlevehicleon);
                    }
                    homeManager.isVinMatched();
                    homeManager.resetVinMatched();
                }
                final CommonDialog updateDialog = new CommonDialog(getActivity());
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gotofirmupdata, null);
                TextView tips = (TextView) inflate.findViewById(R.id.toast_dialog_tvshow);
                RelativeLayout reNextTime = (RelativeLayout) inflate.findViewById(R.id.retoastnext);
                final ImageView ivToastSelect = (ImageView) inflate.findViewById(R.id.obd_pop_iv_autoconnectchose);
                if ((Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                    ivToastSelect.setImageResource(R.drawable.autodetection_unselect);
                } else {
                    ivToastSelect.setImageResource(R.drawable.autodetection_select);
                }
                reNextTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                            ivToastSelect.setImageResource(R.drawable.autodetection_select);
                            PrefsUtils.savePref(getActivity(), AppConfig.updateDialogKey, false);
                        } else {
                            ivToastSelect.setImageResource(R.drawable.autodetection_unselect);
                            PrefsUtils.savePref(getActivity(), AppConfig.updateDialogKey, true);
                        }
                    }
                });
                Button btnOK = (Button) inflate.findViewById(R.id.toast_dialog_btnok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        Intent intent = new Intent(getActivity(), SettingUpdateActivity.class);
                        startActivity(intent);
                    }
                });
                Button btnCancel = (Button) inflate.findViewById(R.id.toast_dialog_btncancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                });
                if (UnitSettings.isFeatureDisabled(getActivity())) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    themeManager.applyDialogBackground((RelativeLayout) inflate.findViewById(R.id.mainback));
                    themeManager.applyTextStyle(tips, 1);
                    themeManager.applyItemStyle(btnOK, getActivity());
                    themeManager.applyItemStyle(btnCancel, getActivity());
                }
                homeManager.showCenterDialog(updateDialog, true, inflate, true);
            }
            // The success toast shows on every state-2 reply, after any dialog is put up.
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueConnectSuccessfullyToast), Toast.LENGTH_SHORT);

        }
        if (homeManager.getBtConnectState() != 2) {

            // Retries are capped at three. A retry runs when retryCount is 0, 1 or 2 and then
            // counts up. The failure seen with retryCount at 3 takes the fallback branch instead.
            // Only the connecting dialog's cancel button and reset() put retryCount back to 0.
            if (retryCount < 3) {
                if (!cancelled) {
                    retryCount++;
                    // The resend waits 1000 ms, then message 502 checks cancelled and connected
                    // again before sending 300.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 502;
                            uiHandler.sendMessage(msg);

                        }
                    }, 1000);
                }

            } else {
                // After the last retry, the dialog closes and the chosen screen opens even without
                // a vehicle link.
                if (loadingDialog != null) {
                    rightLoadingAnim.stop();
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                openPendingScreen();

                // The extra toast shows only while replies are still being handled and the connect
                // method setting is not 0.
                if (connected && UnitSettings.getConnectMethod(getActivity())!=0 ) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextFive), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Empty until setVehicleData supplies a reply.
     */
    private String vehicleData = "";
    private boolean refreshPending = false;

    /** The 300 reply that the pending refresh hands to onVehicleConnected. */
    public void setVehicleData(String data) {
        vehicleData = data;
    }

    /** When true, the next onResume runs the connect handling with the data set by setVehicleData. */
    public void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }


    /**
     * Swaps all twelve card icons between the connected and disconnected images in the current
     * theme. The parameter hides the field of the same name, so the field keeps its value.
     */
    private void setConnectedIcons(boolean connected) {
        if (connected) {
            if (whiteMode) {
                cardIconOne.setImageResource(R.drawable.mainmodule_onecode_con_whitemode);
                cardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_con_whitemode);
                cardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_con_whitemode);
                // In white mode cards four and five both use the diagnostic image; the default
                // theme gives card five its own image.
                cardIconFour.setImageResource(R.drawable.obddiagnost_con_whitemode);
                cardIconFive.setImageResource(R.drawable.obddiagnost_con_whitemode);
                cardIconSix.setImageResource(R.drawable.mainmodule_morefunction_con_whitemode);

                landCardIconOne.setImageResource(R.drawable.mainmodule_onecode_con_whitemode);
                landCardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_con_whitemode);
                landCardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_con_whitemode);
                landCardIconFour.setImageResource(R.drawable.obddiagnost_con_whitemode);
                landCardIconFive.setImageResource(R.drawable.obddiagnost_con_whitemode);
                landCardIconSix.setImageResource(R.drawable.mainmodule_morefunction_con_whitemode);
            } else {
                cardIconOne.setImageResource(R.drawable.mainmodule_onecode_con);
                cardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_con);
                cardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_con);
                cardIconFour.setImageResource(R.drawable.obddiagnost_con);
                cardIconFive.setImageResource(R.drawable.mainmodule_yearcheck_con);
                cardIconSix.setImageResource(R.drawable.mainmodule_morefunction_con);

                landCardIconOne.setImageResource(R.drawable.mainmodule_onecode_con);
                landCardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_con);
                landCardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_con);
                landCardIconFour.setImageResource(R.drawable.obddiagnost_con);
                landCardIconFive.setImageResource(R.drawable.mainmodule_yearcheck_con);
                landCardIconSix.setImageResource(R.drawable.mainmodule_morefunction_con);
            }

        } else {
            if (whiteMode) {
                // Disconnected white-mode images, with cards four and five again sharing the
                // diagnostic image.
                cardIconOne.setImageResource(R.drawable.mainmodule_onecode_dis_whitemode);
                cardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_dis_whitemode);
                cardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_dis_whitemode);
                cardIconFour.setImageResource(R.drawable.obddiagnost_disc_whitemode);
                cardIconFive.setImageResource(R.drawable.obddiagnost_disc_whitemode);
                cardIconSix.setImageResource(R.drawable.mainmodule_morefunction_dis_whitemode);

                landCardIconOne.setImageResource(R.drawable.mainmodule_onecode_dis_whitemode);
                landCardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_dis_whitemode);
                landCardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_dis_whitemode);
                landCardIconFour.setImageResource(R.drawable.obddiagnost_disc_whitemode);
                landCardIconFive.setImageResource(R.drawable.obddiagnost_disc_whitemode);
                landCardIconSix.setImageResource(R.drawable.mainmodule_morefunction_dis_whitemode);
            } else {
                cardIconOne.setImageResource(R.drawable.mainmodule_onecode_dis);
                cardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_dis);
                cardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_dis);
                cardIconFour.setImageResource(R.drawable.obddiagnost_disc);
                cardIconFive.setImageResource(R.drawable.mainmodule_yearcheck_dis);
                cardIconSix.setImageResource(R.drawable.mainmodule_morefunction_dis);

                landCardIconOne.setImageResource(R.drawable.mainmodule_onecode_dis);
                landCardIconTwo.setImageResource(R.drawable.mainmodule_realtimedata_dis);
                landCardIconThree.setImageResource(R.drawable.mainmodule_vehicleinformation_dis);
                landCardIconFour.setImageResource(R.drawable.obddiagnost_disc);
                landCardIconFive.setImageResource(R.drawable.mainmodule_yearcheck_dis);
                landCardIconSix.setImageResource(R.drawable.mainmodule_morefunction_dis);
            }

        }
    }


    /**
     * Returns false, so no touch is consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


}
