/*
 * Returns a picked video to the caller: the path, plus MediaSourceType.VIDEO's ordinal as
 * mediaType, under RESULT_OK, then it finishes the host activity. Nothing happens if no Activity
 * is found behind the context.
 */
package com.obvinix.ven.ui.mediaPicker.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import unnamed.ContextUtils
import unnamed.MediaSourceType

/**
 * 返回视频结果给调用方
 */
fun returnVideoResult(path: String, context: Context) {
    val intent = Intent().apply {
        putExtra("path", path)
        putExtra("mediaType", MediaSourceType.VIDEO.ordinal)
    }
    ContextUtils.findActivity(context)?.setResult(Activity.RESULT_OK, intent)
    ContextUtils.findActivity(context)?.finish()
}
