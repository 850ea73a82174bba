/*
 * Carries a status, a single ecu number and a list of Ecus entries, each holding one int ecu;
 * setters return this so calls chain.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class SetEcuBean {
    private int status;
    private int ecu;
    private ArrayList<Ecus> ecus;
    public ArrayList<Ecus> getEcus() {
        return ecus;
    }
    public SetEcuBean setEcus(ArrayList<Ecus> ecus) {
        this.ecus = ecus;
        return this;
    }
    public int getStatus() {
        return status;
    }
    public SetEcuBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getEcu() {
        return ecu;
    }
    public SetEcuBean setEcu(int ecu) {
        this.ecu = ecu;
        return this;
    }
    /**
     * Distinct from GetEcuCountBean.Ecus despite the identical shape, so entries cannot be moved
     * between the two lists without copying the value.
     */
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
