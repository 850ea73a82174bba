/*
 * Carries a status and two sections: sinceDTCsCleared, which adds a dtcCount, a dtcName, an int
 * milStatus, a milName and a list of entries, and thisDrivingCycle, which holds only a list of
 * entries. Both sections use the same SinceDTCsData entry type (name, simpleName, int status), so
 * code that walks one list can walk the other. Setters return this for chaining, and getters
 * return the stored objects and lists themselves, so changes made through them reach this bean.
 * Either section is null until set, so reading its data needs a null check at both levels.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadIMReadinessAll {
    private int status;
    private SinceDTCsClearedBean sinceDTCsCleared;
    private ThisDrivingCycleBean thisDrivingCycle;
    public int getStatus() {
        return status;
    }
    public ReadIMReadinessAll setStatus(int status) {
        this.status = status;
        return this;
    }
    public SinceDTCsClearedBean getSinceDTCsCleared() {
        return sinceDTCsCleared;
    }
    public ReadIMReadinessAll setSinceDTCsCleared(SinceDTCsClearedBean sinceDTCsCleared) {
        this.sinceDTCsCleared = sinceDTCsCleared;
        return this;
    }
    public ThisDrivingCycleBean getThisDrivingCycle() {
        return thisDrivingCycle;
    }
    public ReadIMReadinessAll setThisDrivingCycle(ThisDrivingCycleBean thisDrivingCycle) {
        this.thisDrivingCycle = thisDrivingCycle;
        return this;
    }
    /**
     * Holds the same fields as ReadIMReadinessSinceDtcs minus its status, but as a separate class,
     * so values must be copied across by hand.
     */
    public static class SinceDTCsClearedBean {
        private int dtcCount;
        private String dtcName;
        private int milStatus;
        private String milName;
        private ArrayList<SinceDTCsData> data;
        public int getDtcCount() {
            return dtcCount;
        }
        public SinceDTCsClearedBean setDtcCount(int dtcCount) {
            this.dtcCount = dtcCount;
            return this;
        }
        public String getDtcName() {
            return dtcName;
        }
        public SinceDTCsClearedBean setDtcName(String dtcName) {
            this.dtcName = dtcName;
            return this;
        }
        public int getMilStatus() {
            return milStatus;
        }
        public SinceDTCsClearedBean setMilStatus(int milStatus) {
            this.milStatus = milStatus;
            return this;
        }
        public String getMilName() {
            return milName;
        }
        public SinceDTCsClearedBean setMilName(String milName) {
            this.milName = milName;
            return this;
        }
        public ArrayList<SinceDTCsData> getData() {
            return data;
        }
        public SinceDTCsClearedBean setData(ArrayList<SinceDTCsData> data) {
            this.data = data;
            return this;
        }
    }
    /**
     * Distinct from the SinceDTCsData classes nested in ReadIMReadinessSinceDtcs and
     * ReadIMReadinessThisDriving; an entry of one cannot be added to a list typed with another.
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

    /**
     * Its entries reuse the SinceDTCsData type of this class rather than a type of their own.
     */
    public static class ThisDrivingCycleBean {
        private ArrayList<SinceDTCsData> data;

        public ArrayList<SinceDTCsData> getData() {
            return data;
        }

        public ThisDrivingCycleBean setData(ArrayList<SinceDTCsData> data) {
            this.data = data;
            return this;
        }
    }
}
