/*
 * Carries a status and codes as a list of lists of Code entries, each pairing a code string with
 * its define string; setters return this for chaining.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class TroubleCodeAllBean {
    private int status;
    /**
     * Outer and inner lists are both held by reference; nothing here stops either from being null,
     * and an inner list may be empty.
     */
    private ArrayList<ArrayList<Code>> codes;
    public int getStatus() {
        return status;
    }
    public TroubleCodeAllBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<ArrayList<Code>> getCodes() {
        return codes;
    }
    public TroubleCodeAllBean setCodes(ArrayList<ArrayList<Code>> codes) {
        this.codes = codes;
        return this;
    }

    public static class Code {

        private String code;
        private String define;
        public String getCode() {
            return code;
        }
        public Code setCode(String code) {
            this.code = code;
            return this;
        }
        public String getDefine() {
            return define;
        }
        public Code setDefine(String define) {
            this.define = define;
            return this;
        }
    }

}
