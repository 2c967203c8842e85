/*
 * Shows a full-screen processing overlay with a spinning icon, a blurred background preview, a
 * sharp thumbnail and an estimated progress bar, and closes itself when a failure stage arrives.
 * The companion `show` adds the fragment, and `onViewCreated` starts the spinner, the stage and
 * preview observers and a timer. `LoadingDialogViewModel` is taken from the activity's
 * ViewModelProvider, so whoever holds the activity can push `stage` and `previewPath` updates
 * here. A single-thread scheduler ticks a shared `AtomicInteger` that is drawn on the UI thread.
 * Failure stages show a toast and then remove all fragments through `dismissSafely` one second
 * later.
 */
package com.obvinix.ven.common.composeDialog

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
import com.bumptech.glide.request.RequestOptions
import com.obvinix.ven.R
import com.obvinix.ven.base.BaseFragmentVBind
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State
import com.obvinix.ven.databinding.FragmentLaodingpeBinding
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AiHumanTypes
import unnamed.AnalyticsTracker
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.FragmentHelper
import unnamed.ToastType
import unnamed.ToastUtils2

class LoadingPeFragment : BaseFragmentVBind<FragmentLaodingpeBinding>() {

    /**
     * Created on first access, which is in `onViewCreated`, because `createViewModel` needs the
     * fragment to be attached to an activity.
     */
    private val viewModelLazy: Lazy<LoadingDialogViewModel?> = lazy { createViewModel(this) }
    private val viewModel: LoadingDialogViewModel?
        get() = viewModelLazy.value
    private var pendingPath: String = ""
    /**
     * Must be set before the fragment is added, as `show` does: it picks the progress limit in
     * `startProgressTimer` and the analytics label in `onViewCreated`.
     */
    var func: AiHumanTypes.AiToolOption = AiHumanTypes.AiToolOption.OTHER

    /**
     * Holds at most one live timer. `startProgressTimer` replaces it, and `advanceProgress` (once
     * the limit is reached) and `onDestroy` shut it down and clear it.
     */
    private var progressExecutor: ScheduledExecutorService? = null


    /**
     * 观察ViewModel的数据变化
     */
    private fun observeViewModel() {

        // Both observers use the fragment's view lifecycle as owner, so their callbacks stop when
        // this fragment's view is destroyed.
        activity?.let { activity ->
            viewModel?.stage?.observe(viewLifecycleOwner) { state ->
                handleStateChange(this, activity, state)
            }
        }
        activity?.let { activity ->
            viewModel?.previewPath?.observe(viewLifecycleOwner) {
                // Each new path starts both Glide loads again and replaces the current preview.
                loadPreviewImage(this, activity, it)
            }
        }
    }



    /**
     * 开始预估处理时间进度条
     */
    private fun startProgressTimer(speed: Long) {
        // Written on the scheduler thread and read inside UI-thread callbacks, so it has to be
        // atomic.
        var systemTime = AtomicInteger(0)

        // The counter counts ticks. With the 50 ms tick from `onViewCreated`, 300 ticks take about
        // 15 s, and the old-photo limit of 600 takes about 30 s.
        var progressLimit = 300
        if (func == AiHumanTypes.AiToolOption.Old_Photo_Restore) progressLimit = 600

        // The old scheduler is shut down first so that two timers never advance the bar at once.
        progressExecutor?.shutdown()
        progressExecutor = null
        progressExecutor = Executors.newScheduledThreadPool(1)


        // The first tick runs at once. After that, `speed` ms pass between the end of one tick and
        // the start of the next.
        progressExecutor?.scheduleWithFixedDelay({
            advanceProgress(systemTime, progressLimit, this)
        }, 0, speed, TimeUnit.MILLISECONDS)

    }


    companion object {

        fun show(fragmentManager: FragmentManager, parentId: Int, func: AiHumanTypes.AiToolOption) {
            val fragment = LoadingPeFragment().apply {
                this.func = func
            }
            // Runs any queued transactions first, so the add sees an up-to-date fragment state.
            fragmentManager.executePendingTransactions()
            FragmentHelper.add(fragmentManager, fragment, parentId)
        }

        fun dismissSafely(fragmentManager: FragmentManager) {
            // Committing after state is saved makes FragmentManager throw, so the dismissal is
            // skipped. In that case the overlay stays in place.
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                fragmentManager.executePendingTransactions()
                FragmentHelper.dismissAll(fragmentManager)
            }
        }

        /**
         * The same path is loaded twice. The first load is a blurred full-size background, and the
         * second is a bitmap handed to `PreviewBitmapTarget`, which sizes and shows the sharp
         * thumbnail.
         */
        private fun loadPreviewImage(
            fragment: LoadingPeFragment,
            activity: FragmentActivity,
            locatedPath: String
        ) {
            fragment.binding.loadingText.text =
                fragment.activity?.getString(R.string.photo_process)
            Glide.with(activity).load(locatedPath)
                .apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(25, 3)
                    )
                ).into(fragment.binding.bigPreView)

            Glide.with(activity)
                .asBitmap()
                .load(locatedPath)
                .into(PreviewBitmapTarget(fragment))
        }

        private fun showVideoNotSuitable(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.not_sur_video,
                activity,
                ToastType.HINT
            )
            // The one-second wait gives the toast time to be seen. The switch back to Main is
            // needed because fragment transactions must run on the main thread.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showServerError(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.server_error,
                activity,
                ToastType.WARNING
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showAvatarIrregular(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.avatars_irregularity,
                activity,
                ToastType.ERROR
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showNoHumanFace(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.no_human_photo,
                activity,
                ToastType.ERROR
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showUploadFailed(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.file_upload_failed,
                activity,
                ToastType.ERROR
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showVeFailed(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.ve_fail,
                activity,
                ToastType.ERROR
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        private fun showNetworkError(activity: FragmentActivity, fragment: LoadingPeFragment) {
            ToastUtils2.show(
                R.string.network_error2,
                activity,
                ToastType.ERROR
            )

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        /**
         * Same delayed removal as the error helpers, but without a toast.
         */
        private fun dismissAfterDelay(fragment: LoadingPeFragment) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                        dismissSafely(fragmentManager)
                    }
                }
            }
        }

        /**
         * Stages with empty branches leave the overlay unchanged. Every error stage ends with a
         * one-second-delayed `dismissSafely`.
         */
        private fun handleStateChange(fragment: LoadingPeFragment, activity: FragmentActivity, state: State) {
            when (state) {
                State.Video_Cutting -> {}

                State.VE_Start -> {}

                State.VE_File_UPLoading -> {}

                State.VE_File_UPLoaOk -> {}

                State.VE_File_UPLoafail -> {
                    // 文件上传失败
                    fragment.activity?.runOnUiThread {
                       showUploadFailed(activity, fragment)
                    }
                }

                State.VE_File_VeStart -> {
                    // The bar stays at its layout visibility until processing starts. The timer
                    // runs from view creation, so the bar may already show progress when it
                    // appears.
                    fragment.binding.customProgressBar.visibility = View.VISIBLE
                }

                State.VE_File_VeProgress -> {

                }

                State.VE_File_VeFail -> {
                    // ve 失败
                    fragment.activity?.runOnUiThread {
                        showVeFailed(activity, fragment)
                    }
                }
                State.VE_File_VeDone -> {
                    fragment.activity
                }
                State.VE_NET_WORK_Error -> {
                    // 网络错误
                    fragment.activity?.runOnUiThread {
                        showNetworkError(activity, fragment)
                    }
                }
                // A size error closes the overlay silently, unlike the other error stages, which
                // show a toast first.
                State.VE_File_Size_Error->{
                    fragment.activity?.runOnUiThread {
                        dismissAfterDelay(fragment)
                    }
                }
                State.VE_File_Format_Error->{
                    // 视频不合适
                    fragment.activity?.runOnUiThread {
                        showVideoNotSuitable(activity, fragment)
                    }
                }
                State.VE_Server_Error->{
                    fragment.activity?.runOnUiThread {
                        showServerError(activity, fragment)
                    }
                }
                State.NSFW_Error -> {
                    fragment.activity?.runOnUiThread {
                        showAvatarIrregular(activity, fragment)
                    }
                }
                State.SORA2_Error -> {
                    fragment.activity?.runOnUiThread {
                        showNoHumanFace(activity, fragment)
                    }
                }
            }
        }


        /**
         * Scoped to the activity, so every caller of `ViewModelProvider(activity)` gets the same
         * instance. Returns null when the fragment is detached, and every use of `viewModel` is
         * null-safe for that reason.
         */
        private fun createViewModel(fragment: LoadingPeFragment): LoadingDialogViewModel? {
            val activity = fragment.activity
            if (activity == null) return null
            return ViewModelProvider(activity)[LoadingDialogViewModel::class.java]
        }


        /**
         * 更新进度条显示
         * @param insideProgress 内部进度值
         */
        private fun updateProgress(fragment: LoadingPeFragment,insideProgress: AtomicInteger, limit: Int) {
            val activity = fragment.activity
            // Ticks queued on the UI thread can still run while the activity is being torn down,
            // so they are dropped here.
            if (activity == null || activity.isDestroyed) return

            // Example with limit 300: 150 ticks gives 50, and 290 ticks gives 96, which the next
            // line caps at 95. The bar never shows 100 by itself.
            val rawProgress = (insideProgress.get() * 100f / limit).toInt()
            val displayPercent = if (rawProgress > 95) 95 else rawProgress

            fragment.binding.customProgressBar.progress = displayPercent
        }

        /**
         * 持续递增进度条
         */
        fun advanceProgress(
            insideProgress: AtomicInteger,
            limit: Int,
            fragment: LoadingPeFragment
        ) {
            // Once the count reaches the limit, the scheduler shuts itself down, and the bar stays
            // at the last value drawn, at most 95.
            if (insideProgress.get() < limit) {
                fragment.activity?.runOnUiThread {
                    updateProgress(fragment,insideProgress, limit)
                }
            } else {
                fragment.progressExecutor?.shutdown()
                fragment.progressExecutor = null
            }
            // The increment happens after the UI update is posted. The posted update reads the
            // counter only when it runs, so it may already see the incremented value.
            insideProgress.incrementAndGet()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer posts updates for a destroyed fragment.
        progressExecutor?.shutdown()
        progressExecutor = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered after the view exists, because every handler writes to
        // `binding`.
        observeViewModel()
        // 拦截点击事件，防止穿透到下层视图
        view.setOnClickListener { }
        // Hidden until `PreviewBitmapTarget` receives a bitmap and makes it visible.
        binding.imgLayout.visibility = View.GONE


        binding.loadingIcon.visibility = View.VISIBLE
        // Rotates around the icon's own centre, one full turn every 500 ms, repeating forever at
        // constant speed.
        val rotateAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 500
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        binding.loadingIcon.startAnimation(rotateAnim)
        activity?.let {
            AnalyticsTracker.logEventWithBundle(it, "Processing_Page",Bundle().apply {
                putString("Label1", AnalyticsTracker.getEnhanceTypeName(func))
            })
        }



        // A tick every 50 ms. `startProgressTimer` converts this, together with the limit, into
        // the total estimated duration.
        startProgressTimer(50)
    }

}
