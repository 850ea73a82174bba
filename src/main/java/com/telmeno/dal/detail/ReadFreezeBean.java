/*
 * Carries a status and a list of Pids entries, each describing one item by an int pid, a
 * simpleName, a name, a unit, an int valueType and a value string. Setters return this for
 * chaining, and getPids hands back the stored list itself, which is null until setPids runs.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadFreezeBean {
    private int status;
    private ArrayList<Pids> pids;
    public int getStatus() {
        return status;
    }
    public ReadFreezeBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Pids> getPids() {
        return pids;
    }
    public ReadFreezeBean setPids(ArrayList<Pids> pids) {
        this.pids = pids;
        return this;
    }
    /**
     * Differs from ReadSupportPidsBean.Pids only by the valueType and value fields, yet the two
     * are unrelated classes, so one cannot stand in for the other.
     */
    public static class Pids {
        private int pid;
        private String simpleName;
        private String name;
        private String unit;
        /**
         * Stored next to the text value, but nothing here uses it to parse that value.
         */
        private int valueType;
        private String value;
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
        public int getValueType() {
            return valueType;
        }
        public Pids setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }
        public String getValue() {
            return value;
        }
        public Pids setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
