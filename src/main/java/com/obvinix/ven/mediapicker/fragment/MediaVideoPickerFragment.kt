/*
 * Shows the device's videos in a three-column grid, lets the user switch directories through a
 * MediaDirFragment panel, and turns a tapped video into events. LiveData from the activity-scoped
 * MediaPickerViewModel feeds updateMediaList and updateDirName. Taps go through selectMedia, which
 * loads the item's duration and posts events to MediaChooseViewModel. Media loads once at setup
 * and again on every resume.
 */
package com.obvinix.ven.mediapicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.obvinix.ven.mediapicker.R
import com.obvinix.ven.mediapicker.adapter.MediaPickerAdapter
import com.obvinix.ven.mediapicker.databinding.FragmentMeidaPickerBinding
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel.ChooseEvent
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel.ChooseEventType
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel.ChooseRequest
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.FragmentUtils
import unnamed.MediaItem2
import unnamed.MediaSourceType

class MediaVideoPickerFragment : Fragment() {
    /**
     * Set in onCreateView; every other method reaches views through it, so none may run before the
     * view exists.
     */
    lateinit var binding: FragmentMeidaPickerBinding
    lateinit var layoutManager: GridLayoutManager

    /**
     * Both view models may be null, so every use goes through safe calls and is silently skipped
     * when absent.
     */
    private val chooseViewModel by lazy { obtainChooseViewModel() }
    private val pickerViewModel by lazy { obtainPickerViewModel() }
    private val adapter by lazy { createAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentMeidaPickerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid must be built before observing, because updateMediaList, run by the observers,
        // writes to layoutManager.
        setupRecyclerView()
        setupEvents()
        observeViewModels()
    }

    private fun observeViewModels() {
        pickerViewModel?.mediaItems?.observe(viewLifecycleOwner, Observer { items ->
            updateMediaList(items)
        })

        pickerViewModel?.currentDirName?.observe(viewLifecycleOwner, Observer { dirName ->
            updateDirName(dirName)
        })
    }

    private fun updateMediaList(items: List<MediaItem2>) {
        val oldList = adapter.getItems()
        // The diff, with move detection, is computed against the adapter's current list before it
        // is replaced; setItems must come before dispatchUpdatesTo so notified positions match the
        // new data.
        val diffResult = DiffUtil.calculateDiff(MediaPickerAdapter.MediaPickerDiffCallback(oldList, items), true)
        adapter.setItems(items)
        diffResult.dispatchUpdatesTo(adapter)

        // If any item has NO_PERMISSION, the first such item spans the full row; items [A,
        // B(NO_PERMISSION), C] give B three columns and the others one each.
        val errorItems = items.filter { media -> media.sourceType == MediaSourceType.NO_PERMISSION }
        if (errorItems.isNotEmpty()) {
            layoutManager.spanSizeLookup = HeaderSpanSizeLookup(items, errorItems)
        } else {
            layoutManager.spanSizeLookup = SingleSpanSizeLookup()
        }
    }

    private fun updateDirName(dirName: String) {
        // 更新界面上显示的目录名称
        val displayName = when {
            // This fixed value shows the all_video string resource instead of a path segment.
            dirName == "22b4c053-140c-4276-83f8-7aebf245f539" -> context?.getString(R.string.all_video)
            else -> {
                // Takes the second-to-last segment: 'DCIM/Camera/' splits into [DCIM, Camera, '']
                // and shows 'Camera'; a value with no slash is shown unchanged.
                val parts = dirName.split("/")
                if (parts.size >= 2) parts[parts.size - 2] else dirName
            }
        }
        binding.dirName.text = displayName
    }

    private fun obtainChooseViewModel(): MediaChooseViewModel? {
        // Scoped to the host activity, so fragments of the same activity share one instance; null
        // when detached.
        val ac = activity ?: return null
        return ViewModelProvider(ac).get(MediaChooseViewModel::class.java)
    }

    private fun obtainPickerViewModel(): MediaPickerViewModel? {
        val ac = activity ?: return null
        return ViewModelProvider(ac).get(MediaPickerViewModel::class.java)
    }

    private fun selectMedia(mediaItem: MediaItem2, chooseRequest: ChooseRequest?) {
        // SELECT is posted before the duration load starts; the outcome event carries the same
        // chooseRequest.
        chooseViewModel?.chooseEvents?.postValue(ChooseEvent(ChooseEventType.SELECT, null, chooseRequest))
        lifecycleScope.launch(Dispatchers.Main) {
            val chooseMedia = pickerViewModel?.loadDuration(
                context, mediaItem
            )
            // A null result covers both a failed load and a missing view model. Durations under
            // 2000 are rejected: 1999 gives VIDEO_DURATION_ERROR, while exactly 2000 succeeds.
            if (chooseMedia == null) {
                //数据加载失败了
                chooseViewModel?.chooseEvents?.postValue(ChooseEvent(ChooseEventType.ERROR, null, chooseRequest))
                return@launch
            } else if (chooseMedia.duration < 2000) {
                //视频时长不符合要求（2S）
                chooseViewModel?.chooseEvents?.postValue(ChooseEvent(ChooseEventType.VIDEO_DURATION_ERROR, chooseMedia, chooseRequest))
                return@launch
            } else {
                //选择成功
                chooseViewModel?.chooseEvents?.postValue(ChooseEvent(ChooseEventType.SUCCESS, chooseMedia, chooseRequest))
            }
        }
    }

    private fun createAdapter(): MediaPickerAdapter {
        return MediaPickerAdapter()
    }

    private fun applyBottomPadding(bottom: Int) {
        // Only the bottom padding changes; the other three sides keep their current values.
        binding.mediaView.setPadding(
            binding.mediaView.paddingLeft,
            binding.mediaView.paddingTop,
            binding.mediaView.paddingRight,
            bottom
        )
    }

    private fun setupEvents() {
        // Observes the fragment's own lifecycle, so media reloads on every resume, not just the
        // first.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // 加载数据
                    lifecycleScope.launch(Dispatchers.Main) {
                        val hasFiles = pickerViewModel?.loadMedia() ?: false
                        // Directories load only when loadMedia reports files; otherwise the view
                        // model is reset. A missing context ends the coroutine early.
                        if (hasFiles == true) {
                            pickerViewModel?.loadDirectories(context ?: return@launch, true)
                        } else {
                            pickerViewModel?.reset()
                        }
                    }
                }

                else -> {}
            }
        })

        lifecycleScope.launch(Dispatchers.Main) {
            pickerViewModel?.loadMedia(false, false)
        }

        adapter.setOnSettingsClick { refreshVideos() }
        adapter.setOnItemClick { onMediaClicked(it as MediaItem2) }

        // A single MediaDirFragment, flagged with isvideo, is shared by the back-stack listener
        // and the switch button, so both check the same visibility.
        val fragment = MediaDirFragment()
        val bundle = Bundle()
        bundle.putBoolean("isvideo", true)
        fragment.arguments = bundle

        // Every back-stack change rechecks the panel's visibility and rotates the arrow to match.
        val fm = parentFragmentManager
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            updateDirArrow(fragment)
        }
        fm.addOnBackStackChangedListener(backStackListener)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) fm.removeOnBackStackChangedListener(backStackListener)
        })

        binding.switchDir.setOnClickListener {
            onSwitchDirClick(fragment, it)
        }
    }

    private fun updateDirArrow(fragment: MediaDirFragment) {
        if (fragment.isVisible) {
            // When the panel is visible, the arrow turns from 0 to 180 degrees about its centre
            // over 500 ms; fillAfter keeps the final angle, and the else branch turns it back.
            val animation = RotateAnimation(
                0f, 180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 500
            animation.fillAfter = true
            binding.dirArrow.startAnimation(animation)
        } else {
            val animation = RotateAnimation(
                180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 500
            animation.fillAfter = true
            binding.dirArrow.startAnimation(animation)
        }
    }

    private fun onSwitchDirClick(fragment: MediaDirFragment, v: View?) {
        // Does nothing when the directory list is empty; a null list has a null size and does not
        // stop here.
        if (pickerViewModel?.directories?.size == 0) {
            return
        }

        // Toggles the panel: it is popped when shown, otherwise shown in the dirSelect container
        // with enter and exit animations.
        if (fragment.isVisible) {
            FragmentUtils.pop(parentFragmentManager)
        } else {
            FragmentUtils.add(
                parentFragmentManager, fragment,
                binding.dirSelect.id,
                true,
                R.anim.anim_dir_enter, R.anim.anim_dir_exit,
                R.anim.anim_dir_enter, R.anim.anim_dir_exit
            )
        }
    }

    private fun refreshVideos() {
        lifecycleScope.launch(Dispatchers.Main) {
            pickerViewModel?.loadMedia(false, true)
        }
    }

    private fun onMediaClicked(mediaItem: MediaItem2) {
        selectMedia(mediaItem, ChooseRequest.SELECT)
    }

    private fun setupRecyclerView() {
        val ctx = context ?: return
        // 创建GridLayoutManager
        layoutManager = GridLayoutManager(ctx, 3, GridLayoutManager.VERTICAL, false)
        binding.mediaView.layoutManager = layoutManager
        binding.mediaView.adapter = adapter

        // Bottom padding is reapplied each time MediaChooseViewModel's value changes, tied to the
        // view lifecycle.
        chooseViewModel?.bottomPadding?.observe(viewLifecycleOwner, Observer {
            applyBottomPadding(it)
        })
    }
}
