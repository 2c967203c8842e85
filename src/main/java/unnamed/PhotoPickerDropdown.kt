/*
 * Shows a black, full-screen scrolling list with one clickable row per category of media items,
 * each row holding a thumbnail, a title taken from the category string and the item count. The
 * category-to-items map is turned into indexed pairs, each non-empty pair becomes a row, and a
 * click hands that category string back to the caller. A shared MutableIntState for the selected
 * tab decides whether thumbnails show a fixed file icon or the first item's path. Every thumbnail
 * loads through one shared ImageLoader.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder.Factory as AnimatedDecoderFactory
import coil.decode.VideoFrameDecoder.Factory as VideoDecoderFactory
import coil.request.ImageRequest
import com.obvinix.ven.ObviNixVikPeaApp

/**
 * Top-level initializer, so it runs once for the file; the !! throws if the application instance
 * is not yet available at that moment.
 */
val imageLoader: ImageLoader = run {
    val context = ObviNixVikPeaApp.getInstance()!!
    ImageLoader
        .Builder(context)
        .components {
            // Registering both decoders lets the loader produce thumbnails from video files and
            // animated images, not only still pictures.
            add(VideoDecoderFactory())
            add(AnimatedDecoderFactory())
        }
        .build()
}

@Composable
private fun PhotoItem(
    selectedTab: MutableIntState,
    category: String,
    photos: List<MediaItem2>,
    onPhotoClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on category only, so the title is recomputed just when the category changes. Otherwise
    // the second-to-last path segment is used: "DCIM/Camera/a.jpg" splits into three parts and
    // gives "Camera", "a/b/" gives "b", and a string with no slash is shown as is.
    val categoryTitle = remember(category) {
        // Special category id that stands for the album holding every item
        if (category == "22b4c053-140c-4276-83f8-7aebf245f539") {
            context.getString(StringResources.all)
        } else {
            val parts = category.split("/")
            if (parts.size >= 2) parts[parts.size - 2] else category
        }
    }

    val loader = remember { imageLoader }
    val mediaSize = remember { 80.dp }
    val itemShape = remember { RoundedCornerShape(4.dp) }
    val textStartPadding = Modifier.padding(start = 16.dp)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = { onPhotoClick(category) }),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(
                    if (selectedTab.intValue == MediaType2.MediaTab.AUDIO.ordinal) {
                        DrawableIds.file_icon
                    } else {
                        photos[0].path
                    }
                )
                .size(300)
                .crossfade(true)
                .build(),
            contentDescription = null,
            imageLoader = loader,
            modifier = Modifier
                .size(mediaSize)
                .aspectRatio(1f)
                .clip(itemShape),
            contentScale = ContentScale.Crop,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = categoryTitle,
                modifier = textStartPadding.padding(top = 8.dp),
                color = Color.White,
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            Text(
                text = photos.size.toString(),
                modifier = textStartPadding.padding(top = 8.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle,
            )
        }
    }
}

/**
 * Lazy list keys must be unique; map keys are, so the category string qualifies.
 */
private fun groupKey(group: Pair<String, List<MediaItem2>>): String = group.first

private fun LazyListScope.buildPhotoGroups(
    photos: Map<String, List<MediaItem2>>,
    selectedTab: MutableIntState,
    onPhotoClick: (String) -> Unit,
) {
    // Converted to a list for index access; row order follows the map's iteration order.
    val groups = photos.toList()
    items(
        count = groups.size,
        key = { index -> groupKey(groups[index]) },
        contentType = { null },
    ) { index ->
        val (category, groupPhotos) = groups[index]
        // An empty group still takes a keyed slot but emits nothing, which also keeps PhotoItem
        // from reading photos[0] on an empty list.
        if (groupPhotos.isNotEmpty()) {
            PhotoItem(
                selectedTab = selectedTab,
                category = category,
                photos = groupPhotos,
                onPhotoClick = onPhotoClick,
            )
        }
    }
}

@Composable
internal fun PhotoPickerDropdown(
    photos: Map<String, List<MediaItem2>>,
    selcetion: MutableIntState,
    onPhotoClick: (String) -> Unit,
    modifier: Modifier,
) {
    val horizontalPadding = PaddingValues(horizontal = 12.dp)
    val verticalSpacing = Arrangement.spacedBy(16.dp)

    Surface(
        modifier = modifier.fillMaxSize(),
        color = Color.Black,
    ) {
        // Padding is horizontal only, and rows are separated by a fixed 16dp gap.
        LazyColumn(
            contentPadding = horizontalPadding,
            verticalArrangement = verticalSpacing,
        ) {
            buildPhotoGroups(
                photos = photos,
                selectedTab = selcetion,
                onPhotoClick = onPhotoClick,
            )
        }
    }
}
