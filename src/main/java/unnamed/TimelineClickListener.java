/*
 * Click listener that captures timeline views, the player and Compose state at construction. On
 * every click it forwards all of them, plus the clicked view, to
 * TimeLineHelper.selectFiveSecondMode and adds no logic of its own. All fields are final
 * references shared with the creator, so anything the helper writes to the states or the player is
 * seen by whoever else holds them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.media3.exoplayer.ExoPlayer;

import com.obvinix.ven.databinding.LayoutTimeLineBinding;

public final class TimelineClickListener implements View.OnClickListener {
    public final Context context;
    public final long fiveSecondDurationMs;
    public final LayoutTimeLineBinding timelineBinding;
    public final FrameLayout.LayoutParams layoutParams;
    public final TextView timeText;
    /**
     * Held by reference, so a value the helper sets here is read by any composition observing this
     * state.
     */
    public final MutableLongState positionMs;
    public final MutableLongState durationState;
    public final ExoPlayer player;
    public final FrameMetrics frameMetrics;

    public final TimelineState scrollState;
    public final TimelineState zoomState;
    public final String timeLabel;
    public final TimelineHandler onSeekHandler;
    public final TimelineHandler onPlayHandler;
    public final TimelineHandler onStopHandler;
    /**
     * Same shared-reference rule applies to the selected index.
     */
    public final MutableIntState selectedIndex;

    /**
     * Parameter order matches the argument order passed to the helper on click, so keep both in
     * step when adding or moving one.
     */
    public TimelineClickListener(
            MutableIntState selectedIndex,
            LayoutTimeLineBinding timelineBinding,
            Context context,
            TimelineState scrollState,
            TimelineState zoomState,
            long fiveSecondDurationMs,
            FrameMetrics frameMetrics,
            TimelineHandler onSeekHandler,
            TimelineHandler onPlayHandler,
            TimelineHandler onStopHandler,
            String timeLabel,
            MutableLongState positionMs,
            MutableLongState durationState,
            TextView timeText,
            ExoPlayer player,
            FrameLayout.LayoutParams layoutParams) {
        this.selectedIndex = selectedIndex;
        this.timelineBinding = timelineBinding;
        this.context = context;
        this.scrollState = scrollState;
        this.zoomState = zoomState;
        this.fiveSecondDurationMs = fiveSecondDurationMs;
        this.frameMetrics = frameMetrics;
        this.onSeekHandler = onSeekHandler;
        this.onPlayHandler = onPlayHandler;
        this.onStopHandler = onStopHandler;
        this.timeLabel = timeLabel;
        this.positionMs = positionMs;
        this.durationState = durationState;
        this.timeText = timeText;
        this.player = player;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after every captured value, and a new call with the same
        // captured objects is made on every click.
        TimeLineHelper.selectFiveSecondMode(this.selectedIndex, this.timelineBinding, this.context, this.scrollState, this.zoomState, this.fiveSecondDurationMs, this.frameMetrics, this.onSeekHandler, this.onPlayHandler, this.onStopHandler, this.timeLabel, this.positionMs, this.durationState, this.timeText, this.player, this.layoutParams, view);
    }
}
