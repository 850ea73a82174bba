/*
 * Drives each diagnosis screen end to end under Robolectric: every test starts from the
 * HomeActivity that Car.connect returns, clicks a tile, and follow turns the Intent that the click
 * started into a real activity. awaitText then polls the view tree until the text that the car
 * data should produce appears. AppConfig.mode is static state shared across tests: two tests set
 * it to 0 to start the mode-0 screens directly, and unplug resets it. The helpers at the bottom
 * are static so that DiagnosisRulesTest can reuse them.
 */
package telmeno.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.ChinaCheckReportTool;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.chinaversion.OBDChinaCheckActivity;
import telmeno.ui.chinaversion.OBDChinaCheckReportAndDetailAty;
import telmeno.ui.diagnoic.DiagnoicReportDetail;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.montiors.MontiorsActivity;
import telmeno.ui.morefunction.ModeSixChinaAty;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.morefunction.OtwoChinaAty;
import telmeno.ui.readystate.ReadyStateAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.vehicleinformation.VehicleInformationAty;

import java.util.List;

import static telmeno.testing.Car.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnosis jobs (readiness, vehicle information, self-check, pre-check, battery, EVAP,
 * transmission), each from the app's start (Car.connect: HomeActivity, Connect tab, adapter and
 * vehicle connected, Diagnose tab) against the stand-in's vehicle file.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobsTest {

    private HomeActivity home;

    @Before
    public void connect() {
        // Automatic detection is switched off in the application's settings before Car.connect
        // runs, so the connect sequence always starts with it disabled; DiagnosisRulesTest does
        // the same.
        UnitSettings.setAutoDetectionMain(RuntimeEnvironment.getApplication(), false);
        home = Car.connect();
    }

    @After
    public void unplug() {
        // Two tests switch AppConfig.mode to 0, and because the field is static that value would
        // otherwise carry into the next test.
        AppConfig.mode = 1;
        Car.unplug();
    }

    @Test
    public void readinessO2AndModeSixTestsAndModeNine() {
        // Tile six on the home screen leads to MoreFunctionAty, the hub from which the readiness,
        // O2, mode six, battery, EVAP and transmission tests are followed.
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        ReadyStateAty ready = follow(more, more.findViewById(R.id.re_morefunction_readytest), ReadyStateAty.class);
        // The header reads two codes with the MIL on; the same header is checked again below on
        // the mode-0 screen.
        awaitText(ready, "DTC:2 | MIL:" + str(R.string.on));
        // vehicle.properties: CAT incomplete, EVAP complete since clearing but not this cycle, EGR unsupported
        awaitText(ready, "Catalyst | Incomplete | Incomplete");
        awaitText(ready, "Evaporative System | Complete | Incomplete");
        awaitText(ready, "EGR System | Not supported");

        // The expected string covers a whole test row: the reading of 0.45 V sits between its
        // limits of 0.4 and 0.5 V.
        awaitText(follow(more, more.findViewById(R.id.re_morefunction_otwo), OtwoChinaAty.class), "O2 Sensor Monitor Bank 1 - Sensor 1 | Rich to lean sensor threshold voltage | Min | Value | Max | Units | 0.4 | 0.45 | 0.5 | V");
        awaitText(follow(more, more.findViewById(R.id.re_morefunction_montiors), ModeSixChinaAty.class), "0.38");

        AppConfig.mode = 0; // the mode-0 home opens MontiorsActivity from its tile 1
        MontiorsActivity monitors = start(MontiorsActivity.class);
        awaitText(monitors, "DTC:2 | MIL:" + str(R.string.on)); // its first tab: the readiness test
        // The mode nine values arrive only after the adapter answers, which is why the two checks
        // below poll instead of reading once.
        monitors.findViewById(R.id.radbtn_monitors_modenine).performClick();
        awaitText(monitors, "JMB*47G2E600");
        awaitText(monitors, "A1B2C3D4");
    }

    @Test
    public void vehicleInformationShowsVinCalibrationIdsAndAllPids() {
        VehicleInformationAty info = follow(home, home.findViewById(R.id.obd_rvitem_reshow_three), VehicleInformationAty.class);
        awaitText(info, "1FTFW1ET5DFC10312");
        awaitText(info, "JMB*47G2E601");
        awaitText(info, "17791BC8");
        // The wait targets allinfo_lv rather than the whole window, so the header row must come
        // from the list that the button fills.
        info.findViewById(R.id.modeninebottom_tvallinfo).performClick();
        awaitText(info.findViewById(R.id.allinfo_lv), "VIN | Calibration ID | Calibration Verification Number");
    }

    @Test
    public void selfCheckGradesSavesAndShowsItsReport() {
        VehicleSelfCheckAty check = follow(home, home.findViewById(R.id.obd_rvitem_reshow_four), VehicleSelfCheckAty.class);
        // Starting the report runs the whole check; the icons and the saved record are read only
        // after 100% appears.
        check.findViewById(R.id.re_diareport_state).performClick();
        awaitText(check, "100%");
        // DiagnosisRulesTest sets up a clean car, and there the same two icons show
        // diagnoicreporttrue instead.
        assertEquals(R.drawable.diagnoicreportwrong, icon(check, R.id.iv_report_showone));
        assertEquals(R.drawable.diagnoicreportwrong, icon(check, R.id.iv_report_showtwo));
        // The newest record is the last one that querryAll returns; its mode nine flag is "0"
        // here, while a car without VIN and calibration data saves an empty string.
        List<DiagnoicReportL> saved = DiagnoicReportTool.getOutInstance().querryAll();
        assertEquals("0", saved.get(saved.size() - 1).getSupportModeNine());

        MainFregmentReplaceActivity reports = follow(check, check.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight), MainFregmentReplaceActivity.class);
        android.widget.ListView list = reports.findViewById(R.id.diagnoic_coderecord_lv);
        // performItemClick needs a laid-out child view, so the test waits up to 3 seconds for the
        // first row.
        Car.await(() -> list.getChildCount() > 0, 3000);
        // Drains any Intent that is already queued, so that the next read returns only the one
        // that the item click starts.
        shadowOf(reports).getNextStartedActivity();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(reports).getNextStartedActivity();
        assertEquals(DiagnoicReportDetail.class.getName(), open.getComponent().getClassName());
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from the captured Intent, as follow does.
        DiagnoicReportDetail detail = Robolectric.buildActivity(DiagnoicReportDetail.class, open).setup().get();
        awaitText(detail, "P0301");
        awaitText(detail, "1FTFW1ET5DFC10312");
        awaitText(detail, "MIL:ON"); // the car's file lights the MIL

        AppConfig.mode = 0; // the mode-0 home opens DiagnosticsActivity from its tile 3; tab 4 is the report
        telmeno.ui.diagnoic.DiagnosticsActivity diagnostics = start(telmeno.ui.diagnoic.DiagnosticsActivity.class);
        diagnostics.findViewById(R.id.diagnoic_main_rebottomreport).performClick();
        diagnostics.findViewById(R.id.iv_diareport_state).performClick();
        // The mode-0 report runs a fresh check, which must add exactly one record to the count
        // taken earlier; up to 20 seconds are allowed.
        assertTrue(Car.await(() -> DiagnoicReportTool.getOutInstance().querryAll().size() == saved.size() + 1, 20000));
        awaitText(diagnostics, str(R.string.diagnoicpagefourtwoone) + "4");
    }

    @Test
    public void annualPreCheckFailsOnTheLitMilAndKeepsItsReport() {
        OBDChinaCheckActivity check = follow(home, home.findViewById(R.id.obd_rvitem_reshow_five), OBDChinaCheckActivity.class);
        // The count is taken before the check runs, so the assertion below can demand exactly one
        // new report.
        int before = ChinaCheckReportTool.getOutInstance().querryAll().size();
        check.findViewById(R.id.main_check_dialog_btnnextstep).performClick();
        // Waits up to 10 seconds for the dialog's cancel button to exist before it is clicked.
        Car.await(() -> dialogView(R.id.toast_dialog_btncancel) != null, 10000);
        dialogView(R.id.toast_dialog_btncancel).performClick(); // "是": the MIL lights with the engine running
        Car.idle(200);
        // The result text lives in a dialog, so the search covers that dialog's root view rather
        // than the activity's window.
        awaitText(dialogView(R.id.mian_check_result_tv).getRootView(), "检测结果:不合格");
        awaitText(dialogView(R.id.mian_check_result_tv).getRootView(), "42km");
        assertEquals(before + 1, ChinaCheckReportTool.getOutInstance().querryAll().size());

        // The title bar's right button opens a popup, and its vehicle_other_one entry leads to the
        // saved reports, where the VIN identifies the new record.
        check.findViewById(R.id.main_connect_title2).findViewById(R.id.clickRight).performClick();
        Car.idle(100);
        OBDChinaCheckReportAndDetailAty reports = follow(check, dialogView(R.id.vehicle_other_one), OBDChinaCheckReportAndDetailAty.class);
        awaitText(reports, "1FTFW1ET5DFC10312");
    }

    @Test
    public void batteryShowsVoltageChartsACrankAndQuits() {
        // A steady 12.4 is set before the screen opens; the screen shows it with two decimals as
        // 12.40 V.
        Car.adapter().set("battery", "12.4");
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        BatteryActivity battery = follow(more, more.findViewById(R.id.re_morefunction_battery), BatteryActivity.class);
        awaitText(battery, "12.40 V");
        assertHelpPage(battery, "HelpBATCheck");
        dialogView(R.id.webtoastbtncomplete).performClick();
        battery.findViewById(R.id.iv_battery_start).performClick();
        Car.idle(100);
        // The voltage script starts at 12.4 and dips to 9.6, which matches the expected off value
        // of 12.40V and minimum of 9.60V checked below.
        Car.adapter().set("battery", "12.4/1; 12.4..9.6/0.3; 9.6/0.4; 9.6..14.1/1; 14.1"); // the engine cranks and runs
        Car.adapter().restartClock();
        dialogView(R.id.btn_display_remove_ok).performClick();
        awaitText(battery.findViewById(R.id.tv_battery_minvalue), "9.60V");
        awaitText(battery.findViewById(R.id.tv_battery_offvalue), "12.40V");

        // The back press must finish the activity within 5 seconds.
        battery.onBackPressed();
        assertTrue("406 quits the test and closes the screen", Car.await(battery::isFinishing, 5000));
    }

    @Test
    public void evapTestShowsTheEcuResultsAndItsHelpPage() {
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        EvapAvtivity evap = follow(more, more.findViewById(R.id.re_morefunction_evap), EvapAvtivity.class);
        evap.findViewById(R.id.btn_evap_starttest).performClick();
        // The wait is scoped to tv_evap_one, so the detected-condition string must appear in that
        // field after the test starts.
        awaitText(evap.findViewById(R.id.tv_evap_one), str(R.string.detectedcondition));
        assertHelpPage(evap, "HelpEVAP");
    }

    @Test
    public void transmissionEntersTheGearboxAndReadsItsCodes() {
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        // The transmission tile must be visible for this car before it can be followed.
        assertEquals(View.VISIBLE, more.findViewById(R.id.re_morefunction_transmission).getVisibility());
        TransmissionActivity gearbox = follow(more, more.findViewById(R.id.re_morefunction_transmission), TransmissionActivity.class);
        // Gives the gearbox screen 300 ms to settle before its report is started.
        Car.idle(300);
        gearbox.findViewById(R.id.iv_diareport_state).performClick();
        awaitText(gearbox, "100%");
        awaitText(gearbox, str(R.string.diagnoicpagefourtwoone) + "1");
        gearbox.onBackPressed();
        assertTrue("leaving sets the engine ECU again", Car.await(gearbox::isFinishing, 5000));
    }

    // ------------------------------------------------------------------ helpers

    /** The title bar's help opens a dialog whose WebView loads a short page from the assets. */
    static void assertHelpPage(Activity screen, String page) {
        screen.findViewById(R.id.clickRight).performClick();
        Car.idle(100);
        // The help dialog's WebView records its last loaded URL, which must point at the asset
        // page whose name starts with the given prefix.
        String url = shadowOf((android.webkit.WebView) dialogView(R.id.webtoast_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/" + page));
        try (java.io.InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body>"));
        } catch (java.io.IOException e) {
            // An unreadable asset becomes a test failure that carries the URL.
            throw new AssertionError(url, e);
        }
    }

    static String str(int id) {
        // Resolves the string through the application, so each expected text follows the same
        // resources the screens use.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // Starts a screen directly with a plain explicit Intent; it is used for the screens that
        // the mode-0 home would open.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        Car.idle(100);
        return activity;
    }

    /** Clicks the view and returns the Intent it started. */
    static Intent started(Activity from, View view) {
        // Discards any Intent already queued; without this, an earlier start could be returned as
        // if this click had started it.
        shadowOf(from).getNextStartedActivity();
        view.performClick();
        Car.idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with "nothing started" when the click queued no Intent.
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Clicks the view and starts the screen it asks for, as the system does. */
    static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
        Intent intent = started(from, view);
        // The target class is checked before the activity is built, so a wrong tile fails here
        // rather than deeper in the test.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Car.idle(100);
        return activity;
    }

    static void awaitText(Activity activity, String text) {
        // The decor view covers the whole window, including views outside the content layout.
        awaitText(activity.getWindow().getDecorView(), text);
    }

    static void awaitText(View view, String text) {
        // Polls for up to 10 seconds; on failure, the message lists the texts that were found and
        // the commands the adapter received, showing how far the exchange got.
        assertTrue("'" + text + "' not in: " + Car.texts(view) + " (adapter saw " + Car.adapter().commands() + ")", Car.await(() -> Car.texts(view).contains(text), 10000));
    }

    static int icon(Activity activity, int id) {
        // Reads the resource id that the drawable was created from through its shadow, so tests
        // can compare it against R.drawable ids.
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
