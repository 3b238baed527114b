/*
 * Shows one image full screen. The URL comes from the theme_url intent extra and Glide loads it
 * into the image view. Tapping the background closes the screen with a fade.
 */
package com.obtetro.coloringbynumber.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.paint.number.color.draw.R;

public class PreViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate. With both arguments false, the status and navigation bars
        // are both hidden.
        setFullscreen(false, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_image);

        initView();
    }

    public void initView() {
        findViewById(R.id.rl_bg).setOnClickListener((v) -> finishWithFadeAnimation(v));
        String url = getIntent().getStringExtra("theme_url");
        ImageView theme_big_pic = findViewById(R.id.theme_big_pic);
        Glide.with(this).load(url).into(theme_big_pic);
    }

    public void setFullscreen(boolean isFull, boolean isHideNavigationBar) {
        // From KitKat, the immersive sticky flags make bars revealed by a swipe hide again on
        // their own.
        int uiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (!isFull) {
            // Passing false adds the flag that hides the status bar.
            uiFlags = uiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!isHideNavigationBar) {
            // Passing false adds the flag that hides the navigation bar.
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    private void finishWithFadeAnimation(View v) {
        finish();
        // Set right after finish, so this fade replaces the default exit transition.
        overridePendingTransition(R.anim.picture_anim_fade_in,
                R.anim.picture_anim_exit);
    }
}
