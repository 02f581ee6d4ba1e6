package com.telvator.herolife.data.constant;

/**
 * ElecTypes
 *
 * Electrical types.
 */
public class ElecTypes {

    /** The light elecType. */
    public static final byte Light = 1;
    /** TV Devices elecType. */
    public static final byte TV = 2;
    /** AIR Devices elecType. */
    public static final byte AIR = 3;
    /** STB Devices elecType. */
    public static final byte STB = 4;
    /** Curtain Devices elecType. */
    public static final byte Curtain = 5;

    /** No elecType. */
    public static final byte None = 0;
    /** The add device button elecType. */
    public static final byte AddBtn = -1;
    /** The hand study button elecType. */
    public static final byte HandStudy = -1;

}
