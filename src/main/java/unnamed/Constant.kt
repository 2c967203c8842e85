/*
 * App-wide values shared between screens: intent extra names for handing a picked file and a
 * function on, the filter tab and item to open the filter screen at, and the display refresh
 * rate that players pace frames to. AppConstants reads the same values under its names.
 */
package unnamed

object Constant {
    const val FuncModelName = "FuncModel"
    const val funcName = "funcName"
    /** VideoEditActivity reads the picked video under this name. */
    const val funcPath = "videopath"
    const val VideoEdit = "VideoEdit"

    @JvmField var filterTabIndex = -1
    @JvmField var filterItemIndex = -1
    @JvmField var refreshRate = 60f
}
