/*
 * Item long-click callback that receives the pressed View and an int index.
 */
package com.telvator.herolife.listener;

import android.view.View;

public interface MyItemLongClickListener {
    void onItemLongClick(View view, int postion);
}
