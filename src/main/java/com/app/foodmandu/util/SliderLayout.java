/*
 * Builds a RelativeLayout that holds a ViewPager over a list of views and a bottom-centred dot
 * indicator. addSlider and removeAllSliders change the adapter's list. A self-reposting Runnable
 * on a main-thread Handler moves one page per period while cycling is true. Touches, window
 * attachment and detachment only remove or repost that Runnable, so the cycling flag survives
 * pauses. The adapter serves the given views themselves, so each view can appear in only one page.
 */
package com.app.foodmandu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.foodmandu.util.libs.baseSliderView.Indicators.PagerIndicator;
import com.app.foodmandu.util.libs.baseSliderView.Transformers.BaseTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner slider: a ViewPager over slide views that can move to the next slide on its own
 * (auto-cycle, wrapping from the last slide to the first), with a dot indicator. The indicator is
 * a built-in one at the bottom centre until a custom one from the layout is set. Touching the
 * slider pauses the cycle; it resumes after the touch when auto-recover is on, and stays stopped
 * otherwise.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * The default period, 4 seconds, used both as the first delay and as the interval.
     */
    private static final long DEFAULT_DURATION = 4000;

    private final ViewPager viewPager;
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * The handler is bound to the main Looper, so the cycle and the page changes always run on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerIndicator indicator;
    private PagerIndicator defaultIndicator;

    private long duration = DEFAULT_DURATION;
    private boolean autoRecover = true;
    /**
     * True from startAutoCycle until stopAutoCycle, or until a touch ends while autoRecover is
     * off. It decides whether touches and re-attachment restart the cycle.
     */
    private boolean cycling;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            moveNextPosition();
            // Reposting itself after each move keeps the loop running. Every start path calls
            // removeCallbacks first, so only one copy is ever queued.
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The ViewPager is created in code, so it is given a generated id.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        defaultIndicator = new PagerIndicator(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // Turns 8 dp into pixels for the gap below the default indicator.
        params.bottomMargin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        addView(defaultIndicator, params);
        setIndicator(defaultIndicator);
    }

    public void addSlider(View slide) {
        adapter.views.add(slide);
        // notifyDataSetChanged makes the pager query getItemPosition, which keeps pages still in
        // the list and drops the rest.
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        adapter.views.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses an indicator placed in the layout instead of the built-in one.
     */
    public void setCustomIndicator(PagerIndicator customIndicator) {
        // Only the first custom indicator removes the default one. Later calls just rebind. The
        // custom indicator is expected to be in the layout already, since it is not added here.
        if (defaultIndicator != null) {
            removeView(defaultIndicator);
            defaultIndicator = null;
        }
        setIndicator(customIndicator);
    }

    private void setIndicator(PagerIndicator pagerIndicator) {
        indicator = pagerIndicator;
        // Binds the indicator to this pager so its dots follow page changes.
        indicator.setViewPager(viewPager);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    public void setPagerTransformer(boolean reverseDrawingOrder, BaseTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Time each slide stays before the cycle moves on.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            // A running cycle restarts with the new period, so the next move comes a full new
            // period after this call.
            startAutoCycle();
        }
    }

    public void startAutoCycle() {
        startAutoCycle(duration, duration, autoRecover);
    }

    /**
     * @param delay       time before the first move
     * @param duration    time each slide stays after that
     * @param autoRecover whether the cycle resumes after the user touches the slider
     */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        this.duration = duration;
        this.autoRecover = autoRecover;
        cycling = true;
        // Clears any queued run, so repeated starts never stack into faster cycling.
        handler.removeCallbacks(cycleRunnable);
        handler.postDelayed(cycleRunnable, delay);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(cycleRunnable);
    }

    private void moveNextPosition() {
        int count = adapter.getCount();
        if (count > 1) {
            // The pager wraps around with smooth scrolling. With 3 slides, moving from index 2
            // goes to 0. With zero or one slide nothing moves, but the loop keeps running.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch pauses the cycle, even one that does not start on a page.
                handler.removeCallbacks(cycleRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cycling) {
                    if (autoRecover) {
                        // Resumes a full period after the finger lifts, not from where the
                        // interrupted wait stopped.
                        handler.postDelayed(cycleRunnable, duration);
                    } else {
                        // Without autoRecover, the first touch ends cycling for good until
                        // startAutoCycle is called again.
                        cycling = false;
                    }
                }
                break;
        }
        // The event still goes to the children, so the pager can be swiped by hand while the cycle
        // is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(cycleRunnable);
            // Resumes a cycle paused by detachment, waiting a full period before the first move.
            handler.postDelayed(cycleRunnable, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The cycle keeps its state and goes on when the slider is shown again.
        handler.removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }

    private static class SliderAdapter extends PagerAdapter {

        private final List<View> views = new ArrayList<>();

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the views themselves, so identity decides which page an object belongs to.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // Adds the stored instance itself. That view must not already have another parent, or
            // addView fails.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = views.indexOf(object);
            // Slides still in the list report their current index, so the pager can move them.
            // Removed ones return POSITION_NONE and are destroyed.
            return index >= 0 ? index : POSITION_NONE;
        }
    }
}
