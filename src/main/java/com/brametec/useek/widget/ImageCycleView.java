/*
 * Shows a horizontally paged banner of images loaded from URLs through ImageLoaderHelper, with a
 * position indicator that is either a row of dots or "current/total" text. setImageUrls sets the
 * URL array and the indicator mode, builds the indicator, and attaches a new ImagePagerAdapter.
 * PageChangeListener then restyles the indicator on every page selection. Auto-advance works by
 * posting cycleTask to the handler with a 3000 ms delay: startCycle arms it and stopCycle cancels
 * it, and touches, idle scroll states and the resume/pause calls drive both. setImageUrls must run
 * before paging starts, because the listener reads the array and dots it sets.
 */
package com.brametec.useek.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {
    private Context context;
    ViewPager viewPager = null;
    private ViewGroup dotContainer;
    private ImageView dotView = null;
    ImageView[] dots = null;
    private TextView leftNumber;
    private TextView rightNumber;
    /**
     * A value of 2 selects numeric text; 1 selects the banner_dian dot drawables; any other value
     * selects the cicle_banner_dian dot drawables.
     */
    public int indicatorMode = 1;
    private String[] imageUrls;
    /**
     * When false, startCycle posts nothing and touch events neither stop nor restart the cycle.
     */
    public boolean autoCycle = true;
    /**
     * Read only when the adapter creates a new ImageView, so it must be set before pages are first
     * instantiated.
     */
    boolean style = false;
    private ImagePagerAdapter adapter;
    Handler handler = new Handler();
    Runnable cycleTask = new AutoScrollRunnable(this);
    boolean stopped;

    public ImageCycleView(Context context) {
        super(context);
    }

    @SuppressLint("Recycle")
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        ImageLoaderHelper.setLoadingImage(context, R.drawable.default_img);
        LayoutInflater.from(context).inflate(R.layout.uk_ad_cycle_view, this);
        viewPager = ((ViewPager) findViewById(R.id.adv_pager));
        // The listener is registered here so the indicator follows every page change, including
        // swipes and setCurrentItem calls.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        dotContainer = ((ViewGroup) findViewById(R.id.viewGroup));

        leftNumber = ((TextView) findViewById(R.id.detail_numberleft_tv));
        rightNumber = ((TextView) findViewById(R.id.detail_numberright_tv));

    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void setStyle(boolean style) {
        this.style = style;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 1 is ACTION_UP: lifting the finger re-arms the timer, and every other action
        // (down, move, cancel) cancels it, so the banner never advances under a finger. The event
        // is always passed on to super.
        if (ev.getAction() == 1) {
            if (autoCycle) {
                startCycle();
            }
        } else {
            if (autoCycle) {
                stopCycle();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setImageUrls(String[] imageUrls,
                             ImageCycleView.OnImageClickListener imageCycleViewListener, int indicatorMode,
                             int curPos) {
        this.indicatorMode = indicatorMode;
        this.imageUrls = imageUrls;
        // Clears the dots from any earlier call so repeated calls do not stack indicators.
        dotContainer.removeAllViews();
        int dotCount = imageUrls.length;
        if (indicatorMode == 2) {
            // The text is 1-based: with 5 URLs and curPos 2, the left view shows "3" and the right
            // view shows "/5".
            leftNumber.setText(String.valueOf(curPos + 1));
            rightNumber.setText(String.valueOf("/" + dotCount));
        } else {
            dots = new ImageView[dotCount];
            for (int i = 0; i < dotCount; i++) {
                dotView = new ImageView(context);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 30;
                dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dotView.setLayoutParams(params);
                dots[i] = dotView;

                // Only dot 0 starts with the focus drawable, whatever curPos is; later page
                // selections restyle the dots through onPageSelected.
                if (i == 0) {
                    if (indicatorMode == 1) {
                        dots[i].setBackgroundResource(R.drawable.banner_dian_focus);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.cicle_banner_dian_focus);
                    }
                } else {
                    if (indicatorMode == 1) {
                        dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.cicle_banner_dian_blur);
                    }
                }
                dotContainer.addView(dots[i]);


            }
        }

        // A new adapter is built on every call, so its ImageView pool starts empty again.
        adapter = new ImagePagerAdapter(context, imageUrls, imageCycleViewListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPos);

    }

    public void resumeCycle() {
        startCycle();
    }

    public void pauseCycle() {
        stopCycle();
    }

    public void startCycle() {
        // Cancelling first leaves at most one pending cycleTask, so repeated starts never queue
        // several advances.
        stopCycle();
        if (autoCycle) {
            handler.postDelayed(cycleTask, 3000);
        }
    }

    public void stopCycle() {
        // stopped is set on every stop, and nothing in this class clears it.
        stopped = true;
        handler.removeCallbacks(cycleTask);
    }

    /**
     * Supplies one ImageView per URL. Views that destroyItem removes go into recycledViews, and
     * instantiateItem reuses them before it creates new ones.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        String[] imageUrls;
        ImageCycleView.OnImageClickListener listener;
        private ArrayList<ImageView> recycledViews;

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        public ImagePagerAdapter(Context context, String[] imageUrls,
                                 ImageCycleView.OnImageClickListener listener) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.listener = listener;
            this.recycledViews = new ArrayList<ImageView>();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is reduced modulo the array length before the lookup.
            String imageUrl = this.imageUrls[position % imageUrls.length];
            ImageView imageView = null;

            Log.i("imageUrl", imageUrl);

            if (this.recycledViews.isEmpty()) {

                // When style is true, the image gets full width, wrapped height and the default
                // scale type. Otherwise it wraps both ways and uses CENTER_CROP. A recycled view
                // keeps whatever params it was created with.
                if (style == true) {
                    imageView = new ImageView(this.context);
                    imageView.setLayoutParams(new LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    imageView = new ImageView(this.context);
                    imageView.setLayoutParams(new LayoutParams(
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                // Views are taken from the front of the pool, in the order destroyItem added them.
                imageView = this.recycledViews.remove(0);
            }

            imageView.setOnClickListener(new CycleItemClickListener(
                    ImagePagerAdapter.this, position));
            // The view is tagged with its URL before the loader is asked to fill it. The click
            // listener is rebuilt on each bind so a recycled view reports its new position.
            imageView.setTag(imageUrl);
            container.addView(imageView);

            ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img, imageUrl, imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ImageView view = (ImageView) object;
            // The view is removed from the pager, which is the container passed in, and kept for
            // reuse instead of being discarded.
            viewPager.removeView(view);
            this.recycledViews.add(view);
        }
    }

    public interface OnImageClickListener {

        /**
         * Called when a cycle image is clicked.
         *
         * @param position
         * @param imageView
         */
        void onItemClick(int position, View imageView);
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (indicatorMode == 2) {

                // The position is reduced modulo the URL count and shown 1-based: position 7 with
                // 5 URLs shows "3".
                leftNumber.setText(String.valueOf((position % imageUrls.length) + 1));

            } else {
                // One dot, at position modulo the dot count, gets the focus drawable, and the loop
                // gives every other dot the blur drawable of the same set.
                int setCurdots = position % dots.length;
                if (indicatorMode == 1) {
                    dots[setCurdots].setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    dots[setCurdots].setBackgroundResource(R.drawable.cicle_banner_dian_focus);
                }
                for (int i = 0; i < dots.length; i++) {
                    if (setCurdots != i) {
                        if (indicatorMode == 1) {
                            dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
                        } else {
                            dots[i].setBackgroundResource(R.drawable.cicle_banner_dian_blur);
                        }
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE. Once a drag or settle finishes, the timer is re-armed,
            // which startCycle ignores when autoCycle is false.
            if (state == 0) {
                startCycle();
            }
        }

    }
}
