/*
 * Item click callback that receives the clicked View and an int index.
 */
package com.telvator.herolife.listener;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int postion);
}
