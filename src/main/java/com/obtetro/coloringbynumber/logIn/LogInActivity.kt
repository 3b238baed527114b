/*
 * Shows a login screen that requires a consent checkbox, starts Douyin authorization when its
 * button is tapped, and receives the result as an EventBus message. initView wires the buttons and
 * registers the activity on the default EventBus, and onDestroy unregisters it. onClick debounces
 * taps, records logInType and shows the authentication overlay. onMessageEvent passes a
 * DOUYIN_LOGIN payload to disposeLogIn, which sends it to the server and routes the reply to
 * logInSuc or logInError. On success the user fields go into ServerConfig, data is uploaded and
 * restored, and startPreviousActivity closes the screen, first notifying a web caller if there is
 * one.
 */
package com.obtetro.coloringbynumber.logIn

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.database.MessageCode
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.database.SocialEventBean
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtil
import com.color.by.number.paint.ly.pixel.art.cn.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class LogInActivity : BaseActivity(), View.OnClickListener {

    companion object {

        /**
         * @param context 上下文
         * @param startFromWeb 是否来自web
         * @param router web需要访问的链接
         * @param reason 打开登录页面原因，来自web时随登录结束事件一起发出，-1 表示未指定
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: Context,
            startFromWeb: Boolean = false,
            router: String = "",
            reason: Int = -1
        ) {
            // startPreviousActivity reads these extras back, and it maps a reason of -1 to 3
            // before forwarding it.
            val intent = Intent(
                context,
                LogInActivity::class.java
            )
            intent.putExtra("startFromWeb", startFromWeb)
            intent.putExtra("router", router)
            intent.putExtra("reason", reason)
            context.startActivity(intent)
        }

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return com.paint.number.color.draw.R.layout.activity_login
    }

    /**
     * Because every key is consumed, back included, the only call to finish in this class is in
     * startPreviousActivity, reached from auth_close or after a successful login.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //拦截所有按键
        return true
    }

    override fun initView() {

        initLogInDes()
        findViewById<View>(R.id.btn_login_wechat).setOnClickListener(this)
        findViewById<View>(R.id.btn_login_qq).setOnClickListener(this)
        findViewById<View>(R.id.btn_login_douyin).setOnClickListener(this)
        findViewById<ImageView>(R.id.auth_close).setOnClickListener {
            startPreviousActivity()
        }
        // Taps on the background go through onClick, where no branch matches this id. Such a tap
        // updates clickTime and logs logInStart with whatever logInType is already set.
        findViewById<View>(R.id.auth_bg_screen).setOnClickListener(this)
        // Registration is what lets onMessageEvent receive the DOUYIN_LOGIN result, and it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_fcm_tip).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_fcm_tp).visibility = View.VISIBLE
        }
        // 拦截点击，避免穿透到下层
        findViewById<RelativeLayout>(R.id.rl_fcm_tp).setOnClickListener {

        }
        findViewById<ImageView>(R.id.iv_fcm_close).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_fcm_tp).visibility = View.GONE
        }
    }

    /**
     * Holds the time of the last tap that passed the debounce check. It starts at 0, so the first
     * tap always passes.
     */
    private var clickTime = 0L

    /**
     * Each login button sets this value, which is then used as the type in tracking events and the
     * user property. It stays empty until a button is tapped.
     */
    private var logInType = ""

    override fun onClick(v: View?) {
        //如果连续点击间隔小于 2000 毫秒的话，就不起作用
        if (System.currentTimeMillis() - clickTime < 2000) {
            return
        }

        // The time is recorded before the checkbox check, so a rejected tap also starts the 2000
        // ms window. For example, a tap at 10000 with the box unchecked blocks a tap at 11500 even
        // after the box is checked.
        clickTime = System.currentTimeMillis()

        if (!findViewById<CheckBox>(R.id.checkbox_login).isChecked) {
            Toast.makeText(v?.context, "请先勾选\"我已阅读并同意《隐私政策》和《服务条款》\"", Toast.LENGTH_SHORT).show()
            return
        }

        if (v != null) {
            when (v.id) {
                com.paint.number.color.draw.R.id.btn_login_wechat -> {
                    logInType = "wechat"
                    findViewById<Group>(R.id.auth_group).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auth_tv).text = "认证中"

                    weChatLogin()
                }
                com.paint.number.color.draw.R.id.btn_login_qq -> {
                    logInType = "qq"
                    findViewById<Group>(R.id.auth_group).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auth_tv).text = "认证中"

                    qqLogin()
                }
                com.paint.number.color.draw.R.id.btn_login_douyin -> {
                    logInType = "douyin"
                    findViewById<Group>(R.id.auth_group).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auth_tv).text = "认证中"

                    douyinLogin()
                }
            }

            // This runs after the when block for any non-null view, so the tracked type comes from
            // the branch just taken or from an earlier tap.
            EventUtils.trackWithTypeReason(this, "logInStart", logInType, "")
        }
    }

    private fun qqLogin() {

    }

    private fun weChatLogin() {

    }

    private fun douyinLogin() {
        val request = Authorization.Request()
        request.scope = "user_info"
        // The SDK addresses the activity that receives the authorization response by this class
        // name string, so renaming that class means this string must change too.
        request.callerLocalEntry = "com.obtetro.coloringbynumber.douyinapi.DouYinEntryActivity"
        val douYinOpenApi = DouYinOpenApiFactory.create(this)
        douYinOpenApi.authorize(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN thread mode keeps the view updates in disposeLogIn on the UI thread. lifecycleScope is
     * needed because disposeLogIn suspends, and the coroutine is cancelled when the activity is
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<String>) {
        if (messageEvent.code == MessageCode.DOUYIN_LOGIN) {
            lifecycleScope.launch {
                val result = messageEvent.data
                disposeLogIn(result)
            }
        }
    }

    private suspend fun disposeLogIn(result: String) {
        // A reply of "cancel" in any letter case only hides the overlay, so no logInEnd event is
        // tracked and no toast is shown.
        if (result.equals("cancel", ignoreCase = true)) {
            //取消授权
            findViewById<Group>(R.id.auth_group).visibility = View.GONE
            return
        }

        val processLogInData = ServerUtil.request("commlogin", result)

        // A literal "error" reply is checked before the empty case. logInError then shows "error"
        // as the toast text and uses it as the tracking reason.
        if ("error".equals(processLogInData, true)) {
            logInError(Exception(processLogInData))
        } else if (processLogInData.isEmpty()) {
            logInError(Exception("empty response"))
        } else {
            try {
                logInSuc(processLogInData)
            } catch (e: JSONException) {
                logInError(e)
            }
        }
    }

    /**
     * 处理登录成功后服务端返回的数据，其中包含 user 与 opendb 用户信息
     */
    private fun logInSuc(processLogInData: String) {

        // The getJSONObject, getInt and getString calls below throw JSONException when a key is
        // missing, and disposeLogIn catches it. Failures inside the launched coroutine further
        // down are caught by its own catch block instead.
        findViewById<TextView>(R.id.auth_tv).text = "数据同步中"

        LogUtil.logWithTag("CJY==server==logInSuc", processLogInData)

        val logInObj = JSONObject(processLogInData)

        val user = logInObj.getJSONObject("user")
        val cid = user.getInt("cid")
        val uid = user.getString("uid")

        val opendb = logInObj.getJSONObject("opendb")
        val nickname = ServerUtil.formatNickname(opendb.getString("Nickname"))
        val profileUrl = opendb.getString("AvatarURL")
        // Local cache is used only when the returned uid matches the stored one, ignoring case.
        // This comparison must run before uid is overwritten a few lines below.
        ServerConfig.isUseLocalCache = (
            ServerConfig.uid.equals(uid, ignoreCase = true)
        )
        ServerConfig.nickName = nickname
        ServerConfig.profileUrl = profileUrl
        ServerConfig.uid = uid
        ServerConfig.cid = cid

        // regTime is overwritten with the current local time on every successful login, formatted
        // as yyyy-MM-dd HH:mm:ss.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        ServerConfig.regTime = (
            formatter.format(
                System.currentTimeMillis()
            )
        )

        // These steps run in order: tracking, the user property, upload and restore, the
        // FETCH_REMOTE_DATA post, then closing. If any of them throws, logInStatus is reset to 0
        // and the error is reported, and the screen stays open.
        lifecycleScope.launch {

            try {
                // 统计登录结束
                EventUtils.trackWithTypeReason(this@LogInActivity, "logInEnd", logInType, "suc")
                EventUtils.setUserProperties(this@LogInActivity, "loginType", logInType)

                uploadAndRestoreData(logInObj)

                EventBus.getDefault()
                    .post(MessageEvent<Void>(MessageCode.FETCH_REMOTE_DATA))

                startPreviousActivity()

            } catch (e: Exception) {
                ServerConfig.logInStatus = 0
                logInError(e)
                LogUtil.logWithTag("CJY==server error", e.message)
            }
        }

    }

    fun logInError(e: Exception) {
        // When the exception message is null, the toast falls back to "认证失败" but the tracking
        // reason stays null.
        EventUtils.trackWithTypeReason(this, "logInEnd", logInType, e.message)
        findViewById<Group>(R.id.auth_group).visibility = View.GONE

        Toast.makeText(this, e.message ?: "认证失败", Toast.LENGTH_SHORT).show()
    }

    private fun saveUserInfo(city: String, sex: Int, openType: Int) {
        ServerConfig.userCity = city
        ServerConfig.userSex = sex
        ServerConfig.userOpenType = openType
    }

    override fun onStop() {
        super.onStop()
        mIsActive = true
    }

    private fun startPreviousActivity() {
        // This also runs when the user closes with auth_close without logging in. For a web caller
        // it posts RELOAD_SOCIAL_LOGIN with the router and the reason, so launch(ctx, true, r)
        // posts reason 3, while reason 5 passes through as 5.
        if (intent.getBooleanExtra("startFromWeb", false)) {
            val reason = intent.getIntExtra("reason", -1)
            EventBus.getDefault().post(
                MessageEvent(
                    MessageCode.RELOAD_SOCIAL_LOGIN,
                    //根据之前登录界面的打开来源决定登录成功事件触发来源
                    SocialEventBean(
                        intent.getStringExtra("router"),
                        if (-1 == reason) 3 else reason
                    )
                )
            )
        }
        finish()
    }

    /**
     * Makes the two bracketed titles in the consent sentence clickable links that open a browser
     * through ACTION_VIEW. Any exception thrown while starting that intent is caught, so a missing
     * browser does not crash the screen.
     */
    private fun initLogInDes() {

        // SpannableString对象
        val sString = SpannableString("登录即表示同意《隐私政策》和《服务协议》")
        // 设置点击字体颜色为蓝色
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val uri: Uri =
                        Uri.parse("http://policy.example/file/privacy_policy.html")
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    // FLAG_ACTIVITY_NEW_TASK starts the browser as a separate task from this
                    // activity.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(it)
                } catch (e: Exception) {
                    LogUtil.logWithTag("CJY==", e.message)
                }

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5B93EF")
                //是否有下划线
                ds.isUnderlineText = false
            }
        }

        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val uri: Uri = Uri.parse("http://cdn.example/paintly/app/service-policy.html")
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(it)
                } catch (e: Exception) {

                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5B93EF")
                //是否有下划线
                ds.isUnderlineText = false
            }
        }
        // indexOf returns -1 when the substring is missing, and setSpan then throws. If the
        // sentence literal is edited, it must keep both bracketed titles exactly as they are
        // searched for here.
        var start = sString.indexOf("《隐私政策》", 0, false)
        sString.setSpan(clickableSpan, start, start + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        start = sString.indexOf("《服务协议》", 0, false)
        sString.setSpan(clickableSpan2, start, start + "《服务协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.login_des_tv).text = sString
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.login_des_tv).movementMethod =
            LinkMovementMethod.getInstance()

    }

}
