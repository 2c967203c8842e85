/*
 * What VideoInfoReader read from a video file: size in pixels (-1 when the file doesn't say),
 * rotation in degrees, duration in seconds, frame rate, the MIME types of its video and audio
 * tracks ("" when there is no such track) and the title tag.
 */
package unnamed;

public class VideoInfo {
    private final int width;
    private final int height;
    private final int rotation;
    private final float duration;
    private final float fps;
    private final String videoCodec;
    private final String audioCodec;
    private final String title;

    public VideoInfo(int width, int height, int rotation, float duration, float fps,
                     String videoCodec, String audioCodec, String title) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.duration = duration;
        this.fps = fps;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public float getDuration() {
        return duration;
    }

    public float getFps() {
        return fps;
    }

    public float getFrameRate() {
        return fps;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public String getTitle() {
        return title;
    }
}
