/*
 * Plain data holder for one FREEM_CODE_L row. FreemCodeLDao fills it through the all-fields
 * constructor or the setters and reads it back through the getters. id stays null until the entity
 * is inserted, and each of the three lists may be null. pid is a primitive int, so it always holds
 * a value, 0 when never set.
 */
package telmeno.dal;

import java.util.List;

public class FreemCodeL {
    private Long id;

    private String time;

    private Long vehicleNum;

    private int pid;

    private List<String> codeOne;

    private List<String> codeTwo;

    private List<Integer> pids;

    /**
     * The argument order matches the column order FreemCodeLDao.readEntity reads, id first and
     * pids last.
     */
    public FreemCodeL(Long id, String time, Long vehicleNum, int pid, List<String> codeOne, List<String> codeTwo, List<Integer> pids) {
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.pid = pid;
        this.codeOne = codeOne;
        this.codeTwo = codeTwo;
        this.pids = pids;
    }

    public FreemCodeL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * FreemCodeL().setTime(t).setPid(3).
     */
    public FreemCodeL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTime() {
        return this.time;
    }

    public FreemCodeL setTime(String time) {
        this.time = time;
        return this;
    }

    public Long getVehicleNum() {
        return this.vehicleNum;
    }

    public FreemCodeL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public List<String> getCodeOne() {
        return this.codeOne;
    }

    public FreemCodeL setCodeOne(List<String> codeOne) {
        this.codeOne = codeOne;
        return this;
    }

    public List<String> getCodeTwo() {
        return this.codeTwo;
    }

    public FreemCodeL setCodeTwo(List<String> codeTwo) {
        this.codeTwo = codeTwo;
        return this;
    }

    public int getPid() {
        return this.pid;
    }

    public FreemCodeL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public List<Integer> getPids() {
        return this.pids;
    }

    public FreemCodeL setPids(List<Integer> pids) {
        this.pids = pids;
        return this;
    }

}
