/*
 * Replacement for the maker's in-house framework view com.android.view.BannerPager, written from
 * the app's calls: a ViewPager showing one page per BannerAdapter item, turning pages by itself.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.widget.BannerAdapter;

public class BannerPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private OnBannerPagerClickListener onPageClickListener;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            play();
        }
    };

    public BannerPager(Context context) {
        super(context);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final BannerAdapter<?> adapter) {
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                adapter.onBindViewHolder(new BannerAdapter.ViewHolder(image), position);
                image.setOnClickListener(v -> {
                    if (onPageClickListener != null) {
                        onPageClickListener.onBannerPagerClick(position, position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        play();
    }

    public void setOnPageClickListener(OnBannerPagerClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        play();
    }

    private void play() {
        removeCallbacks(next);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnBannerPagerClickListener {
        void onBannerPagerClick(int position, int realPosition);
    }
}
