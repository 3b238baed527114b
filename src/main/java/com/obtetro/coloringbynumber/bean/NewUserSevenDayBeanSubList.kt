/*
 * Models a list of strings whose overrides only forward to ArrayList. Lookups and removal
 * therefore match by string equality and remove just the first match.
 */
package com.obtetro.coloringbynumber.bean

class NewUserSevenDayBeanSubList : ArrayList<String>(){
    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }



}
