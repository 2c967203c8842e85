/*
 * Receives the decoded preview bitmap from `LoadingPeFragment` and fits it into a fixed box.
 * Landscape images get a 128 dp width, while portrait or square images get a 250 dp height. The
 * other side keeps the aspect ratio. The thumbnail container is then shown and the bitmap is set
 * into it.
 */
package com.obvinix.ven.common.composeDialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.DimenUtils

class PreviewBitmapTarget(
    val fragment: LoadingPeFragment
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        applyBitmapLayout(resource, transition)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
    }


    /**
     * `playimg` and `cardLayout` always get identical sizes, so the card matches the image.
     * Example: a 1920×1080 bitmap gets 128 dp × 72 dp, and a 1080×1920 bitmap gets about 140.6 dp
     * × 250 dp.
     */
    fun applyBitmapLayout(soucebmp: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.binding.imgLayout.visibility = View.VISIBLE
        val layoutParams = fragment.binding.playimg.layoutParams
        val cardParams = fragment.binding.cardLayout.layoutParams

        if (soucebmp.width > soucebmp.height) {
            layoutParams.width = DimenUtils.dpToPx(128f)
            layoutParams.height =
                (DimenUtils.dpToPx(128f) * (soucebmp.height.toFloat() / soucebmp.width)).toInt()
            cardParams.width = DimenUtils.dpToPx(128f)
            cardParams.height =
                (DimenUtils.dpToPx(128f) * (soucebmp.height.toFloat() / soucebmp.width)).toInt()
        } else {
            layoutParams.width =
                (DimenUtils.dpToPx(250f) * (soucebmp.width.toFloat() / soucebmp.height)).toInt()
            layoutParams.height = DimenUtils.dpToPx(250f)
            cardParams.width =
                (DimenUtils.dpToPx(250f) * (soucebmp.width.toFloat() / soucebmp.height)).toInt()
            cardParams.height = DimenUtils.dpToPx(250f)
        }

        // The changed params are assigned back so the views request a new layout.
        fragment.binding.playimg.layoutParams = layoutParams
        fragment.binding.cardLayout.layoutParams = cardParams

        fragment.binding.playimg.setImageBitmap(soucebmp)
    }
}
