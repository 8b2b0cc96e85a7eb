/*
 * Pairs a club id with a game info id string; they stay 0 and null until their setters are called.
 */
package com.daldavio.param;

public class PokerRecordParam {
    private long clubId;
    private String gameInfoId;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getGameInfoId() {
        return gameInfoId;
    }

    public void setGameInfoId(String gameInfoId) {
        this.gameInfoId = gameInfoId;
    }
}
