/*
 * Carries two int indexes, a blind table index and a blind index, both set by the constructor and
 * changeable through setters.
 */
package com.daldavio.event;

public class ClubCreateGameSngBlindTableEvent {
    /**
     * Neither index is range-checked here, so any int, including a negative one, is stored as
     * given.
     */
    int blindTableIndex;
    int blindIndex;
    
    public ClubCreateGameSngBlindTableEvent(int blindTableIndex, int blindIndex) {
        super();
        this.blindTableIndex = blindTableIndex;
        this.blindIndex = blindIndex;
    }

    public int getBlindTableIndex() {
        return blindTableIndex;
    }

    public void setBlindTableIndex(int blindTableIndex) {
        this.blindTableIndex = blindTableIndex;
    }

    public int getBlindIndex() {
        return blindIndex;
    }

    public void setBlindIndex(int blindIndex) {
        this.blindIndex = blindIndex;
    }

    
}
