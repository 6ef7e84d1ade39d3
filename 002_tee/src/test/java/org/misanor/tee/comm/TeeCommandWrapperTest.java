/*
 * Checks the durations and percentages the wrapper derives from its server start and end times,
 * and its answers while times are missing.
 */
package org.misanor.tee.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class TeeCommandWrapperTest {

    @Test
    void durationsAndPercentagesComeFromTheServerTimes() {
        final TeeCommandWrapper wrapper = new TeeCommandWrapper();
        // nothing set: no duration and no division
        assertEquals(0, wrapper.getServerDuration());
        assertEquals("0", wrapper.getPercentageTimeInExecution());

        wrapper.setServerStartTime(new Date(1000));
        // A start without an end still gives 0, not a negative or failing value.
        assertEquals(0, wrapper.getServerDuration());
        wrapper.setServerEndTime(new Date(1200));
        wrapper.setServerCommandStartTime(new Date(1000));
        wrapper.setServerCommandEndTime(new Date(1150));
        wrapper.setServerRefreshStartTime(new Date(1150));
        wrapper.setServerRefreshEndTime(new Date(1200));

        // 200 is 1200 minus 1000; command 150 of 200 gives 75.00 and refresh 50 of 200 gives
        // 25.00.
        assertEquals(200, wrapper.getServerDuration());
        assertEquals(150, wrapper.getServerCommandDuration());
        assertEquals(50, wrapper.getServerRefreshDuration());

        final Locale locale = Locale.getDefault();
        // The percentages follow the default locale, so it is pinned to US for a dot decimal point
        // and restored in finally.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("75.00", wrapper.getPercentageTimeInExecution());
            assertEquals("25.00", wrapper.getPercentageTimeInRefresh());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
