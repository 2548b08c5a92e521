/*
 * Runs the developer screen with the same chained intro as the plain about screen, but with
 * shorter timings. There is a 100 ms delay before the logo animation, then a 50 ms slide of the
 * text block, then a fade-in of a WebView showing a bundled HTML asset. Unlike that screen, it
 * uses AppCompat with a toolbar bound by ButterKnife. The toolbar serves as the action bar, and
 * its Up button goes back.
 */
package com.zaldavel.androidofflinelibrary.ui.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldavel.androidofflinelibrary.util.LanguageUtil;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class AboutDeveloperActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind fills this in during onCreate; it stays null until then.
     */
    @BindView(R.id.epub_slider_toolbar)
    Toolbar toolbar;

    RelativeLayout logoContainer;
    RelativeLayout bothTextLayout;
    ImageView developerImageView;
    TextView developerText;
    TextView secondDeveloperText;
    WebView developerWebView;

    /**
     * Runs LanguageUtil.applyContextConfiguration at construction time, before onCreate loads the
     * layout or any string.
     */
    public AboutDeveloperActivity() {
        LanguageUtil.applyContextConfiguration(this);
    }

    private void scheduleLogoAnimation() {
        // Waits 100 ms before the logo animation, posted on the container so it runs on the UI
        // thread.
        logoContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateLogo();
            }
        }, 100);
    }

    private void initViews() {
        logoContainer = findViewById(R.id.logoContainer);
        developerImageView = findViewById(R.id.developerImageView);
        developerText = findViewById(R.id.developerText);
        secondDeveloperText = findViewById(R.id.secondDeveloperText);
        bothTextLayout = findViewById(R.id.bothTextLayout);
        developerWebView = findViewById(R.id.aboutDeveloperText);

        // The page loads now, while the intro runs, and fadeInWebView makes the WebView visible at
        // the end of the chain.
        developerWebView.loadUrl("file:///android_asset/qavaed/qavaed.html");
    }

    private void startIntro() {
        initViews();
        scheduleLogoAnimation();
    }

    public void animateTextLayout() {

        // Posted so that bothTextLayout has been laid out and its height and window position are
        // real values.
        bothTextLayout.post(new Runnable() {
            public void run() {
                int[] location = new int[2];
                bothTextLayout.getLocationInWindow(location);
                // For example, a height of 150 with the top at y 500 gives a start 650 px below
                // the final spot, so the block slides up into place.
                float startOffset = bothTextLayout.getHeight() + location[1];
                // Slide the text layout up from below its on-screen position
                Animation animation = new TranslateAnimation(0, 0, startOffset, 0);

                // The slide lasts only 50 ms, so it is nearly instant before the WebView fade
                // begins.
                animation.setDuration(50);
                animation.setFillAfter(true);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        fadeInWebView();

                    }
                });

                // Apply the animation to the View
                bothTextLayout.startAnimation(animation);
                developerText.setVisibility(View.VISIBLE);
                secondDeveloperText.setVisibility(View.VISIBLE);

            }
        });
    }

    public void animateLogo() {
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_appear);

        logoAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateTextLayout();

            }
        });

        developerImageView.startAnimation(logoAnimation);
        developerImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_developer);
        // Binding must follow setContentView, which creates the toolbar view, and must come before
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar is the toolbar, so this shows its Up arrow,
        // which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        startIntro();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back and leaves this screen; returning true marks the item as
                // handled.
                super.onBackPressed();
                return true;
        }
        // Any other item falls through to the default handling.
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

    public void fadeInWebView() {
        // Posted to the WebView's queue so the fade starts on the UI thread after the slide's end
        // callback returns.
        developerWebView.post(new Runnable() {
            @Override
            public void run() {
                Animation fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                developerWebView.startAnimation(fadeAnimation);
                developerWebView.setVisibility(View.VISIBLE);
            }
        });
    }
}
