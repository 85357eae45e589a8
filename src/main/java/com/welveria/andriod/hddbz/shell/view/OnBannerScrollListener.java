/*
 * BannerViewPager calls this from onPageSelected with the new page index.
 */
package com.welveria.andriod.hddbz.shell.view;

/** 轮播页切换回调 */
public interface OnBannerScrollListener {
    void onBannerScrollListener(int position);
}
