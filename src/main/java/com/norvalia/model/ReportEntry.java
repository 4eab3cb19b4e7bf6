/*
 * Mutable pair of an int state id and a state name; when never set, the id defaults to 0 and the
 * name to null.
 */
package com.norvalia.model;

public class ReportEntry {
    private int stateId;
    private String stateName;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
