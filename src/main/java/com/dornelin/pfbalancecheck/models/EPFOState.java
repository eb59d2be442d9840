/*
 * Groups offices under a state name. AddOffice appends to the public list, and toString returns
 * only the name.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.ArrayList;
import java.util.List;

public class EPFOState {
    private String stateName;
    public List<EPFOOffice> epfoOffices;

    public EPFOState(String stateName) {
        this.stateName = stateName;
        epfoOffices = new ArrayList<>();
    }

    public void AddOffice(EPFOOffice office) {
        epfoOffices.add(office);
    }

    @Override
    public String toString() {
        return stateName;
    }


}
