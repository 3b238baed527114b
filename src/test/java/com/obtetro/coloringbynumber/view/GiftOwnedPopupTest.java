package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftOwnedPopupTest {

    @Test
    public void inflatesItsLayoutAndEitherButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int button : new int[]{R.id.pop_gift_confirm, R.id.pop_gift_cancel}) {
            GiftOwnedPopup popup = new GiftOwnedPopup(activity);
            popup.showAt(activity.getWindow().getDecorView());
            assertTrue(popup.isShowing());
            View view = popup.getContentView().findViewById(button);
            view.performClick();
            assertFalse(popup.isShowing());
        }
    }
}
