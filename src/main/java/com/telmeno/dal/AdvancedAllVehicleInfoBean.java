/*
 * Holds a status code and a list of Data entries, each pairing a pid and its name with a list of
 * PidValuesBean text values and a list of Tid records. Objects are built by chaining setters,
 * since every setter returns the object it was called on. Getters hand out the stored lists
 * themselves rather than copies, so changes to a returned list show up in the bean. Nothing is
 * checked or defaulted: an int left unset reads as 0, and a list or string left unset reads as
 * null.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class AdvancedAllVehicleInfoBean {

    private int status;
    private ArrayList<Data> data;


    /**
     * getData and getDatas read the same field, so a list stored through either setter is returned
     * by both.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public ArrayList<Data> getDatas() {
        return data;
    }

    /**
     * setData and setDatas write the same field, so the later call wins; for example,
     * setData(a).setDatas(b) leaves b in place.
     */
    public AdvancedAllVehicleInfoBean setData(ArrayList<Data> data) {
        this.data = data;
        return this;
    }

    public AdvancedAllVehicleInfoBean setDatas(ArrayList<Data> data) {
        this.data = data;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public AdvancedAllVehicleInfoBean setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * One entry per pid; pidValues and tids are independent lists, and nothing links their sizes
     * or order to each other.
     */
    public static class Data {
        /**
         * pid
         */
        private int pid;
        /**
         * pid name
         */
        private String pidName;
        private ArrayList<PidValuesBean> pidValues;
        private ArrayList<Tid> tids;

        public ArrayList<PidValuesBean> getPidValues() {
            return pidValues;
        }

        public Data setPidValues(ArrayList<PidValuesBean> pidValues) {
            this.pidValues = pidValues;
            return this;
        }

        public int getPid() {
            return pid;
        }

        public Data setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public String getPidName() {
            return pidName;
        }

        public Data setPidName(String pidName) {
            this.pidName = pidName;
            return this;
        }

        public ArrayList<Tid> getTids() {
            return tids;
        }

        public Data setTids(ArrayList<Tid> tids) {
            this.tids = tids;
            return this;
        }

        public static class Tid {
            private int tid;
            /**
             * valueType is stored as a plain int beside the value string; nothing in this class
             * reads it to parse or check value.
             */
            private int valueType;
            /**
             * tid name
             */
            private String name;
            /**
             * data string
             */
            private String value;
            /**
             * data unit
             */
            private String unit;

            public int getTid() {
                return tid;
            }

            public Tid setTid(int tid) {
                this.tid = tid;
                return this;
            }

            public int getValueType() {
                return valueType;
            }

            public Tid setValueType(int valueType) {
                this.valueType = valueType;
                return this;
            }

            public String getName() {
                return name;
            }

            public Tid setName(String name) {
                this.name = name;
                return this;
            }

            public String getValue() {
                return value;
            }

            public Tid setValue(String value) {
                this.value = value;
                return this;
            }

            public String getUnit() {
                return unit;
            }

            public Tid setUnit(String unit) {
                this.unit = unit;
                return this;
            }
        }

        public static class PidValuesBean {
            private String value;

            public String getValue() {
                return value;
            }

            public PidValuesBean setValue(String value) {
                this.value = value;
                return this;
            }
        }
    }
}
