/*
 * Picker entry that is immutable once built. getPickerViewText and toString both return name, so a
 * list and a picker show the same label. id and description are stored but never read in this
 * class.
 */
package com.telvator.herolife.entity;

/**
 * One entry of an options picker; the picker shows its name.
 */
public class ProvinceBean {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getName() {
        return name;
    }

    public String getOthers() {
        return others;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
