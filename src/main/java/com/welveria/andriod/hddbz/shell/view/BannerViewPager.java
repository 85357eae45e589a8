/*
 * A ViewPager with its own adapter: pages are inflated from the titles list, and each shows the
 * title and, when present, the content at the same index. Page changes and page taps are reported
 * through the two listeners, which may be set or left null at any time. Setting either list
 * replaces it and refreshes the adapter.
 */
package com.welveria.andriod.hddbz.shell.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.R;

import java.util.ArrayList;
import java.util.List;

/** 文字轮播：每页一个标题和一段内容，报告当前页和页面点击 */
public class BannerViewPager extends ViewPager {

    /**
     * The page count comes from titles alone; contents may be shorter.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> contents = new ArrayList<>();
    private OnBannerScrollListener scrollListener;
    private OnBannerItemClickListener itemClickListener;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so callers supply data through setTitles and setContents.
        setAdapter(new BannerAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (scrollListener != null) {
                    scrollListener.onBannerScrollListener(position);
                }
            }
        });
    }

    public void setTitles(List<String> titles) {
        // Must not be null, because getCount reads its size.
        this.titles = titles;
        // getItemPosition is not overridden, so pages already instantiated keep their old text
        // until the pager destroys and rebuilds them.
        getAdapter().notifyDataSetChanged();
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerScrollClickListener(OnBannerScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.hddbz_banner_item, container, false);
            ((TextView) page.findViewById(R.id.banner_title)).setText(titles.get(position));
            // Content is shown only when the list reaches this index; otherwise the layout's own
            // text stays.
            if (position < contents.size()) {
                ((TextView) page.findViewById(R.id.banner_content)).setText(contents.get(position));
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the page was
                    // built still receives the tap.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // The page must be added here, because isViewFromObject matches the returned view by
            // identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
