/*
 * One row of an Rsp_InsuranceOdds list: an outs count paired with an odds int, both stored without
 * checks.
 */
package com.daldavio.restful.entity;

public class Rsp_InsuranceOddsDetail {
    private int outs;
    private int odds;

    public int getOuts() {
        return outs;
    }

    public int getOdds() {
        return odds;
    }

    public void setOuts(int outs) {
        this.outs = outs;
    }

    public void setOdds(int odds) {
        this.odds = odds;
    }
}
