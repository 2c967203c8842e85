/*
 * Stand-in for libpag's PAGLayer (libpag is native and cannot load on the JVM). A layer keeps its
 * name, type, start time and duration in microseconds, a frame rate and a translation; nothing is
 * drawn here.
 */
package org.libpag;

public class PAGLayer {
    public static final int LayerTypeImage = 5;

    protected final String name;
    protected final int type;
    protected long startTime;
    protected long duration;
    protected float frameRate = 30f;
    protected float translateX;
    protected float translateY;

    protected PAGLayer(String name, int type, long duration) {
        this.name = name;
        this.type = type;
        this.duration = duration;
    }

    public String layerName() {
        return name;
    }

    public int layerType() {
        return type;
    }

    /** Start time in microseconds. */
    public long startTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public long duration() {
        return duration;
    }

    public float frameRate() {
        return frameRate;
    }

    public long getStartFrame() {
        return (long) (startTime * (double) frameRate / 1_000_000L);
    }

    public long durationFrames() {
        return (long) (duration() * (double) frameRate / 1_000_000L);
    }

    public void translate(int x, int y) {
        translateX = x;
        translateY = y;
    }
}
