/*
 * Holds one trip record: a nullable id, start and end times as longs, seven statistics kept as
 * strings, an ldelTime long and a nullable vehicleNum. The thirteen-argument constructor takes
 * values in field order, and every setter returns this for chaining.
 */
package telmeno.dal;

public class TripL {
    /**
     * Null until assigned, for example by a database insert.
     */
    private Long id;
    /**
     * startTime and endTime are primitive longs, so an unset value reads as 0, not null.
     */
    private long startTime;
    private long endTime;
    /**
     * These seven values are kept as strings, so any number formatting is up to the code that sets
     * them; each one stays null unless set.
     */
    private String distance;
    private String maxSpeed;
    private String averageSpeed;
    private String overSpeedCount;
    private String breakCount;
    private String maxWater;
    private String maxRpm;
    private String minWater;
    /**
     * A primitive long, so 0 when unset.
     */
    private long ldelTime;
    /**
     * A Long, unlike the other numbers, so null can mean no vehicle number was given.
     */
    private Long vehicleNum;

    /**
     * Argument order must match field order; several neighbours share a type (for example
     * maxWater, maxRpm and minWater are all strings), so a swap still compiles.
     */
    public TripL(Long id, long startTime, long endTime, String distance,
            String maxSpeed, String averageSpeed, String overSpeedCount,
            String breakCount, String maxWater, String maxRpm, String minWater,
            long ldelTime, Long vehicleNum) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
        this.overSpeedCount = overSpeedCount;
        this.breakCount = breakCount;
        this.maxWater = maxWater;
        this.maxRpm = maxRpm;
        this.minWater = minWater;
        this.ldelTime = ldelTime;
        this.vehicleNum = vehicleNum;
    }

    /**
     * Leaves strings, id and vehicleNum null and the long fields 0.
     */
    public TripL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Like every setter here, returns this so calls can be chained, for example new
     * TripL().setStartTime(s).setEndTime(e).
     */
    public TripL setId(Long id) {
        this.id = id;
        return this;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public TripL setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public TripL setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getDistance() {
        return this.distance;
    }

    public TripL setDistance(String distance) {
        this.distance = distance;
        return this;
    }

    public String getMaxSpeed() {
        return this.maxSpeed;
    }

    public TripL setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public String getAverageSpeed() {
        return this.averageSpeed;
    }

    public TripL setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    public String getOverSpeedCount() {
        return this.overSpeedCount;
    }

    public TripL setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
        return this;
    }

    public String getBreakCount() {
        return this.breakCount;
    }

    public TripL setBreakCount(String breakCount) {
        this.breakCount = breakCount;
        return this;
    }

    public String getMaxWater() {
        return this.maxWater;
    }

    public TripL setMaxWater(String maxWater) {
        this.maxWater = maxWater;
        return this;
    }

    public String getMaxRpm() {
        return this.maxRpm;
    }

    public TripL setMaxRpm(String maxRpm) {
        this.maxRpm = maxRpm;
        return this;
    }

    public String getMinWater() {
        return this.minWater;
    }

    public TripL setMinWater(String minWater) {
        this.minWater = minWater;
        return this;
    }

    public long getLdelTime() {
        return this.ldelTime;
    }

    public TripL setLdelTime(long ldelTime) {
        this.ldelTime = ldelTime;
        return this;
    }

    public Long getVehicleNum() {
        return this.vehicleNum;
    }

    public TripL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }
}
