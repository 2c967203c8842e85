/*
 * Fills banner pages with images: every page inflates the same item layout, and the Integer value
 * of a page is set as the background resource of the image view found in it, so the list given to
 * the banner must hold drawable resource ids.
 */
package com.obvinix.ven.ui.mediaPicker.views;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import unnamed.LayoutIds;
import unnamed.ViewIds;

@StabilityInferred(parameters = 0)
public final class BannerAdapter extends BaseBannerAdapter<Integer> {

    @Override
    public int getLayoutId(int viewType) {
        return LayoutIds.item_custom_image_layout;
    }

    @Override
    public void bindData(BaseViewHolder holder, Integer data, int position, int pageSize) {
        CardView crad_view;
        ImageView iamge_view;
        if (holder != null) {
            crad_view = (CardView) holder.findViewById(ViewIds.crad_view);
        } else {
            crad_view = null;
        }
        if (holder != null) {
            iamge_view = (ImageView) holder.findViewById(ViewIds.iamge_view);
        } else {
            iamge_view = null;
        }
        // A null holder, a missing image view or null data leaves the page untouched.
        if (data != null && iamge_view != null) {
            iamge_view.setBackgroundResource(data.intValue());
        }
    }
}
