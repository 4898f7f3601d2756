/*
 * Runs every dialog and panel transition for 300 ms. Neither path changes the view's visibility,
 * so anything that must happen after an exit goes in its callback. MainActivity checks
 * getAnimation to tell a panel that is still leaving from one that is shown.
 */
package com.app.android.minjieprint.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.app.android.minjieprint.interface_.CommCallBack;

/**
 * Enter and exit animations of dialogs and panels. An enter animation is cleared from the view
 * when it ends; an exit animation stays attached (holding its last frame) and then calls back, so
 * a view with an animation attached is taken to be on its way out.
 */
public class AnimUtil {

    static final long DURATION = 300;

    public static void fadeIn(View view) {
        enter(view, new AlphaAnimation(0f, 1f));
    }

    public static void enterFromBottom(View view) {
        // Starts one full own height below the view's place and slides up into it.
        enter(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
    }

    public static void fadeOut(View view, CommCallBack callBack) {
        exit(view, new AlphaAnimation(1f, 0f), callBack);
    }

    public static void outToBottom(View view, CommCallBack callBack) {
        exit(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f), callBack);
    }

    private static void enter(final View view, Animation animation) {
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Listener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation leaves getAnimation null once the view has fully entered.
                view.clearAnimation();
            }
        });
        view.startAnimation(animation);
    }

    private static void exit(View view, Animation animation, final CommCallBack callBack) {
        animation.setDuration(DURATION);
        // Fill-after keeps the last frame drawn, so the view stays faded or moved out after the
        // end, although the view itself stays in place and visible.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Listener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Gives empty start and repeat handlers, so each listener above only writes onAnimationEnd.
     */
    abstract static class Listener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
