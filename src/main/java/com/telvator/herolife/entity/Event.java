/*
 * Immutable holder for a single integer position fixed at construction.
 */
package com.telvator.herolife.entity;

public class Event {
    private int position;

    public Event(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
