/*
 * BannerViewPager calls this with the index of the tapped page.
 */
package com.welveria.andriod.hddbz.shell.view;

/** 轮播页点击回调 */
public interface OnBannerItemClickListener {
    void onItemClick(int position);
}
