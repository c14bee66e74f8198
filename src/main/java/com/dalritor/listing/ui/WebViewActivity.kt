/*
 * Displays the web page named by the "html" intent extra inside the flWeb container, using
 * AgentWeb with its default loading indicator. The "title" extra is shown as the toolbar title,
 * and the back arrow closes the screen.
 */
package com.dalritor.listing.ui

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.just.agentweb.AgentWeb
import com.dalritor.listing.R
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        navigation_title.text = intent.getStringExtra("title")
        val html = intent.getStringExtra("html")
        // The AgentWeb view fills the flWeb container in both directions.
        AgentWeb.with(this)
            .setAgentWebParent(flWeb, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(html)
    }

}
