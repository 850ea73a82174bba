package telmeno.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import telmeno.MainApplication;

import static org.robolectric.Shadows.shadowOf;

/** Starting screens as the app does, and finding what the user sees in the top dialog. */
final class Screens {

    private Screens() {
    }

    /** Each test begins with an empty Settings.db (greenDAO's session is kept in static fields). */
    static void freshDatabase() throws ReflectiveOperationException {
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            Field field = MainApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id in the newest dialog that shows it. */
    static void clickInDialog(int id) {
        find(id).performClick();
        idle();
    }

    static View find(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }
}
