/*
 * Stand-in for the image-slider library com.smarteist.autoimageslider, which no registry here
 * serves: only what the app calls. It shows the adapter's pages one at a time, cycles them by
 * itself (direction 0 forward, 1 backward, 2 back and forth) and draws a row of indicator dots in
 * the selected and unselected colours; a tapped dot is handed to the click listener.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends LinearLayout implements Runnable {

    private static final long CYCLE_DELAY_MS = 2000;

    private final FrameLayout pages;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawController.ClickListener clickListener;
    private int direction;
    private int step = 1;
    private int currentPosition;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds every page at once from the adapter and switches them only by visibility; the library
     * pages through a swipeable ViewPager, but here pages change only through
     * setCurrentPagePosition or the timed cycle.
     */
    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter adapter) {
        pages.removeAllViews();
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(pages);
            adapter.onBindViewHolder(holder, i);
            pages.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final int position = i;
            View dot = new View(getContext());
            dot.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onIndicatorClicked(position);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            indicator.addView(dot, params);
        }
        setCurrentPagePosition(0);
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        setCurrentPagePosition(currentPosition);
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        setCurrentPagePosition(currentPosition);
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        clickListener = listener;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, CYCLE_DELAY_MS);
    }

    public void setCurrentPagePosition(int position) {
        currentPosition = position;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : unselectedColor);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /** One step of the auto cycle. */
    @Override
    public void run() {
        int count = pages.getChildCount();
        if (count > 1) {
            int next;
            if (direction == 2) {
                if (currentPosition + step < 0 || currentPosition + step >= count) {
                    step = -step;
                }
                next = currentPosition + step;
            } else {
                next = (currentPosition + (direction == 1 ? count - 1 : 1)) % count;
            }
            setCurrentPagePosition(next);
        }
        handler.postDelayed(this, CYCLE_DELAY_MS);
    }
}
