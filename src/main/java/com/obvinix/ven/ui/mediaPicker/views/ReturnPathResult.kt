/*
 * Sends path back under the "path" extra with RESULT_OK, then finishes the host activity. Both
 * steps are skipped if no Activity is found behind the context.
 */
package com.obvinix.ven.ui.mediaPicker.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import unnamed.ContextUtils

/**
 * 返回路径结果给调用方
 */
fun returnPathResult(path: String, context: Context) {
    val intent = Intent().apply { putExtra("path", path) }
    ContextUtils.findActivity(context)?.setResult(Activity.RESULT_OK, intent)
    ContextUtils.findActivity(context)?.finish()
}
