/*
 * Brings a source frame rate down to a lower target rate for the frame readers: advanceFrame is asked once a decoded
 * frame and answers whether that frame is to be skipped, so that of every srcFrameRate frames dstFrameRate are kept,
 * spread evenly. reset (the first frame of a run) starts a new count, and that first frame is kept.
 */
package unnamed;

public final class FrameResizer {
    public final int srcFrameRate;
    public final int dstFrameRate;
    private int accumulator;

    public FrameResizer(int srcFrameRate, int dstFrameRate) {
        this.srcFrameRate = Math.max(1, srcFrameRate);
        this.dstFrameRate = Math.max(1, Math.min(dstFrameRate, this.srcFrameRate));
    }

    public final boolean advanceFrame(boolean reset) {
        if (reset) {
            accumulator = srcFrameRate - dstFrameRate;
        }
        accumulator += dstFrameRate;
        if (accumulator >= srcFrameRate) {
            accumulator -= srcFrameRate;
            return false;
        }
        return true;
    }
}
