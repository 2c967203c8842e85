/*
 * Provides RecyclerView rows, each holding a horizontal RecyclerView of filter materials for one
 * category. onBindViewHolder builds a fresh FilterItemAdapter for each category, passes the
 * context to it as the click listener, and records it in itemAdapters by row position. That map
 * lets clear and refreshAll reach every inner list. A scroll listener on each inner list checks
 * which materials are on screen and marks newly seen ones as viewed in MaterialCache.
 */
package com.obvinix.ven.ui.filter.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

import unnamed.AppConstants
import unnamed.MaterialCache
import unnamed.R

/**
 * items may be null, in which case getItemCount reports zero rows.
 */
class FilterChoiceAdapter(
    private val context : Context,
    private var items: MutableList<NewMaterialCategoryBean?>?
) :
    RecyclerView.Adapter<FilterChoiceAdapter.VideoHolder>() {
    private var listener: OnChoiceClickListener? = null
    /**
     * Keyed by row position; rebinding a row replaces its entry, and entries are never removed.
     */
    private val itemAdapters = mutableMapOf<Int,FilterItemAdapter>()
    private val itemStates = mutableMapOf<Int, Any>()

    /**
     * Uses each material's index in bean.list as its inner adapter position. A material with no
     * bound holder gets an empty rect; any non-empty global visible rect, even a partial one,
     * counts as seen.
     */
    private fun markVisibleItems(recyclerView: RecyclerView,bean:NewMaterialCategoryBean?) {

        bean?.list?.let {
            it.forEachIndexed { index, categoryDetail ->
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
                val view = viewHolder?.itemView
                val visibleRect = Rect()
                view?.getGlobalVisibleRect(visibleRect)
                val shouldAddToCache = visibleRect.isEmpty.not()
                if (shouldAddToCache) {
                    // The contains check marks each id only once; a missing id falls back to the
                    // empty-string key.
                    if (MaterialCache.getInstance().contains(categoryDetail?.id ?: "").not()
                    ) {
                        MaterialCache.getInstance().setViewed(categoryDetail?.id ?: "", true)
                        val param = mutableMapOf<String, String>()
                        val materialName =
                            categoryDetail?.independentProperties?.materialLang?.data?.lang?.en?.content
                                ?: ""
                        param["Label1"] = "$materialName"
                        param["Label2"] = categoryDetail?.id ?: ""
                        param["Label3"] = ""
                        // The position is 1-based, so index 0 becomes "1".
                        param["Label4"] = "${index+1}"
                    }
                }
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    @Suppress("UNCHECKED_CAST")
    fun setOnItemClickListener(listener: OnChoiceClickListener) {
        this.listener = listener

    }
    init {
        itemAdapters.clear()
    }

    /**
     * Returns null when i is not below the number of recorded adapters. For example, with rows 0
     * and 1 bound, i = 2 gives null.
     */
    fun getItemAdapter(i: Int): FilterItemAdapter? {
        if (i<itemAdapters.size){
            return  itemAdapters[i]
        }
        return null
    }



    override fun onBindViewHolder(holder: VideoHolder, @SuppressLint("RecyclerView") i: Int) {
        val categoryBean = items?.get(i)
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        holder.recyclerView.layoutManager = linearLayoutManager
        if (holder.recyclerView.itemDecorationCount == 0) holder.recyclerView.addItemDecoration(MyDividerItemDecoration(16, 0))
        holder.recyclerView.setHasFixedSize(true)
        holder.adapter = FilterItemAdapter(context, categoryBean, linearLayoutManager,i)
        // The context must implement FilterItemAdapter.OnItemClickListener; otherwise this cast
        // throws on every bind.
        holder.adapter?.setOnItemClickListener(context as FilterItemAdapter.OnItemClickListener)
        holder.recyclerView.adapter = holder.adapter
        // Zero durations make item changes, such as those from refreshAll, apply without
        // animation.
        holder.recyclerView.itemAnimator?.addDuration = 0
        holder.recyclerView.itemAnimator?.changeDuration = 0
        holder.recyclerView.itemAnimator?.moveDuration = 0
        holder.recyclerView.itemAnimator?.removeDuration = 0
        // Scrolls only the row whose index equals targetIndex; a negative targetPosition turns the
        // scroll off.
        if (i== AppConstants.targetIndex && AppConstants.targetPosition>=0) linearLayoutManager.scrollToPosition(AppConstants.targetPosition)
        holder.scrollListener?.let { holder.recyclerView.removeOnScrollListener(it) }
        holder.scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                markVisibleItems(holder.recyclerView,categoryBean)
            }
        }.also { holder.recyclerView.addOnScrollListener(it) }
        // holder.adapter was assigned a few lines above, so the non-null assertion holds.
        itemAdapters[i] = holder.adapter!!

    }

    fun clear() {
        itemAdapters.forEach {
            it.value.clear()
        }
    }

    /**
     * Passing parent to inflate gives the view non-null layoutParams, which are then widened so
     * the row fills its parent in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): VideoHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.fliter_item_main,parent,  false)
        val layoutParams  = view.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
        return VideoHolder(view)
    }

    /**
     * Rebinds every item of every recorded inner adapter, so the current state is drawn again.
     */
    fun refreshAll() {
        itemAdapters.forEach {
            it.value.notifyItemRangeChanged(0,it.value.itemCount)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    /**
     * adapter holds the inner adapter built in the most recent bind of this row.
     */
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.sticker_recyclerView)
        var adapter: FilterItemAdapter? = null
        var scrollListener: RecyclerView.OnScrollListener? = null
    }



    interface OnChoiceClickListener
}
