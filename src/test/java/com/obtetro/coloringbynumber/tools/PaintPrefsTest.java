package com.obtetro.coloringbynumber.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintPrefsTest {

    @Test
    public void remoteConfigWrittenThroughTheLoadersEditorReachesTheGetters() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = context
                .getSharedPreferences(PaintPrefs.userProperty, Context.MODE_PRIVATE).edit();
        editor.putInt("show_tool_gift_delay", 8).putInt("brush_use_time", 12)
                .putString("qq_group", "group-key").putBoolean("start_newbie_pic", true)
                .putString("edit_red_packet_url", "http://pages.test/red");
        RemoteConfigureBean.BestWeekConfig bestWeek = new Gson().fromJson("{best_week_float: true,"
                + " best_week_float_type: 'lottie', best_week_window_img: 'http://pictures.test/window.png'}",
                RemoteConfigureBean.BestWeekConfig.class);
        PaintPrefs.saveBestWeekConfig(bestWeek, editor);
        editor.apply();

        assertEquals(8, PaintPrefs.getShowToolGiftDelay());
        assertEquals(12, PaintPrefs.getBrushUseTime());
        assertEquals("group-key", PaintPrefs.getQqGroup());
        assertTrue(PaintPrefs.isStartNewbiePic());
        assertEquals("http://pages.test/red", PaintPrefs.getEditRedPacketUrl(context));
        assertTrue(PaintPrefs.isBestWeekFloat());
        assertEquals("lottie", PaintPrefs.getBestWeekFloatType());
        assertEquals("http://pictures.test/window.png", PaintPrefs.getBestWeekWindowImg());
        assertFalse(PaintPrefs.isBestWeekWindow());

        SharedPreferences.Editor weekday = context
                .getSharedPreferences(PaintPrefs.userProperty, Context.MODE_PRIVATE).edit();
        PaintPrefs.resetBestWeekConfig(weekday);
        weekday.apply();
        assertFalse(PaintPrefs.isBestWeekFloat());
        assertEquals("", PaintPrefs.getBestWeekWindowImg());
    }

    @Test
    public void boughtSkinsAccumulate() {
        PaintPrefs.appendSkinPurchase("skin_sea");
        PaintPrefs.appendSkinPurchase("skin_forest");
        assertTrue(PaintPrefs.getSkinPurchase().contains("skin_sea"));
        assertTrue(PaintPrefs.getSkinPurchase().contains("skin_forest"));
    }
}
