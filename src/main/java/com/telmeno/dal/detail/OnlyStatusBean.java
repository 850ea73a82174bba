/*
 * Wraps a single int status, 0 until set, with a chaining setter.
 */
package com.telmeno.dal.detail;

public class OnlyStatusBean {
    private int status;
    public int getStatus() {
        return status;
    }
    public OnlyStatusBean setStatus(int status) {
        this.status = status;
        return this;
    }
}
