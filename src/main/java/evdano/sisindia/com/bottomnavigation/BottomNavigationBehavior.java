/*
 * Slides the bottom navigation bar out of view while content scrolls down and back in while it
 * scrolls up. The coordinator calls onStartNestedScroll to opt into vertical nested scrolls, then
 * passes each scroll delta to onNestedPreScroll, which animates the bar's vertical translation. No
 * state is kept here; the current offset lives on the view itself.
 */
package evdano.sisindia.com.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        return dependency instanceof FrameLayout;
    }
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull BottomNavigationView bottomNavigationView,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Negative dy shows the bar, positive dy hides it, and zero does nothing. consumed is left
        // untouched, so the scrolling view still receives the whole delta.
        if(dy<0){
            showBottomNavigationView(bottomNavigationView);
        }else if(dy>0){
            hideBottomNavigationView(bottomNavigationView);
        }
    }
    private void hideBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Only exactly the vertical axis qualifies; a scroll that reports both axes compares
        // unequal and is not followed.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }
}
