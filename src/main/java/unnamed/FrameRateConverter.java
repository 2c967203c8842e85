/*
 * Paces frames between a source rate and the target rate read from AppConstants. advanceFrame
 * keeps a fractional accumulator of target-per-source steps and a step counter. It returns false
 * when the counter reaches the next accumulated mark and true for counter values in between. When
 * the source rate is at or above the target, the constructor sets mStartSameFrame and every call
 * returns false. Call advanceFrame(true) first; otherwise the accumulator stays 0 and no counter
 * value ever matches it.
 */
package unnamed;

public final class FrameRateConverter {
    public double frameAccumulator;
    public int frameCounter;
    public final int mSrcFrameRate;
    public boolean mStartSameFrame;

    public static final int FRAME_STEP = 8;

    public FrameRateConverter(int srcFrameRate) {

        AppConstants constants = AppConstants.INSTANCE;
        this.mSrcFrameRate = srcFrameRate;
        new StringBuilder().append("mSrcFrameRate:").append(srcFrameRate);
        float targetFrameRate = constants.getTargetFrameRate();
        StringBuilder sb = new StringBuilder();
        sb.append("mDstFrameRate:").append(targetFrameRate);

        // An equal or faster source is flagged once here, so advanceFrame short-circuits to false
        // before any counting.
        if (this.mSrcFrameRate >= constants.getTargetFrameRate()) {
            this.mStartSameFrame = true;
        }
    }

    public final boolean advanceFrame(boolean reset) {
        AppConstants constants = AppConstants.INSTANCE;
        float targetFrameRate = constants.getTargetFrameRate();
        int srcFrameRate = this.mSrcFrameRate;
        float f = targetFrameRate / srcFrameRate;

        if (this.mStartSameFrame) {
            return false;
        }

        if (reset) {
            this.frameAccumulator = 0.0 + f;
            this.frameCounter = 1;
            return false;
        }

        int targetFrameRateInt = (int) constants.getTargetFrameRate();
        if (targetFrameRateInt == this.mSrcFrameRate) {
            return false;
        }

        new StringBuilder().append("mDstFrameRate:").append(constants.getTargetFrameRate());

        double d = this.frameAccumulator;
        this.frameCounter++;
        // Example with source 15 and target 30: f is 2.0, and reset leaves the accumulator at 2.0
        // and the counter at 1. The next call makes the counter 2, which matches, so the
        // accumulator becomes 4.0 and the call returns false. Counter 3 does not match 4 and
        // returns true, and counter 4 matches again.
        if ((int) d == this.frameCounter) {
            this.frameAccumulator += f;
            return false;
        }

        return true;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
