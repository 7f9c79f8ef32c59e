// Stand-in for BaseRecyclerViewAdapterHelper 2.x (CymChad), not served here:
// com.chad.library.adapter.base.entity.MultiItemEntity, with the member the app calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter: its view type picks the layout given to addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
