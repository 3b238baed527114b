package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils

/**
 * 计算待处理项目总数
 */
internal suspend fun countPendingItems(): Int = (GreenDaoUtils.queryStashPic()?.size ?: 0) + (GreenDaoUtils.queryChangeProduct()?.size ?: 0) + (GreenDaoUtils.queryChangeTheme()?.size ?: 0)
