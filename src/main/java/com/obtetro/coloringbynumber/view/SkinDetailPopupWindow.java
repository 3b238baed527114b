/*
 * Shows a full-screen detail view for one skin and turns taps into actions through
 * SkinActionListener. showDetail must run before any button tap, because onClick reads the
 * skinBean it stores. skinStatus 1 shows an in-use label and only toasts on tap. Status 2 shows
 * the price and hands a PurchaseBean to the listener. Any other status shows the set label, and
 * only status 3 calls applySkin. A loading indicator, toggled by callers through
 * setLoadingVisibility, blocks the back button while shown.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.paint.number.color.draw.R;

public class SkinDetailPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private View loadingView;
    private SkinActionListener actionListener;
    private TextView statusButton;

    private ImageView skinImage;
    private ImageView saleImage;

    private SkinBean skinBean;
    private int imageHeight;
    private int imageWidth;

    private int screenWidth;
    private int saleHeight;


    public SkinDetailPopupWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_skin_detail, null);

        loadingView = view.findViewById(R.id.skin_loading_pb);
        skinImage = view.findViewById(R.id.pop_skin_detail_iv);
        saleImage = view.findViewById(R.id.skin_sale_iv);

        // The fixed 312×486 dp size is also passed to Glide as the override, so the decoded bitmap
        // matches the view.
        imageHeight = AppUtils.dpToPx(context, 486);
        imageWidth = AppUtils.dpToPx(context, 312);
        skinImage.getLayoutParams().width = imageWidth;
        skinImage.getLayoutParams().height = imageHeight;

        screenWidth = AppUtils.getScreenWidth(context);
        // The banner height is a fifth and a half of the screen width, truncated to int; for
        // example, 1080 px gives 196 px.
        saleHeight = (int) (screenWidth / 5.5f);
        saleImage.getLayoutParams().height = saleHeight;

        statusButton = view.findViewById(R.id.pop_skin_status_tv);
        statusButton.setOnClickListener(this);
        View backTv = view.findViewById(R.id.pop_skin_back_tv);
        backTv.setOnClickListener(this);

        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
    }

    public void setLoadingVisibility(int visibility){
        loadingView.setVisibility(visibility);
    }

    public void setActionListener(SkinActionListener listener) {
        actionListener = listener;
    }

    public void showDetail(View parent, SkinBean skinBean) {
        // Each show starts with the loading indicator hidden, so the back button works until a
        // caller shows it again.
        loadingView.setVisibility(View.GONE);
        this.skinBean = skinBean;
        String progressType;
        if (skinBean.skinStatus == 1) {  //使用中
            statusButton.setText("使用中");
            progressType = "free";
        } else if (skinBean.skinStatus == 2) { //未解锁
            statusButton.setText(String.format("购买皮肤 ¥%s", skinBean.getIap_price()));
            progressType = "payment";
        } else {
            statusButton.setText("设置皮肤");
            progressType = "free";
        }
        // unlock_process is "payment" only for status 2 and "free" for every other status.
        EventUtils.track(context, "skin_settin_show_detail"
                , "unlock_process", progressType
                , "skin_name", skinBean.skinId);
        ImageLoader.with(context)
                .load(skinBean.getSkinDetailUrl())
                .override(imageWidth, imageHeight)
                .into(skinImage);
        String bottomUrl = skinBean.bottomUrl;
        // The sale banner appears, and gets its click listener, only when bottomUrl is non-empty
        // and the IP activity has started; in every other case it is invisible.
        if (TextUtils.isEmpty(bottomUrl)) {
            saleImage.setVisibility(View.INVISIBLE);
        }else{
            if (MickeyActivityPrefs.isIpActivityStart()) {
                saleImage.setVisibility(View.VISIBLE);
                saleImage.setOnClickListener(this);
                ImageLoader.with(context)
                        .load(bottomUrl)
                        .override(screenWidth, saleHeight)
                        .into(saleImage);
            }else {
                saleImage.setVisibility(View.INVISIBLE);
            }
        }
        // Gravity 0 with a 0,0 offset places the full-screen window at the parent's origin.
        super.showAtLocation(parent, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_skin_back_tv:
                // Back taps are ignored while the loading indicator is visible, so the popup
                // cannot close during an operation in progress.
                if (loadingView.getVisibility() == View.GONE) {
                    dismiss();
                }
                break;
            case R.id.pop_skin_status_tv:
                if (skinBean.skinStatus == 1) {
                    AppUtils.showShortToast("当前使用的就是这个皮肤哦");
                } else if (skinBean.skinStatus == 2) {
                    if (actionListener != null) {
                        // Both the real and the total price are set to the in-app price, and the
                        // skin id serves as the SKU. Without a listener the tap does nothing.
                        PurchaseBean purchaseBean = new PurchaseBean();
                        purchaseBean.setPurchaseSku(this.skinBean.skinId);
                        purchaseBean.setPurchaseContent(this.skinBean.getSkinName());
                        purchaseBean.setPurchaseRealPrice(this.skinBean.getIap_price());
                        purchaseBean.setPurchaseTotalPrice(this.skinBean.getIap_price());
                        purchaseBean.setPurchaseItemName("skin");
                        actionListener.startPurchase(purchaseBean);
                    }
                } else if (skinBean.skinStatus == 3) {
                    EventUtils.track(context, "skin_settin_change", "change_skin", skinBean.skinId);
                    if (actionListener != null) {
                        actionListener.applySkin();
                    }
                }
                break;
            case R.id.skin_sale_iv:
                // The activity flag is checked again at tap time, since it may have changed since
                // showDetail ran.
                if (MickeyActivityPrefs.isIpActivityStart()) {
                    MickeyActivity.launch(context, "skin");
                }
                break;
        }
    }

    public interface SkinActionListener {
        void startPurchase(PurchaseBean purchaseBean);

        void applySkin();
    }
}
