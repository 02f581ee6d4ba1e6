package com.telvator.herolife.data;

import com.telvator.herolife.data.ircodelib.CodeLib;

import java.util.ArrayList;

/**
 * IRCodeLibMatchItem
 *
 * IRCodeLibMatchItem is the match infrared library item.
 */
public class IRCodeLibMatchItem {

    /** Electrical parameters type (light, TV, air conditioner, set-top box, curtains). */
    private byte elecType;
    /** Electrical parameters name (light, TV, air conditioner, set-top box, curtains). */
    private String elecName;
    /** The code library collection. */
    private ArrayList<CodeLib> codeLibs;

    /**
     * The list is stored as given, not copied, so later changes by the caller show up here.
     */
    public IRCodeLibMatchItem(byte elecType, String elecName, ArrayList<CodeLib> codeLibs) {
        this.elecType = elecType;
        this.elecName = elecName;
        this.codeLibs = codeLibs;
    }

    /**
     * Uses the values in ElecTypes.
     */
    public byte getElecType() {
        return elecType;
    }

    public void setElecType(byte elecType) {
        this.elecType = elecType;
    }

    public String getElecName() {
        return elecName;
    }

    public void setElecName(String elecName) {
        this.elecName = elecName;
    }

    public ArrayList<CodeLib> getCodeLibs() {
        return codeLibs;
    }

    public void setCodeLibs(ArrayList<CodeLib> codeLibs) {
        this.codeLibs = codeLibs;
    }
}
