/*
 * Shows PrivacyPolicyPopup over an activity's decor view and checks two things. Each of its five
 * rows, in order, must start an ACTION_VIEW intent for its own HTML page. The back icon must then
 * dismiss the popup.
 */
package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPopupTest {

    @Test
    public void eachRowOpensItsPageAndBackCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.showPopup(activity.getWindow().getDecorView());
        int[] rows = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};
        String[] pages = {"privacy_policy.html", "privacy_policy_summary.html", "system_permissions.html",
                "sdk_list.html", "children's_privacy_statement.html"};
        for (int i = 0; i < rows.length; i++) {
            // The click runs synchronously, and getNextStartedActivity takes the intent off
            // Robolectric's queue, so each row's intent is checked once. A row that starts nothing
            // leaves opened null and fails on the next line.
            popup.getContentView().findViewById(rows[i]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Only the ending "/page.html" is checked, so the base of the address can change
            // without breaking the test.
            assertTrue(opened.getDataString().endsWith("/" + pages[i]));
        }
        // Opening the pages does not close the popup; only the back icon below does.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_back).performClick();
        assertFalse(popup.isShowing());
    }
}
