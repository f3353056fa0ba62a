// Stand-in for Groupie's Kotlin extensions (com.xwray.groupie.kotlinandroidextensions): the view
// holder whose containerView is the row's view.
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

public class GroupieViewHolder extends com.xwray.groupie.GroupieViewHolder {
    public GroupieViewHolder(View containerView) {
        super(containerView);
    }

    public View getContainerView() {
        return itemView;
    }
}
