/*
 * Validates a picked image against the current task's rules and, if it passes, returns the path
 * with the IMAGE ordinal as mediaType under RESULT_OK and finishes the activity. The checks run in
 * order: face detection, a minimum side of 200 pixels, old-photo validation, and then a 3840-pixel
 * longest-side limit. The first failure ends the call and sends nothing back.
 */
package com.obvinix.ven.ui.mediaPicker.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obvinix.ven.R
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlin.math.max
import unnamed.AiTaskTypes
import unnamed.ContextUtils
import unnamed.ImageSizeHelper
import unnamed.MediaPickerConfig
import unnamed.getModelType
import unnamed.MediaSourceType
import unnamed.MediaValidator
import unnamed.ToastHelper
import unnamed.ToastType

/**
 * 确认图片选择
 */
fun confirmImageSelection(
    path: String,
    type: MediaPickerConfig,
    viewModel: MediaPickerViewModel?,
    context: Context
) {
    val imageSize = ImageSizeHelper.getImageSize(path)

    // Face checks apply only to the two human types and are bypassed when skipFaceCheck is true. A
    // null viewModel or any state other than 0, 1 or 3 lets the image through.
    if ((type.getModelType() == AiTaskTypes.AiModelTypes.Ai_Human_Temple || type.getModelType() == AiTaskTypes.AiModelTypes.Ai_Human_Custom)
        && !type.skipFaceCheck()) {
        when {
            viewModel?.getFaceDetectionState(path) == 0 -> {
                ToastHelper.show(context.getString(R.string.face_detection_toast01), context, ToastType.ERROR)
                return
            }
            viewModel?.getFaceDetectionState(path) == 1 -> {
                ToastHelper.show(context.getString(R.string.face_detection_toast03), context, ToastType.ERROR)
                return
            }
            viewModel?.getFaceDetectionState(path) == 3 -> {
                ToastHelper.show(context.getString(R.string.face_detection_toast02), context, ToastType.ERROR)
                return
            }
        }
    }

    // 检查图片尺寸
    if (imageSize[0] < 200 || imageSize[1] < 200) {
        // Either dimension under 200 rejects the image, e.g. 1920×150.
        ToastHelper.show(context.getString(R.string.avatars_irregularity), context, ToastType.ERROR)
        return
    }

    // 老照片修复验证
    if (type.getModelType() == AiTaskTypes.AiModelTypes.Old_Photo_Restore) {
        // A null result ends the selection here without a toast from this function.
        if (MediaValidator.validateImage(context, path) == null) {
            return
        }
    }

    // 检查是否超出4K限制
    if (type.getModelType() != AiTaskTypes.AiModelTypes.AI_Cutout &&
        type.getModelType() != AiTaskTypes.AiModelTypes.Ai_Human_Temple &&
        type.getModelType() != AiTaskTypes.AiModelTypes.Ai_Human_Custom &&
        type.getModelType() != AiTaskTypes.AiModelTypes.Old_Photo_Restore &&
        type.getModelType() != AiTaskTypes.AiModelTypes.Nano_Banana &&
        type.getModelType() != AiTaskTypes.AiModelTypes.OTHER &&
        max(imageSize[0], imageSize[1]) > 3840) {
        // Types outside the excluded list are rejected when the longer side exceeds 3840, e.g.
        // 4000×3000. The listed types skip this limit.
        ToastHelper.show(context.getString(R.string.photo_4k_above), context, ToastType.ERROR)
        return
    }
    val intent = Intent().apply {
        putExtra("path", path)
        putExtra("mediaType", MediaSourceType.IMAGE.ordinal)
    }
    ContextUtils.findActivity(context)?.setResult(Activity.RESULT_OK, intent)
    ContextUtils.findActivity(context)?.finish()
}
