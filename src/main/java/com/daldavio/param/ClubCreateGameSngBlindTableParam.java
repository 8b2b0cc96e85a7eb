/*
 * Holds the settings for an Sng blind table choice: the game parameters, a selected index, a
 * blinds array and a progress value, with only getters and setters.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_CreateSngGameParam;

public class ClubCreateGameSngBlindTableParam {
    private Rsp_CreateSngGameParam sngGameParam;
    private int selectedIndex;
    private int [] blinds;
    private int progress;

    public ClubCreateGameSngBlindTableParam() {

    }

    /**
     * The blinds array is kept as the same reference, not copied. Changes made through getBlinds,
     * or by the caller after construction, therefore show up in this object.
     */
    public ClubCreateGameSngBlindTableParam(Rsp_CreateSngGameParam sngGameParam, int selectedIndex, int [] blinds, int progress) {
        this.sngGameParam = sngGameParam;
        this.selectedIndex = selectedIndex;
        this.blinds = blinds;
        this.progress = progress;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Rsp_CreateSngGameParam getSngGameParam() {
        return sngGameParam;
    }

    public void setSngGameParam(Rsp_CreateSngGameParam sngGameParam) {
        this.sngGameParam = sngGameParam;
    }

    public int[] getBlinds() {
        return blinds;
    }

    public void setBlinds(int[] blinds) {
        this.blinds = blinds;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
