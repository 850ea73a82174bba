/*
 * Carries a set of trip figures as a mutable object: an id, a numeric deleteStartTime and eleven
 * text fields, each with a getter and a setter that returns the instance for chaining. Apart from
 * deleteStartTime, every figure, including the speeds, counts and temperatures, is held as a
 * String, so nothing here parses, converts units or checks ranges; callers format and read the
 * values themselves. The class declares no constructor, so Java's implicit no-argument constructor
 * leaves every reference field null.
 */
package telmeno.dal;

public class BeanOBDTripViewThree {
    private String averageSpeed;
    private String brakingCount;
    /**
     * A primitive long, so it can never be null and reads 0 until set, while startTime is a
     * separate text value.
     */
    private long deleteStartTime;
    /**
     * Boxed Long, null until setId is called.
     */
    private Long id;
    /**
     * Text, not a boolean, so any string or null may be stored.
     */
    private String isTrue;
    private String maxRotating;
    private String maxSpeed;
    private String maxWaterTem;
    private String minWaterTem;
    private String overSpeedCount;
    private String startTime;
    /**
     * The name titalTime is used as it stands by getTitalTime and setTitalTime, so renaming the
     * field means renaming both accessors.
     */
    private String titalTime;
    private String totaldistance;

    public Long getId() {
        return this.id;
    }

    public BeanOBDTripViewThree setId(Long id) {
        this.id = id;
        return this;
    }

    public long getDeleteStartTime() {
        return this.deleteStartTime;
    }

    public BeanOBDTripViewThree setDeleteStartTime(long deleteStartTime) {
        this.deleteStartTime = deleteStartTime;
        return this;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public BeanOBDTripViewThree setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getTotaldistance() {
        return this.totaldistance;
    }

    public BeanOBDTripViewThree setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
        return this;
    }

    public String getTitalTime() {
        return this.titalTime;
    }

    public BeanOBDTripViewThree setTitalTime(String titalTime) {
        this.titalTime = titalTime;
        return this;
    }

    public String getMaxSpeed() {
        return this.maxSpeed;
    }

    public BeanOBDTripViewThree setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public String getAverageSpeed() {
        return this.averageSpeed;
    }

    public BeanOBDTripViewThree setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    public String getOverSpeedCount() {
        return this.overSpeedCount;
    }

    public BeanOBDTripViewThree setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
        return this;
    }

    public String getBrakingCount() {
        return this.brakingCount;
    }

    public BeanOBDTripViewThree setBrakingCount(String brakingCount) {
        this.brakingCount = brakingCount;
        return this;
    }

    public String getMaxWaterTem() {
        return this.maxWaterTem;
    }

    public BeanOBDTripViewThree setMaxWaterTem(String maxWaterTem) {
        this.maxWaterTem = maxWaterTem;
        return this;
    }

    public String getMaxRotating() {
        return this.maxRotating;
    }

    public BeanOBDTripViewThree setMaxRotating(String maxRotating) {
        this.maxRotating = maxRotating;
        return this;
    }

    public String getMinWaterTem() {
        return this.minWaterTem;
    }

    public BeanOBDTripViewThree setMinWaterTem(String minWaterTem) {
        this.minWaterTem = minWaterTem;
        return this;
    }

    public String getIsTrue() {
        return this.isTrue;
    }

    public BeanOBDTripViewThree setIsTrue(String isTrue) {
        this.isTrue = isTrue;
        return this;
    }
}
