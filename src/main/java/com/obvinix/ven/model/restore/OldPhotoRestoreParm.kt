/*
 * Body of the old-photo restore request: the uploaded photo (fnid), the fixed prompt, the output
 * extension and platform, and the quality and size the user chose. config carries the same fields
 * as JSON, which the task list reads back to price a retry.
 */
package com.obvinix.ven.model.restore

data class OldPhotoRestoreParm(
    var prompt: String? = null,
    var fnid: String? = null,
    var ext: String? = null,
    var destPlatform: Int = 0,
    var safetyTolerance: Int = 0,
    var quality: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var config: String? = null
)
