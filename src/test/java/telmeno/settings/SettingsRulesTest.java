/*
 * Checks settings rules through the app's static helpers under Robolectric. It covers version
 * strings compared field by field, unit conversions in both directions, and stored preferences
 * across a second run of the application's onCreate.
 */
package telmeno.settings;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telmeno.business.UnitSettings;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.UnitConverter;
import telmeno.widget.util.VersionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /** The adapter's firmware is offered an update while its version is lower than the app's. */
    @Test
    public void versionsCompareFieldByFieldAsNumbers() {
        assertEquals(-1, VersionUtils.compareVersion("01.89.008", "01.89.009"));
        assertEquals(1, VersionUtils.compareVersion("01.90.000", "01.89.999"));
        // Fields compare as numbers, not text: 10 beats 9 even though "1" sorts before "9".
        assertEquals(1, VersionUtils.compareVersion("1.10", "1.9"));
        // A missing trailing field counts as zero, so "1.2" equals "1.2.0" but is lower than
        // "1.2.1".
        assertEquals(0, VersionUtils.compareVersion("1.2", "1.2.0"));
        assertEquals(-1, VersionUtils.compareVersion("1.2", "1.2.1"));
        assertEquals(0, VersionUtils.compareVersion("", "1.2"));
    }

    @Test
    public void unitsConvertBothWays() {
        assertEquals(212.0, UnitConverter.celsiusToFahrenheit(100), 1e-9);
        assertEquals(100.0, UnitConverter.fahrenheitToCelsius(212), 1e-9);
        assertEquals(62.14, UnitConverter.kmhToMph(100), 0.01);
        assertEquals(14.50, UnitConverter.kpaToPsi(100), 0.01);
        // 10 L/100 km gives about 23.5 mpg.
        assertEquals(23.5, UnitConverter.lp100ToMpg(10), 0.01);
        // Going there and back must return the start value within 1e-6.
        assertEquals(10.0, UnitConverter.mpgToLp100(UnitConverter.lp100ToMpg(10)), 1e-6);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(212f, UnitSettings.convertToMetric(app, 100f, " °F "), 1e-3f);
        assertEquals(100f, UnitSettings.convertToMetric(app, 100f, "km"), 1e-3f);
    }

    @Test
    public void migrationsRunOnceAcrossStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // The default true passed here is not returned, so the app's own start has already stored
        // false.
        assertFalse((Boolean) PrefsUtils.getPref(app, "privateAndLicenseIAgree", true));
        PrefsUtils.savePref(app, "privateAndLicenseIAgree", true);
        UnitSettings.setUnitStandard(app, 1);
        PrefsUtils.savePref(app, "languageint", 3);

        // On a second start the agreement and unit standard stay as saved, while languageint 3
        // comes back as 2.
        app.onCreate();
        assertTrue((Boolean) PrefsUtils.getPref(app, "privateAndLicenseIAgree", false));
        assertEquals(1, UnitSettings.getUnitStandard(app));
        assertEquals(2, (int) PrefsUtils.getPref(app, "languageint", 0));
    }
}
