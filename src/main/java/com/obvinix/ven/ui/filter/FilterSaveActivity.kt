/*
 * Shows a looping preview of a finished filtered video, saves that video to the gallery as soon as
 * the screen opens, and offers follow-up actions. The video path arrives as the "path" intent
 * extra. initViews stores it, starts the background save, wires the buttons and then calls
 * initPlayer to load the same path into an ExoPlayer. The player is built once, then paused,
 * resumed and released along with the activity lifecycle. Back, home, save and the enhance
 * shortcut all close this screen; save first reopens the filter editor on the same file.
 */
package com.obvinix.ven.ui.filter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.ActivityFilterSaveBinding
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.videoenhance.VideoEditActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AiModel
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.GsonProvider
import unnamed.MaterialRepository
import unnamed.PlayerHolder
import unnamed.PlayerProvider
import unnamed.R
import unnamed.ToastType
import unnamed.VideoInfo
import unnamed.VideoInfoReader
import unnamed.VideoSaver
import unnamed.getActivity
import unnamed.showToast
import unnamed.showToastText

/**
 * Expects a "path" string extra; the "width" and "height" int extras are optional and default to
 * 1.
 */
class FilterSaveActivity:BaseActivityVBind<ActivityFilterSaveBinding>() {

    /**
     * Null until initPlayer builds it; the lifecycle callbacks use safe calls, so they do nothing
     * if no player exists.
     */
    private var player: ExoPlayer? = null
    fun getPath(): String? {
        return path
    }
    private var path: String?  =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()

    }
    private fun initViews() {
        binding.composeView.setContent {
            CompositionLocalProvider(
                PlayerProvider provides PlayerHolder(null, getPath(), AiModel.Types.BW_VE, null, false, false, false, "", false, "")
            ) {
                filterEditScreen()
            }
        }
        // The gallery save starts only when the extra is present; with no path nothing is saved
        // and the player gets no media item.
        path = intent.getStringExtra("path")
        path?.let {
            saveVideoToGallery(it)
        }

        binding.backBtn.setOnClickListener {
            onBackClick()
        }
        binding.homeBtn.setOnClickListener {
            onHomeClick()
        }
        binding.saveBtn.setOnClickListener {
            onSaveClick()
        }
        binding.subBtn.setOnClickListener {
            onSubscribeClick()
        }
        binding.jumpToVe.setOnClickListener {
            onJumpToVeClick()
        }
        binding.policyBtn.setOnClickListener {
            onPolicyClick()
        }
        binding.termsBtn.setOnClickListener {
            onTermsClick()
        }
        initPlayer()
        // Only an explicit true hides the subscription layout, while false or null keeps it shown;
        // INVISIBLE still keeps its space in the layout.
        if (DataHelper.vipData == true){
            binding.subLayout.visibility = View.INVISIBLE
        }else{
            binding.subLayout.visibility = View.VISIBLE
        }
        // With the default of 1, the resolution checks always pass, so only the file size can hide
        // the shortcut.
        val width = intent.getIntExtra("width", 1)
        val height = intent.getIntExtra("height", 1)
        // Hide the enhance shortcut for files over 200 MB or beyond 4K
        if (FileUtils.getFileSize(path) > 200 * 1024 * 1024
            || max(width, height) > 3840 || min(height, width) > 2160
        ) {
            // For example, 3840x2160 keeps the shortcut, 4096x2160 hides it because the longer
            // side exceeds 3840, and 2560x2560 hides it because the shorter side exceeds 2160.
            binding.jumpToVe.visibility = View.INVISIBLE
        }
    }
    private fun initPlayer() {
        try {
            // Reuses an existing player, so a second call does not build another instance.
            if (player == null) {
                player = ExoPlayer.Builder(this).build()
            }
            binding.playerView.player = player
            val mediaItem = path?.let { MediaItem.fromUri(it) }
            mediaItem?.let {
                player?.setMediaItem(it)
            }
            player?.prepare()
            player?.playWhenReady = true
            // Playback starts from the beginning and loops forever; playWhenReady starts it as
            // soon as buffering finishes.
            player?.seekTo(0, 0L)
            player?.repeatMode = Player.REPEAT_MODE_ALL

        } catch (e:Exception){
            // Any exception while building or preparing the player shows an error toast and closes
            // the screen.
            showToast(R.string.not_sur_video,this, type = ToastType.ERROR)
            finish()

        }

    }
   /**
    * videoData is turned into JSON with GsonProvider so it can travel as a string extra to
    * FilterActivity.
    */
   fun startFilterActivity(
        context: Context,
        path: String?,
        typeId: String,
        detailId: String,
        videoData: VideoInfo?
    ) {
        val intent = Intent(context, FilterActivity::class.java).apply {
            putExtra("path", path)
            putExtra("childId", typeId)
            putExtra("detailId", detailId)
            putExtra("videoData", GsonProvider.gson.toJson(videoData))
        }
        // The launch goes through getActivity(), so nothing starts when that returns null.
        context.getActivity()?.startActivity(intent)
    }
    private fun saveVideoToGallery(path: String) {
        // Runs on the IO dispatcher so copying the file does not block the main thread. The
        // success event and toast come after the save call in the same coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            val album = resources.getString(R.string.obvinix_vikpea)
            // A minute-precision timestamp plus a random UUID keeps names distinct, even for two
            // saves in the same minute.
            val splitL =
                SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(Date()) + "_" + UUID.randomUUID()
            VideoSaver.saveToGallery(
                context = this@FilterSaveActivity,
                album = album,
                fileName = "Vidcraft_$splitL",
                file = File(path)
            )
            EventTracker.logEvent(this@FilterSaveActivity,"Filter_Save_Success","NONE")
            showToast(R.string.save_ok, this@FilterSaveActivity, type = ToastType.SUCCESS)
        }
    }
    private fun onBackClick(){
        finish()
    }
    private fun onHomeClick() {
        MainActivity.start(this, 0)
        finish()
    }
    private fun onSaveClick() {
        // Looks up a fixed material tree node. Its first child id becomes the type id, and the
        // first entry of that child's category list becomes the detail id; a missing level gives
        // an empty string.
        val choiceBean = MaterialRepository.findTreeDetail("68d10be355fbb91ab53686c5")
        val childs= (choiceBean?.children ?: emptyList()).map { it?.id }
        val childBeans=childs.map {
            MaterialRepository.getCategoryBean(it ?: "")
        }
        path?.let { it ->
            val videoData = VideoInfoReader.read(it)
            // The editor opens only when the path is set and VideoInfoReader returns info, but the
            // screen finishes either way.
            videoData?.let { it1 ->
                val typeId = childs.firstOrNull() ?: ""
                val detailId = childBeans.firstOrNull()?.list?.firstOrNull()?.id ?: ""
                startFilterActivity(this, it, typeId, detailId, it1)
            }
        }
        finish()
    }
    private fun onSubscribeClick() {
        Analytics.trackEvent(
            context=this,
            source = AnalyticsEvent.Source.FLTER,
            type = AnalyticsEvent.Type.TEMPLATE,
            templateId = null,
            feature = AnalyticsEvent.Feature.VIP_ACCELERATE
        )
    }
    /**
     * Opens the video editor with SPEED_VE on the same file when a path exists, then closes this
     * screen.
     */
    private fun onJumpToVeClick() {
        path?.let {
            VideoEditActivity.LAUNCHER.launch(this, it, AiModel.Types.SPEED_VE)
        }
        finish()
    }
    private fun onPolicyClick() {
        openUrl("https://www.videoapp.example/privacy-policy.html")
    }
    private fun onTermsClick(){
        openUrl("https://www.videoapp.example/terms-of-service.html")
    }
   /**
    * Any failure, such as no app being able to handle ACTION_VIEW, becomes an error toast instead
    * of a crash.
    */
   fun openUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            showToastText("Browser can't use", context = this, type = ToastType.ERROR)
        }
    }

    /**
     * Stopping and then releasing frees the player's resources; the field still holds the released
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    /**
     * Restarts the playback that onPause halted; the rating dialog may appear on any resume for
     * which shouldShowGradeStar returns true.
     */
    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
        if (DataHelper.shouldShowGradeStar(this)){
            DialogHelper.showGradeStarDialog(this)
        }
    }
}
