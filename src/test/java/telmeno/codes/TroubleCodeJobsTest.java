/*
 * Walks the trouble-code features screen by screen against the car Car loads, checking lists on
 * screen, rows in the record and freeze-frame tables, commands the adapter received and intents
 * the app started. Navigation uses a per-test stack: open pushes the home controller first when
 * the stack is empty, pauses and stops the top screen, and builds the activity from the intent the
 * app started. back pops and destroys the top and restarts the one below, so each back must follow
 * a matching open. Tests change adapter replies mid-run with Car.adapter().set, and after each
 * test the mode goes back to 1 and the car is unplugged.
 */
package telmeno.codes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.FreemCodeTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.diagnoic.DiagnoicRecordDetailActivity;
import telmeno.ui.diagnoic.DiagnosticsActivity;
import telmeno.ui.diagnoic.FreemcodeRecordDetailActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.morefunction.FreezeChinaAty;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.oneCode.DiagnoicRecordChinaActivity;
import telmeno.ui.oneCode.OneCodeAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trouble-code jobs, each from the app's start (HomeActivity, mode 1 unless named)
 * against the stand-in adapter and the car of stubs/adapter/vehicle.properties: stored P0301 and
 * P0420, pending P0171, permanent P0420, a freeze frame stored by P0301 at 2150 rpm.
 */
@RunWith(RobolectricTestRunner.class)
public class TroubleCodeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty stack.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @After
    public void out() {
        // The mode-zero test sets this static to 0; resetting it keeps later tests in mode 1.
        AppConfig.mode = 1;
        Car.unplug();
    }

    @Test
    public void enteringDiagnoseReadsTheCarAndListsItsCodesWithTheirMeanings() {
        // With auto-detection on, connecting starts a read whose dialog counts up to 100%, allowed
        // up to 20 s.
        HomeActivity home = connect(true);
        assertTrue(Car.await(() -> texts(ShadowDialog.getLatestDialog()).contains("100%"), 20000));
        // The recode button swaps the dialog for the list of codes read, each code next to its
        // meaning.
        ShadowDialog.getLatestDialog().findViewById(R.id.obd_mainauto_recode).performClick();
        Car.idle(200);
        String list = texts(ShadowDialog.getLatestDialog());
        assertTrue(list, list.contains("P0301 | Cylinder 1 misfire detected"));
        assertTrue(list, list.contains("P0171 | Fuel mixture too lean (bank 1)"));
        assertTrue(list, list.contains("P0420 | Catalyst efficiency below threshold (bank 1)"));
    }

    @Test
    public void readingCodesListsThemSavesThemAndShowsNoCodesForACleanCar() {
        // Records are counted before the connection, so the first read must add exactly one.
        int before = DiaRecordTool.getOutInstance().querryAll().size();
        OneCodeAty screen = openOneCode();
        String rows = rows(screen.findViewById(R.id.diagnoic_trouble_lvshow));
        assertTrue(rows, rows.contains("P0301 | Cylinder 1 misfire detected"));
        assertTrue(rows, rows.contains("P0171 | Fuel mixture too lean (bank 1)"));
        List<DiaRecordL> saved = DiaRecordTool.getOutInstance().querryAll();
        assertEquals(before + 1, saved.size());
        DiaRecordL record = saved.get(before);
        // The three lists hold stored, pending and permanent codes in that order; P0420 shows in
        // both the stored and the permanent list.
        assertEquals("[P0301, P0420] [P0171] [P0420]", record.getCodeOne() + " " + record.getCodeTwo() + " " + record.getCodeThree());

        // Empty replies for all three code kinds turn the car clean before the screen reads again.
        Car.adapter().set("dtc.stored", "");
        Car.adapter().set("dtc.pending", "");
        Car.adapter().set("dtc.permanent", "");
        screen.findViewById(R.id.diagnoic_trouble_rerecord).performClick();
        assertNoCodes(screen);
        // The no-codes view appears and the record count stays at before + 1, so a read with no
        // codes writes nothing.
        assertEquals("a clean read saves nothing", before + 1, DiaRecordTool.getOutInstance().querryAll().size());
    }

    @Test
    public void clearingCodesAsksFirstThenClearsTheCar() {
        OneCodeAty screen = openOneCode();
        screen.findViewById(R.id.diagnoic_trouble_recleancode).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.diagnoic_cleancode_btncancel).performClick();
        // After cancelling, 500 ms are allowed to pass, and OBD-II service 04, clear codes, must
        // not have been sent.
        Car.idle(500);
        assertFalse(Car.adapter().commands().contains("04"));

        screen.findViewById(R.id.diagnoic_trouble_recleancode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diagnoic_cleancode_btnok).performClick();
        String done = screen.getString(R.string.clearcodesuccessfully);
        assertTrue(Car.await(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Only after confirming does 04 reach the adapter, and the success toast shows.
        assertTrue(Car.adapter().commands().contains("04"));
        screen.findViewById(R.id.diagnoic_trouble_rerecord).performClick();
        ListView list = screen.findViewById(R.id.diagnoic_trouble_lvshow);
        // After the clear, only the permanent code is read back; the expected string is that
        // single row, trailing separator included.
        assertTrue("stored and pending codes are gone, the permanent one stays",
                Car.await(() -> rows(list).equals("P0420 | Catalyst efficiency below threshold (bank 1) | "), 10000));
    }

    @Test
    public void lookingUpACodeShowsItsMeaningTheMakersMeaningAndSearchesTheWeb() {
        UnitSettings.setAutoDetectionMain(app, false);
        // With auto-detection off, this lookup runs with the car plugged in but never connected
        // through the Connect tab.
        Car.plugIn();
        DTCActivity dtc = openCodeLookup();

        ((TextView) dtc.findViewById(R.id.et_etc_edit)).setText("p0420");
        dtc.findViewById(R.id.btn_search_chine).performClick();
        assertTrue(Car.await(() -> texts(ShadowDialog.getLatestDialog()).contains("Catalyst efficiency below threshold (bank 1)"), 5000));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("worn catalytic converter"));
        WebActivity web = open(ShadowDialog.getLatestDialog().findViewById(R.id.researchgoogle), WebActivity.class);
        // The Url extra is encoded, so it is decoded before the code and its meaning are looked
        // for in it.
        assertTrue(Uri.decode(web.getIntent().getStringExtra("Url")).contains("P0420 Catalyst efficiency below threshold (bank 1)"));
        // Closing the web screen brings the lookup back, with the detail dialog still the latest;
        // its close button is tapped next.
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dtcdetail_finish).performClick();

        ((TextView) dtc.findViewById(R.id.et_etc_edit)).setText("P1000");
        dtc.findViewById(R.id.btn_search_chine).performClick();
        // A maker code opens a dialog listing makers, not a meaning; lv_main appears once that
        // dialog is built.
        assertTrue(Car.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_main) != null, 5000));
        ListView makers = ShadowDialog.getLatestDialog().findViewById(R.id.lv_main);
        // One maker row, FORD, with the row separators stripped.
        assertEquals("FORD", rows(makers).replace(" | ", ""));
        shadowOf(makers).performItemClick(0);
        assertTrue(Car.await(() -> texts(ShadowDialog.getLatestDialog()).contains("OBD monitors not yet complete since the codes were cleared"), 5000));
    }

    @Test
    public void lookingUpACodeWithALetterDoesNotShowTheMeaningOfAnother() {
        DTCActivity dtc = openCodeLookup();

        // P01A0 is not in the code list; its A must not be looked up as the 0 of P0100.
        ((TextView) dtc.findViewById(R.id.et_etc_edit)).setText("P01A0");
        dtc.findViewById(R.id.btn_search_chine).performClick();
        // The dialog must name P01A0 itself and show no meaning borrowed from another code.
        assertTrue(Car.await(() -> texts(ShadowDialog.getLatestDialog()).contains("P01A0"), 5000));
        String shown = texts(ShadowDialog.getLatestDialog());
        assertFalse(shown, shown.contains("Mass air flow (MAF) sensor circuit fault"));
    }

    /** From the start, Diagnose tab, More functions, the trouble-code lookup. */
    private DTCActivity openCodeLookup() {
        Car.prepareUser();
        HomeActivity home = Car.start();
        // The Diagnose tab is shown first, because its cards are only reachable after this click
        // and the idle.
        home.findViewById(R.id.main_chinajumptoobd).performClick();
        Car.idle(200);
        MoreFunctionAty more = open(home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        DTCActivity dtc = open(more.findViewById(R.id.re_morefunction_dtc), DTCActivity.class);
        return dtc;
    }

    @Test
    public void codeHistoryOpensDeletesAndShares() {
        OneCodeAty screen = openOneCode();
        screen.findViewById(R.id.clickRight).performClick();
        // clickRight opens a menu dialog; its first option opens the code history.
        MainFregmentReplaceActivity history = open(ShadowDialog.getLatestDialog().findViewById(R.id.vehicle_other_one), MainFregmentReplaceActivity.class);
        ListView records = history.findViewById(R.id.diagnoic_coderecord_lv);
        int kept = records.getAdapter().getCount();
        // The newest record comes first and counts 4 codes: two stored, one pending and one
        // permanent.
        assertTrue(rows(records), row(records, 0).contains(screen.getString(R.string.totaldia) + "4"));

        shadowOf(records).performItemClick(0);
        // null is passed because the item click already started the record screen.
        DiagnoicRecordChinaActivity record = open(null, DiagnoicRecordChinaActivity.class);
        assertTrue(Car.await(() -> texts(record.findViewById(R.id.lv_diagnostic_record_one)).contains("P0420 | Catalyst efficiency below threshold (bank 1)"), 5000));
        // The write permission is granted before the share button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record.findViewById(R.id.iv_codedetail_other).performClick();
        Car.idle(300);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser that wraps a SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        back();

        int all = DiaRecordTool.getOutInstance().querryAll().size();
        // clickRight here is tapped before a row is picked and delete-one is pressed.
        history.findViewById(R.id.clickRight).performClick();
        shadowOf(records).performItemClick(0);
        history.findViewById(R.id.diagnoic_coderecord_redeleteone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // The list and the table must each lose exactly one row.
        assertEquals(kept - 1, records.getAdapter().getCount());
        assertEquals(all - 1, DiaRecordTool.getOutInstance().querryAll().size());
    }

    @Test
    public void freezeFrameIsReadSavedAndKeptInItsHistory() {
        int before = FreemCodeTool.getOutInstance().querryAll().size();
        connect(false);
        MoreFunctionAty more = open(Car.homeController().get().findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        FreezeChinaAty freeze = open(more.findViewById(R.id.re_morefunction_freeze), FreezeChinaAty.class);
        ListView frames = freeze.findViewById(R.id.lv_diagnostic_freeze_frame);
        // The list counts as read once its adapter has a row, within 10 s.
        assertTrue(Car.await(() -> frames.getAdapter() != null && frames.getAdapter().getCount() > 0, 10000));
        assertTrue(rows(frames), rows(frames).contains("2150"));
        // Reading the frame saves one row in the freeze-frame table.
        assertEquals(before + 1, FreemCodeTool.getOutInstance().querryAll().size());

        freeze.findViewById(R.id.clickRight).performClick();
        MainFregmentReplaceActivity history = open(ShadowDialog.getLatestDialog().findViewById(R.id.vehicle_other_one), MainFregmentReplaceActivity.class);
        shadowOf((ListView) history.findViewById(R.id.lvfreemcoderecord)).performItemClick(0);
        FreemcodeRecordDetailActivity detail = open(null, FreemcodeRecordDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.lvfreemcodedetail)).contains("2150"));
        // Two backs close the detail and the history, returning to the freeze screen.
        back();
        back();

        // An empty freeze.dtc reply means no code stored a frame.
        Car.adapter().set("freeze.dtc", "");
        freeze.findViewById(R.id.clickRight).performClick();
        // The second menu option reads the frame again, which now finds none.
        ShadowDialog.getLatestDialog().findViewById(R.id.vehicle_other_two).performClick();
        TextView none = freeze.findViewById(R.id.tvmaintoastview);
        assertTrue(Car.await(() -> none.getText().toString().equals(freeze.getString(R.string.commonCueNotHaveFreeze)), 10000));
        // The count stays at before + 1, so an empty read saves no frame.
        assertEquals(before + 1, FreemCodeTool.getOutInstance().querryAll().size());
    }

    @Test
    public void modeZeroDiagnosticsReadsCodesKeepsTheRecordAndReadsTheFreezeFrame() {
        int records = DiaRecordTool.getOutInstance().querryAll().size(), frames0 = FreemCodeTool.getOutInstance().querryAll().size();
        connect(false);
        // The mode is changed only after connecting through home, so the connection itself runs in
        // mode 1.
        AppConfig.mode = 0;
        // The application context needs NEW_TASK to start an activity; open then picks up that
        // intent.
        app.startActivity(new Intent(app, DiagnosticsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        DiagnosticsActivity screen = open(null, DiagnosticsActivity.class);
        ListView codes = screen.findViewById(R.id.diagnoic_trouble_lvshow);
        // Four rows: P0301 and P0420 stored, P0171 pending, and P0420 permanent.
        assertTrue(Car.await(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 4, 15000));
        assertTrue(rows(codes), rows(codes).contains("P0420 | Catalyst efficiency below threshold (bank 1)"));
        assertEquals(records + 1, DiaRecordTool.getOutInstance().querryAll().size());
        // In this mode clickRight opens the history directly, without a menu.
        MainFregmentReplaceActivity history = open(screen.findViewById(R.id.clickRight), MainFregmentReplaceActivity.class);
        shadowOf((ListView) history.findViewById(R.id.diagnoic_coderecord_lv)).performItemClick(0);
        DiagnoicRecordDetailActivity record = open(null, DiagnoicRecordDetailActivity.class);
        String shown = Car.texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains("P0301") && shown.contains("P0171"));
        back();
        back();

        // The freeze button on the same screen reads the frame, which must save one more row.
        screen.findViewById(R.id.diagnoic_main_rebottomfreeze).performClick();
        ListView frames = screen.findViewById(R.id.lv_diagnostic_freeze_frame);
        assertTrue(Car.await(() -> frames.getAdapter() != null && frames.getAdapter().getCount() > 0, 10000));
        assertTrue(rows(frames), rows(frames).contains("2150"));
        assertEquals(frames0 + 1, FreemCodeTool.getOutInstance().querryAll().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Connects through the Connect tab; when the VIN names no saved vehicle the user carries on with the current one. */
    private HomeActivity connect(boolean autoDetect) {
        UnitSettings.setAutoDetectionMain(app, autoDetect);
        HomeActivity home = Car.connect();
        String unknownVin = home.getString(R.string.dialogCompleteVehicle);
        // The unknown-VIN dialog is waited for only 1 s; when it shows, cancel keeps the current
        // vehicle.
        if (Car.await(() -> texts(ShadowDialog.getLatestDialog()).contains(unknownVin), 1000)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btncancel).performClick();
        }
        Car.idle(200);
        return home;
    }

    /** Diagnose tab card one, the one-key code read, with its first read done. */
    private OneCodeAty openOneCode() {
        HomeActivity home = connect(false);
        OneCodeAty screen = open(home.findViewById(R.id.obd_rvitem_reshow_one), OneCodeAty.class);
        // The screen counts as having done its first read once the list has an adapter, within 10
        // s.
        assertTrue(Car.await(() -> ((ListView) screen.findViewById(R.id.diagnoic_trouble_lvshow)).getAdapter() != null, 10000));
        return screen;
    }

    private void assertNoCodes(OneCodeAty screen) {
        TextView none = screen.findViewById(R.id.diagnoic_trouble_tvnocode);
        // Both the no-codes view's visibility and its text are polled together, up to 10 s.
        assertTrue(Car.await(() -> screen.findViewById(R.id.diagnoic_trouble_renocode).getVisibility() == View.VISIBLE
                && none.getText().toString().equals(screen.getString(R.string.commonCueNotHaveTroubleCode)), 10000));
    }

    /**
     * Taps tap (when given) and starts the activity the app asked for, as the system would: the
     * screen below pauses and stops.
     */
    private <T extends Activity> T open(View tap, Class<T> type) {
        if (tap != null) {
            tap.performClick();
        }
        Car.idle(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents for other classes are skipped; one with no component counts as no match.
        while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(type.getSimpleName() + " was not started", intent != null);
        // Home is put at the bottom so the first open can stop it and the last back can bring it
        // back.
        if (screens.isEmpty() && Car.homeController() != null) {
            screens.push(Car.homeController());
        }
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        // The new controller goes on top, so back always closes the screen opened last.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.push(screen);
        Car.idle(300);
        return screen.get();
    }

    /** Back: the top screen closes and the one below comes back. */
    private void back() {
        screens.pop().pause().stop().destroy();
        // The screen below is restarted and then resumed, the order the system uses when it comes
        // back to the front.
        screens.peek().restart().resume();
        Car.idle(200);
    }

    private static String texts(Dialog dialog) {
        // A missing dialog or a dialog without a window gives an empty string, so await conditions
        // stay false instead of throwing.
        return dialog == null || dialog.getWindow() == null ? "" : Car.texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        return Car.texts(view);
    }

    private static String row(ListView list, int position) {
        // The row is built by the adapter itself, so rows off-screen are read too.
        return Car.texts(list.getAdapter().getView(position, null, list));
    }

    /** The texts of every row an adapter view's adapter makes. */
    private static String rows(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        StringBuilder out = new StringBuilder();
        // The loop ends at once when there is no adapter, giving an empty string.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            out.append(Car.texts(view.getAdapter().getView(i, null, view)));
        }
        return out.toString();
    }
}
