/*
 * Holds a status code and three separate lists of one-field wrappers: Vins, Cids and Cvns. Each
 * wrapper holds a single string, so each list of strings is stored as a list of objects. The three
 * lists are independent, and nothing checks that their lengths or order match. Setters chain, and
 * getters return the stored lists, which are null until set.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class Mode09Bean {

    /**
     * 状态码
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public Mode09Bean setStatus(int status) {
        this.status = status;
        return this;
    }

    private ArrayList<Vins> vins;
    private ArrayList<Cids> cids;
    private ArrayList<Cvns> cvns;

    public ArrayList<Vins> getVins() {
        return vins;
    }

    public Mode09Bean setVins(ArrayList<Vins> vins) {
        this.vins = vins;
        return this;
    }

    public ArrayList<Cids> getCids() {
        return cids;
    }

    public Mode09Bean setCids(ArrayList<Cids> cids) {
        this.cids = cids;
        return this;
    }

    public ArrayList<Cvns> getCvns() {
        return cvns;
    }

    public Mode09Bean setCvns(ArrayList<Cvns> cvns) {
        this.cvns = cvns;
        return this;
    }

    /**
     * Each wrapper's getter returns null until its setter has been called.
     */
    public static class Vins {
        private String vin;

        public String getVin() {
            return vin;
        }

        public Vins setVin(String vin) {
            this.vin = vin;
            return this;
        }
    }

    public static class Cids {
        private String cid;

        public String getCid() {
            return cid;
        }

        public Cids setCid(String cid) {
            this.cid = cid;
            return this;
        }
    }

    public static class Cvns {
        private String cvn;

        public String getCvn() {
            return cvn;
        }

        public Cvns setCvn(String cvn) {
            this.cvn = cvn;
            return this;
        }
    }
}
