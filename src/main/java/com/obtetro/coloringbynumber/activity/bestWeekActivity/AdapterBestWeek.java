/*
 * RecyclerView adapter for the best-of-week list, with four row layouts keyed by item type 0 to 3:
 * header, champion, normal and footer. convert binds each row by its type, then, for any row, adds
 * child click listeners when the item has an image and loads its cover. Background image and
 * animation URLs are read from PaintPrefs once in the constructor, and setVote switches normal
 * rows between two display states.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.GradientTextView;
import com.paint.number.color.draw.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdapterBestWeek extends BaseMultiItemQuickAdapter<BestWeekMultipleItem, BaseViewHolder> {

    /**
     * Chooses between the two normal-row states; it changes nothing itself, so only rows bound
     * afterwards reflect it.
     */
    private boolean isVote;
    private String mHeaderPicUrl;
    private String mFootPicUrl;
    private String headerLottieUrl;


    public AdapterBestWeek(@Nullable List<BestWeekMultipleItem> data) {
        super(data);
        // 0: header, 1: champion, 2: normal, 3: foot
        addItemType(0, R.layout.item_best_week_header);
        addItemType(1, R.layout.item_best_week_champion);
        addItemType(2, R.layout.item_best_week_normal);
        addItemType(3, R.layout.item_best_week_foot);
        // Read once here, so later preference changes need a new adapter.
        mHeaderPicUrl = PaintPrefs.getBestWeekBgTopPic();
        mFootPicUrl = PaintPrefs.getBestWeekBgBottomPic();
        headerLottieUrl = PaintPrefs.getBestWeekBgTopLottie();
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, BestWeekMultipleItem item) {

        int i = holder.getItemViewType();
        switch (i) {
            case 1:
                // Champion rows show only the like count; their medal and styling come from the
                // layout.
                holder.setText(R.id.tv_like_count, String.valueOf(item.likeNum));
                break;
            case 2:
                // Both branches set every view they toggle, because recycled holders keep the
                // visibility left by their previous item.
                if (isVote) {
                    // The vote button gets the opposite setGone flag from the like count and the
                    // like animation, and the other branch swaps these flags, so each state shows
                    // one side or the other.
                    holder.setGone(R.id.tv_like_count, true).setGone(R.id.lottie_like, true).setGone(R.id.iv_best_week_vote, false);
                    holder.setText(R.id.tv_like_count, String.valueOf(item.likeNum));
                    // Ranks 2 and 3 get their own medal icon and three-color gradient; every other
                    // rank hides the medal and turns off the gradient.
                    if (item.rank == 2) {
                        holder.setVisible(R.id.iv_medal, true);
                        holder.setImageResource(R.id.iv_medal, R.drawable.icon_second_medal);
                        holder.setGone(R.id.gradient_bg, true);
                        GradientTextView gradientTextView = holder.getView(R.id.gradient_bg);
                        gradientTextView.setGradientColor(Color.parseColor("#FFE8E8E8"), Color.parseColor("#FFB0B0B0"), Color.parseColor("#FFDEDEDE"));
                    } else if (item.rank == 3) {
                        holder.setVisible(R.id.iv_medal, true);
                        holder.setImageResource(R.id.iv_medal, R.drawable.icon_third_medal);
                        holder.setGone(R.id.gradient_bg, true);
                        GradientTextView gradientTextView = holder.getView(R.id.gradient_bg);
                        gradientTextView.setGradientColor(Color.parseColor("#FFFFC48B"), Color.parseColor("#FFD86027"), Color.parseColor("#FFFFAC4F"));
                    } else {
                        holder.setVisible(R.id.iv_medal, false);
                        holder.setGone(R.id.gradient_bg, false);
                    }

                } else {
                    holder.setGone(R.id.iv_best_week_vote, true).setGone(R.id.tv_like_count, false).setGone(R.id.lottie_like, false)
                            .setGone(R.id.iv_medal, false).setGone(R.id.gradient_bg, false);
                }
                break;
            case 0:

                //加载头部线条背景
                ImageLoader.with(mContext).load(mHeaderPicUrl).placeholder(R.drawable.bg_best_week_top).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LottieAnimationView lottie = holder.getView(R.id.best_header_lottie);
                        // The animation is sized to the header image's current height, which is
                        // why it is started only once the image is ready.
                        lottie.getLayoutParams().height = holder.getView(R.id.best_header).getHeight();
                        lottie.setAnimationFromUrl(headerLottieUrl);
                        lottie.setRepeatCount(LottieDrawable.INFINITE);
                        lottie.playAnimation();
                        // Returning false lets the image loader still put the drawable into the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps the loader's normal failure handling; the header
                        // animation then never starts.
                        return false;
                    }
                }).into((ImageView) holder.getView(R.id.best_header));
                holder.setText(R.id.tv_join_num, String.valueOf(item.userNum));
                break;
            case 3:
                ImageLoader.with(mContext).load(mFootPicUrl).into((ImageView) holder.getView(R.id.best_week_bottom_pic));
                break;
            default:
                break;
        }
        // Only items carrying an image register vote, picture and like child clicks; other rows
        // report none.
        if (item.imgInfo != null) {
            holder.addOnClickListener(R.id.iv_best_week_vote).addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.lottie_like);
        }
        // Applies to every row type whose item has a cover URL, not only normal rows.
        if (mContext != null && item.coverUrl != null)
            ImageLoader.with(mContext).load(item.coverUrl).into((ImageView) holder.getView(R.id.iv_pic));
    }
}
