// Stand-in for the me.crosswall coverflow library's CoverFlow: a ViewPager page transformer that scales, shifts and turns side pages.
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {

    public CoverFlow(Builder builder) {
        final float scale = builder.scale;
        final float spaceSize = builder.spaceSize;
        // An angle such as 315 is the same turn as -45: bring it into -180..180 so that pages between
        // the centre and the side turn only part of the way.
        final float angle = ((builder.rotationY % 360f) + 540f) % 360f - 180f;
        ViewPager pager = builder.viewPager;
        pager.setPageMargin((int) builder.pagerMargin);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float p = Math.max(-1f, Math.min(1f, position));
                float s = 1f - scale * Math.abs(p);
                page.setScaleX(s);
                page.setScaleY(s);
                page.setTranslationX(spaceSize * p);
                page.setRotationY(angle * p);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /** How much smaller a page one step from the centre is (0.2 = 80 %). */
        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        /** Gap between pages, in pixels. */
        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        /** Extra shift of a side page, in pixels. */
        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        /** Turn of a side page about its vertical axis, in degrees. */
        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }
    }
}
