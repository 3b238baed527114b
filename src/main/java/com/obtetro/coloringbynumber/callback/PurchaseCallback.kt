package com.obtetro.coloringbynumber.callback

import com.obtetro.coloringbynumber.pay.PurchaseBean

/**
 * A tapped store item (AdapterPurchase).
 */
interface PurchaseCallback {
    fun onPurchase(purchaseBean: PurchaseBean)
}
