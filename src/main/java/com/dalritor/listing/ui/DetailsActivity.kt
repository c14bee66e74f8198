/*
 * Shows one stored record, picked by the "id" extra, and lets the user delete it or mark it
 * archived. The whole list is read as JSON from the "listData" key of the "data" preferences and
 * parsed into a RecordListBean. It is then scanned for the first record whose id equals the extra.
 * Each action changes the parsed bean in memory, writes the whole bean back under the same key,
 * and closes the screen.
 */
package com.dalritor.listing.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import kotlinx.android.synthetic.main.activity_details.*
import java.util.NoSuchElementException

class DetailsActivity : AppCompatActivity() {
    /**
     * A copy of the parsed list, used only for the lookup; the delete and archive actions change
     * bean.list, which is what gets saved.
     */
    private val mData = ArrayList<RecordBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        val preference = getSharedPreferences("data", MODE_PRIVATE)
        // One editor is shared by both click listeners; each writes the full JSON and applies it
        // asynchronously.
        val edit = preference?.edit()
        val id = intent.getStringExtra("id")
        val listData = preference?.getString("listData", "")
        val bean = Gson().fromJson(listData, RecordListBean::class.java)
        mData.addAll(bean.list)
        mData.forEach { recordBean ->
            if (id == recordBean.id) {
                tv_demand_company.text = recordBean.demandCompany
                tv_demand_contact.text = recordBean.demandContact
                tv_demand_phone.text = recordBean.demandPhone
                tv_demand_address.text = recordBean.demandAddress
                tv_delivery_date.text = recordBean.deliveryDate
                tv_supply_company.text = recordBean.supplyCompany
                tv_supply_contact.text = recordBean.supplyContact
                tv_supply_phone.text = recordBean.supplyPhone
                tv_supply_address.text = recordBean.supplyAddress
                tv_product_name.text = recordBean.productName
                tv_product_model.text = recordBean.productModel
                tv_product_unit.text = recordBean.productUnit
                tv_product_unit_price.text = recordBean.productUnitPrice
                tv_product_number.text = recordBean.productNumber
                tv_note.text = recordBean.note
                tv_delete.setOnClickListener {
                    // This removes the record from the parsed list, not from mData; the saved JSON
                    // comes from bean, so the record leaves storage.
                    bean.list.remove(recordBean)
                    val json = Gson().toJson(bean)
                    Log.e("===json===", json)
                    edit?.putString("listData", json)
                    edit?.apply()
                    finish()
                }
                if (!recordBean.isArchive) {
                    tv_save.visibility = View.VISIBLE
                    tv_save.setOnClickListener {
                        // recordBean is the same object held in bean.list, so setting the flag
                        // here is enough for the re-serialized JSON to carry it.
                        recordBean.isArchive = true
                        val json = Gson().toJson(bean)
                        Log.e("===json===", json)
                        edit?.putString("listData", json)
                        edit?.apply()
                        finish()
                    }
                } else {
                    tv_save.visibility = View.GONE
                }
                // Leaves onCreate after the first match, so a later record with a duplicate id is
                // never shown.
                return
            }
        }
        // Reached only when no record's id equals the extra, so the activity fails during
        // creation.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
