/*
 * Gives every grid position exactly one column, so no item spans a row.
 */
package com.obvinix.ven.mediapicker.fragment

import androidx.recyclerview.widget.GridLayoutManager

// 自定义SpanSizeLookup类
class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}
