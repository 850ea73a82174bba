package telmeno.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import stubs.server.VendorServer;
import telmeno.ui.HomeActivity;
import telmeno.ui.WebActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.WebVideoActivity;
import telmeno.widget.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3 (mode 1): Me tab → Help: guide and FAQ pages from the assets, the video address from the server, the DTC lookup. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer(0).start();
        System.setProperty("telmeno.server.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("telmeno.server.base");
        server.stop();
    }

    @Test
    public void guideAndFaqFromAssetsVideoFromTheServerAndDtcLookup() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Net.await("video address (cmd 400)", () -> !"".equals(PrefsUtils.getPref(home, "chinavideoaddress", "")));
        home.findViewById(R.id.main_chinajumptomember).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.re_member_help).performClick();
        Activity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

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
        assertEquals(1, dtc.getIntent().getIntExtra("state", 0));
    }

    private static Activity open(Activity from, int row, Class<? extends Activity> screen) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
