/*
 * Launch arguments of the watermark-removal screen, as RemoveWaterActivity reads them from its
 * intent: the media path, the original path, the photo, link and first-try flags, the job id, the
 * link url and the media size. The ExoPlayer of a video is set by the screen once it builds it and
 * read by the video view and the progress bar.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RemoveWaterParams {
    private final String filePath;
    private final String originalPath;
    private final boolean isImage;
    private final boolean isFromLink;
    private ExoPlayer player;
    private final boolean isTrial;
    private final String jobId;
    private final String linkUrl;
    private final Integer width;
    private final Integer height;

    public RemoveWaterParams(String filePath, String originalPath, boolean isImage, boolean isFromLink, ExoPlayer player, boolean isTrial, String jobId, String linkUrl, Integer width, Integer height) {
        this.filePath = filePath;
        this.originalPath = originalPath;
        this.isImage = isImage;
        this.isFromLink = isFromLink;
        this.player = player;
        this.isTrial = isTrial;
        this.jobId = jobId;
        this.linkUrl = linkUrl;
        this.width = width;
        this.height = height;
    }

    // Bit 16 leaves the player unset.
    public RemoveWaterParams(String filePath, String originalPath, boolean isImage, boolean isFromLink, ExoPlayer player, boolean isTrial, String jobId, String linkUrl, Integer width, Integer height, int mask, DefaultConstructorMarker marker) {
        this(filePath, originalPath, isImage, isFromLink, (mask & 16) != 0 ? null : player, isTrial, jobId, linkUrl, width, height);
    }

    public String getFilePath() {
        return filePath;
    }

    /** The media file under the name the pages that hold these parameters as VideoPlayerHolder read. */
    public String getSourceUri() {
        return filePath;
    }

    /** The names the removal steps read these parameters under as VideoSource and RemoveTask. */
    public String getLocalPath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public String getVideoUrl() {
        return linkUrl;
    }

    /** Media from a link is not sent for AI removal: its clean copy comes from the link's parser. */
    public boolean isFakeProcess() {
        return isFromLink;
    }

    public boolean isFirstTime() {
        return isTrial;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isFromLink() {
        return isFromLink;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public String getJobId() {
        return jobId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
