/*
 * Carries a status, an int make and a list of Data entries, each holding code, define, domain and
 * detail strings. Setters store their argument and return this, so a result can be filled in one
 * chained expression, and getData returns the stored list itself, so edits made through it reach
 * the bean.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class ReadCodesDefineBean {
    private int status;
    private int make;
    private ArrayList<Data> data;
    public int getStatus() {
        return status;
    }
    public ReadCodesDefineBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public int getMake() {
        return make;
    }
    public ReadCodesDefineBean setMake(int make) {
        this.make = make;
        return this;
    }
    public ArrayList<Data> getData() {
        return data;
    }
    public ReadCodesDefineBean setData(ArrayList<Data> data) {
        this.data = data;
        return this;
    }
    /**
     * Same four fields as ReadCodeDetailBean.Data but a different class, so entries must be copied
     * field by field to pass between the two.
     */
    public static class Data {
        private String code;
        private String define;
        private String domain;
        private String detail;
        public String getCode() {
            return code;
        }
        public Data setCode(String code) {
            this.code = code;
            return this;
        }
        public String getDefine() {
            return define;
        }
        public Data setDefine(String define) {
            this.define = define;
            return this;
        }
        public String getDomain() {
            return domain;
        }
        public Data setDomain(String domain) {
            this.domain = domain;
            return this;
        }
        public String getDetail() {
            return detail;
        }
        public Data setDetail(String detail) {
            this.detail = detail;
            return this;
        }
    }
}
