/*
 * Opens screens the way a user reaches them from home and checks what their containers show, hide
 * or hand on. One case shares the self-check report as an image; the other reruns the EVAP test
 * with fewer tests. The Before method turns main auto-detection off and connects, so every case
 * starts from a fresh HomeActivity in home, and the After method unplugs. The follow helper clicks
 * a view, checks which screen the click asked for and builds that screen from the same intent, so
 * each step is created as the system would start it.
 */
package telmeno.layout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import telmeno.business.UnitSettings;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.diagnoic.DiagnoicReportDetail;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens whose containers hold what their code shows, hides or captures, each from
 * the app's start (Car.connect) against the stand-in's vehicle file.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutTest {

    /**
     * The home screen from Car.connect, rebuilt before each case.
     */
    private HomeActivity home;

    @Before
    public void connect() {
        // Set before Car.connect, so the home screen is created with this setting already off.
        UnitSettings.setAutoDetectionMain(RuntimeEnvironment.getApplication(), false);
        home = Car.connect();
    }

    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void selfCheckReportSharesAReadableImage() throws Exception {
        VehicleSelfCheckAty check = follow(home, home.findViewById(R.id.obd_rvitem_reshow_four), VehicleSelfCheckAty.class);
        check.findViewById(R.id.re_diareport_state).performClick();
        // The self-check counts as done once its screen shows "100%"; 20000 is the wait limit.
        assertTrue(Car.await(() -> Car.texts(check.getWindow().getDecorView()).contains("100%"), 20000));
        MainFregmentReplaceActivity reports = follow(check, check.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight), MainFregmentReplaceActivity.class);
        ListView list = reports.findViewById(R.id.diagnoic_coderecord_lv);
        // Gives the record list time to fill; the click below takes its first row.
        Car.await(() -> list.getChildCount() > 0, 3000);
        // Drains the queue so the next read is the detail intent from the row click.
        shadowOf(reports).getNextStartedActivity();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Built from the intent the row click started, as follow does, but without its class
        // check.
        DiagnoicReportDetail detail = Robolectric.buildActivity(DiagnoicReportDetail.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        Car.idle(300);

        // Granted on the shadow application before the click, so the share path runs with storage
        // write permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.iv_diagno_flash).performClick();
        // A one-element array lets the lambda store the intent it polls for, because a lambda may
        // only capture effectively final locals.
        Intent[] chooser = new Intent[1];
        assertTrue("no share started", Car.await(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null, 10000));
        // The started intent is a chooser, and the ACTION_SEND intent it offers rides in
        // EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        try (InputStream in = detail.getContentResolver().openInputStream(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))) {
            // decodeStream returns null when the bytes do not decode as an image, which the next
            // assertion reports.
            Bitmap image = BitmapFactory.decodeStream(in);
            assertNotNull("the shared file is no image", image);
            assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        }
    }

    @Test
    public void evapRerunWithFewerTestsShowsOnlyThose() {
        MoreFunctionAty more = follow(home, home.findViewById(R.id.obd_rvitem_reshow_six), MoreFunctionAty.class);
        EvapAvtivity evap = follow(more, more.findViewById(R.id.re_morefunction_evap), EvapAvtivity.class);
        String detected = evap.getString(R.string.detectedcondition);
        // At first the EVAP page lists the detected-condition text twice; the screen's texts serve
        // as the failure message.
        assertTrue(Car.texts(evap.getWindow().getDecorView()), Car.await(() -> shown(evap, detected) == 2, 10000));

        // Limits the adapter's reply to one test id before the rerun, so the page must then show
        // the text once and hide the second block.
        Car.adapter().set("evap.tids", "01");
        evap.findViewById(R.id.btn_evap_starttest).performClick();
        assertTrue(Car.texts(evap.getWindow().getDecorView()), Car.await(() -> shown(evap, detected) == 1, 10000));
        assertEquals(View.GONE, evap.findViewById(R.id.ll_evap_two).getVisibility());
    }

    /** How often text stands among the shown texts of the screen. */
    private static int shown(Activity screen, String text) {
        // Counts matches by splitting. For example, "A | x | A | " split on "A" with limit -1
        // gives three pieces, so the count is 2. Pattern.quote keeps regex characters in the text
        // literal. The -1 limit keeps trailing empty pieces, so "x | A" gives 1, where the default
        // limit would give 0.
        return Car.texts(screen.getWindow().getDecorView()).split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** Clicks the view and starts the screen it asks for, as the system does. */
    private static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
        // Drains earlier intents, so the one read after the click is this view's.
        shadowOf(from).getNextStartedActivity();
        view.performClick();
        // Lets the click handler's posted work run before the intent is read.
        Car.idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the screen with this intent as its starting intent,
        // so the extras the source put in reach it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Car.idle(100);
        return activity;
    }
}
