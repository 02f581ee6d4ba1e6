/*
 * Maps an ElecTypes byte to the string resource id of its display name. Any type without a case,
 * such as None or AddBtn, leaves the result at 0, which Android treats as no resource, so callers
 * should check it before loading text.
 */
package com.telvator.herolife.data.constant;

import com.telvator.herolife.R;

public class DevName {
    public static int getElecName(byte elecType) {
        int elecName = 0;

        switch (elecType) {
            case ElecTypes.Light:
                elecName = R.string.elec_name_light;
                break;
            case ElecTypes.TV:
                elecName = R.string.elec_name_tv;
                break;
            case ElecTypes.Curtain:
                elecName = R.string.elec_name_curtain;
                break;
            case ElecTypes.AIR:
                elecName = R.string.elec_name_air;
                break;
            case ElecTypes.STB:
                elecName = R.string.elec_name_stb;
                break;
        }
        return elecName;

    }
}
