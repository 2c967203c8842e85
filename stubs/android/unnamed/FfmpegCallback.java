/*
 * Stand-in for the FFmpeg wrapper's completion callback: called once, off the main thread, with the
 * finished job.
 */
package unnamed;

public interface FfmpegCallback {
    void onComplete(FfmpegResult result);
}
