package com.telvator.herolife.data.constant;

/**
 * ElecNames
 *
 * Electrical name string resource ids.
 */
public class ElecNames {

    /** The light elecName, as same as ElecType. */
    public static final int Light = 2131165292;
    /** The TV elecName, as same as ElecType. */
    public static final int TV = 2131165295;
    /** The air conditioner elecName, as same as ElecType. */
    public static final int AIR = 2131165288;
    /** The set-top box elecName, as same as ElecType. */
    public static final int STB = 2131165294;
    /** The curtain elecName, as same as ElecType. */
    public static final int Curtain = 2131165290;
    /** No elecName, as same as ElecType. */
    public static final int None = 2131165293;

}
