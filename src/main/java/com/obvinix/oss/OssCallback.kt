/*
 * The upload listener under the name the upload steps use.
 */
package com.obvinix.oss

import unnamed.UploadListener

interface OssCallback : UploadListener
