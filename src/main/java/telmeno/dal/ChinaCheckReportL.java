/*
 * Holds one row of the CHINA_CHECK_REPORT_L table in memory, with seventeen fields that
 * ChinaCheckReportLDao reads and writes by position. The DAO builds instances through the full
 * constructor when loading a row and through the setters when refreshing one, and reads them back
 * through the getters when binding an insert or update. Every setter returns the instance, so
 * fields can be filled in one chained call.
 */
package telmeno.dal;

/**
 * Entity mapped to table "CHINA_CHECK_REPORT_L".
 */
public class ChinaCheckReportL {

    /**
     * Primary key; null means the row has not been inserted yet, and the DAO sets it to the new
     * row id after an insert.
     */
    private Long id;
    /**
     * The reference-typed fields time, vehicleNum, timeLong, vinNum and milDistance map to
     * nullable columns and may be null, while every int field maps to a NOT NULL column and
     * defaults to 0.
     */
    private String time;
    private Long vehicleNum;
    private int realResult;
    /**
     * Kept apart from time; neither value is computed from the other here.
     */
    private Long timeLong;
    private int vinSupport;
    private String vinNum;
    private int cidcvnSupport;
    private int onlycvnSupport;
    private int obdFaultIndicator;
    private int obdCommonState;
    private int notStartCar;
    private int startCar;
    private int codeNum;
    private int imstateNum;
    /**
     * Text rather than a number, so it is stored and read back as a string without conversion.
     */
    private String milDistance;
    private int dispositionState;

    /**
     * Leaves every reference field null and every int field 0, which the DAO writes as NULL and 0
     * columns respectively.
     */
    public ChinaCheckReportL() {
    }

    /**
     * Parameter order matches the column order 0 to 16 used by ChinaCheckReportLDao.readEntity,
     * which passes cursor values straight in; reordering the parameters without changing the DAO
     * would put values into the wrong fields, and because many of them share the int type the
     * compiler would not catch it.
     */
    public ChinaCheckReportL(Long id, String time, Long vehicleNum, int realResult, Long timeLong, int vinSupport, String vinNum, int cidcvnSupport, int onlycvnSupport, int obdFaultIndicator, int obdCommonState, int notStartCar, int startCar, int codeNum, int imstateNum, String milDistance, int dispositionState) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.realResult = realResult;
        this.timeLong = timeLong;
        this.vinSupport = vinSupport;
        this.vinNum = vinNum;
        this.cidcvnSupport = cidcvnSupport;
        this.onlycvnSupport = onlycvnSupport;
        this.obdFaultIndicator = obdFaultIndicator;
        this.obdCommonState = obdCommonState;
        this.notStartCar = notStartCar;
        this.startCar = startCar;
        this.codeNum = codeNum;
        this.imstateNum = imstateNum;
        this.milDistance = milDistance;
        this.dispositionState = dispositionState;
    }

    public Long getId() {
        return id;
    }

    public ChinaCheckReportL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return time;
    }

    public ChinaCheckReportL setTime(String time) {
        this.time = time;
        return this;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public ChinaCheckReportL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public ChinaCheckReportL setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
        return this;
    }

    public int getVinSupport() {
        return vinSupport;
    }

    public ChinaCheckReportL setVinSupport(int vinSupport) {
        this.vinSupport = vinSupport;
        return this;
    }

    public String getVinNum() {
        return vinNum;
    }

    public ChinaCheckReportL setVinNum(String vinNum) {
        this.vinNum = vinNum;
        return this;
    }

    public int getCidcvnSupport() {
        return cidcvnSupport;
    }

    public ChinaCheckReportL setCidcvnSupport(int cidcvnSupport) {
        this.cidcvnSupport = cidcvnSupport;
        return this;
    }

    public int getObdFaultIndicator() {
        return obdFaultIndicator;
    }

    public ChinaCheckReportL setObdFaultIndicator(int obdFaultIndicator) {
        this.obdFaultIndicator = obdFaultIndicator;
        return this;
    }

    public int getObdCommonState() {
        return obdCommonState;
    }

    public ChinaCheckReportL setObdCommonState(int obdCommonState) {
        this.obdCommonState = obdCommonState;
        return this;
    }

    public int getNotStartCar() {
        return notStartCar;
    }

    public ChinaCheckReportL setNotStartCar(int notStartCar) {
        this.notStartCar = notStartCar;
        return this;
    }

    public int getStartCar() {
        return startCar;
    }

    public ChinaCheckReportL setStartCar(int startCar) {
        this.startCar = startCar;
        return this;
    }

    public int getCodeNum() {
        return codeNum;
    }

    public ChinaCheckReportL setCodeNum(int codeNum) {
        this.codeNum = codeNum;
        return this;
    }

    public int getImstateNum() {
        return imstateNum;
    }

    public ChinaCheckReportL setImstateNum(int imstateNum) {
        this.imstateNum = imstateNum;
        return this;
    }

    public String getMilDistance() {
        return milDistance;
    }

    public ChinaCheckReportL setMilDistance(String milDistance) {
        this.milDistance = milDistance;
        return this;
    }

    public int getOnlycvnSupport() {
        return onlycvnSupport;
    }

    public ChinaCheckReportL setOnlycvnSupport(int onlycvnSupport) {
        this.onlycvnSupport = onlycvnSupport;
        return this;
    }

    public int getRealResult() {
        return realResult;
    }

    public ChinaCheckReportL setRealResult(int realResult) {
        this.realResult = realResult;
        return this;
    }

    public int getDispositionState() {
        return dispositionState;
    }

    public ChinaCheckReportL setDispositionState(int dispositionState) {
        this.dispositionState = dispositionState;
        return this;
    }
}
