/*
 * Fetches a story's theme on an io thread and turns it into a StoryMixData in one map step:
 * missing files are downloaded, pictures are tagged and stored, roles are marked, and the list
 * rows are built. The downloads block inside that step, so it must stay off the main thread, which
 * subscribeOn(Schedulers.io()) provides. Any thrown error, including an IOException from a
 * download or write, posts null.
 */
package com.obtetro.coloringbynumber.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.StoryMixData;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.net.ApiClient;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A story's detail: the theme from the story's url, its pictures stored as theme templates, the
 * files its header and intro draw (filesDir/story/<themeId>/, fetched from extra.resourceUrl), and
 * the rows of its list. A failed load posts null.
 */
public class VMStoryDetail extends ViewModel {

    public final MutableLiveData<StoryMixData> mThemeBeanLiveData = new MutableLiveData<>();

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void getStoryData(String url) {
        mDisposables.add(ApiClient.getApiService().getStoryDetail(url)
                .map(VMStoryDetail::buildStoryData)
                .subscribeOn(Schedulers.io())
                .subscribe(mThemeBeanLiveData::postValue, e -> mThemeBeanLiveData.postValue(null)));
    }

    private static StoryMixData buildStoryData(ThemeBean theme) throws IOException {
        theme.header.themeId = theme.themeId;
        // Downloads run first, so a failed fetch ends the build before any picture is stored.
        downloadStoryFiles(theme);
        // Each picture is tagged as a theme template of this theme, and its saleType is taken from
        // getAndroid_saleType before the batch insert.
        for (ImgInfo pic : theme.pic) {
            pic.setTypeId("type_theme");
            pic.setThemeId(theme.themeId);
            pic.setSaleType(pic.getAndroid_saleType());
        }
        GreenDaoUtils.insertThemeToTemplate(theme.pic);
        // Unlike the cover screen, this sets the flag both ways, so a role whose record is missing
        // or unpainted is reset to false.
        for (RoleItemsBean role : theme.extra.roleItems) {
            ImgInfo imgInfo = GreenDaoUtils.queryTemplate(role.getName());
            role.setIsPicFinish(imgInfo != null && imgInfo.getIsPainted() == 2);
        }

        List<ThemeMultipleItem> items = new ArrayList<>();
        // Row type 1, the header, always comes first; one type 2 row follows per link, and a null
        // link list adds none.
        items.add(new ThemeMultipleItem(1, theme.header, theme.pic_info));
        if (theme.link != null) {
            for (ThemeBean.Link link : theme.link) {
                items.add(new ThemeMultipleItem(2, link, theme.themeId));
            }
        }
        // Pictures with a proportion ("w:h") all take its height; the others take their shape's.
        for (ImgInfo pic : theme.pic) {
            // Each picture is re-read from the store by name and type, so rows use the stored
            // record; a picture with no record adds no row.
            ImgInfo imgInfo = GreenDaoUtils.queryTemplate(pic.getName(), "type_theme");
            if (imgInfo == null) {
                continue;
            }
            if (!TextUtils.isEmpty(imgInfo.getProportion())) {
                String[] size = imgInfo.getProportion().split(":");
                ThemeMultipleItem item = new ThemeMultipleItem(9, imgInfo);
                // Height over width: for "3:4", size is ["3","4"] and the ratio is 4/3 ≈ 1.33. The
                // cast keeps it from being integer division, and a part that is not an integer
                // throws, so the whole load posts null.
                item.aspectRatio = (float) Integer.parseInt(size[1]) / Integer.parseInt(size[0]);
                items.add(item);
            } else if ("B_0".equals(imgInfo.getShape())) {
                items.add(new ThemeMultipleItem(7, imgInfo));
            } else if ("B_1".equals(imgInfo.getShape()) || "B_2".equals(imgInfo.getShape())) {
                items.add(new ThemeMultipleItem(8, imgInfo));
            } else if ("A_1".equals(imgInfo.getShape()) || "A_2".equals(imgInfo.getShape())) {
                items.add(new ThemeMultipleItem(6, imgInfo));
            } else {
                items.add(new ThemeMultipleItem(5, imgInfo));
            }
        }
        return new StoryMixData(theme, items);
    }

    /**
     * The header's background (default.jpg) and one picture per role (<name>.png), and the intro's
     * picture and voice; files already there are kept.
     */
    private static void downloadStoryFiles(ThemeBean theme) throws IOException {
        File dir = new File(PaintByNumberApplication.getAppContext().getFilesDir(), "story" + File.separator + theme.themeId);
        List<String> names = new ArrayList<>();
        names.add("default.jpg");
        for (RoleItemsBean role : theme.extra.roleItems) {
            names.add(role.getName() + ".png");
        }
        names.add(theme.extra.intro.picName);
        names.add(theme.extra.intro.audioName);
        for (String name : names) {
            File file = new File(dir, name);
            // Only missing files are fetched, so reopening a story costs no downloads; a file that
            // already exists is never fetched again.
            if (TextUtils.isEmpty(name) || file.exists()) {
                continue;
            }
            // blockingFirst waits on the calling thread and rethrows a failure, which ends the
            // build; each file is read fully into memory before it is written.
            byte[] bytes = ApiClient.getApiService().downloadFile(theme.extra.resourceUrl + "/" + name)
                    .blockingFirst().bytes();
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        }
    }

    @Override
    protected void onCleared() {
        mDisposables.dispose();
    }
}
