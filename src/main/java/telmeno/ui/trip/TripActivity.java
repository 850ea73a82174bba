/*
 * Runs a live trip recorder screen. A start/stop button asks the diagnostic manager for three
 * PIDs, and each reading that arrives on the SDK listener goes to updateSpeed, updateRpm or
 * updateWaterTemp. These fold it into shared running statistics (distance, peak and average speed,
 * speeding and hard-braking counts, RPM and coolant extremes, idle time) and refresh both a
 * portrait and a landscape copy of every gauge and label. Stopping the trip, or an
 * end-of-recording response, runs saveTrip once, guarded by resultSaved; it stores a TripL row and
 * reloads the per-vehicle history list, which offers a detail dialog with screenshot sharing and
 * deletion. The three alarm notices share one promptReady flag so they never stack, and
 * out-of-range readings start a background feedback upload that runs once until a failure re-arms
 * it.
 */
package telmeno.ui.trip;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.DiagnosticManager;
import telmeno.business.OnStatusListener;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.bll.callback.ReportCallback;
import telmeno.bll.net.NetCallback;
import telmeno.bll.net.HttpClient;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.BeanOBDTripViewThree;
import telmeno.dal.SaveTool;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.library.APLibrary;
import telmeno.ui.BaseActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.WelcomeViewAdapter;
import telmeno.ui.adapter.TripViewThreeAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.DashboardsMainPoint;
import telmeno.widget.DialView;
import telmeno.widget.TripColorDashboardView;
import telmeno.widget.WaterTemperatureViewReal;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.UnitConverter;
import telmeno.widget.util.AnimListenerHelper;
import telmeno.widget.util.ScaleUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as its own pager listener, so the page dots can follow the selected page, and as the
 * click listener for the history bottom bar's two buttons; every other button gets a listener held
 * in a field below.
 */
public class TripActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
   
    /**
     * Set from HomeManager.computeOrientation in initViews and onConfigurationChanged; the value 1
     * shows the portrait containers and any other value shows the landscape ones.
     */
    private int layoutMode;
   
    private View landTopTitleView;
   
    /**
     * Landscape copies of page one's time and distance readouts, kept in step with timeText and
     * distanceText2 by updateRpm and resetDisplays; their text is prefixed with the time or
     * distance label.
     */
    private TextView landPageOneTime;
    private TextView landPageOneDistance;
   
    /**
     * Page-one containers for each orientation; exactly one of the pair is visible at a time,
     * chosen from layoutMode.
     */
    private LinearLayout landTripOneLayout;
   
    private RelativeLayout portraitTripOneLayout;
   
    /**
     * Every start/stop button (portrait and landscape on page one, one more on page two) shares
     * stateClickListener, and all of them are restyled together so they always show the same start
     * or stop state.
     */
    private RelativeLayout landStateButton;
    private ImageView landStateIcon;
    private TextView landStateText;
    private RelativeLayout pageTwoStateButton;
    private ImageView pageTwoStateIcon;
    private TextView pageTwoStateText;
   
    private ArrayList<View> pageViews; // each pager page
    /**
     * Views of the three pages, inflated once in initViews; every widget field below is looked up
     * inside one of them.
     */
    private View pageOneView;
    private View pageTwoView;
    private View pageThreeView;
   
    private DialView speedDial; // speed main gauge
    private DialView rpmDial; // rpm main gauge
    private DialView speedDialTwo; // speed gauge 2
   
    private WaterTemperatureViewReal waterGauge; // page 1 water gauge
    private TextView waterText; // page 1 water text
    /**
     * Page-two trip statistics labels; each has a land-prefixed twin below that receives the same
     * text, so rotating the screen needs no refresh.
     */
    private TextView startTimeText;
    private TextView distanceText;
    private TextView durationText;
    private TextView maxSpeedText;
    private TextView averageSpeedText;
    private TextView overSpeedText;
    private TextView brakeCountText;
    private TextView maxWaterText;
    private TextView maxRpmText;
    private TextView minWaterText;
    private TextView maxSpeedUnitText;
    private TextView maxRpmUnitText;
    private TextView travelTimeText;
    /**
     * Bar dashboards whose progress is a 0 to 100 percentage of the trip's peak speed or peak RPM,
     * set in updateSpeed and updateRpm and zeroed when a trip starts.
     */
    private TripColorDashboardView portraitSpeedDashboard;
    private TripColorDashboardView portraitRpmDashboard;
   
    /**
     * Page-two containers for portrait and landscape, switched by the same layoutMode rule as page
     * one.
     */
    private LinearLayout portraitTwoLayout;
    private LinearLayout landTwoLayout;
   
    /**
     * Time and distance strips on page two, one per orientation.
     */
    private View portraitTimeBar;
    private View landTimeBar;
   
    /**
     * Landscape twins of the page-two labels; every write to a portrait label has a matching write
     * here.
     */
    private TextView landDurationText;
    private TextView landDistanceText;
    private TextView landStartTimeText;
    private TextView landTravelTimeText;
    private TextView landMaxSpeedText;
    private TextView landMaxSpeedUnitText;
    private TextView landMaxRpmText;
    private TextView landMaxRpmUnitText;
    private TextView landMaxWaterText;
    private TextView landMinWaterText;
    private TextView landAverageSpeedText;
    private TextView landOverSpeedText;
    private TextView landBrakeText;
    private TripColorDashboardView landSpeedDashboard;
    private TripColorDashboardView landRpmDashboard;
    /**
     * History list on the third view, fed from tripItems through tripAdapter; every path that
     * changes tripItems calls notifyDataSetChanged afterwards.
     */
    private ListView tripListView;
    private RelativeLayout emptyTipView;
    private TripViewThreeAdapter tripAdapter;
    /**
     * Rows for the selected vehicle, in reverse of the order TripTool.quarryAll returns them. A
     * row's isTrue string is "1" normally; in delete mode taps toggle it between "2" and "3", and
     * "3" marks it for deletion.
     */
    private ArrayList<BeanOBDTripViewThree> tripItems;
    /**
     * When true, list taps toggle row selection instead of opening the detail dialog; both delete
     * paths set it back to false.
     */
    private boolean deleteMode;
    /**
     * The title bars of pages one and two share the back and menu listeners; detailTitleBar
     * belongs to the trip detail dialog.
     */
    private GlobalTitlebar titleBarOne;
    private GlobalTitlebar titleBarTwo;
    private GlobalTitlebar detailTitleBar;
    /**
     * Checked by both back paths: quitting while recording needs confirmation.
     */
    private int tripStatus = 1; // 1 = idle, 2 = recording
   
    /**
     * 0 while the current trip may still be saved, 1 once saveTrip has run or the stop
     * confirmation has claimed the save. Starting a trip resets it to 0, so the stop button and a
     * later end-of-recording response can never store the same trip twice.
     */
    private int resultSaved = 0;
    /**
     * Wall-clock start of the current trip, set when Start is pressed, after resetDisplays has
     * zeroed it.
     */
    private long tripStartMillis;
   
    /**
     * Elapsed trip time, recomputed only in updateRpm, so it is the value as of the last RPM
     * reading; saveTrip stores it in the TripL end-time field.
     */
    private long tripDurationMillis;
   
    /**
     * Time of the previous speed callback; updateSpeed uses the gap to it for distance,
     * deceleration rate and idle time.
     */
    private long lastSampleMillis;
   
    /**
     * When the current hard-deceleration run began, or 0 when none is being timed.
     */
    private long brakeStartMillis;
   
    /**
     * Running distance; the displays treat it as metres, showing whole metres below 1000 and
     * dividing by 1000 for kilometres above that.
     */
    private float tripDistance;
   
    /**
     * Highest speed so far in the 0.28-scaled unit used by updateSpeed; every display divides by
     * 0.28 to show it again in the reading's own unit.
     */
    private float maxSpeed;
   
    /**
     * Running mean of the scaled speed samples, divided by sampleCount.
     */
    private float averageSpeed;
   
    /**
     * Number of times the speed rose above the alarm limit; kept as a float and printed with
     * numberFormat.
     */
    private float overSpeedCount;
   
    /**
     * True while above the speed limit, so one long speeding stretch is counted once.
     */
    private boolean overSpeeding;
   
    /**
     * Hard-deceleration runs that lasted more than 2000 ms.
     */
    private int brakeCount;
   
    /**
     * Coolant extremes in Celsius; until sampleCount reaches 2, each reading overwrites both this
     * value and minWaterTemp.
     */
    private float maxWaterTemp;
   
    /**
     * Peak RPM; like the coolant extremes, it follows every reading until sampleCount reaches 2.
     */
    private float maxRpm;
   
    private float minWaterTemp;
   
    /**
     * True while a hard deceleration is being timed against the 2000 ms limit.
     */
    private boolean braking;
   
    /**
     * Accumulated time at zero speed; shown in the travel-time labels and saved as the TripL idle
     * field.
     */
    private long idleMillis;
   
    /**
     * Previous scaled speed, used to compute the deceleration rate.
     */
    private float lastSpeed;
   
    /**
     * Speed callbacks seen this trip, unparsed ones included; it divides the running average and
     * selects the first-sample path in updateSpeed.
     */
    private int sampleCount;
   
    /**
     * Locale number format; initViews caps it at zero fraction digits, so speeds, RPM and counts
     * print without decimals, for example 12.6 as 13.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Whole-number and one-decimal patterns, used for distances and temperatures.
     */
    private DecimalFormatMyUseNoDouHao integerFormat = new DecimalFormatMyUseNoDouHao("0");
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.0");
    /**
     * Chosen in onResume: imperial speed only when AppConfig.mode is 0 and the speed unit is not
     * km/h; Fahrenheit whenever the temperature unit is not ℃.
     */
    private boolean imperialSpeed = false;
    private boolean fahrenheitMode = false;
    /**
     * Cleared by the first out-of-range coolant or RPM reading, and set again only by a failure
     * callback inside uploadFeedback, so at most one feedback flow runs at a time.
     */
    private boolean alertArmed = true; // tracks if we still need to check data range
    /**
     * True after the coolant alarm has fired; the temperature must drop below the alarm value
     * before it can fire again.
     */
    private boolean waterAlertArmed = false;
    private boolean flagUnused = false;
    /**
     * Time at which the next tired-driving notice becomes due; ignored while promptDisabled is
     * true.
     */
    private long nextPromptMillis;
    /**
     * Hours between tired-driving notices, read from UnitSettings; a value of zero or less
     * disables them for this visit.
     */
    private float promptIntervalHours;
    private boolean promptDisabled = false;
    /**
     * Shared by the tired, overspeed and coolant notices: whichever shows first clears it, and
     * that notice's dismiss callback sets it back, so only one notice is open at a time.
     */
    private boolean promptReady = true;
    /**
     * From UnitSettings.isFeatureDisabled. When true, dialogs are restyled through ThemeManager,
     * and the end-of-recording response leaves the start buttons as they are.
     */
    private boolean whiteMode = false;
    /**
     * ThemeManager instance used to restyle the detail dialog and the water text in white mode.
     */
    private ThemeManager whiteModeStyler;
    /**
     * Full-screen trip detail dialog and its content view; detailView is what the share callback
     * captures.
     */
    private HelpMessageDialog detailDialog;
    private View detailView;
    /**
     * Bottom bar of the history view, holding the delete-selected (left) and delete-all (right)
     * buttons, both handled in onClick.
     */
    private RelativeLayout bottomBar;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private ImageView deleteIcon;
    private ImageView deleteIconTwo;
    /**
     * Page-one portrait start/stop button, icon and label, restyled together with the landscape
     * and page-two copies.
     */
    private RelativeLayout stateButton;
    private ImageView stateIcon;
    private TextView startText;
   
    private Long spareLongOne = 0L;
   
    private Long spareLongTwo = 0L;
   
    private Long spareLongThree = 0L;
    /**
     * Activity creation time and the stored visit count; onDestroy uses both to update the usage
     * prefs.
     */
    private long launchMillis;
    private int launchCount;
    /**
     * Screen size read from prefs, with 0 as the default; the width scales the page-indicator
     * dots.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Page-one trip time and distance readouts, refreshed by updateRpm.
     */
    private TextView timeText;
    private TextView distanceText2;
    /**
     * Holds the two page-indicator dots, rebuilt on every page change.
     */
    private LinearLayout pointContainer;
    /**
     * The notice currently on screen, if any; its dismiss callback sets promptReady again.
     */
    private AnimListenerHelper promptDialog;
    /**
     * Singletons: diagnosticManager sends PID requests and commands and parses responses;
     * homeManager reports connection state and shows the dialogs.
     */
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    /**
     * Routes the detail dialog's share button through a permission request, then on to
     * screenshotListener.
     */
    private PermissionRequester permissionRequester;
    private ReportCallback screenshotListener;
    private ViewPager pager;
    private WelcomeViewAdapter pagerAdapter;
    // Real-time data callback
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
       
        // Called by the SDK for every response; only handler ids 203 and 307 are acted on, and
        // null is always returned.
        @Override
        public String onResponse(int handlerId, String response) {
            if (handlerId == 203) {
                // Recording ended: reset the start buttons and save the trip once
                if (!whiteMode) {
                    stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                    landStateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                    pageTwoStateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                    startText.setText(getResources().getString(R.string.start));
                    landStateText.setText(getResources().getString(R.string.start));
                    pageTwoStateText.setText(getResources().getString(R.string.start));
                    stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                    landStateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                    pageTwoStateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                }
                // Marks the trip idle before saving, so the back paths stop asking for
                // confirmation.
                tripStatus = 1;
                // Skips the save when the stop confirmation has already saved this trip.
                if (resultSaved == 0) {
                    resultSaved = 1;
                    saveTrip();
                }
            } else if (handlerId == 307) {
                // The diagnostic manager parses the response first; only the string "ok" means a
                // data-stream bean is ready to read.
                String description = diagnosticManager.handleResponse(handlerId, response);
                // Every data response also checks whether the tired-driving notice is due, so that
                // check runs as often as readings arrive.
                showDelayedPrompt();
                if (description.equals("ok")) {
                    DataStreamOneBean bean = diagnosticManager.getDataStreamOneBean();
                    int pid = bean.getPid();
                    // -100 is the sentinel for a value that did not parse; updateSpeed recognises
                    // it and leaves the statistics alone.
                    float value = -100.0F;
                    boolean parsed = true;
                    try {
                        // The reading arrives as text; any parse failure leaves value at -100 and
                        // parsed false.
                        value = Float.valueOf(bean.getValue().getValue()).floatValue();
                    } catch (Exception e) {
                        parsed = false;
                    }
                    switch (pid) {
                        // 17 goes to RPM, 18 to speed and 6 to coolant temperature, the same three
                        // PIDs requested on start.
                        case 17:
                            if (parsed) {
                                updateRpm(value);
                            }
                            break;
                        // Speed is passed on even when parsing failed, so sampleCount still
                        // advances and the labels refresh; the -100 sentinel keeps that call out
                        // of the statistics.
                        case 18:
                            updateSpeed(value);
                            break;
                        case 6:
                            if (parsed) {
                                updateWaterTemp(value);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            return null;
        }
    };
    // Opens the title bar menu
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
       
        @Override
        public void onClick(View v) {
            showMoreMenu();
        }
    };
    /**
     * Title-bar back button on both pages, with the same rule as onBackPressed: it leaves at once
     * while idle and asks for confirmation while recording.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
       
        @Override
        public void onClick(View v) {
            if (tripStatus == 1) {
                finish();
            } else {
                // Builds the shared confirmation layout; the quit, stop and delete-all dialogs
                // differ only in their message and their OK action.
                final CommonDialog confirmDialog = new CommonDialog(TripActivity.this);
                View dialogView = LayoutInflater.from(TripActivity.this).inflate(R.layout.common_toast_dialog, null);
                Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                messageText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                   
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                   
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        finish();
                    }
                });
                // In white mode the dialog's background, message and both buttons are restyled
                // before it is shown.
                if (whiteMode) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    themeManager.applyMainLayout((RelativeLayout) dialogView.findViewById(R.id.mainback));
                    themeManager.applyTextStyle(messageText, 1);
                    themeManager.applyOkButton(okButton, TripActivity.this);
                    themeManager.applyCancelButton(cancelButton, TripActivity.this);
                }
                homeManager.showCenterDialog(confirmDialog, true, dialogView, true);
            }
        }
    };
    /**
     * Shared by all three start/stop buttons. Both directions need a Bluetooth connect state of 2;
     * otherwise the disconnect dialog is shown and tripStatus stays as it was.
     */
    private View.OnClickListener stateClickListener = new View.OnClickListener() {
       
        @Override
        public void onClick(View v) {
            if (tripStatus == 1) {
                if (homeManager.getBtConnectState() == 2) {
                    // Lets the new trip be saved again.
                    resultSaved = 0;
                    // Schedule the next tired-driving reminder
                    nextPromptMillis = (long) (System.currentTimeMillis() + promptIntervalHours * 3.6E06);
                    // resetDisplays also zeroes tripStartMillis, so it has to run before the start
                    // time is recorded on the next line.
                    resetDisplays();
                    tripStartMillis = System.currentTimeMillis();
                    // HH:mm:ss in the device time zone: a start at 14:05:09 local time shows
                    // "14:05:09" on both page-two start-time labels.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    String timeText = formatter.format(new Date(tripStartMillis));
                    startTimeText.setText("" + timeText);
                    landStartTimeText.setText("" + timeText);
                    stateIcon.setImageResource(R.drawable.diagnoicreportstopred_china);
                    landStateIcon.setImageResource(R.drawable.diagnoicreportstopred_china);
                    pageTwoStateIcon.setImageResource(R.drawable.diagnoicreportstopred_china);
                    startText.setText(getResources().getString(R.string.stop));
                    landStateText.setText(getResources().getString(R.string.stop));
                    pageTwoStateText.setText(getResources().getString(R.string.stop));
                    stateButton.setBackgroundResource(R.drawable.btnstyle_changeredwhite);
                    landStateButton.setBackgroundResource(R.drawable.btnstyle_changeredwhite);
                    pageTwoStateButton.setBackgroundResource(R.drawable.btnstyle_changeredwhite);
                    tripStatus = 2;
                    // Requests speed, RPM and coolant readings; their values come back through
                    // responseListener and are routed by PID.
                    ArrayList<Integer> pids = new ArrayList<>();
                    pids.add(18);
                    pids.add(17);
                    pids.add(6);
                    diagnosticManager.sendPidRequest(pids);
                    // Reset gauges
                    portraitSpeedDashboard.setProgress(0);
                    portraitRpmDashboard.setProgress(0);
                    landSpeedDashboard.setProgress(0);
                    landRpmDashboard.setProgress(0);
                } else {
                    diagnosticManager.showDisconnectDialog(TripActivity.this, homeManager);
                }
            } else {
                if (homeManager.getBtConnectState() == 2) {
                    // Stopping needs confirmation; Cancel leaves the trip recording.
                    final CommonDialog confirmDialog = new CommonDialog(TripActivity.this);
                    View dialogView = LayoutInflater.from(TripActivity.this).inflate(R.layout.common_toast_dialog, null);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                    Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                    messageText.setText(getResources().getString(R.string.stopthistrip));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                       
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    okButton.setOnClickListener(new View.OnClickListener() {
                       
                        @Override
                        public void onClick(View v) {
                            if (!whiteMode) {
                                stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                                landStateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                                pageTwoStateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                                startText.setText(getResources().getString(R.string.start));
                                landStateText.setText(getResources().getString(R.string.start));
                                pageTwoStateText.setText(getResources().getString(R.string.start));
                                stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                                landStateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                                pageTwoStateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                            }
                            // Order matters: resultSaved is set before command 103 goes out, so an
                            // end-of-recording response it triggers does not save the trip a
                            // second time.
                            tripStatus = 1;
                            resultSaved = 1;
                            diagnosticManager.sendCommand(103);
                            // Saves right away instead of waiting for that response.
                            saveTrip();
                            confirmDialog.dismiss();
                        }
                    });
                    if (whiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyMainLayout((RelativeLayout) dialogView.findViewById(R.id.mainback));
                        themeManager.applyTextStyle(messageText, 1);
                        themeManager.applyOkButton(okButton, TripActivity.this);
                        themeManager.applyCancelButton(cancelButton, TripActivity.this);
                    }
                    homeManager.showCenterDialog(confirmDialog, true, dialogView, true);
                } else {
                    diagnosticManager.showDisconnectDialog(TripActivity.this, homeManager);
                }
            }
        }
    };
    /**
     * Runs after the delete-selected confirmation; any code other than 0 leaves the list and
     * storage untouched.
     */
    private OnStatusListener deleteListener = new OnStatusListener() {
       
        @Override
        public void onStatus(int code) {
            if (code == 0) {
                // Walks backwards so removing index i never shifts a row not yet visited; each
                // removed row is also deleted from storage by its start time.
                for (int i = tripItems.size() - 1; i >= 0; i--) {
                    if (tripItems.get(i).getIsTrue().equals("3")) {
                        TripTool.getOutInstance().deleteByStartTime(tripItems.get(i).getDeleteStartTime());
                        tripItems.remove(i);
                    }
                }
                // Surviving rows return to the normal "1" state as delete mode ends.
                for (int i = 0; i < tripItems.size(); i++) {
                    tripItems.get(i).setIsTrue("1");
                }
                tripAdapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
                deleteMode = false;
                // Shows the empty tip once nothing is left.
                if (tripItems.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    emptyTipView.setVisibility(View.GONE);
                }
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
       
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (deleteMode) {
                // Toggles between "2" and "3"; a row still in state "1" becomes "2" on its first
                // tap, so it takes two taps to mark it for deletion.
                if (tripItems.get(position).getIsTrue().equals("2")) {
                    tripItems.get(position).setIsTrue("3");
                    tripAdapter.notifyDataSetChanged();
                } else {
                    tripItems.get(position).setIsTrue("2");
                    tripAdapter.notifyDataSetChanged();
                }
            } else {
                // position indexes tripItems, which showTripDetail rebuilds in the same order to
                // find the tapped trip.
                showTripDetail(position);
            }
        }
    };
    private View portraitTopTitle;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup happens in initViews; the SDK listener is attached later, in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        initViews();
    }
    // Set up the pages, views, listeners and saved trips
    private void initViews() {
        // Builds everything in a fixed order: page views are inflated before their children are
        // looked up, and every label exists before resetDisplays writes to it near the end.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        whiteModeStyler = ThemeManager.getInstance();
        // Speeds, RPM and counts shown through numberFormat have no decimals.
        numberFormat.setMaximumFractionDigits(0);
        launchMillis = System.currentTimeMillis();
        // Number of earlier visits to this screen; onDestroy stores this value plus one.
        launchCount = ((Integer) PrefsUtils.getPref(this, "userinfo_moduletrip_times", Integer.valueOf(0)));
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        pointContainer = (LinearLayout) findViewById(R.id.dashboards_mian_bootom_ll);
        screenWidth = ((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0)));
        screenHeight = ((Integer) PrefsUtils.getPref(this, "screenHeight", Integer.valueOf(0)));
        // Two dots, one per pager page, with the first selected. Each is 19.44 design units
        // square, scaled by the screen width from prefs.
        for (int i = 0; i < 2; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            if (i == 0) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F),
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F));
            params.leftMargin = 0;
            params.topMargin = (int) (((float) screenHeight) * 0.0F);
            pointContainer.addView(point, params);
            pointContainer.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }
        // The activity listens for page changes to move the selected dot.
        pager = (ViewPager) findViewById(R.id.vp_obd_trip_main);
        pager.addOnPageChangeListener(this);
        pageViews = new ArrayList<>();
        // Each layout is inflated without a parent; the pager adapter attaches the pages it is
        // given.
        pageOneView = View.inflate(this, R.layout.view_trip_one, null);
        pageTwoView = View.inflate(this, R.layout.view_trip_two, null);
        pageThreeView = View.inflate(this, R.layout.view_trip_three, null);
        // Title bar 1
        titleBarOne = (GlobalTitlebar) pageOneView.findViewById(R.id.mainbacktitle2);
        // Both title bars use the same back and menu listeners.
        titleBarOne.setLeftOnClickListener(backClickListener);
        titleBarOne.setRightOnClickListener(moreClickListener);
        // Title bar 2
        titleBarTwo = (GlobalTitlebar) pageTwoView.findViewById(R.id.remainbackpagetwotitle2);
        titleBarTwo.setLeftOnClickListener(backClickListener);
        titleBarTwo.setRightOnClickListener(moreClickListener);
       
        // Only pages one and two are handed to the pager adapter.
        pageViews.add(pageOneView);
        pageViews.add(pageTwoView);
        pagerAdapter = new WelcomeViewAdapter();
        pagerAdapter.setViews(pageViews);
        pager.setAdapter(pagerAdapter);
        // Stop / start button
        stateButton = (RelativeLayout) pageOneView.findViewById(R.id.re_trip_state);
        stateButton.setOnClickListener(stateClickListener);
        landStateButton = (RelativeLayout) pageOneView.findViewById(R.id.re_trip_state_land);
        landStateButton.setOnClickListener(stateClickListener);
        stateIcon = (ImageView) pageOneView.findViewById(R.id.iv_trip_state);
        landStateIcon = (ImageView) pageOneView.findViewById(R.id.iv_trip_state_land);
        startText = (TextView) pageOneView.findViewById(R.id.tv_trip_start);
        landStateText = (TextView) pageOneView.findViewById(R.id.tv_trip_start_land);
        timeText = (TextView) pageOneView.findViewById(R.id.tv_tripviewonetimeb);
        distanceText2 = (TextView) pageOneView.findViewById(R.id.tv_tripviewonedisb);
        // Main gauges
        speedDial = (DialView) pageOneView.findViewById(R.id.trip_Dial1);
        speedDialTwo = (DialView) pageOneView.findViewById(R.id.trip_Dial3);
        rpmDial = (DialView) pageOneView.findViewById(R.id.trip_Dial2);
        landPageOneTime = (TextView) pageOneView.findViewById(R.id.tv_tripviewonetimeb_land);
        landPageOneDistance = (TextView) pageOneView.findViewById(R.id.tv_tripviewonedisb_land);
        // Any grouping commas are stripped, so zero shows as "0".
        rpmDial.setValue("" + (numberFormat.format(0L)).replace(",", ""));
        // Water temp
        waterGauge = (WaterTemperatureViewReal) pageOneView
                .findViewById(R.id.waterview_tripviewone);
        waterText = (TextView) pageOneView.findViewById(R.id.tv_tripone_watervalue);
        landTripOneLayout = (LinearLayout) pageOneView.findViewById(R.id.ll_tripviewone_land);
        portraitTripOneLayout = (RelativeLayout) pageOneView.findViewById(R.id.re_tripone_por);
        portraitTopTitle = pageOneView.findViewById(R.id.re_top_titledis);
        landTopTitleView = pageOneView.findViewById(R.id.re_top_titledis_land);
        // Trip stats page
        startTimeText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_starttime);
        landStartTimeText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_starttime_land);
        distanceText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_diatance);
        landDistanceText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_diatance_land);
        durationText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_durationtime);
        landDurationText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_durationtime_land);
        maxSpeedText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxspeed);
        landMaxSpeedText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxspeed_land);
        maxSpeedUnitText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxspeed_unit);
        landMaxSpeedUnitText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_maxspeed_unit_land);
        averageSpeedText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_averagespeed);
        landAverageSpeedText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_averagespeed_land);
        overSpeedText = (TextView) pageTwoView.findViewById(R.id.tvchangewhitemodenine);
        landOverSpeedText = (TextView) pageTwoView.findViewById(R.id.tvchangewhitemodenine_land);
        brakeCountText = (TextView) pageTwoView.findViewById(R.id.tvchangewhitemodeten);
        landBrakeText = (TextView) pageTwoView.findViewById(R.id.tvchangewhitemodeten_land);
        maxWaterText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxwater);
        landMaxWaterText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxwater_land);
        maxRpmText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxrpm);
        landMaxRpmText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxrpm_land);
        maxRpmUnitText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_maxrpm_unit);
        landMaxRpmUnitText = (TextView) pageTwoView
                .findViewById(R.id.tv_tripviewtwo_maxrpm_unit_land);
        // RPM units are fixed here; speed units depend on the unit setting and are set in
        // onResume.
        maxRpmUnitText.setText("" + getResources()
                .getString(R.string.unit_setting_metric_RPM));
        landMaxRpmUnitText.setText("" + getResources()
                .getString(R.string.unit_setting_metric_RPM));
        minWaterText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_minwater);
        landMinWaterText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_minwater_land);
        travelTimeText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_traveltime);
        landTravelTimeText = (TextView) pageTwoView.findViewById(R.id.tv_tripviewtwo_traveltime_land);
        portraitSpeedDashboard = (TripColorDashboardView) pageTwoView
                .findViewById(R.id.tripviewtwo_progressviewone);
        portraitRpmDashboard = (TripColorDashboardView) pageTwoView
                .findViewById(R.id.tripviewtwo_progressviewtwo);
        portraitSpeedDashboard.setProgress(0);
        portraitRpmDashboard.setProgress(0);
        landSpeedDashboard = (TripColorDashboardView) pageTwoView
                .findViewById(R.id.tripviewtwo_progressviewone_land);
        landRpmDashboard = (TripColorDashboardView) pageTwoView
                .findViewById(R.id.tripviewtwo_progressviewtwo_land);
        landSpeedDashboard.setProgress(0);
        landRpmDashboard.setProgress(0);
        portraitTwoLayout = (LinearLayout) pageTwoView.findViewById(R.id.ll_triptwo_por);
        landTwoLayout = (LinearLayout) pageTwoView.findViewById(R.id.ll_triptwo_land);
        portraitTimeBar = pageTwoView.findViewById(R.id.lin_two_pro_timedis);
        landTimeBar = pageTwoView.findViewById(R.id.lin_two_land_timedis);
        // Page two's start/stop button reuses page one's ids, so it has to be looked up from
        // pageTwoView.
        pageTwoStateButton = (RelativeLayout) pageTwoView.findViewById(R.id.re_trip_state);
        pageTwoStateButton.setOnClickListener(stateClickListener);
        pageTwoStateIcon = (ImageView) pageTwoView.findViewById(R.id.iv_trip_state);
        pageTwoStateText = (TextView) pageTwoView.findViewById(R.id.tv_trip_start);
        // History list
        tripListView = (ListView) pageThreeView.findViewById(R.id.lv_trip_viewthree);
        tripAdapter = new TripViewThreeAdapter(TripActivity.this);
        // Loads the saved trips for the selected vehicle, walking the stored list backwards so the
        // last stored trip comes first; saveTrip repeats this same reload after each insert.
        tripItems = new ArrayList<>();
        if (TripTool.getOutInstance().quarryAll() != null) {
            List<TripL> allTrips = TripTool.getOutInstance().quarryAll();
            // Only trips whose vehicle number equals the selected vehicle id are listed.
            long currentVehicleId = HomeManager.getInstance().getSelectedVehicleId();
            for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
                TripL entity = allTrips.get(i);
                if (entity.getVehicleNum().longValue() == currentVehicleId) {
                    BeanOBDTripViewThree item = new BeanOBDTripViewThree();
                    // Format date/time like "yyyy-MM-dd  HH:mm:ss"
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                    String dateStr = sdf.format(new Date(entity.getStartTime()));
                    // The TripL end-time field holds the trip's elapsed duration, so it is
                    // formatted as elapsed time, not as a date.
                    item.setStartTime(dateStr).setTotaldistance("" + entity.getDistance())
                            .setTitalTime(
                                    "" + TimeUtils
                                            .formatElapsedTime(entity.getEndTime(), TripActivity.this))
                            .setDeleteStartTime(entity.getStartTime()).setIsTrue("1")
                            .setId(entity.getId());
                    tripItems.add(item);
                }
            }
        }
        emptyTipView = (RelativeLayout) pageThreeView.findViewById(R.id.remaintoastview);
        // The tip is shown here only when there are no trips; otherwise its visibility comes from
        // the layout.
        if (tripItems.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        tripAdapter.setItems(tripItems);
        tripListView.setAdapter(tripAdapter);
        tripListView.setOnItemClickListener(itemClickListener);
        bottomBar = (RelativeLayout) pageThreeView.findViewById(R.id.re_diareportitem_bottom);
        leftButton = (RelativeLayout) pageThreeView.findViewById(R.id.re_diareportitem_left);
        rightButton = (RelativeLayout) pageThreeView.findViewById(R.id.re_diareportitem_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        deleteIcon = (ImageView) pageThreeView.findViewById(R.id.ivthreedelete);
        deleteIconTwo = (ImageView) pageThreeView.findViewById(R.id.ivthreedeleteone);
        // Runs after every label is bound, because it writes to all of them.
        resetDisplays();
        // Hours between tired-driving reminders
        promptIntervalHours = UnitSettings.getAlarmTiredDriving(this);
        // Example: an interval of 1.5 hours makes the first notice due 5,400,000 ms (1.5 × 3.6e6)
        // after launch; zero or less turns the notices off for this visit.
        if (promptIntervalHours > 0.0F) {
            nextPromptMillis = (long) (System.currentTimeMillis() + promptIntervalHours * 3.6E06);
        } else {
            promptDisabled = true;
        }
        // Decide initial layout based on orientation
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        // Same visibility switch as onConfigurationChanged: the value 1 shows the portrait
        // containers and title, anything else the landscape ones.
        if (layoutMode == 1) {
            landTripOneLayout.setVisibility(View.GONE);
            portraitTripOneLayout.setVisibility(View.VISIBLE);
            portraitTwoLayout.setVisibility(View.VISIBLE);
            landTwoLayout.setVisibility(View.GONE);
            portraitTimeBar.setVisibility(View.VISIBLE);
            landTimeBar.setVisibility(View.GONE);
            portraitTopTitle.setVisibility(View.VISIBLE);
            landTopTitleView.setVisibility(View.GONE);
        } else {
            landTripOneLayout.setVisibility(View.VISIBLE);
            portraitTripOneLayout.setVisibility(View.GONE);
            portraitTwoLayout.setVisibility(View.GONE);
            landTwoLayout.setVisibility(View.VISIBLE);
            portraitTimeBar.setVisibility(View.GONE);
            landTimeBar.setVisibility(View.VISIBLE);
            portraitTopTitle.setVisibility(View.GONE);
            landTopTitleView.setVisibility(View.VISIBLE);
        }
        // Warns straight away when the connect state is below 2; the screen stays open.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(TripActivity.this, homeManager);
        }
        // Called after the share permission request; button index 0 captures the whole detail
        // scroll view and shares it as an image, and any other index does nothing.
        screenshotListener = new ReportCallback() {
           
            @Override
            public String onReport(int buttonIndex) {
                switch (buttonIndex) {
                    case 0: {
                        if (detailView != null) {
                            final ScrollView scrollView = (ScrollView) detailView.findViewById(R.id.scroll_tripthreedetail_mian);
                            // Measuring with UNSPECIFIED specs makes the scroll view report its
                            // full content height, not just the visible part, so the capture
                            // includes every row.
                            scrollView.measure(View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                                    0, View.MeasureSpec.UNSPECIFIED));
                            final int height = scrollView.getMeasuredHeight();
                            // Posted so the capture runs after layout, when getWidth returns the
                            // real width.
                            scrollView.post(new Runnable() {
                               
                                @Override
                                public void run() {
                                    Bitmap bitmap = null;
                                    // The last argument is 1 in white mode and 0 otherwise.
                                    if (whiteMode) {
                                        bitmap = ScreenUtils.captureScrollViewSize(scrollView,
                                                scrollView.getWidth(), height, 1);
                                    } else {
                                        bitmap = ScreenUtils.captureScrollViewSize(scrollView,
                                                scrollView.getWidth(), height, 0);
                                    }
                                    // Nothing is shared if the capture returned null.
                                    if (bitmap != null) {
                                        DiagnosticManager.getInstance().shareImage(
                                                TripActivity.this, bitmap, "TripShare");
                                    }
                                }
                            });
                        }
                        break;
                    }
                    default:
                        break;
                }
                return null;
            }
        };
        // Created after screenshotListener so that listener can be attached straight away.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(screenshotListener);
    }
    // Highlight the dot of the selected page
    
    @Override
    public void onPageSelected(int selectedPosition) {
        // Rebuilds both dots instead of toggling them, selecting the one whose index equals the
        // new page.
        int currentPageIndex = selectedPosition;
        pointContainer.removeAllViews();
        for (int i = 0; i < 2; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            if (i == currentPageIndex) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F),
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F));
            params.leftMargin = 0;
            params.topMargin = (int) (((float) screenHeight) * 0.0F);
            pointContainer.addView(point, params);
            pointContainer.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }
    }
    
    /**
     * Not used; only the final page selection matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // Resume configuration
    @Override
    protected void onResume() {
        // Registers the response listener again on every resume and re-reads the unit settings, so
        // unit changes made elsewhere show up here.
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseListener);
        // Reset first, so a non-zero AppConfig.mode always means metric speed.
        imperialSpeed = false;
        if (AppConfig.mode == 0) {
            if (UnitSettings.getUnitName(this, 0).equals("km/h")) {
                imperialSpeed = false;
            } else {
                imperialSpeed = true;
            }
        }
        // Only the page-two peak-speed unit labels change here; the average-speed labels get their
        // unit inside updateSpeed.
        if (imperialSpeed) {
            maxSpeedUnitText.setText(""
                    + getResources().getString(R.string.unit_setting_english_Speed));
            landMaxSpeedUnitText.setText(""
                    + getResources().getString(R.string.unit_setting_english_Speed));
        } else {
            maxSpeedUnitText.setText(""
                    + getResources().getString(R.string.unit_setting_metric_Speed));
            landMaxSpeedUnitText.setText(""
                    + getResources().getString(R.string.unit_setting_metric_Speed));
        }
        // Any temperature unit other than ℃ switches the extremes and the detail dialog to
        // Fahrenheit.
        if (UnitSettings.getUnitName(this, 3).equals("℃")) {
            fahrenheitMode = false;
        } else {
            fahrenheitMode = true;
        }
        // The dials' unit text is replaced only for imperial units; otherwise they keep the unit
        // text they already have.
        String speedUnit = UnitSettings.getUnitName(this, 0);
        if (imperialSpeed) {
            speedDial.unitText = speedUnit;
            speedDialTwo.unitText = speedUnit;
        }
    }
    // Orientation changes: adjust portrait/landscape visibility
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only swaps which copy of each layout is visible; trip state and labels need no work
        // because both copies are always written together.
        super.onConfigurationChanged(newConfig);
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        if (layoutMode == 1) {
            landTripOneLayout.setVisibility(View.GONE);
            portraitTripOneLayout.setVisibility(View.VISIBLE);
            portraitTwoLayout.setVisibility(View.VISIBLE);
            landTwoLayout.setVisibility(View.GONE);
            portraitTimeBar.setVisibility(View.VISIBLE);
            landTimeBar.setVisibility(View.GONE);
            portraitTopTitle.setVisibility(View.VISIBLE);
            landTopTitleView.setVisibility(View.GONE);
        } else {
            landTripOneLayout.setVisibility(View.VISIBLE);
            portraitTripOneLayout.setVisibility(View.GONE);
            portraitTwoLayout.setVisibility(View.GONE);
            landTwoLayout.setVisibility(View.VISIBLE);
            portraitTimeBar.setVisibility(View.GONE);
            landTimeBar.setVisibility(View.VISIBLE);
            portraitTopTitle.setVisibility(View.GONE);
            landTopTitleView.setVisibility(View.VISIBLE);
        }
    }
    // Persist the just-completed trip
    private void saveTrip() {
        // Builds a TripL from the running statistics and stores it, then reloads tripItems from
        // storage so the list shows exactly what was saved.
        DecimalFormatMyUseNoDouHao rpmFormat = new DecimalFormatMyUseNoDouHao(
                "0");
        String maxRpmStr = rpmFormat.format(maxRpm);
        TripL trip = new TripL();
        // The id is left null. The end-time field receives the elapsed duration, which
        // showTripDetail adds to the start time. Speeds stay in the 0.28-scaled unit, temperatures
        // in Celsius, and distance is formatted as a whole number.
        trip.setId((Long) null).setStartTime(tripStartMillis)
                .setEndTime(tripDurationMillis)
                .setDistance("" + integerFormat.format(tripDistance))
                .setMaxSpeed("" + maxSpeed)
                .setAverageSpeed("" + averageSpeed)
                .setOverSpeedCount("" + overSpeedCount)
                .setBreakCount("" + brakeCount)
                .setMaxWater("" + maxWaterTemp)
                .setMaxRpm(maxRpmStr)
                .setMinWater("" + minWaterTemp)
                .setLdelTime(idleMillis)
                .setVehicleNum(HomeManager.getInstance().getSelectedVehicleId());
        // Not saved while in demo mode
        if (!((Boolean) PrefsUtils.getPref(this, "sdkDemoMode", false))
                .booleanValue()) {
            // Nothing is stored in demo mode, but the list is still reloaded.
            TripTool.getOutInstance().insertBean(trip);
        }
        // Refilled in place; this is the same list the adapter was given in initViews.
        tripItems.clear();
        if (TripTool.getOutInstance().quarryAll() != null) {
            List<TripL> allTrips = TripTool.getOutInstance().quarryAll();
            long currentVehicleId = HomeManager.getInstance().getSelectedVehicleId();
            for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
                TripL entity = allTrips.get(i);
                if (entity.getVehicleNum().longValue() == currentVehicleId) {
                    BeanOBDTripViewThree item = new BeanOBDTripViewThree();
                    // yyyy-MM-dd  HH:mm:ss
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                    String dateStr = sdf.format(new Date(entity.getStartTime()));
                    item.setStartTime(dateStr).setTotaldistance("" + entity.getDistance())
                            .setTitalTime(
                                    "" + TimeUtils
                                            .formatElapsedTime(entity.getEndTime(), TripActivity.this))
                            .setDeleteStartTime(entity.getStartTime()).setIsTrue("1")
                            .setId(entity.getId());
                    tripItems.add(item);
                }
            }
        }
        // Setting the adapter again, on top of the notify, redraws the list from the top.
        tripAdapter.notifyDataSetChanged();
        tripListView.setAdapter(tripAdapter);
        emptyTipView.setVisibility(View.GONE);
    }
    // Secondary menu
    private void showMoreMenu() {
        // Top-right menu with a performance-report entry and a help entry; the third entry is
        // hidden and only dismisses.
        final CommonDialog menuDialog = new CommonDialog(TripActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_other_two_dialog, null);
        final TextView perfButton = (TextView) dialogView.findViewById(R.id.vehicle_other_one);
        final TextView helpButton = (TextView) dialogView.findViewById(R.id.vehicle_other_two);
        final TextView unitButton = (TextView) dialogView.findViewById(R.id.vehicle_other_three);
        perfButton.setText("" + getResources().getString(R.string.performancereport));
        helpButton.setText("" + getResources().getString(R.string.help));
        unitButton.setText(getResources().getString(R.string.performancereport));
        unitButton.setVisibility(View.GONE);
        perfButton.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                // Opens the host activity with intentKey 5.
                Intent reportIntent = new Intent(TripActivity.this, MainFregmentReplaceActivity.class);
                reportIntent.putExtra("intentKey", 5);
                TripActivity.this.startActivity(reportIntent);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                // Shows help topic 6.
                homeManager.showCodeHelpDialog(6, TripActivity.this);
            }
        });
        unitButton.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        homeManager.showTopRightDialog(menuDialog, true, dialogView, true, this);
    }
    // Item clicked and no selection mode
    private void showTripDetail(int position) {
        // Rebuilds the per-vehicle list in the same newest-first order as tripItems, so position
        // picks the trip the user tapped.
        ArrayList<TripL> sameVersionList = new ArrayList<>();
        List<TripL> all = TripTool.getOutInstance().quarryAll();
        long currentVehicleId = HomeManager.getInstance().getSelectedVehicleId();
        for (int i = TripTool.getOutInstance().quarryAll().size() - 1; i >= 0; i--) {
            TripL entity = all.get(i);
            if (entity.getVehicleNum().longValue() == currentVehicleId) {
                sameVersionList.add(entity);
            }
        }
        // If position is past the end of the list, the empty TripL stays selected.
        TripL selectedTrip = new TripL();
        if (sameVersionList != null) {
            for (int i = 0; i < sameVersionList.size(); i++) {
                if (i == position) {
                    selectedTrip = sameVersionList.get(i);
                }
            }
        }
        // The one-argument constructor replaces the first dialog when the status-bar setting is
        // on.
        detailDialog = new HelpMessageDialog(TripActivity.this, true);
        if (UnitSettings.isStatebarShow(this)) {
            detailDialog = new HelpMessageDialog(TripActivity.this);
        }
        detailView = LayoutInflater.from(this).inflate(R.layout.dialog_trip_threedetail, null);
        detailTitleBar = (GlobalTitlebar) detailView.findViewById(R.id.mianbacktitle2);
        TextView titleText = (TextView) detailView.findViewById(R.id.tvcarname);
        TextView vinText = (TextView) detailView.findViewById(R.id.tvcarvin);
        // The vehicle number from the save record with id 1 is used as a 1-based index into the
        // vehicle list, so 3 picks index 2. If no index matches, the title and VIN keep their
        // layout text.
        Long carNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicle = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll()
                .size(); i++) {
            if (i == carNum.longValue() - 1L) {
                vehicle = VehicleTool.getOutInstance().quellAll()
                        .get(i);
            }
        }
        if (vehicle != null) {
            titleText
                    .setText(getResources().getString(R.string.cainamereport) + vehicle.getName());
            // A null, empty or "unknow" VIN all show the unknown label.
            if (vehicle.getVin() == null) {
                vinText.setText(getResources().getString(R.string.carvinreport)
                        + getResources().getString(R.string.unknow));
            } else {
                if (vehicle.getVin().equals("") || vehicle.getVin().equals("unknow")) {
                    vinText.setText(getResources().getString(R.string.carvinreport)
                            + getResources().getString(R.string.unknow));
                } else {
                    vinText.setText(getResources().getString(R.string.carvinreport)
                            + vehicle.getVin());
                }
            }
        }
        // Two-decimal pattern for distances under a kilometre in the detail view.
        DecimalFormatMyUseNoDouHao valueFormat2Decimal = new DecimalFormatMyUseNoDouHao(
                "0.00");
        TextView startTime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_starttime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        startTime.setText("" + sdf.format(new Date(selectedTrip.getStartTime())));
        TextView endTime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_endtime);
        // End time = start + stored duration: a start of 10:00:00 plus 5,400,000 ms shows
        // 11:30:00.
        endTime.setText(""
                + sdf.format(new Date(selectedTrip.getStartTime() + selectedTrip.getEndTime())));
        TextView totalDuration = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_totaltime);
        totalDuration
                .setText("" + TimeUtils.formatElapsedTime(selectedTrip.getEndTime(), this));
        TextView waitTime = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_ldletime);
        // Shows the idle time saved from idleMillis.
        waitTime.setText("" + TimeUtils.formatElapsedTime(selectedTrip.getLdelTime(), this));
        TextView maxRpm = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxrpm);
        maxRpm.setText(selectedTrip.getMaxRpm() + ""
                + getResources().getString(R.string.unit_setting_metric_RPM));
        TextView maxSpeed = (TextView) detailView
                .findViewById(R.id.tv_tripthreedetail_maxspeed);
        TextView avgSpeed = (TextView) detailView
                .findViewById(R.id.tv_tripthreedetail_averagespeed);
        // This text is overwritten below once the speeds are parsed and converted.
        avgSpeed.setText(selectedTrip.getAverageSpeed() + ""
                + getResources().getString(R.string.unit_setting_metric_speed_ms));
        TextView distanceText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_diatance);
        TextView maxWater = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_maxwater);
        maxWater
                .setText(selectedTrip.getMaxWater() + ""
                        + getResources().getString(R.string.unit_setting_metric_Temperature));
        TextView minWater = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_minwater);
        minWater.setText(selectedTrip.getMinWater() + ""
                + getResources().getString(R.string.unit_setting_metric_Temperature));
        TextView overSpeedCount = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_overspeed);
        double overSpeedValue = 0;
        TextView breakText = (TextView) detailView.findViewById(R.id.tv_tripthreedetail_break);
        double breakPoints = 0;
        // Both values share one try, so a bad speeding count also leaves the braking count at 0.
        try {
            overSpeedValue = Double.parseDouble(selectedTrip.getOverSpeedCount());
            breakPoints = Double.parseDouble(selectedTrip.getBreakCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        overSpeedCount.setText("" + numberFormat.format(overSpeedValue));
        breakText.setText("" + numberFormat.format(breakPoints));
        double maxSpeedValue = 0;
        double avgSpeedValue = 0;
        try {
            // Same rule: if the peak speed fails to parse, the average is skipped too and both
            // stay 0.
            maxSpeedValue = Double.parseDouble(selectedTrip.getMaxSpeed());
            avgSpeedValue = Double.parseDouble(selectedTrip.getAverageSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored speeds go through msToKmh, and for imperial units also through kmhToMphAlt,
        // before being shown without decimals.
        if (imperialSpeed) {
            double maxMph = UnitConverter
                    .kmhToMphAlt(UnitConverter.msToKmh(maxSpeedValue));
            double avgMph = UnitConverter
                    .kmhToMphAlt(UnitConverter.msToKmh(avgSpeedValue));
            maxSpeed.setText(numberFormat.format(maxMph) + ""
                    + getResources().getString(R.string.unit_setting_english_Speed));
            avgSpeed.setText(numberFormat.format(avgMph) + ""
                    + getResources().getString(R.string.unit_setting_english_Speed));
        } else {
            double maxKmh = UnitConverter.msToKmh(maxSpeedValue);
            double avgKmh = UnitConverter.msToKmh(avgSpeedValue);
            maxSpeed.setText(numberFormat.format(maxKmh) + ""
                    + getResources().getString(R.string.unit_setting_metric_Speed));
            avgSpeed.setText(numberFormat.format(avgKmh) + ""
                    + getResources().getString(R.string.unit_setting_metric_Speed));
        }
        double maxWaterValue = 0;
        double minWaterValue = 0;
        try {
            maxWaterValue = Double.parseDouble(selectedTrip.getMaxWater());
            minWaterValue = Double.parseDouble(selectedTrip.getMinWater());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Temperatures are stored in Celsius and converted only for display.
        if (fahrenheitMode) {
            double maxFahrenheit = UnitConverter.celsiusToFahrenheit(maxWaterValue);
            double minFahrenheit = UnitConverter.celsiusToFahrenheit(minWaterValue);
            maxWater.setText(numberFormat.format(maxFahrenheit) + ""
                    + getResources().getString(R.string.unit_setting_english_Temperature));
            minWater.setText(numberFormat.format(minFahrenheit) + ""
                    + getResources().getString(R.string.unit_setting_english_Temperature));
        } else {
            maxWater.setText(numberFormat.format(maxWaterValue) + ""
                    + getResources().getString(R.string.unit_setting_metric_Temperature));
            minWater.setText(numberFormat.format(minWaterValue) + ""
                    + getResources().getString(R.string.unit_setting_metric_Temperature));
        }
        // A distance that does not parse is shown as 0.
        float distanceMeters = 0;
        try {
            distanceMeters = Float.parseFloat(selectedTrip.getDistance());
        } catch (Exception e) {
        }
        // With km units, distances below 1000 show in metres with two decimals; above that in km
        // with one decimal, so 1234 reads "1.2km".
        if (UnitSettings.getUnitName(this, 1).equals("km")) {
            if (distanceMeters < 1000.0F) {
                distanceText.setText(valueFormat2Decimal.format(distanceMeters)
                        + "m");
            } else {
                distanceText.setText(decimalFormat
                        .format(distanceMeters / 1000.0F) + "km");
            }
        } else {
            // Other units go through convertToMetric with the distance in kilometres and the unit
            // name, and the unit name is appended.
            distanceText.setText(decimalFormat
                    .format(UnitSettings.convertToMetric(
                            this,
                            distanceMeters / 1000.0F,
                            UnitSettings.getUnitName(this, 1)))
                    + UnitSettings.getUnitName(this, 1));
        }
        // Share asks for permission first; screenshotListener does the capture.
        detailTitleBar.setRightOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                permissionRequester.requestSharePermission(TripActivity.this);
            }
        });
        // The dialog field is used to dismiss it, so a newer detail dialog replaces the older one
        // as the target.
        detailTitleBar.setLeftOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
        // White mode restyles every label, value and divider of the detail view one by one; a row
        // added to the layout needs its own lines here.
        if (whiteMode) {
            LinearLayout mainLayout = (LinearLayout) detailView.findViewById(R.id.mainback);
            whiteModeStyler.applyLayoutStyle(mainLayout);
            whiteModeStyler.applyTitlebarStyle(detailTitleBar);
            detailTitleBar.setImageLeft(R.drawable.return_ui_whitemode);
            detailTitleBar.setImageRight5(R.drawable.common_share_on_whitemode);
            whiteModeStyler.applyTextStyle(titleText, 1);
            whiteModeStyler.applyTextStyle(vinText, 1);
            TextView tripTimeTitle = (TextView) detailView.findViewById(R.id.tvtimetitle);
            whiteModeStyler.applyTextStyle(tripTimeTitle, 1);
            whiteModeStyler.applyBoldText(tripTimeTitle);
            TextView startTimeLabel = (TextView) detailView.findViewById(R.id.tvwhiteone);
            whiteModeStyler.applyTextStyle(startTimeLabel, 1);
            whiteModeStyler.applyTextStyle(startTime, 1);
            ImageView divider1 = (ImageView) detailView.findViewById(R.id.lineone);
            whiteModeStyler.applyDividerStyle(divider1);
            TextView endTimeLabel = (TextView) detailView.findViewById(R.id.tvwhitetwo);
            whiteModeStyler.applyTextStyle(endTimeLabel, 1);
            whiteModeStyler.applyTextStyle(endTime, 1);
            ImageView divider2 = (ImageView) detailView.findViewById(R.id.ivlinetwo);
            whiteModeStyler.applyDividerStyle(divider2);
            TextView totalTimeLabel = (TextView) detailView.findViewById(R.id.tvwhitethree);
            whiteModeStyler.applyTextStyle(totalTimeLabel, 1);
            whiteModeStyler.applyTextStyle(totalDuration, 1);
            ImageView divider3 = (ImageView) detailView.findViewById(R.id.ivlinethree);
            whiteModeStyler.applyDividerStyle(divider3);
            TextView waitTimeLabel = (TextView) detailView.findViewById(R.id.tvwhitefour);
            whiteModeStyler.applyTextStyle(waitTimeLabel, 1);
            whiteModeStyler.applyTextStyle(waitTime, 1);
            TextView performanceTitle = (TextView) detailView.findViewById(R.id.tvwhitefive);
            whiteModeStyler.applyTextStyle(performanceTitle, 1);
            whiteModeStyler.applyBoldText(performanceTitle);
            TextView rpmLabel = (TextView) detailView.findViewById(R.id.tvwhitesix);
            whiteModeStyler.applyTextStyle(rpmLabel, 1);
            whiteModeStyler.applyTextStyle(maxRpm, 1);
            ImageView divider4 = (ImageView) detailView.findViewById(R.id.ivlinefour);
            whiteModeStyler.applyDividerStyle(divider4);
            TextView maxSpeedLabel = (TextView) detailView.findViewById(R.id.tvwhiteseven);
            whiteModeStyler.applyTextStyle(maxSpeedLabel, 1);
            whiteModeStyler.applyTextStyle(maxSpeed, 1);
            ImageView divider5 = (ImageView) detailView.findViewById(R.id.ivlinefive);
            whiteModeStyler.applyDividerStyle(divider5);
            TextView avgSpeedLabel = (TextView) detailView.findViewById(R.id.tvwhiteeight);
            whiteModeStyler.applyTextStyle(avgSpeedLabel, 1);
            whiteModeStyler.applyTextStyle(avgSpeed, 1);
            TextView safetyTitle = (TextView) detailView.findViewById(R.id.tvwhitenine);
            whiteModeStyler.applyTextStyle(safetyTitle, 1);
            whiteModeStyler.applyBoldText(safetyTitle);
            TextView distanceLabel = (TextView) detailView.findViewById(R.id.tvwhiteten);
            whiteModeStyler.applyTextStyle(distanceLabel, 1);
            whiteModeStyler.applyTextStyle(distanceText, 1);
            TextView other2Label = (TextView) detailView.findViewById(R.id.tvwhitetenone);
            whiteModeStyler.applyTextStyle(other2Label, 1);
            whiteModeStyler.applyBoldText(other2Label);
            TextView maxWaterLabel = (TextView) detailView.findViewById(R.id.tvwhitetentwo);
            whiteModeStyler.applyTextStyle(maxWaterLabel, 1);
            whiteModeStyler.applyTextStyle(maxWater, 1);
            ImageView divider6 = (ImageView) detailView.findViewById(R.id.ivlinesix);
            whiteModeStyler.applyDividerStyle(divider6);
            TextView minWaterLabel = (TextView) detailView.findViewById(R.id.tvwhitetenthree);
            whiteModeStyler.applyTextStyle(minWaterLabel, 1);
            whiteModeStyler.applyTextStyle(minWater, 1);
            TextView speedingTitle = (TextView) detailView.findViewById(R.id.tvwhitetenfour);
            whiteModeStyler.applyTextStyle(speedingTitle, 1);
            whiteModeStyler.applyBoldText(speedingTitle);
            TextView speedingLabel = (TextView) detailView.findViewById(R.id.tvwhitetenfive);
            whiteModeStyler.applyTextStyle(speedingLabel, 1);
            whiteModeStyler.applyTextStyle(overSpeedCount, 1);
            ImageView divider7 = (ImageView) detailView.findViewById(R.id.ivlineseven);
            whiteModeStyler.applyDividerStyle(divider7);
            TextView brakingLabel = (TextView) detailView.findViewById(R.id.tvwhitetensix);
            whiteModeStyler.applyTextStyle(brakingLabel, 1);
            whiteModeStyler.applyTextStyle(breakText, 1);
        }
        // Shown full screen; the share and back buttons in its title bar were wired above.
        homeManager.showFullScreenDialog(detailDialog, true, detailView, false);
    }
   
    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back button: leaves at once while idle and asks for
        // confirmation while recording.
        if (tripStatus == 1) {
            super.onBackPressed();
        } else {
            final CommonDialog confirmDialog = new CommonDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
            Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
            Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
            TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
            messageText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
            cancelButton.setOnClickListener(new View.OnClickListener() {
               
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
               
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            if (whiteMode) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyMainLayout((RelativeLayout) dialogView.findViewById(R.id.mainback));
                themeManager.applyTextStyle(messageText, 1);
                themeManager.applyOkButton(okButton, TripActivity.this);
                themeManager.applyCancelButton(cancelButton, TripActivity.this);
            }
            homeManager.showCenterDialog(confirmDialog, true, dialogView, true);
        }
    }
    // Clear UI back to placeholders
    private void resetDisplays() {
        // Zeroes every running statistic, including tripStartMillis, and writes placeholder text
        // to both layout copies; a caller starting a trip has to set the start time afterwards.
        tripStartMillis = 0;
        tripDurationMillis = 0;
        lastSampleMillis = 0;
        brakeStartMillis = 0;
        tripDistance = 0;
        maxSpeed = 0;
        averageSpeed = 0;
        overSpeedCount = 0;
        brakeCount = 0;
        maxWaterTemp = 0;
        maxRpm = 0;
        minWaterTemp = 0;
        sampleCount = 0;
        lastSpeed = 0;
        overSpeeding = false;
        braking = false;
        idleMillis = 0;
        // The start-time labels show "0s" until a trip start overwrites them.
        startTimeText.setText("0s");
        landStartTimeText.setText("0s");
        // Distance placeholders use the current distance unit name, such as "0km".
        distanceText.setText("0" + UnitSettings.getUnitName(this, 1));
        landDistanceText.setText("0" + UnitSettings.getUnitName(this, 1));
        durationText.setText("0s");
        landDurationText.setText("0s");
        travelTimeText.setText("0");
        landTravelTimeText.setText("0");
        maxSpeedText.setText("0");
        landMaxSpeedText.setText("0");
        averageSpeedText.setText("0");
        landAverageSpeedText.setText("0");
        overSpeedText.setText(getString(R.string.numberofspeeding)+": " + "0");
        landOverSpeedText.setText(getString(R.string.numberofspeeding)+": " + "0");
        brakeCountText.setText(getString(R.string.numberofsuddenbraking)+": " + "0");
        landBrakeText.setText(getString(R.string.numberofsuddenbraking)+": " + "0");
        maxWaterText.setText("0");
        landMaxWaterText.setText("0");
        maxRpmText.setText("0");
        landMaxRpmText.setText("0");
        minWaterText.setText("0");
        landMinWaterText.setText("0");
        speedDial.setValue("0");
        speedDialTwo.setValue("0");
        rpmDial.setValue("0");
        waterGauge.setValue(0.0F);
        waterText.setText("0"
                + UnitSettings.getUnitName(this, 3));
        timeText.setText("0" + "s");
        landPageOneTime.setText(getResources().getString(R.string.time) + "0" + "s");
        distanceText2.setText("0"
                + UnitSettings.getUnitName(this, 1));
        landPageOneDistance.setText(getResources().getString(R.string.distance) + "0"
                + UnitSettings.getUnitName(this, 1));
    }
    // 水温更新
    private void updateWaterTemp(float tempCelsius) {
        // Readings below -10 or above 120 start the feedback flow. The flag is cleared even when
        // AppConfig.enabled is false, and in that case nothing sets it again.
        if (alertArmed && (tempCelsius < -10.0F || tempCelsius > 120.0F)) {
            alertArmed = false;
            if (AppConfig.enabled) {
                uploadFeedback(tempCelsius);
            }
        }
        // 水温太高,告警
        if (tempCelsius > UnitSettings.getAlarmWaterTemperature(this)) {
            // Above the alarm temperature the text takes the alarm colour; otherwise it takes the
            // normal colour, or the theme's text style in white mode.
            waterText.setTextColor(getResources().getColor(R.color.hudoneancel));
        } else {
            if (whiteMode) {
                whiteModeStyler.applyTextStyle(waterText, 1);
            } else {
                waterText.setTextColor(getResources().getColor(R.color.cmTextColor));
            }
        }
        // The alarm notice has hysteresis through waterAlertArmed: with a threshold of 105, a
        // reading of 106 fires once, later readings above 105 stay silent, and one below 105
        // re-arms it. A reading exactly at the threshold changes nothing.
        if (UnitSettings.isEnableAlarm(this)) {
            if (waterAlertArmed && tempCelsius < UnitSettings.getAlarmWaterTemperature(this)) {
                waterAlertArmed = false;
            }
            if (!waterAlertArmed && tempCelsius > UnitSettings.getAlarmWaterTemperature(this)) {
                waterAlertArmed = true;
                // The notice is only built if no other notice is open at that moment.
                TaskExecutor.getInstance().execute(new Runnable() {
                   
                    @Override
                    public void run() {
                        if (promptReady) {
                            promptReady = false;
                            promptDialog = ResourceUrls
                                    .getAlarmEtcNotice(TripActivity.this);
                            promptDialog
                                    .setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                       
                                        @Override
                                        public void onDismiss() {
                                            promptReady = true;
                                        }
                                    });
                        }
                    }
                });
            }
        }
        // While fewer than two speed samples have been counted, both extremes track the latest
        // reading, so the zeros left by resetDisplays never become the minimum.
        if (sampleCount < 2) {
            maxWaterTemp = tempCelsius;
            minWaterTemp = tempCelsius;
        } else {
            if (tempCelsius > maxWaterTemp) {
                maxWaterTemp = tempCelsius;
            }
            if (tempCelsius < minWaterTemp) {
                minWaterTemp = tempCelsius;
            }
        }
        // The extremes stay in Celsius and are converted only for the labels.
        if (fahrenheitMode) {
            maxWaterText.setText(integerFormat.format(UnitConverter.celsiusToFahrenheit(maxWaterTemp))
                    + ""
                    + getResources().getString(
                    R.string.unit_setting_english_Temperature));
            minWaterText.setText(integerFormat.format(UnitConverter
                    .celsiusToFahrenheit(minWaterTemp))
                    + ""
                    + getResources().getString(
                    R.string.unit_setting_english_Temperature));
            landMaxWaterText.setText(integerFormat.format(UnitConverter.celsiusToFahrenheit(maxWaterTemp))
                    + ""
                    + getResources().getString(
                    R.string.unit_setting_english_Temperature));
            landMinWaterText.setText(integerFormat.format(UnitConverter
                    .celsiusToFahrenheit(minWaterTemp))
                    + ""
                    + getResources().getString(
                    R.string.unit_setting_english_Temperature));
        } else {
            maxWaterText.setText(integerFormat.format(maxWaterTemp) + ""
                    + getResources().getString(
                    R.string.unit_setting_metric_Temperature));
            minWaterText.setText(integerFormat.format(minWaterTemp) + ""
                    + getResources().getString(
                    R.string.unit_setting_metric_Temperature));
            landMaxWaterText.setText(integerFormat.format(maxWaterTemp) + ""
                    + getResources().getString(
                    R.string.unit_setting_metric_Temperature));
            landMinWaterText.setText(integerFormat.format(minWaterTemp) + ""
                    + getResources().getString(
                    R.string.unit_setting_metric_Temperature));
        }
        // The gauge always gets the Celsius value; the text goes through convertToMetric with the
        // temperature unit name.
        waterGauge.setValue(tempCelsius);
        waterText.setText(decimalFormat.format(UnitSettings.convertToMetric(
                this, tempCelsius,
                UnitSettings.getUnitName(this, 3)))
                + UnitSettings.getUnitName(this, 3));
    }
    // RPM更新
    private void updateRpm(float rpm) {
        // Above 4000 RPM starts the feedback flow, sharing alertArmed with the coolant check, so
        // only the first out-of-range value of either kind is sent.
        if (alertArmed && rpm > 4000.0F) {
            alertArmed = false;
            if (AppConfig.enabled) {
                uploadFeedback(rpm);
            }
        }
        // Same tracking rule as the coolant extremes: until sampleCount reaches 2, the peak
        // follows each reading.
        if (sampleCount < 2) {
            maxRpm = rpm;
        } else {
            if (rpm > maxRpm) {
                maxRpm = rpm;
            }
        }
        // The bars show the trip peak as a percentage of 6500: a peak of 3250 gives 50.
        portraitRpmDashboard.setProgress((int) (maxRpm * 100.0F / 6500.0F));
        landRpmDashboard.setProgress((int) (maxRpm * 100.0F / 6500.0F));
        maxRpmText.setText(""
                + numberFormat.format(maxRpm));
        landMaxRpmText.setText(""
                + numberFormat.format(maxRpm));
        // The dial shows the current reading, not the peak.
        rpmDial.setValue("" + rpm);
        // Trip time is refreshed only here, so it moves forward as RPM readings arrive and is the
        // value saveTrip stores.
        tripDurationMillis = System.currentTimeMillis() - tripStartMillis;
        // Past one hour (3,600,000 ms) formatDuration takes over; below that the time shows as
        // mm:ss.
        if (tripDurationMillis > 3600000L) {
            timeText.setText(TimeUtils.formatDuration(tripDurationMillis,
                    this));
            landPageOneTime.setText(getResources().getString(R.string.time)
                    + TimeUtils.formatDuration(tripDurationMillis, this));
            durationText.setText(TimeUtils.formatDuration(tripDurationMillis,
                    this));
            landDurationText.setText(TimeUtils.formatDuration(tripDurationMillis,
                    this));
        } else {
            // The duration is formatted as a time, so the zone offset must not be applied
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm:ss");
            // Example: 125,000 ms formats as "02:05".
            minuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeText.setText(minuteFormat.format(tripDurationMillis));
            landPageOneTime.setText(getResources().getString(R.string.time)
                    + minuteFormat.format(tripDurationMillis));
            durationText.setText(minuteFormat.format(tripDurationMillis));
            landDurationText.setText(minuteFormat.format(tripDurationMillis));
        }
        // Page-one distance follows the same unit rule as the page-two labels written in
        // updateSpeed.
        if (UnitSettings.getUnitName(this, 1).equals("km")) {
            if (tripDistance < 1000.0F) {
                distanceText2.setText(integerFormat.format(tripDistance) + "m");
                landPageOneDistance.setText(getResources().getString(R.string.distance)
                        + integerFormat.format(tripDistance) + "m");
            } else {
                distanceText2.setText(decimalFormat.format(tripDistance / 1000.0F)
                        + "km");
                landPageOneDistance.setText(getResources().getString(R.string.distance)
                        + decimalFormat.format(tripDistance / 1000.0F) + "km");
            }
        } else {
            distanceText2.setText(decimalFormat.format(UnitSettings.convertToMetric(this,
                    tripDistance / 1000.0F,
                    UnitSettings.getUnitName(this, 1)))
                    + UnitSettings.getUnitName(this, 1));
            landPageOneDistance.setText(getResources().getString(R.string.distance)
                    + decimalFormat.format(UnitSettings.convertToMetric(this,
                    tripDistance / 1000.0F,
                    UnitSettings.getUnitName(this, 1)))
                    + UnitSettings.getUnitName(this, 1));
        }
    }
    // 车速更新
    private void updateSpeed(float currentSpeed) {
        // Holds the class lock for the whole update, so sample counting, averages and label writes
        // from another caller cannot interleave.
        synchronized (TripActivity.class) {
            // Counted even for unparsed (-100) readings.
            sampleCount += 1;
            // The first sample seeds the average and the peak, and estimates distance as that
            // speed over the whole time since the start.
            if (sampleCount == 1) {
                if (currentSpeed != -100.0F) {
                    // Scales the reading by 0.28 in place. 0.28 is close to 1/3.6, and
                    // showTripDetail feeds the stored value to msToKmh, so the statistics hold
                    // metres per second when readings are km/h.
                    averageSpeed = (currentSpeed *= 0.28F);
                    maxSpeed = averageSpeed;
                    // Progress is the peak as a percentage of 55.54: a peak of 27.77 gives 50.
                    portraitSpeedDashboard.setProgress((int) (maxSpeed * 100.0F / 55.54));
                    landSpeedDashboard.setProgress((int) (maxSpeed * 100.0F / 55.54));
                    lastSpeed = currentSpeed;
                    // Example: a first reading of 50 scales to 14, and 3 s after the start it
                    // gives a distance of 42.
                    float elapsedSeconds = (System.currentTimeMillis() - tripStartMillis) / 1000.0F;
                    tripDistance = averageSpeed * elapsedSeconds;
                    // The alarm limit is scaled by the same 0.28 so both sides use one unit; on
                    // the first sample speeding is counted without checking overSpeeding.
                    if (currentSpeed > UnitSettings.getAlarmMaxSpeed(this) * 0.28F) {
                        overSpeedCount += 1.0F;
                        overSpeeding = true;
                        if (UnitSettings.isEnableAlarm(this)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                               
                                @Override
                                public void run() {
                                    if (promptReady) {
                                        promptReady = false;
                                        promptDialog = ResourceUrls
                                                .getOverspeedNotice(TripActivity.this);
                                        promptDialog
                                                .setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                                   
                                                    @Override
                                                    public void onDismiss() {
                                                        promptReady = true;
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                    // A zero first sample counts all the time since the start as idle.
                    if (currentSpeed == 0.0F) {
                        idleMillis = System.currentTimeMillis() - tripStartMillis;
                    }
                }
            } else {
                if (currentSpeed != -100.0F) {
                    currentSpeed *= 0.28F;
                    // Running mean: an average of 10 over 2 samples plus a new 16 gives (10 × 2 +
                    // 16) / 3 = 12.
                    averageSpeed = (averageSpeed * (sampleCount - 1) + currentSpeed)
                            / sampleCount;
                    // Adds the time since the previous sample times the current speed: 15 over 2 s
                    // adds 30.
                    tripDistance += (System.currentTimeMillis() - lastSampleMillis)
                            / 1000.0F * currentSpeed;
                    if (currentSpeed > maxSpeed) {
                        maxSpeed = currentSpeed;
                        portraitSpeedDashboard.setProgress((int) (maxSpeed * 100.0F / 55.54));
                        landSpeedDashboard.setProgress((int) (maxSpeed * 100.0F / 55.54));
                    }
                    // Speeding is counted only on the rising edge; the dials switch to theme 2,
                    // and back to theme 1 once the speed falls below the limit. A speed exactly at
                    // the limit neither counts nor clears.
                    if (!overSpeeding) {
                        if (currentSpeed > UnitSettings.getAlarmMaxSpeed(this) * 0.28F) {
                            overSpeedCount += 1.0F;
                            overSpeeding = true;
                            speedDial.setTheme(2);
                            speedDialTwo.setTheme(2);
                            if (UnitSettings.isEnableAlarm(this)) {
                                TaskExecutor.getInstance().execute(new Runnable() {
                                   
                                    @Override
                                    public void run() {
                                        if (promptReady) {
                                            promptReady = false;
                                            promptDialog = ResourceUrls
                                                    .getOverspeedNotice(TripActivity.this);
                                            promptDialog
                                                    .setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                                       
                                                        @Override
                                                        public void onDismiss() {
                                                            promptReady = true;
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        }
                    } else if (currentSpeed < UnitSettings.getAlarmMaxSpeed(this) * 0.28F) {
                        speedDial.setTheme(1);
                        speedDialTwo.setTheme(1);
                        overSpeeding = false;
                    }
                    // Hard braking is a rate of change below -2.78 per second. The first such
                    // sample starts the timer; a later sample still below that rate counts one
                    // brake once more than 2000 ms have passed, and any gentler sample cancels the
                    // run. Example: 20 to 16 over 1 s gives -4, which starts the timer.
                    if (!braking) {
                        if ((currentSpeed - lastSpeed)
                                / ((System.currentTimeMillis() - lastSampleMillis) / 1000.0F) < -2.78) {
                            braking = true;
                            brakeStartMillis = System.currentTimeMillis();
                        }
                    } else {
                        if ((currentSpeed - lastSpeed)
                                / ((System.currentTimeMillis() - lastSampleMillis) / 1000.0F) < -2.78) {
                            if (System.currentTimeMillis() - brakeStartMillis > 2000L) {
                                braking = false;
                                brakeCount += 1;
                                brakeStartMillis = 0;
                            }
                        } else {
                            braking = false;
                            brakeStartMillis = 0;
                        }
                    }
                    // A zero speed adds the time since the previous sample to the idle time.
                    if (currentSpeed == 0.0F) {
                        idleMillis = idleMillis + System.currentTimeMillis() - lastSampleMillis;
                    }
                    lastSpeed = currentSpeed;
                }
            }
            // Stamped on every callback, parsed or not, so the next gap is measured from this
            // call.
            lastSampleMillis = System.currentTimeMillis();
            // With km units, distances below 1000 show as whole metres and larger ones as km with
            // one decimal; other units go through convertToMetric with kilometres.
            if (UnitSettings.getUnitName(this, 1).equals("km")) {
                if (tripDistance < 1000.0F) {
                    distanceText.setText(integerFormat.format(tripDistance) + "m");
                    landDistanceText.setText(integerFormat.format(tripDistance) + "m");
                } else {
                    distanceText.setText(decimalFormat.format(tripDistance / 1000.0F)
                            + "km");
                    landDistanceText.setText(decimalFormat.format(tripDistance / 1000.0F)
                            + "km");
                }
            } else {
                distanceText.setText(decimalFormat.format(UnitSettings.convertToMetric(this,
                        tripDistance / 1000.0F,
                        UnitSettings.getUnitName(this, 1)))
                        + UnitSettings.getUnitName(this, 1));
                landDistanceText.setText(decimalFormat.format(UnitSettings.convertToMetric(this,
                        tripDistance / 1000.0F,
                        UnitSettings.getUnitName(this, 1)))
                        + UnitSettings.getUnitName(this, 1));
            }
            // The travel-time labels show the accumulated idle time.
            travelTimeText.setText(TimeUtils.formatDuration(idleMillis, this));
            landTravelTimeText.setText(TimeUtils.formatDuration(idleMillis, this));
            // The scaled values are divided by 0.28 to return to the reading's unit, then
            // converted with kmhToMphAlt for imperial display.
            if (imperialSpeed) {
                maxSpeedText.setText(""
                        + numberFormat.format(UnitConverter
                        .kmhToMphAlt(maxSpeed / 0.28)));
                landMaxSpeedText
                        .setText(""
                                + numberFormat.format(UnitConverter
                                .kmhToMphAlt(maxSpeed / 0.28)));
                averageSpeedText.setText(numberFormat.format(UnitConverter
                        .kmhToMphAlt(averageSpeed / 0.28))
                        + ""
                        + getResources().getString(
                        R.string.unit_setting_english_Speed));
                landAverageSpeedText.setText(numberFormat.format(UnitConverter
                        .kmhToMphAlt(averageSpeed / 0.28))
                        + ""
                        + getResources().getString(
                        R.string.unit_setting_english_Speed));
                speedDial.setValue(""
                        + numberFormat.format(UnitConverter
                        .kmhToMphAlt(currentSpeed / 0.28F)));
                speedDialTwo.setValue(""
                        + numberFormat.format(UnitConverter
                        .kmhToMphAlt(currentSpeed / 0.28F)));
            } else {
                maxSpeedText.setText(""
                        + numberFormat.format(maxSpeed / 0.28));
                landMaxSpeedText.setText(""
                        + numberFormat.format(maxSpeed / 0.28));
                averageSpeedText.setText(numberFormat.format(averageSpeed / 0.28) + ""
                        + getResources().getString(R.string.unit_setting_metric_Speed));
                landAverageSpeedText.setText(numberFormat.format(averageSpeed / 0.28) + ""
                        + getResources().getString(R.string.unit_setting_metric_Speed));
                speedDial.setValue("" + numberFormat.format(currentSpeed / 0.28F));
                speedDialTwo.setValue("" + numberFormat.format(currentSpeed / 0.28F));
            }
            // Speeding and braking counts are rewritten on every callback.
            overSpeedText.setText(getString(R.string.numberofspeeding)+": " + numberFormat.format(overSpeedCount));
            landOverSpeedText.setText(getString(R.string.numberofspeeding)+": " + numberFormat.format(overSpeedCount));
            brakeCountText.setText(getString(R.string.numberofsuddenbraking)+": " + numberFormat.format(brakeCount));
            landBrakeText.setText(getString(R.string.numberofsuddenbraking)+": " + numberFormat.format(brakeCount));
        }
    }
   
    private void showDelayedPrompt() {
        // Returns at once when the interval setting turned the notices off; otherwise the tired
        // notice shows once nextPromptMillis has passed and no other notice is open.
        if (promptDisabled) {
            return;
        }
        if (System.currentTimeMillis() > nextPromptMillis && promptReady) {
            promptReady = false;
            promptDialog = ResourceUrls.getTiredNotice(TripActivity.this);
            // The next time is set when the notice is dismissed, not when it appears, so the time
            // it stays open does not count. With a 2-hour interval: dismissal + 7,200,000 +
            // 1,200,000 ms.
            promptDialog.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
               
                @Override
                public void onDismiss() {
                    promptReady = true;
                    // Next reminder comes one interval plus 20 minutes later
                    nextPromptMillis = (long) (System.currentTimeMillis()
                            + promptIntervalHours * 3.6E06F + 1.2E06F);
                }
            });
        }
    }
   
    @Override
    public void onClick(View v) {
        // Handles the history bottom bar: left deletes the marked rows and right deletes every
        // row, each after a confirmation.
        switch (v.getId()) {
            case R.id.re_diareportitem_left: {
                // Counts the rows in state "3" and passes the total and the selected count along
                // with deleteListener, which deletes on code 0.
                int selectedCount = 0;
                for (int i = tripItems.size() - 1; i >= 0; i--) {
                    if (tripItems.get(i).getIsTrue().equals("3")) {
                        selectedCount++;
                    }
                }
                homeManager.showDeleteConfirmDialog(tripItems.size(), selectedCount, this, deleteListener);
                break;
            }
            case R.id.re_diareportitem_right: {
                // With an empty list only a toast is shown.
                if (tripItems.size() == 0) {
                    ToastUtils.showToast(TripActivity.this, getResources()
                            .getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
                } else {
                    final CommonDialog confirmDialog = new CommonDialog(TripActivity.this);
                    View dialogView = LayoutInflater.from(TripActivity.this).inflate(
                            R.layout.common_toast_dialog, null);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                    Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                    messageText.setText(getResources().getString(
                            R.string.areyousureyouwanttodeletealltherecords));
                    okButton.setOnClickListener(new View.OnClickListener() {
                       
                        @Override
                        public void onClick(View v) {
                            // The try wraps the whole loop, so an exception ends the deletions
                            // with no message; tripItems is cleared afterwards either way.
                            emptyTipView.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < tripItems.size(); i++) {
                                    TripTool.getOutInstance().deleteById(tripItems.get(i).getId());
                                }
                            } catch (Exception e) {
                            }
                            confirmDialog.dismiss();
                            tripItems.clear();
                            tripAdapter.notifyDataSetChanged();
                            bottomBar.setVisibility(View.GONE);
                            deleteMode = false;
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                       
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    if (whiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyMainLayout((RelativeLayout) dialogView.findViewById(R.id.mainback));
                        themeManager.applyTextStyle(messageText, 1);
                        themeManager.applyOkButton(okButton, TripActivity.this);
                        themeManager.applyCancelButton(cancelButton, TripActivity.this);
                    }
                    homeManager.showCenterDialog(confirmDialog, true, dialogView, true);
                }
                break;
            }
            default:
                break;
        }
    }
   
    @Override
    protected void onDestroy() {
        // Sends command 103, the same one the stop confirmation sends, then adds one to the visit
        // count and this visit's seconds to the stored total, ignoring any pref failure.
        super.onDestroy();
        diagnosticManager.sendCommand(103);
        try {
            PrefsUtils.savePref(TripActivity.this, "userinfo_moduletrip_times", launchCount + 1);
            // Example: a 90 s visit with 600 s already stored saves 690.
            PrefsUtils.savePref(TripActivity.this, "userinfo_moduletrip_time",
                    (int) ((System.currentTimeMillis() - launchMillis) / 1000L
                    + ((Integer) PrefsUtils.getPref(TripActivity.this, "userinfo_moduletrip_time", Integer.valueOf(0))).intValue()));
        } catch (Exception e) {
        }
        // Removes the listener that onResume registered.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }
    // Anomaly upload flow
    private void uploadFeedback(final float value) {
        // Runs entirely on TaskExecutor. First it asks the server, with an encrypted JSON payload
        // holding the device id and app version, whether feedback is allowed; only isAllowed equal
        // to 1 continues.
        TaskExecutor.getInstance().execute(new Runnable() {
           
            @Override
            public void run() {
                // Check whether upload allowed (cmd 210)
                String payload = "{\"phoneTag\":\""
                        + HomeManager.getInstance()
                        .getDeviceUuid(TripActivity.this)
                        + "\",\"softwareId\":1,\"softwareName\":\"OBDMate\",\"oemName\":\"OBDMate\",\"softwareVersion\":\""
                        + getVersionName(TripActivity.this)
                        + "\",\"softwareType\":0,\"type\":100}";
                // The JSON is encrypted with APLibrary.encryptV2 and sent as the params query
                // value.
                String encrypted = APLibrary.encryptV2(payload);
                String checkUrl = "http://feedback.example:8080/ocbs/app.do?v=2&cmd=210&params="
                        + encrypted;
                HttpClient.getInstance().get(TripActivity.this, checkUrl, null,
                        BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                           
                            @Override
                            public void onSuccess(BeanMemberAll data) {
                                // Gathers the description with the value appended, serial number,
                                // phone model, OS release, app version, device id, language tag
                                // and app name up front, for the final report.
                                if (data.getIsAllowed() == 1) {
                                    AppLogger.logDebug("允许反馈---");
                                    final String description = "数据异常自动反馈:" + value;
                                    final String sn = homeManager.getSerialNumber();
                                    final String model = Build.MODEL;
                                    final String sysVersion = Build.VERSION.RELEASE;
                                    final String version = getVersionName(TripActivity.this);
                                    final String deviceId = homeManager.getDeviceUuid(TripActivity.this);
                                    Locale locale = Locale.getDefault();
                                    // The language tag has the form language_country, such as
                                    // en_US.
                                    final String lang = locale.getLanguage() + "_" + locale.getCountry();
                                    final String appName = getResources().getString(R.string.appName);
                                    try {
                                        // Zips today's log file, named by TimeUtils.formatDate, to
                                        // a .zip beside it; a zip failure is ignored and the
                                        // upload goes ahead with the same path.
                                        DiagnosticManager.zipFile(
                                                diagnosticManager.getStoragePath()
                                                        + "/OBDCheck/logsrecord/"
                                                        + TimeUtils.formatDate(System.currentTimeMillis()) + ".txt",
                                                diagnosticManager.getStoragePath()
                                                        + "/OBDCheck/logsrecord/"
                                                        + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip");
                                    } catch (Exception e) {
                                    }
                                    String filePath = diagnosticManager.getStoragePath()
                                            + "/OBDCheck/logsrecord/"
                                            + TimeUtils.formatDate(System.currentTimeMillis()) + ".zip";
                                    // Multipart parameters: a file name from the compact
                                    // timestamp, the zip suffix and a nested data map.
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("tag", "feedback");
                                    params.put("fileName", "" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    params.put("fileSuffix", "zip");
                                    HashMap<String, Object> dataMap = new HashMap<>();
                                    dataMap.put("cmd", 203);
                                    dataMap.put("phoneTag", "" + HomeManager.getInstance()
                                            .getDeviceUuid(TripActivity.this));
                                    params.put("data", dataMap);
                                    // Uploads the zip; its success callback files the report and
                                    // each failure callback re-arms the feedback check.
                                    HttpClient
                                            .getInstance()
                                            .upload(TripActivity.this,
                                                    "https://feedback.example:8080/ocbs/upload.do",
                                                    params,
                                                    filePath,
                                                    BeanMemberAll.class,
                                                    new NetCallback<BeanMemberAll>() {
                                                       
                                                        @Override
                                                        public void onSuccess(BeanMemberAll data) {
                                                            try {
                                                                // After a successful upload the local zip is removed
                                                                // and a line is appended to the log.
                                                                diagnosticManager.deleteSingleFile(diagnosticManager
                                                                        .getStoragePath()
                                                                        + "/OBDCheck/logsrecord/"
                                                                        + TimeUtils.formatDate(System.currentTimeMillis())
                                                                        + ".zip");
                                                                AppLogger.logToFile(
                                                                        "上次手动反馈成功后添加的\r\n");
                                                            } catch (Exception e) {
                                                            }
                                                            VehicleL reportCar = null;
                                                            // Upload anomaly report with VIN etc.
                                                            Long carNum = SaveTool
                                                                    .getOutInstance().getById(1L).getVehicleNum();
                                                            // Same 1-based vehicle lookup as showTripDetail; a
                                                            // zero or negative number leaves reportCar null.
                                                            if (carNum.longValue() != 0L && carNum > 0L) {
                                                                reportCar = null;
                                                                for (int i = 0; i < VehicleTool
                                                                        .getOutInstance().quellAll().size(); i++) {
                                                                    if (i == carNum.longValue() - 1L) {
                                                                        reportCar = VehicleTool
                                                                                .getOutInstance()
                                                                                .quellAll().get(i);
                                                                    }
                                                                }
                                                            }
                                                            // With no vehicle the getter throws inside the try,
                                                            // which leaves "unknow" as the VIN.
                                                            String vin = "unknow";
                                                            try {
                                                                vin = reportCar.getVin();
                                                            } catch (Exception e) {
                                                            }
                                                            // The name returned by the upload links the report
                                                            // to the uploaded file.
                                                            String feedbackFileName = data.getName();
                                                            int errorCode = 0;
                                                            // errorCode is 1 unless the
                                                            // statementAuthoritySuccess pref is true.
                                                            if (!((Boolean) PrefsUtils.getPref(
                                                                    TripActivity.this,
                                                                    "statementAuthoritySuccess",
                                                                    false)).booleanValue()) {
                                                                errorCode = 1;
                                                            }
                                                            // Create anomaly report (cmd 201)
                                                            final String url = "https://feedback.example:8080/ocbs/app.do?v=2&cmd=201&params="
                                                                    + APLibrary.encryptV2("{\"content\":\""
                                                                    + description + "\",\"errorCode\":"
                                                                    + errorCode
                                                                    + ",\"ecuType\":0,\"testItem\":10,\"contact\":\"\",\"type\":100,\"sn\":\""
                                                                    + sn
                                                                    + "\",\"hardwareModel\":\"\",\"phoneModel\":\""
                                                                    + model
                                                                    + "\",\"appType\":0,\"systemVersion\":\""
                                                                    + sysVersion + "\",\"appVersion\":\""
                                                                    + version + "\",\"vin\":\""
                                                                    + vin
                                                                    + "\",\"vehicleYear\":0,\"vehicleModel\":\"\",\"feedbackFile\":\""
                                                                    + feedbackFileName
                                                                    + "\",\"owner\":1,\"appId\":\""
                                                                    + deviceId
                                                                    + "\",\"photos\":\"\",\"country\":\"\",\"language\":\""
                                                                    + lang
                                                                    + "\",\"appName\":\""
                                                                    + appName + "\"}");
                                                            // Last step. Success leaves alertArmed cleared for
                                                            // the rest of this screen's life; any failure
                                                            // callback here sets it again, so a later
                                                            // out-of-range reading can retry.
                                                            HttpClient.getInstance().get(
                                                                    TripActivity.this,
                                                                    url,
                                                                    null,
                                                                    BeanMemberAll.class,
                                                                    new NetCallback<BeanMemberAll>() {
                                                                       
                                                                        @Override
                                                                        public void onSuccess(
                                                                                BeanMemberAll data) {
                                                                            AppLogger.logDebug(
                                                                                    "自动反馈成功---");
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onEmpty() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onNoNetwork() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onVerifyCodeError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onMemberExists() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onCheckError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onParamsError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onPasswordNameError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onUserNotExists() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onPasswordError() {
                                                                            alertArmed = true;
                                                                        }
                                                                       
                                                                        @Override
                                                                        public void onAlreadySignedIn() {
                                                                            alertArmed = true;
                                                                        }
                                                                    });
                                                        }
                                                       
                                                        @Override
                                                        public void onError() {
                                                            // Every upload failure re-arms the feedback check.
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onEmpty() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onNoNetwork() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onVerifyCodeError() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onMemberExists() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onCheckError() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onParamsError() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onPasswordNameError() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onUserNotExists() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onPasswordError() {
                                                            alertArmed = true;
                                                        }
                                                       
                                                        @Override
                                                        public void onAlreadySignedIn() {
                                                            alertArmed = true;
                                                        }
                                                    });
                                }
                            }
                           
                            // Failures of the permission check leave alertArmed cleared, so no
                            // later reading retries.
                            @Override
                            public void onError() {
                            }
                           
                            @Override
                            public void onEmpty() {
                            }
                           
                            @Override
                            public void onNoNetwork() {
                            }
                           
                            @Override
                            public void onVerifyCodeError() {
                            }
                           
                            @Override
                            public void onMemberExists() {
                            }
                           
                            @Override
                            public void onCheckError() {
                            }
                           
                            @Override
                            public void onParamsError() {
                            }
                           
                            @Override
                            public void onPasswordNameError() {
                            }
                           
                            @Override
                            public void onUserNotExists() {
                            }
                           
                            @Override
                            public void onPasswordError() {
                            }
                           
                            @Override
                            public void onAlreadySignedIn() {
                            }
                        });
            }
        });
    }
    // App version
    
    public String getVersionName(Context context) {
        // Reads versionName from getPackageInfo.
        return getPackageInfo(context).versionName;
    }
    // Package info
    private PackageInfo getPackageInfo(Context context) {
        // Returns null when the package lookup throws.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
