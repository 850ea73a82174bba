/*
 * Wraps one int timeout, 0 until set, behind a setter that returns this.
 */
package com.telmeno.dal;

public class TestDemoBenParmas {
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public TestDemoBenParmas setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
