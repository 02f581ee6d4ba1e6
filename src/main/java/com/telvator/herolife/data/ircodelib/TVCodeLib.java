/*
 * A television brand entry that adds nothing to CodeLib except its type.
 */
package com.telvator.herolife.data.ircodelib;

import java.util.ArrayList;

/**
 * des: 电视机
 */

public class TVCodeLib extends CodeLib {
    public TVCodeLib(Integer brandId, String brandName, ArrayList<String> brandType) {
        super(brandId, brandName, brandType);
    }
}
