/*
 * Lists the stored records that are not archived and opens DetailsActivity for a tapped row.
 * Records come from the same "listData" JSON in the "data" preferences. mData is the list the
 * adapter was built on, so it is changed in place and followed by notifyDataSetChanged. onResume
 * reloads the list each time the fragment returns, which picks up deletions and archiving saved by
 * DetailsActivity.
 */
package com.dalritor.listing.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.adapter.InventoryListAdapter
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import kotlinx.android.synthetic.main.fragment_inventory_list.*

class InventoryListFragment : Fragment() {
    private val mData = ArrayList<RecordBean>()
    // Created on first use in onViewCreated and keeps this mData instance, which is why the list
    // is only ever changed in place.
    private val mAdapter by lazy { InventoryListAdapter(mData) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inventory_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview.adapter = mAdapter
        recyclerview.layoutManager = LinearLayoutManager(activity)
        // This layout is shown whenever mData is empty, including when nothing is stored.
        mAdapter.setEmptyView(R.layout.layout_no_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(activity, DetailsActivity::class.java)
                // Passes the row's id, which DetailsActivity matches against the stored list.
                intent.putExtra("id", mData[position].id)
                startActivity(intent)
            }
        })
        val preference = activity?.getSharedPreferences("data", Context.MODE_PRIVATE)
        val listData = preference?.getString("listData", "")
        if (!TextUtils.isEmpty(listData)) {
            // json转bean
            val bean = Gson().fromJson(listData, RecordListBean::class.java)
            // Adds every record, archived ones too; onResume runs after onViewCreated and replaces
            // the contents with only the non-archived records.
            mData.addAll(bean.list)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        val preference = activity?.getSharedPreferences("data", Context.MODE_PRIVATE)
        val listData = preference?.getString("listData", "")
        // An empty or missing value leaves the current rows as they are.
        if (!TextUtils.isEmpty(listData)) {
            // json转bean
            val bean = Gson().fromJson(listData, RecordListBean::class.java)
            mData.clear()
            bean.list.forEach {
                if (!it.isArchive) {
                    mData.add(it)
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
