/*
 * Checks the rules behind the diagnosis screens by reshaping the car data first: the adapter is
 * plugged in and cleaned before Car.connect, so each test starts from a car with no codes, the MIL
 * off and complete monitors. Each test then changes single keys or a preference so that one rule
 * fires. Navigation, waiting and icon lookup come from DiagnosisJobsTest's static helpers.
 */
package telmeno.diagnosis;

import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.adapter.ObdAdapterStandIn;
import telmeno.business.UnitSettings;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.readystate.ReadyStateAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;
import telmeno.widget.util.PrefsUtils;

import java.util.List;

import static telmeno.testing.Car.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static telmeno.diagnosis.DiagnosisJobsTest.awaitText;
import static telmeno.diagnosis.DiagnosisJobsTest.follow;
import static telmeno.diagnosis.DiagnosisJobsTest.icon;
import static telmeno.diagnosis.DiagnosisJobsTest.str;

/** The rules the diagnosis jobs rest on: readiness states, the self-check grading, the refusal while recording. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisRulesTest {

    private HomeActivity home;

    @Before
    public void connect() {
        UnitSettings.setAutoDetectionMain(RuntimeEnvironment.getApplication(), false);
        Car.plugIn();
        // Cleaning happens before connect, so the connection already reads the clean values.
        cleanCar(Car.adapter());
        home = Car.connect();
    }

    @After
    public void unplug() {
        Car.unplug();
    }

    /** No codes, MIL off, every monitor complete since clearing and in this drive cycle. */
    private static void cleanCar(ObdAdapterStandIn car) {
        // Clearing every code list, the gearbox's included, keeps the readiness header at DTC:0.
        for (String key : new String[]{"dtc.stored", "dtc.pending", "dtc.permanent", "freeze.dtc", "tcm.dtc.stored"}) {
            car.set(key, null);
        }
        car.set("mil", "off");
        // These three keys override the states that DiagnosisJobsTest expects from the car file
        // (CAT incomplete, EVAP incomplete in this cycle), leaving the monitors complete.
        car.set("readiness.CAT", "complete");
        car.set("cycle.CAT", "complete");
        car.set("cycle.EVAP", "complete");
    }

    @Test
    public void anIncompleteMonitorTurnsTheCarRedWithoutCodes() {
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        ReadyStateAty ready = follow(more, more.findViewById(R.id.re_morefunction_readytest), ReadyStateAty.class);
        awaitText(ready, "DTC:0 | MIL:" + str(R.string.offreport));
        // With no codes and no incomplete monitor, the car icon is green.
        assertEquals(R.drawable.diagnoic_waitcarnewgreen, icon(ready, R.id.common_imread_ivcar));

        // One monitor incomplete in this cycle, still with no codes, turns the icon red once the
        // ivother button refreshes the screen.
        Car.adapter().set("cycle.EVAP", "incomplete");
        ready.findViewById(R.id.montior_main_ivother).performClick();
        awaitText(ready, "Evaporative System | " + str(R.string.monitorimreadystatetwo) + " | " + str(R.string.monitorimreadystatethree));
        assertEquals(R.drawable.diagnoic_waitcarnewred, icon(ready, R.id.common_imread_ivcar));
    }

    @Test
    public void selfCheckPassesACleanCarAndGreysWhatItDoesNotSupport() {
        // Without VIN and calibration data, mode nine is unsupported: the report saves an empty
        // string for it and row five shows montiornotcomplete.
        for (String key : new String[]{"vin", "calid", "cvn", "tcm.calid", "tcm.cvn"}) {
            Car.adapter().set(key, null);
        }
        VehicleSelfCheckAty check = follow(home, home.findViewById(R.id.obd_rvitem_reshow_four), VehicleSelfCheckAty.class);
        int before = DiagnoicReportTool.getOutInstance().querryAll().size();
        check.findViewById(R.id.re_diareport_state).performClick();
        awaitText(check, "100%");
        assertEquals(R.drawable.diagnoicreporttrue, icon(check, R.id.iv_report_showone));
        assertEquals(R.drawable.diagnoicreporttrue, icon(check, R.id.iv_report_showtwo));
        assertEquals(R.drawable.montiornotcomplete, icon(check, R.id.iv_report_showfive));

        List<DiagnoicReportL> saved = DiagnoicReportTool.getOutInstance().querryAll();
        assertEquals(before + 1, saved.size());
        // The list held before entries, so index before is the record this check added.
        DiagnoicReportL report = saved.get(before);
        assertEquals("0", report.getReadyTopRight());
        assertEquals("0", report.getSupportMoreReady());
        assertEquals("", report.getSupportModeNine());
        assertNull(report.getCodeOneOne());
    }

    @Test
    public void batteryAndTransmissionRefuseToOpenWhileTrafficIsRecorded() {
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        // While the feedbackrecord preference is true, each of the two tiles must start nothing
        // and show the homeCueCanNotEnter dialog instead.
        PrefsUtils.savePref(more, "feedbackrecord", true);
        for (int tile : new int[]{R.id.re_morefunction_battery, R.id.re_morefunction_transmission}) {
            // Drains any queued Intent so that the null check below applies to this click alone.
            shadowOf(more).getNextStartedActivity();
            more.findViewById(tile).performClick();
            Car.idle(100);
            assertNull(shadowOf(more).getNextStartedActivity());
            assertEquals(str(R.string.homeCueCanNotEnter), ((TextView) dialogView(R.id.toast_dialog_tvshow)).getText().toString());
            // Dismissing the dialog keeps the next tile's dialog from being confused with this
            // one.
            dialogView(R.id.toast_dialog_btnok).performClick();
        }
        // With the flag cleared, the battery tile starts BatteryActivity again, showing that the
        // refusal came from the flag.
        PrefsUtils.savePref(more, "feedbackrecord", false);
        more.findViewById(R.id.re_morefunction_battery).performClick();
        assertEquals("telmeno.ui.battery.BatteryActivity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
