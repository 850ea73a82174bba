/*
 * Holds a status code, an event code, one pid and one Value, carrying a single reading rather than
 * a list. Setters chain by returning their own object. value stays null until setValue is called,
 * so getValue().getValue() on a fresh bean throws NullPointerException.
 */
package com.telmeno.dal;

public class DataStreamOneBean {

    /**
     * status
     */
    private int status;

    private int event;

    private int pid;

    private Value value;

    public int getStatus(){
        return status;
    }

    public DataStreamOneBean setStatus(int status){
        this.status = status;
        return this;
    }

    public int getEvent(){
        return event;
    }

    public DataStreamOneBean setEvent(int event){
        this.event = event;
        return this;
    }

    public int getPid(){
        return pid;
    }

    public DataStreamOneBean setPid(int pid){
        this.pid = pid;
        return this;
    }

    public Value getValue(){
        return value;
    }

    public DataStreamOneBean setValue(Value value){
        this.value = value;
        return this;
    }

    /**
     * Mirrors DataStreamBean.Values without the pid, which sits on the outer bean here.
     */
    public static class Value{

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

        public Value setValueType(int valueType){
            this.valueType = valueType;
            return this;
        }

        public String getValue(){
            return value;
        }

        public Value setValue(String value){
            this.value = value;
            return this;
        }
    }
}
