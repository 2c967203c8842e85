/*
 * Composition locals of the template AI human page: the launch extras that
 * AiHumanTemplePreviewActivity provides (Java reads CompositionLocals.getLocalTempleImageState())
 * and the page's shared CategoryRepository.
 */
@file:JvmName("CompositionLocals")

package unnamed

import androidx.compose.runtime.compositionLocalOf

val LocalTempleImageState = compositionLocalOf { TempleImageState(null, null, null) }

val LocalCategoryRepository = compositionLocalOf { CategoryRepository() }
