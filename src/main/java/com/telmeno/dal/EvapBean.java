/*
 * Holds a status code and a list of Data entries, each pairing a pid with an int result. Setters
 * chain; getData returns the stored list, or null when unset, and an unset result reads as 0, the
 * same as an explicit 0.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class EvapBean {

    /**
     * status
     */
    private int status;

    private ArrayList<Data> data;

    public int getStatus(){
        return status;
    }

    public EvapBean setStatus(int status){
        this.status = status;
        return this;
    }

    public ArrayList<Data> getData(){
        return data;
    }

    public EvapBean setData(ArrayList<Data> data){
        this.data = data;
        return this;
    }

    public static class Data{
        private int pid;
        private int result;

        public int getPid() {
            return pid;
        }

        public Data setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public int getResult() {
            return result;
        }

        public Data setResult(int result) {
            this.result = result;
            return this;
        }
    }
}
