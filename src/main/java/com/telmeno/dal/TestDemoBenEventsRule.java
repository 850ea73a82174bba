/*
 * Holds three int settings, type, time and loopTime, each 0 until set, with setters that return
 * this so a rule can be built in one chained expression.
 */
package com.telmeno.dal;

public class TestDemoBenEventsRule {
    private int type;
    private int time;
    private int loopTime;

    public int getType() {
        return type;
    }

    public TestDemoBenEventsRule setType(int type) {
        this.type = type;
        return this;
    }

    public int getTime() {
        return time;
    }

    public TestDemoBenEventsRule setTime(int time) {
        this.time = time;
        return this;
    }

    public int getLoopTime() {
        return loopTime;
    }

    public TestDemoBenEventsRule setLoopTime(int loopTime) {
        this.loopTime = loopTime;
        return this;
    }
}
