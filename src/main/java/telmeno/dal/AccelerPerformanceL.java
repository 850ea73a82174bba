/*
 * Plain mutable record of one measurement: a numeric id and vehicle number, a time string, a
 * distance held both as text and as a float, and paired text values for the 20, 40, 60, 80 and 100
 * thresholds. Nothing is parsed, checked or derived. Each value is stored exactly as handed in,
 * through the full constructor or the chained setters, and read back through the matching getters.
 */
package telmeno.dal;

/**
 * 动力检测
 */
public class AccelerPerformanceL {

    /**
     * Boxed Long, so it stays null until set; an instance built with the no-arg constructor has no
     * id.
     */
    private Long id;
    private String time;
    /**
     * Also boxed and null by default, unlike the primitive distancValueFloat.
     */
    private Long vehicleNum;
    /**
     * Kept as text with no link to distancValueFloat. Setting one never updates the other, so
     * callers must keep the two consistent themselves.
     */
    private String distance;
    private String achieve20time;
    /**
     * Each threshold carries two strings, the plain time and the Totaltime value. They are stored
     * independently, and no format is enforced on either.
     */
    private String achieve20Totaltime;
    private String achieve40time;
    private String achieve40Totaltime;
    private String achieve60time;
    private String achieve60Totaltime;
    private String achieve80time;
    private String achieve80Totaltime;
    private String achieve100time;
    private String achieve100Totaltime;
    /**
     * Primitive float, so it defaults to 0 rather than null when never set.
     */
    private float distancValueFloat;

    /**
     * Assigns all fifteen arguments in declaration order. Most of them are Strings, so swapping
     * two adjacent arguments still compiles silently; keep the parameter order in step with the
     * field list.
     */
    public AccelerPerformanceL(Long id, String time, Long vehicleNum,
            String distance, String achieve20time, String achieve20Totaltime,
            String achieve40time, String achieve40Totaltime, String achieve60time,
            String achieve60Totaltime, String achieve80time,
            String achieve80Totaltime, String achieve100time,
            String achieve100Totaltime, float distancValueFloat) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.distance = distance;
        this.achieve20time = achieve20time;
        this.achieve20Totaltime = achieve20Totaltime;
        this.achieve40time = achieve40time;
        this.achieve40Totaltime = achieve40Totaltime;
        this.achieve60time = achieve60time;
        this.achieve60Totaltime = achieve60Totaltime;
        this.achieve80time = achieve80time;
        this.achieve80Totaltime = achieve80Totaltime;
        this.achieve100time = achieve100time;
        this.achieve100Totaltime = achieve100Totaltime;
        this.distancValueFloat = distancValueFloat;
    }

    /**
     * Leaves every reference field null and distancValueFloat at 0, for filling through the
     * setters.
     */
    public AccelerPerformanceL() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns this so calls can chain, for example new AccelerPerformanceL().setId(1L).setTime(t);
     * every setter here follows the same pattern.
     */
    public AccelerPerformanceL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * Stores the string as given; no timestamp format is checked.
     */
    public AccelerPerformanceL setTime(String time) {
        this.time = time;
        return this;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public AccelerPerformanceL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public String getDistance() {
        return distance;
    }

    public AccelerPerformanceL setDistance(String distance) {
        this.distance = distance;
        return this;
    }

    public String getAchieve20time() {
        return achieve20time;
    }

    public AccelerPerformanceL setAchieve20time(String achieve20time) {
        this.achieve20time = achieve20time;
        return this;
    }

    public String getAchieve20Totaltime() {
        return achieve20Totaltime;
    }

    public AccelerPerformanceL setAchieve20Totaltime(String achieve20Totaltime) {
        this.achieve20Totaltime = achieve20Totaltime;
        return this;
    }

    public String getAchieve40time() {
        return achieve40time;
    }

    public AccelerPerformanceL setAchieve40time(String achieve40time) {
        this.achieve40time = achieve40time;
        return this;
    }

    public String getAchieve40Totaltime() {
        return achieve40Totaltime;
    }

    public AccelerPerformanceL setAchieve40Totaltime(String achieve40Totaltime) {
        this.achieve40Totaltime = achieve40Totaltime;
        return this;
    }

    public String getAchieve60time() {
        return achieve60time;
    }

    public AccelerPerformanceL setAchieve60time(String achieve60time) {
        this.achieve60time = achieve60time;
        return this;
    }

    public String getAchieve60Totaltime() {
        return achieve60Totaltime;
    }

    public AccelerPerformanceL setAchieve60Totaltime(String achieve60Totaltime) {
        this.achieve60Totaltime = achieve60Totaltime;
        return this;
    }

    public String getAchieve80time() {
        return achieve80time;
    }

    public AccelerPerformanceL setAchieve80time(String achieve80time) {
        this.achieve80time = achieve80time;
        return this;
    }

    public String getAchieve80Totaltime() {
        return achieve80Totaltime;
    }

    public AccelerPerformanceL setAchieve80Totaltime(String achieve80Totaltime) {
        this.achieve80Totaltime = achieve80Totaltime;
        return this;
    }

    public String getAchieve100time() {
        return achieve100time;
    }

    public AccelerPerformanceL setAchieve100time(String achieve100time) {
        this.achieve100time = achieve100time;
        return this;
    }

    public String getAchieve100Totaltime() {
        return achieve100Totaltime;
    }

    public AccelerPerformanceL setAchieve100Totaltime(String achieve100Totaltime) {
        this.achieve100Totaltime = achieve100Totaltime;
        return this;
    }

    /**
     * Returns 0 when the value was never set, which cannot be told apart from a stored zero.
     */
    public float getDistancValueFloat() {
        return distancValueFloat;
    }

    public AccelerPerformanceL setDistancValueFloat(float distancValueFloat) {
        this.distancValueFloat = distancValueFloat;
        return this;
    }
}
