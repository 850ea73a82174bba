/*
 * Runs a live driving-trip screen for an OBD dongle reached through BluetoothService: a start
 * button tells the bound service which codes to poll, a broadcast receiver turns each returned
 * reading into running totals, and confirming a stop saves those totals as a record in
 * TripManager. Readings arrive as "bluetoothBT---data" broadcasts that carry a pid and a text
 * value. pid 18 drives speed, distance, overspeed and hard-brake counting; pid 17 drives the rpm
 * figures and the page-one clock; pid 6 drives the temperature extremes and overheat alarm. Three
 * pager pages show live gauges, trip statistics and the saved-trip history, and the history list
 * supports marking, deleting and sharing a detail view as an image. The trip fields are shared
 * state that resetTrip zeroes, the start buttons arm and the receiver updates, and tripState
 * decides whether finish and back leave at once or ask first.
 */
package com.telmeno.obdmate.trip;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.OTwoUnitsConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.performance.view.DialView;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DateUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.SoundPlayer;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.TripManager;
import com.telmeno.obdmate.tool.UnitConverter;
import com.telmeno.obdmate.trip.adapter.AdapterPageOBDTripMain;
import com.telmeno.obdmate.trip.adapter.TripListAdapter;
import com.telmeno.obdmate.trip.bean.TripItem;
import com.telmeno.obdmate.trip.view.TripViewTwoProgressHint;
import com.telmeno.obdmate.trip.view.WaterTemperatureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Speeds in these fields are held in m/s (km/h times 0.28), distances in metres and times as epoch
 * or elapsed milliseconds. Every field is private and is changed only by the receivers, click
 * handlers, pool-thread runnables and lifecycle methods of this class.
 */
public class TripActivity extends BaseActivity {
    private ListView tripListView;
    private TripListAdapter tripAdapter;
    private TextView startTimeText;
    private TextView distanceText;
    private TextView durationText;
    private TextView maxSpeedText;
    private TextView averageSpeedText;
    private TextView overspeedCountText;
    private TextView breakCountText;
    private TextView maxWaterText;
    private TextView maxRpmText;
    private TextView minWaterText;
    private TextView travelTimeText;
    private TripViewTwoProgressHint speedProgress;
    private TripViewTwoProgressHint rpmProgress;
    private LinearLayout portraitLayoutTwo;
    private LinearLayout landscapeLayoutTwo;

    private TextView maxWaterLandText;
    private TextView minWaterLandText;
    private TextView overspeedCountLandText;
    private TextView breakCountLandText;

    private ImageView finishButtonThree;
    /**
     * History rows, rebuilt from TripManager records filtered to the vehicle DataStore returns for
     * id 1, in record order. A row's position therefore equals its index in that same filtered
     * list, and the item-click handler relies on this to find the record to show.
     */
    private ArrayList<TripItem> tripItems;
    private ImageView otherButton;
    private RelativeLayout bottomBar;
    private RelativeLayout deleteBar;
    private RelativeLayout deleteAllBar;
    private RelativeLayout emptyView;

    private ViewPager pager;

    /**
     * True while the history list is in mark-for-delete mode. The other button toggles it, and
     * both delete actions clear it.
     */
    private boolean selectionMode;

    /**
     * Wall-clock time this screen was created. onDestroy turns the gap up to its own run into
     * whole seconds added to the stored usage total.
     */
    private long activityStartTime;
    /**
     * Stored number of times this screen has been opened. It is read once in onCreate and written
     * back plus one in onDestroy.
     */
    private int tripCount;

    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, so the start buttons and onDestroy check it first.
     * tripState can reach TRIP_STATE_RESUME only after such a check, so code gated on that state
     * uses it directly.
     */
    private BluetoothService.LocalBinder bluetoothBinder;
    private BroadcastReceiver dataReceiver;
    private BroadcastReceiver commandReceiver;
    /**
     * TRIP_STATE_LAUNCH means no trip is recording and TRIP_STATE_RESUME means one is. After
     * initViews only the start buttons and their stop dialogs change the value, and finish, back
     * and the poll-interval broadcast all branch on it.
     */
    private final static int TRIP_STATE_LAUNCH = 1;
    private final static int TRIP_STATE_RESUME = 2;
    private int tripState = TRIP_STATE_LAUNCH;

    /**
     * Epoch millis when the current trip was started, or zero after resetTrip. The first speed
     * sample measures distance and idle time from here, and every speed sample recomputes
     * durationMillis from it.
     */
    private long startTime;
    /**
     * Elapsed trip time in ms, refreshed only by speed samples. The rpm case reads it to draw the
     * page-one clock, so that clock shows the value from the latest speed sample.
     */
    private long durationMillis;
    /**
     * Time of the previous speed broadcast. It starts each interval used for distance,
     * deceleration and idle time.
     */
    private long lastSampleTime;
    /**
     * Time the current deceleration run began, or zero when no run is open.
     */
    private long brakeStartTime;

    /**
     * Metres travelled, integrated as speed times interval on each speed sample.
     */
    private float distance;
    /**
     * Running mean of speed samples in m/s. Each sample gets equal weight regardless of its time
     * gap, and sampleCount is the divisor.
     */
    private float averageSpeed;
    /**
     * Highest speed sample in m/s. It also drives speedProgress.
     */
    private float maxSpeed;
    /**
     * Number of times speed rose above the limit. It is a float but only ever grows by one, and it
     * is shown through integerFormat.
     */
    private float overspeedCount;
    /**
     * Hard-brake count, raised only by the braking branch of the speed case.
     */
    private int breakCount;
    /**
     * Temperature extremes in the units the readings arrive in. Until two speed samples have
     * arrived, both are reset to each new reading.
     */
    private float maxWater;
    /**
     * Highest rpm reading, with the same two-speed-sample reset rule as the temperature extremes.
     */
    private float maxRpm;
    private float minWater;

    /**
     * Number of speed broadcasts received this trip, unparsable ones included. It separates the
     * first-sample branch from the running-update branch. The rpm and temperature cases also treat
     * any value below 2 as meaning their extremes should restart from each reading.
     */
    private int sampleCount;
    /**
     * Last valid speed in m/s, compared with the new one to compute deceleration.
     */
    private float previousSpeed;
    /**
     * Latch that stays true while speed is above the limit, so one stretch of speeding counts
     * once.
     */
    private boolean overspeeding;
    /**
     * True while a deceleration run is open but has not yet lasted long enough to count.
     */
    private boolean braking;
    /**
     * Milliseconds spent at a speed of exactly zero.
     */
    private long idleTime;

    /**
     * Player for the alarm clip in progress. Each alarm replaces it with a new instance on a pool
     * thread.
     */
    private SoundPlayer soundPlayer;
    /**
     * Cleared by claimAlarm when a clip starts and set again by that clip's finish listener. Pool
     * threads and the player callback both write it, so it is volatile to keep those writes
     * visible across threads.
     */
    private volatile boolean alarmReadyFlag = true;


    private AdapterPageOBDTripMain pagerAdapter;
    private ArrayList<View> pageViews;
    private View pageOne;
    private View pageTwo;
    private View pageThree;

    private RelativeLayout pageOneBack;
    private RelativeLayout pageThreeBack;
    private LinearLayout pageTwoBack;

    private ImageView finishButtonOne;
    private ImageView startButtonOne;
    private ImageView startIconOne;
    private TextView timeTextOne;
    private TextView distanceTextOne;
    private DialView speedDial;
    private DialView rpmDial;
    private DialView landscapeSpeedDial;
    private WaterTemperatureView waterTempView;
    private TextView waterValueText;
    private LinearLayout landscapeLayoutOne;
    private RelativeLayout portraitLayoutOne;
    /**
     * Last orientation seen, taken in onCreate or onConfigurationChanged.
     */
    private int orientation;

    private ImageView finishButtonTwo;
    private ImageView startButtonTwo;
    private ImageView startIconTwo;

    /**
     * Formatter with no fraction digits, used for counts, rpm and speeds. Locale grouping stays
     * on, so the rpm dial strips commas from its output.
     */
    private NumberFormat integerFormat = NumberFormat.getInstance();
    /**
     * Display-unit switches reloaded in onResume. useMph and useFahrenheit choose the units of the
     * live labels and of the detail dialog.
     */
    private boolean useMph = false;
    private boolean fuelUnitFlag = false;
    private boolean useFahrenheit = false;
    private String unitSetting = "";
    private String tempUnitSetting = "";
    /**
     * Formats metres below 1000 and temperatures as whole numbers, e.g. 950.6 becomes 951.
     */
    private DecimalFormat wholeNumberFormat = new DecimalFormat("0");
    /**
     * Formats kilometres once distance reaches 1000 m, e.g. 1234 m gives 1.2.
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    /**
     * Latch for the overheat alarm, working like overspeeding. It is set when the reading goes
     * above the limit and cleared only when the reading drops below it, and it changes only while
     * alarms are enabled.
     */
    private boolean overheatAlarmed = false;


    /**
     * Builds the screen and its connections in order. Views come first, because both receivers
     * write to them; then the service binding, the data and command receivers, and the layout
     * variant for the current orientation. tripCount and activityStartTime are captured here for
     * the usage totals that onDestroy stores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the window is made full screen before the layout is
        // inflated.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trip);
        // From here on, counts and rpm are shown as whole numbers.
        integerFormat.setMaximumFractionDigits(0);

        activityStartTime = System.currentTimeMillis();
        tripCount = (Integer)PreferenceUtil.get(this, "userinfo_moduletrip_times", 0);

        initViews();

        serviceConnection=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The binder is kept for the life of the screen. If the service is bound but not
                // running, a dialog asks the user to connect a device first, and the start buttons
                // refuse for the same reason.
                bluetoothBinder = (BluetoothService.LocalBinder)iBinder;
                if(!bluetoothBinder.isRunning()){

                    final CustomDialog disconnectToastDialog=new CustomDialog(TripActivity.this);
                    final View disconnectToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_disconnect_toast,null);
                    Button disconnectBtn= (Button) disconnectToastView.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout switchLayout= (RelativeLayout) disconnectToastView.findViewById(R.id.backremain);
                    // Only the white style restyles this dialog. The default style and any other
                    // style keep the layout's own look.
                    if (AppConstants.currentStyle != AppConstants.STYLE_DEFAULT){
                        if (AppConstants.currentStyle == AppConstants.STYLE_WHITE){
                            switchLayout.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                            disconnectBtn.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                            disconnectBtn.setTextColor(getResources().getColor(R.color.colorWhite));

                        }
                    }

                    TextView noticeText= (TextView) disconnectToastView.findViewById(R.id.tv_delete_title);
                    noticeText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    disconnectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disconnectToastDialog.dismiss();
                        }
                    });
                    // The dialog is centred and is dismissed by its button or by a touch outside.
                    centerDialog(disconnectToastDialog);
                    disconnectToastDialog.setContentView(disconnectToastView);
                    disconnectToastDialog.setCanceledOnTouchOutside(true);
                    disconnectToastDialog.show();

                }

            }

            // Nothing is cleared here, so bluetoothBinder keeps its last value after the service
            // goes away.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        Intent intent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. onDestroy unbinds
        // with this same connection object.
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);

        // Handles one reading per broadcast. The pid extra picks the case, and the value arrives
        // as text under the "date" key and is parsed to a float. Each case updates both the
        // running trip fields and the labels on pages one and two. The receiver stays registered
        // whether or not a trip is recording, so readings that arrive between trips still change
        // the shown values.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int pid = intent.getIntExtra("pid", 0);
                String dataString = intent.getStringExtra("date");
                // -100 marks a missing or unparsable value. Float.valueOf throws on both null and
                // bad text, the empty catch swallows the error, and the cases test for -100 before
                // folding the value into totals.
                float val = -100;
                try{
                    val = Float.valueOf(dataString);
                }catch (Exception e){

                }
                switch (pid){
                    // Readings under pid 17 feed the rpm maximum and dial. They also redraw the
                    // page-one clock and distance from values the speed case computed.
                    case 17:
                        if (val != -100){
                            // Before the second speed sample, each reading overwrites the maximum,
                            // e.g. readings of 3000 then 900 leave 900. From the second speed
                            // sample on, the maximum only rises.
                            if (sampleCount < 2){
                                maxRpm = val;
                            }else{
                                if (val > maxRpm){
                                    maxRpm = val;
                                }
                            }
                            // The maximum is shown as a truncated percentage of 6500, e.g. 3250
                            // gives 50 and 7000 gives 107.
                            rpmProgress.setProgress((int)(maxRpm * 100 / 6500));
                            maxRpmText.setText(integerFormat.format(maxRpm) + "/min");
                            // integerFormat groups thousands, so 2500 comes out as 2,500; the
                            // comma is removed before the dial gets the text.
                            rpmDial.setValue("" + integerFormat.format(val).replace(",",""));
                        }
                        // Clock from durationMillis. Over an hour it shows HH:MM:SS, e.g.
                        // 3,725,000 ms gives 01:02:05; otherwise it shows MM:SS, e.g. 125,000 ms
                        // gives 02:05.
                        if (durationMillis > 60 * 60 * 1000){
                            timeTextOne.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", durationMillis / 3600000, durationMillis / 60000 % 60, durationMillis / 1000 % 60));

                        }else {
                            timeTextOne.setText(String.format(Locale.getDefault(), "%02d:%02d", durationMillis / 60000 % 60, durationMillis / 1000 % 60));
                        }
                        // Distance is shown in metres below 1000 and in kilometres with one
                        // decimal above, e.g. 950 gives 950m and 1234 gives 1.2km.
                        if(distance<1000){
                            distanceTextOne.setText(wholeNumberFormat.format(distance)+"m");

                        }else {
                            distanceTextOne.setText(oneDecimalFormat.format(distance/1000f)+"km");
                        }


                        break;
                    // Readings under pid 18 are speeds. Everything derived from them is kept in
                    // m/s, and they are converted back only for display.
                    case 18:
                        // The dials first get the raw text here, then are rewritten with the
                        // formatted value near the end of this case.
                        speedDial.setValue("" + val);
                        landscapeSpeedDial.setValue("" + val);
                        // All per-sample trip state below is read and written inside this block,
                        // which holds the lock on the TripActivity class object.
                        synchronized (TripActivity.class){
                            sampleCount++;
                            // From the second broadcast on, each valid speed extends the running
                            // totals. The first broadcast goes to the else branch, which seeds
                            // them.
                            if (sampleCount > 1){
                                if (val != -100){
                                    // km/h to m/s
                                    val = val * 0.28F;
                                    // Running mean over sampleCount samples. With a mean of 10 m/s
                                    // after two samples, a third of 13 m/s gives (10 × 2 + 13) / 3
                                    // = 11.
                                    averageSpeed = (averageSpeed * (sampleCount - 1) + val) / sampleCount;
                                    // Distance grows by the new speed times the seconds since the
                                    // last broadcast, e.g. 14 m/s over 500 ms adds 7 m.
                                    distance += (System.currentTimeMillis() - lastSampleTime) / 1000f * val;
                                    if (val > maxSpeed){
                                        maxSpeed = val;
                                        // Progress as a truncated percentage of 55.54 m/s, e.g.
                                        // 27.77 m/s gives 50.
                                        speedProgress.setProgress((int)(maxSpeed * 100 / 55.54));
                                    }
                                    // Overspeed uses a latch. The limit is converted with 0.28, so
                                    // a limit of 100 gives 28 m/s. Crossing above it counts once
                                    // and sets overspeeding, which clears only when speed falls
                                    // below the limit; a speed exactly at the limit neither counts
                                    // nor clears.
                                    if (overspeeding){
                                        if (val < SettingsHelper.getSpeedLimit(TripActivity.this) * 0.28F){
                                            overspeeding = false;
                                        }
                                    }else{
                                        if (val > SettingsHelper.getSpeedLimit(TripActivity.this) * 0.28F){
                                            overspeedCount++;
                                            overspeeding = true;
                                            // The sound is prepared on a ThreadPool worker and the
                                            // receiver carries on. claimAlarm lets only one clip
                                            // play at a time, so a request made while a clip plays
                                            // is dropped, not queued.
                                            if(SettingsHelper.isAlarmEnabled(TripActivity.this)){
                                                ThreadPool.getInstance().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (claimAlarm()) {
                                                            Locale locale = Locale.getDefault();
                                                            String language = locale.getLanguage();
                                                            String country = locale.getCountry();
                                                            String languageTag = language + "-" + country;
                                                            // The language and country are joined as
                                                            // language-country. A tag containing "zh" picks the
                                                            // Chinese clip, and any other tag picks the English
                                                            // one.
                                                            if (languageTag.contains("zh")) {
                                                                soundPlayer = new SoundPlayer(TripActivity.this, R.raw.overspeedchina);
                                                            } else {

                                                                soundPlayer = new SoundPlayer(TripActivity.this, R.raw.overspeedenglish);
                                                            }
                                                            // Only this callback sets alarmReadyFlag back to
                                                            // true, so the next alarm can play once this clip
                                                            // ends.
                                                            soundPlayer.setOnFinishListener(new SoundPlayer.OnFinishListener() {
                                                                @Override
                                                                public void onFinish() {
                                                                    alarmReadyFlag = true;
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    // a deceleration below -2.78 m/s^2 held for more than 2 s counts as a hard brake
                                    if (braking){
                                        // While a run is open, each sample that still decelerates
                                        // harder than the threshold is checked against
                                        // brakeStartTime. The first such sample more than 2000 ms
                                        // after the run opened counts the brake and closes the
                                        // run, so a long run counts once and a later sample can
                                        // open a new one.
                                        if ((val - previousSpeed) / ((System.currentTimeMillis() - lastSampleTime) / 1000f) < -2.78){
                                            if (System.currentTimeMillis() - brakeStartTime > 2000){
                                                braking = false;
                                                breakCount++;
                                                brakeStartTime = 0;
                                            }
                                        }else{
                                            // Any milder sample, including a steady or rising
                                            // speed, ends the run without counting it.
                                            braking = false;
                                            brakeStartTime = 0;
                                        }
                                    }else{
                                        // Deceleration is the speed change divided by the interval
                                        // in seconds, e.g. 20 m/s then 17 m/s one second later
                                        // gives -3. That is below -2.78, so a run opens at the
                                        // current time.
                                        if ((val - previousSpeed) / ((System.currentTimeMillis() - lastSampleTime) / 1000f) < -2.78){
                                            braking = true;
                                            brakeStartTime = System.currentTimeMillis();
                                        }
                                    }
                                    // A sample of exactly zero adds its whole interval to idle
                                    // time, e.g. 0 m/s arriving 600 ms after the last broadcast
                                    // adds 600 ms.
                                    if (val == 0){
                                        idleTime += (System.currentTimeMillis() - lastSampleTime);
                                    }
                                    // previousSpeed is stored only for valid samples, so an
                                    // unparsable one leaves the previous speed in place.
                                    previousSpeed = val;
                                }
                            }else{
                                // First sample: the mean, the maximum and the previous speed are
                                // all seeded from this one value.
                                if (val != -100){
                                    // e.g. 36 km/h becomes 10.08 m/s.
                                    val = val * 0.28F;
                                    averageSpeed = val;
                                    maxSpeed = val;
                                    speedProgress.setProgress((int)(maxSpeed * 100 / 55.54));
                                    previousSpeed = val;
                                    // With no earlier sample, distance assumes the first speed
                                    // held since the start button was pressed, e.g. 10.08 m/s
                                    // received 5 s in gives 50.4 m.
                                    distance = averageSpeed * ((System.currentTimeMillis() - startTime) / 1000f);
                                    // Same overspeed count and alarm as the later-sample branch.
                                    // There is no falling-below test here because the latch cannot
                                    // be set yet.
                                    if (val > SettingsHelper.getSpeedLimit(TripActivity.this) * 0.28F){
                                        overspeedCount++;
                                        overspeeding = true;
                                        if(SettingsHelper.isAlarmEnabled(TripActivity.this)){
                                            ThreadPool.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (claimAlarm()) {
                                                        Locale locale = Locale.getDefault();
                                                        String language = locale.getLanguage();
                                                        String country = locale.getCountry();
                                                        String languageTag = language + "-" + country;
                                                        if (languageTag.contains("zh")) {

                                                            soundPlayer = new SoundPlayer(TripActivity.this, R.raw.overspeedchina);
                                                        } else {

                                                            soundPlayer = new SoundPlayer(TripActivity.this, R.raw.overspeedenglish);
                                                        }
                                                        soundPlayer.setOnFinishListener(new SoundPlayer.OnFinishListener() {
                                                            @Override
                                                            public void onFinish() {
                                                                alarmReadyFlag = true;
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    if (val == 0){
                                        // Assigned rather than added, so a stopped first sample
                                        // makes the whole time since start idle.
                                        idleTime = System.currentTimeMillis() - startTime;
                                    }
                                }
                            }

                            // Updated on every speed broadcast, unparsable ones included, so the
                            // next interval is measured from this broadcast.
                            lastSampleTime = System.currentTimeMillis();
                            // During a trip durationMillis is set only here, so the page-one clock
                            // drawn by the rpm case shows the value from the latest speed
                            // broadcast.
                            durationMillis = System.currentTimeMillis() - startTime;
                            // Same metre or kilometre rule as the page-one distance, here applied
                            // to the page-two label.
                            if(distance<1000){
                                distanceText.setText(wholeNumberFormat.format(distance)+"m");

                            }else {
                                distanceText.setText(oneDecimalFormat.format(distance/1000f)+"km");
                            }

                            // Both labels show time since start. durationText uses durationMillis,
                            // and travelTimeText computes the same span again.
                            durationText.setText(DateUtil.formatTime(durationMillis));
                            travelTimeText.setText(DateUtil.formatTime(System.currentTimeMillis() - startTime));
                            // Stored m/s values are divided by 0.28 to get km/h back, e.g. 28 m/s
                            // shows as 100 km/h. In mph mode UnitConverter.toMph then converts
                            // that km/h value. The dials are rewritten here with the converted
                            // value, replacing the raw text set at the top of this case.
                            if(useMph){
                                maxSpeedText.setText(integerFormat.format(UnitConverter.toMph(maxSpeed / 0.28))+"mph");
                                averageSpeedText.setText(integerFormat.format(UnitConverter.toMph(averageSpeed / 0.28))+"mph");
                                speedDial.setValue("" + integerFormat.format(UnitConverter.toMph(val / 0.28F)));
                                landscapeSpeedDial.setValue("" + integerFormat.format(UnitConverter.toMph(val / 0.28F)));

                            }else {
                                maxSpeedText.setText(integerFormat.format(maxSpeed / 0.28) + "km/h");
                                averageSpeedText.setText(integerFormat.format(averageSpeed / 0.28) + "");
                                speedDial.setValue("" + integerFormat.format(val / 0.28F));
                                landscapeSpeedDial.setValue("" + integerFormat.format(val / 0.28F));
                            }

                            // Count labels exist in both the portrait and landscape layouts of
                            // page two, so both copies are updated.
                            overspeedCountText.setText(integerFormat.format(overspeedCount));
                            overspeedCountLandText.setText(integerFormat.format(overspeedCount));
                            breakCountText.setText(integerFormat.format(breakCount));
                            breakCountLandText.setText(integerFormat.format(breakCount));

                        }
                        break;
                    case 6:
                        // Readings under pid 6 are temperatures. An unparsable reading is ignored
                        // entirely and changes neither the alarm latch nor the extremes.
                        if (val == -100){
                            break;
                        }
                        // Overheat latch. It clears when the reading falls below the limit; once
                        // clear, a reading above the limit sets it and requests the alarm clip
                        // through claimAlarm, as the overspeed case does. With alarms disabled the
                        // latch is left untouched.
                        if(SettingsHelper.isAlarmEnabled(TripActivity.this)){
                            if(overheatAlarmed){
                                if(val < SettingsHelper.getOverheatLimit(TripActivity.this)){
                                    overheatAlarmed = false;
                                }
                            }
                            if(!overheatAlarmed){
                                if(val > SettingsHelper.getOverheatLimit(TripActivity.this)){
                                    overheatAlarmed = true;
                                    ThreadPool.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (claimAlarm()) {
                                                Locale locale = Locale.getDefault();
                                                String language = locale.getLanguage();
                                                String country = locale.getCountry();
                                                String languageTag = language + "-" + country;
                                                if (languageTag.contains("zh")) {

                                                    soundPlayer = new SoundPlayer(TripActivity.this, R.raw.alarm_etc_zh);
                                                } else {

                                                    soundPlayer = new SoundPlayer(TripActivity.this, R.raw.alarm_etc_en);
                                                }
                                                soundPlayer.setOnFinishListener(new SoundPlayer.OnFinishListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        alarmReadyFlag = true;
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        // Extremes follow each reading until the second speed sample, then only
                        // widen, e.g. readings of 80, 95 and 88 received after that point leave a
                        // maximum of 95 and a minimum of 80.
                        if (sampleCount < 2){
                            maxWater = val;
                            minWater = val;
                        }else{
                            if (val > maxWater){
                                maxWater = val;
                            }
                            if (val < minWater){
                                minWater =val;
                            }
                        }

                        // Page-two extremes follow the temperature unit setting. The fields keep
                        // the received units and are converted only for display.
                        if(useFahrenheit){

                            maxWaterText.setText(wholeNumberFormat.format(UnitConverter.celsiusToFahrenheit(maxWater))+"F");
                            minWaterText.setText(wholeNumberFormat.format(UnitConverter.celsiusToFahrenheit(minWater))+"F");
                            maxWaterLandText.setText(wholeNumberFormat.format(UnitConverter.celsiusToFahrenheit(maxWater))+"F");
                            minWaterLandText.setText(wholeNumberFormat.format(UnitConverter.celsiusToFahrenheit(minWater))+"F");

                        }else {
                            maxWaterText.setText(wholeNumberFormat.format(maxWater)+"℃");
                            minWaterText.setText(wholeNumberFormat.format(minWater)+"℃");
                            maxWaterLandText.setText(wholeNumberFormat.format(maxWater)+"℃");
                            minWaterLandText.setText(wholeNumberFormat.format(minWater)+"℃");

                        }

                        // The page-one gauge and its label take the raw reading, and the label
                        // always shows ℃.
                        waterTempView.setValue(val);
                        waterValueText.setText(val+"℃");
                        break;
                }
            }
        };
        IntentFilter filter=new IntentFilter();

        filter.addAction("bluetoothBT---data");

        // Registered for the lifetime of the activity; onDestroy unregisters it.
        registerReceiver(dataReceiver, filter);

        // Shows the portrait or landscape variant of pages one and two. onConfigurationChanged
        // applies the same rule to later orientation changes.
        orientation=getResources().getConfiguration().orientation;
        if (orientation==Configuration.ORIENTATION_PORTRAIT){
            landscapeLayoutOne.setVisibility(View.GONE);
            portraitLayoutOne.setVisibility(View.VISIBLE);

            portraitLayoutTwo.setVisibility(View.VISIBLE);
            landscapeLayoutTwo.setVisibility(View.GONE);
        }else {
            landscapeLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutOne.setVisibility(View.GONE);

            portraitLayoutTwo.setVisibility(View.GONE);
            landscapeLayoutTwo.setVisibility(View.VISIBLE);
        }
        // Command broadcasts: type 35 received while a trip is recording sets the service poll
        // interval back to 6, the value the start buttons use. Any other type, or type 35 with no
        // trip running, is ignored.
        commandReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type= intent.getIntExtra("type", -1);
                switch (type){
                    case 35:

                        if(tripState==TRIP_STATE_RESUME){
                            Logger.getInstance().log("发送");
                            bluetoothBinder.setPollInterval(6);
                        }


                        break;

                }

            }
        };
        IntentFilter commandfilter=new IntentFilter();

        commandfilter.addAction(AppConstants.COMMAND_ADUIU_BROADCAST);

        registerReceiver(commandReceiver, commandfilter);


    }

    /**
     * Repeats the orientation rule from onCreate without rebuilding views, so trip fields and
     * labels survive an orientation change whenever this callback handles it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation=getResources().getConfiguration().orientation;
        if (orientation==Configuration.ORIENTATION_PORTRAIT){
            landscapeLayoutOne.setVisibility(View.GONE);
            portraitLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutTwo.setVisibility(View.VISIBLE);
            landscapeLayoutTwo.setVisibility(View.GONE);
        }else {
            landscapeLayoutOne.setVisibility(View.VISIBLE);
            portraitLayoutOne.setVisibility(View.GONE);
            portraitLayoutTwo.setVisibility(View.GONE);
            landscapeLayoutTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the unit settings each time the screen comes to the front, so changes made in
     * settings apply to the next labels drawn. In mph mode the speed dials' bottom text is set to
     * the stored speed-unit string; otherwise the dials keep whatever text they already had.
     */
    @Override
    protected void onResume() {
        super.onResume();
        useMph = SettingsHelper.getBooleanSetting(this, 0);
        fuelUnitFlag = SettingsHelper.getBooleanSetting(this, 1);
        useFahrenheit = SettingsHelper.getBooleanSetting(this, 3);
        String speedUnit = SettingsHelper.getStringSetting(this, 0);
        unitSetting = SettingsHelper.getStringSetting(this, 1);
        tempUnitSetting = SettingsHelper.getStringSetting(this, 3);
        if(useMph){
            speedDial.bottomText = speedUnit;
            landscapeSpeedDial.bottomText = speedUnit;
        }
    }

    /**
     * Tears down in a fixed order: polling is stopped on the service while it is still bound, then
     * both receivers and the binding are released, then usage totals are stored. The usage step
     * increments the open count and adds whole seconds spent on screen, e.g. 90,400 ms adds 90.
     * Any exception while storing is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bluetoothBinder != null) {
            // Interval 0 is the same value the stop dialogs use, and waitingReply true reverses
            // the false that starting a trip sets.
            bluetoothBinder.setPollInterval(0);
            bluetoothBinder.setWaitingReply(true);
        }

        unregisterReceiver(dataReceiver);
        unbindService(serviceConnection);
        unregisterReceiver(commandReceiver);

        try{
            PreferenceUtil.put(this, "userinfo_moduletrip_times", tripCount + 1);
            long interval = (System.currentTimeMillis() - activityStartTime) / 1000;
            int totalTime = (Integer) PreferenceUtil.get(this, "userinfo_moduletrip_time", 0);
            PreferenceUtil.put(this, "userinfo_moduletrip_time", (int)(totalTime + interval));
        }catch (Exception e){

        }

    }

    /**
     * Zeroes every trip total, latch and timestamp, and writes zero text to the page-one and
     * page-two labels and gauges. It leaves tripState, the progress bars, alarmReadyFlag and
     * overheatAlarmed alone; the start buttons clear the progress bars themselves. It runs once at
     * the end of initViews and in each start button before startTime is set, so startTime stays
     * zero until a trip begins.
     */
    private void resetTrip(){
        startTime = 0;
        durationMillis = 0;
        lastSampleTime = 0;
        brakeStartTime = 0;
        distance = 0;
        averageSpeed = 0;
        maxSpeed = 0;
        overspeedCount = 0;
        breakCount = 0;
        maxWater = 0;
        maxRpm = 0;
        minWater = 0;
        sampleCount = 0;
        previousSpeed = 0;
        overspeeding = false;
        braking = false;
        idleTime = 0;

        startTimeText.setText("0s");
        distanceText.setText("0m");
        durationText.setText("0s");
        travelTimeText.setText("0");

        maxSpeedText.setText("0");
        averageSpeedText.setText("0");

        overspeedCountText.setText("0");
        overspeedCountLandText.setText("0");
        breakCountText.setText("0");
        breakCountLandText.setText("0");


        maxWaterText.setText("0");
        maxWaterLandText.setText("0");

        maxRpmText.setText("0");

        minWaterText.setText("0");

        minWaterLandText.setText("0");

        speedDial.setValue("0");
        landscapeSpeedDial.setValue("0");

        rpmDial.setValue("0");

        waterTempView.setValue(0);
        waterValueText.setText("0℃");

        timeTextOne.setText("0s");
        distanceTextOne.setText("0m");
    }




    /**
     * Builds three pager pages. Page one holds the live dials, time and distance with start and
     * finish buttons; page two holds the trip statistics with its own start and finish buttons;
     * page three holds the saved-trip list with detail, share and delete actions. Every view field
     * is looked up here because the receivers and resetTrip, called at the end, write to these
     * views. The two start buttons share tripState, so either one starts or stops the same trip.
     */
    private void initViews(){
        pager = (ViewPager) findViewById(R.id.vp_obd_trip_main);
        pageViews = new ArrayList<View>();
        pageOne = View.inflate(this, R.layout.view_trip_one, null);
        pageTwo = View.inflate(this, R.layout.view_trip_two, null);
        pageThree = View.inflate(this, R.layout.view_trip_three, null);

        pageOneBack=(RelativeLayout) pageOne.findViewById(R.id.mainoneback);
        pageTwoBack=(LinearLayout) pageTwo.findViewById(R.id.maintwoback);
        pageThreeBack=(RelativeLayout) pageThree.findViewById(R.id.mainthreeback);
        // Any non-default style gives all three pages the same background colour.
        if(AppConstants.currentStyle!=AppConstants.STYLE_DEFAULT){

            pageOneBack.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            pageTwoBack.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            pageThreeBack.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));



        }

        // The order of pageViews is the order in which the pager shows the pages.
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        pagerAdapter = new AdapterPageOBDTripMain(pageViews);
        pager.setAdapter(pagerAdapter);

        landscapeLayoutOne= (LinearLayout) pageOne.findViewById(R.id.ll_tripviewone_land);
        portraitLayoutOne= (RelativeLayout) pageOne.findViewById(R.id.re_tripone_por);


        finishButtonOne= (ImageView) pageOne.findViewById(R.id.iv_tripviewone_finish);
        finishButtonOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no trip running the screen closes at once. During a trip the user must
                // confirm, and confirming closes the screen without saving the trip.
                if(tripState==TRIP_STATE_LAUNCH){
                    finish();
                }else {

                    final CustomDialog finishToastDialog=new CustomDialog(TripActivity.this);
                    final View finishToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                    Button sureBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_ok);
                    Button cancelBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_cancel);
                    TextView noticeText= (TextView) finishToastView.findViewById(R.id.tv_delete_title);
                    noticeText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                            finish();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                        }
                    });
                    centerDialog(finishToastDialog);
                    finishToastDialog.setContentView(finishToastView);
                    finishToastDialog.setCanceledOnTouchOutside(true);
                    finishToastDialog.show();


                }

            }
        });
        startIconOne= (ImageView) pageOne.findViewById(R.id.iv_tripviewone_startshow);
        startButtonOne= (ImageView) pageOne.findViewById(R.id.iv_tripviewone_start);
        tripState = TRIP_STATE_LAUNCH;
        // Toggles the trip. In TRIP_STATE_LAUNCH it starts a trip if the service is bound and
        // running; otherwise it asks whether to stop and save the current trip.
        startButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tripState==TRIP_STATE_LAUNCH){
                    // A null binder means the service has not connected yet, and a bound but idle
                    // service means no device is connected; neither case starts a trip.
                    if(bluetoothBinder!=null){
                        if(bluetoothBinder.isRunning()){
                            // resetTrip has to run before startTime is set, because it zeroes
                            // startTime.
                            resetTrip();
                            startTime=System.currentTimeMillis();
                            String startTimeString;
                            // HH:mm:ss from SimpleDateFormat in the default locale and time zone.
                            startTimeString=new SimpleDateFormat( "HH:mm:ss").format(new Date(startTime));
                            startTimeText.setText(""+startTimeString);
                            startIconOne.setImageResource(R.mipmap.diagnoicreportstopred);
                            startIconTwo.setImageResource(R.mipmap.diagnoicreportstopred);
                            tripState = TRIP_STATE_RESUME;
                            // Asks the service to poll the three pids this screen handles, 18, 17
                            // and 6 in that order, with poll interval 6 and waitingReply false.
                            ArrayList<Integer> codes = new ArrayList<>();
                            codes.add(18);
                            codes.add(17);
                            codes.add(6);
                            bluetoothBinder.setCodeList(codes);
                            bluetoothBinder.setPollInterval(6);
                            bluetoothBinder.setWaitingReply(false);
                            // resetTrip leaves the progress bars as they were, so they are cleared
                            // here.
                            speedProgress.setProgress(0);
                            rpmProgress.setProgress(0);
                        }else {
                            ToastUtil.show(TripActivity.this, "Please Connect Device", Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(TripActivity.this, "Please Wait or Restart app", Toast.LENGTH_SHORT);
                    }




                }else{
                    if(bluetoothBinder!=null){
                        if(tripState==TRIP_STATE_RESUME){
                            final CustomDialog stopToastDialog=new CustomDialog(TripActivity.this);
                            final View stopToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                            Button sureBtn= (Button) stopToastView.findViewById(R.id.btn_display_remove_ok);
                            Button cancelBtn= (Button) stopToastView.findViewById(R.id.btn_display_remove_cancel);
                            TextView noticeText= (TextView) stopToastView.findViewById(R.id.tv_delete_title);
                            noticeText.setText(getResources().getString(R.string.stopthistrip));
                            sureBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // Confirming switches the icons and the state back to
                                    // TRIP_STATE_LAUNCH and stops polling before the totals are
                                    // saved. The trip fields are not reset here; resetTrip runs on
                                    // the next start.
                                    startIconOne.setImageResource(R.mipmap.diagnoicreportstart);
                                    startIconTwo.setImageResource(R.mipmap.diagnoicreportstart);
                                    tripState = TRIP_STATE_LAUNCH;
                                    bluetoothBinder.setPollInterval(0);


                                    // maxRpm is saved rounded to a whole number, e.g. 3456.7 is
                                    // stored as 3457.
                                    DecimalFormat df = new DecimalFormat("0");
                                    String maxRpmS = df.format(maxRpm);
                                    OTwoUnitsConverter tripRecord = new OTwoUnitsConverter();
                                    // The saved record keeps speeds in m/s as plain float text and
                                    // distance as whole metres. Its start time also becomes the
                                    // list row's id, and its owner is the vehicle DataStore
                                    // returns for id 1.
                                    tripRecord.setId(null)
                                            .setStartTime(startTime)
                                            .setDurationMillis(durationMillis)
                                            .setDistance("" + wholeNumberFormat.format(distance))
                                            .setMaxSpeed("" + maxSpeed)
                                            .setAverageSpeed("" + averageSpeed)
                                            .setOverspeedCount("" + overspeedCount)
                                            .setBreakCount("" + breakCount)
                                            .setMaxWater("" + maxWater)
                                            .setMaxRpm(maxRpmS)
                                            .setMinWater("" + minWater)
                                            .setIdleTime(idleTime)
                                            .setOwnerId(DataStore.getInstance().getVehicle(1l).getId());
                                    // The record goes to TripManager first, so the rebuilt list
                                    // below includes it.
                                    TripManager.getInstance().addRecord(tripRecord);

                                    // The list is rebuilt from TripManager after the add, with the
                                    // same owner filter and order as initViews, so row positions
                                    // keep matching the filtered record list.
                                    tripItems.clear();

                                    if(TripManager.getInstance().getRecords()!=null){
                                        for(OTwoUnitsConverter record : TripManager.getInstance().getRecords()){
                                            if(record.getOwnerId()== DataStore.getInstance().getVehicle(1l).getId()){
                                                TripItem item = new TripItem();
                                                // The date is shown as yyyy-MM-dd HH:mm:ss with two
                                                // spaces. The row id is the record start time, which
                                                // the delete action passes to removeRecord, and
                                                // state "1" is the state rows return to when
                                                // selection mode ends.
                                                item.setDate(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(record.getStartTime())))
                                                        .setDistance(""+  record.getDistance())
                                                        .setDuration(""+ DateUtil.formatDuration(record.getDuration()))
                                                        .setId(record.getStartTime())
                                                        .setState("1");
                                                tripItems.add(item);
                                            }
                                        }

                                    }
                                    // After a save the adapter is refreshed and the empty view is
                                    // hidden.
                                    tripAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);


                                    stopToastDialog.dismiss();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    stopToastDialog.dismiss();

                                }
                            });
                            centerDialog(stopToastDialog);
                            stopToastDialog.setContentView(stopToastView);
                            stopToastDialog.setCanceledOnTouchOutside(true);
                            stopToastDialog.show();


                        }
                    }else {
                        ToastUtil.show(TripActivity.this, "Please Wait or Restart app", Toast.LENGTH_SHORT);
                    }




                }

            }
        });
        // Page-one views written by the rpm, speed and temperature cases.
        timeTextOne=(TextView) pageOne.findViewById(R.id.tv_tripviewonetimeb);
        distanceTextOne=(TextView)pageOne.findViewById(R.id.tv_tripviewonedisb);
        speedDial=(DialView)pageOne.findViewById(R.id.trip_Dial1);
        landscapeSpeedDial=(DialView)pageOne.findViewById(R.id.trip_Dial3);
        rpmDial=(DialView)pageOne.findViewById(R.id.trip_Dial2);

        // The rpm dial starts at 0, formatted the same way the rpm case formats readings.
        rpmDial.setValue(""+integerFormat.format(0l).replace(",",""));
        waterTempView=(WaterTemperatureView)pageOne.findViewById(R.id.waterview_tripviewone);
        waterValueText=(TextView)pageOne.findViewById(R.id.tv_tripone_watervalue);


        // Page-two statistic labels, written by resetTrip and by the speed, rpm and temperature
        // cases.
        startTimeText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_starttime);
        distanceText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_diatance);
        durationText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_durationtime);
        maxSpeedText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxspeed);
        averageSpeedText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_averagespeed);
        overspeedCountText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed);
        overspeedCountLandText= (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_overspeed_land);
        breakCountText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount);
        breakCountLandText= (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_breakcount_land);
        maxWaterText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxwater);
        maxWaterLandText= (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxwater_land);
        maxRpmText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_maxrpm);
        minWaterText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_minwater);
        minWaterLandText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_minwater_land);
        travelTimeText = (TextView) pageTwo.findViewById(R.id.tv_tripviewtwo_traveltime);

        speedProgress = (TripViewTwoProgressHint) pageTwo.findViewById(R.id.tripviewtwo_progressviewone);
        rpmProgress = (TripViewTwoProgressHint) pageTwo.findViewById(R.id.tripviewtwo_progressviewtwo);
        speedProgress.setProgress(0);
        rpmProgress.setProgress(0);
        // Portrait and landscape containers of page two, switched by the orientation rule.
        portraitLayoutTwo=(LinearLayout)pageTwo.findViewById(R.id.ll_triptwo_por);
        landscapeLayoutTwo=(LinearLayout)pageTwo.findViewById(R.id.ll_triptwo_land);



        startIconTwo= (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_startshow);
        startButtonTwo= (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_start);
        // Same start and stop behaviour as page one's start button, sharing all trip state with
        // it.
        startButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(tripState==TRIP_STATE_LAUNCH){
                    if(bluetoothBinder!=null){
                        if(bluetoothBinder.isRunning()){
                            resetTrip();

                            startTime=System.currentTimeMillis();
                            String startTimeString;
                            startTimeString=new SimpleDateFormat( "HH:mm:ss").format(new Date(startTime));
                            startTimeText.setText(""+startTimeString);
                            startIconOne.setImageResource(R.mipmap.diagnoicreportstopred);
                            startIconTwo.setImageResource(R.mipmap.diagnoicreportstopred);
                            tripState = TRIP_STATE_RESUME;
                            ArrayList<Integer> codes = new ArrayList<>();
                            codes.add(18);
                            codes.add(17);
                            codes.add(6);
                            bluetoothBinder.setCodeList(codes);
                            bluetoothBinder.setPollInterval(6);
                            bluetoothBinder.setWaitingReply(false);
                            speedProgress.setProgress(0);
                            rpmProgress.setProgress(0);
                        }else {
                            ToastUtil.show(TripActivity.this, "Please Connect Device", Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil.show(TripActivity.this, "Please Wait or Restart app", Toast.LENGTH_SHORT);
                    }


                }else{
                    if(bluetoothBinder!=null){
                        if(tripState==TRIP_STATE_RESUME){
                            final CustomDialog stopToastDialog=new CustomDialog(TripActivity.this);
                            final View stopToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                            Button sureBtn= (Button) stopToastView.findViewById(R.id.btn_display_remove_ok);
                            Button cancelBtn= (Button) stopToastView.findViewById(R.id.btn_display_remove_cancel);
                            TextView noticeText= (TextView) stopToastView.findViewById(R.id.tv_delete_title);
                            noticeText.setText(getResources().getString(R.string.stopthistrip));
                            sureBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startIconOne.setImageResource(R.mipmap.diagnoicreportstart);
                                    startIconTwo.setImageResource(R.mipmap.diagnoicreportstart);
                                    tripState = TRIP_STATE_LAUNCH;
                                    bluetoothBinder.setPollInterval(0);



                                    DecimalFormat df = new DecimalFormat("0");
                                    String maxRpmS = df.format(maxRpm);
                                    OTwoUnitsConverter tripRecord = new OTwoUnitsConverter();
                                    tripRecord.setId(null)
                                            .setStartTime(startTime)
                                            .setDurationMillis(durationMillis)
                                            .setDistance("" + wholeNumberFormat.format(distance))
                                            .setMaxSpeed("" + maxSpeed)
                                            .setAverageSpeed("" + averageSpeed)
                                            .setOverspeedCount("" + overspeedCount)
                                            .setBreakCount("" + breakCount)
                                            .setMaxWater("" + maxWater)
                                            .setMaxRpm(maxRpmS)
                                            .setMinWater("" + minWater)
                                            .setIdleTime(idleTime)
                                            .setOwnerId(DataStore.getInstance().getVehicle(1l).getId());
                                    TripManager.getInstance().addRecord(tripRecord);

                                    tripItems.clear();

                                    if(TripManager.getInstance().getRecords()!=null){
                                        for(OTwoUnitsConverter record : TripManager.getInstance().getRecords()){
                                            if(record.getOwnerId()== DataStore.getInstance().getVehicle(1l).getId()){
                                                TripItem item = new TripItem();
                                                item.setDate(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(record.getStartTime())))
                                                        .setDistance(""+ record.getDistance())
                                                        .setDuration(""+ DateUtil.formatDuration(record.getDuration()))
                                                        .setId(record.getStartTime())
                                                        .setState("1");
                                                tripItems.add(item);
                                            }
                                        }

                                    }
                                    tripAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                    stopToastDialog.dismiss();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    stopToastDialog.dismiss();

                                }
                            });
                            centerDialog(stopToastDialog);
                            stopToastDialog.setContentView(stopToastView);
                            stopToastDialog.setCanceledOnTouchOutside(true);
                            stopToastDialog.show();


                        }
                    }else {
                        ToastUtil.show(TripActivity.this, "Please Wait or Restart app", Toast.LENGTH_SHORT);
                    }

                }


            }
        });
        // Same close rule as page one's finish button: leave at once with no trip, ask first
        // during one.
        finishButtonTwo= (ImageView) pageTwo.findViewById(R.id.iv_tripviewtwo_finish);
        finishButtonTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(tripState==TRIP_STATE_LAUNCH){
                    finish();
                }else {

                    final CustomDialog finishToastDialog=new CustomDialog(TripActivity.this);
                    final View finishToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                    Button sureBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_ok);
                    Button cancelBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_cancel);
                    TextView noticeText= (TextView) finishToastView.findViewById(R.id.tv_delete_title);
                    noticeText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                            finish();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                        }
                    });
                    centerDialog(finishToastDialog);
                    finishToastDialog.setContentView(finishToastView);
                    finishToastDialog.setCanceledOnTouchOutside(true);
                    finishToastDialog.show();


                }

            }
        });
        // Page three's finish button follows the same close rule as the other two.
        finishButtonThree = (ImageView) pageThree.findViewById(R.id.iv_tripviewthree_finish);




        finishButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tripState==TRIP_STATE_LAUNCH){
                    finish();
                }else {

                    final CustomDialog finishToastDialog=new CustomDialog(TripActivity.this);
                    final View finishToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                    Button sureBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_ok);
                    Button cancelBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_cancel);
                    TextView noticeText= (TextView) finishToastView.findViewById(R.id.tv_delete_title);
                    noticeText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                            finish();
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishToastDialog.dismiss();
                        }
                    });
                    centerDialog(finishToastDialog);
                    finishToastDialog.setContentView(finishToastView);
                    finishToastDialog.setCanceledOnTouchOutside(true);
                    finishToastDialog.show();


                }
            }
        });
        // Page three lists saved trips for the vehicle DataStore returns for id 1, one row per
        // record, in TripManager's order.
        tripListView = (ListView) pageThree.findViewById(R.id.lv_trip_viewthree);
        tripAdapter = new TripListAdapter(this);
        tripItems = new ArrayList<>();

        // A null record list leaves tripItems empty, and the empty view is then shown.
        if(TripManager.getInstance().getRecords()!=null){
            for(OTwoUnitsConverter record : TripManager.getInstance().getRecords()){
                if(record.getOwnerId()== DataStore.getInstance().getVehicle(1l).getId()){
                    TripItem item = new TripItem();
                    item.setDate(new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(record.getStartTime())))
                            .setDistance(""+  record.getDistance())
                            .setDuration(""+ DateUtil.formatDuration(record.getDuration()))
                            .setId(record.getStartTime())
                            .setState("1");
                    tripItems.add(item);
                }
            }

        }

        // The empty-state view is made visible only when no rows matched.
        emptyView=(RelativeLayout)pageThree.findViewById(R.id.remaintoastview);

        if(tripItems.size()==0){
            emptyView.setVisibility(View.VISIBLE);

        }


        tripAdapter.setItems(tripItems);
        tripListView.setAdapter(tripAdapter);
        // A row click toggles that row's mark in selection mode; otherwise it opens a full-screen
        // detail view of the matching record.
        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                if(selectionMode){
                    // In selection mode rows toggle between "2" (selectable) and "3" (marked), and
                    // the delete bar removes the rows in "3".
                    if(tripItems.get(pos).getState().equals("2")){
                        tripItems.get(pos).setState("3");
                        tripAdapter.notifyDataSetChanged();
                    }else {
                        tripItems.get(pos).setState("2");
                        tripAdapter.notifyDataSetChanged();
                    }




                }else {
                    // Recreates the same owner-filtered list the rows were built from, so index
                    // pos refers to the tapped row's record.
                    ArrayList<OTwoUnitsConverter> allRecords=new ArrayList<>();
                    for (OTwoUnitsConverter record : TripManager.getInstance().getRecords()) {
                        if (record.getOwnerId() == DataStore.getInstance().getVehicle(1l).getId()) {
                            allRecords.add(record);
                        }
                    }
                    // If pos is past the end of the list, clickRecord stays an empty new record
                    // and no exception is thrown.
                    OTwoUnitsConverter clickRecord=new OTwoUnitsConverter();
                    if(allRecords!=null){
                        // The loop picks the element at index pos, if there is one.
                        for(int i=0;i<allRecords.size();i++){
                            if(i==pos){
                                clickRecord=allRecords.get(i);
                            }
                        }

                    }

                    // A new detail dialog is built for each click. It is shown first and then
                    // sized to fill the screen.
                    final FullScreenDialog threeFullScreenDialog=new FullScreenDialog(TripActivity.this);
                    final View threeDetailView=LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_trip_threedetail,null);
                    DecimalFormat df1 = new DecimalFormat("0.00");
                    TextView starttime=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_starttime);
                    starttime.setText(""+new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(clickRecord.getStartTime())));

                    TextView endtime=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_endtime);
                    // End time is the start time plus the stored duration.
                    endtime.setText(""+new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(clickRecord.getStartTime()+clickRecord.getDuration())));


                    TextView totaltime=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_totaltime);
                    totaltime.setText(""+DateUtil.formatDuration(clickRecord.getDuration()));


                    TextView ldletime=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_ldletime);
                    ldletime.setText(""+DateUtil.formatDuration(clickRecord.getIdleTime()));

                    TextView maxrpm=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_maxrpm);
                    maxrpm.setText(""+clickRecord.getMaxRpm()+"r/min");

                    TextView maxspeed=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_maxspeed);
                    // The speed and temperature labels set here are overwritten below with
                    // converted whole-number values; the rpm text stays as stored.
                    maxspeed.setText(""+clickRecord.getMaxSpeed()+"m/s");


                    TextView averageSpeed=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_averagespeed);
                    averageSpeed.setText(""+clickRecord.getAverageSpeed()+"m/s");


                    TextView distance=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_diatance);

                    TextView maxwater=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_maxwater);
                    maxwater.setText(""+clickRecord.getMaxWater()+"℃");

                    TextView minwater=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_minwater);
                    minwater.setText(""+clickRecord.getMinWater()+"℃");
                    TextView overspeed=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_overspeed);

                    TextView breakcount=(TextView)threeDetailView.findViewById(R.id.tv_tripthreedetail_break);


                    // Counts are stored as float text such as "3.0" and parsed back for
                    // whole-number display. If the first parse fails, the second is skipped, so
                    // both stay 0.
                    double overspeedT = 0;
                    double breakcountT = 0;

                    try{
                        overspeedT = Double.parseDouble(clickRecord.getOverspeedCount());
                        breakcountT = Double.parseDouble(clickRecord.getBreakCount());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    overspeed.setText(""+integerFormat.format(overspeedT));

                    breakcount.setText(""+integerFormat.format(breakcountT));


                    // Stored speeds are m/s text. The same both-or-neither parse rule applies: a
                    // bad maximum leaves the average at 0 too.
                    double maxSpeedT = 0;
                    double averageSpeedT = 0;
                    try{
                        maxSpeedT = Double.parseDouble(clickRecord.getMaxSpeed());
                        averageSpeedT = Double.parseDouble(clickRecord.getAverageSpeed());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // UnitConverter.toKmh turns the stored m/s back into km/h, and mph mode
                    // converts that value on to mph.
                    if(useMph){
                        maxSpeedT = UnitConverter.toMph(UnitConverter.toKmh(maxSpeedT));
                        averageSpeedT = UnitConverter.toMph(UnitConverter.toKmh(averageSpeedT));

                        maxspeed.setText(""+integerFormat.format(maxSpeedT)+"mph");
                        averageSpeed.setText(""+integerFormat.format(averageSpeedT)+"mph");

                    }else {
                        maxspeed.setText(""+integerFormat.format(UnitConverter.toKmh(maxSpeedT))+"km/h");
                        averageSpeed.setText(""+integerFormat.format(UnitConverter.toKmh(averageSpeedT))+"km/h");

                    }

                    double maxWaterT = 0;
                    double minWaterT = 0;
                    // Same parse rule for temperatures: a bad maximum leaves both values at 0.
                    try{
                        maxWaterT = Double.parseDouble(clickRecord.getMaxWater());
                        minWaterT = Double.parseDouble(clickRecord.getMinWater());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Temperatures are converted only when useFahrenheit is set, as in the live
                    // labels.
                    if(useFahrenheit){
                        maxWaterT = UnitConverter.celsiusToFahrenheit(maxWaterT);
                        minWaterT = UnitConverter.celsiusToFahrenheit(minWaterT);

                        maxwater.setText(""+integerFormat.format(maxWaterT)+"F");
                        minwater.setText(""+integerFormat.format(minWaterT)+"F");

                    }else {
                        maxwater.setText(""+integerFormat.format(maxWaterT)+"℃");
                        minwater.setText(""+integerFormat.format(minWaterT)+"℃");

                    }
                    // Distance is stored as whole metres and shown with two decimals, e.g. 850
                    // gives 850.00m and 1530 gives 1.53km. Unparsable text shows 0.00m.
                    float distanceT = 0;
                    try{
                        distanceT = Float.parseFloat(clickRecord.getDistance());
                    }catch (Exception e){
                    }
                    if(distanceT<1000){
                        distance.setText(df1.format(distanceT)+"m");
                    }
                    else {
                        distance.setText(df1.format(distanceT/1000)+"km");
                    }

                    // Share opens a small top-right menu whose only visible entry is share.
                    final ImageView share= (ImageView) threeDetailView.findViewById(R.id.iv_tripthree_share);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final CustomDialog topRightDialog=new CustomDialog(TripActivity.this);
                            final View topRightView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_diagnoic_other,null);
                            TextView shareText=(TextView)topRightView.findViewById(R.id.tv_screen_share);
                            TextView deleteText=(TextView)topRightView.findViewById(R.id.tv_screen_delete);
                            shareText.setText(getResources().getString(R.string.share));
                            deleteText.setVisibility(View.GONE);
                            deleteText.setText(R.string.share);
                            shareText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Measuring with UNSPECIFIED specs gives the height the scroll
                                    // view's content asks for. That height goes to captureView
                                    // together with the current laid-out width, so the capture
                                    // covers more than the visible part.
                                    final ScrollView scrollView=(ScrollView)threeDetailView.findViewById(R.id.scroll_tripthreedetail_mian);
                                    scrollView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                                    final int infoHeight=scrollView.getMeasuredHeight();

                                    // post runs the capture after pending layout work. The menu is
                                    // dismissed first, and a null bitmap means nothing is shared.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap screenBitmap = ScreenUtils.captureView(scrollView,scrollView.getWidth(),infoHeight);
                                            topRightDialog.dismiss();
                                            if(screenBitmap!=null){
                                                shareBitmap(screenBitmap, "TripShare");

                                            }
                                        }
                                    });

                                }
                            });
                            topRightDialog(topRightDialog);
                            topRightDialog.setContentView(topRightView);
                            topRightDialog.setCanceledOnTouchOutside(true);
                            topRightDialog.show();
                        }
                    });


                    // The finish icon closes only the detail dialog, not the activity.
                    final  ImageView finish=(ImageView)threeDetailView.findViewById(R.id.iv_tripthreedetail_finish);
                    finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            threeFullScreenDialog.dismiss();
                        }
                    });
                    // Any key event, not only back, dismisses the dialog. Returning false leaves
                    // the event unconsumed.
                    threeFullScreenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            threeFullScreenDialog.dismiss();
                            return false;
                        }
                    });
                    // Touches outside do not close the dialog; the finish icon and any key do.
                    threeFullScreenDialog.setCanceledOnTouchOutside(false);

                    threeFullScreenDialog.setContentView(threeDetailView);
                    threeFullScreenDialog.show();
                    // Width and height are set to MATCH_PARENT after show, through the dialog's
                    // window attributes.
                    fullScreenDialog(threeFullScreenDialog);





                }

            }
        });
        otherButton = (ImageView) pageThree.findViewById(R.id.iv_tripviewthree_other);
        bottomBar = (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_bottom);
        deleteBar = (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_left);
        deleteAllBar= (RelativeLayout) pageThree.findViewById(R.id.re_diareportitem_right);
        // Toggles selection mode. Entering marks every row "2" and shows the delete bar; leaving
        // returns every row to "1", hides the bar and discards any marks.
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!selectionMode){
                    bottomBar.setVisibility(View.VISIBLE);
                    selectionMode = true;
                    for(int i=0;i<tripItems.size();i++){
                        tripItems.get(i).setState("2");
                    }

                    tripAdapter.notifyDataSetChanged();

                }else {
                    bottomBar.setVisibility(View.GONE);
                    selectionMode = false;
                    for(int i=0;i<tripItems.size();i++){
                        tripItems.get(i).setState("1");
                    }

                    tripAdapter.notifyDataSetChanged();
                }

            }
        });
        deleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from the end so that removing a row does not shift the rows still to
                // visit, e.g. with marks at 1 and 3, index 3 goes first and index 1 still points
                // at the right row. Each removed row's id, the record start time, is passed to
                // TripManager.removeRecord.
                for(int i=tripItems.size()-1;i>=0;i--){
                    if(tripItems.get(i).getState().equals("3")){
                        TripManager.getInstance().removeRecord(Long.valueOf(tripItems.get(i).getId()));
                        tripItems.remove(i);
                    }
                }
                // Surviving rows leave selection mode with state "1".
                for(int i=0;i<tripItems.size();i++){
                    tripItems.get(i).setState("1");
                }
                tripAdapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
                selectionMode = false;

                // The empty view follows whether any rows remain.
                if(tripItems.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        // Delete-all asks first. Confirming empties the list, asks TripManager to clear its
        // records, hides the bar and leaves selection mode.
        deleteAllBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CustomDialog deleteallToastDialog=new CustomDialog(TripActivity.this);
                final View deleteallToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
                Button sureBtn= (Button) deleteallToastView.findViewById(R.id.btn_display_remove_ok);
                Button cancelBtn= (Button) deleteallToastView.findViewById(R.id.btn_display_remove_cancel);
                TextView noticeText= (TextView) deleteallToastView.findViewById(R.id.tv_delete_title);
                noticeText.setText(getResources().getString(R.string.areyousureyouwanttodeleteallrecords));
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        emptyView.setVisibility(View.VISIBLE);
                        deleteallToastDialog.dismiss();
                        tripItems.clear();

                        tripAdapter.notifyDataSetChanged();
                        TripManager.getInstance().clearRecords();
                        bottomBar.setVisibility(View.GONE);
                        selectionMode = false;
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteallToastDialog.dismiss();
                    }
                });
                centerDialog(deleteallToastDialog);
                deleteallToastDialog.setContentView(deleteallToastView);
                deleteallToastDialog.setCanceledOnTouchOutside(true);
                deleteallToastDialog.show();

            }
        });
        resetTrip();

    }
    /**
     * Reads the dialog window's attributes, sets centre gravity and writes the attributes back.
     * Callers use it before setContentView and show.
     */
    private void centerDialog(CustomDialog dialog){

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Test-and-set on alarmReadyFlag under the activity's lock, so when two workers race for an
     * alarm only one gets true and plays; the other returns without sound. The flag stays false
     * until the playing clip's finish listener sets it.
     */
    private synchronized boolean claimAlarm() {
        if (!alarmReadyFlag) {
            return false;
        }
        alarmReadyFlag = false;
        return true;
    }

    /**
     * Stretches the dialog window to the full screen in both directions.
     */
    private void fullScreenDialog(FullScreenDialog dialog) {

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Anchors the dialog to the top-right corner, shifted down by 0.060278 of the screen height,
     * e.g. 115 px on a 1920 px screen after truncation.
     */
    private void topRightDialog(CustomDialog dialog){
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.y = (int) (ScreenUtils.getScreenHeight(this)*0.060278);

        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onBackPressed() {
        // Back during a trip asks for confirmation, and confirming closes the screen without
        // saving. With no trip running, back behaves as usual.
        if(tripState==TRIP_STATE_RESUME){

            final CustomDialog finishToastDialog=new CustomDialog(TripActivity.this);
            final View finishToastView= LayoutInflater.from(TripActivity.this).inflate(R.layout.dialog_display_remove_display_new,null);
            Button sureBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_ok);
            Button cancelBtn= (Button) finishToastView.findViewById(R.id.btn_display_remove_cancel);
            TextView noticeText= (TextView) finishToastView.findViewById(R.id.tv_delete_title);
            noticeText.setText(getResources().getString(R.string.areyousureyouwanttoquit));
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishToastDialog.dismiss();
                    finish();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishToastDialog.dismiss();
                }
            });
            centerDialog(finishToastDialog);
            finishToastDialog.setContentView(finishToastView);
            finishToastDialog.setCanceledOnTouchOutside(true);
            finishToastDialog.show();

        }else {
            super.onBackPressed();
        }

    }
    /**
     * The stream extra is whatever saveBitmap returns. Nothing is shared when saving failed.
     */
    private void shareBitmap(Bitmap bitmap, String title) {
        // The file name ends in the current millisecond, so shares made at different times write
        // separate files.
        Uri imageUri = saveBitmap(bitmap, "img" + System.currentTimeMillis(),this);
        if (imageUri == null) {
            ToastUtil.show(TripActivity.this, "Share Failed", Toast.LENGTH_SHORT);
            return;
        }
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, title));



    }
    /**
     * Writes the bitmap to "OBD Dongle/<bitName>.png" on external storage and returns a Uri other
     * apps can read, or null on an I/O error. PNG ignores the quality argument of 90.
     */
    private static Uri saveBitmap(Bitmap bitmap, String bitName, Context context) {
        try {
            String fileName;
            File file;

            // The file sits in an "OBD Dongle" folder under the external storage root. The folder
            // is created on first use, and an existing file with the same name is reused.
            fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBD Dongle/" + bitName + ".png";

            file = new File(fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream truncates any earlier content, and the finally block closes the
            // stream even if compress throws.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }

            Uri uri;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                uri= FileProvider.getUriForFile(context.getApplicationContext(),"com.telmeno.obdmate.provider",file);
            }else {
                uri= Uri.fromFile(file);
            }
            return uri;

        } catch (FileNotFoundException e) {
            // Both failures, including a FileNotFoundException when the stream is opened, are
            // printed and reported as null, which shareBitmap turns into a failure toast.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
