/*
 * Carries a status and a make plus one code record spread over top-level fields (code, define,
 * domain, detail), alongside two lists: Codes, which hold only a code string, and Data, which
 * repeat the same four string fields per entry. Each setter stores its argument and returns this
 * for chaining, and getters return the stored list itself, so changes made through it show in the
 * bean. Nothing links the top-level fields to the list entries, so a caller must keep them
 * consistent itself.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class ReadCodeDetailBean {
    /**
     * Null until setCodes is called; getCodes does not create an empty list, so callers iterating
     * it must check for null first.
     */
    private ArrayList<Codes> codes;
    private ArrayList<Data> data;
    private int status;
    private String code;
    private int make;
    private String define;
    private String domain;
    private String detail;

    public ArrayList<Codes> getCodes() {
        return codes;
    }
    public ReadCodeDetailBean setCodes(ArrayList<Codes> codes) {
        this.codes = codes;
        return this;
    }
    public ArrayList<Data> getData() {
        return data;
    }
    public ReadCodeDetailBean setData(ArrayList<Data> data) {
        this.data = data;
        return this;
    }
    public int getStatus() {
        return status;
    }
    public ReadCodeDetailBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public String getCode() {
        return code;
    }
    public ReadCodeDetailBean setCode(String code) {
        this.code = code;
        return this;
    }
    public int getMake() {
        return make;
    }
    public ReadCodeDetailBean setMake(int make) {
        this.make = make;
        return this;
    }
    public String getDefine() {
        return define;
    }
    public ReadCodeDetailBean setDefine(String define) {
        this.define = define;
        return this;
    }
    public String getDomain() {
        return domain;
    }
    public ReadCodeDetailBean setDomain(String domain) {
        this.domain = domain;
        return this;
    }
    public String getDetail() {
        return detail;
    }
    public ReadCodeDetailBean setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Codes and Data are static nested types, so they are built on their own, e.g. new
     * ReadCodeDetailBean.Data(), and they differ from same-named classes in other beans of this
     * package.
     */
    public static class Codes {
        private String code;
        public String getCode() {
            return code;
        }
        public Codes setCode(String code) {
            this.code = code;
            return this;
        }
    }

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
