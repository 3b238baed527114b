/*
 * Shows a full-screen reward popup in one of two layouts, and fills in a struck-through old price
 * and a discounted price for an ad-removal purchase. getRewardStyle picks the layout once and
 * stores it through PaintPrefs. show builds the popup on its first call and reuses it afterwards,
 * because dismiss keeps the reference. Every clickable view gets the same listener, so that
 * listener has to tell the views apart by the view it receives. loadThumbnail only has an effect
 * after show has built a popup, because the thumbnail view is looked up during that build.
 */
package com.obtetro.coloringbynumber.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.pay.PurchaseHelper;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.paint.number.color.draw.R;

import java.util.ArrayList;
import java.util.List;

public class RewardPopupHelper<T extends Context, Z extends View.OnClickListener> {

    private T context;
    private Z listener;
    /**
     * popupWindow and thumbnailView stay null until show builds a layout. purchaseList and
     * noAdPurchase are filled lazily by setPriceText and kept for later calls.
     */
    private PopupWindow popupWindow;
    private ImageView thumbnailView;

    private List<PurchaseBean> purchaseList;
    private PurchaseBean noAdPurchase;

    public RewardPopupHelper(T context, Z listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A stored value of -1 means no layout has been chosen yet. A random draw below 50 then picks
     * 2 and anything else picks 1, and the result is saved, so later calls and later sessions get
     * the same layout. Without a context it returns 1 and stores nothing.
     */
    private int getRewardStyle() {
        if (context != null) {
            int rewardWindowType = PaintPrefs.getRewardWindowType(context);
            if (rewardWindowType == -1) {
                int i = AppUtils.randomInt(100);
                //50%概率
                if (i < 50) {
                    rewardWindowType = 2;
                } else {
                    rewardWindowType = 1;
                }
                PaintPrefs.setRewardWindowType(context, rewardWindowType);
            }
            return rewardWindowType;
        }
        return 1;
    }

    /**
     * Finds the ad-removal purchase once. The first item in list order whose name matches any of
     * the seven names is taken, so list order decides, not the order of the checks. purchaseList
     * becomes non-null even when nothing matches, so the search is not repeated and the text view
     * keeps its layout text.
     */
    private void setPriceText(TextView textView) {
        if (purchaseList == null) {
            purchaseList = new ArrayList<>(PurchaseHelper.getPurchaseList(context));
            for (int i = 0; i < purchaseList.size(); i++) {
                if ("test_noad".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("noad".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("a_noad".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("first_purchase".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("first_purchase_430".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("test_first_purchase".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                } else if ("a_first_purchase".equalsIgnoreCase(purchaseList.get(i).getPurchaseItemName())) {
                    noAdPurchase = purchaseList.get(i);
                    break;
                }
            }
        }
        if (noAdPurchase != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Both prices are cast to int, which drops the fraction: a total of 12.99 shows as
            // ¥12. The old total is struck through, then four spaces, then the real price and
            // string_13 in white.
            SpannableString oldSpan = new SpannableString("¥" + (int) noAdPurchase.getPurchaseTotalPrice());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            oldSpan.setSpan(strikethroughSpan, 0, oldSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#B6296E")), 0, oldSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString newSpan = new SpannableString("¥" + (int) noAdPurchase.getPurchaseRealPrice() + " " + context.getString(R.string.string_13));
            newSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(oldSpan).append("    ").append(newSpan);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(sb);
        }
    }

    /**
     * Layout A. The close view, the watch-ad holder view and the remove-ad button get the shared
     * listener. The adBtn text view gets no listener, only the text set by setRemoveAdText.
     */
    private void showRewardTypeAPopup() {
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_reward_type_a, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        thumbnailView = popView.findViewById(R.id.item_reward_thumbnail_iv);
        View closeView = popView.findViewById(R.id.template_reward_cancel);
        closeView.setOnClickListener(listener);
        View clickView = popView.findViewById(R.id.template_reward_watch_reward_click_holder);
        clickView.setOnClickListener(listener);
        TextView adBtn = popView.findViewById(R.id.template_reward_watch_reward);
        TextView noAdBtn = popView.findViewById(R.id.template_reward_remove_ad);
        noAdBtn.setOnClickListener(listener);
        setRemoveAdText(noAdBtn, adBtn);
    }

    /**
     * Layout B. When ChannelUtils.isEnabled() is true, the remove-ad button is hidden and gets
     * neither a listener nor a price. Otherwise it shows the price from setPriceText.
     */
    private void showRewardBPopup() {
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_reward_b, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        thumbnailView = popView.findViewById(R.id.item_reward_thumbnail_iv);
        View closeView = popView.findViewById(R.id.template_reward_cancel);
        closeView.setOnClickListener(listener);
        View clickView = popView.findViewById(R.id.clFreeGet);
        clickView.setOnClickListener(listener);
        TextView noAdBtn = popView.findViewById(R.id.template_reward_remove_ad);
        if (ChannelUtils.isEnabled()) {
            noAdBtn.setVisibility(View.GONE);
        } else {
            noAdBtn.setVisibility(View.VISIBLE);
            noAdBtn.setOnClickListener(listener);
            setPriceText(noAdBtn);
        }
    }

    /**
     * Puts the price on textView and the underlined grey string_14 on boldText. In layout A,
     * boldText is the watch-ad text view.
     */
    private void setRemoveAdText(TextView textView, TextView boldText) {
        setPriceText(textView);
        String remove = context.getString(R.string.string_14);
        SpannableString spannableString = new SpannableString(remove);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldText.setText(spannableString);
    }

    /**
     * Hides the popup but keeps the reference, so a later show displays the same popup again
     * without rebuilding it.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Loads nothing when no layout has been built, the context is null or the URL is empty. The
     * ObjectKey signature is part of Glide's cache key, so a new signature value forces a fresh
     * load.
     */
    public void loadThumbnail(ImgInfo imgInfo) {
        if (context != null && thumbnailView != null && !TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
            GlideApp.with(context).load(UrlHelper.passThrough(imgInfo.getThumbnailUrl())).signature(new ObjectKey(imgInfo.getSignature())).into(thumbnailView);
        }
    }

    public void showToast() {
        if (context != null) {
            AppUtils.showLongToastRes(R.string.string_12);
        }
    }

    /**
     * The popup is built only on the first call that has a context. A stored style other than 1 or
     * 2 builds nothing, so nothing is shown and the next call tries again.
     */
    public void show(View parentView, int offsetX, int offsetY, int gravity) {
        if (popupWindow == null && context != null) {
            int rewardStyle = getRewardStyle();
            LogUtil.logWithTag("XYZ==reward", rewardStyle);
            if (rewardStyle == 1) {
                showRewardTypeAPopup();
            } else if (rewardStyle == 2) {
                showRewardBPopup();
            }
        }
        if (popupWindow != null) {
            popupWindow.showAtLocation(parentView, gravity, offsetX, offsetY);
        }
    }
}
