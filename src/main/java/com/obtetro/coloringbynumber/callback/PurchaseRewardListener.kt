package com.obtetro.coloringbynumber.callback

import com.obtetro.coloringbynumber.pay.PurchaseBean

/**
 * The store's free item, paid for by watching a reward ad.
 */
interface PurchaseRewardListener {
    fun onPurchaseRewardClick(purchaseBean: PurchaseBean)
}
