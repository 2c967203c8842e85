/*
 * Draws one tab in the picker's folder row and handles taps on it. Each tab looks up its folder
 * type in mediaType.folderTypes by its row index. It shows a label for that type, and a white
 * underline when the type matches the shared selected type. A tap first writes the new selection
 * into that shared state, then animates the shared pager to the same index, and logs an event for
 * the download tab.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FolderTabItem(
    private val mediaType: MediaType2,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val context: Context,
) {

    @Composable
    fun FolderTabContent(itemScope: LazyItemScope, index: Int) {
        with(itemScope) {
            Column(
                modifier = Modifier.antiShakeClick(onClick = {
                    onFolderTabClick(
                        mediaType,
                        index,
                        coroutineScope,
                        context,
                        pagerState
                    )
                }),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null list or an unknown type falls back to the photos label.
                val string: Int =
                    when (mediaType.folderTypes?.get(index)) {
                        MediaType2.MediaTab.PHOTO.ordinal -> StringResources.photos
                        MediaType2.MediaTab.VIDEO.ordinal -> StringResources.videos
                        MediaType2.MediaTab.AUDIO.ordinal -> StringResources.audio
                        MediaType2.MediaTab.DOWNLOAD.ordinal -> StringResources.extract
                        else -> StringResources.photos
                    }
                Text(
                    text = stringResource(string),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    style = VenAppTheme.defaultTextStyle
                )
                // A 60 by 2 dp bar under the label. Only its colour changes, so the tab keeps the
                // same size whether or not it is selected.
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(60.dp)
                        .height(2.dp)
                        .background(
                            if (mediaType.folderTypes?.get(index) == mediaType.selectedType.intValue) Color.White else Color.Transparent,
                            RoundedCornerShape(4.dp)
                        )
                )
            }
        }
    }

    private fun onFolderTabClick(
        mediaType: MediaType2,
        index: Int,
        coroutineScope: CoroutineScope,
        context: Context,
        pagerState: PagerState,
    ) {
        // This stores the folder type, not the row index. With folderTypes [VIDEO, AUDIO], tapping
        // index 1 sets selectedType to AUDIO's ordinal. A null list falls back to PHOTO.
        val selectedIndex = mediaType.folderTypes?.get(index) ?: MediaType2.MediaTab.PHOTO.ordinal
        mediaType.selectedType.intValue = selectedIndex

        // The scroll runs in a coroutine, so selectedType changes at once and the underline moves
        // before the pager animation ends.
        coroutineScope.launch {
            pagerState.animateScrollToPage(index)
        }

        // 关键埋点
        if (selectedIndex == MediaType2.MediaTab.DOWNLOAD.ordinal) {
            // Only the download tab logs this event, always with the same fixed label value.
            val bundle = Bundle()
            bundle.putString("Label1", "None")
            EventTracker.logEventWithBundle(context, "Extract_Button", bundle)
        }
    }
}
