package com.obtetro.coloringbynumber.constants

/**
 * How a picture of the old catalogue is unlocked: the server's android_saleType, kept in
 * ImgInfo.saleType. Several names stand for the same value.
 * 0 free; 1 unlocked by a reward ad; 2 premium, also unlocked by an ad; 3 unlocked by sharing;
 * 4 paid (a single picture or its theme).
 */
object SaleType {
    const val FREE = 0
    const val DEFAULT = FREE
    const val FREE_TYPE_1 = FREE

    const val REWARD = 1
    const val REWARD_LOCKED = REWARD
    const val VIDEO = REWARD
    const val LOCKED = REWARD
    const val FREE_TYPE_2 = REWARD

    const val PREMIUM = 2
    const val PREMIUM_LOCKED = PREMIUM
    const val REWARD_SECONDARY = PREMIUM
    const val VIP = PREMIUM
    const val SUBSCRIBE = PREMIUM
    const val SUBSCRIPTION = PREMIUM

    const val SHARE = 3

    const val PURCHASE = 4
    const val CHARGE = PURCHASE
    const val PAID_TYPE = PURCHASE
    const val SINGLE = PURCHASE
    const val THEME_PURCHASE = PURCHASE
}
