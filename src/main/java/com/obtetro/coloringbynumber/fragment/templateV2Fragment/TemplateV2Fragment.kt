/*
 * Shows the templates of one category in a two-column staggered grid and opens the coloring screen
 * for a tapped item. The category id travels in the arguments bundle set by newInstance, and
 * initData asks the view model to load that category. The observed list replaces the adapter data
 * and swaps the loading view for the grid. A second observed pair, keyed by resource id, patches
 * one item's template info in place. Both observers use the views looked up in initView, so those
 * lateinit fields must be set before either fires.
 */
package com.obtetro.coloringbynumber.fragment.templateV2Fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obtetro.coloringbynumber.activity.NewDataToolPathActivity
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem
import com.obtetro.coloringbynumber.fragment.BaseFragment
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ChannelUtils
import com.paint.number.color.draw.R

class TemplateV2Fragment : BaseFragment() {
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var mLoadingPb : ConstraintLayout

    private val mViewModel:TemplateV2ViewModel by viewModels()

    private val mAdapter by lazy {
        // The restricted-channel flag is computed once, when the adapter is first accessed, and
        // falls back to false when there is no context.
        val isRestricted = mContext?.let { ChannelUtils.isRestrictedChannel(it) } ?: false
        val adapter = AdapterTemplateDetail(null, isRestricted)
        // Only TemplateMultipleItem rows that carry relation info open a screen, and other taps
        // are ignored.
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val item = clickedAdapter.data[position]
            if (item is TemplateMultipleItem) {
                item.mRelationInfo?.let { jumpActivity(it) }
            }
        }
        adapter
    }

    private fun initRecyclerView() {
        // Without a context the grid gets neither a layout manager nor an adapter.
        mContext ?: return
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.adapter = mAdapter
    }

    private fun jumpActivity(bean: BeanResourceRelationTemplateInfo) {
        val context = mContext ?: return
        // Items whose resource contents or id are null are not opened.
        val resId = bean.beanResourceContents?.id ?: return
        NewDataToolPathActivity.start(context, resId, false, "normal", "", "home")
    }

    override fun getLayoutResID() = R.layout.fragment_template

    override fun initData() {
        mContext ?: return
        mViewModel.curCategoryContainAllData.observe(this) {
            mAdapter.setNewData(it)
            mRecyclerView.visibility = View.VISIBLE
            mLoadingPb.visibility = View.GONE
        }

        // Finds the first row whose resource id equals pair.first, replaces its template info and
        // redraws only that row. Rows without relation info are skipped, and if nothing matches,
        // nothing changes.
        mViewModel.lastNewDataUpdateLiveData.observe(this) { pair ->
            val data = mAdapter.data
            for (i in data.indices) {
                val item = data[i]
                val relationInfo = item.mRelationInfo ?: continue
                val resId = relationInfo.beanResourceContents?.id
                if (resId == pair.first) {
                    relationInfo.beanTemplateInfo = pair.second
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }
        }

        // With no category id argument nothing is queried, so the loading view stays visible.
        mCategoryId?.let {
            mViewModel.queryCategoryListInfo(it)
        }
    }

    override fun needLazyInit() = false

    override fun initView() {
        mRecyclerView = contentView.findViewById(R.id.template_recycler)
        mLoadingPb = contentView.findViewById(R.id.loading_view)
        mRecyclerView.visibility = View.GONE
        mLoadingPb.visibility = View.VISIBLE
        initRecyclerView()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The result comes back through lastNewDataUpdateLiveData and is applied by the observer set
     * up in initData.
     */
    fun notifyDataByName(resourceId: String) {
        mContext ?: return
        mViewModel.queryLastNewDataById(resourceId)
    }

    fun reloadData(){
        mContext ?: return
        mCategoryId?.let { mViewModel.queryCategoryListInfo(it) }
    }

    override fun scrollToTop() {
        mContext ?: return
        AppUtils.scrollToTop(mRecyclerView)
    }

    /**
     * This is null when the arguments lack this key, as for a fragment not built by newInstance.
     */
    private val mCategoryId by lazy {
        arguments?.getString(
            CATEGORY_TYPE_ID
        )
    }

    companion object {
        private const val CATEGORY_TYPE_ID = "category_type_id"

        fun newInstance(
            typeId: String,
        ): TemplateV2Fragment {
            val args = Bundle()
            args.putString(CATEGORY_TYPE_ID, typeId)
            val fragment = TemplateV2Fragment()
            fragment.arguments = args
            return fragment
        }
    }

}
