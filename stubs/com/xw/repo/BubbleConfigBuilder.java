// Stand-in for BubbleSeekBar (com.xw.repo), in the modified API this project uses, written for this project.
package com.xw.repo;

/**
 * Collects a new range, section count and progress; build() applies them to the bar and redraws
 * it. It starts from the bar's current values.
 */
public class BubbleConfigBuilder {

    float min;
    float max;
    float progress;
    int sectionCount;
    private final BubbleSeekBar mBubbleSeekBar;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        mBubbleSeekBar = bubbleSeekBar;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public void build() {
        mBubbleSeekBar.config(this);
    }
}
