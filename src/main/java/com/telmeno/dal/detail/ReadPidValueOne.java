/*
 * Carries a status, one int pid and a Value object that pairs an int valueType with the value as a
 * string; setters return this for chaining.
 */
package com.telmeno.dal.detail;

public class ReadPidValueOne {
    private int status;
    private int pid;
    /**
     * Null until setValue runs, so getValue().getValue() throws NullPointerException on a bean
     * whose value was never set.
     */
    private Value value;
    public int getStatus() {
        return status;
    }
    public ReadPidValueOne setStatus(int status) {
        this.status = status;
        return this;
    }
    public int getPid() {
        return pid;
    }
    public ReadPidValueOne setPid(int pid) {
        this.pid = pid;
        return this;
    }
    public Value getValue() {
        return value;
    }
    public ReadPidValueOne setValue(Value value) {
        this.value = value;
        return this;
    }
    public static class Value {
        private int valueType;
        private String value;
        public int getValueType() {
            return valueType;
        }
        public Value setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }
        public String getValue() {
            return value;
        }
        public Value setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
