/*
 * Binds grid cells for a two-type list adapter, where each item carries either an ImgInfo record
 * or a resource-relation bean. convert chooses the branch by which of the two is non-null. It then
 * sizes the cell, sets the tag, free, finished, progress and new marks, and loads a picture
 * through one of two loadFileWithGlide overloads. Both overloads show the placeholder view first
 * and hide it only once Glide delivers the image. The VIP flag is cached in a field once
 * preferences report it true, so later cells skip the preference read.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class AdapterTemplateDetail extends BaseMultiItemQuickAdapter<TemplateMultipleItem, BaseViewHolder> {

    /**
     * Pixel radius converted from 12 dp once at construction and shared by every RoundedCorners
     * transform in this adapter.
     */
    private final int mCornerRadius;
    /**
     * Only getIsVip writes this, and only ever from false to true, so a VIP result stays in force
     * for this adapter instance's lifetime.
     */
    private boolean mIsVip;
    /**
     * Set only in the constructor; when true, the free badge is hidden on both branches and
     * getIsVip is never consulted because of the short-circuit.
     */
    private boolean mIsAllTemplateFree;
    /**
     * Read once at construction and passed to AppUtils.pickName to choose the local file name of
     * an ImgInfo template's saved painting.
     */
    private boolean mNewUser220;

    public AdapterTemplateDetail(ArrayList<TemplateMultipleItem> data, boolean isAllTemplateFree) {
        super(data);
        mIsAllTemplateFree = isAllTemplateFree;
        // Both view types inflate the same layout; convert tells items apart by which payload is
        // non-null, not by the item type.
        addItemType(0, R.layout.item_img);
        addItemType(1, R.layout.item_img);
        mNewUser220 = AppUtils.isNewUserMode();
        mCornerRadius = AppUtils.dpToPx(PaintByNumberApplication.b(), 12.0F);
    }


    /**
     * While the cache is false, each call rereads the preference, so every bound cell of a non-VIP
     * user costs one prefs lookup.
     */
    private boolean getIsVip() {
        if (mIsVip) {
            return true;
        } else {
            mIsVip = PaintPrefs.isSpecialUser(mContext);
            return mIsVip;
        }
    }


    /**
     * Overload for relation items: the caller's sign string is the cache key, so a new sign
     * reloads even an unchanged path. override fixes the decoded size to the cell's width and
     * height. A failed load leaves the placeholder visible.
     */
    private void loadFileWithGlide(String sign, String filePath, ImageView imageView, ImageView placeHolderImageView, int srcWidth, int srcHeight) {
        placeHolderImageView.setVisibility(View.VISIBLE);
        ImageLoader.with(mContext)
                .load(filePath)
                .transform(new RoundedCorners(mCornerRadius))
                .signature(new ObjectKey(sign))
                .override(srcWidth, srcHeight)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still place the drawable into imageView; this
                        // callback only hides the placeholder.
                        placeHolderImageView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Overload for ImgInfo items: center-crops before rounding and keys the cache on the record's
     * signature. Only remote paths go through UrlHelper.passThrough; local file paths load as
     * given.
     */
    private void loadFileWithGlide(ImgInfo imgInfo, String filePath, ImageView imageView, ImageView placeHolderImageView, boolean isLoadFromLocal) {
        placeHolderImageView.setVisibility(View.VISIBLE);
        ImageLoader.with(mContext)
                .load(isLoadFromLocal ? filePath : UrlHelper.passThrough(filePath))
                .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                .signature(new ObjectKey(imgInfo.getSignature()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The failure is logged and tracked as a thumbnail network failure with
                        // the exception message, or "unknown" when Glide passes no exception;
                        // returning false keeps Glide's default error handling and the placeholder
                        // stays shown.
                        LogUtil.logWithTag("CJY==", (e == null) ? "null" : e.getMessage());
                        EventUtils.track(mContext, "network_failed", "resource", "thumbnail", "reason", e == null ? "unknown" : e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderImageView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * The tag is a comma-separated string; the logo shows only when its first field is "1". An
     * optional second field is an image URL to load into the logo, and the built-in icon is used
     * otherwise. Example: "0,x" hides it, "1" shows the icon, "1,,x" shows the icon since field
     * two is empty.
     */
    private void showTagImage(ImgInfo info, BaseViewHolder helper) {
        if (TextUtils.isEmpty(info.getTag())) {
            helper.setGone(R.id.tag_logo, false);
        } else {
            // Any exception in parsing or loading is ignored, leaving the logo as it was set
            // before the failure.
            try {
                String[] tagAry = info.getTag().split(",");
                if ("1".equals(tagAry[0])) {
                    helper.setGone(R.id.tag_logo, true);
                    if (tagAry.length > 1) {
                        if (TextUtils.isEmpty(tagAry[1])) {
                            helper.setImageResource(R.id.tag_logo, R.drawable.icon_waller);
                        } else {
                            ImageLoader.with(mContext)
                                    .load(tagAry[1])
                                    .into((ImageView) helper.getView(R.id.tag_logo));
                        }
                    } else {
                        // split drops trailing empty strings, so a tag of "1," also lands here
                        // with one element and gets the built-in icon.
                        helper.setImageResource(R.id.tag_logo, R.drawable.icon_waller);
                    }
                } else {
                    helper.setGone(R.id.tag_logo, false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each branch sets every badge's visibility explicitly because the same row views are reused
     * for other items.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TemplateMultipleItem item) {
        // A null item returns before any view is touched, so the row keeps whatever it displayed
        // before.
        if (item == null) {
            return;
        }
        if (item.getMImgInfo() != null) {
            ImgInfo imgInfo = item.getMImgInfo();
            // ImgInfo cells are square: height and width are both set to
            // ScreenConfig.templateWidth.
            helper.getView(R.id.template_detail_rl).getLayoutParams().height = helper.getView(R.id.template_detail_rl).getLayoutParams().width = ScreenConfig.templateWidth;
            showTagImage(imgInfo, helper);
            // The free badge is hidden for all-free mode or VIP users, then for records whose
            // subscription was already used. Only the two free sale types show it with icon_free,
            // while paid and any other sale type hide it.
            if (mIsAllTemplateFree || getIsVip()) {
                helper.setGone(R.id.id_is_free, false);
            } else {
                if (imgInfo.getIsSubscriptionUsed() == 1) {
                    helper.setGone(R.id.id_is_free, false);
                } else {
                    if (imgInfo.getSaleType() == SaleType.FREE_TYPE_1 || imgInfo.getSaleType() == SaleType.FREE_TYPE_2) {
                        helper
                                .setGone(R.id.id_is_free, true)
                                .setImageResource(R.id.id_is_free, R.drawable.icon_free);
                    } else if (imgInfo.getSaleType() == SaleType.PAID_TYPE) {
                        helper.setGone(R.id.id_is_free, false);
                    } else {
                        helper.setGone(R.id.id_is_free, false);
                    }
                }
            }
            // isPainted 2 marks finished art: only the finish mark shows. Otherwise the progress
            // view shows when progress is above 0, and failing that the new mark follows isNew ==
            // 1.
            if (imgInfo.getIsPainted() == 2) {
                helper.setGone(R.id.thumbnail_finish_mark_iv, true)
                        .setGone(R.id.paint_progress_iv, false)
                        .setGone(R.id.id_is_new, false);
            } else {
                helper.setGone(R.id.thumbnail_finish_mark_iv, false);
                if (imgInfo.getPaintProgress() > 0) {
                    helper.setGone(R.id.paint_progress_iv, true);
                    helper.setGone(R.id.id_is_new, false);
                    ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(imgInfo.getPaintProgress());
                } else {
                    helper.setGone(R.id.paint_progress_iv, false);
                    if (imgInfo.getIsNew() == 1) {
                        helper.setGone(R.id.id_is_new, true);
                    } else {
                        helper.setGone(R.id.id_is_new, false);
                    }

                }
            }
            // Finished art loads from okUrl when set, otherwise from the URL derived from the
            // name. Both fall back to the thumbnail request through error.
            if (imgInfo.getIsPainted() == 2) {
                if (!TextUtils.isEmpty(imgInfo.getOkUrl())) {
                    ImageLoader.with(mContext)
                            .load(imgInfo.getOkUrl())
                            .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                            .error(ImageLoader.with(mContext)
                                    .load(imgInfo.getThumbnailUrl())
                                    .transform(new CenterCrop(), new RoundedCorners(mCornerRadius)))
                            .into((ImageView) helper.getView(R.id.item_thumbnail_iv));
                } else {
                    ImageLoader.with(mContext)
                            .load(AppUtils.getCompleteImageUrl(imgInfo.getName()))
                            .transform(new CenterCrop(), new RoundedCorners(mCornerRadius))
                            .error(ImageLoader.with(mContext)
                                    .load(imgInfo.getThumbnailUrl())
                                    .transform(new CenterCrop(), new RoundedCorners(mCornerRadius)))
                            .into((ImageView) helper.getView(R.id.item_thumbnail_iv));
                }
            } else {
                // Unfinished art first looks for the saved painting in the app files directory,
                // named by AppUtils.pickName plus the "paint" suffix, and loads it as a local
                // path.
                String filePath = mContext.getFilesDir().getAbsolutePath();
                File newPaintFile = new File(filePath + "/" + AppUtils.pickName(mNewUser220, imgInfo.getName(), imgInfo.getId().longValue()) + "paint");
                if (newPaintFile.exists()) {
                    loadFileWithGlide(imgInfo, newPaintFile.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), true);
                } else {
                    // With no local file and no thumbnail URL, nothing is loaded and the cell's image is cleared.
                    if (!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                        loadFileWithGlide(imgInfo, imgInfo.getThumbnailUrl(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), false);
                    } else {
                        ImageLoader.with(mContext).clear(helper.getView(R.id.item_thumbnail_iv));
                    }
                }
            }
        } else if (item.getMRelationInfo() != null) {
            // Relation items may be taller than square, and their marks come from the nested
            // template info while the badge comes from the resource contents.
            BeanResourceRelationTemplateInfo relationInfo = item.getMRelationInfo();
            // Width stays templateWidth; height becomes width times the height/width ratio only
            // when that ratio exceeds 1. Example: templateWidth 300, resource 1000×1500 gives
            // ratio 1.5 and height 450, while 1500×1000 keeps templateHeight. Zero or negative
            // sizes also keep the defaults.
            int finalWidth = ScreenConfig.templateWidth;
            int finalHeight = ScreenConfig.templateHeight;
            // Each link of the chain is null-checked because the resource width and height are
            // boxed values that may be absent.
            if (relationInfo.getBeanResourceContents() != null && relationInfo.getBeanResourceContents().getContentSnapshot() != null && relationInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth() != null && relationInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight() != null) {
                float width = relationInfo.getBeanResourceContents().getContentSnapshot().getResourceWidth();
                float height = relationInfo.getBeanResourceContents().getContentSnapshot().getResourceHeight();
                if (width > 0 && height > 0) {
                    float hw = (float) height / width;
                    if (hw > 1) {
                        finalHeight = (int) (finalWidth * hw);
                    }
                }
            }
            helper.getView(R.id.template_detail_rl).getLayoutParams().height = finalHeight;
            helper.getView(R.id.template_detail_rl).getLayoutParams().width = finalWidth;
            // Relation items never show the tag logo.
            helper.setGone(R.id.tag_logo, false);
            if (mIsAllTemplateFree || getIsVip()) {
                helper.setGone(R.id.id_is_free, false);
            } else {
                // Objects.equals lets a null pay type code fall through to the hidden badge
                // instead of throwing.
                if (relationInfo.getBeanResourceContents() != null && Objects.equals(relationInfo.getBeanResourceContents().getPayTypeCode(), "reward")) {//解锁
                    helper
                            .setGone(R.id.id_is_free, true)
                            .setImageResource(R.id.id_is_free, R.drawable.icon_free);
                } else {
                    helper.setGone(R.id.id_is_free, false);
                }
            }
            // Relation items never show the new mark; without template info, the finish and
            // progress marks are hidden as well.
            if (relationInfo.getBeanTemplateInfo() != null) {
                if (relationInfo.getBeanTemplateInfo().isPainted() == 2) {
                    helper.setGone(R.id.thumbnail_finish_mark_iv, true)
                            .setGone(R.id.paint_progress_iv, false)
                            .setGone(R.id.id_is_new, false);
                } else {
                    helper.setGone(R.id.thumbnail_finish_mark_iv, false);
                    if (relationInfo.getBeanTemplateInfo().getPaintProgress() > 0) {
                        helper.setGone(R.id.paint_progress_iv, true);
                        helper.setGone(R.id.id_is_new, false);
                        ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(relationInfo.getBeanTemplateInfo().getPaintProgress());
                    } else {
                        helper.setGone(R.id.paint_progress_iv, false);
                        helper.setGone(R.id.id_is_new, false);
                    }

                }
            } else {
                helper.setGone(R.id.thumbnail_finish_mark_iv, false)
                        .setGone(R.id.paint_progress_iv, false)
                        .setGone(R.id.id_is_new, false);
            }
            // Image choice: finished art loads otherResource, keyed by its own string. Unfinished
            // art prefers the local "<code>paint" file, then the thumbnail. Without template info
            // the thumbnail is used. When the chosen source is null nothing is requested.
            if (relationInfo.getBeanResourceContents() != null && relationInfo.getBeanResourceContents().getContentSnapshot() != null) {
                if (relationInfo.getBeanTemplateInfo() != null) {
                    if (relationInfo.getBeanTemplateInfo().isPainted() == 2) {
                        String svg = relationInfo.getBeanResourceContents().getContentSnapshot().getOtherResource();
                        if (svg != null) {
                            loadFileWithGlide(svg, svg, helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), finalWidth, finalHeight);
                        }
                    } else {
                        String path = mContext.getFilesDir().getAbsolutePath();
                        String code = relationInfo.getBeanResourceContents().getContentSnapshot().getCode();
                        File file = new File(path + File.separator + code + "paint");
                        // updateTime serves as the cache key for the local file, so a newer save
                        // of the same path is fetched again rather than served from Glide's cache.
                        String sign = relationInfo.getBeanTemplateInfo().getUpdateTime() + "";
                        if (file.exists()) {
                            loadFileWithGlide(sign, file.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), finalWidth, finalHeight);
                        } else {
                            String thumb = relationInfo.getBeanResourceContents().getContentSnapshot().getThumbnail();
                            if (thumb != null) {
                                loadFileWithGlide(thumb, thumb, helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), finalWidth, finalHeight);
                            }
                        }
                    }
                } else {
                    String thumb = relationInfo.getBeanResourceContents().getContentSnapshot().getThumbnail();
                    if (thumb != null) {
                        loadFileWithGlide(thumb, thumb, helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), finalWidth, finalHeight);
                    }
                }

            }
        }
    }
}
