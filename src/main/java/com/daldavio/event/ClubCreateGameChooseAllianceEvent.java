/*
 * Carries an alliance choice as a mutable id and name pair; each getter returns exactly what its
 * setter last stored.
 */
package com.daldavio.event;

/**
 * allianceId 0 (the no-arg default) means no alliance was chosen.
 */
public class ClubCreateGameChooseAllianceEvent {
    private long allianceId;
    /**
     * Set apart from allianceId; the poster must set both for the pair to agree.
     */
    private String allianceName;

    public long getAllianceId() {
        return allianceId;
    }

    public void setAllianceId(long allianceId) {
        this.allianceId = allianceId;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public void setAllianceName(String allianceName) {
        this.allianceName = allianceName;
    }
}
