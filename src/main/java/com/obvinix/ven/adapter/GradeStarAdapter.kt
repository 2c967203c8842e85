/*
 * Draws a fixed row of five rating stars. selectedPosition holds the 0-based index of the chosen
 * star, and binding fills every star up to and including it. A tap stores the new index, rebinds
 * all items, then reports the 1-based grade through onStarSelected.
 */
package com.obvinix.ven.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.ven.databinding.ItemGradeStarBinding
import unnamed.DrawableRes
import unnamed.GsonProvider

class GradeStarAdapter : RecyclerView.Adapter<GradeStarAdapter.ViewHolder>() {

    /**
     * The initial value -1 leaves every star empty, because no position from 0 to 4 is <= -1.
     */
    var selectedPosition = -1
    var onStarSelected: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val grade = position + 1 // 从1星到5星

        // Only the last star has marginEnd set to dpToPx(0), so it leaves no trailing gap.
        if (grade == 5) {
            val layoutParams =
                holder.binding.llStar.layoutParams as ViewGroup.MarginLayoutParams
            val startEndMargin: Int = GsonProvider.dpToPx(0)
            layoutParams.marginEnd = startEndMargin
        }

        // 根据选中状态设置星星图标
        if (position <= selectedPosition) {
            holder.binding.ivStar.setImageResource(DrawableRes.svg_star_selected)
        } else {
            holder.binding.ivStar.setImageResource(DrawableRes.svg_star_not_selected)
        }

        // --- 点击事件处理 ---
        holder.binding.llStar.setOnClickListener {
            selectedPosition = position
            // Rebinds all five items so that the fill matches the new selection before the
            // listener hears the grade.
            notifyDataSetChanged()

            // 通过回调将选中的等级值 (grade) 传递出去
            onStarSelected?.invoke(grade)
        }
    }

    inner class ViewHolder(val binding: ItemGradeStarBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGradeStarBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    /**
     * A fixed count of 5 matches the grades 1 to 5 computed in onBindViewHolder.
     */
    override fun getItemCount() = 5
}
