package telmeno.live;

import android.app.Dialog;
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

import java.io.File;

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

/** Screenshots from the dashboards, and the rules the dashboards rest on. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void rpmPastTheSetReferenceSavesAScreenshotThatTheListShows() {
        Car.connect();
        Car.adapter().set("pid.0C", "2400");
        // General settings: screenshot when RPM rises above 2000 (page 1 holds the RPM gauge)
        UnitSettings.setScreenshootReference(RuntimeEnvironment.getApplication(), 17, 2000f);
        DashboardActivity dashboards = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(Car.await(() -> !ScreenShortTool.getOutInstance().querryAll().isEmpty()
                && new File(ScreenShortTool.getOutInstance().querryAll().get(0).getPath()).length() > 0, 15000));
        ScreenShortL shot = ScreenShortTool.getOutInstance().querryAll().get(0);
        assertEquals(2400, shot.getMax());

        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_other_screenshort).performClick();
        ScreenShortActivity list = LiveDataTest.next(dashboards, ScreenShortActivity.class);
        Car.idle(300);
        ListView listView = list.findViewById(R.id.lv_screenshort);
        assertEquals(1, listView.getAdapter().getCount());
        assertTrue(Car.texts(listView.getAdapter().getView(0, null, listView)).contains(shot.getTimeShow()));
    }

    @Test
    public void premiumStylesFourAndFiveFollowMemberBuy() {
        Car.start();
        assertEquals("00", stylesFourAndFiveShown(0));
        assertEquals("10", stylesFourAndFiveShown(1));
        assertEquals("11", stylesFourAndFiveShown(2));
    }

    private static String stylesFourAndFiveShown(int memberBuy) {
        SaveL save = SaveTool.getOutInstance().getById(1L);
        save.setMemberBuy(memberBuy);
        SaveTool.getOutInstance().upDateById(save);
        DashboardActivity dashboards = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboards.findViewById(R.id.dashboards_main_ivother).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_other_adddasboard).performClick();
        Dialog styles = ShadowDialog.getLatestDialog();
        String shown = (styles.findViewById(R.id.dashboard_styleset_refour).getVisibility() == View.VISIBLE ? "1" : "0")
                + (styles.findViewById(R.id.dashboard_styleset_refive).getVisibility() == View.VISIBLE ? "1" : "0");
        dashboards.finish();
        return shown;
    }

    @Test
    public void valuesConvertToTheUnitTheGaugeShows() {
        Context context = RuntimeEnvironment.getApplication();
        String mph = context.getString(UnitSettings.englishUnitLabels[0]);
        String fahrenheit = context.getString(UnitSettings.englishUnitLabels[3]);
        assertEquals(62.1f, UnitSettings.convertToMetricWithPid(context, 100f, mph, 0x12), 0.1f);
        assertEquals(194f, UnitSettings.convertToMetricWithPid(context, 90f, fahrenheit, 0x05), 0.1f);
        // a metric unit passes through
        assertEquals(100f, UnitSettings.convertToMetricWithPid(context, 100f, "km/h", 0x12), 0f);
    }
}
