/*
 * Shows a full-screen processing overlay while an AI task runs. It combines a time-based progress
 * bar with statuses pushed from a shared LoadingDialogViewModel. The companion
 * show/showWithTemplate methods set the public fields and add the fragment. onViewCreated then
 * reads those fields to pick texts and an estimate, starts observing the view model, and starts a
 * 100 ms timer. The timer ticks on its own thread and hops to the UI thread to update the bar and
 * a per-function waiting text. Statuses either restyle the bottom button or show a toast and
 * dismiss after a second, and the button's current text decides what a tap does.
 */
package com.obvinix.ven.common.composeDialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.R
import com.obvinix.ven.base.BaseFragmentVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.FragmentLoadingBinding
import com.obvinix.ven.ui.main.MainActivity
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import unnamed.AiModels.AiModelTypes
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.EventTracker
import unnamed.GenerateVideoState
import unnamed.ImageSizeHelper
import unnamed.ThemeColors
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.DimenUtil
import unnamed.addFragment
import com.bumptech.glide.request.target.SimpleTarget
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import unnamed.removeTopFragment
import unnamed.toSubFunction

/**
 *
 * 加载弹窗
 */
class LoadingFragment : BaseFragmentVBind<FragmentLoadingBinding>() {

    /**
     * Only used for the Label9 and Label10 analytics values; when it is null those labels are not
     * sent.
     */
    var template: GenerateVideoState.ModelType? = null
    /**
     * Chooses the Label10 value: true gives "template" and false gives "custom".
     */
    var templateMode = false

    /**
     * Runs the simulated progress. It is replaced on every startProgressTimer call and shut down
     * when the count ends or in onDestroy.
     */
    private var progressExecutor: ScheduledExecutorService? = null

    /**
     * Receives true when the user taps the cancel-styled button and false when the user leaves
     * through the later path.
     */
    var callback: (Boolean) -> Unit = { }

    /**
     * Selects the tick count, waiting texts, estimate formula, VIP banner visibility and analytics
     * labels, so it must be set before the view is created.
     */
    var function = AiModelTypes.OTHER
    /**
     * When this equals "fun", leaving through the later button also finishes the hosting activity.
     */
    var source = ""

    /**
     * Feeds the estimate in onViewCreated. For non-avatar functions a value of 25 gives ceil(2.5)
     * = 3; for avatar functions it is divided by 1000000 and bucketed.
     */
    var durationMicros = 0L

    /**
     * 一些 任务状态更新 回调值
     */
    private val viewModel: LoadingDialogViewModel? by lazy {
        // Scoped to the activity, so the instance and its LiveData are shared with other code in
        // the same activity that asks for LoadingDialogViewModel. It stays null if first read
        // while detached, which turns every viewModel call into a no-op.
        activity?.let { ViewModelProvider(it).get(LoadingDialogViewModel::class.java) }
    }
    
    private fun observeViewModel() {
        // The observers use the fragment's view lifecycle as owner, so they end with this
        // fragment's view.
        activity?.let { currentActivity ->
            viewModel?.statusLiveData?.observe(viewLifecycleOwner) { state ->
                handleViewModelState(currentActivity, state)
            }
        }
        // Each tip value is treated as an image source and loaded into the preview area.
        activity?.let { currentActivity ->
            viewModel?.tipLiveData?.observe(viewLifecycleOwner) { tip ->
                loadPreviewImage(currentActivity, tip)
            }
        }
    }
    
    /**
     * Maps each status to a UI reaction. LiveData delivers on the main thread, where runOnUiThread
     * runs the block at once, and the block is skipped when the fragment has no activity.
     */
    private fun handleViewModelState(activity: androidx.fragment.app.FragmentActivity, state: LoadingDialogViewModel.Companion.State) {
        when (state) {
            LoadingDialogViewModel.Companion.State.VE_Start,
            -> {
            }

            // In the cutting phase the button becomes plain white cancel text, which the click
            // handler later recognises by comparing the text.
            LoadingDialogViewModel.Companion.State.Video_Cutting -> {
                this.activity?.runOnUiThread {
                    styleCancelButton()
                }
            }

            // These upload and progress statuses change nothing here; they only affect the stage
            // label sent when the button is tapped.
            LoadingDialogViewModel.Companion.State.VE_File_UPLoading,
            LoadingDialogViewModel.Companion.State.VE_File_UPLoaOk,
            LoadingDialogViewModel.Companion.State.VE_File_VeProgress,
            -> {}

            LoadingDialogViewModel.Companion.State.VE_File_UPLoafail -> {
                this.activity?.runOnUiThread {
                    onUploadFailed(activity)
                }
            }

            // Once modelling starts, the bar is shown and the button turns into the check-later
            // style, so a tap sends the user to MainActivity instead of cancelling.
            LoadingDialogViewModel.Companion.State.VE_File_VeStart -> {
                this.activity?.runOnUiThread {
                    showCheckLaterState()
                }
            }

            LoadingDialogViewModel.Companion.State.VE_File_VeFail -> {
                this.activity?.runOnUiThread {
                    onVeFailed(activity)
                }
            }

            LoadingDialogViewModel.Companion.State.VE_File_VeDone -> {
                this.activity
            }

            LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error -> {
                this.activity?.runOnUiThread {
                    onNetworkError(activity)
                }
            }

            LoadingDialogViewModel.Companion.State.VE_File_Size_Error -> {
                this.activity?.runOnUiThread {
                    onFileSizeError()
                }
            }

            LoadingDialogViewModel.Companion.State.VE_File_Format_Error -> {
                this.activity?.runOnUiThread {
                    onNotSureVideo(activity)
                }
            }

            LoadingDialogViewModel.Companion.State.VE_Server_Error -> {
                this.activity?.runOnUiThread {
                    onServerError(activity)
                }
            }

            LoadingDialogViewModel.Companion.State.NSFW_Error -> {
                this.activity?.runOnUiThread {
                    onAvatarsIrregularity(activity)
                }
            }

            LoadingDialogViewModel.Companion.State.SORA2_Error -> {
                this.activity?.runOnUiThread {
                    onNoHumanPhoto(activity)
                }
            }
        }
    }
    
    /**
     * Sets exactly the cancel string, because the click listener matches the button text against
     * it to choose the cancel behaviour.
     */
    private fun styleCancelButton() {
        binding.laterTextBtn.text = activity?.getString(R.string.cancel)
        binding.laterTextBtn.background = null
        binding.laterTextBtn.setTextColor(Color.WHITE)
    }
    
    private fun showCheckLaterState() {
        binding.customProgressBar.visibility = View.VISIBLE
        binding.laterTextBtn.text = activity?.getString(R.string.check_it_later)
        binding.laterTextBtn.setBackgroundResource(R.drawable.dialog_btn)
        binding.laterTextBtn.setTextColor(Color.BLACK)
    }
    
    /**
     * The error handlers share one pattern: show a toast, wait one second off the main thread so
     * the toast can be read, then dismiss on Main.
     */
    private fun onUploadFailed(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.file_upload_failed, activity, ToastType.ERROR)
        // The coroutine is launched in the fragment's lifecycleScope, so if the fragment is
        // destroyed within that second it is cancelled and dismiss is not called.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    private fun onVeFailed(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.ve_fail, activity, ToastType.ERROR)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    private fun onNetworkError(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.network_error2, activity, ToastType.ERROR)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    /**
     * Unlike the other error handlers, this one shows no toast and only dismisses after the
     * one-second wait.
     */
    private fun onFileSizeError() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    private fun onNotSureVideo(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.not_sur_video, activity, ToastType.HINT)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    private fun onServerError(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.server_error, activity, ToastType.WARNING)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }
        }
    }
    
    private fun onAvatarsIrregularity(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.avatars_irregularity, activity, ToastType.ERROR)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                // Dismisses through LoadingPeFragment's companion rather than through this
                // class's.
                this@LoadingFragment.activity?.supportFragmentManager?.let { LoadingPeFragment.dismissSafely(it) }
            }
        }
    }
    
    private fun onNoHumanPhoto(activity: androidx.fragment.app.FragmentActivity) {
        ToastHelper.show(R.string.no_human_photo, activity, ToastType.ERROR)
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                this@LoadingFragment.activity?.supportFragmentManager?.let { LoadingPeFragment.dismissSafely(it) }
            }
        }
    }
    
    /**
     * Builds the preview for a tip with two Glide loads of the same source. One goes into
     * bigPreView with the bitmapTransform(BlurTransformation(25, 3)) options, and one loads as a bitmap that sizes and
     * fills the small thumbnail.
     */
    private fun loadPreviewImage(activity: androidx.fragment.app.FragmentActivity, imageUrl: String) {
        // Text-to-video has no source image, so a bitmap is composed instead. Every other function
        // leaves bg null and loads imageUrl directly.
        val bg = if (function == AiModelTypes.AI_TextToVideo) {
            val frame = ImageSizeHelper.getBitmap(R.mipmap.text_to_video_task_img)!!
            // The bitmap is the same size as the frame, so the frame drawn at 0,0 covers it
            // exactly. ARGB_8888 lets transparent parts of the frame show the colour underneath.
            Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888).apply {
                Canvas(this).apply {
                    // A random theme colour fills the background, so each call may show a
                    // different tint behind the frame.
                    drawColor(Color.parseColor(ThemeColors.bgColors().random()))
                    drawBitmap(frame, 0f, 0f, null)
                }
            }
        } else {
            null
        }
        Glide.with(activity).load(bg ?: imageUrl).apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3))).into(binding.bigPreView)
        
        Glide.with(activity)
            .asBitmap()
            .load(bg ?: imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                // Called with the decoded bitmap. It reveals imgLayout and gives playimg and
                // cardLayout the same size, so the card wraps the image.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    binding.imgLayout.visibility = View.VISIBLE
                    val imageParams = binding.playimg.layoutParams
                    val cardParams = binding.cardLayout.layoutParams
                    // The longer side is fixed at 128 dp and the shorter side is scaled by the
                    // aspect ratio. A 1920x1080 bitmap gives 128 x 72 dp and a 1080x1920 one gives
                    // 72 x 128 dp; square images take the else branch and get 128 x 128.
                    if (resource.width > resource.height) {
                        imageParams.width = DimenUtil.dp2px(128f).toInt()
                        imageParams.height =
                            (DimenUtil.dp2px(128f) * (resource.height / resource.width.toFloat())).toInt()
                        cardParams.width = DimenUtil.dp2px(128f).toInt()
                        cardParams.height =
                            (DimenUtil.dp2px(128f) * (resource.height / resource.width.toFloat())).toInt()
                    } else {
                        imageParams.width =
                            (DimenUtil.dp2px(128f) * (resource.width / resource.height.toFloat())).toInt()
                        imageParams.height = DimenUtil.dp2px(128f).toInt()
                        cardParams.width =
                            (DimenUtil.dp2px(128f) * (resource.width / resource.height.toFloat())).toInt()
                        cardParams.height = DimenUtil.dp2px(128f).toInt()
                    }
                    binding.playimg.layoutParams = imageParams
                    binding.cardLayout.layoutParams = cardParams
                    binding.playimg.setImageBitmap(resource)
                }
                
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                }
            })
    }

    /**
     * 等待中
     */
    fun showAiCutoutProgress(progress: Int) {
        // The thresholds compare the raw tick count from startProgressTimer, not the percentage.
        // Tick 150 shows key2, and everything from 300 on stays on key4.
        when {
            progress < 100 -> {
                binding.loadingText.text = getString(R.string.aicutout_waiting_key1)
            }

            progress in 100..199 -> {
                binding.loadingText.text = getString(R.string.aicutout_waiting_key2)
            }

            progress in 200..299 -> {
                binding.loadingText.text = getString(R.string.aicutout_waiting_key3)
            }

            else -> {
                binding.loadingText.text = getString(R.string.aicutout_waiting_key4)
            }
        }
    }

    /**
     * Ai Avatars
     */
    fun showAvatarsProgress(progress: Int) {
        // Avatar ticks are split at 300, 600, 1200 and 1800. With the default 2500 steps, the last
        // text shows from tick 1800 until the timer stops.
        when {
            progress < 300 -> {
                binding.loadingText.text = activity?.getString(R.string.avatars_processing1)
            }

            progress in 300..599 -> {
                binding.loadingText.text = activity?.getString(R.string.avatars_processing2)
            }

            progress in 600..1199 -> {
                binding.loadingText.text = activity?.getString(R.string.avatars_processing3)
            }

            progress in 1200..1799 -> {
                binding.loadingText.text = activity?.getString(R.string.avatars_processing4)
            }

            else -> {
                binding.loadingText.text = activity?.getString(R.string.avatars_processing5)
            }
        }
    }

    /**
     * 图片增强
     */
    fun showEnhancerProgress(progress: Int) {
        // Ten texts spread over the default 2500 ticks. For example, tick 1500 lands in 1500..1799
        // and shows key8, and 2100 or more shows key10.
        when {
            progress < 100 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key1)
            }

            progress in 100..199 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key2)
            }

            progress in 200..299 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key3)
            }

            progress in 300..599 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key4)
            }

            progress in 600..899 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key5)
            }

            progress in 900..1199 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key6)
            }

            progress in 1200..1499 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key7)
            }

            progress in 1500..1799 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key8)
            }

            progress in 1800..2099 -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key9)
            }

            else -> {
                binding.loadingText.text = getString(R.string.enhancer_waiting_key10)
            }
        }
    }

    /**
     * Image To Video  (Text To Video )
     */
    fun showImageToVideoProgress(progress: Int) {
        // Image and text-to-video run only 250 ticks, so the last text appears at tick 200 and
        // stays for the final 50 ticks.
        when {
            progress < 50 -> {
                binding.loadingText.text = getString(R.string.image_to_video_key1)
            }

            progress in 50..99 -> {
                binding.loadingText.text = getString(R.string.image_to_video_key2)
            }

            progress in 100..149 -> {
                binding.loadingText.text = getString(R.string.image_to_video_key3)
            }

            progress in 150..199 -> {
                binding.loadingText.text = getString(R.string.image_to_video_key4)
            }

            else -> {
                binding.loadingText.text = getString(R.string.image_to_video_key5)
            }
        }
    }

    /**
     * nano_banana
     */
    fun showNanoBananaProgress(progress: Int) {
        // Nano Banana runs 300 ticks. Below 60 shows key01, 60..109 shows key02, 110..209 reuses
        // image_to_video_key3, and 210 onwards shows key03.
        when {
            progress < 60 -> {
                binding.loadingText.text = getString(R.string.handling_waiting_key01)
            }

            progress in 60..109 -> {
                binding.loadingText.text = getString(R.string.handling_waiting_key02)
            }

            progress in 110..209 -> {
                binding.loadingText.text = getString(R.string.image_to_video_key3)
            }

            else -> {
                binding.loadingText.text = getString(R.string.handling_waiting_key03)
            }
        }
    }

    /**
     * SmartEraser
     */
    fun showSmartEraserProgress(progress: Int) {
        // SmartEraser uses the default 2500-tick run; for example, tick 1000 falls in 900..1499
        // and shows key3.
        when {
            progress < 100 -> {
                binding.loadingText.text = getString(R.string.smart_eraser_key1)
            }

            progress in 100..899 -> {
                binding.loadingText.text = getString(R.string.smart_eraser_key2)
            }

            progress in 900..1499 -> {
                binding.loadingText.text = getString(R.string.smart_eraser_key3)
            }

            progress in 1500..2099 -> {
                binding.loadingText.text = getString(R.string.smart_eraser_key4)
            }

            else -> {
                binding.loadingText.text = getString(R.string.smart_eraser_key5)
            }
        }
    }

    /**
     * Simulates progress. Every time ms a tick advances a counter from 0 towards tickCount and maps
     * it to a bar percentage and a waiting text, then the timer stops itself. With the 100 ms used
     * by onViewCreated, 250 steps take about 25 s and 2500 steps about 250 s.
     */
    fun startProgressTimer(time: Long) {
        // IntRef gives the scheduled lambda a mutable counter that survives across its runs.
        val progress = IntRef()
        // Sets the number of ticks for the function; the text methods' thresholds are laid out
        // against these totals.
        var tickCount = when (function) {
            AiModelTypes.AI_ImageToVideo,
            AiModelTypes.AI_TextToVideo,
            -> 250

            AiModelTypes.Nano_Banana -> 300

            else -> 2500
        }

        // Any earlier timer is stopped first, so two executors never advance the bar at the same
        // time.
        progressExecutor?.shutdown()
        progressExecutor = null

        progressExecutor = Executors.newScheduledThreadPool(1)
        // scheduleWithFixedDelay runs the first tick at once, then waits time ms after each run
        // ends before starting the next.
        progressExecutor?.scheduleWithFixedDelay({
            // While the counter is below tickCount, a UI update is posted. The counter is
            // incremented on the executor thread after posting, and the UI block reads the
            // counter's value at the moment it actually runs.
            if (progress.element < tickCount) {
                activity?.runOnUiThread {
                    activity?.let { act ->
                        if (!act.isDestroyed) {
                            // Converts the counter to a percentage of the run. With tickCount 250,
                            // tick 125 gives 125*100/250 = 50, and tick 240 gives 96, which is
                            // clamped to 95 so the bar never shows completion.
                            var percent = (progress.element * 100f / tickCount).toInt()
                            if (percent > 95) {
                                percent = 95
                            }
                            binding.customProgressBar.setProgress(percent)

                            // Functions without a dedicated case, including the 2500-tick default,
                            // use the enhancer texts.
                            when (function) {
                                AiModelTypes.Ai_Human_Custom,
                                AiModelTypes.Ai_Human_Temple,
                                -> {
                                    showAvatarsProgress(progress.element)
                                }

                                AiModelTypes.AI_Cutout -> {
                                    showAiCutoutProgress(progress.element)
                                }

                                AiModelTypes.AI_ImageToVideo,
                                AiModelTypes.AI_TextToVideo,
                                -> {
                                    showImageToVideoProgress(progress.element)
                                }

                                AiModelTypes.AI_Water_Remove -> {
                                    showSmartEraserProgress(progress.element)
                                }

                                AiModelTypes.Nano_Banana -> {
                                    showNanoBananaProgress(progress.element)
                                }

                                else -> {
                                    showEnhancerProgress(progress.element)
                                }
                            }
                            // The bottom button becomes visible at tick 100, which is about 10 s
                            // in with a 100 ms delay.
                            if (progress.element == 100) {
                                binding.laterTextBtn.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            } else {
                // When the counter reaches tickCount, the executor shuts itself down. shutdown lets
                // the current run finish, including the increment below.
                progressExecutor?.shutdown()
                progressExecutor = null
            }
            progress.element++
        }, 0, time.toLong(), TimeUnit.MILLISECONDS)
    }

    /**
     * Stops the timer so that no further ticks post work after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressExecutor != null) {
            progressExecutor!!.shutdown()
            progressExecutor = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Tells the shared view model the overlay is paused, and onResume posts false. postValue
        // delivers the value later on the main thread.
        viewModel?.resetLiveData?.postValue(true)
    }

    override fun onResume() {
        super.onResume()
        // vipData is compared to true, so a null value counts as not VIP.
        val vipData = DataHelper.vipData
        // Avatar and cutout tasks show neither banner, whatever the VIP state.
        if (function == AiModelTypes.Ai_Human_Temple ||
            function == AiModelTypes.Ai_Human_Custom ||
            function == AiModelTypes.AI_Cutout
        ) {
            binding.vipLayout.visibility = View.GONE
            binding.notVipLayout.visibility = View.GONE
        } else if (vipData == true) {
            binding.vipLayout.visibility = View.VISIBLE
            binding.notVipLayout.visibility = View.GONE
        } else {
            binding.vipLayout.visibility = View.GONE
            binding.notVipLayout.visibility = View.VISIBLE
        }
        viewModel?.resetLiveData?.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Observers are registered before the timer starts, so a status already held in the
        // LiveData is delivered as soon as the view has started.
        observeViewModel()
        
        // 拦截点击，避免点击穿透到下层页面
        view.setOnClickListener { }
        // The thumbnail stays hidden until a tip image has loaded, and the spinner shows in the
        // meantime.
        binding.imgLayout.visibility = View.GONE
        binding.loadingIcon.visibility = View.VISIBLE
        if (function == AiModelTypes.Ai_Human_Temple ||
            function == AiModelTypes.Ai_Human_Custom
        ) {
            binding.titleText.text = activity?.getString(R.string.avatars_synthesize)
        }

        // Non-avatar functions get a rounded-up estimate, except AI_Water_Remove, which shows a
        // no-estimate text. Avatar functions use the bucket table below.
        if (function != AiModelTypes.Ai_Human_Temple &&
            function != AiModelTypes.Ai_Human_Custom
        ) {
            if (function == AiModelTypes.AI_Water_Remove) {
                binding.loadingText2.text = activity?.getString(R.string.no_estimated_time_key)
            } else {
                // The estimate is rounded up and is at least 1: durationMicros 0 gives 1, and 25
                // gives 3.
                var estimate = ceil(durationMicros / 10f).toInt()
                if (estimate < 1) estimate = 1
                binding.loadingText2.text = activity?.getString(R.string.estimated_time_key1)?.format(estimate)
            }
        } else {
            // Buckets durationMicros divided by 1000000. For example, 35000000 gives 35, which
            // falls in 30..39, so the estimate is 8; 60000000 and above give 20.
            val estimate = when {
                durationMicros / 1000000 in 0L..9L -> {
                    1
                }

                durationMicros / 1000000 in 10L..19L -> {
                    3
                }

                durationMicros / 1000000 in 20L..29L -> {
                    5
                }

                durationMicros / 1000000 in 30L..39L -> {
                    8
                }

                durationMicros / 1000000 in 40L..49L -> {
                    10
                }

                durationMicros / 1000000 in 50L..59L -> {
                    15
                }

                else -> {
                    20
                }
            }
            binding.loadingText2.text = activity?.getString(R.string.estimated_time_key1)?.format(estimate)
        }
        // Pivoting at half the icon's own width and height turns it around its centre, at 500 ms
        // per turn, repeated forever.
        val rotateAnim: Animation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnim.duration = 500
        rotateAnim.repeatMode = Animation.RESTART
        rotateAnim.repeatCount = Animation.INFINITE
        rotateAnim.interpolator = LinearInterpolator()
        // 启动旋转动画
        binding.loadingIcon.startAnimation(rotateAnim)
        
        // Logs the page view once per view creation. Label9 and Label10 are added only when a
        // template was passed.
        activity?.let { act ->
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(function))
            template?.let {
                bundle.putString("Label9", EventTracker.getVideoModelName(it))
                bundle.putString("Label10", if (templateMode) "template" else "custom")
            }
            EventTracker.logEventWithBundle(act, "Processing_Page", bundle)
        }

        // The action depends on the button's current text as set by the status handlers. The
        // cancel string cancels the task, and any other text takes the later path.
        binding.laterTextBtn.setOnClickListener { v ->
            if (binding.laterTextBtn.text == activity?.getString(R.string.cancel)) {
                // Cancel closes the overlay and reports true to the caller.
                activity?.supportFragmentManager?.let { Companion.dismiss(it) }
                callback(true)
            } else {
                // Only the check-later text sets suspendedWindow; any other text reaches the later
                // path without setting it.
                if (binding.laterTextBtn.text == activity?.getString(R.string.check_it_later)) {
                    DataHelper.suspendedWindow = true
                }
                callback(false)
                activity?.let {
                    // Opens MainActivity with 2. When source is "fun", the current activity is
                    // also finished.
                    MainActivity.start(it, 2)
                    if (source == "fun") {
                        activity?.finish()
                    }
                }
                // Dismissal happens after the navigation, and dismiss returns early if the
                // manager's state is already saved.
                activity?.supportFragmentManager?.let { Companion.dismiss(it) }
            }

            // 埋点
            ObviNixVikPeaApp.instance?.let { app ->
                val bundle = Bundle()
                // The analytics run after the action above. Label2 repeats the same text test to
                // record cancel or later.
                bundle.putString("Label1", EventTracker.getEnhanceTypeName(function))
                bundle.putString(
                    "Label2",
                    if (binding.laterTextBtn.text == activity?.getString(R.string.cancel)) {
                        "cancel"
                    } else {
                        "later"
                    },
                )
                // Label3 names the stage from the last status value. A null value or an unmapped
                // status, such as the error ones, gives "None".
                val state = viewModel?.statusLiveData?.value
                val stateName = when (state) {
                    LoadingDialogViewModel.Companion.State.Video_Cutting -> {
                        "cutting"
                    }

                    LoadingDialogViewModel.Companion.State.VE_File_UPLoading,
                    LoadingDialogViewModel.Companion.State.VE_File_UPLoaOk,
                    LoadingDialogViewModel.Companion.State.VE_File_UPLoafail,
                    -> {
                        "uploading"
                    }

                    LoadingDialogViewModel.Companion.State.VE_File_VeStart,
                    LoadingDialogViewModel.Companion.State.VE_File_VeFail,
                    LoadingDialogViewModel.Companion.State.VE_File_VeProgress,
                    -> {
                        "modelling"
                    }

                    LoadingDialogViewModel.Companion.State.VE_File_VeDone -> {
                        "downloading"
                    }

                    else -> {
                        "None"
                    }
                }
                bundle.putString("Label3", stateName)
                template?.let {
                    bundle.putString("Label9", EventTracker.getVideoModelName(it))
                    bundle.putString("Label10", if (templateMode) "template" else "custom")
                }
                EventTracker.logEventWithBundle(app, "Cancel_Button_Click", bundle)
            }
        }
        // The non-VIP banner only reports an analytics event here.
        binding.notVipLayout.setOnClickListener { v ->
            activity?.let {
                // 埋点
                Analytics.report(
                    it,
                    AnalyticsEvent.Page.Laoding,
                    function = AnalyticsEvent.FunctionType.FUNCTION,
                    subFunction = function.toSubFunction(),
                    subSubFunction = AnalyticsEvent.DetailType.VIP_ACCELERATE,
                )
            }
        }
        // Uses 100 ms per tick; see startProgressTimer for the resulting durations.
        startProgressTimer(100)
    }

    companion object {
        /** The companion under the name the loading steps call it by. */
        val LAUNCHER get() = this

        /**
         * 显示弹窗
         */
        fun show(
            fragmentManager: FragmentManager,
            containerId: Int,
            function: AiModelTypes,
            source: String = "fun",
            duration: Long = 0L,
            callback: (Boolean) -> Unit,
        ) {
            // The fields are set before the fragment is added, because onViewCreated and onResume
            // read them.
            val loadingFragment = LoadingFragment()
            loadingFragment.function = function
            loadingFragment.callback = callback
            loadingFragment.source = source
            loadingFragment.durationMicros = duration

            // Runs queued transactions first, so earlier adds or removals are applied before this
            // fragment is added.
            fragmentManager.executePendingTransactions()
            fragmentManager.addFragment(loadingFragment, containerId)
        }

        /**
         * 显示弹窗（带模板信息）
         */
        fun showWithTemplate(
            fragmentManager: FragmentManager,
            containerId: Int,
            function: AiModelTypes,
            source: String,
            duration: Long,
            template: GenerateVideoState.ModelType?,
            templateMode: Boolean,
            callback: (Boolean) -> Unit,
        ) {
            val loadingFragment = LoadingFragment()
            loadingFragment.function = function
            loadingFragment.callback = callback
            loadingFragment.source = source
            loadingFragment.durationMicros = duration
            // Same as show, plus the template fields that only feed the analytics labels.
            loadingFragment.template = template
            loadingFragment.templateMode = templateMode

            fragmentManager.executePendingTransactions()
            fragmentManager.addFragment(loadingFragment, containerId)
        }

        /**
         * 关闭弹窗
         */
        fun dismiss(fragmentManager: FragmentManager) {
            // Committing after the state is saved or the manager is destroyed would throw, so
            // dismiss does nothing and the overlay stays.
            if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
            // Pending transactions are applied first, so a fragment just queued by show is already
            // in the manager before removeTopFragment runs.
            fragmentManager.executePendingTransactions()
            fragmentManager.removeTopFragment()
        }
    }
}
