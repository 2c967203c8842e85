/*
 * Settings and shared state read by the editing and upload code: output resolutions (name, short
 * side, long side), the image size limit, the frame rate players pace to (the display refresh
 * rate), the matte threshold, the filter screen's chosen tab and item and whether a filter has
 * loaded, and the folder logs are written to.
 */
package unnamed

import com.blankj.utilcode.util.Utils

object AppConstants {
    data class ResolutionLimit(val longSide: Int, val shortSide: Int)

    val hdResolution = Triple("HD", 720, 1280)
    val fullHdResolution = Triple("FHD", 1080, 1920)
    val ultraHdResolution = Triple("UHD", 2160, 3840)

    val imageResolutionLimit = ResolutionLimit(3840, 2160)

    private var filterLoaded = false

    fun setRefreshRate(rate: Float) {
        Constant.refreshRate = rate
    }

    val targetFrameRate: Float get() = Constant.refreshRate

    fun getDefaultThreshold(): Float = 0.5f

    fun setFilterLoaded(loaded: Boolean) {
        filterLoaded = loaded
    }

    fun isFilterLoaded(): Boolean = filterLoaded

    val targetIndex: Int get() = Constant.filterTabIndex

    val targetPosition: Int get() = Constant.filterItemIndex

    fun getSelectedFilterIndex(): Int = Constant.filterItemIndex

    /** Ends with a separator, as callers append file names to it: the folder AppLogger writes to, once it has. */
    fun getLogDirectory(): String {
        AppLogger.logDir?.let { return it }
        val app = Utils.getApp()
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath + "/LOG/"
    }
}
