/*
 * Runs the same save flow as the add-record activity, hosted as a fragment. Each tap on save reads
 * all form fields from the fragment's view and builds a record stamped with the current time. It
 * then appends that record to the JSON list under "listData" in the private "data" preferences.
 * Unlike the activity, it stays on screen after saving and neither clears the fields nor shows a
 * message, so every further tap appends another record with a new id. The delivery date field
 * opens a date picker that writes the chosen date back through onDateSet.
 */
package com.dalritor.listing.ui

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.dalritor.listing.R
import com.dalritor.listing.bean.RecordBean
import com.dalritor.listing.bean.RecordListBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddFileFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; all views are looked up and wired in onViewCreated once the
        // view exists.
        return inflater.inflate(R.layout.fragment_add_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the preferences and the editor are null when no activity is attached; then the read
        // yields null, a new list is started, and the ?. calls skip the write.
        val preferences = activity?.getSharedPreferences("data", Context.MODE_PRIVATE)
        val editor = activity?.getSharedPreferences("data", Context.MODE_PRIVATE)?.edit()
        // Each field is fetched with requireView at tap time, so the current text is read rather
        // than a value captured when the listener was set.
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            val demandCompany =
                requireView().findViewById<EditText>(R.id.et_demand_company).text.toString()
            val demandContact =
                requireView().findViewById<EditText>(R.id.et_demand_contact).text.toString()
            val demandPhone =
                requireView().findViewById<EditText>(R.id.et_demand_phone).text.toString()
            val demandAddress =
                requireView().findViewById<EditText>(R.id.et_demand_address).text.toString()
            val deliveryDate =
                requireView().findViewById<TextView>(R.id.tv_delivery_date).text.toString()

            val supplyCompany =
                requireView().findViewById<EditText>(R.id.et_supply_company).text.toString()
            val supplyContact =
                requireView().findViewById<EditText>(R.id.et_supply_contact).text.toString()
            val supplyPhone =
                requireView().findViewById<EditText>(R.id.et_supply_phone).text.toString()
            val supplyAddress =
                requireView().findViewById<EditText>(R.id.et_supply_address).text.toString()

            val productName =
                requireView().findViewById<EditText>(R.id.et_product_name).text.toString()
            val productModel =
                requireView().findViewById<EditText>(R.id.et_product_model).text.toString()
            val productUnit =
                requireView().findViewById<EditText>(R.id.et_product_unit).text.toString()
            val productUnitPrice =
                requireView().findViewById<EditText>(R.id.et_product_unit_price).text.toString()
            val productNumber =
                requireView().findViewById<EditText>(R.id.et_product_number).text.toString()
            val note =
                requireView().findViewById<EditText>(R.id.et_note).text.toString()

            val createTime = formatter.format(date)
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
            // A null or empty stored string starts a new list holding only this record; otherwise
            // the stored list is parsed and the record is appended at its end, keeping records in
            // insertion order.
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
            // Logs the new list size and the full JSON at error level each time a record is saved.
            Log.e("===jsonsize===", recordBeanList.list.size.toString())
            val toJson = Gson().toJson(recordBeanList)
            Log.e("===json===", toJson)
            // The whole serialized list replaces the old value under "listData".
            editor?.putString("listData", toJson)
            editor?.apply()
        }

        requireView().findViewById<TextView>(R.id.tv_delivery_date).setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker starts on today's date and calls back onDateSet of this fragment.
            DatePickerDialog(
                requireActivity(),
                this@AddFileFragment,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()

        }

    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // requireView throws if the fragment's view has already been destroyed; the month is
        // shifted from zero-based, so index 11 is written as 12.
        requireView().findViewById<TextView>(R.id.tv_delivery_date).text =
            String.format("%d-%d-%d", year, month + 1, dayOfMonth)

    }

}
