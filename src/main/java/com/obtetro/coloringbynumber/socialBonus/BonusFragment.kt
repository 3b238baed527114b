/*
 * Shows a grid of bonus templates from the GreenDao database, ten per page, with a header or an
 * empty-state view whose taps are tracked and then open a QQ group through AppUtils. initView must
 * run before initData, because initData attaches the adapter and layout manager to mRecycler.
 * initData then reads typeId, builds the adapter, a grid of two or three columns and a load-more
 * listener, and loads the first page through initializeData. Each page is queried on the IO
 * dispatcher with the adapter's current item count as the offset, so every page continues where
 * the last one ended. reloadData repeats the first-page load.
 */
package com.obtetro.coloringbynumber.socialBonus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ChannelUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.GameConfig
import com.obtetro.coloringbynumber.tools.PaintPrefs
import com.paint.number.color.draw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Social bonus
 */
class BonusFragment : TemplateFragment() {
    private lateinit var emptyViewStub: ViewStub
    private var emptyView: View? = null
    private lateinit var mLoadDataPb: ConstraintLayout
    /**
     * Read from the "typeId" argument in initData and passed to every page query; newInstance is
     * what puts it there.
     */
    private var typeId: String? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_bonus
    }

    private fun initializeData() {
        lifecycleScope.launch {
            if (mAdapter == null) {
                return@launch
            }
            // Clearing first makes loadMoreData query from offset 0, because it uses
            // mAdapter.data.size as the offset.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            val data = loadMoreData()
            //load data end
            emptyView?.visibility = View.GONE
            // Dropping the old header before a new one is added keeps repeated reloads from
            // stacking headers.
            mAdapter.removeAllHeaderView()
            mAdapter.notifyDataSetChanged()
            // A first page under 10 items means the query is used up, so load more is switched
            // off; with exactly 10 it stays on, and a later empty page ends it through
            // loadMoreEnd.
            if (data.size < 10) {
                //the data is less than 1 page
                mAdapter.setEnableLoadMore(false)
            }
            mAdapter.setNewData(data)
            if (data.isEmpty()) {
                //have no data
                if (emptyView == null) {
                    // A ViewStub can be inflated only once, so the inflated view is kept in
                    // emptyView and reused on later reloads.
                    emptyView = emptyViewStub.inflate()
                }
                emptyView?.visibility = View.VISIBLE
                emptyView?.findViewById<View>(R.id.social_bonus_claim_dy_tv)
                    ?.setOnClickListener {
                        EventUtils.track(
                            mContext,
                            "tap_social_bonus",
                            "location",
                            "empty"
                        )
                        joinQQGroup(mContext)
                    }
            } else {
                //have data
                val headerView =
                    LayoutInflater.from(mContext).inflate(R.layout.fragment_bonus_header, null)
                val bonusHeader: View = headerView.findViewById(R.id.bonus_header)
                bonusHeader.setOnClickListener {
                    EventUtils.track(
                        mContext,
                        "tap_social_bonus",
                        "location",
                        "head"
                    )
                    joinQQGroup(mContext)
                }
                // The header takes adapter position 0, which the span lookup in initData stretches
                // across the whole row.
                mAdapter.addHeaderView(headerView)
            }
        }
    }

    /**
     * Reads the group value from PaintPrefs and hands it, with 4, to AppUtils.joinQqGroup.
     */
    private fun joinQQGroup(mContext: Context) {
        val qqGroup = PaintPrefs.getQqGroup()
        AppUtils.joinQqGroup(mContext, qqGroup, 4)
    }

    override fun initData() {
        typeId = requireArguments().getString("typeId")
        val restrictedChannel = ChannelUtils.isRestrictedChannel(mContext)
        mAdapter = AdapterTemplateDetail(null, restrictedChannel)
        mAdapter.setOnItemClickListener(this)
        mRecycler.setAdapter(mAdapter)
        val spanCount: Int
        spanCount = if (AppUtils.isLargeScreen(context)) {
            3
        } else {
            2
        }
        val layoutManager =
            GridLayoutManager(mContext, spanCount)
        // Position 0 and the load-more footer fill a whole row, and every other cell takes one
        // column; with spanCount 2, templates sit two to a row under a full-width header.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val loadMorePosition = mAdapter.loadMoreViewPosition
                return if (position == 0 || position == loadMorePosition) {
                    spanCount
                } else 1
            }
        }
        mRecycler.setLayoutManager(layoutManager)
        // Each scroll to the end appends the next page; an empty page marks the end so the footer
        // stops asking.
        mAdapter.setOnLoadMoreListener({
            lifecycleScope.launch {
                val templates = loadMoreData()
                if (templates.isNotEmpty()) {
                    mAdapter.addData(templates)
                    mAdapter.loadMoreComplete()
                } else {
                    //end load
                    mAdapter.loadMoreEnd()
                }
            }
        }, mRecycler)
        initializeData()
    }

    override fun initView() {
        mRecycler = contentView.findViewById<RecyclerView>(R.id.template_bonus)
        emptyViewStub = contentView.findViewById<ViewStub>(R.id.template_vs)
        mLoadDataPb = contentView.findViewById<ConstraintLayout>(R.id.loading_view)
    }

    override fun reloadData() {
        initializeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pages by offset and size: after 20 items are shown, the query asks for up to 10 rows
     * starting at offset 20, and each row is wrapped as a type-0 TemplateMultipleItem.
     */
    suspend fun loadMoreData(): MutableList<TemplateMultipleItem> {
        return withContext(Dispatchers.IO) {
            val list = GreenDaoUtils.queryBonusImg(
                mAdapter.data.size,
                10,
                typeId,
                GameConfig.hideFinishPic
            )
            val templateData: MutableList<TemplateMultipleItem> = ArrayList()
            for (info in list) {
                templateData.add(TemplateMultipleItem(0, info, null))
            }
            templateData
        }
    }

    companion object {
        /**
         * Storing typeId in the arguments bundle lets requireArguments find it again after the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(typeId: String): BonusFragment {
            val args = Bundle()
            args.putString("typeId", typeId)
            val fragment = BonusFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
