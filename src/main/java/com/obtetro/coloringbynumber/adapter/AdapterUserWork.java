/*
 * Binds each list entry into a tile that shows either a saved user work or a resource-linked
 * template, with a finish mark or a progress indicator and an image that has rounded corners and
 * is center-cropped. An entry with a UserWork uses that branch, and the template branch runs only
 * when there is no UserWork. An entry with neither is left unbound. For unfinished work, the image
 * comes from a local "paint" file in the app's files directory when that file exists, and from a
 * remote thumbnail otherwise. Image requests are cleared when a holder is recycled, so a pending
 * load does not land in a reused view.
 */
package com.obtetro.coloringbynumber.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanUserPaintInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AdapterUserWork extends BaseQuickAdapter<BeanUserPaintInfo, BaseViewHolder> {

    /**
     * Read once at construction and passed to AppUtils.pickName to choose the local file name, so
     * a later change of the mode is not seen by this adapter.
     */
    private boolean newUser220;
    /**
     * Computed once as 12 dp in pixels and shared by every RoundedCorners transform below.
     */
    private final int mCornerRadius;

    public AdapterUserWork(ArrayList<BeanUserPaintInfo> dataArrayList) {
        super(R.layout.adapter_user_work, dataArrayList);
        newUser220 = AppUtils.isNewUserMode();
        mCornerRadius = AppUtils.dpToPx(PaintByNumberApplication.getAppContext(), 12.0F);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BeanUserPaintInfo item) {

        // A null entry returns at once, so the recycled views keep whatever they showed before.
        if (item == null) return;

        if (item.getUserWork() != null) {

            UserWork userWork = item.getUserWork();

            // The chained assignment sets the height to templateWidth and then copies it to the
            // width, so user-work tiles are always square whatever templateHeight is.
            helper.getView(R.id.user_work_ll).getLayoutParams().width =
                    helper.getView(R.id.user_work_ll).getLayoutParams().height = ScreenConfig.templateWidth;

            // Only the value 1 counts as finished. Each branch sets both the mark and the progress
            // view, because recycled holders may carry the opposite state.
            if (userWork.getIsFinished() == 1) {
                helper.setVisible(R.id.uw_finish_mark_iv, true);
                helper.setGone(R.id.paint_progress_iv, false);
            } else {
                helper.setGone(R.id.uw_finish_mark_iv, false);
                // The progress view appears only for a positive progress value; zero or a negative
                // value hides it.
                if (userWork.getPaintProgress() > 0) {
                    helper.setVisible(R.id.paint_progress_iv, true);
                    ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(userWork.getPaintProgress());
                } else {
                    helper.setGone(R.id.paint_progress_iv, false);
                }
            }

            if (userWork.getIsFinished() == 1) {
                // TextUtils.isEmpty treats both null and "" as missing, which moves the load to
                // the URL built from the SVG file name.
                if (!TextUtils.isEmpty(userWork.getFinishPicUrl())) {
                    // The thumbnail request shows thumbnailUrl while the full image loads. The
                    // ObjectKey signature changes the cache key whenever getSignature changes, so
                    // a re-saved work is fetched again instead of being served from cache.
                    ImageLoader.with(mContext)
                            .load(userWork.getFinishPicUrl())
                            .thumbnail(ImageLoader.with(mContext).load(userWork.thumbnailUrl))
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .signature(new ObjectKey(userWork.getSignature()))
                            .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                            .into((ImageView) helper.getView(R.id.user_work_iv));
                } else {
                    ImageLoader.with(mContext)
                            .load(AppUtils.getCompleteImageUrl(userWork.getSvgFileName()))
                            .thumbnail(ImageLoader.with(mContext).load(userWork.thumbnailUrl))
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .signature(new ObjectKey(userWork.getSignature()))
                            .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                            .into((ImageView) helper.getView(R.id.user_work_iv));
                }
            } else {

                // The name from pickName is joined directly to the "paint" suffix with no
                // separator; for example, a name "abc" gives <filesDir>/abcpaint.
                File file = new File(mContext.getFilesDir().getAbsolutePath() + "/" + AppUtils.pickName(newUser220, userWork.getSvgFileName(), userWork.getImgInfoId()) + "paint");

                // The in-progress file is shown when it exists; otherwise the remote thumbnail is
                // used, with no thumbnail request chained.
                if (file.exists()) {
                    ImageLoader.with(mContext)
                            .load(file)
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .signature(new ObjectKey(userWork.getSignature()))
                            .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                            .into((ImageView) helper.getView(R.id.user_work_iv));
                } else {
                    ImageLoader.with(mContext)
                            .load(userWork.thumbnailUrl)
                            .override(ScreenConfig.templateWidth, ScreenConfig.templateHeight)
                            .signature(new ObjectKey(userWork.getSignature()))
                            .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                            .into((ImageView) helper.getView(R.id.user_work_iv));
                }
            }

        } else if (item.getBeanResourceRelationTemplateInfo() != null) {

            BeanResourceRelationTemplateInfo beanResourceRelationTemplateInfo =
                    item.getBeanResourceRelationTemplateInfo();

            // The defaults stay in effect unless every snapshot field checked below is present and
            // the resource is taller than it is wide.
            int targetWidth = ScreenConfig.templateWidth;
            int targetHeight = ScreenConfig.templateHeight;

            if (beanResourceRelationTemplateInfo != null &&
                    beanResourceRelationTemplateInfo.getBeanResourceContents() != null &&
                    beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot() != null &&
                    beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth() != null &&
                    beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight() != null) {

                float resourceWidth = beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth();
                float resourceHeight = beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight();

                // This guard prevents division by zero and ignores non-positive sizes.
                if (resourceWidth > 0 && resourceHeight > 0) {

                    float whFactor = resourceHeight / resourceWidth;

                    // Only portrait sources stretch the tile. For example, with templateWidth 300
                    // and a 600x900 resource, whFactor is 1.5 and targetHeight becomes 450. Square
                    // or landscape sources keep templateHeight, and the width is always
                    // templateWidth.
                    if (whFactor > 1) {
                        targetHeight =  (int) (targetWidth * whFactor);
                    }
                }
            }

            helper.getView(R.id.user_work_ll).getLayoutParams().height = targetHeight;
            helper.getView(R.id.user_work_ll).getLayoutParams().width = targetWidth;

            if (beanResourceRelationTemplateInfo != null && beanResourceRelationTemplateInfo.getBeanTemplateInfo() != null) {

                // Here the value 2 from isPainted marks a finished template; any other value is
                // treated as in progress.
                if (beanResourceRelationTemplateInfo.getBeanTemplateInfo().isPainted() == 2) {
                    helper.setVisible(R.id.uw_finish_mark_iv, true);
                    helper.setGone(R.id.paint_progress_iv, false);
                } else {
                    helper.setGone(R.id.uw_finish_mark_iv, false);
                    if (beanResourceRelationTemplateInfo.getBeanTemplateInfo().getPaintProgress() > 0) {
                        helper.setVisible(R.id.paint_progress_iv, true);
                        ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(beanResourceRelationTemplateInfo.getBeanTemplateInfo().getPaintProgress());
                    } else {
                        helper.setGone(R.id.paint_progress_iv, false);
                    }
                }

                // Without a content code neither the local file name nor the load can be formed,
                // so the image view is left as is.
                if (beanResourceRelationTemplateInfo.getBeanResourceContents() != null &&
                        beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot() != null &&
                        beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getCode() != null) {

                    String rcCode = beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getCode();
                    // The update time becomes the cache signature, so a newer save of the same
                    // file gets a fresh cache entry.
                    String signature = "" + beanResourceRelationTemplateInfo.getBeanTemplateInfo().getUpdateTime();

                    // This uses the same "<code>paint" naming as the user-work branch, but keyed
                    // by the resource code.
                    File file = new File(mContext.getFilesDir().getAbsolutePath() + "/" + rcCode + "paint");

                    if (file.exists()) {
                        ImageLoader.with(mContext)
                                .load(file)
                                .override(targetWidth, targetHeight)
                                .signature(new ObjectKey(signature))
                                .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                                .into((ImageView) helper.getView(R.id.user_work_iv));
                    } else {
                        String url = beanResourceRelationTemplateInfo.getBeanResourceContents().getContentSnapshot().getThumbnail();
                        // A null thumbnail URL makes no request at all, and the URL itself serves
                        // as the cache signature.
                        if (url != null) {
                            ImageLoader.with(mContext)
                                    .load(url)
                                    .override(targetWidth, targetHeight)
                                    .signature(new ObjectKey(url))
                                    .transform(new RoundedCorners(mCornerRadius), new CenterCrop())
                                    .into((ImageView) helper.getView(R.id.user_work_iv));
                        }
                    }
                }

            }

        }

    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // Clearing the recycled holder's image view cancels its request; any exception is
            // swallowed so that recycling still completes.
            ImageLoader.with(mContext).clear(holder.getView(R.id.user_work_iv));
        } catch (Exception ignored) {
        }
    }
}
