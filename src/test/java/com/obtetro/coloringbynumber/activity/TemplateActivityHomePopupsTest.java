package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.AgeGiftPopup;
import com.obtetro.coloringbynumber.view.AgeSelectPopup;
import com.obtetro.coloringbynumber.view.GiftOwnedPopup;
import com.obtetro.coloringbynumber.view.JoinUsPopup;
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

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityHomePopupsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agree() {
        PaintPrefs.setAgreePermission(true);
    }

    private PopupWindow latestPopup() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void aNewPlayerPicksAnAgeRangeAndGetsItsGift() {
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        Robolectric.buildActivity(TemplateActivity.class).setup();
        PopupWindow age = latestPopup();
        assertTrue(age instanceof AgeSelectPopup);
        age.getContentView().findViewById(R.id.age_seg_2_tv).performClick(); // 45-54: two hints
        age.getContentView().findViewById(R.id.age_sel_confirm_tv).performClick();
        assertEquals(hints + 2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals(1, GameConfig.getAgeIndex());
        assertTrue(age.isShowing());
        age.getContentView().findViewById(R.id.age_sel_gift_get_tv).performClick();
        assertFalse(age.isShowing());
    }

    @Test
    public void theGiftLinkGivesOneHintOnceThenSaysItIsOwned() throws Exception {
        GameConfig.setAgeIndex(1);
        ActivityController<TemplateActivity> home = Robolectric.buildActivity(TemplateActivity.class).setup();
        TasksViewModel tasks = new ViewModelProvider(home.get()).get(TasksViewModel.class);
        waitFor(() -> tasks.getTask1FinishObserver().getValue() != null); // the daily launch gift has come
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paint://colorbynumber?bonusType=gift"));
        home.newIntent(link);
        assertTrue(latestPopup() instanceof AgeGiftPopup);
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        home.newIntent(link); // the same link opened again
        assertTrue(latestPopup() instanceof GiftOwnedPopup);
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }

    @Test
    public void joinUsInvitesToTheGroupOnceAndTheWeekCardNoteCloses() {
        GameConfig.setAgeIndex(1);
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent<>(1020)); // posted by the home's daily check
        PopupWindow joinUs = latestPopup();
        assertTrue(joinUs instanceof JoinUsPopup && joinUs.isShowing());
        assertTrue(GameConfig.getHasShowJoinUsWindow());
        joinUs.getContentView().findViewById(R.id.iv_join_us_confirm).performClick();
        assertFalse(joinUs.isShowing());
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("mqqopensdkapi://"));

        // after a week card is bought, as checkPurchaseSku shows it
        home.showWeekCardFirstPop((ViewGroup) home.findViewById(R.id.template_rl), home, 1);
        PopupWindow weekCard = latestPopup();
        weekCard.getContentView().findViewById(R.id.week_card_first_pop_close).performClick();
        assertFalse(weekCard.isShowing());
    }
}
