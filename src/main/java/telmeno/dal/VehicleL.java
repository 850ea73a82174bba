/*
 * Holds one vehicle's settings as a plain in-memory object: identity and description strings, a
 * display flag, numeric codes beside some of the text fields, an input mode, and three integer
 * lists. Most setters return the object so calls can be chained, but setMakeInt, setCarTypeInt and
 * setFuelInt return void. Nothing is validated or copied, and values and list references are kept
 * exactly as passed.
 */
package telmeno.dal;

import java.util.List;

public class VehicleL {
    private Long id;
    private String name;
    private String vin;
    private String year;
    private String maker;
    private String pattem;
    private String carType;
    private String engineCapacity;
    private String fuelType;
    private String weight;
    private boolean show;
    private String fastInit;
    /**
     * makeInt, carTypeInt and fuelInt sit beside the maker, carType and fuelType strings. Each is
     * set on its own, and nothing here keeps a code and its text in step.
     */
    private int makeInt;
    private int carTypeInt;
    private int fuelInt;
    /**
     * The lists are held by reference. A change made to a list after passing it in, or through a
     * list returned by a getter, shows up in this object.
     */
    private List<Integer> allowPids;
    private List<Integer> allowFreeze;
    private int useInputMode;
    private List<Integer> realtimePidValue;

    /**
     * The parameter order differs from the field order: allowPids and allowFreeze come before
     * fastInit, and useInputMode follows the three int codes. Positional callers must follow this
     * signature, not the field list.
     */
    public VehicleL(Long id, String name, String vin, String year, String maker,
            String pattem, String carType, String engineCapacity,
            String fuelType, String weight, boolean show, List<Integer> allowPids,
            List<Integer> allowFreeze, String fastInit, int makeInt,
            int carTypeInt, int fuelInt, int useInputMode,
            List<Integer> realtimePidValue) {
        this.id = id;
        this.name = name;
        this.vin = vin;
        this.year = year;
        this.maker = maker;
        this.pattem = pattem;
        this.carType = carType;
        this.engineCapacity = engineCapacity;
        this.fuelType = fuelType;
        this.weight = weight;
        this.show = show;
        this.allowPids = allowPids;
        this.allowFreeze = allowFreeze;
        this.fastInit = fastInit;
        this.makeInt = makeInt;
        this.carTypeInt = carTypeInt;
        this.fuelInt = fuelInt;
        this.useInputMode = useInputMode;
        this.realtimePidValue = realtimePidValue;
    }

    /**
     * Leaves every reference field null, the ints at 0 and show false.
     */
    public VehicleL() {
    }

    public String getFastInit() {
        // getFastInit is the only getter that replaces null, returning an empty string so callers
        // can use the result directly. setFastInit still stores null as given.
        if (fastInit == null) return "";
        return fastInit;
    }

    public VehicleL setFastInit(String fastInit) {
        this.fastInit = fastInit;
        return this;
    }

    public Long getId() {
        return id;
    }

    public VehicleL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public VehicleL setName(String name) {
        this.name = name;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public VehicleL setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getYear() {
        return year;
    }

    public VehicleL setYear(String year) {
        this.year = year;
        return this;
    }

    public String getMaker() {
        return maker;
    }

    public VehicleL setMaker(String maker) {
        this.maker = maker;
        return this;
    }

    public String getPattem() {
        return pattem;
    }

    public VehicleL setPattem(String pattem) {
        this.pattem = pattem;
        return this;
    }

    public String getCarType() {
        return carType;
    }

    public VehicleL setCarType(String carType) {
        this.carType = carType;
        return this;

    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public VehicleL setEngineCapacity(String egineCapacity) {
        this.engineCapacity = egineCapacity;
        return this;
    }

    public String getFuelType() {
        return fuelType;
    }

    public VehicleL setFuelType(String fuelType) {
        this.fuelType = fuelType;
        return this;
    }

    public String getWeight() {
        return weight;
    }

    public VehicleL setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Reads the same field as isShow below; either form gives the same value.
     */
    public boolean getShow() {
        return show;
    }

    public List<Integer> getAllowPids() {
        return allowPids;
    }

    public List<Integer> getAllowFreeze() {
        return allowFreeze;
    }

    public VehicleL setShow(boolean show) {
        this.show = show;
        return this;
    }

    public VehicleL setAllowPids(List<Integer> allowPids) {
        this.allowPids = allowPids;
        return this;
    }

    public VehicleL setAllowFreeze(List<Integer> allowFreeze) {
        this.allowFreeze = allowFreeze;
        return this;
    }

    public int getMakeInt() {
        return makeInt;
    }

    /**
     * Returns void, unlike most setters here, so it ends a chain of calls.
     */
    public void setMakeInt(int makeInt) {
        this.makeInt = makeInt;
    }

    public int getCarTypeInt() {
        return carTypeInt;
    }

    public void setCarTypeInt(int carTypeInt) {
        this.carTypeInt = carTypeInt;
    }

    public int getFuelInt() {
        return fuelInt;
    }

    public void setFuelInt(int fuelInt) {
        this.fuelInt = fuelInt;
    }

    public boolean isShow() {
        return this.show;
    }

    public int getUseInputMode() {
        return useInputMode;
    }

    public VehicleL setUseInputMode(int usePassive) {
        this.useInputMode = usePassive;
        return this;
    }

    public List<Integer> getRealtimePidValue() {
        return realtimePidValue;
    }

    /**
     * Stores the list by reference, like the other two list setters.
     */
    public VehicleL setRealtimePidValue(List<Integer> realtimePidValue) {
        this.realtimePidValue = realtimePidValue;
        return this;
    }

}
