package com.obmevo.wallet.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** compareVersion decides whether a served H5 package (main, sub, sdk, active) is newer than the stored one. */
public class UnitStringHelperTest {

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertEquals(1, UnitStringHelper.compareVersion("1.10.0", "1.9.9"));
        assertEquals(-1, UnitStringHelper.compareVersion("1.9.9", "1.10.0"));
        assertEquals(0, UnitStringHelper.compareVersion("1.2", "1.2.0"));
        assertEquals(1, UnitStringHelper.compareVersion("2.0.1", "2.0"));
        assertEquals(1, UnitStringHelper.compareVersion("1.0.0", null));
    }
}
