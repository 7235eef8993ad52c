/*
 * Keeps the image pager's page indicator text in step with the selected page.
 */
package com.zendevia.shopping.internal.productdetails.imagepager;

import androidx.viewpager2.widget.ViewPager2;

public final class ImagePagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final ImagePagerView pagerView;
    public final ImagePagerAdapter pageData;

    public ImagePagerPageListener(ImagePagerView imagePagerView, ImagePagerAdapter imagePagerPageData) {
        this.pagerView = imagePagerView;
        this.pageData = imagePagerPageData;
    }

    @Override
    public void onPageSelected(int position) {
        int size = this.pageData.items.size();
        this.pagerView.binding.tvPageIndicator.setText((position + 1) + "/" + size);
    }
}
