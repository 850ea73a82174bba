/*
 * Holds a status code plus a two-level tree: a list of Mids, each carrying a mid string and its
 * own list of Tids, where each Tids holds a name, a value with min and max bounds and a unit, all
 * as strings, plus an int result. Every setter stores its argument and returns the same object, so
 * a tree can be built by chaining calls, e.g. new O2CommonBean.Tids().setName(n).setValue(v).
 * Lists are held by reference, not copied: a getter hands back the very list that was set, and
 * fields not set stay null or 0.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class O2CommonBean {
    private int status;
    private ArrayList<Mids> mids;
    public int getStatus() {
        return status;
    }
    public O2CommonBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Mids> getMids() {
        return mids;
    }
    public O2CommonBean setMids(ArrayList<Mids> mids) {
        this.mids = mids;
        return this;
    }

    public static class Mids {
        private String mid;
        private ArrayList<Tids> tids;
        public String getMid() {
            return mid;
        }
        public Mids setMid(String mid) {
            this.mid = mid;
            return this;
        }
        public ArrayList<Tids> getTids() {
            return tids;
        }
        public Mids setTids(ArrayList<Tids> tids) {
            this.tids = tids;
            return this;
        }
    }

    public static class Tids {
        private String name;
        /**
         * Bounds and value are kept as text and nothing here parses or compares them, so any range
         * check must convert them first.
         */
        private String minValue;
        private String value;
        private String maxValue;
        private String unit;
        private int result;
        public String getName() {
            return name;
        }
        public Tids setName(String name) {
            this.name = name;
            return this;
        }
        public String getMinValue() {
            return minValue;
        }
        public Tids setMinValue(String minValue) {
            this.minValue = minValue;
            return this;
        }
        public String getValue() {
            return value;
        }
        public Tids setValue(String value) {
            this.value = value;
            return this;
        }
        public String getMaxValue() {
            return maxValue;
        }
        public Tids setMaxValue(String maxValue) {
            this.maxValue = maxValue;
            return this;
        }
        public String getUnit() {
            return unit;
        }
        public Tids setUnit(String unit) {
            this.unit = unit;
            return this;
        }
        public int getResult() {
            return result;
        }
        public Tids setResult(int result) {
            this.result = result;
            return this;
        }
    }
}
