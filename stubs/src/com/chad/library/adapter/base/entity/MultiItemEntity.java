// Stand-in for the multi-type item contract of BRVAH 2.x (BaseRecyclerViewAdapterHelper; served only as an AndroidX build).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
