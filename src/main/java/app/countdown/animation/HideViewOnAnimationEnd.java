/*
 * Animator listener that takes the reset button of the given countdown view out of the layout once
 * an animation finishes, so the button stays on screen while the animation runs.
 */
package app.countdown.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.renbebex.timelapsehelper.views.CountdownView;

public class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final CountdownView view;

    public HideViewOnAnimationEnd(CountdownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        view.resetButton.setVisibility(View.GONE);
    }
}
