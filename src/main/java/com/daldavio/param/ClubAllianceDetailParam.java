/*
 * Mutable holder of a club id, an alliance id and an alliance name; the ids read 0 and the name
 * null until set.
 */
package com.daldavio.param;

/**
 * Which alliance to show, seen from which club.
 */
public class ClubAllianceDetailParam {
    private long clubId;
    private long allianceId;
    /**
     * Stored apart from allianceId; the setter keeps whatever it is given.
     */
    private String allianceName;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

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
