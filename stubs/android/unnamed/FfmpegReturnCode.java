/*
 * Stand-in for the FFmpeg wrapper's return codes: 0 is success, 255 a cancelled job, anything else
 * a failure.
 */
package unnamed;

public final class FfmpegReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private FfmpegReturnCode() {
    }

    public static boolean isSuccess(Integer code) {
        return code != null && code == SUCCESS;
    }

    public static boolean isCancel(Integer code) {
        return code != null && code == CANCEL;
    }
}
