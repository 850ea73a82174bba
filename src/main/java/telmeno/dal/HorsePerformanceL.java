/*
 * Mutable record of one performance run: elapsed time, distance, and the peak speed, engine speed,
 * power, horse and torque values, plus the vehicle and engine speed at which each peak occurred.
 * HorsePerformanceLDao maps it to a table. The DAO builds rows through the full constructor and
 * refreshes them through the setters. Every setter returns this, so calls can be chained.
 */
package telmeno.dal;

public class HorsePerformanceL {
    /**
     * Null until the row is inserted. The DAO then writes the SQLite row id back through setId.
     */
    private Long id;
    /**
     * Kept as text and nullable in the table; no format is enforced here.
     */
    private String time;
    /**
     * Boxed, so it can be null; the DAO skips binding it in that case and the column stays NULL.
     */
    private Long vehicleNum;
    private float totalTime;//       总时间
    /**
     * Like every float field, this defaults to 0 when the no-arg constructor is used, because the
     * table column is NOT NULL.
     */
    private float caiWeight;
    private float distance;//       行驶距离
    private float maxVss;//   最高车速
    /**
     * The peak values have no unit conversion applied here; they are stored and returned exactly
     * as set.
     */
    private float maxRPM;
    private float maxPower;
    private float maxHorse;
    private float maxTorque;
    private float maxHorseVss;//最大车马力车速
    private float maxHorseRpm;//最大车马力发动机转速
    private float maxTorqueVss;//最大扭矩车速
    private float maxTorqueRpm;//最大扭矩发动机转速
    private float maxPowerVss;//最大功率车速
    private float maxPowerRpm;//最大功率发动机转速

    /**
     * Parameter order matches the column order (id, time, vehicleNum, then the fifteen floats),
     * which readEntity relies on when building from a cursor.
     */
    public HorsePerformanceL(Long id, String time, Long vehicleNum, float totalTime, float caiWeight, float distance,
            float maxVss, float maxRPM, float maxPower, float maxHorse, float maxTorque, float maxHorseVss,
            float maxHorseRpm, float maxTorqueVss, float maxTorqueRpm, float maxPowerVss, float maxPowerRpm) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.totalTime = totalTime;
        this.caiWeight = caiWeight;
        this.distance = distance;
        this.maxVss = maxVss;
        this.maxRPM = maxRPM;
        this.maxPower = maxPower;
        this.maxHorse = maxHorse;
        this.maxTorque = maxTorque;
        this.maxHorseVss = maxHorseVss;
        this.maxHorseRpm = maxHorseRpm;
        this.maxTorqueVss = maxTorqueVss;
        this.maxTorqueRpm = maxTorqueRpm;
        this.maxPowerVss = maxPowerVss;
        this.maxPowerRpm = maxPowerRpm;
    }

    /**
     * Used to create an empty record to fill with the chained setters; it leaves id null so an
     * insert will allocate one.
     */
    public HorsePerformanceL() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns this rather than void; the DAO calls this after insert with the assigned row id.
     */
    public HorsePerformanceL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * No check is made on the value, and null is allowed.
     */
    public HorsePerformanceL setTime(String time) {
        this.time = time;
        return this;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public HorsePerformanceL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public HorsePerformanceL setTotalTime(float totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public float getCaiWeight() {
        return caiWeight;
    }

    public HorsePerformanceL setCaiWeight(float caiWeight) {
        this.caiWeight = caiWeight;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public HorsePerformanceL setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public float getMaxVss() {
        return maxVss;
    }

    public HorsePerformanceL setMaxVss(float maxVss) {
        this.maxVss = maxVss;
        return this;
    }

    public float getMaxRPM() {
        return maxRPM;
    }

    public HorsePerformanceL setMaxRPM(float maxRPM) {
        this.maxRPM = maxRPM;
        return this;
    }

    public float getMaxPower() {
        return maxPower;
    }

    public HorsePerformanceL setMaxPower(float maxPower) {
        this.maxPower = maxPower;
        return this;
    }

    public float getMaxHorse() {
        return maxHorse;
    }

    public HorsePerformanceL setMaxHorse(float maxHorse) {
        this.maxHorse = maxHorse;
        return this;
    }

    public float getMaxTorque() {
        return maxTorque;
    }

    public HorsePerformanceL setMaxTorque(float maxTorque) {
        this.maxTorque = maxTorque;
        return this;
    }

    public float getMaxHorseVss() {
        return maxHorseVss;
    }

    public HorsePerformanceL setMaxHorseVss(float maxHorseVss) {
        this.maxHorseVss = maxHorseVss;
        return this;
    }

    public float getMaxHorseRpm() {
        return maxHorseRpm;
    }

    public HorsePerformanceL setMaxHorseRpm(float maxHorseRpm) {
        this.maxHorseRpm = maxHorseRpm;
        return this;
    }

    public float getMaxTorqueVss() {
        return maxTorqueVss;
    }

    public HorsePerformanceL setMaxTorqueVss(float maxTorqueVss) {
        this.maxTorqueVss = maxTorqueVss;
        return this;
    }

    public float getMaxTorqueRpm() {
        return maxTorqueRpm;
    }

    public HorsePerformanceL setMaxTorqueRpm(float maxTorqueRpm) {
        this.maxTorqueRpm = maxTorqueRpm;
        return this;
    }

    public float getMaxPowerVss() {
        return maxPowerVss;
    }

    public HorsePerformanceL setMaxPowerVss(float maxPowerVss) {
        this.maxPowerVss = maxPowerVss;
        return this;
    }

    public float getMaxPowerRpm() {
        return maxPowerRpm;
    }

    /**
     * Last of the chained setters, so a record can be built like new
     * HorsePerformanceL().setTime(t).setMaxPowerRpm(r).
     */
    public HorsePerformanceL setMaxPowerRpm(float maxPowerRpm) {
        this.maxPowerRpm = maxPowerRpm;
        return this;
    }
}
