/*
 * Launches WebViewActivity with a URL extra and checks that the WebView loaded exactly that URL
 * and that the back button finishes the activity. The controller is then driven through pause,
 * stop and destroy so the activity's teardown also runs.
 */
package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageItIsLaunchedWithAndBackCloses() {
        String url = "http://files.example/numbercolordraw/privacy-policy.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL, url);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        RelativeLayout root = activity.findViewById(R.id.web_root);
        // The layout must keep the WebView as the first child of web_root, or this cast fails.
        WebView web = (WebView) root.getChildAt(0);
        // Robolectric's WebView shadow records the URL that was passed in, so no page is actually
        // fetched.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.id_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
