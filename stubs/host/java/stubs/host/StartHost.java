/*
 * Stand-in for the device that runs the app (its launcher and its user's one tap), which can't be had:
 * the start command. It is not part of the app; it runs under Robolectric as a test class that the plain
 * `mvn test` doesn't pick up, and only when asked for: mvn -q test -Dtest=StartHost
 *
 * It starts the game-server stand-in, builds the launcher activity that the manifest names, agrees to
 * the consent popup when one shows, follows each activity that an activity starts, idles the main
 * looper while the app's background work runs, and prints which screens open and what the home
 * screen's first tab holds.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.skin.MainBottomTab;
import com.paint.number.color.draw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PaintByNumberApplication.class) // the app itself, not the tests' agreed one
public class StartHost {

    private static final long WAIT_MS = 30000;

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            System.out.println("game server stand-in: " + server.url());
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = open(launch);
            // On a device each startActivity opens the next screen by itself; under Robolectric
            // the intent is only recorded, so this loop builds each recorded intent's activity in
            // turn and stops once the current screen has started none.
            while (true) {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // On a device the user chooses. Here Agree is always tapped whenever the consent
                // popup is showing, so a refusal is never followed.
                if (popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.permission_access_agree_button) != null) {
                    System.out.println("  consent popup: " + text(popup.getContentView(), R.id.permission_access_content));
                    System.out.println("  the user taps Agree");
                    popup.getContentView().findViewById(R.id.permission_access_agree_button).performClick();
                    idle(200);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                activity = open(next);
            }
            if (activity instanceof FragmentActivity) {
                printHome((FragmentActivity) activity);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen opens: " + screen.getSimpleName()
                + (intent.getAction() != null ? "  action=" + intent.getAction() : "")
                + (intent.getData() != null ? "  data=" + intent.getData() : ""));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(200);
        return activity;
    }

    private static void printHome(FragmentActivity home) throws InterruptedException {
        TemplateMainFragment main = null;
        List<String> grid = new ArrayList<>();
        long end = System.currentTimeMillis() + WAIT_MS;
        // the pictures arrive from the stand-in on background threads; the grid fills on the main looper
        while (System.currentTimeMillis() < end) {
            idle(200);
            main = find(home, TemplateMainFragment.class);
            grid = firstTabGrid(main);
            if (!grid.isEmpty() && tabs(main.getView().findViewById(R.id.template_tab_layout)).size() > 2) {
                break;
            }
        }
        MainBottomTab bottom = home.findViewById(R.id.main_tabs);
        List<String> bottomTabs = new ArrayList<>();
        for (int i = 0; i < bottom.getTabCount(); i++) {
            TextView title = bottom.titleViews.get(i);
            bottomTabs.add(title == null ? String.valueOf(i) : title.getText().toString());
        }
        System.out.println("  bottom tabs: " + bottomTabs);
        ViewPager pages = home.findViewById(R.id.template_view_pager);
        for (int i = 0; i < bottom.getTabCount(); i++) {
            pages.setCurrentItem(i, false);
            idle(100);
            Fragment shown = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(i);
            System.out.println("    tab " + bottomTabs.get(i) + " opens " + shown.getClass().getSimpleName()
                    + (shown.getView() != null && shown.getView().isShown() ? " (showing)" : " (not showing)"));
        }
        pages.setCurrentItem(0, false);
        idle(100);
        if (main != null && main.getView() != null) {
            System.out.println("  home library tabs: " + tabs(main.getView().findViewById(R.id.template_tab_layout)));
        }
        System.out.println("  first tab's grid (" + grid.size() + " pictures): " + grid);
    }

    private static List<String> firstTabGrid(TemplateMainFragment main) {
        List<String> names = new ArrayList<>();
        if (main == null) {
            return names;
        }
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof TemplateFragment && "-1".equals(child.getArguments().getString("category")) && child.getView() != null) {
                RecyclerView grid = child.getView().findViewById(R.id.template_recycler);
                if (grid.getAdapter() instanceof AdapterTemplateDetail) {
                    for (TemplateMultipleItem item : ((AdapterTemplateDetail) grid.getAdapter()).getData()) {
                        names.add(item.getMImgInfo().getName());
                    }
                }
            }
        }
        return names;
    }

    private static List<String> tabs(TabLayout tabLayout) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    private static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * On a device the main looper runs posted work as it arrives; here posted work waits until the
     * test idles the looper. Each wait moves the looper's clock on by millis and then sleeps 50 ms
     * in real time, so the app's background threads can post their results.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
    }
}
