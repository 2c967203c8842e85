/*
 * The filter save screen hands its saved video to its compose content under this name: the same
 * local as LocalPlayerHolder, whose holder's name is the file path.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal

val PlayerProvider: ProvidableCompositionLocal<PlayerHolder> = LocalPlayerHolder
