/*
 * Binds a mixed story list to nine view types, and convert dispatches on each holder's view type
 * to fill a header, a link row, a tab row, an update header or an image card. Image cards are
 * sized from tabWith, which the constructor computes once from the screen width. Every image card
 * then goes through initInfo. initInfo sets badge visibility from the sale type, subscription
 * flag, new flag and painting state. It then loads either a locally saved painting or a remote
 * finished or thumbnail picture. Cards with text also pass through checkImgVoiceExist, which shows
 * or locks the voice controls.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdapterStory extends BaseMultiItemQuickAdapter<ThemeMultipleItem, BaseViewHolder> {

    /**
     * Pixel width of one grid cell, shared by all card types. Square cards use it for both sides,
     * rect cards divide it by 0.75 for height, and type 9 multiplies it by the item's aspect
     * ratio.
     */
    private int tabWith;

    public AdapterStory(@Nullable List<ThemeMultipleItem> data) {
        super(data);

        // 通过ViewType设置parent容器item的类型
        addItemType(1, R.layout.story_content_header);
        addItemType(2, R.layout.item_theme_link);
        addItemType(3, R.layout.item_theme_free_or_share_tab);
        addItemType(4, R.layout.header_theme_update);
        addItemType(5, R.layout.item_theme_square);
        addItemType(6, R.layout.item_theme_square_with_text);
        addItemType(7, R.layout.item_theme_rect);
        addItemType(8, R.layout.item_theme_rect_with_text);
        // Type 9 reuses the rect-with-text layout; its height comes from each item's aspectRatio
        // in convert.
        addItemType(9, R.layout.item_theme_rect_with_text);
        int margin = 11;
        int innerMargin = 6;
        // The screen width less two 11dp outer margins and 12dp of inner spacing, split evenly
        // over ScreenConfig.spanCount. For example, if the screen is 1080px, 11dp gives 33px and
        // 12dp gives 36px, then 1080 - 66 - 36 = 978, and a span count of 3 gives 326px. It is
        // computed only here, so a later change in screen width does not update it.
        tabWith = (AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), margin) * 2 - AppUtils.dpToPx(AppUtils.getApplication(), innerMargin * 2)) / ScreenConfig.spanCount;
    }

    /**
     * Recycled holders keep earlier visibility, so both voice pairs are set on every bind. The
     * click listeners are registered only when the item has audio. The second voice control shows
     * a lock icon without its border until the picture is finished (isPainted == 2), and a play
     * icon with its border afterwards.
     */
    private void checkImgVoiceExist(BaseViewHolder baseViewHolder, ImgInfo imgInfo) {
        baseViewHolder.addOnClickListener(R.id.iv_story_more);
        if (TextUtils.isEmpty(imgInfo.getAudios())) {
            baseViewHolder.setVisible(R.id.voice1_border_iv, false);
            baseViewHolder.setVisible(R.id.voice1_lottie, false);
            baseViewHolder.setVisible(R.id.voice2_border_iv, false);
            baseViewHolder.setVisible(R.id.voice2_lottie, false);
        } else {
            baseViewHolder.setVisible(R.id.voice1_border_iv, true);
            baseViewHolder.setVisible(R.id.voice1_lottie, true);
            baseViewHolder.setVisible(R.id.voice2_border_iv, true);
            baseViewHolder.setVisible(R.id.voice2_lottie, true);
            baseViewHolder.addOnClickListener(R.id.voice1_lottie);
            baseViewHolder.addOnClickListener(R.id.voice2_lottie);

            if (imgInfo.getIsPainted() != 2) {
                baseViewHolder.setImageResource(R.id.voice2_lottie, R.drawable.voice_lock);
                baseViewHolder.setVisible(R.id.voice2_border_iv, false);
            } else {
                baseViewHolder.setImageResource(R.id.voice2_lottie, R.drawable.voice_play);
                baseViewHolder.setVisible(R.id.voice2_border_iv, true);
            }
        }
    }

    /**
     * Badge and image binding shared by all image card types. isRect picks the rect or round
     * variant of the free and share icons. The steps run in order, and later ones override earlier
     * ones: sale type, then video, then new flag, then painted or in-progress state, then the
     * saved-file check. So a painted or started picture never shows the new or free labels.
     */
    private void initInfo(BaseViewHolder baseViewHolder, ImgInfo imgInfo, boolean isRect) {
        // A locked item shows the lock overlay only while isSubscriptionUsed is not 1.
        if (imgInfo.getSaleType() == SaleType.LOCKED) {
            if (imgInfo.getIsSubscriptionUsed() != 1) {
                baseViewHolder.setGone(R.id.fl_lock, true);
            } else {
                baseViewHolder.setGone(R.id.fl_lock, false);
            }
        } else {
            baseViewHolder.setGone(R.id.fl_lock, false);
            // Special users see neither the sale icon nor the free label, whatever the sale type.
            if (PaintPrefs.isSpecialUser(mContext)) {
                baseViewHolder
                        .setGone(R.id.iv_icon, false)
                        .setGone(R.id.tv_free, false);
            } else {
                if (imgInfo.getSaleType() == SaleType.VIP) {
                    baseViewHolder.setGone(R.id.iv_icon, false);
                    baseViewHolder.setGone(R.id.tv_free, false);
                }
                if (imgInfo.getSaleType() == SaleType.FREE) {
                    // A free item shows the free icon only when isSubscriptionUsed is 0.
                    if (imgInfo.getIsSubscriptionUsed() == 0) {
                        baseViewHolder
                                .setGone(R.id.iv_icon, true)
                                .setImageResource(R.id.iv_icon, isRect ? R.drawable.icon_free_rect : R.drawable.icon_free);
                    } else {
                        baseViewHolder
                                .setGone(R.id.iv_icon, false);
                    }
                    baseViewHolder.setGone(R.id.tv_free, false);
                }
                if (imgInfo.getSaleType() == SaleType.SHARE) {
                    // A share item shows the share icon until getIsShare reports it shared.
                    if (imgInfo.getIsShare()) {
                        baseViewHolder
                                .setGone(R.id.iv_icon, false);
                    } else {
                        baseViewHolder
                                .setGone(R.id.iv_icon, true)
                                .setImageResource(R.id.iv_icon, isRect ? R.drawable.icon_share_rect : R.drawable.icon_share_round);
                    }
                }
            }
        }
        // VIDEO matches none of the sale branches above, so its icon and free label are hidden
        // here.
        if (imgInfo.getSaleType() == SaleType.VIDEO) {
            baseViewHolder
                    .setGone(R.id.iv_icon, false)
                    .setGone(R.id.tv_free, false);
        }
        // The new badge also hides the free label, but the painted and progress checks below can
        // hide the badge again.
        if (imgInfo.getIsNew() == 1) {//new
            baseViewHolder
                    .setGone(R.id.id_is_new, true)
                    .setGone(R.id.tv_free, false);
        } else {
            baseViewHolder.setGone(R.id.id_is_new, false);
        }
        // A value of 2 marks a finished picture: the finish mark replaces the progress view, and
        // the free and new labels are removed.
        if (imgInfo.getIsPainted() == 2) {
            baseViewHolder
                    .setGone(R.id.thumbnail_finish_mark_iv, true)
                    .setGone(R.id.paint_progress_iv, false)
                    .setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
        } else {
            baseViewHolder.setGone(R.id.thumbnail_finish_mark_iv, false);
            // Any positive progress shows the progress view and hands it the value; zero hides it.
            if (imgInfo.getPaintProgress() > 0) {
                baseViewHolder
                        .setGone(R.id.paint_progress_iv, true)
                        .setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);
                ImgInfoProgressView theme_item_block_view = baseViewHolder.getView(R.id.paint_progress_iv);
                theme_item_block_view.setPaintProgress(imgInfo.getPaintProgress());
            } else {
                baseViewHolder.setGone(R.id.paint_progress_iv, false);
            }
        }

        // A saved painting lives at filesDir + "/" + the image name + "paint". For a name "abc",
        // that is ".../files/abcpaint".
        String path = mContext.getFilesDir().getAbsolutePath();
        File pictureFile = new File(path + "/" + AppUtils.getImgName(imgInfo) + "paint");

        // The saved file takes priority over both remote URLs and also clears the free and new
        // labels.
        if (pictureFile.exists()) {
            baseViewHolder
                    .setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
            loadFileWithGlide(imgInfo, pictureFile.getAbsolutePath(), baseViewHolder.getView(R.id.iv_theme_item_img), baseViewHolder.getView(R.id.place_holder_iv));
        } else {
            // Without a local file, finished pictures load finishPicUrl as given; others load the
            // thumbnail through UrlHelper.passThrough.
            if (imgInfo.getIsPainted() == 2) {
                ImageLoader.with(mContext).load((imgInfo.getFinishPicUrl())).into((ImageView) baseViewHolder.getView(R.id.iv_theme_item_img));
            } else {
                ImageLoader.with(mContext).load(UrlHelper.passThrough(imgInfo.getThumbnailUrl())).into((ImageView) baseViewHolder.getView(R.id.iv_theme_item_img));
            }
        }
    }

    /**
     * The placeholder is shown before the request and hidden only once the file loads, so it stays
     * visible on failure. The ObjectKey built from the item's signature is part of Glide's cache
     * key, so the same file path is reloaded when the signature changes rather than served from
     * cache.
     */
    private void loadFileWithGlide(ImgInfo imgInfo, String file, ImageView img, ImageView placeHolder) {
        placeHolder.setVisibility(View.VISIBLE);
        ImageLoader.with(mContext).load(file).signature(new ObjectKey(imgInfo.getSignature())).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                placeHolder.setVisibility(View.GONE);
                // Returning false lets Glide still set the drawable on the target view.
                return false;
            }
        }).into(img);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ThemeMultipleItem item) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // In this adapter's holder, setGone(id, true) shows a view and setGone(id, false)
                // removes it from layout; setVisible(id, false) hides it but keeps its space.
                baseViewHolder
                        .setText(R.id.tv_header, item.header.title)
                        .setText(R.id.tv_author, item.header.author)
                        .setText(R.id.tv_content, item.header.detail);
                if (item.header.isSpecialTheme) {
                    baseViewHolder.setVisible(R.id.special_iv, true);
                } else {
                    baseViewHolder.setGone(R.id.special_iv, false);
                }
                if (TextUtils.isEmpty(item.actionUrl)) {
                    baseViewHolder.setGone(R.id.action_tv, false);
                } else {
                    // A non-empty action URL shows the view and registers its click.
                    baseViewHolder.setVisible(R.id.action_tv, true);
                    baseViewHolder.addOnClickListener(R.id.action_tv);
                }
                break;
            case 2:
                // The left icon URL goes through UrlHelper.passThrough, and the whole rl_link row
                // receives the click.
                ImageLoader.with(mContext).load(UrlHelper.passThrough(item.link.leftIcon)).into((ImageView) baseViewHolder.getView(R.id.iv_link_img));
                baseViewHolder
                        .setText(R.id.tv_link_left, item.link.leftText)
                        .setText(R.id.tv_link_right, item.link.rightText)
                        .addOnClickListener(R.id.rl_link);
                break;
            case 3:
                // A hidden tab is set to GONE, and its layout params height is also set to 1
                // pixel.
                if (item.hideTab) {
                    baseViewHolder.setGone(R.id.fl_tab, false);
                    baseViewHolder.getView(R.id.fl_tab).getLayoutParams().height = 1;
                } else {
                    ImageLoader.with(mContext).load(UrlHelper.passThrough(item.imgInfo.getThumbnailUrl())).into((ImageView) baseViewHolder.getView(R.id.iv_theme_tab_img));
                    baseViewHolder.addOnClickListener(R.id.tv_theme_tab_btn);
                    baseViewHolder.setText(R.id.tv_theme_tab_btn, "开始涂色");

                    TextView tv2 = baseViewHolder.getView(R.id.tv_theme_tab_2);
                    // The subtitle line is hidden when empty; otherwise it is shown at 10sp in
                    // grey, below a 14sp darker title.
                    if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setVisibility(View.VISIBLE);
                        tv2.setText(item.imgInfo.getSub_title());
                        tv2.setTextSize(10);
                        tv2.setTextColor(Color.parseColor("#737373"));
                    }

                    TextView tv1 = baseViewHolder.getView(R.id.tv_theme_tab_1);
                    tv1.setText(item.imgInfo.getTitle());
                    tv1.setTextSize(14);
                    tv1.setTextColor(Color.parseColor("#3a3a3a"));
                }
                break;
            case 4:
                // The update header only shows view_hide and removes rl_update; it binds no item
                // data.
                baseViewHolder
                        .setGone(R.id.view_hide, true)
                        .setGone(R.id.rl_update, false);
                break;
            case 5:
                // Square card: cv_item is tabWith on both sides, e.g. 326 × 326.
                baseViewHolder.getView(R.id.cv_item).getLayoutParams().height = baseViewHolder.getView(R.id.cv_item).getLayoutParams().width = tabWith;
                initInfo(baseViewHolder, item.imgInfo, false);
                baseViewHolder
                        .addOnClickListener(R.id.cv_item);
                break;
            case 7:
                // Rect card: height is tabWith / 0.75, e.g. 326 / 0.75 = 434.67, truncated to 434;
                // the width stays as the layout gives it.
                baseViewHolder.getView(R.id.cv_item).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(baseViewHolder, item.imgInfo, false);
                baseViewHolder
                        .addOnClickListener(R.id.cv_item);
                break;
            case 6:
                // Square card with text: sizing applies to rl_img instead of cv_item, and initInfo
                // gets the rect icon variants.
                baseViewHolder.getView(R.id.rl_img).getLayoutParams().height = baseViewHolder.getView(R.id.rl_img).getLayoutParams().width = tabWith;
                initInfo(baseViewHolder, item.imgInfo, true);
                baseViewHolder.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Shape "A_1", compared ignoring case, hides the description; any other shape
                // shows the subtitle there.
                if ("A_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    baseViewHolder.setGone(R.id.tv_theme_des, false);
                } else {
                    baseViewHolder.setGone(R.id.tv_theme_des, true);
                    baseViewHolder.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(baseViewHolder, item.imgInfo);
                baseViewHolder
                        .addOnClickListener(R.id.cv_item);
                break;
            case 8:
                // Same as type 7 with title and description, but the description is hidden for
                // shape "B_1".
                baseViewHolder.getView(R.id.rl_img).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(baseViewHolder, item.imgInfo, true);
                baseViewHolder.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                if ("B_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    baseViewHolder.setGone(R.id.tv_theme_des, false);
                } else {
                    baseViewHolder.setGone(R.id.tv_theme_des, true);
                    baseViewHolder.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(baseViewHolder, item.imgInfo);
                baseViewHolder
                        .addOnClickListener(R.id.cv_item);
                break;
            case 9:
                // Height follows the item: tabWith × aspectRatio, e.g. 326 × 1.5 = 489. The
                // description is hidden when the subtitle is empty rather than by shape.
                baseViewHolder.getView(R.id.rl_img).getLayoutParams().height = (int) (tabWith * item.aspectRatio);
                initInfo(baseViewHolder, item.imgInfo, true);
                baseViewHolder.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                    baseViewHolder.setGone(R.id.tv_theme_des, false);
                } else {
                    baseViewHolder.setGone(R.id.tv_theme_des, true);
                    baseViewHolder.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(baseViewHolder, item.imgInfo);
                baseViewHolder.addOnClickListener(R.id.cv_item);
                baseViewHolder.addOnClickListener(R.id.cv_item);
                break;
            // Any other view type binds nothing.
            default:
                break;
        }
    }
}
