// Stand-in for Groupie (com.xwray.groupie): told when a group's items change.
package com.xwray.groupie;

public interface GroupDataObserver {
    void onChanged(Group group);
}
