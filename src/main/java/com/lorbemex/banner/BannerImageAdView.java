/*
 * A ViewFlipper whose load() loads the flip animations and starts a 20-minute CountDownTimer that
 * flips to the next child every AD_SPIN_INTERVAL using the forward animations. The timer is local
 * to load() and not tied to attach or detach, so once started it runs its full term, and each call
 * to load() starts another timer.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.app.locker.mobilelocker.R;

public class BannerImageAdView extends ViewFlipper {
	Animation animFlipInForeward;
	Animation animFlipOutForeward;
	Animation animFlipInBackward;
	Animation animFlipOutBackward;
	public BannerImageAdView(Context context) {
		super(context);
		
	}
	public void load()
	{
		animFlipInForeward = AnimationUtils.loadAnimation(getContext(), R.anim.flipin);
        animFlipOutForeward = AnimationUtils.loadAnimation(getContext(), R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(getContext(), R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(getContext(), R.anim.flipout_reverse);
        // 1,200,000 ms at 2500 ms per tick gives 480 ticks.
        CountDownTimer ct = new CountDownTimer(1200000, Banner.AD_SPIN_INTERVAL) {
                   public void onTick(long millisUntilFinished) { 
                	    swipeLeft();
                   } 
                   public void onFinish() {

                   }
                };
        ct.start();
	}
	  private void swipeRight(){
	        setInAnimation(animFlipInBackward);
	        setOutAnimation(animFlipOutBackward);
	        showPrevious();
	    }

	    private void swipeLeft(){
	        setInAnimation(animFlipInForeward);
	        setOutAnimation(animFlipOutForeward);
	        showNext();
	    }
}
