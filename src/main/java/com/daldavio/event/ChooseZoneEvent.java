package com.daldavio.event;

/**
 * Posted by ChooseZone. tag is the request tag the picker was opened with, so each
 * subscriber only reacts to its own request.
 */
public class ChooseZoneEvent {
    private int tag;
    private String zone;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
