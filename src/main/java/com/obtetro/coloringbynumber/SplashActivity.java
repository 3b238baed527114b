package com.obtetro.coloringbynumber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.popup.PermissionAccessPopup;
import com.obtetro.coloringbynumber.popup.PermissionEventListener;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

/**
 * The launcher. It shows the launch image and, until the user has agreed to the privacy terms, the
 * consent popup over it. Once agreed, it opens the home screen with its own intent's data and
 * action (a deep link's, when DeepLinkActivity started it) and finishes; Exit closes it instead.
 */
public class SplashActivity extends AppCompatActivity implements PermissionEventListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_empty);
        if (PaintPrefs.isAgreePermission()) {
            openHome();
        } else {
            // The popup needs the window attached, so it opens once the view is laid out.
            View root = findViewById(R.id.fl);
            root.post(() -> new PermissionAccessPopup(this, this).show(root));
        }
    }

    @Override
    public void onAgree() {
        PaintPrefs.setAgreePermission(true);
        PaintByNumberApplication.startSdks(getApplication());
        openHome();
    }

    @Override
    public void onExit() {
        finish();
    }

    /**
     * Consent is given, so the SDKs may run: TemplateActivity reads the user's data only with this
     * flag set.
     */
    private void openHome() {
        PaintByNumberApplication.sdkInitialized = true;
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }
}
