/*
 * A set-top or playback box brand entry that adds nothing to CodeLib except its type.
 */
package com.telvator.herolife.data.ircodelib;

import java.util.ArrayList;

/**
 * des: 机顶盒或者回看盒
 */

public class STBCodeLib extends CodeLib {
    public STBCodeLib(Integer brandId, String brandName, ArrayList<String> brandType) {
        super(brandId, brandName, brandType);
    }
}
