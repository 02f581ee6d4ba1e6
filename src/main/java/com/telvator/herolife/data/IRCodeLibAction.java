package com.telvator.herolife.data;

import com.telvator.herolife.data.ircodelib.AirCodeLib;
import com.telvator.herolife.data.ircodelib.STBCodeLib;
import com.telvator.herolife.data.ircodelib.TVCodeLib;

import java.util.ArrayList;
import java.util.Collections;

/**
 * IRCodeLibAction
 *
 * IRCodeLibAction is the singleton that keeps the infrared libraries in memory,
 * including air conditioning library, set-top box library and TV library.
 */
public class IRCodeLibAction {

    /**
     * The holder class is loaded only on the first getInstance call, and class loading makes that
     * creation run once.
     */
    private static class LazyHolder {
        private static final IRCodeLibAction INSTANCE = new IRCodeLibAction();
    }

    public static IRCodeLibAction getInstance() {
        return LazyHolder.INSTANCE;
    }

    /** Empty the contents of memory. */
    public void clear() {
        // Not synchronized, unlike the init methods; avoid calling it while libraries are still
        // being added.
        this.tvCodeLibs.clear();
        this.airCodeLibs.clear();
        this.stbCodeLibs.clear();
    }

    /** tvCodeLibs, TV code library collection. */
    private ArrayList<TVCodeLib> tvCodeLibs;
    /** airCodeLibs, air condition code library collection. */
    private ArrayList<AirCodeLib> airCodeLibs;
    /** stbCodeLibs, set top box code library collection. */
    private ArrayList<STBCodeLib> stbCodeLibs;

    /**
     * Public, so a directly built instance gets its own lists and does not share data with
     * getInstance.
     */
    public IRCodeLibAction() {
        this.tvCodeLibs = new ArrayList<TVCodeLib>();
        this.airCodeLibs = new ArrayList<AirCodeLib>();
        this.stbCodeLibs = new ArrayList<STBCodeLib>();
    }

    /**
     * Initial TV code library.
     *
     * @param tcl  TVCodeLib
     * @return  boolean
     */
    public synchronized boolean initTVCodeLib(TVCodeLib tcl) {

        return this.tvCodeLibs.add(tcl);
    }

    /** Sort TVCodeLib collection. */
    public void sortTVCodeLibList() {

        // Call only after all initTVCodeLib calls have finished, because the sort is not
        // synchronized with them. The element type must be Comparable for this to compile.
        Collections.sort(this.tvCodeLibs);
    }

    /**
     * Get TV Code Library collection.
     *
     * @return ArrayList<TVCodeLib>
     */
    public ArrayList<TVCodeLib> getTVCodeLibList() {

        // Returns the live list, not a copy, so callers' changes and later clear calls show up
        // here.
        return this.tvCodeLibs;
    }

    /**
     * Initial air-conditioning code library.
     *
     * @param icl  AirCodeLib
     */
    public synchronized void initAirCodeLib(AirCodeLib icl) {

        // Unlike the TV and STB versions, the add result is dropped.
        this.airCodeLibs.add(icl);
    }

    /** Sorted AirCodeLib collection. */
    public void sortAirCodeLibList() {

        Collections.sort(this.airCodeLibs);
    }

    /**
     * Get air-conditioning code library collection.
     *
     * @return ArrayList<AirCodeLib>
     */
    public ArrayList<AirCodeLib> getAirCodeLibList() {

        // The live list, not a copy.
        return this.airCodeLibs;
    }

    /**
     * Initial STB Code Library.
     *
     * @param scl  STBCodeLib
     * @return  boolean
     */
    public synchronized boolean initSTBCodeLib(STBCodeLib scl) {

        return this.stbCodeLibs.add(scl);
    }

    /** Sort STBCodeLib collection. */
    public void sortSTBCodeLibList() {

        Collections.sort(this.stbCodeLibs);
    }

    /**
     * Get STB Code Library collection.
     *
     * @return ArrayList<STBCodeLib>
     */
    public ArrayList<STBCodeLib> getSTBCodeLibList() {

        // The live list, not a copy.
        return this.stbCodeLibs;
    }

}
