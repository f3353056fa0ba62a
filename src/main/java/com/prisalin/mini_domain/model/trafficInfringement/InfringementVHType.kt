package com.prisalin.mini_domain.model.trafficInfringement

enum class InfringementVHType(val viewHolderType: Int) {
    ITEM(0),
    HEADER(1);

    companion object {
        // Falls back to ITEM when no entry has the given view holder type
        fun valuesOf(type: Int): InfringementVHType {
            // Scans in declaration order and returns the first entry with a matching code.
            InfringementVHType.values().forEach {
                if (it.viewHolderType == type) return it
            }
            return ITEM
        }
    }
}
