package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.appcompat.widget.SwitchCompat;

import com.obtetro.coloringbynumber.activity.FeedbackActivity;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.ImgPaintSource;
import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserLibraryFragmentTest {

    /** The home screen with only its fourth tab: the library, hosted as TemplateActivity hosts it. */
    public static class LibraryHost extends TemplateActivity {
        @Override
        public void initView() {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_view, new UserLibraryFragment()).commitNow();
        }
    }

    /** Saves a work as the paint screen does. */
    public static void paint(long id, String name, float progress) {
        ImgInfo template = new ImgInfo();
        template.setId(id);
        template.setName(name);
        GreenDaoUtils.insertTemplate(template);
        ImgPaintSource source = new ImgPaintSource();
        source.setData(template);
        source.saveUserWork(progress, false, progress >= 1f, "[1]", 0f, 0f);
        source.markTemplatePainted(progress, progress >= 1f);
    }

    public static LibraryHost openLibrary() {
        LibraryHost host = Robolectric.buildActivity(LibraryHost.class).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The grid of page 0 (unfinished), 1 (finished) or 2 (themes), shown and laid out. */
    public static RecyclerView page(TemplateActivity host, int index) {
        Fragment library = host.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) library.requireView().findViewById(R.id.uw_view_pager)).setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        RecyclerView grid = library.getChildFragmentManager().getFragments().get(index).requireView().findViewById(index < 2 ? R.id.user_work_rv : R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    public static int works(RecyclerView grid) {
        return ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void aPartlyColouredPictureShowsUnderUnfinishedWithItsProgressAndReopensInThePaintScreen() {
        paint(1L, "t1", 0.4f);
        LibraryHost host = openLibrary();
        RecyclerView unfinished = page(host, 0);
        assertEquals(1, works(unfinished));
        View item = unfinished.findViewHolderForAdapterPosition(0).itemView;
        ImgInfoProgressView progress = item.findViewById(R.id.paint_progress_iv);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40f, (float) ReflectionHelpers.getField(progress, "progress"), 0.01f);
        assertEquals(0, works(page(host, 1)));

        item.performClick();
        popup().findViewById(R.id.tv_continue).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OldDataToolPathActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", started.getStringExtra("svg_name"));
        assertEquals(1L, started.getLongExtra("svg_path", 0));
    }

    @Test
    public void aFinishedPictureShowsUnderFinishedOnly() {
        paint(2L, "t2", 1f);
        LibraryHost host = openLibrary();
        assertEquals(0, works(page(host, 0)));
        RecyclerView finished = page(host, 1);
        assertEquals(1, works(finished));
        View item = finished.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.uw_finish_mark_iv).getVisibility());
    }

    @Test
    public void aThemeWorkShowsUnderThemesAndOpensItsThemePage() {
        GreenDaoUtils.insertUserWorkTheme(new UserWorkThemeBean("http://themes.example/t/9", "http://themes.example/t/9.png", "theme9", 1L));
        LibraryHost host = openLibrary();
        RecyclerView themes = page(host, 2);
        assertEquals(1, works(themes));
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://themes.example/t/9", started.getStringExtra("extra_theme_url"));
    }

    @Test
    public void deleteRemovesTheWorkAndFreesItsPicture() {
        paint(1L, "t1", 0.4f);
        paint(3L, "t3", 0.7f);
        LibraryHost host = openLibrary();
        RecyclerView unfinished = page(host, 0);
        assertEquals(2, works(unfinished));

        unfinished.findViewHolderForAdapterPosition(0).itemView.performClick();
        View popup = popup();
        popup.findViewById(R.id.tv_uw_delete).performClick();
        popup.findViewById(R.id.delete_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, works(page(host, 0)));
        assertEquals(1, GreenDaoUtils.queryUserWorkCount(0));
        assertNull(GreenDaoUtils.queryUserWorkByName("t3"));
        assertEquals(0, GreenDaoUtils.queryTemplate("t3").getIsPainted());
        assertFalse(popup.isShown());
    }

    @Test
    public void settingsOpenFeedbackAndThePrivacyPageLogOutAndHideFinishedPictures() {
        ServerConfig.setLogInStatus(1);
        LibraryHost host = openLibrary();
        host.findViewById(R.id.id_setting).performClick();
        View settings = popup();
        settings.findViewById(R.id.id_feedback_layout).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) feedback.findViewById(R.id.version_tv)).getText().toString().contains("cid:0"));
        settings.findViewById(R.id.privacy_policy).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://files.example/numbercolordraw/privacy-policy.html", page.getDataString());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutTv).getVisibility());
        settings.findViewById(R.id.logoutTv).performClick();
        popup().findViewById(R.id.logoutConfirmTv).performClick();
        assertEquals(0, ServerConfig.getLogInStatus());
        assertEquals(View.GONE, settings.findViewById(R.id.logoutTv).getVisibility());

        boolean hidden = GameConfig.getHideFinishPic();
        ((SwitchCompat) settings.findViewById(R.id.switch_hide_finish_pic)).setChecked(!hidden);
        settings.findViewById(R.id.id_setting_x).performClick();
        assertEquals(!hidden, GameConfig.getHideFinishPic());
    }
}
