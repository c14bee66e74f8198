/*
 * Holds one supply-and-demand record, with every field stored as a String. isArchive is the only
 * mutable field and defaults to false; as a data class, equality compares all fields, including
 * isArchive.
 */
package com.dalritor.listing.bean

data class RecordBean(
        val demandCompany: String,
        val demandContact: String,
        val demandPhone: String,
        val demandAddress: String,
        val deliveryDate: String,
        val supplyCompany: String,
        val supplyContact: String,
        val supplyPhone: String,
        val supplyAddress: String,
        val productName: String,
        val productModel: String,
        val productUnit: String,
        val productUnitPrice: String,
        val productNumber: String,
        val note: String,
        val time: String,
        var isArchive: Boolean = false,
        val id: String
)
