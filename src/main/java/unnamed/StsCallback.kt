/*
 * Told whether OssBuilder could get STS credentials and build its client from them.
 */
package unnamed

import com.obvinix.oss.StsTokenModel

interface StsCallback {
    fun onStsSuccess(token: StsTokenModel)

    fun onStsFailure(code: Int, msg: String?)
}
