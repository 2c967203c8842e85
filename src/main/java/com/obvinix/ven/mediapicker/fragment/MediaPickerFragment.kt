/*
 * Shows device media in a three-column grid and turns a tapped item or a new camera photo into
 * choose events that other screens observe. The two view models come from the hosting activity, so
 * this fragment shares them with other fragments of that activity: the picker model supplies the
 * media list, directory path and permission checks, and the choose model receives the results.
 * onViewCreated must set up the grid before the observers run, because onMediaListChanged writes
 * to the lateinit layoutManager. openCamera creates the output file and records its path, and
 * onCameraResult reads that path later.
 */
package com.obvinix.ven.mediapicker.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.ven.mediapicker.R
import com.obvinix.ven.mediapicker.adapter.MediaPickerAdapter
import com.obvinix.ven.mediapicker.databinding.FragmentMeidaPickerBinding
import com.obvinix.ven.mediapicker.viewModel.MediaChooseViewModel
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.FileUtils
import unnamed.MediaFileUtils
import unnamed.MediaItem2
import unnamed.MediaSourceType
import unnamed.StorageUtils
import unnamed.addFragment
import unnamed.popFragment
import kotlinx.coroutines.Dispatchers

class MediaPickerFragment : Fragment() {
    lateinit var binding: FragmentMeidaPickerBinding
    lateinit var layoutManager: GridLayoutManager
    /**
     * Both view models are lazy and activity-scoped, so the first read must happen while the
     * fragment is attached; otherwise the null from createChooseViewModel or createPickerViewModel
     * stays cached for the fragment's life.
     */
    private val chooseViewModel by lazy { createChooseViewModel() }
    private val pickerViewModel by lazy { createPickerViewModel() }
    private val adapter by lazy { createAdapter() }

    /**
     * Registered as a field initializer because the activity-result API only accepts registration
     * before the fragment reaches STARTED; the callback passes the result to onCameraResult.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCameraResult(result)
        }
    /**
     * Set by createCameraImageUri just before the camera launches and read by onCameraResult; it
     * stays blank until a capture has been prepared.
     */
    var cameraPhotoPath: String = ""


    fun toggleDirList(fragment: MediaDirFragment, view: View) {
        // Nothing to switch between while no directories are loaded
        if (pickerViewModel?.dirMap?.size == 0) return
        // The same MediaDirFragment instance from bindEvents is passed on every call, so isVisible
        // tells whether the list is already showing and the call either pops it or adds it into
        // the dirSelect container.
        if (fragment.isVisible) {
            parentFragmentManager.popFragment()
        } else {
            parentFragmentManager.addFragment(
                fragment,
                binding.dirSelect.id,
                true ,
                R.anim.anim_dir_enter,
                R.anim.anim_dir_exit,
                R.anim.anim_dir_enter,
                R.anim.anim_dir_exit,
            )
        }
    }

    fun loadMoreMedia() {
        lifecycleScope.launch(Dispatchers.Default) {
            // Runs the permission check with both flags set differently from the one in
            // bindEvents; the adapter's settings tap calls this.
            pickerViewModel?.checkPermission(false, true)
        }
    }

    fun onMediaSelected(it: MediaItem2) {
        selectMedia(it, MediaChooseViewModel.ChooseRequest.SELECT)
    }

    fun openCamera() {
        lifecycleScope.launch(Dispatchers.Default) {
            // A null view model counts as a denied permission, so the camera never opens without
            // one.
            val r = pickerViewModel?.checkCameraPermission(parentFragmentManager) ?: false
            if (r) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Reading cameraUri creates a new temp file and updates cameraPhotoPath, so the
                // path always matches the file handed to the camera app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Ask the camera app to open the front-facing camera
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                cameraLauncher.launch(intent)
            }
        }
    }

    fun rotateDirArrow(it: MediaDirFragment) {
        // This runs from the back-stack listener after the change, so a visible list turns the
        // arrow from 0 to 180 degrees and a hidden one turns it back; setFillAfter keeps the end
        // angle after the 500 ms run.
        if (it.isVisible) {
            val animation: Animation = RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.setDuration(500)
            animation.setFillAfter(true)
            binding.dirArrow.startAnimation(animation)
        } else {
            val animation: Animation = RotateAnimation(
                180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.setDuration(500)
            animation.setFillAfter(true)
            binding.dirArrow.startAnimation(animation)
        }
    }

    private fun setupRecyclerView() {
        // If the fragment is detached this returns before layoutManager is set, and a later
        // onMediaListChanged would then fail on the lateinit field.
        val ctx = context ?: return
        layoutManager = GridLayoutManager(ctx, 3, RecyclerView.VERTICAL, false)

        binding.mediaView.layoutManager = layoutManager
        binding.mediaView.adapter = adapter
        // The bottom padding from the shared choose model is watched only while the view exists,
        // because it uses viewLifecycleOwner.
        chooseViewModel?.bottomPadding?.observe(viewLifecycleOwner) {
            updateBottomPadding(it)
        }
    }

    fun updateBottomPadding(integer: Int) {
        // Only the bottom padding changes, so the left, top and right values are kept as they are.
        binding.mediaView.setPadding(
            binding.mediaView.paddingLeft,
            binding.mediaView.paddingTop,
            binding.mediaView.paddingRight,
            integer
        )
    }

    private fun observeViewModel() {
        pickerViewModel?.mediaList?.observe(viewLifecycleOwner) { list ->
            onMediaListChanged(list)
        }
        pickerViewModel?.currentDirPath?.observe(viewLifecycleOwner) { dirName ->
            updateDirName(dirName)
        }
    }

    fun onMediaListChanged(list: List<MediaItem2>) {
        // The old list is read before setItems, so the diff compares the old contents with the new
        // ones; the true argument also detects moved items.
        val oldList = adapter.getItems()
        val diffResult =
            DiffUtil.calculateDiff(MediaPickerAdapter.MediaPickerDiffCallback(oldList, list), true)
        adapter.setItems(list)
        diffResult.dispatchUpdatesTo(adapter)
        val mediaItems = ArrayList<MediaItem2>()
        for (item in list) {
            if (item.sourceType == MediaSourceType.NO_PERMISSION) {
                mediaItems.add(item)
            }
        }
        // For example, with five items where the no-permission item is at index 0, position 0
        // spans all 3 columns and positions 1 to 4 span 1 each; with no such item every cell spans
        // 1.
        if (!mediaItems.isEmpty()) {
            // The first no-permission item takes the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The span lookup keeps a reference to this list and calls indexOf on each
                    // layout pass, so only the first matching item gets the full-row span.
                    return if (position == list.indexOf(mediaItems[0])) 3 else 1
                }
            }
        } else {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
    }

    fun updateDirName(dirName: String) {
        // When the path equals this fixed id string, the label comes from the all_photo string
        // resource; it is null if the fragment is detached.
        val name = if (dirName == "22b4c053-140c-4276-83f8-7aebf245f539") {
            this.context?.getString(R.string.all_photo)
        } else {
            val sp = dirName.split("/")
            // This takes the second-to-last segment: "/storage/DCIM/Camera/" splits into [...,
            // "Camera", ""], which gives "Camera", while "DCIM/Camera" gives "DCIM" and "Pictures"
            // is kept whole.
            if (sp.size >= 2) sp[sp.size - 2] else dirName
        }
        binding.dirName.text = name
    }

    fun onCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Cancelled captures and a path that was never prepared both produce no event.
            if (cameraPhotoPath.isBlank()) return
            val f = File(cameraPhotoPath)
            val uri = MediaFileUtils.file2Uri(f)
            // The camera photo is wrapped as a TAKE_PHOTO item with empty strings and 0 for the
            // other fields, then goes through the same preparation path as a gallery pick, tagged
            // CAMERA.
            val mediaItem2 = MediaItem2(uri, MediaSourceType.TAKE_PHOTO, "", "", 0)
            selectMedia(mediaItem2, MediaChooseViewModel.ChooseRequest.CAMERA)
        }
    }

    fun createChooseViewModel(): MediaChooseViewModel? =
        this.activity?.let {
            ViewModelProvider(it).get(
                MediaChooseViewModel::class.java
            )
        }

    fun createPickerViewModel() =
        this.activity?.let {
            ViewModelProvider(it).get(
                MediaPickerViewModel::class.java
            )
        }

    fun createAdapter(): MediaPickerAdapter = MediaPickerAdapter()


    private fun bindEvents() {
        // Each time the fragment resumes, for example after returning from system settings,
        // permission is checked again and the media reloads or the no-permission state shows.
        this.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    lifecycleScope.launch(Dispatchers.Default) {
                        val needUpdate = pickerViewModel?.checkPermission() ?: false
                        if (needUpdate) {
                            this@MediaPickerFragment.context?.let {
                                pickerViewModel?.loadMedia(it, true)
                            } ?: return@launch
                        } else {
                            pickerViewModel?.showNoPermission()
                        }
                    }

                }

                else -> {}
            }
        })

        // This initial check runs once when the view is bound, apart from the resume observer.
        lifecycleScope.launch(Dispatchers.Default) {
            pickerViewModel?.checkPermission(false, false)
        }

        adapter.setOnSettingsClick {
            loadMoreMedia()
        }
        adapter.setOnItemClick(this::onMediaSelected)
        adapter.setOnTakePhotoClick {
            openCamera()
        }

        // One directory fragment is created per view binding and shared by the back-stack listener
        // and the switch button, so both work with the same instance.
        val fragment = MediaDirFragment()
        val fragmentManager = parentFragmentManager
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            rotateDirArrow(fragment)
        }
        fragmentManager.addOnBackStackChangedListener(backStackListener)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                fragmentManager.removeOnBackStackChangedListener(backStackListener)
            }
        })
        binding.switchDir.setOnClickListener { view ->
            toggleDirList(fragment, view)
        }
    }

    fun selectMedia(mediaItem: MediaItem2, chooseRequest: MediaChooseViewModel.ChooseRequest) {
        // SELECT is posted first so observers know a choice has started; SUCCESS with the prepared
        // result, or ERROR, follows once prepareMedia returns. Every event carries the request
        // kind given in chooseRequest.
        chooseViewModel?.chooseEvent
            ?.postValue(
                MediaChooseViewModel.ChooseEvent(
                    MediaChooseViewModel.ChooseEventType.SELECT,
                    null,
                    chooseRequest
                )
            )

        lifecycleScope.launch(Dispatchers.Default) {
            val result = pickerViewModel?.prepareMedia(context, mediaItem)
            // A null view model or a failed preparation both end up in this branch and post ERROR.
            if (result == null) {
                chooseViewModel?.chooseEvent?.postValue(
                    MediaChooseViewModel.ChooseEvent(
                        MediaChooseViewModel.ChooseEventType.ERROR,
                        null,
                        chooseRequest
                    )
                )
            } else {
                chooseViewModel?.chooseEvent?.postValue(
                    MediaChooseViewModel.ChooseEvent(
                        MediaChooseViewModel.ChooseEventType.SUCCESS,
                        result,
                        chooseRequest
                    )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated with the fragment's own layoutInflater and without the container.
        binding = FragmentMeidaPickerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindEvents()
        observeViewModel()

    }

    private val cameraUri
        get() = createCameraImageUri()

    /**
     * Each call creates a new timestamped JPEG temp file under the take_photo folder of the
     * storage root and stores its absolute path in cameraPhotoPath.
     */
    fun createCameraImageUri(): Uri? {
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = File(StorageUtils.getRootPath() + "/take_photo")
        FileUtils.ensureDirExists(storageDir)

        val img = File.createTempFile(
            "JPEG_" + timeStamp + "_",
            ".jpg",
            storageDir
        )

        cameraPhotoPath = img.absolutePath
        // The authority is the activity package name plus ".mediapicker.fileprovider", which must
        // match a FileProvider declared in the manifest; the result is null when the fragment is
        // detached.
        return this.context?.let {
            FileProvider.getUriForFile(
                it,
                this.activity?.packageName + ".mediapicker.fileprovider",
                img
            )
        }
    }
}
