/*
 * Carries a status and a list of Pids entries, each describing one item by an int pid, a
 * simpleName, a name and a unit, with no value field. Setters return this for chaining, and
 * getPids returns the stored list itself, null until setPids runs.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadSupportPidsBean {
    private int status;
    private ArrayList<Pids> pids;
    public int getStatus() {
        return status;
    }
    public ReadSupportPidsBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Pids> getPids() {
        return pids;
    }
    public ReadSupportPidsBean setPids(ArrayList<Pids> pids) {
        this.pids = pids;
        return this;
    }
    /**
     * Unrelated to ReadFreezeBean.Pids, which adds valueType and value; converting between them
     * means copying the four shared fields.
     */
    public static class Pids {
        private int pid;
        private String simpleName;
        private String name;
        private String unit;
        public int getPid() {
            return pid;
        }
        public Pids setPid(int pid) {
            this.pid = pid;
            return this;
        }
        public String getSimpleName() {
            return simpleName;
        }
        public Pids setSimpleName(String simpleName) {
            this.simpleName = simpleName;
            return this;
        }
        public String getName() {
            return name;
        }
        public Pids setName(String name) {
            this.name = name;
            return this;
        }
        public String getUnit() {
            return unit;
        }
        public Pids setUnit(String unit) {
            this.unit = unit;
            return this;
        }
    }
}
