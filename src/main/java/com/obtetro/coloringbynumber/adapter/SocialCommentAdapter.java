/*
 * Feeds comment entries to a banner view. It has a single layout for all view types, and each
 * page's data, position and page size go to SocialCommentViewHolder.bindData.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.paint.number.color.draw.R;
import com.zhpan.bannerview.BaseBannerAdapter;

public class SocialCommentAdapter extends BaseBannerAdapter<CommentBean, SocialCommentViewHolder> {

    @Override
    public SocialCommentViewHolder createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        // itemView arrives already inflated by the banner library from the layout that getLayoutId
        // returns.
        return new SocialCommentViewHolder(itemView);
    }

    @Override
    protected void onBind(SocialCommentViewHolder holder, CommentBean data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.banner_comment;
    }
}
