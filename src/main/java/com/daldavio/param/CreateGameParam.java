/*
 * Holder for game creation options: a chairman flag, the club id and a play type. When unset these
 * default to false, 0 and null.
 */
package com.daldavio.param;

import com.daldavio.Definition;

public class CreateGameParam {
    private boolean isChairman;
    private long clubId;
    private Definition.GamePlayType gamePlayType;

    public boolean isChairman() {
        return isChairman;
    }

    public void setChairman(boolean chairman) {
        isChairman = chairman;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public Definition.GamePlayType getGamePlayType() {
        return gamePlayType;
    }

    public void setGamePlayType(Definition.GamePlayType gamePlayType) {
        this.gamePlayType = gamePlayType;
    }
}
