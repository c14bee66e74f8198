/*
 * Shows a list of saved records, read as JSON from the "data" shared preferences under "listData"
 * and parsed with Gson into a RecordListBean. onCreate wires the toolbar and the RecyclerView to
 * an adapter that shares the mData list. It then fills mData either with every record or with
 * those matching the deliveryDate, supplyContact or supplyPhone intent extras. Tapping a row opens
 * DetailsActivity with that record's id.
 */
package com.dalritor.listing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.adapter.InventoryListAdapter
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import kotlinx.android.synthetic.main.activity_query.*

class QueryActivity : AppCompatActivity() {
    // Backing list shared by reference with mAdapter, so filling it and then calling
    // notifyDataSetChanged is what updates the screen.
    private val mData: ArrayList<RecordBean> = ArrayList()
    private val mAdapter: InventoryListAdapter by lazy { InventoryListAdapter(mData) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        recyclerview.adapter = mAdapter
        recyclerview.layoutManager = LinearLayoutManager(this)
        // The adapter shows this view whenever mData is empty, including when nothing is stored or
        // no record matches.
        mAdapter.setEmptyView(R.layout.layout_no_data)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, DetailsActivity::class.java)
            // position indexes mData directly, which holds because the adapter was built on this
            // same list.
            intent.putExtra("id", mData[position].id)
            startActivity(intent)
        }
        
        val sp = getSharedPreferences("data", Context.MODE_PRIVATE)
        val json = sp?.getString("listData", "")
        // With no stored JSON the list stays empty and only the empty view appears.
        if (!TextUtils.isEmpty(json)) {
            val bean = Gson().fromJson(json, RecordListBean::class.java)
            mData.clear()
            val deliveryDate = intent.getStringExtra("deliveryDate")
            val supplyContact = intent.getStringExtra("supplyContact")
            val supplyPhone = intent.getStringExtra("supplyPhone")
            // When all three extras are empty or missing, as when the screen is opened through
            // start(), every stored record is listed.
            if (TextUtils.isEmpty(deliveryDate) &&
                TextUtils.isEmpty(supplyContact) &&
                TextUtils.isEmpty(supplyPhone)) {
                mData.addAll(bean.list)
            } else {
                for (item in bean.list) {
                    // Fields are OR-ed: a record matches if any one field equals its non-empty
                    // extra. An empty or missing extra matches nothing.
                    if (!TextUtils.isEmpty(deliveryDate) && item.deliveryDate == deliveryDate ||
                        !TextUtils.isEmpty(supplyContact) && item.supplyContact == supplyContact ||
                        !TextUtils.isEmpty(supplyPhone) && item.supplyPhone == supplyPhone) {
                        mData.add(item)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Opens the screen with no filter extras, so it lists every stored record.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, QueryActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
