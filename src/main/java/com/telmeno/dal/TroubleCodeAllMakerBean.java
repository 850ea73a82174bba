/*
 * Carries a status and three separate lists of the same Codes type, currentDTCs, peddingDTCs and
 * permanentDTCs, where each entry holds a code, its define string and a list of MakeBean pairs of
 * an int id and a name. Setters store the given object and return this, so the whole structure can
 * be assembled by chained calls, and getters return the stored lists themselves. Because the three
 * lists share one entry type, a single Codes object may be placed in more than one of them, and an
 * edit to it then shows in each.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class TroubleCodeAllMakerBean {
    private int status;
    /**
     * Each list is null until its setter runs; the getters do not substitute an empty list.
     */
    private ArrayList<Codes> currentDTCs;
    private ArrayList<Codes> peddingDTCs;
    private ArrayList<Codes> permanentDTCs;
    public int getStatus() {
        return status;
    }
    public TroubleCodeAllMakerBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Codes> getCurrentDTCs() {
        return currentDTCs;
    }
    public TroubleCodeAllMakerBean setCurrentDTCs(ArrayList<Codes> currentDTCs) {
        this.currentDTCs = currentDTCs;
        return this;
    }
    public ArrayList<Codes> getPeddingDTCs() {
        return peddingDTCs;
    }
    public TroubleCodeAllMakerBean setPeddingDTCs(ArrayList<Codes> peddingDTCs) {
        this.peddingDTCs = peddingDTCs;
        return this;
    }
    public ArrayList<Codes> getPermanentDTCs() {
        return permanentDTCs;
    }
    public TroubleCodeAllMakerBean setPermanentDTCs(ArrayList<Codes> permanentDTCs) {
        this.permanentDTCs = permanentDTCs;
        return this;
    }

    public static class Codes {

        private String code;
        private String define;
        private ArrayList<MakeBean> make;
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
        public ArrayList<MakeBean> getMake() {
            return make;
        }
        public Codes setMake(ArrayList<MakeBean> make) {
            this.make = make;
            return this;
        }
        /**
         * Nested inside Codes, so outside code names it TroubleCodeAllMakerBean.Codes.MakeBean.
         */
        public static class MakeBean {
            private int id;
            private String name;
            public int getId() {
                return id;
            }
            public MakeBean setId(int id) {
                this.id = id;
                return this;
            }
            public String getName() {
                return name;
            }
            public MakeBean setName(String name) {
                this.name = name;
                return this;
            }
        }
    }

}
