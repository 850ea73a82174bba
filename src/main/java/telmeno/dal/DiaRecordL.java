/*
 * Plain data object for one saved diagnostic record: a primary key, a time string, a vehicle
 * count, and three pairs of string lists, each pairing codes with details. DiaRecordLDao fills it
 * from, and writes it to, the DIA_RECORD_L table, turning each list into a single text column.
 * Most setters return the object, so calls can be chained.
 */
package telmeno.dal;

import java.util.List;

/**
 * 诊断记录模块,查找清除记录保存的记录数据信息
 */
public class DiaRecordL {
    /**
     * Null until the row is inserted; DiaRecordLDao then sets it from the new row id.
     */
    private Long id;
    /**
     * 记录清除的时间
     */
    private String time;
    /**
     * 记录清除时的车辆个数
     */
    private Long vehicleNum;

    /**
     * Kept by reference: the setter and the constructor store the caller's list itself, so later
     * edits to that list show up here.
     */
    private List<String> codeOne;

    private List<String> detailOne;

    private List<String> codeTwo;

    private List<String> detailTwo;

    private List<String> codeThree;

    private List<String> detailThree;

    public DiaRecordL() {
    }

    /**
     * Argument order follows the table's column order, which DiaRecordLDao.readEntity relies on
     * when it calls this constructor.
     */
    public DiaRecordL(Long id, String time, Long vehicleNum, List<String> codeOne, List<String> detailOne, List<String> codeTwo, List<String> detailTwo, List<String> codeThree, List<String> detailThree) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.codeOne = codeOne;
        this.detailOne = detailOne;
        this.codeTwo = codeTwo;
        this.detailTwo = detailTwo;
        this.codeThree = codeThree;
        this.detailThree = detailThree;
    }

    public Long getId() {
        return this.id;
    }

    public DiaRecordL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return this.time;
    }

    public DiaRecordL setTime(String time) {
        this.time = time;
        return this;
    }

    public List<String> getCodeOne() {
        return this.codeOne;
    }

    public DiaRecordL setCodeOne(List<String> codeOne) {
        this.codeOne = codeOne;
        return this;
    }

    public List<String> getDetailOne() {
        return this.detailOne;
    }

    public DiaRecordL setDetailOne(List<String> detailOne) {
        this.detailOne = detailOne;
        return this;
    }

    public List<String> getCodeTwo() {
        return this.codeTwo;
    }

    public DiaRecordL setCodeTwo(List<String> codeTwo) {
        this.codeTwo = codeTwo;
        return this;
    }

    public List<String> getDetailTwo() {
        return this.detailTwo;
    }

    public DiaRecordL setDetailTwo(List<String> detailTwo) {
        this.detailTwo = detailTwo;
        return this;
    }

    public List<String> getCodeThree() {
        return this.codeThree;
    }

    public DiaRecordL setCodeThree(List<String> codeThree) {
        this.codeThree = codeThree;
        return this;
    }

    public List<String> getDetailThree() {
        return this.detailThree;
    }

    public DiaRecordL setDetailThree(List<String> detailThree) {
        this.detailThree = detailThree;
        return this;
    }

    public Long getVehicleNum() {
        return this.vehicleNum;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit in the middle of a chain.
     */
    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
