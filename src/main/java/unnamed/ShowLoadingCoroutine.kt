/*
 * Calls UploadStepUtils.cancelUpload(); showLoading passes this as the LoadingFragment callback.
 */
package unnamed

import com.obvinix.ven.network.upload.UploadStepUtils

internal fun startUploadStep() {
    UploadStepUtils.cancelUpload()
}
