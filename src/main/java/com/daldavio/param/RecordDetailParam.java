/*
 * Mutable holder of a club's id, name and type for the record screen; the id and type read 0 until
 * set.
 */
package com.daldavio.param;

/**
 * An empty clubName (the no-arg default) makes RecordDetail show the lobby record.
 */
public class RecordDetailParam {
    private long clubId;
    private String clubName;
    /**
     * An int code that this class stores without interpreting.
     */
    private int clubType;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getClubType() {
        return clubType;
    }

    public void setClubType(int clubType) {
        this.clubType = clubType;
    }
}
