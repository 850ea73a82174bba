/*
 * Checks the help screen reached from the Me tab against the server. HomeActivity must first save
 * the video address it got from the server in the chinavideoaddress preference. The video row then
 * loads a guide URL built on the server base, the guide and FAQ rows load Help pages from the app
 * assets, and the trouble-code row opens DTCActivity with state 1. The private open helper taps a
 * row, checks which screen was requested and starts it.
 */
package telmeno.server;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.telmeno.obdmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import telmeno.ui.HomeActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.WebVideoActivity;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help centre (mode 1): Me tab → Help: guide and FAQ pages from the assets, the video address from the server, the DTC lookup. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest extends Net {
    @Test
    public void guideAndFaqFromAssetsVideoFromTheServerAndDtcLookup() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The Me tab is opened only after this, so the help screen is built with the address
        // already saved.
        await("video address (cmd 400)", () -> !"".equals(PrefsUtils.getPref(home, "chinavideoaddress", "")));
        meTab(home);
        Activity help = follow(home, R.id.re_member_help, HelpActivity.class);

        WebView video = ((WebVideoActivity) open(help, R.id.re_help_videoplay, WebVideoActivity.class)).findViewById(R.id.web_webVi);
        assertEquals(server.getBaseUrl() + "/video/zh/guide.mp4", shadowOf(video).getLastLoadedUrl());

        for (int row : new int[]{R.id.re_help_connectdevice, R.id.re_help_faq}) {
            WebView page = open(help, row, WebActivity.class).findViewById(R.id.web_webVi);
            String url = shadowOf(page).getLastLoadedUrl();
            assertTrue(url, url.startsWith("file:///android_asset/Help"));
            try (InputStream in = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h2>"));
            }
        }

        Activity dtc = open(help, R.id.re_help_troublecode, DTCActivity.class);
        // getIntExtra returns 0 when the extra is missing, so this also proves the row set it.
        assertEquals(1, dtc.getIntent().getIntExtra("state", 0));
    }

    /**
     * Unlike Net.follow, this asserts which screen was requested before building it, and it idles
     * the main looper after setup.
     */
    private static Activity open(Activity from, int row, Class<? extends Activity> screen) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }
}
