/*
 * Carries a status and a list of SinceDTCsData entries, each holding a name, a simpleName and an
 * int status; setters return this for chaining, and getData returns the stored list, null until
 * setData runs.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadIMReadinessThisDriving {
    private int status;
    private ArrayList<SinceDTCsData> data;
    public int getStatus() {
        return status;
    }
    public ReadIMReadinessThisDriving setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<SinceDTCsData> getData() {
        return data;
    }
    public ReadIMReadinessThisDriving setData(ArrayList<SinceDTCsData> data) {
        this.data = data;
        return this;
    }
    /**
     * Declared again here rather than shared, so it is a different type from the SinceDTCsData
     * classes of the other readiness beans.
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
