package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the ms.banner page transformers: Default is the plain slide, which moves pages
 * without any effect.
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
