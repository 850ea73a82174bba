/*
 * Carries a status and a list of Ecus, each wrapping one int ecu number; the setters return this
 * for chaining, and the list stays null until setEcus is called, since getEcus creates none.
 */
package com.telmeno.dal.detail;

import java.util.ArrayList;

public class GetEcuCountBean {
    private int status;
    private ArrayList<Ecus> ecus;
    public int getStatus() {
        return status;
    }
    public GetEcuCountBean setStatus(int status) {
        this.status = status;
        return this;
    }
    public ArrayList<Ecus> getEcus() {
        return ecus;
    }
    public GetEcuCountBean setEcus(ArrayList<Ecus> ecus) {
        this.ecus = ecus;
        return this;
    }

    public static class Ecus{
        private int ecu;
        public int getEcu() {
            return ecu;
        }
        public Ecus setEcu(int ecu) {
            this.ecu = ecu;
            return this;
        }
    }
}
