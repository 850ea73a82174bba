/*
 * Checks the trouble-code rules directly on DtcDatabase, DiagnosticManager and ConnectHelper, with
 * no screen walking. The first test pins how find picks a meaning by code and maker id, and which
 * codes isValidDtcCode counts as a maker's own. The second feeds a JSON reply to handleResponse
 * and reads the three lists it builds. The third writes histories through ConnectHelper and reads
 * them back by counting rows before and after; it restores the selected vehicle in a finally
 * block.
 */
package telmeno.codes;

import android.app.Application;

import com.telmeno.decoder.DtcDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.testing.Car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the trouble-code jobs rest on: decoding a code by its type, and what the histories keep. */
@RunWith(RobolectricTestRunner.class)
public class CodeRulesTest {

    /**
     * Each test gets the Robolectric application for database and resource lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachCodeTypeFindsItsMeaningAndMakerCodesTheirMakers() {
        // With maker id 0, element 0 of find's result is the generic meaning.
        assertEquals("Catalyst efficiency below threshold (bank 1)", DtcDatabase.find(app, "P0420", 0)[0]);
        assertEquals("Left front wheel speed sensor circuit fault", DtcDatabase.find(app, "C0035", 0)[0]);
        assertEquals("Driver front airbag deployment circuit fault (stage 1)", DtcDatabase.find(app, "B0001", 0)[0]);
        // The lowercase u0100 is still found, so the lookup does not depend on the letter's case.
        assertEquals("Lost communication with the engine control module", DtcDatabase.find(app, "u0100", 0)[0]);
        assertEquals("", DtcDatabase.find(app, "U0100", 0)[1]);
        // A maker id does not hide a code's generic meaning: P0420 gives the same text with 18 as
        // with 0.
        assertEquals("Catalyst efficiency below threshold (bank 1)", DtcDatabase.find(app, "P0420", 18)[0]);
        // A code missing from the list gives null, not an empty array.
        assertNull(DtcDatabase.find(app, "P0999", 0));
        assertNull("a maker's own code has no generic meaning", DtcDatabase.find(app, "P1000", 0));
        // The maker's text for P1000 appears only when its id, 18, is given.
        assertEquals("OBD monitors not yet complete since the codes were cleared", DtcDatabase.find(app, "P1000", 18)[0]);
        assertEquals("FORD", DtcDatabase.makers(app, "P1000").get(0).getName());
        assertEquals(18, DtcDatabase.makers(app, "P1000").get(0).getId());
        // makers returns an empty list, not null, for a code no maker defines.
        assertTrue(DtcDatabase.makers(app, "P0420").isEmpty());

        DiagnosticManager codes = DiagnosticManager.getInstance();
        // Maker codes here are P1xxx, P3000 to P3399, and the 1xxx and 2xxx ranges of C, B and U;
        // lowercase p1349 counts too.
        for (String own : new String[]{"P1000", "p1349", "P3000", "P3399", "C1234", "C2000", "B1000", "B2999", "U1000", "U2100"}) {
            assertTrue(own, codes.isValidDtcCode(own));
        }
        // Codes with 0 after the letter, P2000, P3400 and the C, B and U 3xxx codes are all SAE,
        // so isValidDtcCode is false for them.
        for (String sae : new String[]{"P0420", "P2000", "P3400", "C0035", "C3000", "B0001", "B3000", "U0100", "U3000"}) {
            assertFalse(sae, codes.isValidDtcCode(sae));
        }
    }

    @Test
    public void aReadShowsMeaningsForSaeCodesAndTheMakersForTheirOwnCodes() {
        DiagnosticManager codes = DiagnosticManager.getInstance();
        // The reply has one current code with a meaning and no makers, one pending code with an
        // empty meaning and two makers, and no permanent codes.
        codes.handleResponse(319, "{\"status\":0,"
                + "\"currentDTCs\":[{\"code\":\"P0301\",\"define\":\"Cylinder 1 misfire detected\",\"make\":[]}],"
                + "\"peddingDTCs\":[{\"code\":\"P1000\",\"define\":\"\",\"make\":[{\"id\":18,\"name\":\"FORD\"},{\"id\":48,\"name\":\"TOYOTA\"}]}],"
                + "\"permanentDTCs\":[]}");
        SelectItem sae = codes.getCurrentDtcItems().get(0);
        // A code with a meaning shows that text, with item 1 and not selected.
        assertEquals("P0301 Cylinder 1 misfire detected 1 false", sae.getTitle() + " " + sae.getShow() + " " + sae.getItem() + " " + sae.isSelect());
        SelectItem own = codes.getPendingDtcItems().get(0);
        // A maker code shows its makers' names joined by 、 in reply order, with item 2 and
        // selected.
        assertEquals("P1000 FORD、TOYOTA 2 true", own.getTitle() + " " + own.getShow() + " " + own.getItem() + " " + own.isSelect());
        // The maker ids are kept in the order the reply lists them.
        assertEquals(Arrays.asList(18, 48), own.getMakeId());
        assertTrue(codes.getPermanentDtcItems().isEmpty());
    }

    @Test
    public void historiesKeepEachKindOfCodeAndTheFrameValuesForTheSelectedVehicle() {
        Car.start();
        // Records are counted first, so the new one is found at index records, appended after
        // those already kept.
        int records = DiaRecordTool.getOutInstance().querryAll().size();
        Long selected = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        // A vehicle number of 0 means none is selected, and the record is then dropped.
        SaveTool.getOutInstance().upDateById(SaveTool.getOutInstance().getById(1L).setVehicleNum(0L));
        ConnectHelper.saveDiaRecord(items(new SelectItem("P0301", "x", 1)), new ArrayList<SelectItem>(), new ArrayList<SelectItem>());
        assertEquals("no vehicle selected, nothing kept", records, DiaRecordTool.getOutInstance().querryAll().size());
        VehicleL car = new VehicleL().setName("Test car").setVin("");
        VehicleTool.getOutInstance().insert(car);
        // The selected number is set to the count of saved vehicles; the test takes that as
        // pointing at the car just inserted.
        SaveTool.getOutInstance().upDateById(SaveTool.getOutInstance().getById(1L).setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size()));
        long vehicle = HomeManager.getInstance().getSelectedVehicleId();
        try {
            // Three empty lists keep nothing, even with a vehicle selected.
            ConnectHelper.saveDiaRecord(new ArrayList<SelectItem>(), new ArrayList<SelectItem>(), new ArrayList<SelectItem>());
            assertEquals("a clean read keeps no record", records, DiaRecordTool.getOutInstance().querryAll().size());

            ConnectHelper.saveDiaRecord(items(new SelectItem("P0301", "Misfire, cylinder 1", 1)), new ArrayList<SelectItem>(),
                    items(new SelectItem("P0420", "Catalyst", 3)));
            DiaRecordL record = DiaRecordTool.getOutInstance().querryAll().get(records);
            assertEquals(Arrays.asList("P0301"), record.getCodeOne());
            // The comma becomes a space, and a trailing space is added after the text.
            assertEquals(Arrays.asList("Misfire  cylinder 1 "), record.getDetailOne());
            // The empty pending list is kept as null, not as an empty list.
            assertNull(record.getCodeTwo());
            assertNull(record.getDetailTwo());
            assertEquals(Arrays.asList("Catalyst "), record.getDetailThree());
            // The record carries the id HomeManager reports as selected, read before any save.
            assertEquals(vehicle, (long) record.getVehicleNum());

            int frames = FreemCodeTool.getOutInstance().querryAll().size();
            ConnectHelper.saveFreemCode(items(new SelectItem("Engine RPM", "2,150", 12), new SelectItem("Vehicle speed", "62", 13)));
            FreemCodeL frame = FreemCodeTool.getOutInstance().querryAll().get(frames);
            assertEquals(Arrays.asList("Engine RPM", "Vehicle speed"), frame.getCodeOne());
            // The comma in 2,150 is removed from values, unlike in code details, where it turns
            // into a space.
            assertEquals(Arrays.asList("2150", "62"), frame.getCodeTwo());
            // The PIDs are kept in the order the items were given.
            assertArrayEquals(new Integer[]{12, 13}, frame.getPids().toArray());
            assertEquals(vehicle, (long) frame.getVehicleNum());
        } finally {
            // The car is removed and the earlier selection put back even when an assertion fails,
            // so later tests see the same database.
            VehicleTool.getOutInstance().deleteOne(car);
            SaveTool.getOutInstance().upDateById(SaveTool.getOutInstance().getById(1L).setVehicleNum(selected));
        }
    }

    private static ArrayList<SelectItem> items(SelectItem... items) {
        // Gives saveDiaRecord and saveFreemCode the ArrayList they take, as a new mutable list.
        return new ArrayList<>(Arrays.asList(items));
    }
}
