/*
 * Binds the rows of a calendar grid of coloring templates: a large header tile, month section
 * titles, regular content tiles and a footer, each type inflated from its own layout. convert
 * picks the branch from the row's view type. Header and content rows use the item's ImgInfo when
 * present and otherwise fall back to its BeanResourceRelationTemplateInfo, so two data models
 * share the same layouts. Every tile chooses an image source in a fixed order: a locally saved
 * "paint" file under the app's files directory, then a finished image when the paint state is 2,
 * otherwise the thumbnail. The chosen source is loaded through one of the Glide helpers at the
 * bottom, which show a placeholder until the image arrives.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarItem;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.List;

/**
 * Multi-type adapter whose view type comes from each CalendarItem; the numbers registered in the
 * constructor must match the types the items report.
 */
public class AdapterMultipleCalendar extends BaseMultiItemQuickAdapter<CalendarItem, BaseViewHolder> {

    /**
     * Corner radius in pixels, computed once from 12dp, shared by every Glide RoundedCorners
     * transform below.
     */
    private final int mCornerRadius;

    /**
     * The list passed in becomes the adapter's data, and the base class inflates rows from the
     * type-to-layout table registered here.
     */
    public AdapterMultipleCalendar(List<CalendarItem> data) {
        super(data);
        // Type 1 header, 2 month section, 3 image tile, 4 footer; an item reporting any other type
        // has no registered layout.
        addItemType(1, R.layout.item_calendar_header);
        addItemType(2, R.layout.item_calendar_section);
        addItemType(3, R.layout.item_calendar_img);
        addItemType(4, R.layout.item_calendar_footer);
        // Uses the application context because the adapter's own context is not needed for a
        // dp-to-pixel conversion.
        mCornerRadius = AppUtils.dpToPx(PaintByNumberApplication.getAppContext(), 12.0F);
    }

    /**
     * Called for every bind, including recycled holders, so each branch must set every view state
     * it relies on or stale values from an earlier row can remain.
     */
    @Override
    protected void convert(BaseViewHolder helper, CalendarItem item) {

        // Read once up front; only the staggered-grid case is touched, so under any other layout
        // manager the span calls are skipped.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // item types: 1 header, 2 month section, 3 content, 4 footer
        switch (helper.getItemViewType()) {
            case 1:
                // The legacy ImgInfo wins; the resource-relation model is used only when imgInfo
                // is null, and a row with neither binds nothing.
                ImgInfo headerImgInfo = item.imgInfo;
                if(headerImgInfo != null){
                    dealHeader(helper,headerImgInfo);
                }else {
                    if(item.getResourceInfo() != null){
                        dealNewHeader(helper,item.getResourceInfo());
                    }
                }
                // Header and image tiles occupy a single column, unlike section titles and
                // footers.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
                }
                break;
            case 3:
                ImgInfo contentImgInfo = item.imgInfo;
                if(contentImgInfo != null){
                    dealContentView(helper,contentImgInfo);
                }else {
                    if(item.getResourceInfo() != null){
                        dealNewContentView(helper,item.getResourceInfo());
                    }
                }
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
                }
                break;
            case 2:
                // && binds tighter than ||, so this returns early when the item is null or when
                // both imgInfo and month are null. The early return also skips the span setting.
                if (item == null || item.imgInfo == null && item.getMonth() == null) {
                    return;
                }
                // Month titles stretch across all columns so each month starts on its own line of
                // the grid.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                dealTitleView(helper, item.imgInfo,item.getMonth());
                break;
            case 4:
                // Footers only need the full-width span; no content is bound.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                break;
        }
    }

    /**
     * Binds the legacy header as a square of ScreenConfig.templateWidth, shows the day of the
     * month and loads the best available picture.
     */
    private void dealHeader(BaseViewHolder helper, ImgInfo imgInfo) {
        // Registers the tile container for child-click callbacks so the hosting screen can react
        // to taps on the header.
        helper.addOnClickListener(R.id.template_header_detail_rl);
        View templateDetailRl = helper.getView(R.id.template_header_detail_rl);
        // Width is used for both sides, so the header is square regardless of templateHeight.
        templateDetailRl.getLayoutParams().height = ScreenConfig.templateWidth;
        templateDetailRl.getLayoutParams().width = ScreenConfig.templateWidth;

        ImageView placeHolderIv = helper.getView(R.id.place_holder_iv);
        placeHolderIv.setVisibility(View.VISIBLE);

        // Takes the part before the first space and splits it on "-". Element 2 is the day, so
        // activeTime must be non-null and contain at least three dash-separated parts, or this
        // throws.
        String[] mDateList = imgInfo.getActiveTime().split(" ")[0].split("-");
        String mDateStr = mDateList[2];
        // Drops one leading zero: a day part of "07" becomes "7", while "17" is kept. Only the
        // second character is kept, so the rule assumes two-digit days.
        if (mDateStr.length() > 1 && mDateStr.startsWith("0")) {
            mDateStr = mDateStr.substring(1, 2);
        }
        ((TextView)helper.getView(R.id.today_date_tv)).setText(mDateStr);

        // With this library's BaseViewHolder, setGone(id, true) shows and false hides. Every
        // branch here keeps both the finish mark and the progress view hidden; the progress value
        // is still pushed when it is above zero.
        if(imgInfo.getIsPainted() == 2) {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false)
                    .setGone(R.id.paint_progress_iv, false);
        }else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (imgInfo.getPaintProgress() > 0) {
                helper.setGone(R.id.paint_progress_iv, false);
                ImgInfoProgressView view = helper.getView(R.id.paint_progress_iv);
                view.setPaintProgress(imgInfo.getPaintProgress());
            }else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }
        helper.setGone(R.id.share_logo_iv, false);
        String fileDirRoot = mContext.getFilesDir().getAbsolutePath();
        // A saved in-progress rendering lives at filesDir/<image name>paint. When it exists it is
        // preferred and loaded as a local path.
        String paintTemp = fileDirRoot+"/"+ AppUtils.getImgName(imgInfo)+"paint";
        File file = new File(paintTemp);
        if (file.exists()) {
            loadFileWithGlide(imgInfo, file.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), true);
        } else {
            // Painted state 2 loads the completed image URL built from the name; any other state
            // loads the thumbnail URL. Both are remote, so they go through the URL pass-through.
            if (imgInfo.getIsPainted() == 2) {
                loadFileWithGlide(imgInfo, AppUtils.getCompleteImageUrl(imgInfo.getName()), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), false);
            }else {
                loadFileWithGlide(imgInfo, imgInfo.getThumbnailUrl(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), false);
            }
        }
    }

    /**
     * Header for the resource-relation model. Its size depends on the snapshot's aspect ratio, and
     * its image is loaded with a cache key tied to the template's update time.
     */
    private void dealNewHeader(BaseViewHolder helper,BeanResourceRelationTemplateInfo imgInfo) {
        helper.addOnClickListener(R.id.template_header_detail_rl);
        int showWidth = ScreenConfig.templateWidth;
        int showHeight = ScreenConfig.templateHeight;
        // Both snapshot dimensions must be present for the ratio check; otherwise the default
        // templateWidth by templateHeight is kept.
        if(imgInfo != null && imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null
                && imgInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth() != null && imgInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight() != null){
            float resourceWidth = imgInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth();
            float resourceHeight = imgInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight();
            if(resourceWidth > 0 && resourceHeight > 0){
                // Any portrait source, where height exceeds width, gets a fixed 1.675 height
                // factor. With a width of 300, the height is (int) 502.5, which is 502. Square and
                // landscape sources keep templateHeight.
                float ratio = resourceHeight / resourceWidth;
                if(ratio > 1){
                    showHeight = (int) (showWidth * 1.675);
                }
            }
        }
        View templateDetailRl = helper.getView(R.id.template_header_detail_rl);
        templateDetailRl.getLayoutParams().height = showHeight;
        templateDetailRl.getLayoutParams().width = showWidth;

        ImageView placeHolderIv = helper.getView(R.id.place_holder_iv);
        // Hidden here, but loadBitmapWithGlide shows it again, so it stays hidden only when no
        // load is started.
        placeHolderIv.setVisibility(View.GONE);

        TextView todayDateTv = helper.getView(R.id.today_date_tv);
        // Only a date splitting into exactly three parts updates the text. The day keeps any
        // leading zero, and otherwise the view keeps whatever text it last had.
        if(imgInfo != null && imgInfo.getActiveDate() != null) {
            String date = imgInfo.getActiveDate();
            if (date != null && date.contains("-")) {
                String[] mDateList = date.split("-");
                if (mDateList != null && mDateList.length == 3) {
                    todayDateTv.setText(mDateList[2]);
                }
            }
        }

        String fileDirRoot = mContext.getFilesDir().getAbsolutePath();
        if(imgInfo != null && imgInfo.getBeanResourceContents() != null) {
            // Same saved-rendering lookup as the legacy header, but the file name comes from the
            // resource contents.
            String paintTemp = fileDirRoot + "/" + AppUtils.getResourceName(imgInfo.getBeanResourceContents()) + "paint";
            File file = new File(paintTemp);
            if (file.exists()) {
                loadBitmapWithGlide(imgInfo, file.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv),  showWidth, showHeight);
            } else {
                if(imgInfo.getBeanTemplateInfo() != null && imgInfo.getBeanTemplateInfo().isPainted() == 2) {
                    String path = null;
                    // The file was already found absent, so the path always comes from the
                    // snapshot's other resource. Nothing is loaded when that is null.
                    if(file.exists()) {
                        path = file.getAbsolutePath();
                    }else {
                        if(imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null) {
                            path = imgInfo.getBeanResourceContents().getContentSnapshot().getOtherResource();
                        }
                    }
                    if(path != null) {
                        loadBitmapWithGlide(imgInfo,path, helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
                    }
                }else {
                    if (imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null) {
                        loadBitmapWithGlide(imgInfo, imgInfo.getBeanResourceContents().getContentSnapshot().getThumbnail(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
                    }
                }
            }
        }else {
            // Without resource contents there is no saved-file name to check, so only the snapshot
            // thumbnail is tried.
            if (imgInfo != null && imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null) {
                loadBitmapWithGlide(imgInfo, imgInfo.getBeanResourceContents().getContentSnapshot().getThumbnail(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
            }
        }
    }

    /**
     * Binds a regular legacy tile. It logs the item's paint state first, then sets size, day text,
     * status badges and the image.
     */
    private void dealContentView(BaseViewHolder helper, ImgInfo imgInfo) {
        LogUtil.logWithTag("CalendarFragment", "adapter item : " +
                "id = " + imgInfo.getId() +
                " name = " + imgInfo.getName() +
                " isPaint = " + imgInfo.getIsPainted() +
                " paintProgress = " + imgInfo.getPaintProgress() +
                " hashCode = " + imgInfo.hashCode()
        );
        View templateDetailRl = helper.getView(R.id.template_detail_rl);
        templateDetailRl.getLayoutParams().height = ScreenConfig.templateWidth;
        templateDetailRl.getLayoutParams().width = ScreenConfig.templateWidth;

        // Same day extraction and leading-zero rule as the header, with the same precondition on
        // activeTime.
        String[] mDateList = imgInfo.getActiveTime().split(" ")[0].split("-");
        String mDateStr = mDateList[2];
        if (mDateStr.length() > 1 && mDateStr.startsWith("0")) {
            mDateStr = mDateStr.substring(1, 2);
        }

        // The test-data label is always hidden for legacy items.
        TextView test = helper.getView(R.id.item_test_data);
        test.setVisibility(View.GONE);


        ((TextView)helper.getView(R.id.date_tv)).setText(mDateStr);
       // Here the badges are shown. A finished picture (state 2) gets the finish mark and no
       // progress ring. An unfinished one shows the progress view only when progress is above
       // zero.
       if(imgInfo.getIsPainted() == 2) {
            helper.setGone(R.id.thumbnail_finish_mark_iv, true).setGone(R.id.paint_progress_iv, false);
        }else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (imgInfo.getPaintProgress() > 0) {
                helper.setGone(R.id.paint_progress_iv, true);
                ImgInfoProgressView view = helper.getView(R.id.paint_progress_iv);
                view.setPaintProgress(imgInfo.getPaintProgress());
            }else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }
        helper.setGone(R.id.share_logo_iv, false);
        // The new badge is hidden whichever value getIsNew returns.
        if (imgInfo.getIsNew() == 1) {
            helper.setGone(R.id.id_is_new, false);
        } else {
            helper.setGone(R.id.id_is_new, false);
        }
        // Shown before the load so the tile is not blank while Glide fetches. The loader hides it
        // on success.
        ImageView placeHolderIv = helper.getView(R.id.place_holder_iv);
        placeHolderIv.setVisibility(View.VISIBLE);

        String fileDirRoot = mContext.getFilesDir().getAbsolutePath();
        String paintTemp = fileDirRoot+"/"+AppUtils.getImgName(imgInfo)+"paint";
        File paint_file = new File(paintTemp);
        // Saved rendering first, as for the header, loaded as a local path without pass-through.
        if (paint_file.exists()) {
            loadFileWithGlide(imgInfo, paint_file.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), true);
        } else {
            if (imgInfo.getIsPainted() == 2) {
                // Finished tiles use the finish picture URL here, unlike the header, which builds
                // a completed-image URL from the name.
                loadFileWithGlide(imgInfo, imgInfo.getFinishPicUrl(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv),  false);
            } else {
                // An empty or null thumbnail URL starts no load, leaving the placeholder and any
                // previous image in place.
                if(!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                    loadFileWithGlide(imgInfo, imgInfo.getThumbnailUrl(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv),  false);
                }
            }
        }
    }

    /**
     * Regular tile for the resource-relation model. The sizing rule matches dealNewHeader, and
     * everything else is bound only when resource contents exist.
     */
    private void dealNewContentView(BaseViewHolder helper,BeanResourceRelationTemplateInfo imgInfo) {
        int showWidth = ScreenConfig.templateWidth;
        int showHeight = ScreenConfig.templateHeight;
        if(imgInfo != null && imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null
                && imgInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth() != null && imgInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight() != null){
            float resourceWidth = imgInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth();
            float resourceHeight = imgInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight();
            if(resourceWidth > 0 && resourceHeight > 0){
                float ratio = resourceHeight / resourceWidth;
                if(ratio > 1){
                    showHeight = (int) (showWidth * 1.675);
                }
            }
        }
        // The container gets the computed size even when no content is bound below.
        View templateDetailRl = helper.getView(R.id.template_detail_rl);
        templateDetailRl.getLayoutParams().height = showHeight;
        templateDetailRl.getLayoutParams().width = showWidth;

        // When resource contents are null, the date, badges, placeholder and image are left as the
        // recycled holder had them.
        if(imgInfo != null && imgInfo.getBeanResourceContents() != null) {
            TextView dateTv = (TextView) helper.getView(R.id.date_tv);
            ImageView placeHolderIv = helper.getView(R.id.place_holder_iv);
            placeHolderIv.setVisibility(View.GONE);

            TextView test = helper.getView(R.id.item_test_data);

            // The test-data label is hidden only when an active date exists; the day text follows
            // the same three-part rule as the new header.
            if (imgInfo.getActiveDate() != null) {
                String date = imgInfo.getActiveDate();
                test.setVisibility(View.GONE);
                if (date != null && date.contains("-")) {
                    String[] mDateList = date.split("-");
                    if (mDateList != null && mDateList.length == 3) {
                        dateTv.setText(mDateList[2]);
                    }
                }
            }

            // Badge logic mirrors dealContentView but reads state and progress from the template
            // info.
            if (imgInfo.getBeanTemplateInfo() != null) {
                if (imgInfo.getBeanTemplateInfo().isPainted() == 2) {
                    helper.setGone(R.id.thumbnail_finish_mark_iv, true).setGone(R.id.paint_progress_iv, false);
                } else {
                    helper.setGone(R.id.thumbnail_finish_mark_iv, false);
                    if (imgInfo.getBeanTemplateInfo().getPaintProgress() > 0) {
                        helper.setGone(R.id.paint_progress_iv, true);
                        ImgInfoProgressView view = helper.getView(R.id.paint_progress_iv);
                        view.setPaintProgress(imgInfo.getBeanTemplateInfo().getPaintProgress());
                    } else {
                        helper.setGone(R.id.paint_progress_iv, false);
                    }
                }
            }else {
                // Without template info, only the progress view is hidden; the finish mark keeps
                // its previous state.
                helper.setGone(R.id.paint_progress_iv, false);
            }

            String fileDirRoot = mContext.getFilesDir().getAbsolutePath();
            // Saved rendering first, then the other resource for finished templates, then the
            // snapshot thumbnail.
            String paintTemp = fileDirRoot + "/" + AppUtils.getResourceName(imgInfo.getBeanResourceContents()) + "paint";
            File paintTempsFile = new File(paintTemp);
            if (paintTempsFile.exists()) {
                loadBitmapWithGlide(imgInfo,paintTempsFile.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
            } else {
                if(imgInfo.getBeanTemplateInfo() != null && imgInfo.getBeanTemplateInfo().isPainted() == 2) {
                    String path = null;
                    if(paintTempsFile.exists()) {
                        path = paintTempsFile.getAbsolutePath();
                    }else {
                        if(imgInfo.getBeanResourceContents() != null) {
                            if (imgInfo.getBeanResourceContents().getContentSnapshot() != null) {
                                path = imgInfo.getBeanResourceContents().getContentSnapshot().getOtherResource();
                            }
                        }
                    }
                    if(path != null) {
                        loadBitmapWithGlide(imgInfo, path, helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
                    }
                } else {
                    if (imgInfo.getBeanResourceContents() != null && imgInfo.getBeanResourceContents().getContentSnapshot() != null) {
                        loadBitmapWithGlide(imgInfo, imgInfo.getBeanResourceContents().getContentSnapshot().getThumbnail(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), showWidth, showHeight);
                    }
                }
            }
        }
    }

    /**
     * Sets the month section title. The item's ImgInfo month takes precedence over the plain month
     * string.
     */
    private void dealTitleView(BaseViewHolder helper, ImgInfo imgInfo,String month) {
       // The month must be a numeric string, since Integer.parseInt throws on anything else. When
       // neither source has a month, the title is left as it was.
       if(imgInfo != null && imgInfo.getMonth() != null) {
           String mMonthTitle = getMonth(Integer.parseInt(imgInfo.getMonth()));
           helper.setGone(R.id.calendar_section, true);
           helper.setText(R.id.calendar_section, mMonthTitle);
       }else {
           if(month != null) {
               String mMonthTitle = getMonth(Integer.parseInt(month));
               helper.setGone(R.id.calendar_section, true);
               helper.setText(R.id.calendar_section, mMonthTitle);
           }
       }
    }

    /**
     * Maps 1 to 12 to localized month names from resources.
     */
    public String getMonth(int month) {
        switch (month) {
            case 1:return mContext.getString(R.string.string_january);
            case 2:return mContext.getString(R.string.string_february);
            case 3:return mContext.getString(R.string.string_marcy);
            case 4:return mContext.getString(R.string.string_april);
            case 5:return mContext.getString(R.string.string_may);
            case 6:return mContext.getString(R.string.string_june);
            case 7:return mContext.getString(R.string.string_july);
            case 8:return mContext.getString(R.string.string_august);
            case 9:return mContext.getString(R.string.string_september);
            case 10:return mContext.getString(R.string.string_october);
            case 11:return mContext.getString(R.string.string_november);
            case 12:return mContext.getString(R.string.string_december);
            default:
        }
        // Any number outside 1 to 12 yields an empty title instead of an error.
        return "";
    }

    /**
     * Loads a legacy tile image into imageView with center crop, rounded corners and a fixed
     * templateWidth by templateHeight size.
     */
    private void loadFileWithGlide(ImgInfo img, String imgUrl, ImageView imageView, ImageView placeHolderIv,  boolean isFromLocal) {
        placeHolderIv.setVisibility(View.VISIBLE);
        // Local file paths are used as is; remote URLs first go through UrlHelper.passThrough.
        String path = isFromLocal ? imgUrl : UrlHelper.passThrough(imgUrl);
        // The ImgInfo signature is part of Glide's cache key, so a changed signature forces a
        // fresh load of the same path.
        ImageLoader.with(this.mContext)
                .load(path)
                .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                .signature(new ObjectKey(img.getSignature()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide continue its normal failure handling on the
                        // target. The placeholder stays visible because it is hidden only on
                        // success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the placeholder once the drawable is ready. Returning false still
                        // lets Glide set the drawable into the view.
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loader for the resource-relation model. The caller supplies the target size, so portrait
     * tiles decode at the taller size.
     */
    private void loadBitmapWithGlide(BeanResourceRelationTemplateInfo img, String imgUrl, ImageView imageView, ImageView placeHolderIv, int width, int height) {
        placeHolderIv.setVisibility(View.VISIBLE);
        String path = imgUrl;
        // The cache key defaults to the path itself. img must be non-null because its template
        // info is read next.
        String key = path;
        // When template info exists, its update time becomes the key, so the cached bitmap is
        // replaced whenever the template is updated even if the path is unchanged.
        if(img.getBeanTemplateInfo() != null){
            key = ""+img.getBeanTemplateInfo().getUpdateTime();
        }
        ImageLoader.with(this.mContext)
                .load(path)
                .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                .override(width, height)
                .signature(new ObjectKey(key))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same pipeline as loadFileWithGlide but without an ImgInfo, so the raw URL string serves as
     * the cache signature.
     */
    private void loadImgFileWithGlide(String imgUrl, ImageView imageView, ImageView placeHolderIv, boolean isFromLocal) {
        placeHolderIv.setVisibility(View.VISIBLE);
        // Only non-local sources are routed through the URL pass-through, as in loadFileWithGlide.
        String path = isFromLocal ? imgUrl : UrlHelper.passThrough(imgUrl);
        ImageLoader.with(this.mContext)
                .load(path)
                .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                .signature(new ObjectKey(imgUrl))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // As in the other loaders, the placeholder disappears only after a
                        // successful load.
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }


}
