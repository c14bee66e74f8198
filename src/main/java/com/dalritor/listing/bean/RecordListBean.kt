/*
 * Wraps the list of records that is stored as one JSON object.
 */
package com.dalritor.listing.bean

import java.util.ArrayList

data class RecordListBean(
    val list: ArrayList<RecordBean>
)
