/*
 * Fills one comment banner page with a "nick_name: text" line and an avatar loaded from its URL.
 * It falls back to a fixed message and a bundled avatar drawable when those values are empty.
 */
package com.obtetro.coloringbynumber.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.obtetro.coloringbynumber.ImageLoader;
import com.paint.number.color.draw.R;
import com.zhpan.bannerview.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialCommentViewHolder extends BaseViewHolder<CommentBean> {
    public SocialCommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(CommentBean data, int position, int pageSize) {
        CircleImageView ivAvatar = findView(R.id.comment_avatar);
        TextView tvComment = findView(R.id.tv_comment);
        // A null or empty text shows the fixed message at 14 sp (setTextSize without a unit uses
        // sp), and setTextSize is called only in this branch.
        if (!TextUtils.isEmpty(data.text)) {
            tvComment.setText(data.nick_name + ": " + data.text);
        } else {
            tvComment.setTextSize(14);
            tvComment.setText("这里还没人评论，快来占领吧。");
        }

        if (!TextUtils.isEmpty(data.avatar)) {
            // ImageLoader.with receives the view itself, so the request is scoped to that view; an
            // empty or null avatar uses the bundled drawable instead.
            ImageLoader.with(ivAvatar).load(data.avatar).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.comment_avatar);
        }
    }
}
