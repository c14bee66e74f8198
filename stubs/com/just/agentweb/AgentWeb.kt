// Stand-in for the AgentWeb library, which no registry here serves: only the calls WebViewActivity
// makes. It adds a real android.webkit.WebView to the given parent and loads the URL given to go();
// the default indicator is a horizontal ProgressBar above it that follows the page's load progress.
package com.just.agentweb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class AgentWeb private constructor(private val activity: Activity) {
    private lateinit var parent: ViewGroup
    private lateinit var layoutParams: ViewGroup.LayoutParams
    private var indicator: ProgressBar? = null
    private lateinit var webView: WebView

    fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
        this.parent = parent
        this.layoutParams = layoutParams
    }

    fun useDefaultIndicator() = apply {
        indicator = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
    }

    fun createAgentWeb() = apply {
        webView = WebView(activity)
        // Links open inside this WebView instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                indicator?.progress = newProgress
                indicator?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        indicator?.let { parent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8)) }
        parent.addView(webView, layoutParams)
    }

    fun ready() = this

    fun go(url: String?) = apply { url?.let(webView::loadUrl) }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentWeb(activity)
    }
}
