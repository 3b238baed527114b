/*
 * Inflates a full-screen popup and fills its tool icon and count from type and num. It then shows
 * the popup at the parent's top-left corner. Clicks on either button go only to the listener given
 * to showGiftPop, and they carry the current type and num. setType and setNum redraw the icon and
 * count at once, so a later click reports the new values.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.paint.number.color.draw.R;

/**
 * The paint gift: shows the tool won (type 1 hints, 2 brushes) and its number. Claim takes them;
 * double asks the screen for a reward ad that doubles them.
 */
public class GivePaintGiftPopup extends PopupWindow implements View.OnClickListener {

    /**
     * The popup never dismisses itself on either button, so the receiver must close it.
     */
    public interface GiftActionListener {
        void onGiftReceived(int model, int number, boolean fromBonus);

        /**
         * Called by the double button. addHintTool carries the current num.
         */
        void onGiftGive(int model, int addHintTool);
    }

    private final View contentView;
    private int type;
    private int num;
    private GiftActionListener listener;

    public GivePaintGiftPopup(Context context, int type, int num) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_give_paint_gift, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        contentView.findViewById(R.id.gift_receive_btn).setOnClickListener(this);
        contentView.findViewById(R.id.gift_double_btn).setOnClickListener(this);
        this.type = type;
        this.num = num;
        // Fills the views at once, so the popup is correct before any setter is called.
        showTool();
    }

    public void showGiftPop(View parent, GiftActionListener listener) {
        this.listener = listener;
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private void showTool() {
        ImageView toolIv = contentView.findViewById(R.id.gift_tool_iv);
        // Any type other than 2 shows the hint icon, for example type 1 or 0.
        toolIv.setImageResource(type == 2 ? R.drawable.icon_tip_success_brush : R.drawable.icon_tip_success_find);
        TextView numTv = contentView.findViewById(R.id.gift_tool_num_tv);
        // A num of 3 shows "x3".
        numTv.setText("x" + num);
    }

    @Override
    public void onClick(View view) {
        // Clicks before showGiftPop are dropped.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.gift_receive_btn) {
            // fromBonus is false for a plain claim.
            listener.onGiftReceived(type, num, false);
        } else if (view.getId() == R.id.gift_double_btn) {
            listener.onGiftGive(type, num);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        showTool();
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        showTool();
    }
}
