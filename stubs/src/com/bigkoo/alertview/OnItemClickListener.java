// Stand-in for the item-click callback of the bigkoo AlertView library (not served by the registry).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
