package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.jsonBean.PicGiftBean;
import com.paint.number.color.draw.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicGiftPopupTest {

    @Test
    public void showsHowManyPicturesTheLinkGrantsUntilTaken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicGiftPopup popup = new PicGiftPopup(activity);
        PicGiftBean gift = new PicGiftBean();
        gift.popType = 1;
        gift.giftList = Arrays.asList(new ImgInfo(), new ImgInfo());

        popup.showGift(activity.getWindow().getDecorView(), gift);

        assertTrue(popup.isShowing());
        assertEquals("2", ((TextView) popup.getContentView().findViewById(R.id.pop_link_acquire_num_tv)).getText().toString());
        popup.getContentView().findViewById(R.id.pop_link_acquire_tv).performClick();
        assertFalse(popup.isShowing());
    }
}
