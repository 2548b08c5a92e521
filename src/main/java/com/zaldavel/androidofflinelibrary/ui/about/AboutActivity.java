/*
 * Shows the about screen as a chained intro. Once the layout is set, a one-second delay starts the
 * logo animation; when it ends, the text block slides up, and when the slide ends, the about text
 * fades in. Each step starts from the previous animation's listener, so the callbacks fix the
 * order, not the timing. The about text comes from an HTML string resource with clickable links.
 */
package com.zaldavel.androidofflinelibrary.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.util.LanguageUtil;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class AboutActivity extends Activity {

    RelativeLayout logoContainer;
    RelativeLayout bothTextLayout;
    ImageView snailImageView;
    TextView snailText;
    TextView readerText;
    TextView aboutSnailText;

    /**
     * Runs LanguageUtil.applyContextConfiguration at construction time, before onCreate loads the
     * layout or any string.
     */
    public AboutActivity() {
	LanguageUtil.applyContextConfiguration(this);
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     */
    private void initViews() {
	logoContainer = findViewById(R.id.logoContainer);
	snailImageView = findViewById(R.id.snailImageView);
	snailText = findViewById(R.id.snailText);
	readerText = findViewById(R.id.readerText);
	bothTextLayout = findViewById(R.id.bothTextLayout);
	aboutSnailText = findViewById(R.id.aboutSnailText);

	final Spanned styledText = Html.fromHtml(getResources().getString(R.string.about_app_text));
	// A SPANNABLE buffer together with LinkMovementMethod lets the link spans from the parsed HTML
	// respond to taps.
	aboutSnailText.setText(styledText, TextView.BufferType.SPANNABLE);
	aboutSnailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startIntro() {
	initViews();
	scheduleLogoAnimation();
    }

    private void scheduleLogoAnimation() {
	// Posting on the container delays the logo animation by 1000 ms and keeps it on the UI thread.
	logoContainer.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		animateLogo();
	    }
	}, 1000);
    }

    public void fadeInAboutText() {
	aboutSnailText.post(new Runnable() {
	    @Override
	    public void run() {
		Animation fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		aboutSnailText.startAnimation(fadeAnimation);
		aboutSnailText.setVisibility(View.VISIBLE);
	    }
	});
    }

    public void animateTextLayout() {

	// Posted so that the layout has already been measured; before that, getHeight and the window
	// location can still be zero.
	bothTextLayout.post(new Runnable() {
	    public void run() {
		int[] location = new int[2];
		bothTextLayout.getLocationInWindow(location);
		// For example, a block 200 px tall whose top sits 600 px down the window starts 800 px
		// below its final position.
		float startOffset = bothTextLayout.getHeight() + location[1];
		// Slide the text layout up from below its on-screen position
		Animation animation = new TranslateAnimation(0, 0, startOffset, 0);

		animation.setDuration(500);
		// Fill-after keeps the block at its end position once the 500 ms slide finishes.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new AnimationListener() {

		    @Override
		    public void onAnimationStart(Animation animation) {
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }

		    @Override
		    public void onAnimationEnd(Animation animation) {

			// This is the last step of the chain: the about text fades in only after the slide
			// completes.
			fadeInAboutText();

		    }
		});

		// Apply the animation to the View
		bothTextLayout.startAnimation(animation);
		// The two title texts become visible as the slide starts, so they move in together with
		// the block.
		snailText.setVisibility(View.VISIBLE);
		readerText.setVisibility(View.VISIBLE);
	    }
	});
    }

    public void animateLogo() {
	Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_appear);

	logoAnimation.setAnimationListener(new AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		// When the logo animation ends, it hands off to the text slide.
		animateTextLayout();

	    }
	});

	snailImageView.startAnimation(logoAnimation);
	snailImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_about);
	startIntro();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }
}
