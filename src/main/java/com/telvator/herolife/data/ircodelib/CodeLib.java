/*
 * A brand entry for an infrared code library, made of an id, a name and a list of type strings.
 * Entries are ordered by brand id, so a list of them can be sorted.
 */
package com.telvator.herolife.data.ircodelib;

import java.util.ArrayList;

/**
 * des:  码库
 */

public class CodeLib implements Comparable<CodeLib> {
    private Integer brandId;
    private String brandName;
    private ArrayList<String> brandType;

    public CodeLib(Integer brandId, String brandName, ArrayList<String> brandType) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandType = brandType;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public ArrayList<String> getBrandType() {
        return brandType;
    }

    public void setBrandType(ArrayList<String> brandType) {
        this.brandType = brandType;
    }

    /**
     * Replaces all three fields at once, as the constructor does; the list is kept by reference,
     * so later changes the caller makes to it show here.
     */
    public void setAll(Integer brandId, String brandName, ArrayList<String> brandType) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandType = brandType;
    }


    @Override
    public int compareTo(CodeLib another) {
        // Orders ascending by brandId alone, e.g. 3 before 7. Equal ids compare as 0 whatever the
        // names are, and a null brandId on either side throws NullPointerException.
        return brandId.compareTo(another.getBrandId());
    }
}
