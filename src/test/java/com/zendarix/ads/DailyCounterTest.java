/*
 * Tests that DailyCounter counts per key per day and that counts outlive the instance once the
 * background write is done. It also checks that a file left from an earlier day is ignored and
 * deleted. flush waits on an empty task on DailyCounter.executor, so a new instance reads what was
 * written.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyCounterTest {

    private static void flush() throws Exception {
        DailyCounter.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void countsPerDayAndStartsAfreshOnTheNextDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Same arguments as the later instances, so all three share the "shows" counter's file.
        DailyCounter counter = new DailyCounter(context, false, true, "shows");
        counter.increment(context, "mimo");
        counter.increment(context, "mimo");
        assertEquals(2, counter.getCount(context, "mimo"));
        flush();
        // A fresh instance reads 2 back from the file written by flush.
        assertEquals("kept for the day", 2, new DailyCounter(context, false, true, "shows").getCount(context, "mimo"));

        // The day comes from the device calendar: make today's file yesterday's.
        int today = counter.currentDay;
        // The day wraps: day 1's previous day is taken as 365, so day 1 gives 365 and day 120
        // gives 119.
        int yesterday = today == 1 ? 365 : today - 1;
        File yesterdayFile = context.getFileStreamPath(counter.fileNameFor(yesterday));
        // Renaming today's file to yesterday's name makes the stored counts look a day old.
        context.getFileStreamPath(counter.fileNameFor(today)).renameTo(yesterdayFile);
        DailyCounter nextDay = new DailyCounter(context, false, true, "shows");
        // The new instance finds no file for today, so the count starts again at 0.
        assertEquals(0, nextDay.getCount(context, "mimo"));
        assertFalse("the old day's file is dropped", yesterdayFile.exists());
    }
}
