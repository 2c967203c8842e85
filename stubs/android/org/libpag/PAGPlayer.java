/*
 * Stand-in for libpag's PAGPlayer: holds a composition and a surface and keeps the play position
 * (progress 0..1) from which current frame and time follow; flush draws nothing here.
 */
package org.libpag;

public class PAGPlayer {
    private PAGComposition composition;
    private PAGSurface surface;
    private double progress;

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public PAGSurface getSurface() {
        return surface;
    }

    public long duration() {
        return composition == null ? 0 : composition.duration();
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0.0, Math.min(1.0, progress));
    }

    public double getProgress() {
        return progress;
    }

    public long currentFrame() {
        return composition == null ? 0 : (long) (progress * composition.durationFrames());
    }

    public boolean flush() {
        return composition != null && surface != null;
    }

    public void release() {
        composition = null;
        surface = null;
    }
}
