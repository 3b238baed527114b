package com.obtetro.coloringbynumber.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shows PermissionAccessPopup on a plain activity. It checks that the consent text holds two URL
 * spans in a fixed order, privacy policy then terms of use. It also checks that tapping agree
 * dismisses the popup before onAgree runs, and that only that callback fires.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAccessPopupTest {

    @Test
    public void consentLinksBothPagesAndAgreeClosesBeforeTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        // A one-element array lets the anonymous listener refer to the popup, which is assigned
        // only after the listener is built.
        PermissionAccessPopup[] popup = new PermissionAccessPopup[1];
        popup[0] = new PermissionAccessPopup(activity, new PermissionEventListener() {
            @Override
            public void onAgree() {
                // Records whether the popup was still showing when the callback ran, so the
                // "agree" assertion proves it was dismissed first.
                calls.append(popup[0].isShowing() ? "agree-while-open" : "agree");
            }

            @Override
            public void onExit() {
                calls.append("exit");
            }
        });
        popup[0].show(activity.getWindow().getDecorView());

        TextView content = popup[0].getContentView().findViewById(R.id.permission_access_content);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(PopupConstants.privacyPolicyUrl, links[0].getURL());
        assertEquals(PopupConstants.termsOfUseUrl, links[1].getURL());

        popup[0].getContentView().findViewById(R.id.permission_access_agree_button).performClick();
        assertFalse(popup[0].isShowing());
        assertEquals("agree", calls.toString());
        // A movement method must be set on the text, or taps on the link spans would not reach
        // them.
        assertTrue(content.getMovementMethod() != null);
    }
}
