/*
 * What the export screen is given: the source video, its matte, the chosen background image, that
 * background's file type (null: judged from the file) and the material picked for it.
 */
package unnamed

import com.obvinix.ven.model.newMaterial.CategoryDetail
import kotlin.jvm.internal.DefaultConstructorMarker

class LocalConfig(
    val videoPath: String?,
    val maskPath: String?,
    val bgPath: String?,
    val bgFileType: String?,
    val detail: CategoryDetail?
) {
    constructor() : this(null, null, null, null, null)

    /** Java form with defaults: bit 8 of mask leaves bgFileType null. */
    constructor(
        videoPath: String?, maskPath: String?, bgPath: String?, bgFileType: String?,
        detail: CategoryDetail?, mask: Int, marker: DefaultConstructorMarker?
    ) : this(videoPath, maskPath, bgPath, if (mask and 8 != 0) null else bgFileType, detail)
}
