/*
 * Settings screen with a back arrow that closes it. Two text rows open the user agreement and
 * privacy policy pages in WebViewActivity through its "html" and "title" extras, and a label shows
 * the app's version name.
 */
package com.dalritor.listing.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritor.listing.R
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        
        tv_user_agreement.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("html", "https://docs.example/app/serviceAgreement.html")
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        
        tv_privacy_policy.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("html", "https://docs.example/app/privacyPolicy.html")
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        }
        tv_version.text = "版本：${getVersion()}"

    }

    // Reads versionName for this app's own package from the package manager. If the lookup throws,
    // the stack trace is printed and a fixed fallback text is returned instead.
    fun getVersion(): String {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "无法获取到版本号"
    }
}
