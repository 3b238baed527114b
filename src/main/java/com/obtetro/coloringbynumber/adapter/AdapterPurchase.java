/*
 * Fills a RecyclerView with one row per PurchaseBean from a list it holds by reference, showing an
 * icon sized to a 38dp square, the bean's content text and a rounded price. Rows whose item name
 * is "reward_video_purchase" get a watch icon, a different background and a string resource in
 * place of the price. A row named "hint_500_noAd" also shows a label. Tapping a row's outer layout
 * passes the bean at that position to the PurchaseCallback set through
 * setIPurchaseItemClickListener, and does nothing until one is set.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.callback.PurchaseCallback;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.paint.number.color.draw.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class AdapterPurchase extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<PurchaseBean> mPurchaseBeanList;
    private Context mContext;
    private PurchaseCallback mIPurchaseItemClickListener;
    /**
     * Icon edge in pixels, converted once from 38dp in the constructor so that every bind requests
     * the same square size from the image loader.
     */
    private int iconPixels;

    public AdapterPurchase(List<PurchaseBean> purchaseBeanArrayList, Context context){
        this.mPurchaseBeanList = purchaseBeanArrayList;
        this.mContext = context;
        iconPixels = AppUtils.dpToPx(mContext,38);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_purchase, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PurchaseViewHolder viewHolder = (PurchaseViewHolder) holder;
        // The list is read at the bound position. A null entry returns before any view is touched,
        // so the recycled holder keeps whatever the previous bind put in it.
        PurchaseBean purchaseBean = mPurchaseBeanList.get(position);
        if(purchaseBean==null){
            return;
        }
        ImageLoader.with(mContext).loadResource(purchaseBean.getPurchaseIconId())
                .override(iconPixels,iconPixels)
                .into(viewHolder.iconView);
        viewHolder.nameView.setText(purchaseBean.getPurchaseContent());
        viewHolder.priceView.setText("¥ "+Math.round(purchaseBean.getPurchaseRealPrice()));
        // This comparison ignores case and is made against the literal, while the label check
        // below is an exact, case-sensitive match.
        if("reward_video_purchase".equalsIgnoreCase(purchaseBean.getPurchaseItemName())) {
            viewHolder.watchView.setVisibility(View.VISIBLE);
            viewHolder.containerView.setBackgroundResource(R.drawable.img_043003);
            viewHolder.priceView.setText(mContext.getString(R.string.string_2));
        }else{
            viewHolder.watchView.setVisibility(View.GONE);
            viewHolder.containerView.setBackgroundResource(R.drawable.img_043002);
            // Math.round turns the real price into a whole number, for example 6.5 becomes "¥ 7"
            // and 6.49 becomes "¥ 6".
            viewHolder.priceView.setText("¥ "+Math.round(purchaseBean.getPurchaseRealPrice()));
            // Only this branch clears compound drawables from the price view; the reward branch
            // leaves them as they are.
            viewHolder.priceView.setCompoundDrawables(null, null, null, null);
        }

        if(purchaseBean.getPurchaseItemName().equals("hint_500_noAd")){
            viewHolder.labelView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.labelView.setVisibility(View.GONE);
        }

        // The lambda captures the bind-time position, and dispatchItemClick reads the list at that
        // index when tapped. If the list changes without a rebind, the tap reports whatever bean
        // now sits there.
        viewHolder.totalLayout.setOnClickListener(view -> {
            dispatchItemClick(position,view);
        });
    }

    public void setIPurchaseItemClickListener(PurchaseCallback IPurchaseItemClickListener) {
        mIPurchaseItemClickListener = IPurchaseItemClickListener;
    }

    private void dispatchItemClick(int position, View view) {
        if(mIPurchaseItemClickListener!=null){
            mIPurchaseItemClickListener.onPurchase(mPurchaseBeanList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mPurchaseBeanList==null? 0 :mPurchaseBeanList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binds only set values on the
     * cached references.
     */
    class PurchaseViewHolder extends RecyclerView.ViewHolder{

        private View containerView;
        private TextView labelView;
        private RelativeLayout totalLayout;
        private ImageView iconView;
        private TextView nameView;
        private AutofitTextView priceView;
        private ImageView watchView;

        public PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            // Kept as a plain View because binding only changes its background.
            containerView = itemView.findViewById(R.id.purchase_get_tv_container);
            labelView = (TextView)itemView.findViewById(R.id.purchase_item_label);
            totalLayout = (RelativeLayout)itemView.findViewById(R.id.purchase_total_rl);
            iconView = (ImageView)itemView.findViewById(R.id.purchase_icon_iv);
            nameView = (TextView)itemView.findViewById(R.id.purchase_name_tv);
            priceView = (AutofitTextView)itemView.findViewById(R.id.purchase_get_tv);
            watchView = (ImageView)itemView.findViewById(R.id.purchase_watch_iv);
        }
    }
}
