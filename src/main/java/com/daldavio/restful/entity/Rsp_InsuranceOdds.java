/*
 * Groups a named set of insurance odds under an id and holds its rows as a list of
 * Rsp_InsuranceOddsDetail; it carries no Swagger annotations.
 */
package com.daldavio.restful.entity;

import java.util.List;

public class Rsp_InsuranceOdds {
    private String insuranceOddsId;
    private String name;
    /**
     * setDetails keeps the caller's list reference rather than a copy, and the field stays null
     * until set.
     */
    private List<Rsp_InsuranceOddsDetail> details;

    public String getInsuranceOddsId() {
        return insuranceOddsId;
    }

    public String getName() {
        return name;
    }

    public List<Rsp_InsuranceOddsDetail> getDetails() {
        return details;
    }

    public void setInsuranceOddsId(String insuranceOddsId) {
        this.insuranceOddsId = insuranceOddsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetails(List<Rsp_InsuranceOddsDetail> details) {
        this.details = details;
    }
}
