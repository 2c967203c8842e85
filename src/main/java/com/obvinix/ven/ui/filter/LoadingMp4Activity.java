/*
 * Exports a video, optionally filtered, to a new MP4 file while showing a progress screen.
 * onCreate calls startExport, which reads the source description from intent extras, builds a
 * VideoPlayer with no view and starts it writing to a timestamped file. From then on the player's
 * callbacks drive the screen. Success opens FilterSaveActivity, failure shows a toast, progress is
 * shown as a percentage on the main thread, and cleanup deletes the output. Every outcome except
 * progress finishes this activity, and pause, resume and destroy are forwarded to the player.
 */
package com.obvinix.ven.ui.filter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.blankj.utilcode.util.ToastUtils;
import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.ActivityLoadingMp4Binding;

import java.io.File;
import java.util.Arrays;

import unnamed.DimenUtil;
import unnamed.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import unnamed.ScreenUtil;
import unnamed.StoragePaths;
import kotlin.jvm.internal.StringCompanionObject;
import unnamed.StringResources;
import kotlin.TuplesKt;
import kotlin.Unit;
import unnamed.VideoPlayer;

@StabilityInferred(parameters = 0)
public final class LoadingMp4Activity extends BaseActivityVBind<ActivityLoadingMp4Binding> {
   public String videoPath;
   public Integer videoWidth;
   public Integer videoHeight;
   public Long videoDuration;
   public String filterPath;
   public Integer filterValue;
   public int rotation;
   public VideoPlayer player;
   public boolean hasVideo = true;

   /**
    * Logs the cancel event and asks the player to stop; this method itself neither deletes output
    * nor finishes the activity.
    */
   public static final void onCancelClick(LoadingMp4Activity activity, View view) {
      MapsKt.mapOf(TuplesKt.to("eventName", "Editor_Export_Cancel"), TuplesKt.to("eventData", ""));
      VideoPlayer player = activity.player;
      if (player != null) {
         player.stop();
      }
   }

   /**
    * Failure callback: shows the export_fail string as a toast and closes the screen without
    * opening FilterSaveActivity.
    */
   public static final Unit onExportFailed(LoadingMp4Activity activity) {
      String message = activity.getString(StringResources.export_fail);
      Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
      activity.showToast(message);
      activity.finish();
      return Unit.INSTANCE;
   }

   /**
    * The progress callback hands the value to the main thread with runOnUiThread, so the TextView
    * is only ever touched there.
    */
   public static final Unit postProgress(LoadingMp4Activity activity, int progress) {
      activity.runOnUiThread(() -> updateProgressUI(progress, activity));
      return Unit.INSTANCE;
   }

   public static final void updateProgressUI(int progress, LoadingMp4Activity activity) {
      // Only the upper bound is enforced: 130 becomes 100 before being formatted into the saving
      // template, while a negative value passes through unchanged.
      int clamped = progress > 100 ? 100 : progress;
      TextView tv = ((ActivityLoadingMp4Binding)activity.getBinding()).saveProgress;
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      String template = activity.getString(StringResources.saving);
      Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
      String format = String.format(template, Arrays.copyOf(new Object[]{Integer.valueOf(clamped)}, 1));
      Intrinsics.checkNotNullExpressionValue(format, "format(...)");
      tv.setText(format);
   }

   /**
    * Cleanup callback: removes the file at outputPath if one was written, then finishes; the
    * existence check means delete is only called on a path that exists.
    */
   public static final Unit cleanupAndFinish(String outputPath, LoadingMp4Activity activity) {
      if (FileUtils.exists(outputPath)) {
         FileUtils.delete(outputPath);
      }

      activity.finish();
      return Unit.INSTANCE;
   }

   /**
    * This and the two callbacks below do nothing and only fill the builder's idle, stopped and
    * progress hooks. Export progress reaches the screen through the start call instead.
    */
   public static final Unit onPlayerIdle() {
      return Unit.INSTANCE;
   }

   public static final Unit onPlayerStopped() {
      return Unit.INSTANCE;
   }

   public static final Unit onPlayerProgress(int progress) {
      return Unit.INSTANCE;
   }

   /**
    * Called when the player rejects the source: it finishes first, then shows the not_sur_video
    * toast through this activity's own toast helper.
    */
   public static final Unit onInvalidVideo(LoadingMp4Activity activity) {
      activity.finish();
      String message = activity.getString(StringResources.not_sur_video);
      Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
      activity.showToast(message);
      return Unit.INSTANCE;
   }

   /**
    * Success callback: forwards the exported file path and the source width and height to
    * FilterSaveActivity, then finishes this screen.
    */
   public static final Unit openFilterSave(LoadingMp4Activity activity, String outputPath) {
      Intent intent = new Intent(activity, FilterSaveActivity.class);
      intent.putExtra("path", outputPath);
      intent.putExtra("width", activity.videoWidth);
      intent.putExtra("height", activity.videoHeight);
      activity.startActivity(intent);
      activity.finish();
      return Unit.INSTANCE;
   }

   public final void startExport() {
      MapsKt.mapOf(TuplesKt.to("eventName", "Editor_Export_Pocessing"), TuplesKt.to("eventData", ""));
      this.videoPath = this.getIntent().getStringExtra("path");
      // Missing size extras default to 1, and the duration and filter value default to 0, so the
      // later checkNotNull calls on these boxed fields always pass.
      this.videoWidth = this.getIntent().getIntExtra("width", 1);
      this.videoHeight = this.getIntent().getIntExtra("height", 1);
      this.videoDuration = this.getIntent().getLongExtra("myduration", 0L);
      this.filterPath = this.getIntent().getStringExtra("filteroath");
      this.filterValue = this.getIntent().getIntExtra("filtervalue", 0);
      this.hasVideo = this.getIntent().getBooleanExtra("ishavevideo", true);
      this.rotation = this.getIntent().getIntExtra("rotation", 0);
      boolean isLut = this.getIntent().getBooleanExtra("islut", false);
      int viewWidth = ScreenUtil.getScreenWidth();
      int viewHeight = ScreenUtil.getScreenHeight();
      float refreshRate = this.getWindowManager().getDefaultDisplay().getRefreshRate();
      // A root dir R gives R/export/<millis>.mp4, so each export gets a fresh name. The parent
      // export directory is created first so the file can be written there.
      String outputPath = StoragePaths.getRootDir() + "/export/" + System.currentTimeMillis() + ".mp4";
      FileUtils.mkdirs(new File(outputPath).getParentFile());
      Drawable indeterminateDrawable = ((ActivityLoadingMp4Binding)this.getBinding()).progressLoading.getIndeterminateDrawable();
      PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
      indeterminateDrawable.setColorFilter(-1, mode);
      ((ActivityLoadingMp4Binding)this.getBinding()).progressLoading.getProgressDrawable().setColorFilter(-3355444, mode);
      LoadingMp4Activity activity = this;
      ((ActivityLoadingMp4Binding)this.getBinding()).cancelBtn.setOnClickListener(view -> onCancelClick(activity, view));
      String videoPath = this.videoPath;
      VideoPlayer videoPlayer;
      if (videoPath != null) {
         // The builder is given a null view. When hasVideo is false, video is disabled and the
         // audio path is null; otherwise the same file serves as both video and audio source.
         VideoPlayer.Builder builder = new VideoPlayer.Builder().setView(null).setContext(this).setVideoEnabled(this.hasVideo).setVideoPath(videoPath).setAudioPath(this.hasVideo ? videoPath : null).setTag("LoadingMp4Activity").setScreenSize(new Size(viewWidth, viewHeight));
         Integer width = this.videoWidth;
         Intrinsics.checkNotNull(width);
         int widthValue = width;
         Integer height = this.videoHeight;
         Intrinsics.checkNotNull(height);
         int heightValue = height;
         VideoPlayer.Builder sizedBuilder = builder.setVideoSize(new Size(widthValue, heightValue));
         Long duration = this.videoDuration;
         Intrinsics.checkNotNull(duration);
         videoPlayer = sizedBuilder.setDuration(duration).setRotation(this.rotation).setRefreshRate(refreshRate).setOnIdle(() -> onPlayerIdle()).setOnStopped(() -> onPlayerStopped()).setOnProgress(progress -> onPlayerProgress((Integer) progress)).build();
         videoPlayer.setOnInvalid(() -> onInvalidVideo(activity));
         String filterPath = this.filterPath;
         // The filter is set only when a filteroath extra was supplied, and isLut is forwarded
         // with it unchanged.
         if (filterPath != null) {
            Integer filterValue = this.filterValue;
            Intrinsics.checkNotNull(filterValue);
            videoPlayer.setFilter(isLut, filterPath, filterValue);
         }
      } else {
         videoPlayer = null;
      }

      this.player = videoPlayer;
      if (videoPlayer != null) {
         // The callbacks are passed in the order success, failure, progress, cleanup, and all of
         // them capture the same outputPath that start writes to.
         videoPlayer.start(outputPath, () -> openFilterSave(activity, outputPath), () -> onExportFailed(activity), progress -> postProgress(this, (Integer) progress), () -> cleanupAndFinish(outputPath, activity));
      }

      // FLAG_KEEP_SCREEN_ON while exporting
      this.getWindow().addFlags(128);
   }

   public final void showToast(String msg) {
      ToastUtils.make().setGravity(48, 0, DimenUtil.dp(100.0F)).show(msg);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.startExport();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      VideoPlayer player = this.player;
      if (player != null) {
         player.release();
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      VideoPlayer player = this.player;
      if (player != null) {
         player.pause();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      VideoPlayer player = this.player;
      if (player != null) {
         player.resume();
      }

   }
}
