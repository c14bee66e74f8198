/*
 * Binds each RecordBean to an inventory row, filling the demand side's company and phone and the
 * supply side's company, phone and address. Product count and delivery date follow, each text
 * built from a label and the record's fields.
 */
package com.dalritor.listing.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritor.listing.R
import com.dalritor.listing.bean.RecordBean

class InventoryListAdapter(data: MutableList<RecordBean>) :
    BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_inventory_list, data) {
    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        // The time is the only field shown without a label.
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_demand_company, "公司名称：${item.demandCompany}")
        holder.setText(R.id.tv_demand_phone, "联系信息：${item.demandPhone}")
        holder.setText(R.id.tv_supply_company, "公司名称：${item.supplyCompany}")
        holder.setText(R.id.tv_supply_phone, "联系信息：${item.supplyPhone}")
        holder.setText(R.id.tv_supply_address, "地址：${item.supplyAddress}")
        // Count and unit are joined with no separator. For example, productNumber "5" and
        // productUnit "台" give "产品数：共5台".
        holder.setText(R.id.tv_product_number, "产品数：共${item.productNumber}${item.productUnit}")
        holder.setText(R.id.tv_delivery_date, "交付日期：${item.deliveryDate}")
    }
}
