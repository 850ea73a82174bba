/*
 * Drives the home screen through Robolectric and checks which of its views show in each state: the
 * six diagnose cards in portrait form, the prompt a card raises when the adapter is joined but the
 * car stays silent, and the member tab while logged out. Each case gets its HomeActivity from the
 * Car helper, either from connect or from plugIn, prepareUser and start. It then clicks views by
 * id and reads the screens those clicks start through the activity's shadow. Calling
 * getNextStartedActivity once before a click empties the queue, so the read after the click
 * returns only what that click started.
 */
package telmeno.layout;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telmeno.business.HomeManager;
import telmeno.testing.Car;
import telmeno.ui.HomeActivity;
import telmeno.ui.chinaversion.OBDChinaCheckActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.oneCode.OneCodeAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;
import telmeno.ui.vehicleinformation.VehicleInformationAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs show only the views their state picks, and their cards and rows say what they open. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTabTest {

    /**
     * Runs after every case, pass or fail, so a connection one case left behind does not carry
     * into the next.
     */
    @After
    public void unplug() {
        Car.unplug();
    }

    @Test
    public void diagnoseTabShowsThePortraitCardsEachNamingWhatItOpens() {
        HomeActivity home = Car.connect();
        // Each row holds the portrait card id, its landscape twin's id, the one text the card
        // shows and the screen a click must start. The loop reads the cells back by position, so
        // new rows must keep this column order.
        Object[][] cards = {
                {R.id.obd_rvitem_reshow_one, R.id.obd_rvitem_reshow_one_land, "Read codes", OneCodeAty.class},
                {R.id.obd_rvitem_reshow_two, R.id.obd_rvitem_reshow_two_land, "Live data", RealtimeDataAty.class},
                {R.id.obd_rvitem_reshow_three, R.id.obd_rvitem_reshow_three_land, "Vehicle info", VehicleInformationAty.class},
                {R.id.obd_rvitem_reshow_four, R.id.obd_rvitem_reshow_four_land, "Self-check", VehicleSelfCheckAty.class},
                {R.id.obd_rvitem_reshow_five, R.id.obd_rvitem_reshow_five_land, "Inspection pre-check", OBDChinaCheckActivity.class},
                {R.id.obd_rvitem_reshow_six, R.id.obd_rvitem_reshow_six_land, "More functions", MoreFunctionAty.class}};
        for (Object[] card : cards) {
            View portrait = home.findViewById((Integer) card[0]);
            // Only the portrait set may be visible; the label in the message names the card that
            // failed.
            assertFalse(card[2] + ": the landscape card shows too", home.findViewById((Integer) card[1]).isShown());
            assertTrue(portrait.isShown());
            // As the expected value shows, Car.texts ends each text with " | ", so a card holding
            // only "Read codes" reads back as "Read codes | ".
            assertEquals(card[2] + " | ", Car.texts(portrait));
            // Discards any intent queued earlier, so the read after the click belongs to this
            // card.
            shadowOf(home).getNextStartedActivity();
            portrait.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) card[3]).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void quitInTheCardPromptWithTheCarSilentClosesThePromptAndOpensTheCard() {
        // With the ignition "off" the adapter joins but the car stays silent, which leaves the tab
        // in the not-initialised state awaited below.
        Car.plugIn().set("ignition", "off");
        Car.prepareUser();
        HomeActivity home = Car.start();
        Car.tapScanAndAdapter(home);
        // The not-initialised view appears only after the adapter has joined; 30000 is the wait
        // limit handed to Car.await.
        assertTrue(Car.await(() -> Car.connectTab(home).findViewById(R.id.obd_mainshowRe_notinit).getVisibility() == View.VISIBLE, 30000));
        // Switches to the diagnose tab, whose cards raise the prompt in this state.
        home.findViewById(R.id.main_chinajumptoobd).performClick();
        Car.idle(100);
        home.findViewById(R.id.obd_rvitem_reshow_one).performClick(); // adapter only: retry, help or quit
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Drains the queue before quitting, so the next read is the screen that quit opened.
        shadowOf(home).getNextStartedActivity();
        prompt.findViewById(R.id.btn_display_remove_disconnect).performClick(); // quit
        // Gives the quit handler 300 ms of looper time to dismiss the prompt and start the card.
        Car.idle(300);
        assertEquals(OneCodeAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the prompt stays open over the card's screen", prompt.isShowing());
    }

    @Test
    public void aCardRetryAfterACancelledOneGivesUpAndOpensTheCard() {
        Car.plugIn().set("ignition", "off");
        Car.prepareUser();
        HomeActivity home = Car.start();
        // Fetched once, before connecting, and reused by both waits below, so both read the same
        // view.
        View notInit = Car.connectTab(home).findViewById(R.id.obd_mainshowRe_notinit);
        Car.tapScanAndAdapter(home);
        assertTrue(Car.await(() -> notInit.getVisibility() == View.VISIBLE, 30000));
        home.findViewById(R.id.main_chinajumptoobd).performClick();
        Car.idle(100);
        home.findViewById(R.id.obd_rvitem_reshow_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_display_remove_ok).performClick(); // retry
        Car.idle(100);
        // Cancels the connect attempt that retry started; the wait below reads the connect state
        // back as 0 before reconnecting.
        ShadowDialog.getLatestDialog().findViewById(R.id.cmdialog_wait_btncancel).performClick(); // cancel: 203
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 0, 5000));

        // In the second half the adapter is scanned and joined again. The wait needs both state 1
        // and the not-initialised view, so the card click meets the same prompt as before.
        home.findViewById(R.id.main_chinajumptoconnect).performClick(); // connect the adapter again
        Car.idle(100);
        Car.tapScanAndAdapter(home);
        assertTrue(Car.await(() -> HomeManager.getInstance().getBtConnectState() == 1 && notInit.getVisibility() == View.VISIBLE, 30000));
        home.findViewById(R.id.main_chinajumptoobd).performClick();
        Car.idle(100);
        home.findViewById(R.id.obd_rvitem_reshow_one).performClick();
        // Drained after the card click but before retry, so the intent read at the end is the one
        // started by what follows retry.
        shadowOf(home).getNextStartedActivity();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_display_remove_ok).performClick(); // retry
        Car.idle(100);
        Dialog connecting = ShadowDialog.getLatestDialog();
        // The card opens only after this dialog closes; if it is still showing after 30000 the
        // assertion fails with this message.
        assertTrue("the connecting dialog spins on", Car.await(() -> !connecting.isShowing(), 30000));
        assertEquals(OneCodeAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabLoggedOutOffersLoginAndRegisterButNoLogout() {
        // Started with no connect and no prepareUser, so no one is logged in.
        HomeActivity home = Car.start();
        home.findViewById(R.id.main_chinajumptomember).performClick();
        Car.idle(100);
        assertTrue(home.findViewById(R.id.tv_member_login_login).isShown());
        assertTrue(home.findViewById(R.id.tv_member_login_registered).isShown());
        // Logout and points belong to a logged-in member and must stay hidden.
        assertFalse(home.findViewById(R.id.tv_member_logout).isShown());
        assertFalse(home.findViewById(R.id.tv_membermain_points).isShown());
    }
}
