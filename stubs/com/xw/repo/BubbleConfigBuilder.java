// Stand-in for xw.repo's BubbleSeekBar (not served here): collects the settings that build() applies.
package com.xw.repo;

public class BubbleConfigBuilder {
    float min;
    float max = 100;
    float progress;
    int sectionCount = 10;
    int trackColor;
    int secondTrackColor;
    int thumbColor;
    int thumbRadius;
    int thumbRadiusOnDragging;
    int sectionTextColor;
    int sectionTextSize;
    int sectionTextPosition;
    int thumbTextColor;
    int thumbTextSize;
    int bubbleColor;
    boolean showSectionText;
    boolean showSectionMark;
    boolean autoAdjustSectionMark;
    boolean showThumbText;
    boolean touchToSeek;
    boolean seekBySection;
    boolean hideBubble;
    private final BubbleSeekBar bubbleSeekBar;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        this.bubbleSeekBar = bubbleSeekBar;
    }

    /**
     * Here build only re-clamps progress and redraws, as the bar reads this same object; the
     * bubble, thumb text, section mark, text position and touchToSeek settings are stored but
     * never used, while the library applies them.
     */
    public void build() {
        bubbleSeekBar.config(this);
    }

    public BubbleConfigBuilder min(float min) { this.min = min; return this; }
    public BubbleConfigBuilder max(float max) { this.max = max; return this; }
    public BubbleConfigBuilder progress(float progress) { this.progress = progress; return this; }
    public BubbleConfigBuilder sectionCount(int count) { sectionCount = count; return this; }
    public BubbleConfigBuilder trackColor(int color) { trackColor = color; return this; }
    public BubbleConfigBuilder secondTrackColor(int color) { secondTrackColor = color; return this; }
    public BubbleConfigBuilder thumbColor(int color) { thumbColor = color; return this; }
    public BubbleConfigBuilder thumbRadius(int radius) { thumbRadius = radius; return this; }
    public BubbleConfigBuilder thumbRadiusOnDragging(int radius) { thumbRadiusOnDragging = radius; return this; }
    public BubbleConfigBuilder sectionTextColor(int color) { sectionTextColor = color; return this; }
    public BubbleConfigBuilder sectionTextSize(int size) { sectionTextSize = size; return this; }
    public BubbleConfigBuilder sectionTextPosition(int position) { sectionTextPosition = position; return this; }
    public BubbleConfigBuilder thumbTextColor(int color) { thumbTextColor = color; return this; }
    public BubbleConfigBuilder thumbTextSize(int size) { thumbTextSize = size; return this; }
    public BubbleConfigBuilder bubbleColor(int color) { bubbleColor = color; return this; }
    public BubbleConfigBuilder showSectionText() { showSectionText = true; return this; }
    public BubbleConfigBuilder showSectionMark() { showSectionMark = true; return this; }
    public BubbleConfigBuilder autoAdjustSectionMark() { autoAdjustSectionMark = true; return this; }
    public BubbleConfigBuilder showThumbText() { showThumbText = true; return this; }
    public BubbleConfigBuilder touchToSeek() { touchToSeek = true; return this; }
    public BubbleConfigBuilder seekBySection() { seekBySection = true; return this; }
    public BubbleConfigBuilder hideBubble() { hideBubble = true; return this; }
}
