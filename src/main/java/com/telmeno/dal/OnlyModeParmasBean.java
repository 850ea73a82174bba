/*
 * Wraps a single int mode with a chaining setter; it reads 0 until set.
 */
package com.telmeno.dal;

public class OnlyModeParmasBean {
    private int mode;
    public int getMode() {
        return mode;
    }
    public OnlyModeParmasBean setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
