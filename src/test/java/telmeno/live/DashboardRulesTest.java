/*
 * Checks the dashboard screens against their settings. An RPM reading past the screenshot
 * reference saves a screenshot that the list shows, opens, shares through the app's content
 * provider and deletes, and sharing also starts while external storage is unmounted. The member
 * purchase level decides which premium gauge styles are offered, and unit conversion turns values
 * into the gauge's unit. dashboardsWithAnRpmScreenshot and openScreenshotList give both screenshot
 * cases the same path, and rows read back through ScreenShortTool prove what was saved. The After
 * method unplugs after each case.
 */
package telmeno.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import telmeno.business.UnitSettings;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.testing.Car;
import telmeno.ui.DashboardActivity;
import telmeno.ui.ScreenShortActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screenshots from the dashboards, and the rules the dashboards rest on. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void rpmPastTheSetReferenceSavesAScreenshotThatTheListShows() {
        DashboardActivity dashboards = dashboardsWithAnRpmScreenshot();
        // The helper waited for this row, so the list is not empty here.
        ScreenShortL shot = ScreenShortTool.getOutInstance().querryAll().get(0);
        // The recorded maximum is the 2400 RPM the adapter was set to report.
        assertEquals(2400, shot.getMax());

        ScreenShortActivity list = openScreenshotList(dashboards);
        ListView listView = list.findViewById(R.id.lv_screenshort);
        // Exactly one row: the screenshot just saved.
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        // The row shows the same time text the record holds.
        assertTrue(Car.texts(row).contains(shot.getTimeShow()));

        // view: the thumbnail opens the picture in a PhotoView
        row.findViewById(R.id.iv_itemscreenshort).performClick();
        assertTrue(((PhotoView) ShadowDialog.getLatestDialog().findViewById(R.id.ic_screen_show)).getDrawable() != null);
        // share the chosen picture through the FileProvider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted for this share; the next case repeats the share while unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Selects the row so the menu's share acts on it.
        listView.performItemClick(row, 0, 0);
        list.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_share).performClick();
        Car.idle(100);
        // A chooser is started, and the share intent itself is in its EXTRA_INTENT.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri picture = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content://" + list.getPackageName() + ".provider", "content://" + picture.getAuthority());
        // delete it: row, record and file go
        list.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_delete).performClick();
        // Confirms the delete; after it, the adapter, the table and the file must all be empty or
        // gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        assertEquals(0, listView.getAdapter().getCount());
        assertTrue(ScreenShortTool.getOutInstance().querryAll().isEmpty());
        // shot still holds the path that was read before the delete.
        assertTrue(!new File(shot.getPath()).exists());
    }

    @Test
    public void aScreenshotIsSharedWhileNoExternalStorageIsMounted() {
        // a row kept from an earlier case points into that case's own folder, which sharing can't reach
        ScreenShortTool.getOutInstance().deleteAll();
        DashboardActivity dashboards = dashboardsWithAnRpmScreenshot();
        ScreenShortActivity list = openScreenshotList(dashboards);
        ListView listView = list.findViewById(R.id.lv_screenshort);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Even while unmounted, the share must still start with ACTION_SEND_MULTIPLE.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        list.findViewById(R.id.mainbacktitle2).findViewById(R.id.clickRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_screen_share).performClick();
        Car.idle(100);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
    }

    /** Connects with the RPM at 2400 and opens the dashboards until their screenshot is written. */
    private static DashboardActivity dashboardsWithAnRpmScreenshot() {
        Car.connect();
        // Set before the dashboards open, so the first reading already passes the 2000 reference.
        Car.adapter().set("pid.0C", "2400");
        // General settings: screenshot when RPM rises above 2000 (page 1 holds the RPM gauge)
        UnitSettings.setScreenshootReference(RuntimeEnvironment.getApplication(), 17, 2000f);
        DashboardActivity dashboards = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for both a row and a non-empty file at its path, so later steps never meet a row
        // whose image is missing or empty; 15000 is the wait limit.
        assertTrue(Car.await(() -> !ScreenShortTool.getOutInstance().querryAll().isEmpty()
                && new File(ScreenShortTool.getOutInstance().querryAll().get(0).getPath()).length() > 0, 15000));
        return dashboards;
    }

    /** Dashboards → more → screenshots. */
    private static ScreenShortActivity openScreenshotList(DashboardActivity dashboards) {
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_other_screenshort).performClick();
        // LiveDataTest.next yields the ScreenShortActivity that the menu click started.
        ScreenShortActivity list = LiveDataTest.next(dashboards, ScreenShortActivity.class);
        // 300 ms lets the list load before its adapter is read.
        Car.idle(300);
        return list;
    }

    @Test
    public void premiumStylesFourAndFiveFollowMemberBuy() {
        Car.start();
        // Each digit stands for one style, "1" when VISIBLE. Level 0 shows neither style, level 1
        // shows only style four and level 2 shows both.
        assertEquals("00", stylesFourAndFiveShown(0));
        assertEquals("10", stylesFourAndFiveShown(1));
        assertEquals("11", stylesFourAndFiveShown(2));
    }

    private static String stylesFourAndFiveShown(int memberBuy) {
        // Record 1 holds the member level; it is written back before the dashboards are built.
        SaveL save = SaveTool.getOutInstance().getById(1L);
        save.setMemberBuy(memberBuy);
        SaveTool.getOutInstance().upDateById(save);
        // A fresh screen for each level, built after the save so that it reads the new level.
        DashboardActivity dashboards = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_other_adddasboard).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        String shown = (styles.findViewById(R.id.dashboard_styleset_refour).getVisibility() == View.VISIBLE ? "1" : "0")
                + (styles.findViewById(R.id.dashboard_styleset_refive).getVisibility() == View.VISIBLE ? "1" : "0");
        // Finished before returning, so the dialogs the next call looks up belong to its own
        // screen.
        dashboards.finish();
        return shown;
    }

    @Test
    public void valuesConvertToTheUnitTheGaugeShows() {
        Context context = RuntimeEnvironment.getApplication();
        String mph = context.getString(UnitSettings.englishUnitLabels[0]);
        String fahrenheit = context.getString(UnitSettings.englishUnitLabels[3]);
        // 100 km/h is 100 × 0.6214 ≈ 62.1 mph, and 90 °C is 90 × 1.8 + 32 = 194 °F, each checked
        // within 0.1.
        assertEquals(62.1f, UnitSettings.convertToMetricWithPid(context, 100f, mph, 0x12), 0.1f);
        assertEquals(194f, UnitSettings.convertToMetricWithPid(context, 90f, fahrenheit, 0x05), 0.1f);
        // a metric unit passes through
        assertEquals(100f, UnitSettings.convertToMetricWithPid(context, 100f, "km/h", 0x12), 0f);
    }
}
