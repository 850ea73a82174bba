/*
 * Drives the member dashboard-style purchase end to end against the server started by Net. A
 * member with 150 points is seeded and marked logged in through preferences, the Me tab loads the
 * profile, the shop screen loads the catalogue, and the same buy flow is run twice. The first
 * purchase gets an unpaid payment answer and must change nothing, on the device or on the server.
 * Only after the server is switched to paid answers does the second purchase take the points and
 * raise the locally saved memberBuy.
 */
package telmeno.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telmeno.dal.SaveTool;
import telmeno.ui.HomeActivity;
import telmeno.ui.chinaversion.MemberMyDashboardAty;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Dashboard styles (mode 1): the Me tab's dashboard styles; the payment is answered unpaid, so memberBuy stays. */
@RunWith(RobolectricTestRunner.class)
public class DashboardStylesTest extends Net {
    @Test
    public void buyingAStyleIsAnsweredUnpaidAndMemberBuyStays() throws Exception {
        // The member is seeded with the password already run through DesCrypto.encrypt3Des rather
        // than as plain text.
        server.members().addMember("driver02", DesCrypto.encrypt3Des("pass1234"));
        server.members().setPoints("driver02", 150);
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.savePref(app, "obdmatelogin", true); // logged in earlier
        PrefsUtils.savePref(app, "obdmatelogin_caaount", "driver02");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        meTab(home);
        TextView points = home.findViewById(R.id.tv_membermain_points);
        // Both must hold before going on: the points label ends with the seeded 150, and the saved
        // row with id 1 reports memberBuy 1, the baseline the later checks compare against.
        await("profile and owned styles", () -> points.getText().toString().endsWith("150")
                && SaveTool.getOutInstance().getById(1L).getMemberBuy() == 1);

        Activity shop = follow(home, R.id.re_member_mydashboard, MemberMyDashboardAty.class);
        TextView price = shop.findViewById(R.id.tv_dashpoint);
        // The first catalogue price starts with 100, so with 150 points a paid purchase leaves 50.
        await("catalogue", () -> price.getText().toString().startsWith("100"));
        assertTrue(shop.findViewById(R.id.re_buy_one).isShown());

        buy(shop);
        // The confirm dialog closing is the only sign that the unpaid answer was handled; the
        // three checks after it show that memberBuy, ownership of style 2 and the 150 points all
        // stayed as they were.
        await("payment answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, SaveTool.getOutInstance().getById(1L).getMemberBuy());
        assertFalse(server.members().owns("driver02", 2));
        assertEquals(150, server.members().points("driver02"));

        server.setPaymentsPaid(true); // a paid order, as billing would answer it
        buy(shop);
        await("paid", () -> SaveTool.getOutInstance().getById(1L).getMemberBuy() == 2);
        // 150 - 100 = 50, so the catalogue price was taken once, not twice across the two
        // purchases.
        assertEquals(50, server.members().points("driver02"));
        await("style five shown", () -> shop.findViewById(R.id.re_dash_five).isShown());
    }

    /**
     * Taps the buy row and then OK in the newest dialog, taken to be the confirmation that row
     * opened; it does not idle, so callers wait with await.
     */
    private static void buy(Activity shop) {
        shop.findViewById(R.id.re_buy_one).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.toast_dialog_btnok).performClick();
    }
}
