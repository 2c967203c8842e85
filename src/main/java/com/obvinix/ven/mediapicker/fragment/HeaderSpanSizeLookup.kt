/*
 * Gives the first item of headerViewTypes a full three-column row and every other position a
 * single column.
 */
package com.obvinix.ven.mediapicker.fragment

import androidx.recyclerview.widget.GridLayoutManager
import unnamed.MediaItem2

// 自定义SpanSizeLookup类
class HeaderSpanSizeLookup(
    private val items: List<MediaItem2>,
    private val headerViewTypes: List<MediaItem2>
) : GridLayoutManager.SpanSizeLookup() {
    /**
     * indexOf runs on every call; a header missing from items gives -1, which matches no position.
     */
    override fun getSpanSize(position: Int): Int {
        // 检查当前位置是否是标题项
        return if (position == items.indexOf(headerViewTypes[0])) {
            // 标题项占用3列
            3
        } else {
            // 其他项只占用1列
            1
        }
    }
}
