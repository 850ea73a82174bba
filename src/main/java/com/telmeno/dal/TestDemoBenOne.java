/*
 * Holds the strings parmas, response and eventsRule plus a list of event strings, with setters
 * that return this for chaining.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class TestDemoBenOne {
    private String parmas;
    private ArrayList<String> events;
    private String response;
    private String eventsRule;

    public String getParmas() {
        return parmas;
    }

    public TestDemoBenOne setParmas(String parmas) {
        this.parmas = parmas;
        return this;
    }

    public ArrayList<String> getEvents() {
        // When no list was set, a fresh empty list is returned and not stored, so anything added
        // to it is lost; call setEvents to keep entries.
        if(events == null){
            return new ArrayList<>();
        }
        return events;
    }

    public TestDemoBenOne setEvents(ArrayList<String> events) {
        this.events = events;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public TestDemoBenOne setResponse(String response) {
        this.response = response;
        return this;
    }

    public String getEventsRule() {
        return eventsRule;
    }

    public TestDemoBenOne setEventsRule(String eventsRule) {
        this.eventsRule = eventsRule;
        return this;
    }
}
