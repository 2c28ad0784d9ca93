/*
 * A ViewFlipper that auto-advances and can be swiped. init loads four flip animations and a
 * CountDownTimer lasting 1,200,000 ms that ticks every AD_SPIN_INTERVAL (2500 ms), which gives 480
 * ticks. Each tick flips forward with the forward animations. The timer starts on attach and is
 * cancelled on detach, so a flipper that BannerView removes stops ticking. After 20 minutes the
 * timer finishes and auto-advance stops.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.app.locker.mobilelocker.R;

public class BannerFlipperView extends ViewFlipper{
    Animation animFlipInForeward;
    Animation animFlipOutForeward;
    Animation animFlipInBackward;
    Animation animFlipOutBackward;
    float initialX;
    CountDownTimer ct;

    public BannerFlipperView(Context context) {
        super(context);
        init(context);
    }

    public BannerFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context){
            animFlipInForeward = AnimationUtils.loadAnimation(context, R.anim.flipin);
            animFlipOutForeward = AnimationUtils.loadAnimation(context, R.anim.flipout);
            animFlipInBackward = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
            animFlipOutBackward = AnimationUtils.loadAnimation(context, R.anim.flipout_reverse);
            ct = new CountDownTimer(1200000, Banner.AD_SPIN_INTERVAL) {
                       public void onTick(long millisUntilFinished) { 
                    	    swipeLeft();
                       } 
                       public void onFinish() {

                       }
                    };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ct.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ct.cancel();
    }
    private void swipeRight(){
        setInAnimation(animFlipInBackward);
        setOutAnimation(animFlipOutBackward);
        showPrevious();
    }

    /**
     * showNext wraps from the last child back to the first.
     */
    private void swipeLeft(){
        setInAnimation(animFlipInForeward);
        setOutAnimation(animFlipOutForeward);
        showNext();
    }
    @Override
    public boolean onTouchEvent(MotionEvent touchevent){
        switch (touchevent.getAction())
        {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN: 
            {
                initialX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: 
            {
                float finalX = touchevent.getX();
                // A leftward swipe (the final x is smaller) shows the next child unless child 1 is
                // displayed, and a rightward swipe shows the previous one unless child 0 is
                // displayed. With two images, a left swipe on the first shows the second and
                // further left swipes do nothing. These calls reuse the animations last set by the
                // timer.
                if (initialX > finalX) 
                {
                    if (getDisplayedChild() == 1) 
                        break;

                    showNext();

                }
                else
                {               
                    if (getDisplayedChild() == 0) 
                        break;

                    showPrevious();        
                }
                break;
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }
}
