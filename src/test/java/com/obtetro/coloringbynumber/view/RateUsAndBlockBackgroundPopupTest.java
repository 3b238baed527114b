package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obtetro.coloringbynumber.tools.GameConfig;
import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateUsAndBlockBackgroundPopupTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rateUsAsksForStarsThanksForFewAndSendsFiveToTheStore() {
        RateUsPopup rateUs = new RateUsPopup(activity);
        rateUs.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        View content = rateUs.getContentView();
        content.findViewById(R.id.rateus_confirm).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.group_not_star).getVisibility());
        content.findViewById(R.id.rateus_start3).performClick();
        content.findViewById(R.id.rateus_confirm).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.rateus_thank).getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(rateUs.isShowing());

        rateUs.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        content.findViewById(R.id.rateus_start5).performClick();
        content.findViewById(R.id.rateus_confirm).performClick();
        assertFalse(rateUs.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void theBlockBackgroundPickedIsSavedAndShownWhenThePopupCloses() {
        ImageView sample = new ImageView(activity);
        BlockBackgroundPopup popup = new BlockBackgroundPopup(activity);
        popup.setTargetImage(sample);
        popup.showAt(activity.getWindow().getDecorView());
        popup.getContentView().findViewById(R.id.style4).performClick();
        assertEquals("grayblock", GameConfig.getBlockResName());
        popup.getContentView().findViewById(R.id.block_sel_back).performClick();
        assertEquals("pink", GameConfig.getBlockResName());
        assertEquals(R.drawable.pink, shadowOf(sample.getDrawable()).getCreatedFromResId());
    }
}
