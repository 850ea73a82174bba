/*
 * Walks a new member through the account lifecycle against the server, with each step waiting for
 * the server's reply on the main looper. The registration and log-in screens are opened for result
 * from HomeActivity and filled in, and returnResult delivers their result back, after which
 * HomeActivity shows the profile. The points label goes from 0 to the daily sign-in amount, and
 * the password is changed in a dialog. After log-out, a log-in fails first for a missing password
 * and then for the old one, and succeeds with the new password and a fresh code.
 */
package telmeno.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmeno.obdmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MemberDesk;
import telmeno.ui.HomeActivity;
import telmeno.ui.MemberRegisteredActivity;
import telmeno.ui.chinaversion.MemberLogInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member account (mode 1): register, the automatic log-in, daily sign-in, change password, log out, log in again. */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest extends Net {
    @Test
    public void registerSignInChangePasswordLogOutAndLogIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        meTab(home);

        Activity reg = open(home, R.id.tv_member_login_registered, MemberRegisteredActivity.class);
        TextView code = reg.findViewById(R.id.tv_member_registered_verfyingcode);
        // The four-digit code is shown on screen, so the test types back whatever it reads.
        await("verification code", () -> code.getText().toString().matches("\\d{4}"));
        type(reg, R.id.member_registered_username, "driver01");
        type(reg, R.id.member_registered_password, "pass1234");
        type(reg, R.id.member_registered_passwordtwo, "pass1234");
        type(reg, R.id.member_registered_verfyingcode, code.getText().toString());
        reg.findViewById(R.id.re_checkread).performClick();
        reg.findViewById(R.id.tv_member_registered_enter).performClick();
        // Registration is complete once the screen finishes itself, but its result has not yet
        // reached HomeActivity; returnResult delivers it.
        await("registered", reg::isFinishing);
        returnResult(home, reg);

        TextView points = home.findViewById(R.id.tv_membermain_points);
        String pointsLabel = home.getString(R.string.points);
        // The label is the points string with the number appended, so a new member reads
        // pointsLabel + 0.
        await("profile", () -> points.isShown() && points.getText().toString().equals(pointsLabel + 0));
        assertEquals("driver01", ((TextView) home.findViewById(R.id.main_chinamempoint_tvtitle)).getText().toString());

        home.findViewById(R.id.re_membermain_signin).performClick();
        // One sign-in adds MemberDesk.DAILY_POINTS to the zero balance.
        await("points", () -> points.getText().toString().equals(pointsLabel + MemberDesk.DAILY_POINTS));

        home.findViewById(R.id.re_member_changepassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password fields belong to the dialog, so they are looked up from its decor view
        // through the View overload of type.
        type(dialog.getWindow().getDecorView(), R.id.member_modifychangepassword_old, "pass1234");
        type(dialog.getWindow().getDecorView(), R.id.member_modifychangepassword_new, "word5678");
        type(dialog.getWindow().getDecorView(), R.id.member_modifychangepassword_newtwo, "word5678");
        dialog.findViewById(R.id.tv_menberchangepassword_commit).performClick();
        await("password changed", () -> home.getString(R.string.commonCueModifySuccess).equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.tv_member_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // Checked straight after the confirm, with no wait on the server, so the log-in button is
        // restored by the client itself.
        assertTrue(home.findViewById(R.id.tv_member_login_login).isShown());

        Activity login = open(home, R.id.tv_member_login_login, MemberLogInActivity.class);
        TextView loginCode = login.findViewById(R.id.tv_member_login_verfyingcode);
        await("verification code", () -> loginCode.getText().toString().matches("\\d{4}"));
        login.findViewById(R.id.re_checkread).performClick();
        type(login, R.id.member_login_username, "driver01");
        type(login, R.id.et_member_login_verfyingcode, loginCode.getText().toString());
        login.findViewById(R.id.tv_member_login_enter).performClick();
        // With no password typed, the entry is rejected by the length check; there is no await
        // because the toast comes directly from the click.
        assertEquals(login.getString(R.string.passwordlengthdoesnotmatch), ShadowToast.getTextOfLatestToast());

        type(login, R.id.member_login_password, "pass1234");
        login.findViewById(R.id.tv_member_login_enter).performClick();
        // The old password is now refused; this toast arrives only after the server replies.
        await("wrong password", () -> login.getString(R.string.loginpasswordnameworry).equals(ShadowToast.getTextOfLatestToast()));

        // A failed attempt brings a new code, so the test waits until the shown code equals the
        // server's lastCode rather than typing the stale one.
        await("new code", () -> loginCode.getText().toString().matches("\\d{4}") && loginCode.getText().toString().equals(server.members().lastCode()));
        type(login, R.id.et_member_login_verfyingcode, loginCode.getText().toString());
        type(login, R.id.member_login_password, "word5678");
        login.findViewById(R.id.tv_member_login_enter).performClick();
        await("logged in", login::isFinishing);
        returnResult(home, login);
        // After log-in the balance equals the sign-in points again, so points earned before
        // log-out are kept.
        await("profile", () -> points.isShown() && points.getText().toString().equals(pointsLabel + MemberDesk.DAILY_POINTS));
    }

    /**
     * peek leaves the intent in the queue, so returnResult can later take the same intent and pair
     * the screen's result with the request.
     */
    private static Activity open(HomeActivity home, int button, Class<? extends Activity> screen) {
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * receiveResult needs the exact intent that HomeActivity started for result; the code and data
     * are what the finished screen set.
     */
    private static void returnResult(HomeActivity home, Activity screen) {
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The Activity overload finds fields in a screen, and the View overload finds them under a
     * dialog's decor view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
