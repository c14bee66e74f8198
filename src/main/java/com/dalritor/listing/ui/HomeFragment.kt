/*
 * Search screen that collects a delivery date, supplier contact and supplier phone and passes them
 * to QueryActivity as string extras. It also opens the archive list and settings screens. The date
 * field is filled only through a DatePickerDialog, whose result comes back through this fragment's
 * onDateSet.
 */
package com.dalritor.listing.ui

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import com.dalritor.listing.R
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.Calendar

class HomeFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_listing.setOnClickListener { ArchiveListingActivity.start(activity!!) }
        tv_delivery_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The dialog opens on today's date; activity!! throws if the fragment is no longer
            // attached.
            DatePickerDialog(
                activity!!,
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DATE]
            ).show()
        }
        tv_query.setOnClickListener {
            val intent = Intent(activity, QueryActivity::class.java)
            // Sent as the view currently shows it, so an unpicked date passes the view's existing
            // text.
            intent.putExtra("deliveryDate", tv_delivery_date.text.toString())
            intent.putExtra("supplyContact", et_supply_contact.text.toString())
            intent.putExtra("supplyPhone", et_supply_phone.text.toString())
            startActivity(intent)
        }
        iv_settings.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    SettingsActivity::class.java
                )
            )
        }
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based, hence the +1; there is no zero padding, so a month
        // index of 2 and day 5 end the string in "-3-5".
        val date = String.format("%d-%d-%d", year, month + 1, day)
        tv_delivery_date.text = date
    }
}
