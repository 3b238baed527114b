package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (see BaseQuickAdapter): an item
 * that tells a BaseMultiItemQuickAdapter which of its layouts shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
