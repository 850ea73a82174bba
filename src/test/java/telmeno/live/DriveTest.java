/*
 * Drives the trip computer and the performance screens with the vehicle speed (PID 0D), RPM (0C)
 * and engine temperature (05) the adapter is set to report. It checks what those screens count,
 * sound, draw, save and report. Before each case Car.connect joins the adapter, and the After
 * method unplugs it. Settings go in through UnitSettings before a screen is built. Value scripts
 * such as "0/1; 0..100/2; 100" are set and the adapter's clock restarted so their timing begins at
 * that moment. Saved rows are read back through the Tool singletons and compared with what the
 * screens and report dialogs show. playedNotices records voice notices by resource name, and
 * dialog() returns the latest dialog.
 */
package telmeno.live;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


import telmeno.business.UnitSettings;
import telmeno.dal.AccelerPerformanceL;
import telmeno.dal.AccelerPerformanceTool;
import telmeno.dal.HorsePerformanceL;
import telmeno.dal.HorsePerformanceTool;
import telmeno.dal.BeanOBDTripViewThree;
import telmeno.dal.TripL;
import telmeno.dal.TripTool;
import telmeno.dal.PerformanceTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.performance.PerformanceActivity;
import telmeno.ui.performance.PerformanceRecordActivity;
import telmeno.ui.performance.PerformanceRecordsActivity;
import telmeno.widget.DialView;
import com.github.mikephil.charting.charts.LineChart;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.performance.newperformance.AccelerateReportAty;
import telmeno.ui.performance.newperformance.HorseReportAty;
import telmeno.ui.trip.TripActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trip computer's over-speed alarm and the 0-100 km/h run, driven by the stand-in car's speed. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    @Before
    public void connect() {
        Car.connect();
    }

    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void overSpeedCountsOnlyPastTheAlarmSpeed() {
        // With the alarm speed at 100 and the speed at exactly 100, the count must stay 0: only a
        // speed above the setting counts.
        UnitSettings.setAlarmMaxSpeed(RuntimeEnvironment.getApplication(), 100f);
        Car.adapter().set("pid.0D", "100");
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        // Starts the trip; the same view stops it later.
        trip.findViewById(R.id.re_trip_state).performClick();
        // Waits for the gauge text to show the speed, which proves readings are arriving.
        assertTrue(Car.await(() -> Car.texts(trip.getWindow().getDecorView()).contains("100 | km/h"), 10000));
        // Two seconds at exactly the alarm speed, enough time for several readings to be judged.
        Car.idle(2000);
        assertTrue(Car.texts(trip.getWindow().getDecorView()).contains("Number of speeding: 0"));
        // One km/h past the limit must make the count 1.
        Car.adapter().set("pid.0D", "101");
        assertTrue(Car.await(() -> Car.texts(trip.getWindow().getDecorView()).contains("Number of speeding: 1"), 10000));

        // stop: the trip is saved and trip history (menu → report) lists it
        int trips = TripTool.getOutInstance().quarryAll().size();
        // The second press stops the trip, and the dialog's OK confirms the save.
        trip.findViewById(R.id.re_trip_state).performClick();
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // The count taken before stopping grows by exactly one.
        assertEquals(trips + 1, TripTool.getOutInstance().quarryAll().size());
        trip.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight).performClick();
        dialog().findViewById(R.id.vehicle_other_one).performClick();
        MainFregmentReplaceActivity history = LiveDataTest.next(trip, MainFregmentReplaceActivity.class);
        ListView list = history.findViewById(R.id.lv_trip_viewthree);
        // The new trip sits at index trips of the table, the count before it was saved, and must
        // be the history list's first row.
        assertEquals(TripTool.getOutInstance().quarryAll().get(trips).getId(), ((BeanOBDTripViewThree) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aTripsDetailOpensFromTheTripHistory() {
        // Reached through Home, More and Trip, unlike the cases that build TripActivity directly.
        TripActivity trip = openTripFromHome();
        trip.findViewById(R.id.re_trip_state).performClick();
        // Runs the trip for one second before stopping it.
        Car.idle(1000);
        trip.findViewById(R.id.re_trip_state).performClick();
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();
        List<TripL> trips = TripTool.getOutInstance().quarryAll();
        // The last row is the trip just saved. Its start time is formatted with the two spaces
        // between date and time that the detail dialog text is matched against.
        String start = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(trips.get(trips.size() - 1).getStartTime()));

        trip.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight).performClick();
        dialog().findViewById(R.id.vehicle_other_one).performClick();
        MainFregmentReplaceActivity history = LiveDataTest.next(trip, MainFregmentReplaceActivity.class);
        ((ListView) history.findViewById(R.id.lv_trip_viewthree)).performItemClick(null, 0, 0);
        // The row click opens a detail dialog, not a new screen.
        assertTrue(dialog().isShowing());
        assertTrue(Car.texts(dialog().getWindow().getDecorView()).contains(start));
    }

    /** Home → More → Trip, as a user opens the trip screen. */
    private static TripActivity openTripFromHome() {
        // homeController() gives the controller of the home screen that Car.connect built, and
        // get() returns its activity.
        HomeActivity home = Car.homeController().get();
        home.findViewById(R.id.obd_rvitem_reshow_six).performClick();
        MoreFunctionAty more = LiveDataTest.next(home, MoreFunctionAty.class);
        more.findViewById(R.id.re_morefunction_trip).performClick();
        return LiveDataTest.next(more, TripActivity.class);
    }

    @Test
    public void theTripsSpeedGaugeIsDrawn() {
        TripActivity trip = openTripFromHome();
        View dial = trip.findViewById(R.id.trip_Dial1);
        ViewGroup row = (ViewGroup) dial.getParent();
        // The row must already be laid out, since createBitmap throws IllegalArgumentException on
        // a zero width or height.
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole parent row, so the dial lands at its own place within the bitmap.
        row.draw(new Canvas(shot));
        int drawn = 0;
        // getLeft and getTop are relative to the parent, which is the bitmap's origin, so these
        // ranges cover exactly the dial's rectangle.
        for (int x = dial.getLeft(); x < dial.getRight(); x++) {
            for (int y = dial.getTop(); y < dial.getBottom(); y++) {
                // A new ARGB_8888 bitmap is all 0, fully transparent, so any non-zero pixel was
                // painted by the draw.
                if (shot.getPixel(x, y) != 0) {
                    drawn++;
                }
            }
        }
        assertTrue("pixels drawn: " + drawn, drawn > 0);
    }

    @Test
    public void tripAlarmsSoundPastTheEngineTemperatureAndAfterTheDrivingTime() {
        // Hooks the media player first, so every notice played from here on is recorded.
        List<String> sounds = playedNotices();
        UnitSettings.setAlarmWaterTemperature(RuntimeEnvironment.getApplication(), 100f);
        // The setting is in hours: 0.002 × 3600 = 7.2 s.
        UnitSettings.setAlarmTiredDriving(RuntimeEnvironment.getApplication(), 0.002f); // 7.2 s
        Car.adapter().set("pid.0D", "50");
        // 100 equals the 100 setting without passing it, so no temperature alarm may sound yet.
        Car.adapter().set("pid.05", "100");
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        trip.findViewById(R.id.re_trip_state).performClick();
        Car.idle(3000);
        // After 3 s, no threshold has been passed and the 7.2 s driving time has not run out, so
        // nothing has played.
        assertTrue(sounds.toString(), sounds.isEmpty());
        Car.adapter().set("pid.05", "101");
        // 101 passes the temperature setting, so the alarm_etc notice must follow within 5 s.
        assertTrue(Car.await(() -> sounds.contains("alarm_etc"), 5000));
        // The tired notice comes once the 7.2 s driving time has passed.
        assertTrue(Car.await(() -> sounds.contains("tired"), 8000));
    }

    /** The voice notices played (res/raw names, the language's suffix left off); each plays for 300 ms. */
    static List<String> playedNotices() {
        List<String> played = new ArrayList<>();
        // Every prepared source reports a 300 ms duration, so notices finish quickly and the next
        // one can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The create listener runs for each new MediaPlayer, and its prepared listener records the
        // source, so a notice counts once it is prepared.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> player.setOnPreparedListener(p -> {
            // ReflectionHelpers reads the shadow's private field holding the data source, whose
            // URI ends in the raw resource id.
            String uri = ReflectionHelpers.getField(shadow.getDataSource(), "dataSource").toString();
            // Records the id's entry name with any language suffix removed, so an entry named
            // "tired_en" is recorded as "tired".
            played.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                    Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1))).replaceAll("_?(en|zh|english|china)$", ""));
        }));
        // The list fills while notices play, so callers keep this reference and poll it.
        return played;
    }

    static Dialog dialog() {
        // Returns the latest dialog shown, so call it right after the click that shows the dialog
        // wanted.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accelerationRunTimesTheCarFromStandstillToHundred() {
        List<String> notices = playedNotices();
        Car.adapter().set("pid.0D", "0");
        AccelerateAndHorsePowerActivity performance = Robolectric.buildActivity(AccelerateAndHorsePowerActivity.class, new Intent()).setup().get();
        // One second for the screen to settle before the start click.
        Car.idle(1000);
        performance.findViewById(R.id.btn_performance_start).performClick();
        Car.idle(1000);
        // stand still 1 s, then 0 to 100 km/h in 2 s
        Car.adapter().set("pid.0D", "0/1; 0..100/2; 100");
        // Restarts the adapter's clock, so the script's second of standstill begins now.
        Car.adapter().restartClock();
        assertTrue(Car.await(() -> !AccelerPerformanceTool.getOutInstance().querryAll().isEmpty(), 10000));
        AccelerPerformanceL run = AccelerPerformanceTool.getOutInstance().querryAll().get(0);
        // Drops every character that is not a digit or a dot, such as a unit suffix, before
        // parsing the seconds.
        float total = Float.parseFloat(run.getAchieve100Totaltime().replaceAll("[^0-9.]", ""));
        // The script reaches 100 in 2 s; the 1.5 to 2.6 s range allows for the spacing of readings
        // around the start and the end.
        assertTrue("0-100 in " + total + " s", total >= 1.5f && total <= 2.6f);
        assertTrue(Car.texts(performance.getWindow().getDecorView()).contains(run.getAchieve100Totaltime()));
        // Both the start notice and the end notice must have played.
        assertTrue(notices.toString(), notices.contains("performance_begin_notice") && notices.contains("performance_end_notice"));

        // its report, from the record saved
        performance.findViewById(R.id.performance_new_retitle_acceler2).findViewById(R.id.clickRight).performClick();
        // The third menu item opens the acceleration report list.
        dialog().findViewById(R.id.vehicle_other_three).performClick();
        AccelerateReportAty reports = LiveDataTest.next(performance, AccelerateReportAty.class);
        ListView list = reports.findViewById(R.id.diagnoic_coderecord_lv);
        // The first row opens a dialog that must repeat the saved time.
        list.performItemClick(null, 0, 0);
        assertTrue(Car.texts(dialog().getWindow().getDecorView()).contains(run.getAchieve100Totaltime()));
    }

    @Test
    public void horsepowerRunFromTheCarsRampIsSavedAndReported() {
        Car.adapter().set("pid.0D", "0");
        Car.adapter().set("pid.0C", "3000");
        AccelerateAndHorsePowerActivity performance = Robolectric.buildActivity(AccelerateAndHorsePowerActivity.class, new Intent()).setup().get();
        // Switches to the horsepower page.
        performance.findViewById(R.id.performance_new_rebottom_horse).performClick();
        ((EditText) performance.findViewById(R.id.performancehorse_etweightuntil)).setText("1500");
        // Starts the horsepower run with the 1500 kg weight typed above.
        performance.findViewById(R.id.btn_performance_horsestart).performClick();
        // 0 to 100 km/h in 5 s: a = 5.56 m/s2, at 27.8 m/s P = 1500 kg * a * v * 1.2 / 1000 = 278 kW
        Car.adapter().set("pid.0D", "0/1; 0..100/5; 100");
        Car.adapter().restartClock();
        // Nine seconds cover the 1 s standstill and the 5 s ramp with time to spare.
        Car.idle(9000);
        // The second press stops the run, and OK confirms the save.
        performance.findViewById(R.id.btn_performance_horsestart).performClick();
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();

        List<HorsePerformanceL> runs = HorsePerformanceTool.getOutInstance().querryAll();
        // The last row is this run.
        HorsePerformanceL run = runs.get(runs.size() - 1);
        assertEquals(1500f, run.getCaiWeight(), 0f);
        assertEquals(3000f, run.getMaxRPM(), 0f);
        // The comment above predicts about 278 kW; the 150 to 600 range leaves room for where the
        // readings fall on the ramp.
        assertTrue("max power " + run.getMaxPower(), run.getMaxPower() > 150 && run.getMaxPower() < 600);
        // Horsepower is kW / 0.735, so 278 kW would give about 378 hp.
        assertEquals(run.getMaxPower() / 0.735f, run.getMaxHorse(), 0.01f);
        // Torque in N·m is kW × 9549 / rpm, so 278 kW at 3000 rpm gives about 885 N·m.
        assertEquals(run.getMaxPower() * 9549 / 3000, run.getMaxTorque(), 0.1f);

        performance.findViewById(R.id.performance_new_retitle_horse2).findViewById(R.id.clickRight).performClick();
        HorseReportAty reports = LiveDataTest.next(performance, HorseReportAty.class);
        ((ListView) reports.findViewById(R.id.diagnoic_coderecord_lv)).performItemClick(null, 0, 0);
        // The report dialog prints horsepower with one decimal, so it is formatted the same way
        // here.
        assertTrue(Car.texts(dialog().getWindow().getDecorView()).contains(new java.text.DecimalFormat("0.0").format(run.getMaxHorse())));
    }

    @Test
    public void aTripStoppedByTheUserIsSavedOnce() {
        TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        trip.findViewById(R.id.re_trip_state).performClick();
        Car.idle(1000);
        // Counted after one second of driving, just before the stop.
        int trips = TripTool.getOutInstance().quarryAll().size();
        trip.findViewById(R.id.re_trip_state).performClick();
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();
        Car.unplug(); // then the adapter is disconnected: its 203 reaches the trip screen
        // Exactly one new trip: the stop saved it, and the disconnect after it adds no second row.
        assertEquals(trips + 1, TripTool.getOutInstance().quarryAll().size());
    }

    @Test
    public void aHorsepowerRunStoppedAtOnceSavesNoRunningTime() {
        AccelerateAndHorsePowerActivity performance = Robolectric.buildActivity(AccelerateAndHorsePowerActivity.class, new Intent()).setup().get();
        performance.findViewById(R.id.performance_new_rebottom_horse).performClick();
        ((EditText) performance.findViewById(R.id.performancehorse_etweightuntil)).setText("1500");
        performance.findViewById(R.id.btn_performance_horsestart).performClick();
        // Stops the run with no time after the start.
        performance.findViewById(R.id.btn_performance_horsestart).performClick();
        dialog().findViewById(R.id.toast_dialog_btnok).performClick();
        List<HorsePerformanceL> runs = HorsePerformanceTool.getOutInstance().querryAll();
        // A run stopped at once saves a running time of 0.
        assertEquals(0f, runs.get(runs.size() - 1).getTotalTime(), 0f);
    }

    @Test
    public void olderPerformanceScreensRunWhenStartedDirectly() {
        Car.adapter().set("pid.0C", "2400");
        Car.adapter().set("pid.0D", "0");
        // The older screen, built directly rather than reached through a menu.
        PerformanceActivity old = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        DialView rpm = old.findViewById(R.id.performance_RPMView);
        // valueText is the dial's shown text; seeing "2400" proves that RPM readings reach this
        // screen.
        assertTrue(Car.await(() -> "2400".equals(rpm.valueText), 10000));

        // an acceleration run from 0 to the end speed the screen offers is timed and saved
        int before = PerformanceTool.getOutInstance().querryAll().size();
        ((EditText) old.findViewById(R.id.et_speedtest_start)).setText("0");
        old.findViewById(R.id.btn_performance_start).performClick();
        // The ramp reaches 120 in 6 s, so it passes 100 at 100 / 120 × 6 = 5 s.
        Car.adapter().set("pid.0D", "0/1; 0..120/6; 120");
        Car.adapter().restartClock();
        // One new PerformanceTool row means the run finished and was saved.
        assertTrue(Car.await(() -> PerformanceTool.getOutInstance().querryAll().size() == before + 1, 15000));
        old.findViewById(R.id.btn_performance_report).performClick();
        PerformanceRecordsActivity records = LiveDataTest.next(old, PerformanceRecordsActivity.class);
        ListView list = records.findViewById(R.id.performance_records_List);
        // The clicked view is built from the adapter for row 0, because the list may not have laid
        // out a child yet.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PerformanceRecordActivity record = LiveDataTest.next(records, PerformanceRecordActivity.class);
        // The record screen must show a "0-100" result.
        assertTrue(Car.texts(record.getWindow().getDecorView()).contains("0-100"));

        // the PID graphs tab, recording: the RPM series gets the car's RPM
        ((android.view.ViewGroup) ((android.view.ViewGroup) old.findViewById(R.id.performance_MenuBar)).getChildAt(0)).getChildAt(1).performClick();
        // The tab tapped above is the second child of the menu bar's first child; 300 ms lets the
        // graphs page show.
        Car.idle(300);
        // Starts recording the graphs.
        old.findViewById(R.id.performance_graphs_StartOrStop).performClick();
        LineChart chart = old.findViewById(R.id.performance_graphs_Chart1);
        assertTrue(Car.await(() -> chart.getData().getDataSetByIndex(0).getEntryCount() > 0, 10000));
        // The first entry of data set 0 must be the 2400 RPM set at the start.
        assertEquals(2400f, chart.getData().getDataSetByIndex(0).getEntries().get(0).getVal(), 0f);
    }
}
