/*
 * Keeps one app-wide registry of views that implement SkinSupport, grouped per live activity, and
 * switches them between a downloaded skin and the default look. init must run first: it stores the
 * application context, loads the saved skin name and registers lifecycle callbacks that collect an
 * activity's skin views after creation and drop them on destroy. Skin images come from a Resources
 * object built over an AssetManager that points at the skin file on external storage, and both are
 * cached weakly per skin name.
 */
package com.obtetro.coloringbynumber.skin.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.constants.FilePaths
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs
import com.obtetro.coloringbynumber.tools.PaintPrefs
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class SkinHelper {

    companion object {

        /**
         * Created on first access, and lazy's default mode synchronizes that first creation.
         */
        @JvmStatic
        val instance: SkinHelper by lazy { SkinHelper() }
    }

    /**
     * Used to defer view collection until the created activity's current main-thread work has
     * finished.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read by changeSkin, addSkinSupport and the resource getters, so accessing any of them before
     * init throws.
     */
    private lateinit var skinName: String
    private lateinit var mContext: Context

    /**
     * Keyed by activityKey so each activity instance keeps its own list, and changeSkin walks
     * every list.
     */
    private val activitySkinViews = HashMap<String, ArrayList<SkinSupport>>()
    /**
     * Weak values let the garbage collector reclaim a cached manager, and getAssetManager then
     * rebuilds it.
     */
    private val assetManagerCache = HashMap<String, WeakReference<AssetManager>>()
    private val resourcesCache = HashMap<String, WeakReference<Resources>>()

    private fun applySkinToActivity(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        addActivityViews(activity, contentView)
        // Reapplies the current skin to every registered view in every activity, not only the
        // views just found.
        changeSkin(skinName)
        LogUtil.logWithTag("CJY==skin", "register==" + activity.javaClass.name)
    }

    /**
     * Scans only direct children. SkinSupport views go into the given list, and nested view groups
     * are handed back to addActivityViews, which gathers them into a separate list merged into the
     * same activity entry. The root view itself is never added.
     */
    private fun collectSkinViews(skinSupportViews: ArrayList<SkinSupport>, activity: Activity, view: View) {
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val childView = view.getChildAt(i)
                if (childView is SkinSupport) {
                    skinSupportViews.add(childView)
                } else if (childView is ViewGroup) {
                    addActivityViews(activity, childView)
                } else if (childView is SkinSupport) {
                    skinSupportViews.add(childView)
                }
            }
        }
    }

    private fun addActivityViews(activity: Activity, view: View) {
        val arrayList = ArrayList<SkinSupport>()
        collectSkinViews(arrayList, activity, view)
        // Merging into the existing list makes the recursive calls for nested groups append to
        // earlier results instead of replacing them.
        if (activitySkinViews.containsKey(activityKey(activity))) {
            activitySkinViews[activityKey(activity)]?.addAll(arrayList)
                ?: activitySkinViews.put(activityKey(activity), arrayList)
        } else {
            activitySkinViews[activityKey(activity)] = arrayList
        }
    }

    /**
     * Class name plus identity hash, so two open instances of one activity class get separate
     * entries.
     */
    private fun activityKey(activity: Activity): String =
        activity.javaClass.name + "@" + System.identityHashCode(activity)

    private fun removeActivityViews(activity: Activity) {
        activitySkinViews.entries.forEach {
            if (it.key == activityKey(activity)) {
                // The list is emptied and its entry removed, so changeSkin no longer touches the
                // destroyed activity's views.
                it.value.clear()
            }
        }
        activitySkinViews.remove(activityKey(activity))
    }

    /**
     * Registers views that the content-view scan does not find. With no entry yet, a new list is
     * stored and no skin is applied. With an entry, the views are appended and changeSkin
     * reapplies the skin to all registered views.
     */
    fun addSkinSupport(activity: Activity, vararg skinSupport: SkinSupport) {
        activitySkinViews[activityKey(activity)].let {
            if (it == null) {
                val arrayList = arrayListOf<SkinSupport>()
                skinSupport.forEach { skin ->
                    arrayList.add(skin)
                }
                activitySkinViews[activityKey(activity)] = arrayList
            } else {
                skinSupport.forEach { skin ->
                    it.add(skin)
                }
                changeSkin(skinName)
            }
        }
    }

    /**
     * Stores the name first, then calls restore on every view for "normal" and applySkin for any
     * other name. An exception stops the walk and returns false, leaving the visited views changed
     * and skinName already updated.
     */
    fun changeSkin(skinName: String): Boolean {
        try {
            this.skinName = skinName
            activitySkinViews.entries.forEach {
                it.value.forEach { skinSupport ->
                    if ("normal" == skinName) {
                        skinSupport.restore()
                    } else {
                        skinSupport.applySkin()
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun getAssetManager(): AssetManager? {
        if (assetManagerCache.containsKey(skinName)) {
            val cachedAssetManager = assetManagerCache[skinName]?.get()
            if (cachedAssetManager != null) return cachedAssetManager
        }

        // For example, the skin name "blue" maps to the external storage root plus
        // FilePaths.skinPath plus "blue". If no such file exists, the method returns null.
        val skinDir = Environment.getExternalStorageDirectory().absolutePath + FilePaths.skinPath + skinName
        val skinFile = File(skinDir)
        if (!skinFile.exists()) return null

        // Load the skin package's assets through the hidden addAssetPath method
        val assetManager = AssetManager::class.java.newInstance()
        val addAssetPath = assetManager.javaClass.getDeclaredMethod("addAssetPath", String::class.java)
        // Reflection failures are not caught here and reach the caller.
        addAssetPath.invoke(assetManager, skinDir)

        assetManagerCache[skinName] = WeakReference(assetManager)

        return assetManager
    }

    fun getSkinBitmap(drawableName: String): Bitmap? {
        val skinResources = getSkinResources() ?: return null
        // An identifier of 0 means the skin has no drawable with that name, so null is returned.
        val identifier = skinResources.getIdentifier(drawableName, "drawable", "com.meldevio.skin")
        if (identifier == 0) return null
        return BitmapFactory.decodeResource(skinResources, identifier)
    }

    fun getSkinDrawable(drawableName: String): Drawable? {
        val skinResources = getSkinResources() ?: return null
        // Same lookup as getSkinBitmap, but it returns a Drawable instead of decoding a Bitmap.
        val identifier = skinResources.getIdentifier(drawableName, "drawable", "com.meldevio.skin")
        if (identifier == 0) return null
        return skinResources.getDrawable(identifier)
    }

    fun getSkinResources(): Resources? {
        if (resourcesCache.containsKey(skinName)) {
            val cachedSkinResources = resourcesCache[skinName]?.get()
            if (cachedSkinResources != null) return cachedSkinResources
        }

        val assetManager = getAssetManager() ?: return null
        // Reusing the app's metrics and configuration makes skin resources resolve against the
        // app's current display; mContext is set by init.
        val metrics = mContext.resources.displayMetrics
        val configuration = mContext.resources.configuration
        val newResources = Resources(assetManager, metrics, configuration)
        resourcesCache[skinName] = WeakReference(newResources)
        return newResources
    }

    fun init(app: Application) {
        mContext = app
        skinName = PaintPrefs.getSkinName()
        val skinEndTime = MickeyActivityPrefs.getFreeSkinEndTime()
        // An empty value or "-1" leaves the saved skin untouched. Otherwise the value is read as
        // epoch milliseconds: with an end time of 1000 and a current time of 2000, the skin falls
        // back to "normal" and that choice is saved.
        if (!TextUtils.isEmpty(skinEndTime) && "-1" != skinEndTime) {
            val endTime = skinEndTime.toLong()
            if (System.currentTimeMillis() > endTime) {
                skinName = "normal"
                PaintPrefs.setSkinName("normal")
            }
        }

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only BaseActivity instances are tracked. Posting runs the scan after the current
                // main-thread work, including onCreate, has finished.
                if (activity is BaseActivity) {
                    mainHandler.post {
                        applySkinToActivity(activity)
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is BaseActivity) {
                    removeActivityViews(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityResumed(activity: Activity) {
            }
        })
    }
}
