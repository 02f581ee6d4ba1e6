/*
 * An air conditioner brand entry that adds nothing to CodeLib except its type.
 */
package com.telvator.herolife.data.ircodelib;

import java.util.ArrayList;

/**
 * des:  空调码库
 */

public class AirCodeLib extends CodeLib {
    public AirCodeLib(Integer brandId, String brandName, ArrayList<String> brandType) {
        super(brandId, brandName, brandType);
    }
}
