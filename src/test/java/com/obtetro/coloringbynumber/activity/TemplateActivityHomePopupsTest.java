/*
 * Tests the popups the home TemplateActivity shows: the age picker and its gift, deep-link gifts
 * of a hint or a bonus picture, the join-us and week-card notes, the daily event popups and the
 * rating request. Before each test the permission is agreed, and today's sign-in and launch-gift
 * task are recorded so their popups do not come in between. Most tests open the home, post an
 * event or deliver an intent, read the popup back with latestPopup and tap through its views. They
 * then check hint counts, stored flags and started intents. openHome is also used by the daily
 * sign-in test.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.bean.TaskBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.room.DBUserManager;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.DateUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SignInPrefs;
import com.obtetro.coloringbynumber.view.AgeGiftPopup;
import com.obtetro.coloringbynumber.view.AgeSelectPopup;
import com.obtetro.coloringbynumber.view.BestWeekPopWindow;
import com.obtetro.coloringbynumber.view.BestWeekPopupWindow;
import com.obtetro.coloringbynumber.view.GiftOwnedPopup;
import com.obtetro.coloringbynumber.view.HomePopupWindow;
import com.obtetro.coloringbynumber.view.JoinUsPopup;
import com.obtetro.coloringbynumber.view.PicGiftPopup;
import com.obtetro.coloringbynumber.view.RateUsPopup;
import com.paint.number.color.draw.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityHomePopupsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agree() throws Exception {
        PaintPrefs.setAgreePermission(true);
        markTodaysOffersTaken();
    }

    /** Today's sign-in was offered and today's launch gift (task 1) taken, so that no popup of theirs comes in between. */
    static void markTodaysOffersTaken() throws Exception {
        // Stores today's date, formatted by DateUtils, as the day the sign-in window was last
        // shown.
        SignInPrefs.setSignWindowShowDate(DateUtils.formatDate(System.currentTimeMillis()));
        // Room: off the main thread
        Executors.newSingleThreadExecutor().submit(() -> DBUserManager.Companion.getINSTANCE().taskDao().insertTask(
                new TaskBean("TASK_ID_1_EVERY_LAUNCH", "0", System.currentTimeMillis(), 0, 0, null, null, null, null, 0, 0))).get();
    }

    private PopupWindow latestPopup() {
        // Idles the main looper first, so popups posted to it are showing before the latest one is
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void aNewPlayerPicksAnAgeRangeAndGetsItsGift() {
        // Read before the home opens, so the check below sees only the age gift.
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        Robolectric.buildActivity(TemplateActivity.class).setup();
        PopupWindow age = latestPopup();
        assertTrue(age instanceof AgeSelectPopup);
        age.getContentView().findViewById(R.id.age_seg_2_tv).performClick(); // 45-54: two hints
        age.getContentView().findViewById(R.id.age_sel_confirm_tv).performClick();
        // The chosen segment is saved as age index 1 and its hints are added at once, while the
        // popup stays open to show the gift until its get button closes it.
        assertEquals(hints + 2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals(1, GameConfig.getAgeIndex());
        assertTrue(age.isShowing());
        age.getContentView().findViewById(R.id.age_sel_gift_get_tv).performClick();
        assertFalse(age.isShowing());
    }

    @Test
    public void theGiftLinkGivesOneHintOnceThenSaysItIsOwned() throws Exception {
        // An age index set in advance keeps the age picker from opening with the home.
        GameConfig.setAgeIndex(1);
        ActivityController<TemplateActivity> home = openHome();
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        // The link is delivered to the running home through newIntent, as a second launch would
        // deliver it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paint://colorbynumber?bonusType=gift"));
        home.newIntent(link);
        assertTrue(latestPopup() instanceof AgeGiftPopup);
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        home.newIntent(link); // the same link opened again
        // The owned popup shows instead, and the hint count stays where the first delivery left
        // it.
        assertTrue(latestPopup() instanceof GiftOwnedPopup);
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }

    @Test
    public void aPictureLinkUnlocksItsBonusPictureOnceThenSaysItIsOwned() throws Exception {
        GameConfig.setAgeIndex(1);
        // A hidden bonus picture with bonusId 5, the id the link below names.
        ImgInfo bonus = new ImgInfo();
        bonus.setId(501L);
        bonus.setName("b501");
        bonus.setTypeId("type_bonus");
        bonus.setBonusId(5);
        bonus.setIsHide(true);
        GreenDaoUtils.insertTemplate(bonus);
        ActivityController<TemplateActivity> home = openHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paint://colorbynumber?bonusType=pic&bonusId=5"));
        home.newIntent(link);
        // The picture gift arrives after a wait; by then the picture is unhidden and the popup
        // shows a count of 1.
        waitFor(() -> latestPopup() instanceof PicGiftPopup);
        PopupWindow gift = latestPopup();
        assertEquals("1", ((TextView) gift.getContentView().findViewById(R.id.pop_link_acquire_num_tv)).getText().toString());
        assertFalse(GreenDaoUtils.queryTemplateById(501L).getIsHide());
        gift.getContentView().findViewById(R.id.pop_link_acquire_tv).performClick();
        assertFalse(gift.isShowing());

        home.newIntent(link); // the same link opened again
        waitFor(() -> latestPopup() instanceof GiftOwnedPopup);
    }

    @Test
    public void joinUsInvitesToTheGroupOnceAndTheWeekCardNoteCloses() {
        GameConfig.setAgeIndex(1);
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent<>(1020)); // posted by the home's daily check
        PopupWindow joinUs = latestPopup();
        assertTrue(joinUs instanceof JoinUsPopup && joinUs.isShowing());
        // The flag is set once the popup has shown.
        assertTrue(GameConfig.getHasShowJoinUsWindow());
        joinUs.getContentView().findViewById(R.id.iv_join_us_confirm).performClick();
        assertFalse(joinUs.isShowing());
        // Confirming leaves for an external app through a link with the mqqopensdkapi scheme.
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("mqqopensdkapi://"));

        // after a week card is bought, as checkPurchaseSku shows it
        home.showWeekCardFirstPop((ViewGroup) home.findViewById(R.id.template_rl), home, 1);
        // The week-card note is the latest popup right after showWeekCardFirstPop.
        PopupWindow weekCard = latestPopup();
        weekCard.getContentView().findViewById(R.id.week_card_first_pop_close).performClick();
        assertFalse(weekCard.isShowing());
    }

    /** The home screen, once its daily launch gift has come (its popup shows before the ones tested). */
    static ActivityController<TemplateActivity> openHome() throws InterruptedException {
        // setup alone is not enough here: the launch gift's popup must have come first.
        ActivityController<TemplateActivity> home = Robolectric.buildActivity(TemplateActivity.class).setup();
        // A ViewModelProvider scoped to the home returns the TasksViewModel already stored for
        // that activity, if the home created one.
        TasksViewModel tasks = new ViewModelProvider(home.get()).get(TasksViewModel.class);
        // A non-null value means the launch task has been handled.
        waitFor(() -> tasks.getTask1FinishObserver().getValue() != null);
        return home;
    }

    /** Taps the picture of the popup just shown, which closes it; returns what it started. */
    private Intent tapPicture(TemplateActivity home, Class<? extends PopupWindow> type) {
        PopupWindow popup = latestPopup();
        // Checks the latest popup's type and that it is showing before the picture is tapped.
        assertTrue(type.isInstance(popup) && popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_pic).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theDailyEventPopupsOpenTheWeeklyBestTheEventAndTheStoryTab() throws Exception {
        GameConfig.setAgeIndex(1);
        TemplateActivity home = openHome().get();
        // posted by the home's daily check (TemplateMainModelImpl.checkDailyEvents)
        EventBus.getDefault().post(new MessageEvent<>(1005, "popview_1"));
        // Event 1005 carries the entry location, and the weekly best screen receives it as
        // enterLocation.
        Intent bestWeek = tapPicture(home, BestWeekPopupWindow.class);
        assertEquals(BestWeekActivity.class.getName(), bestWeek.getComponent().getClassName());
        assertEquals("popview_1", bestWeek.getStringExtra("enterLocation"));

        // Event 1010 carries no location, and MickeyActivity gets the fixed "popview" instead.
        EventBus.getDefault().post(new MessageEvent<>(1010));
        Intent mickey = tapPicture(home, BestWeekPopWindow.class);
        assertEquals(MickeyActivity.class.getName(), mickey.getComponent().getClassName());
        assertEquals("popview", mickey.getStringExtra("enterLocation"));

        EventBus.getDefault().post(new MessageEvent<>(1022)); // the story promotion, with no story named
        // The story popup's tap starts no activity to check here; it moves the home's pager to its
        // second page, index 1.
        tapPicture(home, HomePopupWindow.class);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.template_view_pager)).getCurrentItem());
    }

    @Test
    public void afterTheFirstFinishedPictureTheHomeAsksOnceForARating() throws Exception {
        GameConfig.setAgeIndex(1);
        ActivityController<TemplateActivity> home = openHome();
        PaintPrefs.setShowRateUsWindow(home.get(), true); // as the paint screen does at the first finished picture
        // The flag in this intent marks a return to the home from the paint screen.
        Intent back = new Intent(home.get(), TemplateActivity.class).putExtra("show_back_interstitial_ad", true);
        home.newIntent(back); // the paint screen goes back to the home
        PopupWindow rateUs = latestPopup();
        assertTrue(rateUs instanceof RateUsPopup && rateUs.isShowing());
        View content = rateUs.getContentView();
        // Confirming with no star picked keeps the popup open and shows the no-star prompt group.
        content.findViewById(R.id.rateus_confirm).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.group_not_star).getVisibility());
        // With five stars picked, confirm closes the popup and opens the store listing.
        content.findViewById(R.id.rateus_start5).performClick();
        content.findViewById(R.id.rateus_confirm).performClick();
        assertFalse(rateUs.isShowing());
        assertTrue(shadowOf(home.get()).getNextStartedActivity().getData().toString().startsWith("market://details?id="));

        // A second return shows nothing new: the latest popup is still the rating one, now closed.
        home.newIntent(back);
        assertFalse(latestPopup().isShowing());
    }
}
