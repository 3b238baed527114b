/*
 * PagerAdapter that shows one thumbnail page per ImgInfo and reports taps on a page's image by
 * position. Each page is inflated from item_hot_img and added to the container. Its image loads
 * through Glide from the thumbnail URL after UrlHelper.passThrough, and destroyItem removes the
 * page again. The page view itself is the key object, so isViewFromObject is plain equality.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.paint.number.color.draw.R;

import java.util.List;

public class HorizontalPagerAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * The caller's list is kept by reference; a null list yields zero pages.
	 */
	private List<ImgInfo> data;
	private LayoutInflater mLayoutInflater;

	public HorizontalPagerAdapter(Context context, List<ImgInfo> data) {
		this.mContext = context;
		this.data = data;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// Inflated without attaching, then added by hand just below, as PagerAdapter requires.
		View itemView = mLayoutInflater.inflate(R.layout.item_hot_img, container, false);
		ImageView imageView = itemView.findViewById(R.id.img_item);
		((RequestBuilder) Glide.with(mContext).load(UrlHelper.passThrough(data.get(position).getThumbnailUrl())).dontTransform()).into(imageView);
		container.addView(itemView);
		// The lambda captures the position this page was built for.
		imageView.setOnClickListener(v -> {
			dispatchItemClick(position, v);
		});
		return itemView;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view.equals(object);
	}


	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes the ViewPager destroy and re-create every page on
		// notifyDataSetChanged, so pages and their captured positions come from the current list.
		return PagerAdapter.POSITION_NONE;
	}

	public interface OnPageItemClickListener {
		void onItemClick(int position);
	}

	private OnPageItemClickListener listener;

	public void setOnClickListener(OnPageItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A tap is dropped when no listener is set.
	 */
	private void dispatchItemClick(int pos, View v) {
		if (listener != null) {
			listener.onItemClick(pos);
		}
	}
}
