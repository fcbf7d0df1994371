/*
 * Animator listener that makes the reset button of the given countdown view visible only once an
 * animation ends, undoing what the hiding listener sets.
 */
package app.countdown.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.renbebex.timelapsehelper.views.CountdownView;

public class ShowViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final CountdownView view;

    public ShowViewOnAnimationEnd(CountdownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Setting visibility here, not at animation start, keeps the button absent until the
        // animation has fully played.
        view.resetButton.setVisibility(View.VISIBLE);
    }
}
