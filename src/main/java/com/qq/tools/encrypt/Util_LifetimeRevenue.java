package com.qq.tools.encrypt;

/**
 * The lifetime-revenue rule that AdsManager can be handed (setmLifetimeRevenueUtil). Nothing in the
 * app hands one over or reads it, so it holds no rule.
 */
public class Util_LifetimeRevenue {
}
