/*
 * A plain entity for one PID_L row: an id, a pid number, long and short names, units and an
 * integer max/min range. Its setters return this so calls can be chained, as PidTool does when it
 * updates names and units.
 */
package telmeno.dal;

/**
 * Entity mapped to table "PID_L".
 */
public class PidL {

    /**
     * id is boxed so it can be null; PidLDao binds it only when it is non-null, which leaves
     * SQLite to assign the key.
     */
    private Long id;
    private int pid;
    private String longName;
    private String shortName;
    private String units;



    /**
     * PidTool returns max and min through getMaxByPid and getMinByPid, falling back to 100 and 0
     * when no row matches.
     */
    private int max;
    private int min;

    public PidL(Long id, int pid, String longName, String shortName, String units, int max, int min) {
        this.id = id;
        this.pid = pid;
        this.longName = longName;
        this.shortName = shortName;
        this.units = units;
        this.max = max;
        this.min = min;
    }
    public PidL(){

    }

    public Long getId() {
        return id;
    }

    public PidL setId(Long id) {
        this.id = id;
        return this;
    }

    public int getMax() {
        return max;
    }

    public PidL setMax(int max) {
        this.max = max;
        return this;
    }

    public int getMin() {
        return min;
    }

    public PidL setMin(int min) {
        this.min = min;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public PidL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public String getLongName() {
        return longName;
    }

    public PidL setLongName(String longName) {
        this.longName = longName;
        return this;
    }

    public String getShortName() {
        return shortName;
    }

    public PidL setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public String getUnits() {
        // Never returns null: a null field and the literal text "null" both come back as an empty
        // string, so units = "null" yields "".
        if(units == null)return  "";
        if(units.equals("null"))return "";
        return units;
    }

    public PidL setUnits(String units) {
        this.units = units;
        return this;
    }
}
