/*
 * Models a list whose elements are lists of strings. Each override here only calls the ArrayList
 * version, so it behaves exactly like a plain ArrayList of that type.
 */
package com.obtetro.coloringbynumber.bean

class NewUserSevenDayBean : ArrayList<NewUserSevenDayBeanSubList>(){
    /**
     * Lookups compare elements with equals, which for these lists means matching contents in
     * order.
     */
    override fun contains(element: NewUserSevenDayBeanSubList): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: NewUserSevenDayBeanSubList): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NewUserSevenDayBeanSubList): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): NewUserSevenDayBeanSubList {
        return super.removeAt(index)
    }

    override fun remove(element: NewUserSevenDayBeanSubList): Boolean {
        return super.remove(element)
    }


}
