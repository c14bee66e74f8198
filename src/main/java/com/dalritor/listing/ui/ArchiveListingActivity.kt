/*
 * Shows only the archived records from the shared "listData" JSON list and opens DetailsActivity
 * for the tapped one, passing its id. The list is rebuilt on every onResume, so changes made on
 * other screens appear when the user returns here.
 */
package com.dalritor.listing.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.adapter.ArchiveListingAdapter
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import kotlinx.android.synthetic.main.activity_archive_listing.*

class ArchiveListingActivity : AppCompatActivity() {
    private val mData = arrayListOf<RecordBean>()
    // Built lazily from mData; onResume refills mData and then notifies the adapter.
    private val mAdapter by lazy { ArchiveListingAdapter(mData) }


    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ArchiveListingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archive_listing)
        setSupportActionBar(toolbar)
        //去除默认Title显示
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        recyclerview.adapter=mAdapter
        recyclerview.layoutManager=LinearLayoutManager(this)
        mAdapter.setEmptyView(R.layout.layout_no_data)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, DetailsActivity::class.java)
                // Passes the tapped record's id under the extra key "id".
                intent.putExtra("id", mData[position].id)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        val sharedPreferences = this.getSharedPreferences("data", AppCompatActivity.MODE_PRIVATE)
        val json = sharedPreferences?.getString("listData", "")

        // When nothing is stored, mData is left unchanged, so it stays empty on first launch.
        if (!TextUtils.isEmpty(json)) {
            val bean =
                Gson().fromJson(
                    json,
                    RecordListBean::class.java
                )
            // Clearing before refilling keeps records from being listed twice across resumes; only
            // records whose isArchive is true are kept, in stored order.
            mData.clear()
            for (recordBean in bean.list){
                if (recordBean.isArchive){
                    mData.add(recordBean)
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
