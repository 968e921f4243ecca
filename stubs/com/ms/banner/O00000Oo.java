package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the ms.banner page transformers: O0000o00 is the plain slide, which moves pages
 * without any effect.
 */
public class O00000Oo {

    public static final Class<? extends ViewPager.PageTransformer> O0000o00 = Slide.class;

    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
