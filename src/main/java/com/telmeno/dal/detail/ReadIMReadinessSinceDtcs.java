/*
 * Carries a status, a dtcCount with a dtcName, an int milStatus with a milName, and a list of
 * SinceDTCsData entries that each hold a name, a simpleName and an int status. Setters store their
 * argument and return this, so the bean can be filled in one chained expression, and getData
 * returns the stored list itself, null until setData runs. Ints read 0 and strings null until set.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadIMReadinessSinceDtcs {
    private int status;
    private int dtcCount;
    private String dtcName;
    private int milStatus;
    private String milName;
    private ArrayList<SinceDTCsData> data;
    public int getStatus() {
        return status;
    }
    public ReadIMReadinessSinceDtcs setStatus(int status) {
        this.status = status;
        return this;
    }
    public int getDtcCount() {
        return dtcCount;
    }
    public ReadIMReadinessSinceDtcs setDtcCount(int dtcCount) {
        this.dtcCount = dtcCount;
        return this;
    }
    public String getDtcName() {
        return dtcName;
    }
    public ReadIMReadinessSinceDtcs setDtcName(String dtcName) {
        this.dtcName = dtcName;
        return this;
    }
    public int getMilStatus() {
        return milStatus;
    }
    public ReadIMReadinessSinceDtcs setMilStatus(int milStatus) {
        this.milStatus = milStatus;
        return this;
    }
    public String getMilName() {
        return milName;
    }
    public ReadIMReadinessSinceDtcs setMilName(String milName) {
        this.milName = milName;
        return this;
    }
    public ArrayList<SinceDTCsData> getData() {
        return data;
    }
    public ReadIMReadinessSinceDtcs setData(ArrayList<SinceDTCsData> data) {
        this.data = data;
        return this;
    }

    /**
     * A class of its own, unrelated to the same-named nested types in ReadIMReadinessAll and
     * ReadIMReadinessThisDriving, so entries cannot be shared among them without copying.
     */
    public static class SinceDTCsData {
        private String name;
        private String simpleName;
        private int status;
        public String getName() {
            return name;
        }
        public SinceDTCsData setName(String name) {
            this.name = name;
            return this;
        }
        public String getSimpleName() {
            return simpleName;
        }
        public SinceDTCsData setSimpleName(String simpleName) {
            this.simpleName = simpleName;
            return this;
        }
        public int getStatus() {
            return status;
        }
        public SinceDTCsData setStatus(int status) {
            this.status = status;
            return this;
        }
    }
}
