/*
 * Binds a multi-type theme detail list to views: a theme header, a link row, a featured-picture
 * tab, an update header, and square or tall picture cells with or without title text. The
 * constructor maps each integer item type to a layout. convert then dispatches on the holder's
 * view type. All picture cells go through initInfo, which sets badges and progress and chooses the
 * image source. Text cells also call checkImgVoiceExist. isPurchaseType is fixed at construction,
 * while isPurchaseTheme can be changed through setPurchase and is read by later binds.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.ThemeBgGradientView;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Item types 1 to 9 registered in the constructor are the only ones convert handles; an item with
 * any other type gets no binding.
 */
public class AdapterTheme extends BaseMultiItemQuickAdapter<ThemeMultipleItem, BaseViewHolder> {

    /**
     * Cell width in pixels: the screen width, minus 24dp on each side and 16dp of spacing, split
     * into spanCount columns. For example, a 1080px screen at density 3 gives 1080 - 144 - 48 =
     * 888, which is 444 per cell with 2 columns. It is computed once, when the adapter is created.
     */
    private int tabWith = (AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 24) * 2 - AppUtils.dpToPx(AppUtils.getApplication(), 16)) / ScreenConfig.spanCount;//每个item宽度
    private boolean isPurchaseType;//是否为内购类型
    private boolean isPurchaseTheme;//是否内购
    /**
     * The 8dp corner radius converted to pixels, applied to every picture-cell image load in
     * initInfo and loadFileWithGlide.
     */
    private final int mCornerRadius8;

    /**
     * Types 8 and 9 share one layout and differ only in how convert sizes the image.
     * isPurchaseType comes from the first item's header, so a non-empty list must start with an
     * item whose header is set. A null or empty list leaves it false.
     */
    public AdapterTheme(@Nullable List<ThemeMultipleItem> data, boolean isPurchase) {
        super(data);
        addItemType(1, R.layout.header_theme_title);
        addItemType(2, R.layout.item_theme_link);
        addItemType(3, R.layout.item_theme_free_or_share_tab);
        addItemType(4, R.layout.header_theme_update);
        addItemType(5, R.layout.item_theme_square);
        addItemType(6, R.layout.item_theme_square_with_text);
        addItemType(7, R.layout.item_theme_rect);
        addItemType(8, R.layout.item_theme_rect_with_text);
        addItemType(9, R.layout.item_theme_rect_with_text);
        if (data != null && !data.isEmpty()) {
            isPurchaseType = data.get(0).header.android_iap == 1;
        }
        isPurchaseTheme = isPurchase;
        mCornerRadius8 = AppUtils.dpToPx(PaintByNumberApplication.getAppContext(), 8);
    }

    /**
     * Sets the two audio buttons of a text cell from the item's audio fields; an empty or null
     * string counts as no audio.
     */
    private void checkImgVoiceExist(BaseViewHolder helper, ImgInfo bean) {
        // The story-more view is collapsed to zero width and zero right margin on every bind, so a
        // recycled holder never keeps a width set elsewhere.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_story_more).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = 0;
            layoutParams.rightMargin = 0;
        }
        String audio1LocalUrl = bean.getAudio1();
        String audio2LocalUrl = bean.getAudio2();
        boolean isAudioExist1 = false;
        if (!TextUtils.isEmpty(audio1LocalUrl)) {
            isAudioExist1 = true;
        }

        boolean isAudioExist2 = false;
        if (!TextUtils.isEmpty(audio2LocalUrl)) {
            isAudioExist2 = true;
        }

        // When the first audio is absent, its animation is removed from layout (setGone false),
        // but its border only turns invisible and keeps its space.
        if (!isAudioExist1) {
            helper.setVisible(R.id.voice1_border_iv, false);
            helper.setGone(R.id.voice1_lottie, false);
        } else {
            helper.setVisible(R.id.voice1_border_iv, true);
            helper.setGone(R.id.voice1_lottie, true);
            helper.addOnClickListener(R.id.voice1_lottie);
        }
        // When the second audio is absent, both of its views become invisible but still take
        // space, unlike the first audio's animation.
        if (!isAudioExist2) {
            helper.setVisible(R.id.voice2_border_iv, false);
            helper.setVisible(R.id.voice2_lottie, false);
        } else {
            helper.setVisible(R.id.voice2_lottie, true);
            // The second audio stays locked until the picture's painted state is 2, which the rest
            // of this adapter treats as finished. Only a finished picture gets the play icon and
            // the border. The click listener is added in both cases, so the handler must check the
            // state itself.
            if (bean.getIsPainted() != 2) {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_lock);
                helper.setVisible(R.id.voice2_border_iv, false);
            } else {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_play);
                helper.setVisible(R.id.voice2_border_iv, true);
            }
            helper.addOnClickListener(R.id.voice2_lottie);
        }
    }

    /**
     * Runs as a chain of independent checks, so a later rule overwrites an earlier one for the
     * same view. For example, a FREE picture with progress above zero ends with its free label
     * hidden by the progress rule. isRect only picks the rect or round variant of the badge
     * drawables.
     */
    private void initInfo(BaseViewHolder helper, ImgInfo bean, boolean isRect) {
        helper.setGone(R.id.fl_lock, false);
        // Special users see no sale badge or free label for FREE, SUBSCRIBE and SHARE pictures.
        // The CHARGE rule below is outside this branch and still applies to them.
        if (PaintPrefs.isSpecialUser(mContext)) {
            helper.setGone(R.id.iv_icon, false)
                    .setGone(R.id.tv_free, false);
        } else {
            if (bean.getSaleType() == SaleType.FREE) {
                helper.setGone(R.id.iv_icon, false);
                // The free label shows only when the theme's header marks it as an in-app-purchase
                // theme.
                if (isPurchaseType) {
                    helper.setGone(R.id.tv_free, true);
                } else {
                    helper.setGone(R.id.tv_free, false);
                }
            }
            if (bean.getSaleType() == SaleType.SUBSCRIBE) {
                // A subscription picture shows its badge while its used count is 0, and hides the
                // badge once it is nonzero.
                if (bean.getIsSubscriptionUsed() == 0) {
                    helper.setGone(R.id.iv_icon, true)
                            .setImageResource(R.id.iv_icon, isRect ? R.drawable.icon_free_rect : R.drawable.icon_free);
                } else {
                    helper.setGone(R.id.iv_icon, false);
                }
                helper.setGone(R.id.tv_free, false);
            }
            if (bean.getSaleType() == SaleType.SHARE) {
                if (bean.getIsShare()) {
                    helper.setGone(R.id.iv_icon, false);
                } else {
                    helper.setGone(R.id.iv_icon, true)
                            .setImageResource(R.id.iv_icon, isRect ? R.drawable.icon_share_rect : R.drawable.icon_share_round);
                }
            }
        }
        if (bean.getSaleType() == SaleType.CHARGE) {
            // A charged picture shows its badge only while the theme is not purchased, and never
            // shows the free label.
            helper.setGone(R.id.iv_icon, !isPurchaseTheme)
                    .setGone(R.id.tv_free, false)
                    .setImageResource(R.id.iv_icon, isRect ? R.drawable.icon_charge_rect : R.drawable.icon_charge_round);
        }
        if (bean.getIsNew() == 1) {
            //是新的
            helper.setGone(R.id.id_is_new, true)
                    .setGone(R.id.tv_free, false);
        } else {
            helper.setGone(R.id.id_is_new, false);
        }
        // A finished picture (state 2) shows the finish mark and hides progress, free and new
        // labels. This overrides whatever the earlier sale and new-flag rules set.
        if (bean.getIsPainted() == 2) {
            helper.setGone(R.id.thumbnail_finish_mark_iv, true)
                    .setGone(R.id.paint_progress_iv, false)
                    .setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
        } else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);
            // Unfinished pictures with progress above 0 show the progress view and hide the free
            // and new labels. A progress of exactly 0 hides the progress view.
            if (bean.getPaintProgress() > 0f) {
                helper.setGone(R.id.paint_progress_iv, true)
                        .setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);
                ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(bean.getPaintProgress());
            } else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }
        // Image source, in order: the complete image for a finished picture, then the local
        // painted file, then the remote thumbnail.
        if (bean.getIsPainted() == 2) {
            ImageLoader.with(mContext).load(AppUtils.getCompleteImageUrl(bean.getName()))
                    .transform(new RoundedCorners(mCornerRadius8))
                    .into((ImageView) helper.getView(R.id.iv_theme_item_img));
        } else {
            String dir = mContext.getFilesDir().getAbsolutePath();
            // The local file path is the app's files directory plus the image name with "paint"
            // appended. For example, a name "abc" maps to ".../files/abcpaint".
            File thumbnailFile = new File(dir + "/" + AppUtils.getImgName(bean) + "paint");
            if (thumbnailFile.exists()) {
                helper.setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);
                loadFileWithGlide(bean, thumbnailFile.getAbsolutePath(), helper.getView(R.id.iv_theme_item_img), helper.getView(R.id.place_holder_iv));
            } else {
                ImageLoader.with(mContext).load(UrlHelper.passThrough(bean.getThumbnailUrl()))
                        .transform(new RoundedCorners(mCornerRadius8))
                        .into((ImageView) helper.getView(R.id.iv_theme_item_img));
            }
        }
    }

    /**
     * The placeholder is made visible before the load and is hidden only in onResourceReady. When
     * onLoadFailed runs instead, the placeholder stays visible.
     */
    private void loadFileWithGlide(ImgInfo bean, String filePath, ImageView imgView, ImageView placeHolderImg) {
        placeHolderImg.setVisibility(View.VISIBLE);
        // Keying the request on the picture's signature makes Glide treat a changed signature as a
        // new cache entry. A file rewritten at the same path is then reloaded instead of served
        // from cache.
        ObjectKey signature = new ObjectKey(bean.getSignature());
        ImageLoader.with(mContext).load(filePath)
                .signature(signature)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to apply its own failure handling to
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The placeholder is hidden once the file image is ready. Returning false
                        // still lets Glide set the drawable on imgView.
                        placeHolderImg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .transform(new RoundedCorners(mCornerRadius8))
                .into(imgView);
    }

    /**
     * Only updates the flag read by the CHARGE rule in initInfo. Rows already on screen keep their
     * badges until they are bound again, and this method requests no refresh.
     */
    public void setPurchase(boolean isPurchase) {
        isPurchaseTheme = isPurchase;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ThemeMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(mContext).load(UrlHelper.passThrough(item.header.thumbnail)).into((ImageView) helper.getView(R.id.theme_header_img_title));
                ((ThemeBgGradientView) helper.getView(R.id.theme_bg_gradient)).setGradientColors(Color.parseColor("#" + item.header.bgStart), Color.parseColor("#" + item.header.bgEnd));
                String author = item.header.author;
                // A fixed brand string in the author text is replaced with this app's name string
                // resource.
                if (author.contains("Paint.ly")) {
                    author = author.replace("Paint.ly", mContext.getString(R.string.app_name));
                }
                helper.setText(R.id.theme_header_text_title, item.header.title)
                        .setText(R.id.theme_header_text_author, author)
                        .setText(R.id.theme_header_text_two, item.header.detail)
                        .setText(R.id.theme_header_text_type, item.header.type_2);
                // A finished theme shows only its info text; otherwise pic_info is appended after
                // a space.
                if (item.header.isEnd) {
                    helper.setText(R.id.theme_header_text_three, item.header.info);
                } else {
                    helper.setText(R.id.theme_header_text_three, item.header.info + " " + item.pic_info);
                }
                // The audio icon takes precedence over the special-theme icon. With neither flag
                // set, the view is removed from layout.
                if (item.header.isAudio) {
                    helper.setImageResource(R.id.special_iv, R.drawable.sound_special)
                            .setVisible(R.id.special_iv, true);
                } else {
                    if (item.header.isSpecialTheme) {
                        helper.setImageResource(R.id.special_iv, R.drawable.icon_excellent)
                                .setVisible(R.id.special_iv, true);
                    } else {
                        helper.setGone(R.id.special_iv, false);
                    }
                }
                // A theme whose data names no type is shown as free.
                if (TextUtils.isEmpty(item.header.type_2)) {
                    helper.setText(R.id.theme_header_text_type, "免费");
                }
                helper.addOnClickListener(R.id.theme_header_img_title);
                break;
            case 2:
                ImageLoader.with(mContext).load(UrlHelper.passThrough(item.link.leftIcon)).into((ImageView) helper.getView(R.id.iv_link_img));
                helper.setText(R.id.tv_link_left, item.link.leftText)
                        .setText(R.id.tv_link_right, item.link.rightText)
                        .addOnClickListener(R.id.rl_link);
                break;
            case 3:
                // A hidden tab is set gone and its height forced to 1 pixel.
                if (item.hideTab) {
                    helper.setGone(R.id.fl_tab, false);
                    helper.getView(R.id.fl_tab).getLayoutParams().height = 1;
                } else {
                    ImageLoader.with(mContext).load(UrlHelper.passThrough(item.imgInfo.getThumbnailUrl())).into((ImageView) helper.getView(R.id.iv_theme_tab_img));
                    helper.addOnClickListener(R.id.tv_theme_tab_btn);
                    // The button label and both text styles are set in code on every bind, not
                    // taken from the layout.
                    helper.setText(R.id.tv_theme_tab_btn, "开始涂色");
                    TextView tabTv2 = helper.getView(R.id.tv_theme_tab_2);
                    if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                        tabTv2.setVisibility(View.GONE);
                    } else {
                        tabTv2.setVisibility(View.VISIBLE);
                        tabTv2.setText(item.imgInfo.getSub_title());
                        tabTv2.setTextSize(10);
                        tabTv2.setTextColor(Color.parseColor("#737373"));
                    }
                    TextView tabTv1 = helper.getView(R.id.tv_theme_tab_1);
                    tabTv1.setText(item.imgInfo.getTitle());
                    tabTv1.setTextSize(14);
                    tabTv1.setTextColor(Color.parseColor("#3a3a3a"));
                }
                break;
            case 4:
                // Type 4 only toggles visibility: view_hide is shown and the update block is
                // removed.
                helper.setGone(R.id.view_hide, true)
                        .setGone(R.id.rl_update, false);
                break;
            case 5:
                // Square cells set both height and width of the card to tabWith.
                helper.getView(R.id.cv_item).getLayoutParams().height = helper.getView(R.id.cv_item).getLayoutParams().width = tabWith;
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 6:
                helper.getView(R.id.rl_img).getLayoutParams().height = helper.getView(R.id.rl_img).getLayoutParams().width = tabWith;
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Shape A_1 shows only the title; other shapes show the subtitle as the
                // description, even when it is empty.
                if ("A_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 7:
                // Tall cells keep the layout's width and set the height to tabWith / 0.75, four
                // thirds of the width. For example, 444 gives 592.
                helper.getView(R.id.cv_item).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 8:
                helper.getView(R.id.rl_img).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Shape B_1 hides the description, the same way A_1 does for square text cells.
                if ("B_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 9:
                // Type 9 scales the height by the item's own aspect ratio, truncated to int. For
                // example, 444 with a ratio of 1.5 gives 666.
                helper.getView(R.id.rl_img).getLayoutParams().height = ((int) (tabWith * item.aspectRatio));
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Unlike types 6 and 8, the description here depends on whether a subtitle exists,
                // not on the shape.
                if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                helper.addOnClickListener(R.id.cv_item);
                break;
        }
    }

}
