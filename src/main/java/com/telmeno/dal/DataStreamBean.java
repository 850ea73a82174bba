/*
 * Holds a status code, an event code and a list of Values, each giving a pid, a valueType and the
 * value as a string, so several pid readings travel together. Setters chain by returning their own
 * object. getValues returns the stored list itself, or null if none was set. The value string is
 * kept as given; nothing here parses it according to valueType.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class DataStreamBean {

    /**
     * status
     */
    private int status;

    private int event;

    private ArrayList<Values> values;

    public int getStatus(){
        return status;
    }

    public DataStreamBean setStatus(int status){
        this.status = status;
        return this;
    }

    public int getEvent(){
        return event;
    }

    public DataStreamBean setEvent(int event){
        this.event = event;
        return this;
    }

    public ArrayList<Values> getValues(){
        return values;
    }

    public DataStreamBean setValues(ArrayList<Values> values){
        this.values = values;
        return this;
    }

    public static class Values{

        /**
         * Pid
         */
        private int pid;
        /**
         * value type
         */
        private int valueType;
        /**
         * value: data
         */
        private String value;

        public int getValueType(){
            return valueType;
        }

        public Values setValueType(int valueType){
            this.valueType = valueType;
            return this;
        }

        public String getValue(){
            return value;
        }

        public Values setValue(String value){
            this.value = value;
            return this;
        }

        public int getPid(){
            return pid;
        }

        public Values setPid(int pid){
            this.pid = pid;
            return this;
        }
    }
}
