/*
 * Splash screen that plays a chain of animations and then opens the app's starting screen.
 * onCreate binds the views, shows the app's version name and, after 1000 ms, animates the logo.
 * The end of each animation posts the next one: the logo is followed by the two text lines sliding
 * up, then the about text fading in, and then a 500 ms wait before launchNextScreen. Because every
 * step is started from the previous step's onAnimationEnd, the order is fixed and nothing depends
 * on timing guesses. The activity finishes itself once it has started the next screen.
 */
package com.zaldavel.androidofflinelibrary.ui.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.NestedBookActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.TabbedActivity;
import com.zaldavel.androidofflinelibrary.util.LanguageUtil;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class LauncherActivity extends Activity {


    RelativeLayout logoContainer;
    RelativeLayout bothTextLayout;
    ImageView snailImageView;
    TextView snailText;
    TextView readerText;
    TextView aboutSnailText;


    /**
     * LanguageUtil.applyContextConfiguration runs at construction, which is earlier than onCreate
     * and setContentView.
     */
    public LauncherActivity() {
        LanguageUtil.applyContextConfiguration(this);
    }

    private void bindViews() {
        logoContainer = findViewById(R.id.logoContainer);
        snailImageView = findViewById(R.id.snailImageView);
        snailText = findViewById(R.id.snailText);
        readerText = findViewById(R.id.readerText);
        bothTextLayout = findViewById(R.id.bothTextLayout);
        aboutSnailText = findViewById(R.id.aboutSnailText);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The about text shows the app's versionName as read from the PackageManager for this
        // package.
        String version = packageInfo.versionName;
        aboutSnailText.setText(version);
        // LinkMovementMethod makes links inside the text respond to taps.
        aboutSnailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUp() {
        bindViews();
        scheduleLogoAnimation();
    }

    /**
     * Fades the about text in; the end of the fade calls scheduleLaunch, the last step of the
     * chain.
     */
    private void animateAboutText() {
        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleLaunch();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        aboutSnailText.startAnimation(animation);
        // Making the view visible right after startAnimation lets the fade-in play over the
        // now-visible text.
        aboutSnailText.setVisibility(View.VISIBLE);
    }

    /**
     * The slide starts from the layout's height plus its top edge in the window, so it begins
     * below the screen: a 200 px layout whose top is at y = 1500 starts 1700 px lower and moves to
     * its place in 500 ms.
     */
    private void animateBothText() {
        int[] loc = new int[2];
        bothTextLayout.getLocationInWindow(loc);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, bothTextLayout.getHeight() +
                loc[1], 0f);
        animation.setDuration(500L);
        // setFillAfter keeps the layout at the animation's end position after it finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleAboutText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        bothTextLayout.startAnimation(animation);
        snailText.setVisibility(View.VISIBLE);
        readerText.setVisibility(View.VISIBLE);
    }

    private void startLogoAnimation() {
        animateLogo();
    }

    /**
     * Config.appStarterType Tabbed opens TabbedActivity and any other value opens
     * NestedBookActivity; finish() takes the splash screen off the back stack, so Back does not
     * return to it.
     */
    private void launchNextScreen() {
        Intent intent = null;
        switch (Config.appStarterType) {

            case Tabbed:
                intent = new Intent(this, TabbedActivity.class);
                break;
            default:
                intent = new Intent(this, NestedBookActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Waits 1000 ms on the logo container's queue before the logo appears.
     */
    private void scheduleLogoAnimation(){
        logoContainer.postDelayed(this::startLogoAnimation, 1000L);
    }

    /**
     * Leaves a 500 ms pause after the about text fades in, before leaving this screen.
     */
    private void scheduleLaunch(){
        logoContainer.postDelayed(this::launchNextScreen, 500L);
    }

    /**
     * post runs animateAboutText in a later pass of the main thread's queue instead of inside the
     * callback of the animation that just ended.
     */
    public void scheduleAboutText(){
        aboutSnailText.post(this::animateAboutText);
    }

    /**
     * Posting defers animateBothText out of the logo's animation callback; animateBothText reads
     * the layout's height and window position at the moment it runs.
     */
    public void scheduleBothText(){
        bothTextLayout.post(this::animateBothText);
    }

    /**
     * Plays logo_appear on the logo image; its end starts the text slide through scheduleBothText.
     */
    public void animateLogo() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo_appear);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                scheduleBothText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        snailImageView.startAnimation(animation);
        snailImageView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // setUp needs the layout to be set first, since bindViews looks up views in it.
        setUp();
    }
}
