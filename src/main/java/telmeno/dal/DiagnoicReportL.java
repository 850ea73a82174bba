/*
 * Holds one diagnostic report as a mutable bean: an id and time, the vehicle number, many groups
 * of string lists and single strings, and two lists of Integer. Values come in only through the
 * all-field constructor or the setters and go out through the getters; nothing here computes,
 * checks or converts them. Most setters return this so calls can be chained, but the capital-O
 * setters for the oTwo fields return void. DiagnoicReportTool stores, finds and deletes these
 * objects through a DiagnoicReportLDao, matching on id or on time.
 */
package telmeno.dal;

import java.util.List;

public class DiagnoicReportL {
    /**
     * Boxed so it can be null: a report built with the no-arg constructor has no id until one is
     * set, and getIdByTime in DiagnoicReportTool hands back whatever value this field holds.
     */
    private Long id;
    /**
     * time is also a lookup key: deletaByTime and getIdByTime in DiagnoicReportTool match it
     * exactly as a string. Their query takes only the first report with that time, so when two
     * reports carry the same time only one of them is deleted or found.
     */
    private String time;
    /**
     * Boxed Long that is null when unset; unboxing it into a plain long before it is set throws
     * NullPointerException.
     */
    private Long vehicleNum;

    /**
     * The list fields keep the caller's own list object rather than a copy, so later changes made
     * to that list through any other reference show up in this report, and the reverse.
     */
    private List<String> readydtcmin;

    private List<String> readydtcmax;

    private List<String> readydrivingmin;

    private List<String> readydrivingmax;
    /**
     * The four ready corner values are single strings, unlike the readydtc and readydriving lists
     * above them; each stays null until set, so readers must handle null.
     */
    private String readyTop;
    private String readyBottom;
    private String readyTopRight;
    private String readyBottomRight;

    /**
     * codeOneOne through codeThreeTwo are independent lists, and nothing here ties their lengths
     * together, so any pairing of entries across them is up to the code that fills and reads them.
     */
    private List<String> codeOneOne;
    private List<String> codeOneTwo;
    private List<String> codeTwoOne;
    private List<String> codeTwoTwo;
    private List<String> codeThreeOne;
    private List<String> codeThreeTwo;

    /**
     * No check keeps freezeName and freezeData the same length; code that walks the two together
     * by index must bound its loop by the shorter list.
     */
    private List<String> freezeName;
    private List<String> freezeData;

    /**
     * The six group has seven lists, sixContent through sixIsture; sixMin and sixMinn are distinct
     * fields, so setting one leaves the other as it was.
     */
    private List<String> sixContent;
    private List<String> sixUnits;
    private List<String> sixDetail;
    private List<String> sixMin;
    private List<String> sixMinn;
    private List<String> sixMax;
    private List<String> sixIsture;

    /**
     * Each oTwo field here is reached by two accessor pairs, getoTwoX/setoTwoX and
     * getOTwoX/setOTwoX, and both pairs read and write this same field.
     */
    private List<String> oTwoContent;
    private List<String> oTwoUnits;
    private List<String> oTwoDetail;
    private List<String> oTwoMin;
    private List<String> oTwoMinn;
    private List<String> oTwoMax;
    private List<String> oTwoIsture;

    /**
     * nineV is a single string, while nineCid and nineCvn beside it are lists, so it is read and
     * set on its own.
     */
    private String nineV;
    private List<String> nineCid;
    private List<String> nineCvn;

    private List<String> pidName;
    private List<String> pidData;

    /**
     * The support values are Strings, not booleans, so whatever text a caller sets is kept as it
     * is; this class never reads or interprets them.
     */
    private String supportTroubleCode;
    private String supportMoreReady;
    private String supportFreeze;
    private String supportModeSix;
    private String supportModeNine;
    private String supportPid;
    private String supportOTwo;

    /**
     * Lists of boxed Integer rather than String; a null element throws NullPointerException if it
     * is unboxed to int when read.
     */
    private List<Integer> freezePids;
    private List<Integer> pidPids;


    /**
     * Assigns each of its 47 positional arguments to the field of the same name, in field
     * declaration order. Many share the type List<String>, so swapping two of them still compiles
     * and stores the data in the other field; match every argument to its parameter name when
     * calling or changing this.
     */
    public DiagnoicReportL(Long id, String time, Long vehicleNum, List<String> readydtcmin, List<String> readydtcmax, List<String> readydrivingmin, List<String> readydrivingmax, String readyTop, String readyBottom, String readyTopRight, String readyBottomRight, List<String> codeOneOne, List<String> codeOneTwo, List<String> codeTwoOne, List<String> codeTwoTwo, List<String> codeThreeOne, List<String> codeThreeTwo, List<String> freezeName, List<String> freezeData, List<String> sixContent, List<String> sixUnits, List<String> sixDetail, List<String> sixMin, List<String> sixMinn, List<String> sixMax, List<String> sixIsture, List<String> oTwoContent, List<String> oTwoUnits, List<String> oTwoDetail, List<String> oTwoMin, List<String> oTwoMinn, List<String> oTwoMax, List<String> oTwoIsture, String nineV, List<String> nineCid, List<String> nineCvn, List<String> pidName, List<String> pidData, String supportTroubleCode, String supportMoreReady, String supportFreeze, String supportModeSix, String supportModeNine, String supportPid, String supportOTwo, List<Integer> freezePids, List<Integer> pidPids) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.readydtcmin = readydtcmin;
        this.readydtcmax = readydtcmax;
        this.readydrivingmin = readydrivingmin;
        this.readydrivingmax = readydrivingmax;
        this.readyTop = readyTop;
        this.readyBottom = readyBottom;
        this.readyTopRight = readyTopRight;
        this.readyBottomRight = readyBottomRight;
        this.codeOneOne = codeOneOne;
        this.codeOneTwo = codeOneTwo;
        this.codeTwoOne = codeTwoOne;
        this.codeTwoTwo = codeTwoTwo;
        this.codeThreeOne = codeThreeOne;
        this.codeThreeTwo = codeThreeTwo;
        this.freezeName = freezeName;
        this.freezeData = freezeData;
        this.sixContent = sixContent;
        this.sixUnits = sixUnits;
        this.sixDetail = sixDetail;
        this.sixMin = sixMin;
        this.sixMinn = sixMinn;
        this.sixMax = sixMax;
        this.sixIsture = sixIsture;
        this.oTwoContent = oTwoContent;
        this.oTwoUnits = oTwoUnits;
        this.oTwoDetail = oTwoDetail;
        this.oTwoMin = oTwoMin;
        this.oTwoMinn = oTwoMinn;
        this.oTwoMax = oTwoMax;
        this.oTwoIsture = oTwoIsture;
        this.nineV = nineV;
        this.nineCid = nineCid;
        this.nineCvn = nineCvn;
        this.pidName = pidName;
        this.pidData = pidData;
        this.supportTroubleCode = supportTroubleCode;
        this.supportMoreReady = supportMoreReady;
        this.supportFreeze = supportFreeze;
        this.supportModeSix = supportModeSix;
        this.supportModeNine = supportModeNine;
        this.supportPid = supportPid;
        this.supportOTwo = supportOTwo;
        this.freezePids = freezePids;
        this.pidPids = pidPids;
    }

    /**
     * Leaves every field null; fill it through the setters, whose chaining lets a single
     * expression build a whole report.
     */
    public DiagnoicReportL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Returns this so calls chain, e.g. new DiagnoicReportL().setId(5L).setVehicleNum(2L) yields
     * one report with id 5 and vehicle number 2 in a single expression.
     */
    public DiagnoicReportL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return this.time;
    }

    public DiagnoicReportL setTime(String time) {
        this.time = time;
        return this;
    }

    /**
     * Getters hand back the stored reference or null; none of them substitutes an empty list for a
     * field that was never set.
     */
    public List<String> getReadydtcmin() {
        return this.readydtcmin;
    }

    public DiagnoicReportL setReadydtcmin(List<String> readydtcmin) {
        this.readydtcmin = readydtcmin;
        return this;
    }

    public List<String> getReadydtcmax() {
        return this.readydtcmax;
    }

    public DiagnoicReportL setReadydtcmax(List<String> readydtcmax) {
        this.readydtcmax = readydtcmax;
        return this;
    }

    public List<String> getReadydrivingmin() {
        return this.readydrivingmin;
    }

    public DiagnoicReportL setReadydrivingmin(List<String> readydrivingmin) {
        this.readydrivingmin = readydrivingmin;
        return this;
    }

    public List<String> getReadydrivingmax() {
        return this.readydrivingmax;
    }

    public DiagnoicReportL setReadydrivingmax(List<String> readydrivingmax) {
        this.readydrivingmax = readydrivingmax;
        return this;
    }

    public String getReadyTop() {
        return this.readyTop;
    }

    public DiagnoicReportL setReadyTop(String readyTop) {
        this.readyTop = readyTop;
        return this;
    }

    public String getReadyBottom() {
        return this.readyBottom;
    }

    public DiagnoicReportL setReadyBottom(String readyBottom) {
        this.readyBottom = readyBottom;
        return this;
    }

    public List<String> getCodeOneOne() {
        return this.codeOneOne;
    }

    public DiagnoicReportL setCodeOneOne(List<String> codeOneOne) {
        this.codeOneOne = codeOneOne;
        return this;
    }

    public List<String> getCodeOneTwo() {
        return this.codeOneTwo;
    }

    public DiagnoicReportL setCodeOneTwo(List<String> codeOneTwo) {
        this.codeOneTwo = codeOneTwo;
        return this;
    }

    public List<String> getCodeTwoOne() {
        return this.codeTwoOne;
    }

    public DiagnoicReportL setCodeTwoOne(List<String> codeTwoOne) {
        this.codeTwoOne = codeTwoOne;
        return this;
    }

    public List<String> getCodeTwoTwo() {
        return this.codeTwoTwo;
    }

    public DiagnoicReportL setCodeTwoTwo(List<String> codeTwoTwo) {
        this.codeTwoTwo = codeTwoTwo;
        return this;
    }

    public List<String> getCodeThreeOne() {
        return this.codeThreeOne;
    }

    public DiagnoicReportL setCodeThreeOne(List<String> codeThreeOne) {
        this.codeThreeOne = codeThreeOne;
        return this;
    }

    public List<String> getCodeThreeTwo() {
        return this.codeThreeTwo;
    }

    public DiagnoicReportL setCodeThreeTwo(List<String> codeThreeTwo) {
        this.codeThreeTwo = codeThreeTwo;
        return this;
    }

    public List<String> getFreezeName() {
        return this.freezeName;
    }

    public DiagnoicReportL setFreezeName(List<String> freezeName) {
        this.freezeName = freezeName;
        return this;
    }

    public List<String> getFreezeData() {
        return this.freezeData;
    }

    public DiagnoicReportL setFreezeData(List<String> freezeData) {
        this.freezeData = freezeData;
        return this;
    }

    public List<String> getSixContent() {
        return this.sixContent;
    }

    public DiagnoicReportL setSixContent(List<String> sixContent) {
        this.sixContent = sixContent;
        return this;
    }

    public List<String> getSixUnits() {
        return this.sixUnits;
    }

    public DiagnoicReportL setSixUnits(List<String> sixUnits) {
        this.sixUnits = sixUnits;
        return this;
    }

    public List<String> getSixDetail() {
        return this.sixDetail;
    }

    public DiagnoicReportL setSixDetail(List<String> sixDetail) {
        this.sixDetail = sixDetail;
        return this;
    }

    public List<String> getSixMin() {
        return this.sixMin;
    }

    public DiagnoicReportL setSixMin(List<String> sixMin) {
        this.sixMin = sixMin;
        return this;
    }

    public List<String> getSixMinn() {
        return this.sixMinn;
    }

    public DiagnoicReportL setSixMinn(List<String> sixMinn) {
        this.sixMinn = sixMinn;
        return this;
    }

    public List<String> getSixMax() {
        return this.sixMax;
    }

    public DiagnoicReportL setSixMax(List<String> sixMax) {
        this.sixMax = sixMax;
        return this;
    }

    public List<String> getSixIsture() {
        return this.sixIsture;
    }

    public DiagnoicReportL setSixIsture(List<String> sixIsture) {
        this.sixIsture = sixIsture;
        return this;
    }

    public String getNineV() {
        return this.nineV;
    }

    public DiagnoicReportL setNineV(String nineV) {
        this.nineV = nineV;
        return this;
    }

    public List<String> getNineCid() {
        return this.nineCid;
    }

    public DiagnoicReportL setNineCid(List<String> nineCid) {
        this.nineCid = nineCid;
        return this;
    }

    public List<String> getNineCvn() {
        return this.nineCvn;
    }

    public DiagnoicReportL setNineCvn(List<String> nineCvn) {
        this.nineCvn = nineCvn;
        return this;
    }

    public List<String> getPidName() {
        return this.pidName;
    }

    public DiagnoicReportL setPidName(List<String> pidName) {
        this.pidName = pidName;
        return this;
    }

    public List<String> getPidData() {
        return this.pidData;
    }

    public DiagnoicReportL setPidData(List<String> pidData) {
        this.pidData = pidData;
        return this;
    }

    public Long getVehicleNum() {
        return this.vehicleNum;
    }

    public DiagnoicReportL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public String getReadyTopRight() {
        return this.readyTopRight;
    }

    public DiagnoicReportL setReadyTopRight(String readyTopRight) {
        this.readyTopRight = readyTopRight;
        return this;
    }

    public String getReadyBottomRight() {
        return this.readyBottomRight;
    }

    public DiagnoicReportL setReadyBottomRight(String readyBottomRight) {
        this.readyBottomRight = readyBottomRight;
        return this;
    }

    /**
     * First of the lowercase-o oTwo accessors; their setters return this, like the other chaining
     * setters in this class.
     */
    public List<String> getoTwoContent() {
        return this.oTwoContent;
    }

    public DiagnoicReportL setoTwoContent(List<String> oTwoContent) {
        this.oTwoContent = oTwoContent;
        return this;
    }

    public List<String> getoTwoUnits() {
        return this.oTwoUnits;
    }

    public DiagnoicReportL setoTwoUnits(List<String> oTwoUnits) {
        this.oTwoUnits = oTwoUnits;
        return this;
    }

    public List<String> getoTwoDetail() {
        return this.oTwoDetail;
    }

    public DiagnoicReportL setoTwoDetail(List<String> oTwoDetail) {
        this.oTwoDetail = oTwoDetail;
        return this;
    }

    public List<String> getoTwoMin() {
        return this.oTwoMin;
    }

    public DiagnoicReportL setoTwoMin(List<String> oTwoMin) {
        this.oTwoMin = oTwoMin;
        return this;
    }

    public List<String> getoTwoMinn() {
        return this.oTwoMinn;
    }

    public DiagnoicReportL setoTwoMinn(List<String> oTwoMinn) {
        this.oTwoMinn = oTwoMinn;
        return this;
    }

    public List<String> getoTwoMax() {
        return this.oTwoMax;
    }

    public DiagnoicReportL setoTwoMax(List<String> oTwoMax) {
        this.oTwoMax = oTwoMax;
        return this;
    }

    public List<String> getoTwoIsture() {
        return this.oTwoIsture;
    }

    public DiagnoicReportL setoTwoIsture(List<String> oTwoIsture) {
        this.oTwoIsture = oTwoIsture;
        return this;
    }

    /**
     * Capital-O accessors for the same oTwo fields, so getOTwoContent returns exactly what
     * getoTwoContent returns. Their setters return void, so setOTwoContent cannot sit inside a
     * setter chain while setoTwoContent can.
     */
    public List<String> getOTwoContent() {
        return this.oTwoContent;
    }

    public void setOTwoContent(List<String> oTwoContent) {
        this.oTwoContent = oTwoContent;
    }

    public List<String> getOTwoUnits() {
        return this.oTwoUnits;
    }

    public void setOTwoUnits(List<String> oTwoUnits) {
        this.oTwoUnits = oTwoUnits;
    }

    public List<String> getOTwoDetail() {
        return this.oTwoDetail;
    }

    public void setOTwoDetail(List<String> oTwoDetail) {
        this.oTwoDetail = oTwoDetail;
    }

    public List<String> getOTwoMin() {
        return this.oTwoMin;
    }

    public void setOTwoMin(List<String> oTwoMin) {
        this.oTwoMin = oTwoMin;
    }

    public List<String> getOTwoMinn() {
        return this.oTwoMinn;
    }

    public void setOTwoMinn(List<String> oTwoMinn) {
        this.oTwoMinn = oTwoMinn;
    }

    public List<String> getOTwoMax() {
        return this.oTwoMax;
    }

    public void setOTwoMax(List<String> oTwoMax) {
        this.oTwoMax = oTwoMax;
    }

    public List<String> getOTwoIsture() {
        return this.oTwoIsture;
    }

    /**
     * Last of the void setters; a value stored here is also what getoTwoIsture returns, since both
     * pairs share one field.
     */
    public void setOTwoIsture(List<String> oTwoIsture) {
        this.oTwoIsture = oTwoIsture;
    }

    /**
     * The support getters return the stored strings unchanged, or null when a value was never set.
     */
    public String getSupportTroubleCode() {
        return this.supportTroubleCode;
    }

    public String getSupportMoreReady() {
        return this.supportMoreReady;
    }

    public String getSupportFreeze() {
        return this.supportFreeze;
    }

    public String getSupportModeSix() {
        return this.supportModeSix;
    }

    public String getSupportModeNine() {
        return this.supportModeNine;
    }

    public String getSupportPid() {
        return this.supportPid;
    }

    public String getSupportOTwo() {
        return this.supportOTwo;
    }

    /**
     * Each support setter returns this, unlike the void capital-O setters above, so they can be
     * chained, as in setSupportPid(a).setSupportOTwo(b).
     */
    public DiagnoicReportL setSupportTroubleCode(String supportTroubleCode) {
        this.supportTroubleCode = supportTroubleCode;
        return this;
    }

    public DiagnoicReportL setSupportMoreReady(String supportMoreReady) {
        this.supportMoreReady = supportMoreReady;
        return this;
    }

    public DiagnoicReportL setSupportFreeze(String supportFreeze) {
        this.supportFreeze = supportFreeze;
        return this;
    }

    public DiagnoicReportL setSupportModeSix(String supportModeSix) {
        this.supportModeSix = supportModeSix;
        return this;
    }

    public DiagnoicReportL setSupportModeNine(String supportModeNine) {
        this.supportModeNine = supportModeNine;
        return this;
    }

    public DiagnoicReportL setSupportPid(String supportPid) {
        this.supportPid = supportPid;
        return this;
    }

    public DiagnoicReportL setSupportOTwo(String supportOTwo) {
        this.supportOTwo = supportOTwo;
        return this;
    }

    /**
     * Returns the stored Integer list itself, not a copy; freezePids and pidPids are the only list
     * fields that hold Integer.
     */
    public List<Integer> getFreezePids() {
        return this.freezePids;
    }

    public DiagnoicReportL setFreezePids(List<Integer> freezePids) {
        this.freezePids = freezePids;
        return this;
    }

    public List<Integer> getPidPids() {
        return this.pidPids;
    }

    /**
     * Last chaining setter; setting null here leaves getPidPids returning null, with no empty-list
     * default.
     */
    public DiagnoicReportL setPidPids(List<Integer> pidPids) {
        this.pidPids = pidPids;
        return this;
    }


}
