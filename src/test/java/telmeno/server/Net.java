package telmeno.server;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.telmeno.obdmate.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.VendorServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server jobs' tests: the server stand-in for each test with the client sent to it, and the steps they share. */
abstract class Net {
    VendorServer server;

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

    /** Replies arrive on OkHttp's threads and are posted to the main looper: idle it until cond holds (10 s at most). */
    static void await(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HomeActivity's Me tab (the member page). */
    static void meTab(Activity home) {
        home.findViewById(R.id.main_chinajumptomember).performClick();
        idle();
    }

    /** Taps row and starts the screen it asked for. */
    static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void grantStorage(Activity screen) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Answers the image picker screen started (pick) with a new PNG file name. */
    static void pickPhoto(Activity screen, Intent pick, String name) throws IOException {
        File photo = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }
}
