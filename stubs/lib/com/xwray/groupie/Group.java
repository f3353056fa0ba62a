// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: a group of items that
// a GroupAdapter shows in a RecyclerView.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
