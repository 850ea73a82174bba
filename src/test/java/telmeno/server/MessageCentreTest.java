/*
 * Follows one feedback ticket from creation until it is marked solved. A feedback is sent from the
 * form, the server adds a service reply, and the help screen then shows an unread badge of 1.
 * Opening the thread in Help → Messages shows the reply and clears the local unread count. An
 * answer and an image are sent from the thread dialog and checked by counting the ticket's chats
 * on the server. The thread is then marked solved, its input is hidden, and a newly built help
 * screen no longer shows the badge.
 */
package telmeno.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telmeno.obdmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FeedbackDesk;
import telmeno.dal.BeanHelpMessageInfoGetFeedback;
import telmeno.dal.BeanHelpMessageMainShow;
import telmeno.dal.HelpMessageTool;
import telmeno.ui.HomeActivity;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.help.HelpMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre (mode 1): a feedback the server accepts is a thread in Help → Messages: the unread badge, the service's reply, an answer, an image, marked solved. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends Net {
    @Test
    public void aSentFeedbackIsAThreadWithTheServiceReply() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        meTab(home);
        Activity form = follow(home, R.id.re_member_feedback, HelpFeedBackActivity.class);
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.lvfeedbackchoose)).getChildAt(2)).getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.et_helpfeedback_feedcontent)).setText("No live data");
        ((EditText) form.findViewById(R.id.et_helpfeedback_phone_right)).setText("13800000000");
        // The third category row is chosen and the content and phone are set directly on the views
        // before submitting.
        form.findViewById(R.id.tvok_feedback_commit).performClick();
        await("ticket (201)", () -> form.getString(R.string.feedbacksuccess).equals(ShadowToast.getTextOfLatestToast()));
        // This test sends a single feedback, so its ticket is the first id the server holds.
        int id = server.feedback().ticketIds().get(0);
        // The reply is added on the server only; the help screen opened next must report it as one
        // unread message.
        server.feedback().addServiceReply(id, "Please update the app", "", "S01");

        meTab(home);
        Activity help = follow(home, R.id.re_member_help, HelpActivity.class);
        assertTrue(help.findViewById(R.id.help_remessage).isShown());
        assertEquals("1", ((TextView) help.findViewById(R.id.help_tvmessage)).getText().toString());

        Activity messages = follow(help, R.id.re_help_message, HelpMessageActivity.class);
        ListView list = messages.findViewById(R.id.help_message_lvone);
        assertEquals("No live data", ((BeanHelpMessageMainShow) list.getAdapter().getItem(0)).getTitleTop());
        // The thread dialog appears only after the server answers, so the wait is for a dialog
        // that contains the input field.
        list.performItemClick(null, 0, 0);
        await("thread (206)", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_et) != null);
        Dialog thread = ShadowDialog.getLatestDialog();
        ListAdapter chat = ((ListView) thread.findViewById(R.id.helpmessage_feedback_lv)).getAdapter();
        assertEquals(1, chat.getCount());
        assertEquals("Please update the app", ((BeanHelpMessageInfoGetFeedback.Data.Chats) chat.getItem(0)).getContent());
        // Opening the thread marks the reply read in the local store, so the unread count goes
        // from 1 to 0.
        assertEquals(0, HelpMessageTool.getOutInstance().querryUnReadNum());

        ((EditText) thread.findViewById(R.id.helpmessage_feedback_et)).setText("Updated, it works now");
        thread.findViewById(R.id.helpmessage_feedback_btninputsend).performClick();
        // The server's chat list grows from 1, the service reply, to 2 with this answer.
        await("reply (207)", () -> chats(id).size() == 2);

        grantStorage(messages);
        thread.findViewById(R.id.helpmessage_feedback_reinputphoto).performClick();
        idle();
        // The photo button starts the picker for result from the messages activity, not from the
        // dialog, so the result is delivered there.
        Intent pick = shadowOf(messages).getNextStartedActivityForResult().intent;
        pickPhoto(messages, pick, "screen.png");
        // The picked image is shown in a new dialog, and its send button uploads the image and
        // posts it as the third chat.
        ShadowDialog.getLatestDialog().findViewById(R.id.helpmessage_feedback_btnpicsend).performClick();
        await("image (upload.do, 207)", () -> chats(id).size() == 3);
        // Index 2 is that third chat; its files field names the uploaded PNG.
        assertTrue(chats(id).get(2).getAsJsonObject().get("files").getAsString().endsWith(".png"));

        thread.findViewById(R.id.helpmessage_feedback_retitlestate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_btnok).performClick();
        // Marking solved is confirmed in a dialog and then checked on the server ticket's status,
        // not on the screen.
        await("solved (209)", () -> server.feedback().ticket(id).getAsJsonObject("data").get("status").getAsInt() == FeedbackDesk.SOLVED);
        await("input hidden", () -> thread.findViewById(R.id.helpmessage_feedback_inputmain).getVisibility() != View.VISIBLE);

        // A newly built help screen reads the unread state again; with the only thread read, the
        // badge row is hidden.
        Activity helpAgain = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertFalse(helpAgain.findViewById(R.id.help_remessage).isShown());
    }

    private JsonArray chats(int id) {
        return server.feedback().ticket(id).getAsJsonObject("data").getAsJsonArray("chats");
    }
}
