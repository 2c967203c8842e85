/*
 * Answer to the old-photo restore request: the id of the job to poll.
 */
package com.obvinix.ven.model.restore

data class OldPhotoRestoreResponse(val jobId: String? = null)
