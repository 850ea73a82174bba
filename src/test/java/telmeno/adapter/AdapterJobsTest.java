package telmeno.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.adapter.ObdAdapterStandIn;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SaveTool;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapter jobs, from HomeActivity (mode 1) against the stand-in adapter. */
@RunWith(RobolectricTestRunner.class)
public class AdapterJobsTest {

    @After
    public void unplug() {
        Car.unplug();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        Car.idle(100);
        return activity;
    }

    private static void tapConnectTab(HomeActivity home) {
        home.findViewById(R.id.main_chinajumptoconnect).performClick();
        Car.idle(100);
    }

    @Test
    public void connectTabConnectsDisconnectsAndReconnectsToTheRememberedAdapterOnTheNextStart() {
        HomeActivity home = Car.connect();
        assertTrue(Car.adapter().commands().contains("0902"));
        tapConnectTab(home);
        String panel = Car.texts(Car.connectTab(home));
        assertTrue(panel, panel.contains("设备:Telmeno 3210") && panel.contains("车架号:1FTFW1ET5DFC10312"));

        Car.connectTab(home).findViewById(R.id.obd_mainshowRe_con_btndisconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 0, 3000));
        Car.idle(200);
        assertEquals(View.VISIBLE, Car.connectTab(home).findViewById(R.id.obd_mainshowRe_notcon).getVisibility());

        // next start, auto connect (the default): the remembered adapter connects by itself
        assertEquals("00:1D:A5:32:10:01", SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
        Car.homeController().pause().stop().destroy();
        UnitSettings.setConnectMethod(RuntimeEnvironment.getApplication(), 0);
        HomeActivity again = Car.start();
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2 && Car.diagnoseShown(again), 20000));
    }

    @Test
    public void aFirstStartAgreesGrantsLocationWhenAskedAndItsScanListsTheAdapter() {
        Car.plugIn();
        HomeActivity home = Car.start();
        Car.agreeToPrivacy();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        Car.grantAsked(Car.homeController());
        Car.connectTab(home).findViewById(R.id.obd_bondescan).performClick();
        ViewGroup list = Car.connectTab(home).findViewById(R.id.obd_bondedevicelv);
        assertTrue(Car.await(() -> Car.adapterRow(list) != null, 5000));
    }

    @Test
    public void eachConnectOfACarNewToTheAppAsksAboutItsVinOnce() {
        Car.plugIn().set("vin", "2T1BURHE0JC000001"); // VINs that no other test uses
        HomeActivity home = Car.connect(); // the Diagnose tab is set up by this connect
        Car.await(() -> vinQuestions(home) > 0, 5000);
        Car.idle(1000);
        assertEquals(1, vinQuestions(home));
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btncancel).performClick();

        tapConnectTab(home); // the Diagnose tab is set up now
        Car.connectTab(home).findViewById(R.id.obd_mainshowRe_con_btndisconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 0, 3000));
        Car.adapter().set("vin", "2T1BURHE0JC000002"); // another car
        Car.tapScanAndAdapter(home);
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 2 && Car.diagnoseShown(home), 20000));
        Car.await(() -> vinQuestions(home) > 1, 5000);
        Car.idle(1000);
        assertEquals(2, vinQuestions(home));
    }

    /** How many times the "vehicle not known, complete it?" question was shown. */
    private static int vinQuestions(HomeActivity home) {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Car.texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.dialogCompleteVehicle))) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void aScanWithoutAdapterListsNothing() {
        Car.plugIn();
        ObdAdapterStandIn.detach(); // Bluetooth stays on, no adapter in reach
        Car.prepareUser();
        HomeActivity home = Car.start();
        Car.connectTab(home).findViewById(R.id.obd_bondescan).performClick();
        Car.idle(11000); // the BLE scan ends after 10 s
        TextView tip = Car.connectTab(home).findViewById(R.id.obd_pop_tv_titletoast);
        assertEquals(home.getString(R.string.helpViewTwoTopTextThree), tip.getText().toString());
        assertNull(Car.adapterRow(Car.connectTab(home).findViewById(R.id.obd_bondedevicelv)));
        assertTrue(Car.connectTab(home).findViewById(R.id.obd_bondescan).isEnabled());
    }

    @Test
    public void aVehicleThatDoesNotAnswerLeavesTheAdapterConnectedWithACommunicationError() {
        Car.plugIn().set("ignition", "off");
        Car.prepareUser();
        HomeActivity home = Car.start();
        Car.tapScanAndAdapter(home);
        // 300 fails, is retried three times one second apart, then the Connect tab gives up
        assertTrue(Car.await(() -> Car.connectTab(home).findViewById(R.id.obd_mainshowRe_notinit).getVisibility() == View.VISIBLE, 30000));
        assertEquals(1, HomeManager.getInstance().getBtConnectState());
        assertTrue(Car.texts(Car.connectTab(home)).contains("通讯错误"));
        assertEquals(home.getString(R.string.helpViewTwoTopTextFive), ShadowToast.getTextOfLatestToast());
        assertFalse(Car.diagnoseShown(home));
    }

    @Test
    public void communicationSettingsChooseAutoConnectAndRenameTheAdapter() {
        HomeActivity home = Car.connect();
        home.findViewById(R.id.main_chinajumptomember).performClick();
        Car.idle(100);
        home.findViewById(R.id.re_member_setting).performClick();
        Activity settings = follow(home, telmeno.ui.SettingActivity.class);
        settings.findViewById(R.id.setting_main_communications).performClick();
        Activity communication = follow(settings, telmeno.ui.CommunicationSettingActivity.class);

        communication.findViewById(R.id.setting_communications_connectmethod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_comconnectmethod_auto).performClick();
        assertEquals(0, UnitSettings.getConnectMethod(communication));

        communication.findViewById(R.id.setting_communications_devicename).performClick();
        Activity names = follow(communication, telmeno.ui.DeviceNameAty.class);
        ListView list = names.findViewById(R.id.lvdevice);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertTrue(Car.texts(list), Car.texts(list).contains("Telmeno 3210 00:1D:A5:32:10:01"));
        shadowOf(list).performItemClick(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_btname_input)).setText(" My OBD ");
        rename.findViewById(R.id.toast_dialog_btnok).performClick();
        shadowOf(list).populateItems();
        assertTrue(Car.texts(list).contains("My OBD"));

        // the Connect tab's panel names the adapter by its new name
        Car.homeController().pause().resume();
        tapConnectTab(home);
        assertTrue(Car.texts(Car.connectTab(home)).contains("设备:My OBD"));
    }

    @Test
    public void sdkVersionAnswers() {
        Car.connect();
        List<String> answers = new ArrayList<>();
        Telmeno.OnTelmenoListener listener = (id, json) -> {
            answers.add(id + " " + json);
            return null;
        };
        Telmeno sdk = HomeManager.getInstance().getTelmeno();
        sdk.setOnTelmenoListener(listener);
        sdk.run(Telmeno.GLOBAL_GET_SDK_VERSION, null);
        Car.idle(100);
        sdk.removeOnTelmenoListener(listener);
        assertTrue(answers.toString(), answers.contains("100 {\"status\":0,\"version\":\"1.1.0\",\"versionCode\":1}"));
    }
}
