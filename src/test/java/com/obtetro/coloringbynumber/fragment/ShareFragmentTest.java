/*
 * Drives the two share screens of a finished picture through Robolectric: ShareV1Fragment for a
 * work saved through GreenDao, and ShareV2Fragment for one kept in Room. open() installs the "p7"
 * picture, saves it as a finished user work, hosts the fragment in a bare AppCompatActivity and
 * polls until its SharePathView has parsed the picture. Taps go through click(), which idles the
 * main looper so the work a tap posts runs before the assertions. Confirmation taps go through
 * confirm(), which waits first. The field closed counts onLoadStart calls from the fragment's
 * share listener, and the delete test expects exactly one.
 */
package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.callback.LoadListener;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.tools.SvgParserTest;
import com.obtetro.coloringbynumber.view.ImgPaintSource;
import com.obtetro.coloringbynumber.view.SharePathView;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;
import com.windmill.sdk.StandInAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * The share screen of a finished work: the picture of SvgParserTest (a red square top left, white
 * bottom right) finished as "p7", shown as the paint screen shows it, or from the library.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    /**
     * Host activity built by open(); the share and restart tests read the intents it started.
     */
    private AppCompatActivity activity;
    private ShareV1Fragment fragment;
    /**
     * Number of onLoadStart calls the share listener has received; it starts at 0 for each test,
     * since JUnit 4 creates a new instance for every test method.
     */
    private int closed;

    /**
     * Runs every task already due on the main looper, so that what the fragment posts after a tap
     * or a finished load has happened before the test looks at the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * fromUserWork is handed to newInstance as its last argument; the two tests that pass true are
     * the ones that use the library buttons rl_delete and rl_restart.
     */
    private void open(boolean fromUserWork) throws Exception {
        SvgParserTest.installSvg("p7");
        ImgInfo template = new ImgInfo(); template.setId(7L); template.setName("p7");
        GreenDaoUtils.insertTemplate(template);
        ImgPaintSource source = new ImgPaintSource(); source.setData(template);
        // Progress 1f with the third argument true records the work as finished, the same way
        // UserLibraryFragmentTest.paint passes progress >= 1f there. This is the one work
        // queryUserWorkCount(1) counts in the delete test.
        source.saveUserWork(1f, false, true, "[1,2,3,4]", 0f, 0f);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Granted before the fragment is added, so the save and share taps run with the image
        // permission already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Id 7 and name "p7" match the template inserted above; the saved JPEG name and the
        // restart intent are later checked against these two values.
        fragment = ShareV1Fragment.Companion.newInstance(7L, "p7", 0, 0, false, false, fromUserWork);
        fragment.setShareListener(new LoadListener() {
            @Override public void onLoadStart() { closed++; }
            @Override public void onLoadSuccess(String path) { }
            @Override public void onLoadFailure(String errMsg) { }
            @Override public void onLoadEnd() { }
        });
        // commitNow attaches the fragment synchronously, so getView() just below already returns
        // its layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SharePathView view = fragment.getView().findViewById(R.id.share_path_view);
        // Up to 100 rounds of a 50 ms sleep and a looper idle, about five seconds in all: the
        // sleep gives background loading time, and the idle delivers what it posted. If the
        // picture never loads, the loop simply ends and the later assertions fail.
        for (int i = 0; i < 100 && view.getSvgEntity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A confirmation within 0.8 s of the last one (in any test) is ignored. */
    private void confirm(View root, int id) throws Exception {
        // Sleeping the full 800 ms right before the tap keeps it out of that window even when
        // click() opened the dialog an instant earlier.
        Thread.sleep(800);
        click(root, id);
    }

    @Test
    public void savingWritesAJpegOfThePictureToTheAlbumFolder() throws Exception {
        open(false);
        click(fragment.getView(), R.id.rl_save);
        // The picture is written under DCIM in external storage and named after the picture, here
        // p7.jpg.
        File jpg = new File(Environment.getExternalStorageDirectory(), "DCIM/Paintly_CN/p7.jpg");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpg)) {
            in.read(head);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file must really be a JPEG and not
        // just any bytes under that name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // The decoded image must be 1024 pixels high.
        assertEquals(1024, BitmapFactory.decodeFile(jpg.getPath()).getHeight());
        // The video (same folder, p7.mp4) is encoded through MediaCodec's input surface, which
        // Robolectric's MediaCodec doesn't give: its encoder stops at its error callback.
    }

    @Test
    public void sharingStartsASendIntentCarryingTheJpegsContentUri() throws Exception {
        open(false);
        click(fragment.getView(), R.id.rl_share_local);
        // The first started activity is the chooser; the actual SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI points at the same album file the save test checks, under the app's
        // content authority.
        assertEquals("content://com.paint.number.color.draw/external/DCIM/Paintly_CN/p7.jpg", uri.toString());
    }

    @Test
    public void theWatermarkStaysWhenTheOfferIsClosedAndGoesAfterTheRewardAd() throws Exception {
        open(false);
        View watermark = fragment.getView().findViewById(R.id.iv_watermark);
        SharePathView picture = fragment.getView().findViewById(R.id.share_path_view);
        // Tapping the watermark opens the remove-watermark popup. Closing it with its dismiss icon
        // must leave both the watermark and the subscription flag unchanged.
        click(fragment.getView(), R.id.iv_watermark);
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), R.id.remove_water_mark_dismiss_iv);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertFalse(picture.isUserSubscription());

        // a reward ad is ready (the ads keep their state between tests; a show within a second of
        // the last one is refused)
        QQSDKAds.instance().loadRewardVideo(activity);
        // Advances the main looper's clock by the ad's load time, so the loadRewardVideo call
        // above completes without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAd.LOAD_MILLIS));
        // 1100 ms rather than 1000 leaves a margin over that one-second gap.
        Thread.sleep(1100);
        click(fragment.getView(), R.id.iv_watermark);
        // Choosing the remove option shows the now-ready reward ad; once it is done, the watermark
        // is hidden and the picture view is flagged as a subscription.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), R.id.remove_water_mark_rl);
        assertEquals(View.GONE, watermark.getVisibility());
        assertTrue(picture.isUserSubscription());
    }

    @Test
    public void deletingFromTheLibraryTakesTheWorkOutAndClosesTheScreen() throws Exception {
        open(true);
        // One finished work exists before the delete: the one open() saved.
        assertEquals(1, GreenDaoUtils.queryUserWorkCount(1));
        click(fragment.getView(), R.id.rl_delete);
        confirm(fragment.getView(), R.id.delete_ok_tv);
        assertEquals(0, GreenDaoUtils.queryUserWorkCount(1));
        // Deleting also resets the template's painted flag, so the picture no longer counts as
        // painted.
        assertEquals(0, GreenDaoUtils.queryTemplateById(7L).getIsPainted());
        // The listener's onLoadStart runs once for the delete.
        assertEquals(1, closed);
    }

    @Test
    public void restartingFromTheLibraryReopensThePictureBlankOnThePaintScreen() throws Exception {
        open(true);
        click(fragment.getView(), R.id.rl_restart);
        confirm(fragment.getView(), R.id.tv_uw_restart_ok);
        // Restarting deletes the saved work and resets the template's progress to 0 before it
        // opens the paint screen.
        assertEquals(0, GreenDaoUtils.queryUserWorkCount(1));
        assertEquals(0f, GreenDaoUtils.queryTemplateById(7L).getPaintProgress(), 0f);
        Intent paint = shadowOf(activity).getNextStartedActivity();
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        // The paint screen receives the template id, 7, as the svg_path extra; -1 is the default
        // returned if the extra is missing.
        assertEquals(7L, paint.getLongExtra("svg_path", -1));
    }

    /**
     * Counts finished Room works, with "0" as the second argument. The query runs on a worker
     * thread and the call blocks on get(), because Room refuses queries on the main thread.
     */
    private static int finishedRoomWorks() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> DBUserPaintManager.Companion.getInstance()
                .daoTemplate().queryUserWorkNum(BeanTemplateInfoDBM.COLORING_FINISH, "0")).get();
    }

    @Test
    public void deletingANewCatalogueWorkFromTheLibraryTakesItOut() throws Exception {
        SvgParserTest.installSvg("p8");
        // Inserts a resource into the catalogue database and a finished work pointing at it by the
        // same id, "res-share-8", into the user database, then waits for both through get().
        Executors.newSingleThreadExecutor().submit(() -> {
            BeanResourceContentInfo resource = new BeanResourceContentInfo();
            resource.setId("res-share-8");
            resource.setContentSnapshot(new BeanContentSnapshotInfo());
            resource.getContentSnapshot().setCode("p8");
            DBPaintManager.Companion.getINSTANCE().daoResource().insertResources(Collections.singletonList(resource));
            BeanTemplateInfoDBM work = new BeanTemplateInfoDBM();
            work.setPackageResourceId("res-share-8");
            work.setIsPainted(BeanTemplateInfoDBM.COLORING_FINISH);
            DBUserPaintManager.Companion.getInstance().daoTemplate().insertTemplate(work);
            return null;
        }).get();
        // the Room databases outlive a test: other tests' works may be there too
        int finished = finishedRoomWorks();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareV2Fragment share = ShareV2Fragment.Companion.newInstance("res-share-8", "p8", 0, 0, true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, share).commitNow();
        // Polls for at most about five seconds until the fragment reports its work info loaded,
        // before the delete button is used.
        for (int i = 0; i < 100 && !share.judgeImgInfo(); i++) {
            Thread.sleep(50);
            idle();
        }
        click(share.getView(), R.id.rl_delete);
        confirm(share.getView(), R.id.delete_ok_tv);
        // The delete reaches Room asynchronously, so this polls until the count moves away from
        // the baseline.
        for (int i = 0; i < 100 && finishedRoomWorks() == finished; i++) {
            Thread.sleep(50);
            idle();
        }
        // Exactly one finished work has gone: the one inserted above.
        assertEquals(finished - 1, finishedRoomWorks());
    }
}
