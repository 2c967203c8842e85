/*
 * Stand-in for the BannerViewPager library (not served by any registry here): the holder of one
 * banner page, through which an adapter finds the views of its page layout.
 */
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
