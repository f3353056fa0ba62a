// Stand-in for Groupie (com.xwray.groupie): a click on an item's row.
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(Item item, View view);
}
