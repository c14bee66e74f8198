/*
 * Splash screen that waits three seconds and then either goes on to MainActivity or first asks the
 * user to accept the user agreement and privacy policy. Acceptance is stored as the "security"
 * boolean in the "data" shared preferences and read in onCreate, so later launches skip the
 * dialog. The dialog turns two fixed character ranges of its message into colored clickable spans
 * that open the matching page in WebViewActivity. Declining closes the splash without storing
 * anything.
 */
package com.dalritor.listing.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritor.listing.MainActivity
import com.dalritor.listing.R

class SplashActivity : AppCompatActivity() {

    private var securityDialog: Dialog? = null
    /**
     * Loaded from preferences in onCreate and read when the delayed callback fires; the accept
     * button writes the preference but does not change this field.
     */
    var security = false
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sp = getSharedPreferences("data", Context.MODE_PRIVATE)
        security = sp.getBoolean("security", false)
        // The 3000 ms delay runs on the main thread; onDestroy drops it if the activity is closed
        // meanwhile.
        handler.postDelayed({
            if (security) {
                val intent = Intent()
                intent.setClass(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                showSecurityDialog()
            }
        }, 3000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 用户协议与隐私政策确认的弹出框
     */
    private fun showSecurityDialog() {
        securityDialog = Dialog(this, R.style.dialogtheme)
        // Neither the back key nor a tap outside closes the dialog, so the user must press one of
        // its two buttons.
        securityDialog!!.setCancelable(false)
        securityDialog!!.setCanceledOnTouchOutside(false)
        val contentView: View = View.inflate(this, R.layout.dialog_activity_sercurity, null)
        val msgnotice: TextView = contentView.findViewById(R.id.sercurity_tv_msgnotice)!!
        val cantv: TextView = contentView.findViewById(R.id.sercurity_tv_cancel)!!
        val posTv: TextView = contentView.findViewById(R.id.sercurity_tv_positive)!!
        val text = msgnotice.text
        val spannableBuilder = SpannableStringBuilder(text)
        val linkColor = Color.parseColor("#186AF8")
        // Offsets 22–28 and 29–35 are end-exclusive character ranges of the layout's message text.
        // Each range is colored here and given a click span below, so changing that wording in the
        // layout means moving these offsets too.
        spannableBuilder.setSpan(
            ForegroundColorSpan(linkColor),
            22,
            28,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            ForegroundColorSpan(linkColor),
            29,
            35,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        msgnotice.movementMethod = LinkMovementMethod.getInstance() //响应链接点击事件
        // Clicks on these ranges only reach the spans because the movement method was set just
        // above.
        spannableBuilder.setSpan(
            UserAgreementClick(this),
            22,
            28,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //设置点击事件
        spannableBuilder.setSpan(
            PrivacyPolicyClick(this),
            29,
            35,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //设置点击事件
        msgnotice.text = spannableBuilder //然后赋值，必须有这一步，不然spanableString是不会起作用的。
        msgnotice.highlightColor = Color.parseColor("#00ffffff")
        // Declining dismisses the dialog and finishes the splash without writing the preference,
        // so the dialog appears again on the next launch.
        cantv.setOnClickListener {
            securityDialog!!.dismiss()
            finish()
        }


        posTv.setOnClickListener {
            val sp = getSharedPreferences("data", Context.MODE_PRIVATE)
            val edit = sp?.edit()
            // apply() writes asynchronously; the next onCreate reads true and goes straight to
            // MainActivity.
            edit?.putBoolean("security",true)
            edit?.apply()
            securityDialog!!.dismiss()
            val intent = Intent()
            intent.setClass(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        securityDialog!!.setContentView(contentView)
        securityDialog!!.show()
    }

    /**
     * Click span for the first range: it opens the user agreement page in WebViewActivity and
     * draws its text in the same link color as the foreground span.
     */
    private class UserAgreementClick(val activity: Activity) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("html", "https://docs.example/app/serviceAgreement.html")
            intent.putExtra("title", "用户协议")
            activity.startActivity(intent)
        }


        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#186AF8") //设置文字颜色
        }
    }

    /**
     * Same as UserAgreementClick but for the second range, opening the privacy policy page.
     */
    private class PrivacyPolicyClick(val activity: Activity) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("html", "https://docs.example/app/privacyPolicy.html")
            intent.putExtra("title", "隐私政策")
            activity.startActivity(intent)
        }


        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#186AF8") //设置文字颜色
        }
    }
}
