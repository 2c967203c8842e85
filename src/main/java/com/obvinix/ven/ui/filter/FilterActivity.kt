/*
 * Lets the user preview a video with a colour filter picked from tabbed category lists, then
 * passes the video and filter settings to LoadingMp4Activity for export. onCreate runs
 * setupPlayer, which builds the player from the "path" and "videoData" extras, wires the controls,
 * fills treeList and categoryBeans from MaterialRepository and preselects a tab and item.
 * observeFilters then reacts to each filterLiveData result by applying the LUT or cube file to the
 * player. selectedFilter is the shared state: the compare, normal and export paths read it, and
 * the export button is enabled only while it is non-null.
 */
package com.obvinix.ven.ui.filter

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.ActivityFilterBinding
import com.obvinix.ven.model.FilterData
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.filter.adapters.FilterChoiceAdapter
import com.obvinix.ven.ui.filter.adapters.FilterItemAdapter
import com.obvinix.ven.ui.filter.viewmodels.AssetsUtil
import com.obvinix.ven.ui.filter.viewmodels.FilterViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Constant
import unnamed.DensityHelper
import unnamed.EventReporter
import unnamed.MaterialRepository
import unnamed.R
import unnamed.ScreenHelper
import unnamed.TipsToast
import unnamed.TipsType
import unnamed.VideoFileHelper
import unnamed.VideoInfo
import unnamed.VideoPlayer
import kotlinx.coroutines.Dispatchers

/**
 * Companion functions take the activity as a parameter and read and write its private fields
 * directly.
 */
class FilterActivity : BaseActivityVBind<ActivityFilterBinding>(),
    FilterItemAdapter.OnItemClickListener, FilterChoiceAdapter.OnChoiceClickListener {

    /**
     * Created in initStickerListView, so until then every choiceAdapter call here is a no-op
     * through the safe call.
     */
    private var choiceAdapter: FilterChoiceAdapter? = null
    private var player: VideoPlayer? = null
    /**
     * When this extra is null, setupPlayer returns before building the player, so player stays
     * null.
     */
    private var path: String? = null
    private var audioPath: String? = null
    /**
     * Holds the last filter whose load reported state 1. The normal button clears it, and a failed
     * later load leaves it unchanged, so export stays enabled.
     */
    private var selectedFilter: FilterData? = null
    /**
     * Set on every choice click, before the load result is known.
     */
    private var selectedCategory: CategoryDetail? = null

    /**
     * Parsed from the "videoData" JSON. Every read of it falls back to a default because it is
     * nullable.
     */
    private var videoInfo: VideoInfo? = null

    /**
     * treeList and categoryBeans are parallel lists: tab position i indexes both the tree entry
     * and its category bean.
     */
    private val treeList: MutableList<TreeListDetail?> = mutableListOf()
    private val categoryBeans: MutableList<NewMaterialCategoryBean?> = mutableListOf()

    /**
     * Lazy, so ViewModelProvider is called only on first use, after the activity exists.
     */
    private val viewModel: FilterViewModel by lazy {
        ViewModelProvider(this)[FilterViewModel::class.java]
    }

    // true while the preview is paused (the button then shows the play icon)
    private var previewPaused = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The initial selection made inside setupPlayer loads a filter before the observer below
        // exists. LiveData still hands its latest value to the new observer once the activity is
        // started.
        setupPlayer()
        observeFilters()

        DataHelper.saveFlag(this, "isusefuntion")
    }

    override fun onDestroy() {
        super.onDestroy()
        // player is null when setup ended early, so this is then skipped.
        player?.release()
    }

    // Keeps Constant.refreshRate in sync with the display every 20 ms
    private fun startRefreshRateLoop() {
        // The coroutine runs in lifecycleScope, so the endless loop is cancelled when the activity
        // is destroyed. The player receives Constant.refreshRate only once, when it is built, so
        // later samples reach only code that reads Constant.
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                Constant.refreshRate = getDisplayRefreshRate()
                " Constant.refreshRate${Constant.refreshRate}"
                delay(20)
            }
        }
    }

    private fun showToast(content: String) {
        // Pins the toast to the top of the screen, 100 dp down, with the offset converted to
        // pixels.
        ToastUtils.make().setGravity(Gravity.TOP, 0, DensityHelper.dpToPx(100f)).show(content)
    }

    private fun setupPlayer() {
        // Requests 60 Hz on the window before the loop takes its first sample of the display rate.
        window.attributes.preferredRefreshRate = 60f
        startRefreshRateLoop()

        path = intent.getStringExtra("path")
        val json = intent.getStringExtra("videoData")
        // A 16 ms animator frame delay is roughly 60 frames per second, in line with the requested
        // window rate.
        ValueAnimator.setFrameDelay(16)
        videoInfo = Gson().fromJson(json, VideoInfo::class.java)
        binding.backBtn.setOnClickListener { onBackClicked(this) }

        // The preview box is screen width by 1.5 times that width: a 1080 px screen gives
        // 1080x1620.
        val targetWidth = ScreenHelper.getScreenWidth()
        val targetHeight = (ScreenHelper.getScreenWidth() * 3) / 2
        // Unreadable files have already closed the screen in extractVideoMetadata
        val metadata = path?.let { extractVideoMetadata(it) } ?: return

        // The fallback of 1 keeps the dimensions non-zero for the ratios in adjustPreviewSize.
        var originVideoWidth = videoInfo?.width ?: 1
        var originVideoHeight = videoInfo?.height ?: 1

        // These casts depend on extractVideoMetadata storing a Long under "duration" and an Int
        // under "rotate".
        val duration = metadata["duration"] as Long
        val rotation = metadata["rotate"] as Int

        // extractVideoMetadata yields 0 when the duration key is missing or not a number.
        if (duration == 0L) {
            TipsToast.show(R.string.not_sur_video, this, TipsType.ERROR)
            runOnUiThread { finishActivity(this) }
            return
        }

        // For a 90 or 270 degree rotation the stored frame is turned, so width and height are
        // swapped: 1920x1080 with rotation 90 becomes 1080x1920.
        if (rotation == 90 || rotation == 270) {
            originVideoWidth = videoInfo?.height ?: 1
            originVideoHeight = videoInfo?.width ?: 1
        }
        // Label text in the form "videoCodec/audioCodec".
        val codecText = "${videoInfo?.videoCodec}/${videoInfo?.audioCodec}"

        val frameRate = videoInfo?.frameRate

        // True when the audio codec is null or non-blank. Only a blank codec string marks the
        // video as silent.
        val hasAudio = videoInfo?.audioCodec?.isBlank() != true

        // The same file serves as the audio source, and only when the audio codec is non-empty.
        // Otherwise the audio path is null.
        player = path?.let { videoPath ->
            VideoPlayer.Builder()
                .setPlayView(binding.venPlayView)
                .setContext(this)
                .setRotation(rotation)
                .setTag("FilterActivity")
                .setVideoPath(videoPath)
                .setAudioPath(videoPath.takeIf { !videoInfo?.audioCodec.isNullOrEmpty() })
                .setViewSize(Size(targetWidth, targetHeight))
                .setVideoSize(Size(originVideoWidth, originVideoHeight))
                .setDuration(duration)
                .setHasAudio(hasAudio)
                .setRefreshRate(Constant.refreshRate)
                .setOnStartListener {
                    // 空回调
                }
                .setOnCompleteListener {
                    // 空回调
                }
                .setOnProgressListener { progress ->
                    runOnUiThread { updatePreviewTime() }
                }
                .build()
                .apply {
                    // The error listener is attached before prepare() and play() are called. On
                    // error the screen closes with a toast.
                    setOnErrorListener { showLoadError() }
                    prepare()
                    play()
                }
        }

        binding.normalBtn.setOnClickListener { view ->
            onNormalClicked(this, view)
        }

        // onCompareTouch returns true for every event, so the button consumes the whole gesture.
        binding.compBtn.setOnTouchListener { view, event ->
            onCompareTouch(this, view, event)
        }

        binding.previewPlayBtn.setOnClickListener { view ->
            onPreviewPlayClicked(this, view)
        }

        // Dragging pauses the view and shows the play icon. Releasing seeks to the bar's progress,
        // which is in the bar's max units. The stop icon and unpaused state are set only in the
        // seek callback.
        binding.previewTimeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                binding.venPlayView.setPaused(true)
                previewPaused = true
                binding.previewPlayBtn.setImageResource(R.mipmap.play_icon)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                getPlayer()?.seekTo(binding.previewTimeSeek.getProgress()) {
                    binding.previewPlayBtn.setImageResource(R.mipmap.stop_icon)
                    previewPaused = false
                }
            }
        })

        // Captures the rotation-adjusted size, duration and audio flag computed above.
        binding.export.setOnClickListener { view ->
            startExport(this, originVideoWidth, originVideoHeight, duration, rotation, hasAudio, view)
        }

        binding.venPlayView.prepare()
        // Posting waits for a layout pass, so venPlayView has a measured height, which the
        // portrait branch of adjustPreviewSize reads.
        binding.venPlayView.post {
            adjustPreviewSize(originVideoWidth, originVideoHeight, targetWidth, this)
        }

        // The children of this fixed tree become the tabs. If the tree is not found, the list is
        // empty.
        val indexTree = MaterialRepository
            .findTreeDetail("68d10be355fbb91ab53686c5")
            ?.children
            ?: emptyList()

        val categoryBeanList = indexTree
            .map { it?.id }
            .map {
                // A null child id is looked up as an empty string, so the two lists always have
                // the same length.
                MaterialRepository.getCategoryBean(it ?: "")
            }

        treeList.addAll(indexTree)
        categoryBeans.addAll(categoryBeanList)
        // Must run after both lists are filled, because it indexes categoryBeans by tab position.
        initStickerListView()

        // Usually disabled at this point. The initial selection's result enables the button later,
        // through the observer.
        binding.export.isEnabled = selectedFilter != null
        if (binding.export.isEnabled) {
            binding.export.setBackgroundResource(R.drawable.export_btn)
            binding.export.setTextColor(Color.WHITE)
        } else {
            binding.export.setBackgroundResource(R.drawable.export_btn_disable)
            binding.export.setTextColor(Color.BLACK)
        }

        // Playback started in setupPlayer is paused after 200 ms. At 700 ms a render is requested
        // so a frame shows while paused. previewPaused is already true, which matches the play
        // icon.
        binding.venPlayView.postDelayed({ pausePlayback(this) }, 200)
        binding.venPlayView.postDelayed({ showFirstFrame(this) }, 700)
        binding.venPlayView.setOnClickListener { view -> onVideoClicked(this, view) }
        val map = mapOf(
            "Label1" to "${originVideoWidth}x${originVideoHeight}",
            "Label2" to "$frameRate",
            "Label3" to "${VideoFileHelper.getFileSizeText(path)}",
            "Label4" to "$codecText",
            "Label5" to "${(duration.toDouble() / 1000).toInt()}S",
        )
    }

    private fun observeFilters() {
        getViewModel().filterLiveData.observe(this) { fd ->
            choiceAdapter?.refreshAll()
            // State 1 applies the filter. States -1 and 3 show different tips. Any other state
            // only refreshes the adapter and the export button.
            when (fd.state) {
                1 -> {
                    selectedFilter = fd
                    // A LUT path takes precedence, and the first argument true marks it as a LUT.
                    // Otherwise cubePath must be non-null. Strength defaults to 100.
                    if (fd.lutPath != null) {
                        player?.setFilter(true, fd.lutPath!!, fd.value ?: 100)
                    } else {
                        player?.setFilter(false, fd.cubePath!!, fd.value ?: 100)
                    }
                }

                -1 -> showToast(getString(R.string.tips_title_3))
                3 -> showToast(getString(R.string.tips_title_4))
            }
            // Recomputed after every result, so a failed load keeps export enabled if an earlier
            // filter is still selected.
            binding.export.isEnabled = selectedFilter != null
            if (binding.export.isEnabled) {
                binding.export.setBackgroundResource(R.drawable.export_btn)
                binding.export.setTextColor(Color.WHITE)
            } else {
                binding.export.setBackgroundResource(R.drawable.export_btn_disable)
                binding.export.setTextColor(Color.BLACK)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun getDisplayRefreshRate(): Float {
        // Uses the deprecated defaultDisplay, hence the suppression.
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.refreshRate
    }

    @JvmName("viewModelOf")
    private fun getViewModel(): FilterViewModel = viewModel

    private fun getPlayer(): VideoPlayer? = player

    /**
     * Returns duration in milliseconds and rotation in degrees, with 0 for a missing or unparsable
     * key. If setDataSource or extraction throws, the activity finishes, a toast appears, and null
     * makes setupPlayer return. The finally block releases the retriever on both paths.
     */
    private fun extractVideoMetadata(filePath: String): Map<String, Any>? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(filePath)

            val duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?: 0L

            val rotation = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                ?.toIntOrNull()
                ?: 0

            mapOf(
                "duration" to duration,
                "rotate" to rotation
            )
        } catch (e: Exception) {
            finish()
            showToast(getString(R.string.not_sur_video))
            null
        } finally {
            retriever.release()
        }
    }

    private fun showLoadError() {
        finish()
        showToast(getString(R.string.not_sur_video))
    }

    private fun finishActivity(activity: FilterActivity){
        activity.finish()
    }

    /**
     * Selects the tab whose id matches "childId" and the item whose id matches "detailId". An
     * unmatched id gives -1, which clamps to 0, so the first tab or item is used.
     */
    private fun initStickerListView() {
        val childId = intent.getStringExtra("childId")
        val detailId = intent.getStringExtra("detailId")

        val index = treeList.indexOfFirst { it?.id == childId }
        val tabIndex = index.coerceAtLeast(0).coerceAtMost(treeList.size - 1)

        var targetItemIndex = 0
        if (categoryBeans.getOrNull(tabIndex)?.list != null) {
            val pos = categoryBeans[tabIndex]?.list?.indexOfFirst { it?.id == detailId } ?: -1
            // When the size is unknown, the fallback of 1 makes the upper bound 0.
            targetItemIndex = pos.coerceAtLeast(0).coerceAtMost((categoryBeans[tabIndex]?.list?.size ?: 1) - 1)
        }

        // Null when the chosen category has no list. It is still passed to onItemClick below.
        val selectedDetail = categoryBeans.getOrNull(tabIndex)?.list?.getOrNull(targetItemIndex)

        // These globals are read back at the end of this method to drive the initial tab and item.
        Constant.filterTabIndex = tabIndex
        Constant.filterItemIndex = targetItemIndex

        choiceAdapter = FilterChoiceAdapter(this, categoryBeans).apply {
            binding.filterViewpager.adapter = this
            setOnItemClickListener(this@FilterActivity)
        }

        if (treeList.isNotEmpty()) {
            // Keeping every page alive lets getItemAdapter(position) return an adapter for any
            // tab.
            binding.filterViewpager.offscreenPageLimit = treeList.size
        }
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        binding.filterViewpager.isUserInputEnabled = false

        // Arguments: autoRefresh false, so tabs are not rebuilt when adapter data changes;
        // smoothScroll true for tab taps.
        TabLayoutMediator(
            binding.filterTablayout,
            binding.filterViewpager,
            false,
            true
        ) { tab, position -> configureTab(this, tab, position) }.attach()

        if (treeList.isNotEmpty()) {
            // Selected before the listener below is added, so no report event fires for tab 0.
            // configureTab has already coloured it white.
            binding.filterTablayout.getTabAt(0)?.select()
        }

        binding.filterViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {}
        })

        binding.filterTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<TextView>(R.id.tab_title_text))
                    ?.setTextColor(getColor(R.color.white))
                // Reports the English content of the selected tab's tree entry.
                EventReporter.reportBundleEvent(
                    this@FilterActivity, "Filter_Inside_Tap", bundleOf(
                        "Label1" to tab?.let { tabSelected ->
                            val item = treeList[tabSelected.position]
                            item?.translation?.lang?.en?.content
                        }
                    )
                )
                tab?.let { tabSelected ->
                    val position = tabSelected.position
                    // Rebinds every item on that tab's page so the drawn selection state is
                    // current.
                    choiceAdapter?.getItemAdapter(position)?.let { itemAdapter ->
                        itemAdapter.notifyItemRangeChanged(0, itemAdapter.itemCount)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<TextView>(R.id.tab_title_text))
                    ?.setTextColor(Color.parseColor("#99FFFFFF"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        if (Constant.filterTabIndex >= 0) {
            // Jumps without animation after the listener exists. A move to a non-zero tab
            // therefore highlights it and reports the event.
            binding.filterViewpager.setCurrentItem(Constant.filterTabIndex, false)
        }
        if (Constant.filterItemIndex >= 0) {
            // Simulates a click on the preselected item so its filter starts loading when the
            // screen opens.
            onItemClick(Constant.filterItemIndex, selectedDetail)
        }
    }

    /**
     * Clears the adapter's selection and asks the view model to load the detail. The outcome
     * arrives asynchronously through filterLiveData in observeFilters.
     */
    override fun onItemClick(position: Int, detail: CategoryDetail?) {
        choiceAdapter?.clear()
        getViewModel().loadFilter(detail, position, this)
        choiceAdapter?.refreshAll()
        selectedCategory = detail
    }

    companion object {
        private fun onBackClicked(activity: FilterActivity) {
            activity.finish()
        }

        /**
         * Removes the filter and forgets the selection, unlike compare, which restores the filter
         * on release.
         */
        private fun onNormalClicked(activity: FilterActivity, view: View) {
            activity.player?.clearFilter()
            activity.choiceAdapter?.clear()
            activity.selectedFilter = null
            activity.binding.export.isEnabled = false
            activity.binding.export.setBackgroundResource(R.drawable.export_btn_disable)
            activity.binding.export.setTextColor(Color.BLACK)
        }

        /**
         * Holding removes the filter, and lifting reapplies selectedFilter using the same
         * LUT-or-cube rule as observeFilters. Other actions change nothing.
         */
        private fun onCompareTouch(activity: FilterActivity, view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    activity.selectedFilter?.let { activity.player?.clearFilter() }
                    EventReporter.reportEvent(activity, "Filter_Compare", "NONE")
                    activity.binding.compBtn.setImageResource(R.mipmap.compare_select)

                    return true
                }

                MotionEvent.ACTION_UP -> {
                    activity.selectedFilter?.let { fd ->
                        if (fd.lutPath != null) {
                            activity.player?.setFilter(true, fd.lutPath!!, fd.value ?: 100)
                        } else {
                            activity.player?.setFilter(false, fd.cubePath!!, fd.value ?: 100)
                        }
                    }
                    activity.binding.compBtn.setImageResource(R.mipmap.compare_btn_normol)
                    return true
                }

                else -> return true
            }
        }

        /**
         * Flips previewPaused first, so the icon and the player both follow the new value.
         * onVideoClicked below does the same.
         */
        private fun onPreviewPlayClicked(activity: FilterActivity, view: View) {
            activity.previewPaused = !activity.previewPaused
            activity.binding.previewPlayBtn.setImageResource(
                if (activity.previewPaused) R.mipmap.play_icon else R.mipmap.stop_icon
            )
            if (activity.previewPaused) activity.player?.pause() else activity.player?.play()
        }

        private fun onVideoClicked(activity: FilterActivity, view: View) {
            activity.previewPaused = !activity.previewPaused
            activity.binding.previewPlayBtn.setImageResource(
                if (activity.previewPaused) R.mipmap.play_icon else R.mipmap.stop_icon
            )
            if (activity.previewPaused) activity.player?.pause() else activity.player?.play()
        }

        private fun pausePlayback(activity: FilterActivity) {
            activity.player?.pause()
        }

        private fun showFirstFrame(activity: FilterActivity) {
            activity.binding.venPlayView.requestRender()
        }

        /**
         * Wide or square video keeps targetWidth and scales the height: 1920x1080 at 1080 gives
         * 1080x607. Tall video keeps the measured height and scales the width: 1080x1920 with a
         * height of 1620 gives 911x1620.
         */
        private fun adjustPreviewSize(videoWidth: Int, videoHeight: Int, targetWidth: Int, activity: FilterActivity) {
            if (videoWidth >= videoHeight) {
                val targetHeight = (targetWidth.toFloat() * (videoHeight.toFloat() / videoWidth)).toInt()
                val lp = activity.binding.venPlayView.layoutParams
                lp.width = targetWidth
                lp.height = targetHeight
                activity.binding.venPlayView.layoutParams = lp
            } else {
                val viewHeight = activity.binding.venPlayView.height
                val targetWidthCalc = (viewHeight.toFloat() * (videoWidth.toFloat() / videoHeight)).toInt()
                val lp = activity.binding.venPlayView.layoutParams
                lp.width = targetWidthCalc
                lp.height = viewHeight
                activity.binding.venPlayView.layoutParams = lp
            }
        }

        private fun configureTab(activity: FilterActivity, tab: TabLayout.Tab, position: Int) {
            // The title uses the tree entry's translation for the current language, and an empty
            // string when there is none. Tab 0 starts white because it is selected first.
            val view = View.inflate(activity, R.layout.custom_tab_layout, null)
            val title = view.findViewById<TextView>(R.id.tab_title_text)
            tab.customView = view

            val detail = activity.treeList[position]
            val titleText = detail?.translation?.lang?.getTransByLanguage()
            title.text = titleText ?: ""
            tab.customView = view

            if (position == 0) {
                title.setTextColor(Color.WHITE)
            }
        }

        /**
         * Refuses to export when available space is below the video's file size. Otherwise it
         * builds the intent and starts it only when the latest filter result has state 1.
         */
        private fun startExport(
            activity: FilterActivity,
            width: Int,
            height: Int,
            duration: Long,
            rotation: Int,
            hasAudio: Boolean,
            view: View
        ) {
            if (AssetsUtil.getAvailableSpace() < VideoFileHelper.getFileSize(activity.path)) {
                activity.showToast(activity.getString(R.string.export_fail))
                return
            }

            "AssetsUtil${AssetsUtil.getAvailableSpace()}"

            val map = mapOf(
                "Label1" to (activity.selectedCategory?.id ?: "")
            )
            val intent = Intent(activity, LoadingMp4Activity::class.java)
                .apply {
                    putExtra("path", activity.path)
                    putExtra("mp3", activity.audioPath)
                    putExtra("width", width)
                    putExtra("height", height)
                    putExtra("myduration", duration)
                    putExtra("rotation", rotation)
                    putExtra("ishavevideo", hasAudio)
                }

            // Reads the LiveData's current value rather than selectedFilter, so the most recent
            // load result decides. A failed last load blocks export even when an older filter is
            // applied.
            val fd = activity.getViewModel().filterLiveData.value
            if (fd != null) {
                when (fd.state) {
                    1 -> {
                        if (fd.lutPath != null) {
                            intent.putExtra("islut", true)
                            intent.putExtra("filteroath", fd.lutPath)
                            intent.putExtra("filtervalue", fd.value)
                        } else {
                            intent.putExtra("islut", false)
                            intent.putExtra("filteroath", fd.cubePath)
                            intent.putExtra("filtervalue", fd.value)
                        }
                        activity.startActivity(intent)
                    }
                    else -> activity.showToast(activity.getString(R.string.tips_title_1))
                }
            } else {
                activity.showToast(activity.getString(R.string.tips_title_1))
            }
        }
    }

    private fun updatePreviewTime() {
        // progress is multiplied by the bar's max, so it is treated as a fraction: 0.5 with a max
        // of 1000 sets the bar to 500.
        val current = binding.venPlayView.progress
        binding.previewTimeSeek.progress =
            (binding.previewTimeSeek.max * current).toInt()
        // The duration is divided by 1_000_000 before being scaled by progress: 90_000_000 at 0.5
        // gives 45.
        val currentTimeUs = (binding.venPlayView.getDurationUs() / 1_000_000 * current).toLong()
        val totalTimeUs = binding.venPlayView.getDurationUs() / 1_000_000
        binding.previewTimeStart.text = AssetsUtil.formatDuration(currentTimeUs)
        binding.previewTimeEnd.text = AssetsUtil.formatDuration(totalTimeUs)
    }
}
