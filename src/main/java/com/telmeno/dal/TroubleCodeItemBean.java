/*
 * Carries a status and one flat list of Codes entries, each holding a code and its define string;
 * setters return this so calls chain.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class TroubleCodeItemBean {
    private int status;
    private ArrayList<Codes> codes;
    public int getStatus() {
        return status;
    }
    public TroubleCodeItemBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Codes> getCodes() {
        return codes;
    }
    public TroubleCodeItemBean setCodes(ArrayList<Codes> codes) {
        this.codes = codes;
        return this;
    }

    /**
     * A separate type from the Codes classes of the other beans here even with matching fields, so
     * values must be copied field by field to move between them.
     */
    public static class Codes {

        private String code;
        private String define;
        public String getCode() {
            return code;
        }
        public Codes setCode(String code) {
            this.code = code;
            return this;
        }
        public String getDefine() {
            return define;
        }
        public Codes setDefine(String define) {
            this.define = define;
            return this;
        }

    }

}
