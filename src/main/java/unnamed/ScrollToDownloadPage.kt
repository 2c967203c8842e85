/*
 * Switches the media type's selected tab to DOWNLOAD and animates the pager there, but only when
 * the tab list has a DOWNLOAD entry.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToDownloadPage(
    mediaType: MediaType2,
    pagerState: PagerState
) {
    val index = mediaType.tabs()?.indexOf(MediaType2.MediaTab.DOWNLOAD.ordinal)
    // A null tab list or a missing DOWNLOAD entry (index -1) leaves both the tab and the pager
    // untouched.
    if (index != null && index != -1) {
        mediaType.selectedTab().intValue = MediaType2.MediaTab.DOWNLOAD.ordinal
        // The pager target is the entry's position in the tab list, not the DOWNLOAD ordinal, so
        // with tabs [x, DOWNLOAD] it scrolls to page 1.
        pagerState.animateScrollToPage(index)
    }
}
