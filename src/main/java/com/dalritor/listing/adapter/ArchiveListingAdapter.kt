/*
 * Binds each RecordBean to an archive row, showing its archive time and both company names, each
 * after a Chinese label.
 */
package com.dalritor.listing.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritor.listing.R
import com.dalritor.listing.bean.RecordBean

class ArchiveListingAdapter(data: MutableList<RecordBean>) :
    BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_archive_listing, data) {
    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        holder.setText(R.id.tv_time, "归档时间：${item.time}")
        holder.setText(R.id.tv_demand_company, "需方：${item.demandCompany}")
        holder.setText(R.id.tv_supply_company, "供方：${item.supplyCompany}")
    }
}
