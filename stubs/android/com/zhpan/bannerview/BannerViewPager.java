/*
 * Stand-in for the BannerViewPager library (not served by any registry here): a view that pages
 * through its items one at a time (ViewPager2 inside) and moves on to the next page every few
 * seconds while its lifecycle is resumed, wrapping round after the last.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Auto-play is one self-reposting runnable: create hands the items to the adapter and starts it,
 * startLoop clears any pending post first so a resume after create never runs two loops, and the
 * playing flag stops the repost once paused or destroyed.
 */
public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            if (playing) {
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public void create(List<T> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
        startLoop();
    }

    private void startLoop() {
        removeCallbacks(next);
        playing = true;
        postDelayed(next, INTERVAL_MS);
    }

    private void stopLoop() {
        playing = false;
        removeCallbacks(next);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
    }
}
