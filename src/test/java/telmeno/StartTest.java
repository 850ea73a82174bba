package telmeno;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import telmeno.library.APLibrary;
import telmeno.ui.HomeActivity;
import telmeno.ui.chinaversion.MainChinaConnectFragment;
import telmeno.ui.chinaversion.MainChinaMemberFragment;
import telmeno.ui.chinaversion.MainChinaOBDFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeStartsOnConnectTabAndOpensDiagnoseAndMe() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.getSupportFragmentManager(), MainChinaConnectFragment.class);

        activity.findViewById(R.id.main_chinajumptoobd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.getSupportFragmentManager(), MainChinaOBDFragment.class);

        activity.findViewById(R.id.main_chinajumptomember).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.getSupportFragmentManager(), MainChinaMemberFragment.class);
    }

    @Test
    public void aRestoredHomeOnlyRestartsItself() {
        Bundle saved = new Bundle();
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().pause().saveInstanceState(saved).stop().get();
        shadowOf(first).getNextStartedActivity(); // the onboarding of the first start
        // back after a permission was changed in the system settings: created from saved state,
        // it finishes at once and starts the app again
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create(saved);
        assertTrue(home.get().isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void licenceCheckRefusesTheTokenAndInitStopsThere() throws Exception {
        assertNotEquals(0, new JSONObject(APLibrary.check("YOUR_TELMENO_SDK_TOKEN")).getInt("status"));
        String init = Telmeno.getInstance().init(RuntimeEnvironment.getApplication(),
                "{\"communication_mode\":2,\"token\":\"any\",\"language\":0,\"unitStandard\":0}");
        assertEquals(Telmeno.CODE_AUTH_FAILED, new JSONObject(init).getInt("status"));
    }

    private static void assertShown(FragmentManager manager, Class<? extends Fragment> tab) {
        boolean shown = false;
        for (Fragment fragment : manager.getFragments()) {
            boolean visible = fragment.isAdded() && !fragment.isHidden();
            if (tab.isInstance(fragment)) {
                shown = visible;
            } else {
                assertTrue(fragment + " should be hidden", !visible);
            }
        }
        assertTrue(tab.getSimpleName() + " should be shown", shown);
    }
}
