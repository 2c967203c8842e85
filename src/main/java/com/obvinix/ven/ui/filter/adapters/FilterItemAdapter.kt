/*
 * Shows a horizontal list of filter materials from one category as thumbnail cards with titles,
 * and tracks which card is selected. The selection index starts from AppConstants' stored filter
 * index. Each card click goes to the registered listener, then moves the highlight, then logs an
 * analytics event. Every selection change re-binds all rows, so onBindViewHolder redraws the
 * highlight and loading spinner from selectedPosition.
 */
package com.obvinix.ven.ui.filter.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import unnamed.AppConstants
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransformation
import unnamed.ColorIds
import unnamed.DimenUtil
import unnamed.DrawableIds
import unnamed.EventTracker
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import unnamed.LayoutIds
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation
import unnamed.ViewIds

class FilterItemAdapter(
    val context: Context,
    var category: NewMaterialCategoryBean?,
    var layoutManager: LinearLayoutManager,
    private val displayType: Int
) : RecyclerView.Adapter<FilterItemAdapter.VideoHolder>() {
    /**
     * -1 means no card is selected; onBindViewHolder compares this index with each row's position.
     */
    var selectedPosition = -1
    var cache = mutableMapOf<Any, Any>()

    private var items: List<CategoryDetail?>? = null
    private var itemClickListener: OnItemClickListener? = null

    init {
        // Runs while items is still null, so itemCount is 0 during this call.
        updateSelection(AppConstants.getSelectedFilterIndex())
        // A null category or list leaves items null, which makes getItemCount return 0.
        items = category?.list
        this.category = category

        cache.clear()
        items?.forEach {
        }
    }

    /**
     * Resets to no selection and re-binds every row, which clears the highlight on all cards.
     */
    fun clear() {
        selectedPosition = -1
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * The previously selected row is not tracked, so every row is re-bound. For example, selecting
     * 5 after 2 redraws row 2 without its frame and row 5 with it.
     */
    fun updateSelection(selected: Int) {
        selectedPosition = selected
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 设置item点击回调
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Looks up each card's views once per inflated row so binding can reuse them.
     */
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbnail: ImageView = itemView.findViewById(ViewIds.sticker_img)
        var progress: ProgressBar = itemView.findViewById(ViewIds.sticker_progress_loading)
        var background: ImageView = itemView.findViewById(ViewIds.iv_sticker_bg)
        var title: TextView = itemView.findViewById(ViewIds.filter_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val inflate =
            LayoutInflater.from(context).inflate(LayoutIds.fliter_item_layout, null, false)
        return VideoHolder(inflate)
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val item = items?.get(position)
        // Builds the thumbnail options: center-crop with 6dp rounded corners.
        val bannercut = ImageRequestOptions()
            .transform(RoundedCornersTransformation(DimenUtil.dpToPx(6f)))
        bannercut.transforms(CenterCropTransformation(), RoundedCornersTransformation(DimenUtil.dpToPx(6f)))
        Glide.with(context).load(item?.independentProperties?.thumbnailFileId?.data?.cdnUrl)
            .apply(bannercut)
            .into(holder.thumbnail)

        holder.progress.visibility = View.GONE
        // Only the selected card shows the frame and icon. Its spinner stays visible while
        // AppConstants reports the filter as not yet loaded.
        if (position == selectedPosition) {
            holder.background.background =
                context.getDrawable(ColorIds.fliter_frame_color)
            holder.background.setImageResource(DrawableIds.fllter_select_icon)

            if (AppConstants.isFilterLoaded()) {
                holder.progress.visibility = View.GONE
            } else {
                holder.progress.visibility = View.VISIBLE
            }
        } else {
            // Holders are recycled, so both the image and the background must be cleared to avoid
            // a leftover highlight.
            holder.background.setImageBitmap(null)
            holder.background.background = null
        }

        // The lambda captures position and item at bind time. Order: notify the listener,
        // re-highlight, then log.
        holder.thumbnail.setOnClickListener {

            itemClickListener?.onItemClick(position, item)

            updateSelection(position)

            EventTracker.logEventWithBundle(
                context,
                "Filter_Inside_Click",
                Bundle().apply {
                    putString("Label1", item?.independentProperties?.materialLang?.data?.lang?.en?.content?:"")
                    putString("Label2", item?.id?:"")
                    putString("Label3", "")
                    // Logged as 1-based, so position 0 is sent as "1".
                    putString("Label4", "${position + 1}")
                })
        }
        // Shows the title translated for the current language, or an empty string when any part is
        // missing.
        holder.title.text = item?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: ""

        // Returning true consumes touches on the spinner so they go no further.
        holder.progress.setOnTouchListener { v, event -> // consume touches on the loading indicator
            true
        }

    }

    /**
     * item的点击回调接口
     */
    interface OnItemClickListener {
        /**
         * item is whatever the clicked row was bound with and may be null.
         */
        fun onItemClick(position: Int, item: CategoryDetail?)
    }

}
