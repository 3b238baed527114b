package com.obtetro.coloringbynumber.logIn

import android.content.Context
import android.content.SharedPreferences
import com.obtetro.coloringbynumber.PaintByNumberApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the persisted settings objects: each property delegated to one of the *Pref factories is
 * kept under its own name in the SharedPreferences file that preferenceName names; the value given
 * to the factory is read back until the property is first set.
 */
abstract class SPFDelegate {

    /**
     * 保存文件的名称
     */
    abstract val preferenceName: String

    private val preferences: SharedPreferences
        get() = PaintByNumberApplication.getAppContext()
            .getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    fun booleanPref(default: Boolean = false) =
        pref(default, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

    fun intPref(default: Int = 0) = pref(default, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

    fun longPref(default: Long = 0L) = pref(default, SharedPreferences::getLong, SharedPreferences.Editor::putLong)

    fun stringPref(default: String? = null) =
        pref(default, SharedPreferences::getString, SharedPreferences.Editor::putString)

    private fun <T> pref(
        default: T,
        read: SharedPreferences.(String, T) -> T,
        write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
    ): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            preferences.read(property.name, default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            preferences.edit().write(property.name, value).apply()
        }
    }
}
