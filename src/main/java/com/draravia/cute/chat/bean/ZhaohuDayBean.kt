/*
 * Holds a numeric cansend value and a list of day items, each carrying a day string, a nullable
 * array of nullable Int uids and a mutable selection flag. Item defines its own equals and
 * hashCode so that uids are compared by array contents rather than by array identity.
 */
package com.draravia.cute.chat.bean

import com.draravia.commlib.tool.JsonInterface

data class ZhaohuDayBean (val cansend:Int,val list:List<Item>):JsonInterface{


    /**
     * Because isSelect is a var that takes part in equals and hashCode, flipping the selection
     * changes both the item's equality and its hash.
     */
    data class  Item(val day:String,var uids: Array<Int?>?, var isSelect:Boolean = false):JsonInterface{
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Item

            if (day != other.day) return false
            // Two items whose uids arrays are different objects but hold the same values are
            // equal; a null array matches only another null array.
            if (uids != null) {
                if (other.uids == null) return false
                if (!uids.contentEquals(other.uids)) return false
            } else if (other.uids != null) return false
            if (isSelect != other.isSelect) return false

            return true
        }

        override fun hashCode(): Int {
            var result = day.hashCode()
            // contentHashCode matches the contentEquals check above, so equal items hash alike; a
            // null array contributes 0.
            result = 31 * result + (uids?.contentHashCode() ?: 0)
            result = 31 * result + isSelect.hashCode()
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZhaohuDayBean) return false

        if (cansend != other.cansend) return false
        // List equality calls Item.equals element by element, so uids contents and selection flags
        // both count.
        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cansend
        result = 31 * result + list.hashCode()
        return result
    }
}
