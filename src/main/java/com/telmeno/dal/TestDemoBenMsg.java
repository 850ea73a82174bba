/*
 * Pairs an int cmd with a response string; the setters return this for chaining, and response
 * stays null until set.
 */
package com.telmeno.dal;

public class TestDemoBenMsg {
    private int cmd;
    private String response;

    public int getCmd() {
        return cmd;
    }

    public TestDemoBenMsg setCmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public TestDemoBenMsg setResponse(String response) {
        this.response = response;
        return this;
    }
}
