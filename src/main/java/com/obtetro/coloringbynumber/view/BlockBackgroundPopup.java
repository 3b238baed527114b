/*
 * Lets the user pick one of six block background styles, previewing the choice and applying it
 * when the popup closes. The constructor preselects the saved style by matching its drawable id
 * against each option. moveBorderTo places the border and mark over the chosen tile by rewriting
 * their ConstraintLayout anchors. Tapping a tile stores the style name, moves the border and swaps
 * the preview image. onDismiss saves the name through GameConfig and updates the image passed to
 * setTargetImage, but only if a tile was tapped since showAt.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.paint.number.color.draw.R;

import java.util.ArrayList;
import java.util.List;

public class BlockBackgroundPopup extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener {
    private Context context;
    private View borderView;
    private View markView;
    private ImageView blendView;

    private ImageView targetImage;
    /**
     * Empty means nothing was picked during the current showing; onDismiss skips saving in that
     * case, and showAt resets it to empty.
     */
    private String selectedStyle = "";
    private String selectedStyleName = "";

    /**
     * Links a tile view to the drawable id used to match the saved style and to the preview image
     * shown for it; only the constructor uses these.
     */
    private static class StyleOption {
        int styleId;
        View frameView;
        int blendRes;

        public StyleOption(int styleId, View frameView, int blendRes) {
            this.styleId = styleId;
            this.frameView = frameView;
            this.blendRes = blendRes;
        }
    }

    public BlockBackgroundPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_block_bg, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        view.findViewById(R.id.block_sel_back).setOnClickListener(this);

        borderView = view.findViewById(R.id.block_sel_border_view);
        markView = view.findViewById(R.id.change_mark_iv);

        blendView = view.findViewById(R.id.sel_blend_iv);

        List<StyleOption> frameViews = new ArrayList<>(6);
        View styleView1 = view.findViewById(R.id.style1);
        frameViews.add(new StyleOption(R.drawable.grayblock, styleView1, R.drawable.grayblock1));

        View styleView2 = view.findViewById(R.id.style2);
        frameViews.add(new StyleOption(R.drawable.blue, styleView2, R.drawable.blue1));

        View styleView3 = view.findViewById(R.id.style3);
        frameViews.add(new StyleOption(R.drawable.gray, styleView3, R.drawable.gray1));

        View styleView4 = view.findViewById(R.id.style4);
        frameViews.add(new StyleOption(R.drawable.pink, styleView4, R.drawable.pink1));

        View styleView5 = view.findViewById(R.id.style5);
        frameViews.add(new StyleOption(R.drawable.green, styleView5, R.drawable.green1));

        View styleView6 = view.findViewById(R.id.style6);
        frameViews.add(new StyleOption(R.drawable.purple, styleView6, R.drawable.purple1));

        styleView1.setOnClickListener(this);
        styleView2.setOnClickListener(this);
        styleView3.setOnClickListener(this);
        styleView4.setOnClickListener(this);
        styleView5.setOnClickListener(this);
        styleView6.setOnClickListener(this);

        // If the saved name maps to none of the six drawable ids, no tile is preselected and the
        // border and preview keep their layout defaults.
        int defaultStyle = GameConfig.getBlockResIdByName(GameConfig.getBlockResName());
        for (StyleOption option : frameViews) {
            if (option.styleId ==  defaultStyle) {
                blendView.setImageResource(option.blendRes);
                moveBorderTo(option.frameView);
                break;
            }
        }

        this.setOnDismissListener(this);
    }

    /**
     * Pins all four sides of the border to the target's sides and the mark to its end and bottom.
     * setLayoutParams is what requests a new layout; editing the params object alone would not
     * move the views.
     */
    private void moveBorderTo(View newTarget) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) borderView.getLayoutParams();
        params.topToTop = newTarget.getId();
        params.startToStart = newTarget.getId();
        params.endToEnd = newTarget.getId();
        params.bottomToBottom = newTarget.getId();
        borderView.setLayoutParams(params);

        ConstraintLayout.LayoutParams markViewParams = (ConstraintLayout.LayoutParams) markView.getLayoutParams();
        markViewParams.endToEnd = newTarget.getId();
        markViewParams.bottomToBottom = newTarget.getId();
        markView.setLayoutParams(markViewParams);
    }

    public void setTargetImage(ImageView image) {
        targetImage = image;
    }

    /**
     * Clears the previous pick so that closing without tapping a tile leaves the saved style
     * untouched.
     */
    public void showAt(View view) {
        selectedStyle = "";
        showAtLocation(view, Gravity.NO_GRAVITY, 0 ,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.block_sel_back:
                dismiss();
                break;
            // Each case stores the name that GameConfig later resolves to a drawable, so these
            // strings must be names getBlockResIdByName accepts; the preview images are the same
            // blendRes values used in the constructor.
            case R.id.style1:
                selectedStyle = "grayblock";
                selectedStyleName = "grayblock";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.grayblock1);
                break;
            case R.id.style2:
                selectedStyle = "blue";
                selectedStyleName = "blue";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.blue1);
                break;
            case R.id.style3:
                selectedStyle = "gray";
                selectedStyleName = "gray";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.gray1);
                break;
            case R.id.style4:
                selectedStyle = "pink";
                selectedStyleName = "pink";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.pink1);
                break;
            case R.id.style5:
                selectedStyle = "green";
                selectedStyleName = "green";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.green1);
                break;
            case R.id.style6:
                selectedStyle = "purple";
                selectedStyleName = "purple";
                moveBorderTo(view);
                blendView.setImageResource(R.drawable.purple1);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Closing without a tile tap ends here, so nothing is logged or saved.
        if (TextUtils.isEmpty(selectedStyle)) return;

       if(context != null) {
                EventUtils.track(context,"sel_block_bg", "name",
                        selectedStyleName);
        }

        // Saved under the name the constructor reads for the preselection.
        GameConfig.setBlockResName(selectedStyle);
        // targetImage is optional; when set, it gets the drawable resolved from the newly saved
        // name.
        if (targetImage != null) {
            targetImage.setImageResource(GameConfig.getBlockResIdByName(selectedStyle));
        }
    }
}
