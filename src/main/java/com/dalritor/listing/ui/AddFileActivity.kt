/*
 * Builds a new record from the form fields and appends it to a JSON list kept in the private
 * shared preferences file "data" under the key "listData". On save, the stored JSON is read and
 * parsed into a RecordListBean, or a fresh list is started when nothing is stored. The record is
 * then added and the whole list is written back before the screen closes. Tapping the delivery
 * date opens a date picker whose result comes back through onDateSet and fills that field.
 */
package com.dalritor.listing.ui

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import kotlinx.android.synthetic.main.activity_add_file.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddFileActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_file)
        setSupportActionBar(toolbar)
        //去除默认Title显示
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Reading and writing both go through the same "data" file, and the editor is created once
        // here and reused by every save tap.
        val preferences = getSharedPreferences("data", AppCompatActivity.MODE_PRIVATE)
        val editor = this.getSharedPreferences("data", AppCompatActivity.MODE_PRIVATE)?.edit()
        tv_save.setOnClickListener {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            val demandCompany = et_demand_company.text.toString()
            val demandContact = et_demand_contact.text.toString()
            val demandPhone = et_demand_phone.text.toString()
            val demandAddress = et_demand_address.text.toString()
            val deliveryDate = tv_delivery_date.text.toString()

            val supplyCompany = et_supply_company.text.toString()
            val supplyContact = et_supply_contact.text.toString()
            val supplyPhone = et_supply_phone.text.toString()
            val supplyAddress = et_supply_address.text.toString()

            val productName = et_product_name.text.toString()
            val productModel = et_product_model.text.toString()
            val productUnit = et_product_unit.text.toString()
            val productUnitPrice = et_product_unit_price.text.toString()
            val productNumber = et_product_number.text.toString()
            val note = et_note.text.toString()

            val createTime = formatter.format(date)
            // The id is the current time in milliseconds as text, and createTime is the clock at
            // the tap formatted to seconds.
            val id = System.currentTimeMillis().toString()
            val recordBean = RecordBean(
                demandCompany,
                demandContact,
                demandPhone,
                demandAddress,
                deliveryDate,
                supplyCompany,
                supplyContact,
                supplyPhone,
                supplyAddress,
                productName,
                productModel,
                productUnit,
                productUnitPrice,
                productNumber,
                note,
                createTime,
                false,
                id
            )
            val recordBeanList: RecordListBean
            val json = preferences?.getString("listData", "")
            // TextUtils.isEmpty is true for both a null and an empty string, so a missing key, or
            // no preferences object, starts a new one-element list instead of parsing.
            if (TextUtils.isEmpty(json)) {
                val arrayList = ArrayList<RecordBean>()
                arrayList.add(recordBean)
                recordBeanList = RecordListBean(arrayList)
            } else {
                recordBeanList = Gson().fromJson(
                    json,
                    RecordListBean::class.java
                )
                recordBeanList.list.add(recordBean)
            }
            // The full list is serialized again and replaces the previous value; apply updates the
            // in-memory copy at once and writes to disk in the background, so the next read
            // already sees the new record.
            val toJson = Gson().toJson(recordBeanList)
            editor?.putString("listData", toJson)
            editor?.apply()
            Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show()
            finish()
        }

        tv_delivery_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on today's date and reports back to this activity as its
            // OnDateSetListener.
            DatePickerDialog(
                this,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so month + 1 is written, and there is no zero padding,
        // so month index 2 and day 7 give year-3-7.
        tv_delivery_date.text = String.format("%d-%d-%d", year, month + 1, dayOfMonth)
    }
}
