/*
 * Carries one int reward index, set by the constructor and replaceable through the setter, with no
 * range check on its value.
 */
package com.daldavio.event;

public class ClubCreateGameSngRewardEvent {
    int rewardIndex;

    public ClubCreateGameSngRewardEvent(int rewardIndex) {
        super();
        this.rewardIndex = rewardIndex;
    }

    public int getRewardIndex() {
        return rewardIndex;
    }

    public void setRewardIndex(int rewardIndex) {
        this.rewardIndex = rewardIndex;
    }
    
}
