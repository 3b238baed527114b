/*
 * Binds story cover cards from StoryCover.StoryBean items to a single layout. Each bind sizes the
 * card from the screen width and loads the cover at its original size. It then fills the role icon
 * strip with precomputed pixel sizes and shows a finish mark when PaintPrefs flags the story id as
 * finished. The pixel fields are computed when the adapter is built and recomputed by ResetSize,
 * and convert reads them on each bind.
 */
package com.obtetro.coloringbynumber.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.LlRoleItems;
import com.paint.number.color.draw.R;

public class AdapterStoryCover extends BaseQuickAdapter<StoryCover.StoryBean, BaseViewHolder> {
    private int iconDimension = AppUtils.dpToPx(AppUtils.getApplication(), 44);
    /**
     * Screen width less 12dp padding on each side; convert derives the card height from it.
     */
    private int itemWith = AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 12) * 2;
    private int roleIconOffsetRight = AppUtils.dpToPx(AppUtils.getApplication(), 6);
    private int roleIconOffsetBottom = AppUtils.dpToPx(AppUtils.getApplication(), 7);

    public AdapterStoryCover() {
        super(R.layout.adapter_story_dicover, null);

    }

    /**
     * Repeats the field initialisers so sizes follow the current screen width and density. Rows
     * already bound keep their old sizes until convert runs again for them.
     */
    public void ResetSize() {
        iconDimension = AppUtils.dpToPx(AppUtils.getApplication(), 44);
        itemWith = AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 12) * 2;
        roleIconOffsetRight = AppUtils.dpToPx(AppUtils.getApplication(), 6);
        roleIconOffsetBottom = AppUtils.dpToPx(AppUtils.getApplication(), 7);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, StoryCover.StoryBean storyBean) {
        // Height is width / 1.95, e.g. 1008px wide gives 516.9, truncated to 516px.
        baseViewHolder.getView(R.id.item_rl).getLayoutParams().height = (int) ((float) itemWith / 1.95f);
        // SIZE_ORIGINAL loads the cover at its source size instead of scaling it to the view's
        // size.
        ImageLoader
                .with(mContext)
                .load(storyBean.getCover())
                .override(Target.SIZE_ORIGINAL)
                .into((ImageView) baseViewHolder.getView(R.id.iv_story_cover));
        LlRoleItems llRoleItems = baseViewHolder.getView(R.id.ll_role_items);
        llRoleItems.setRoleItems(storyBean.getRoleItems(), iconDimension, roleIconOffsetRight, roleIconOffsetBottom);

        // setVisible(false) hides the finish mark but keeps its space in the layout.
        if (PaintPrefs.isFinishFlag(storyBean.getId())) {
            baseViewHolder.setVisible(R.id.iv_story_pic_finish, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_story_pic_finish, false);
        }
    }
}
