/*
 * Hosts the user's library screen: a header with avatar, nickname, last sync time and a
 * finished/total counter, a pager of unfinished, finished and theme works, and several popups for
 * settings, logout and block background choice. Lifecycle hooks and EventBus messages drive the
 * header: initView starts a remote sync, fills the header and builds the pager, and later
 * FETCH_REMOTE_DATA, REFRESH_SYNC_DATA_TIME and OPEN_SETTING_POP events repeat parts of that work
 * on the main thread. Counting and syncing run on the IO dispatcher inside lifecycleScope, and the
 * results are written back to views on the main thread. Popups are created on first use, cached in
 * fields and reused, and onKeyDown closes them one at a time in a fixed priority order. Image
 * picking for the web view popup goes through two activity result launchers that are registered
 * when the fragment is constructed.
 */
package com.obtetro.coloringbynumber.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.obtetro.coloringbynumber.PaintByNumberApplication
import com.obtetro.coloringbynumber.activity.FeedbackActivity
import com.obtetro.coloringbynumber.activity.SkinActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.database.MessageCode
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment.UserWorkCompleteFragment
import com.obtetro.coloringbynumber.logIn.CircleCropTransformation
import com.obtetro.coloringbynumber.logIn.LogInActivity
import com.obtetro.coloringbynumber.logIn.ServerConfig
import com.obtetro.coloringbynumber.popup.PrivacyTipsPopup
import com.obtetro.coloringbynumber.popup.WebViewPopup
import com.obtetro.coloringbynumber.skin.SkinSettingText
import com.obtetro.coloringbynumber.skin.UserTitleSkinTabLayout
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ChannelUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.GameConfig
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.PaintPrefs
import com.obtetro.coloringbynumber.view.BlockBackgroundPopup
import com.obtetro.coloringbynumber.view.PrivacyPolicyPopup
import com.obtetro.coloringbynumber.view.ShadowTextView
import com.obtetro.coloringbynumber.view.UserWorkCountProgressView
import com.paint.number.color.draw.R
import com.color.by.number.paint.ly.pixel.art.cn.R as PixelArtR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.grantland.widget.AutofitTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Uses mActivity, captured in onAttach, as the anchor for popups and purchase calls, and mContext
 * from the base class for building views and popups.
 */
class UserLibraryFragment : BaseFragment(), View.OnClickListener {

    private var mActivity: TemplateActivity? = null

    private var mSettingPopUpWindow: PopupWindow? = null

    private var mLogoutPop: PopupWindow? = null

    private var mPolicyPop: PrivacyPolicyPopup? = null

    private var mBlockBgSelPop: BlockBackgroundPopup? = null

    private var logOutTv: View? = null

    private var mUserWorkIncompleteFragment: UserWorkIncompleteFragment? = null

    private var mUserWorkCompleteFragment: UserWorkCompleteFragment? = null

    private var mUpgradeAppHintView: View? = null

    /**
     * Pager pages and their tab titles are parallel lists filled in initView, so index 0 is
     * unfinished, 1 finished and 2 themes in both lists, and the adapter reads them by position.
     */
    private val fragments: MutableList<BaseFragment> = ArrayList()

    private val titles: MutableList<String> = ArrayList()

    private var mPolicyPopWindow: PopupWindow? = null

    private var updateHintView: View? = null

    private var skinHintView: View? = null

    /**
     * Kotlin lazy keeps its first result, so if mContext is still null on first access this stays
     * null for the fragment's lifetime.
     */
    private val webViewPopup: WebViewPopup? by lazy {
        mContext?.let {
            WebViewPopup(it, WebViewPhotoAlbumListener(this))
        }
    }

    /**
     * Result launchers must be registered before the fragment is created, which is why both are
     * property initializers; this one hands the picked image URIs, or null on cancel, straight to
     * the web view popup.
     */
    private val launcherMultipleImage = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris: List<Uri>? -> webViewPopup?.sendFileResult(uris) }

    /**
     * Receives the outcome of the storage or media permission request started in
     * openWebViewPhotoAlbum.
     */
    private val launcherWebViewRequestPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            var areAllGranted = true
            // Every requested permission must be granted; a single denied entry sends the flow
            // down the denial branch.
            for (value in permissions.values) {
                if (!value) {
                    areAllGranted = false
                }
            }
            // The tips popup shown before the request is closed whatever the outcome.
            mPrivacyTips?.dismiss()
            if (areAllGranted) {
                launcherMultipleImage.launch("image/*")
            } else {
                // On denial an empty list is sent so the web view still gets a file result and is
                // not left waiting.
                webViewPopup?.sendFileResult(ArrayList())
                if (Build.VERSION.SDK_INT >= 33) { //判断系统版本是不是33及以上
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        "android.permission.READ_MEDIA_IMAGES"
                    )
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                ) {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                }
            }
        }

    /**
     * Explanation popup shown over the content while the system permission dialog is up; built
     * lazily from mContext like webViewPopup.
     */
    private val mPrivacyTips by lazy {
        mContext?.let {
            PrivacyTipsPopup(it)
        }
    }

    private fun getEmailContent(): String {
        return getString(R.string.email_content, "1.1.7", Build.VERSION.RELEASE, Build.MODEL)
    }

    /**
     * Starts image selection for the web view popup; the picked files come back through
     * launcherMultipleImage to webViewPopup.sendFileResult.
     */
    fun openWebViewPhotoAlbum() {
        // Operator precedence makes this (READ and WRITE external storage both granted) or
        // READ_MEDIA_IMAGES granted, so either the legacy pair or the newer media permission is
        // enough to open the picker directly.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
        ) {
            launcherMultipleImage.launch("image/*")
        } else if (Build.VERSION.SDK_INT >= 33) {
            contentView?.let {
                mPrivacyTips?.show(view = it)
            }
            launcherWebViewRequestPermission.launch(arrayOf("android.permission.READ_MEDIA_IMAGES"))
        } else {
            contentView?.let {
                mPrivacyTips?.show(view = it)
            }
            launcherWebViewRequestPermission.launch(
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            )
        }
    }

    /**
     * Shared click handler for views inside the settings popup that register this fragment as
     * their listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_setting_x -> if (mSettingPopUpWindow != null) {
                mSettingPopUpWindow!!.dismiss()
            }
            R.id.id_upgrade_app_layout -> if (mActivity != null && mActivity != null) {
                AppUtils.showShortToastRes(R.string.string_24)
            }
            R.id.go_to_douyin -> {
                AppUtils.openDeepLink(
                    AppUtils.getApplication(),
                    "com.ss.android.ugc.aweme",
                    "https://v.douyin.com/example/"
                )
            }
            R.id.go_to_qq -> {
                AppUtils.joinQqGroup(mContext, PaintPrefs.getQqGroup(), 1)
            }
            // Users already flagged as special get a toast instead of a purchase flow started
            // through the host activity.
            R.id.remove_ads -> {
                if (PaintPrefs.isSpecialUser(mActivity)) {
                    AppUtils.showShortToast("您已是VIP用户")
                } else {
                    mActivity?.doPurchaseFromTemplate()
                }
            }
        }
    }

    private fun showPolicyWindow() {
        if (mPolicyPop == null) {
            mContext?.let {
                mPolicyPop = PrivacyPolicyPopup(it)
            }
        }
        mActivity?.window?.decorView?.let {
            mPolicyPop?.showPopup(it)
        }
    }

    /**
     * Builds the settings popup once and caches it, then refreshes the skin hint and logout entry
     * on every call, since both can change while the popup is hidden.
     */
    private fun showSettingPop() {
        val activity = mActivity
        if (activity == null) {
            return
        }

        EventUtils.track(activity, "check_setting")

        if (mSettingPopUpWindow == null) {
            val contentView = View.inflate(activity, R.layout.setting, null)
            // The remove-ads row and its divider are hidden for restricted channels or when
            // ChannelUtils.isEnabled returns true.
            if (ChannelUtils.isRestrictedChannel(activity)||ChannelUtils.isEnabled()) {
                contentView.findViewById<View>(R.id.remove_ads).visibility = View.GONE
                contentView.findViewById<View>(R.id.remove_ads_line).visibility = View.GONE
            }

            mSettingPopUpWindow = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            mSettingPopUpWindow!!.animationStyle = R.style.anim_setting_pop

            updateHintView = contentView.findViewById<View>(R.id.update_hint_view)
            skinHintView = contentView.findViewById<View>(R.id.skin_hint_view)

            val copyrightLayout = contentView.findViewById<TextView>(R.id.id_copyright_layout)
            val feedbackLayout = contentView.findViewById<TextView>(R.id.id_feedback_layout)
            val privacyPolicy = contentView.findViewById<TextView>(R.id.privacy_policy)
            val tvFeedback = contentView.findViewById<TextView>(R.id.tvFeedback)
            val user_agreement = contentView.findViewById<TextView>(R.id.user_agreement)
            val switchHideFinishPic = contentView.findViewById<SwitchCompat>(R.id.switch_hide_finish_pic)
            val switchLongPressColorSel = contentView.findViewById<SwitchCompat>(R.id.switch_long_press_color_sel)
            val blockBgImg = contentView.findViewById<ImageView>(R.id.block_sel_sample_iv)
            // The sample image shows the block background currently chosen in GameConfig; the
            // selection popup later writes into this same ImageView.
            blockBgImg.setImageResource(GameConfig.getBlockResIdByName(GameConfig.blockResName))
            contentView.findViewById<View>(R.id.rl_sel_block_bg).setOnClickListener {
                showBlockBgSelWindow(blockBgImg)
            }

            switchHideFinishPic.isChecked = GameConfig.hideFinishPic
            switchLongPressColorSel.isChecked = GameConfig.longPressColorChange

            // Settings are applied when the popup closes, not when a switch is toggled.
            mSettingPopUpWindow!!.setOnDismissListener {
                val checked = switchHideFinishPic.isChecked
                // RESTORE_PIC_DATA is posted only when the hide-finished setting actually changed,
                // so closing the popup untouched triggers no reload; the long-press setting is
                // always written back.
                if (checked != GameConfig.hideFinishPic) {
                    GameConfig.hideFinishPic = checked
                    EventBus.getDefault().post(MessageEvent<Any?>(MessageCode.RESTORE_PIC_DATA))
                }

                GameConfig.longPressColorChange = switchLongPressColorSel.isChecked
            }

            privacyPolicy.setOnClickListener {
                val uri =
                    Uri.parse("http://files.example/numbercolordraw/privacy-policy.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireActivity().startActivity(intent)
            }

            user_agreement.setOnClickListener {
                val uri =
                    Uri.parse("https://files.example/numbercolordraw/termsofuse.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireActivity().startActivity(intent)
            }

            tvFeedback.setOnClickListener {
                webViewPopup?.showPage(
                    "意见反馈",
                    "http://feedback.example/?bundleId=com.paint.number.color.draw"
                )
                // The web view popup is anchored to the fragment's content view, which must be
                // non-null here or the assertion throws.
                webViewPopup?.show(this@UserLibraryFragment.contentView!!)
            }

            copyrightLayout.setOnClickListener {
                // Starting the view intent is wrapped so a failure, such as no app to handle it,
                // is only logged.
                try {
                    val uri =
                        Uri.parse("http://cdn.example/Pai\nnt.ly_Copyright_Notice.html")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            feedbackLayout.setOnClickListener {
                FeedbackActivity.launch(mActivity)
            }
            contentView.findViewById<View>(R.id.id_setting_x).setOnClickListener(this)
            contentView.findViewById<View>(R.id.id_upgrade_app_layout).setOnClickListener(this)
            // The asset font is loaded each time the popup is first built and shared by the two
            // social link rows.
            val mTypefaceMedium = Typeface.createFromAsset(
                PaintByNumberApplication.getInstance().assets,
                "Arial Rounded Bold.ttf"
            )
            val goToDouyin = contentView.findViewById<TextView>(R.id.go_to_douyin)
            goToDouyin.typeface = mTypefaceMedium
            goToDouyin.paint.isFakeBoldText = true
            goToDouyin.setOnClickListener(this)

            contentView.findViewById<View>(R.id.remove_ads).setOnClickListener(this)

            val goToQq = contentView.findViewById<TextView>(R.id.go_to_qq)
            goToQq.typeface = mTypefaceMedium
            goToQq.paint.isFakeBoldText = true
            goToQq.setOnClickListener(this)

            // The skin entry and its divider are hidden under the same channel flag that also
            // hides remove-ads.
            if (ChannelUtils.isEnabled()) {
                contentView.findViewById<FrameLayout>(R.id.fl_skin).visibility = View.GONE
                contentView.findViewById<View>(R.id.skin_line).visibility = View.GONE
            }

            val idSkinSetting = contentView.findViewById<SkinSettingText>(R.id.id_skin_setting)
            idSkinSetting.setOnClickListener {
                // Opening the skin screen clears the user red dot, so the hint views hide on the
                // next onResume or settings refresh.
                if (mContext != null) {
                    PaintPrefs.setUserRedDot(mContext, false)
                    SkinActivity.launch(mContext, false)
                }
            }

            logOutTv = contentView.findViewById(R.id.logoutTv)
            logOutTv?.setOnClickListener {
                showLogOutPop()
            }
        }

        // The skin hint mirrors the stored red dot flag each time the popup is shown.
        if (PaintPrefs.isUserRedDot(AppUtils.getApplication())) {
            skinHintView?.visibility = View.VISIBLE
        } else {
            skinHintView?.visibility = View.GONE
        }

        // Login status 1 is the logged-in state, as in changeUI; only then is the logout entry
        // offered.
        if (ServerConfig.logInStatus == 1) {
            logOutTv?.visibility = View.VISIBLE
        } else {
            logOutTv?.visibility = View.GONE
        }

        mActivity?.window?.decorView?.let {
            mSettingPopUpWindow?.showAtLocation(it, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Builds the logout confirmation once and reuses it; confirming resets ServerConfig, redraws
     * the header through changeUI and hides the logout entry in the settings popup.
     */
    private fun showLogOutPop() {
        mContext?.let {
            if (mLogoutPop == null) {
                val contentView = View.inflate(it, R.layout.pop_logout, null)
                mLogoutPop = PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                contentView.findViewById<View>(R.id.logoutConfirmTv).setOnClickListener {
                    ServerConfig.reset()
                    changeUI()
                    logOutTv?.visibility = View.GONE
                    mLogoutPop?.dismiss()
                }

                contentView.findViewById<View>(R.id.logoutCancelTv).setOnClickListener {
                    mLogoutPop?.dismiss()
                }
            }
            mActivity?.window?.decorView?.let {
                mLogoutPop?.showAtLocation(it, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * The sample ImageView is bound only when the popup is first built, so later calls reuse that
     * first binding.
     */
    private fun showBlockBgSelWindow(sampleIv: ImageView) {
        if (mBlockBgSelPop == null) {
            mContext?.let { app ->
                mBlockBgSelPop = BlockBackgroundPopup(app).also {
                    it.setTargetImage(sampleIv)
                }
            }
        }
        mActivity?.window?.decorView?.let {
            mBlockBgSelPop?.showAt(it)
        }
    }

    /**
     * Loads the avatar as a 66dp square with a circular crop, shows the nickname, then updates the
     * sync time text and the picture counter.
     */
    private fun updateUserInfo() {
        mContext?.let { app ->
            Glide.with(app).load(ServerConfig.profileUrl)
                .override(AppUtils.dpToPx(app, 66f), AppUtils.dpToPx(app, 66f))
                .transform(CircleCropTransformation(3f))
                .into(requireView().findViewById<ImageView>(PixelArtR.id.profile_iv))
        }

        requireView().findViewById<ShadowTextView>(PixelArtR.id.nickname_tv)?.text = ServerConfig.nickName
        refreshSyncDataTime()
        refreshPicCountState()
    }

    /**
     * Number of items to sync found by countPendingItems; with fetchCount it is reset at each
     * fetch and is internal so the IO helpers, which receive this fragment, can reach both
     * counters.
     */
    internal var needSyncCount = 0

    internal var fetchCount = 0

    /**
     * Does nothing unless logged in; otherwise counts pending items and, if there are any, runs
     * the three sync steps one after another on IO and then refreshes the UI and notifies other
     * screens.
     */
    private fun fetchRemoteData() {
        if (ServerConfig.logInStatus != 1) {
            return
        }

        fetchCount = 0
        needSyncCount = 0
        lifecycleScope.launch {
            try {
                needSyncCount = withContext(Dispatchers.IO) {
                    countPendingItems()
                }
                // With nothing pending the coroutine ends early; the completion handler sees
                // needSyncCount 0 and skips the refresh and the events.
                if (needSyncCount == 0) {
                    return@launch
                }
                // Progress text starts from the reset counters, for example 0/5 when five items
                // are pending.
                requireView().findViewById<ShadowTextView>(PixelArtR.id.sync_time_tv)?.text =
                    String.format("数据同步中:\n%d/%d", fetchCount, needSyncCount)
                withContext(Dispatchers.IO) {
                    collectFetchCounts(this@UserLibraryFragment)
                }

                withContext(Dispatchers.IO) {
                    collectChangeProducts(this@UserLibraryFragment)
                }
                withContext(Dispatchers.IO) {
                    this@UserLibraryFragment.syncThemeCounts()
                }
            } catch (e: Exception) {
                mContext?.let {
                    Toast.makeText(it, e.message, Toast.LENGTH_SHORT)
                        .show()
                }
                LogUtil.logWithTag("DEV==server==userLib", e.message)
            }
        }.invokeOnCompletion {
            // A null cause means the job was not cancelled, and since exceptions are caught
            // inside, a failed sync with pending items still reaches this refresh and posts the
            // three refresh events.
            if (it == null && needSyncCount != 0) {
                refreshPicCountState()
                refreshSyncDataTime()
                EventBus.getDefault().post(MessageEvent<Any?>(MessageCode.EVENT_REFRESH_USER_WORK))
                EventBus.getDefault().post(MessageEvent<Any?>(MessageCode.EVENT_REFRESH_USER_WORK_THEME))
                EventBus.getDefault().post(MessageEvent<Any?>(MessageCode.RESTORE_SERVER_DATA))
            }
        }
    }

    /**
     * Shows the current time, not a stored timestamp, formatted as yyyy-MM-dd HH:mm, so it reads
     * as the last sync time only because callers invoke it right after a sync or a sync notice.
     */
    private fun refreshSyncDataTime() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        requireView().findViewById<ShadowTextView>(PixelArtR.id.sync_time_tv)?.text = String.format("上次数据同步时间:\n%s", sdf.format(System.currentTimeMillis()))
    }

    /**
     * Sums four counts read one after another on IO: for example un1=2, un2=1, fn1=3, fn2=4 gives
     * total 10 and finished 7, so the text reads 7/10 and the progress is 0.7.
     */
    fun refreshPicCountState() {
        lifecycleScope.launch {
            val un1 = withContext(Dispatchers.IO) {
                countUnfinished()
            }
            val un2 = withContext(Dispatchers.IO) {
                countUnfinishedV2()
            }
            val fn1 = withContext(Dispatchers.IO) {
                countFinished()
            }

            val fn2 = withContext(Dispatchers.IO) {
                countFinishedV2()
            }

            val total = un1 + fn1 + un2 + fn2
            val finished = fn1 + fn2
            requireView().findViewById<ShadowTextView>(PixelArtR.id.picCountTv)?.text =
                String.format("%s/%s", finished, total)
            requireView().findViewById<UserWorkCountProgressView>(PixelArtR.id.picCountPv)?.setProgress(
                finished.toFloat() / total
            )
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.my_fragment
    }

    /**
     * Returning false asks the base class to initialise the view right away rather than lazily.
     */
    override fun needLazyInit(): Boolean {
        return false
    }

    /**
     * Relies on mUpgradeAppHintView having been assigned in initView; the non-null assertion
     * throws if it has not.
     */
    override fun initData() {
        if (PaintPrefs.isUserRedDot(AppUtils.getApplication())) {
            mUpgradeAppHintView!!.visibility = View.VISIBLE
        } else {
            mUpgradeAppHintView!!.visibility = View.GONE
        }
    }

    /**
     * Logged in, the header shows the user's avatar, nickname, sync time and counts; logged out, the
     * nickname is cleared.
     */
    private fun changeUI() {
        if (ServerConfig.logInStatus == 1) {
            updateUserInfo()
        } else {
            requireView().findViewById<ShadowTextView>(PixelArtR.id.nickname_tv)?.text = ""
        }
    }

    /**
     * Order matters: the EventBus subscription comes first so later sync events reach this
     * fragment, and fetchRemoteData and changeUI run before the pager is built.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        fetchRemoteData()
        changeUI()
        refreshPicCountState()

        requireView().findViewById<ImageView>(PixelArtR.id.id_setting).setOnClickListener {
            showSettingPop()
        }

        mUpgradeAppHintView = contentView.findViewById(R.id.fragment_upgrade_app_view);
        mUserWorkCompleteFragment = UserWorkCompleteFragment.newInstance()
        mUserWorkIncompleteFragment = UserWorkIncompleteFragment.newInstance()
        // The order of these additions sets the page indices used by changeLocation: 0 is
        // unfinished and 1 is finished.
        fragments.add(mUserWorkIncompleteFragment!!)
        fragments.add(mUserWorkCompleteFragment!!)
        fragments.add(UserWorkThemeFragment.newInstance())
        titles.add(getString(R.string.string_unfinish))
        titles.add(getString(R.string.string_finish))
        titles.add(getString(R.string.string_99_61))
        // A limit of 3 covers all three pages, so none of the child fragments is torn down when
        // the user swipes between them.
        requireView().findViewById<ViewPager>(PixelArtR.id.uw_view_pager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(PixelArtR.id.uw_view_pager)?.adapter =
            object : FragmentStatePagerAdapter(
                childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getPageTitle(position: Int): CharSequence {
                    return titles[position]
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    super.destroyItem(container, position, `object`)
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }

        val tabLayout: UserTitleSkinTabLayout = contentView.findViewById(R.id.uw_tabs)

        tabLayout.setupWithViewPager(requireView().findViewById(PixelArtR.id.uw_view_pager))
        // Custom tab views are built from the same titles list, so the tabs match the pages by
        // index.
        tabLayout.setCustomView(titles)
        activity?.let {

            SkinHelper.instance.addSkinSupport(it, tabLayout)
        }

        // Tapping login tracks the event, opens the login screen, hides the dot and sets haveLogIn
        // so the dot stays hidden when initView runs again.
        requireView().findViewById<AutofitTextView>(PixelArtR.id.login_tv).setOnClickListener {
            context?.let {
                EventUtils.track(it, "tapLogIn")
                LogInActivity.launch(it)
            }
            requireView().findViewById<View>(PixelArtR.id.logInDotView).visibility = View.GONE
            ServerConfig.haveLogIn = true
        }

        if (ServerConfig.haveLogIn) {
            requireView().findViewById<View>(PixelArtR.id.logInDotView).visibility = View.GONE
        } else {
            requireView().findViewById<View>(PixelArtR.id.logInDotView).visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the main thread; the three codes are checked independently, and for
     * FETCH_REMOTE_DATA the header is redrawn before the sync starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>?) {
        if (event != null) {
            if (event.code == MessageCode.REFRESH_SYNC_DATA_TIME) {
                refreshSyncDataTime()
            }

            if (event.code == MessageCode.FETCH_REMOTE_DATA) {
                changeUI()
                fetchRemoteData()
            }

            if (event.code == MessageCode.OPEN_SETTING_POP) {
                showSettingPop()
            }
        }
    }

    fun hideSettingWindow() {
        mSettingPopUpWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Handles back presses: closes the topmost open layer and returns true, or returns false when
     * nothing was consumed.
     */
    fun onKeyDown(): Boolean {
        if (mBlockBgSelPop?.isShowing == true) {
            mBlockBgSelPop?.dismiss()
            return true
        }
        if (mPolicyPop?.isShowing == true) {
            mPolicyPop?.dismiss()
            return true
        }
        if (mLogoutPop?.isShowing == true) {
            mLogoutPop?.dismiss()
            return true
        }
        // The child pages get a chance to consume the key before the settings popup closes.
        if (mUserWorkIncompleteFragment?.onKeyDown()==true) {
            return true
        }
        if (mUserWorkCompleteFragment?.onKeyDown()==true) {
            return true
        }
        // Settings are checked last because the block background and logout popups are opened from
        // inside it and must close first.
        if (mSettingPopUpWindow?.isShowing == true) {
            mSettingPopUpWindow?.dismiss()
            return true
        }
        return false
    }

    /**
     * Both hint views follow the stored red dot flag, but only once the base class reports
     * initialisation; before that they are hidden.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        if (isInit && PaintPrefs.isUserRedDot(
                AppUtils.getApplication()
            )
        ) {
            skinHintView?.visibility = View.VISIBLE
            mUpgradeAppHintView?.visibility = View.VISIBLE
        } else {
            skinHintView?.visibility = View.GONE
            mUpgradeAppHintView?.visibility = View.GONE
        }

        super.onResume()
    }

    /**
     * The cast throws ClassCastException if the host activity is not a TemplateActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as TemplateActivity?
    }

    /**
     * Unregisters from EventBus to pair with the registration in initView, so no further events
     * are delivered after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Scrolls every page to the top and expands the app bar with animation, so the header is fully
     * visible again.
     */
    override fun scrollToTop() {
        for (fragment in fragments) {
            fragment.scrollToTop()
        }

        requireView().findViewById<AppBarLayout>(PixelArtR.id.user_abl)?.setExpanded(true, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Chooses the start page from the total returned by countUserWorks.
     */
    @SuppressLint("CheckResult")
    fun changeLocation() {
        lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                countUserWorks()
            }

            // A count of 0 opens page 1, the finished list; any other count opens page 0, the
            // unfinished list.
            if (count == 0) {
                requireView().findViewById<ViewPager>(PixelArtR.id.uw_view_pager)?.setCurrentItem(1)
            } else {
                requireView().findViewById<ViewPager>(PixelArtR.id.uw_view_pager)?.setCurrentItem(0)
            }
        }
    }
}
