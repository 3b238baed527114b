package com.obtetro.coloringbynumber.tasks;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.bean.TaskBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.view.RewardReceivedPopup;
import com.color.by.number.paint.ly.pixel.art.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import kotlin.Triple;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Test
    public void dailyTasksAdvanceWithColouringAndGrantTheirRewardsOnce() throws Exception {
        ActivityController<TaskCenterActivity> controller = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        TaskCenterActivity activity = controller.get();
        TasksViewModel tasks = new ViewModelProvider(activity).get(TasksViewModel.class);
        waitFor(() -> tasks.getTaskBean2Observer().getValue() != null && tasks.getTaskBean3Observer().getValue() != null);
        assertEquals("0/1000", text(activity, R.id.tvTask2ProgressValue));
        assertEquals("0/7", text(activity, R.id.tvTask3ProgressValue));

        // the colouring screen counts each block it fills and each picture it finishes, as it does
        PainByNumberInfoBean tools = GreenDaoUtils.queryAppInfoBean();
        int hints = tools.getEditHintCount();
        int brushes = tools.getToolBrushCount();
        TaskBean blocks = tasks.getTaskBean2Observer().getValue();
        blocks.setBlockFinishNum(1000);
        tasks.updateQuestBean(blocks, 0);
        waitFor(() -> tasks.getTaskBeanUpdateObserver().getValue() != null);
        assertTrue(tasks.getTaskBeanUpdateObserver().getValue().getSecond());
        TaskBean pictures = tasks.getTaskBean3Observer().getValue();
        pictures.setWaitReceivePicIdMap(new HashMap<>());
        pictures.setAlReadyReceivePicIdMap(new HashMap<>());
        for (int i = 0; i < 7; i++) {
            pictures.getAlReadyReceivePicIdMap().put("pic" + i, "pic" + i);
        }
        tasks.updateQuestBean(pictures, 7);
        waitFor(() -> tasks.getTaskBeanUpdateObserver().getValue().getFirst() == pictures);
        assertEquals(hints + 3 + 4, tools.getEditHintCount());
        assertEquals(brushes + 1 + 2, tools.getToolBrushCount());

        // the home screen grants the daily launch gift, and shows it, once a day (to a player who gave their age)
        GameConfig.setAgeIndex(1);
        Triple<Boolean, Integer, Integer> gift = launchGift();
        assertTrue(gift.getFirst());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow() instanceof RewardReceivedPopup);
        assertEquals(hints + brushes + 10 + gift.getThird(), tools.getEditHintCount() + tools.getToolBrushCount());
        assertFalse(launchGift().getFirst());

        TaskCenterActivity again = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        waitFor(() -> View.VISIBLE == again.findViewById(R.id.tvTask3TotalFinishNum).getVisibility()
                && View.VISIBLE == again.findViewById(R.id.tvTask1TotalFinishNum).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvTask2TotalFinishNum).getVisibility());
        assertEquals(String.valueOf(gift.getThird()), text(again, R.id.tvMysteryGiftNum));
        assertEquals(String.valueOf(tools.getEditHintCount()), text(again, R.id.tvHintTimes));
    }

    /** Starts the home screen and waits for its answer about the daily launch gift. */
    private static Triple<Boolean, Integer, Integer> launchGift() throws InterruptedException {
        TasksViewModel home = new ViewModelProvider(Robolectric.buildActivity(TemplateActivity.class).setup().get()).get(TasksViewModel.class);
        waitFor(() -> home.getTask1FinishObserver().getValue() != null);
        return home.getTask1FinishObserver().getValue();
    }

    private static String text(TaskCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
