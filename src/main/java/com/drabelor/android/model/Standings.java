package com.drabelor.android.model;

import java.util.List;

/**
 * A standings table as one item of the tournament list. It holds the rows it is given, in their
 * order, without copying or sorting them.
 */
public class Standings {

    private List<StandingRows> standingRowsList;

    public Standings(List<StandingRows> standingRowsList) {
        this.standingRowsList = standingRowsList;
    }

    public List<StandingRows> getStandingRowsList() {
        return standingRowsList;
    }
}
