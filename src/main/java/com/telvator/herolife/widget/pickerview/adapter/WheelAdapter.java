/*
 * Generic item source for a wheel: lookup by index, item count and reverse index lookup.
 */
package com.telvator.herolife.widget.pickerview.adapter;

public interface WheelAdapter<TT> {
    // Adapter interface
    TT getItem(int index);

    int getItemsCount();
    int indexOf(TT o);
}
