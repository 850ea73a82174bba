/*
 * Holds one performance test result as mutable fields with getters and setters, and is
 * Serializable so it can travel as a serialized object. It can be built either with all twelve
 * values at once, through the full constructor, or empty and then filled through the setters. Only
 * id and vehicleNum are boxed and can be null; all other fields are primitives that default to
 * zero.
 */
package telmeno.dal;

import java.io.Serializable;

public class PerformanceL implements Serializable {
    /**
     * Deserialization rejects a stream whose class carries a different id, so keep this value
     * unless old serialized data should stop loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null, the state of an object built with the no-argument constructor
     * before any id is set.
     */
    private Long id;
    
    private int testType;

    private long date;
    private long elapsedTime;
    private int maxSpeed;
    private double maxAcceleration;
    private double maxEngineRpm;
    private double distance;
    private int beginSpeed;
    private int endSpeed;
    private double breakSpeed;
    /**
     * Boxed like id, so a missing vehicle number is null rather than zero.
     */
    private Long vehicleNum;

    /**
     * Takes every field in declaration order and assigns each unchanged; nothing is validated, so
     * negative or out-of-range numbers are kept as given.
     */
    public PerformanceL(
            Long id,
            int testType,
            long date,
            long elapsedTime,
            int maxSpeed,
            double maxAcceleration,
            double maxEngineRpm,
            double distance,
            int beginSpeed,
            int endSpeed,
            double breakSpeed,
            Long vehicleNum) {
        this.id = id;
        this.testType = testType;
        this.date = date;
        this.elapsedTime = elapsedTime;
        this.maxSpeed = maxSpeed;
        this.maxAcceleration = maxAcceleration;
        this.maxEngineRpm = maxEngineRpm;
        this.distance = distance;
        this.beginSpeed = beginSpeed;
        this.endSpeed = endSpeed;
        this.breakSpeed = breakSpeed;
        this.vehicleNum = vehicleNum;
    }

    /**
     * Leaves id and vehicleNum null and every primitive field zero until the setters fill them.
     */
    public PerformanceL() { }

    public Long getId() { return id;}
    public void setId(Long id) { this.id = id; }

    public int getTestType() { return testType;}
    public void setTestType(int testType) { this.testType = testType; }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(double maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }

    /**
     * The accessor is spelled with "RPM" while the field is maxEngineRpm; callers must use this
     * spelling.
     */
    public double getMaxEngineRPM() {
        return maxEngineRpm;
    }

    public void setMaxEngineRPM(double maxEngineRpm) {
        this.maxEngineRpm = maxEngineRpm;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getBeginSpeed() {
        return beginSpeed;
    }

    public void setBeginSpeed(int beginSpeed) {
        this.beginSpeed = beginSpeed;
    }

    public int getEndSpeed() {
        return endSpeed;
    }

    public void setEndSpeed(int endSpeed) {
        this.endSpeed = endSpeed;
    }

    public double getBreakSpeed() {
        return breakSpeed;
    }

    public void setBreakSpeed(double breakSpeed) {
        this.breakSpeed = breakSpeed;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    /**
     * Accepts null, which clears the vehicle number.
     */
    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

}
