/*
 * Tests the community page that SocialWebFragment hosts inside the home TemplateActivity, driving
 * it through its JS bridge and through the app's own entry points. setUp sets the permission, SDK
 * and first-edit flags and marks the user as one who sees the community before it opens the home.
 * Every activity goes through open, so tearDown can destroy whatever is still alive before the
 * server stops. page() reads the fragment in the home's container, pageUrl() checks the address
 * the WebView last loaded, and call() pushes one JSON message through the bridge. doPaint builds
 * on call to return the activity a paint request starts, or null when only a toast shows.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.douyinapi.DouYinEntryActivity;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.social.SocialJsApi;
import com.obtetro.coloringbynumber.social.SocialWebFragment;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SocialPrefs;
import com.obtetro.coloringbynumber.tools.SvgParserTest;
import com.obtetro.coloringbynumber.view.ImgPaintSource;
import com.obtetro.coloringbynumber.view.SharePathView;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import stubs.server.GameServer;

/**
 * The community page, shown over the home's tabs: opened by a banner, the share screen's gift and the
 * paint screen's, and called by the page through its bridge "tapColor" (Robolectric's WebView runs no
 * page), on a thread of its own as a WebView calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPageTest {

    private GameServer server;
    /**
     * Every controller built by open, kept so tearDown can take each activity not yet destroyed
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private TemplateActivity home;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        PaintPrefs.setAgreePermission(true);
        PaintByNumberApplication.sdkInitialized = true;
        AppInfoPrefs.setFirstIntoEdit(false);
        SocialPrefs.setUserCommunityType(1); // the users who are shown the community
        home = open(TemplateActivity.class, null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Skips activities already destroyed during the test, so each is only taken down once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible. The extra idle lets work
        // posted during those steps, such as fragment transactions, run before the activity is
        // handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private SocialWebFragment page() {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // Null unless the home's fragment container holds an added SocialWebFragment, which is how
        // the tests see that the page was left.
        return shown instanceof SocialWebFragment && shown.isAdded() ? (SocialWebFragment) shown : null;
    }

    /** The page's address, checked to be the community's page signed over the user's details. */
    private String pageUrl() {
        // Takes the fragment root's first child to be the WebView; the cast fails if the layout
        // puts anything else there.
        WebView web = (WebView) ((ViewGroup) page().requireView()).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address must start with the social base URL followed by "/#/?" and carry a sign
        // parameter of exactly 32 lowercase hex digits that another parameter follows. The URL
        // itself is the failure message.
        assertTrue(url, url.startsWith(ServerConfig.getSocialUrl() + "/#/?") && url.matches(".*[?&]sign=[0-9a-f]{32}&.*"));
        return url;
    }

    private static String router(String route) throws Exception {
        // Routes appear URL-encoded in the page address, so "/#/topic/6" becomes
        // "%2F%23%2Ftopic%2F6", the same text the userLogin message sends.
        return "router=" + URLEncoder.encode(route, "utf-8");
    }

    private void call(String json) throws Exception {
        SocialJsApi bridge = ReflectionHelpers.getField(page(), "mSocialJsApi");
        // The bridge is called on a separate thread. get() blocks until it returns and rethrows
        // anything it threw, and the idle afterwards runs whatever the call posted to the main
        // thread.
        Executors.newSingleThreadExecutor().submit(() -> bridge.invokeUnitySync(json)).get();
        ShadowLooper.idleMainLooper();
    }

    private Intent doPaint(String moduleId) throws Exception {
        call("{\"action\": \"doPaint\", \"data\": {\"module_id\": \"" + moduleId + "\"}}");
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the started intent. The wait ends on either a
        // started activity or any toast, so an id that starts nothing returns null.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null || ShadowToast.shownToastCount() > 0);
        return started[0];
    }

    @Test
    public void theBannerOpensThePageALogInFromItComesBackToItsRouteAndBackGameLeavesIt() throws Exception {
        TemplateMainFragment main = null;
        // Picks the home's main tab fragment out of all its fragments; if none matches, main stays
        // null and the banner steps fail.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TemplateMainFragment) {
                main = (TemplateMainFragment) fragment;
            }
        }
        List<BannerBean> banners = new ArrayList<>();
        // A banner built from JSON with only its type set, enough for the bound banner to lead to
        // the community page.
        banners.add(new Gson().fromJson("{\"type\": \"micro_social_v2\"}", BannerBean.class));
        main.bindBannerData(banners);
        ViewPager banner = (ViewPager) ((ViewGroup) main.requireView().findViewById(R.id.social_banner)).getChildAt(0);
        // ViewPager creates its page views while measuring, so measuring at 1080 by 400 makes the
        // first banner view exist to be clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Opened from the banner, the page loads without any route.
        assertFalse(pageUrl().contains("router="));

        SocialWebFragment shown = page();
        // The route arrives already encoded, as the page sends it.
        call("{\"action\": \"userLogin\", \"data\": {\"router\": \"%2F%23%2Ftopic%2F6\"}}");
        // The login screen the home recorded as started is opened as a real activity from that
        // intent.
        LogInActivity login = open(LogInActivity.class, shadowOf(home).getNextStartedActivity());
        ((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(true);
        login.findViewById(R.id.btn_login_douyin).performClick();
        // The intent the login screen started is opened as the Douyin entry activity, which
        // carries the login on from there.
        open(DouYinEntryActivity.class, shadowOf(login).getNextStartedActivity());
        String route = router("/#/topic/6");
        // Waits for the login screen to finish and for the page to reload with the encoded route
        // together. assertSame then shows the same fragment instance was reloaded, not replaced.
        waitFor(() -> login.isFinishing() && pageUrl().contains(route));
        assertSame(shown, page());
        // A log-in status of 1 is what the completed login leaves behind.
        assertEquals(1, ServerConfig.getLogInStatus());

        call("{\"action\": \"backGame\", \"data\": {}}");
        // backGame takes the page off the container, so page() finds nothing.
        assertNull(page());
    }

    @Test
    public void doPaintOpensALocalPictureOrFindsItsThemeOrStoryAndTellsOfAnUnknownOne() throws Exception {
        home.switchSocialPage(2); // as the home banner of the community does
        ShadowLooper.idleMainLooper();
        ImgInfo local = new ImgInfo();
        local.setId(7L);
        local.setName("p7");
        GreenDaoUtils.insertTemplate(local);

        call("{\"action\": \"doPaint\"}"); // without its data it is ignored, and the next call still goes through
        // p7 is in the local template table, so it opens the paint screen with its id under
        // svg_path and the community flag set.
        Intent paint = doPaint("p7");
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(7L, paint.getLongExtra("svg_path", 0));
        assertTrue(paint.getBooleanExtra("enter_with_social", false));

        // Ids not stored locally resolve through the server: "sea_shell" leads to a theme's JSON
        // and "forest_owl" to a story's, both under the server's own URL.
        Intent theme = doPaint("sea_shell");
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(server.url() + "/cdn.colorapp.example/team/theme/topic_sea.json", theme.getStringExtra("extra_theme_url"));

        Intent story = doPaint("forest_owl");
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(server.url() + "/cdn.colorapp.example/story/story_forest.json", story.getStringExtra("extra_story_url"));

        // An id found nowhere starts nothing, so doPaint returns null once the toast shows.
        assertNull(doPaint("nowhere"));
        assertEquals("该模板暂未上线哦", ShadowToast.getTextOfLatestToast());

        // the back key leaves the page for the home's tabs
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idled so the fragment change made by the back key is applied before the page is looked
        // up.
        ShadowLooper.idleMainLooper();
        assertNull(page());
    }

    @Test
    public void theShareScreensGiftAndThePaintScreensOpenThePicturesTopic() throws Exception {
        // a finished work, opened from the library
        SvgParserTest.installSvg("p7");
        // A finished work for template 7 is saved, so the share screen has a picture to draw and a
        // module id to send.
        ImgInfo work = new ImgInfo();
        work.setId(7L);
        work.setName("p7");
        GreenDaoUtils.insertTemplate(work);
        ImgPaintSource source = new ImgPaintSource();
        source.setData(work);
        source.saveUserWork(1f, false, true, "[1,2,3,4]", 0f, 0f);
        home.showTemplateCompleteFragment(7L, "p7");
        ShadowLooper.idleMainLooper();
        ShareV1Fragment share = (ShareV1Fragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // The share screen is used only after its path view holds the parsed SVG.
        waitFor(() -> ((SharePathView) share.requireView().findViewById(R.id.share_path_view)).getSvgEntity() != null, 50);
        share.requireView().findViewById(R.id.rl_social).performClick();
        ShadowLooper.idleMainLooper();
        // The route embeds the full social URL and is encoded as a whole. The trailing "&" keeps
        // "p7" from matching a longer id such as "p70".
        assertTrue(pageUrl().contains(router(ServerConfig.getSocialUrl() + "/#/topic/6?module_id=p7&")));

        // a picture coloured to its end on the paint screen, over a theme's page
        PaintScreenTest.insertHomeGridPicture();
        // The paint screen's test helper puts a home grid picture in place. A theme page is opened
        // beneath the paint screen so the test can check that leaving for the community finishes
        // it too.
        ThemeActivity theme = open(ThemeActivity.class, new Intent().putExtra("extra_theme_url", server.url() + "/cdn.colorapp.example/team/theme/topic_sea.json"));
        OldDataToolPathActivity painting = open(OldDataToolPathActivity.class, new Intent().putExtra("svg_path", 201L)
                .putExtra("pic_flag", "normal").putExtra("type_category", "").putExtra("type_source", "home"));
        // The paint screen is ready once its path view holds an SVG entity and a view matrix, the
        // latter read by reflection.
        waitFor(() -> painting.mPathView != null && painting.mPathView.getSvgEntity() != null
                && ReflectionHelpers.getField(painting.mPathView, "viewMatrix") != null, 50);
        // Finishes the picture through the paint screen's test helper, which ends on a
        // ShareV1Fragment in the paint screen's share container.
        PaintScreenTest.paintTheRest(painting, ShareV1Fragment.class);
        ShareV1Fragment finished = (ShareV1Fragment) painting.getSupportFragmentManager().findFragmentById(R.id.fl_share);
        waitFor(() -> ((SharePathView) finished.requireView().findViewById(R.id.share_path_view)).getSvgEntity() != null, 50);
        finished.requireView().findViewById(R.id.rl_social).performClick();
        // The tap on the community entry finishes the paint screen, and the theme beneath it must
        // be finishing as well.
        waitFor(painting::isFinishing);
        assertTrue(theme.isFinishing());
        // The module id is the painted picture's name, as the paint screen holds it in mSvgName.
        assertTrue(pageUrl().contains(router(ServerConfig.getSocialUrl() + "/#/topic/6?module_id=" + painting.mSvgName + "&")));
    }
}
