/*
 * Full-screen popup announcing picture gifts. showGift fills in how many images were given and the
 * first image's thumbnail, then shows the popup. The acquire button only dismisses it.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.jsonBean.PicGiftBean;
import com.paint.number.color.draw.R;

import java.util.List;

public class PicGiftPopup extends PopupWindow {
    private TextView giftCountText;
    private ImageView giftImage;

    public PicGiftPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_pic_gift, null);
        setContentView(contentView);
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        giftImage = contentView.findViewById(R.id.pop_link_acquire_pic_iv);
        giftCountText = contentView.findViewById(R.id.pop_link_acquire_num_tv);
        contentView.findViewById(R.id.pop_link_acquire_tv).setOnClickListener(this::onAcquireClicked);
    }

    private void onAcquireClicked(View view) {
        dismiss();
    }

    /**
     * A null or empty list returns without showing anything; gift itself must not be null.
     */
    public void showGift(View parent, PicGiftBean gift) {
        List<ImgInfo> giftList = gift.giftList;
        if (giftList == null || giftList.isEmpty()) {
            return;
        }
        // The count is the list size, so three images show 3; only the first image is previewed.
        giftCountText.setText(String.format("%s", giftList.size()));
        ImageLoader.with(giftImage)
                .load(giftList.get(0).getThumbnailUrl())
                .into(giftImage);
        showAtLocation(parent, 0, 0, 0);
    }
}
