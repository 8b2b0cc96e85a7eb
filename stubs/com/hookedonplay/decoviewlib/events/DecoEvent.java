// Stand-in for DecoView (com.hookedonplay.decoviewlib) written for this project: the library is not
// served by any registry. Only the members the project calls.
package com.hookedonplay.decoviewlib.events;

/**
 * A timed DecoView event: after the delay, either show (or hide) a series, or move a series to a new
 * position over the duration. Index -1 means every series.
 */
public class DecoEvent {

    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    private final EventType mType;
    private final boolean mShow;
    private final float mEndPosition;
    private final int mIndex;
    private final long mDuration;
    private final long mDelay;

    private DecoEvent(Builder builder) {
        mType = builder.type;
        mShow = builder.show;
        mEndPosition = builder.endPosition;
        mIndex = builder.index;
        mDuration = builder.duration;
        mDelay = builder.delay;
    }

    public EventType getEventType() {
        return mType;
    }

    public boolean getShow() {
        return mShow;
    }

    public float getEndPosition() {
        return mEndPosition;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getDelay() {
        return mDelay;
    }

    public static class Builder {
        private final EventType type;
        private boolean show;
        private float endPosition;
        private int index = -1;
        private long duration = 1000;
        private long delay;

        public Builder(EventType type, boolean show) {
            this.type = type;
            this.show = show;
        }

        /** A move of the series set with setIndex to endPosition. */
        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
