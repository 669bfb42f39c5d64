/*
 * Checks how JCommandDataUtil turns a j reply into the values the screens show. record builds one
 * reply of 22 semicolon-separated fields ended by CRLF, with the mode, status, tare, low and high
 * limits and result as arguments and every other field fixed. weighing gives a stable record in
 * mode 0 where only the tare changes. setData keeps its state between calls, so each test sets its
 * own record before reading the getters.
 */
package com.solberia.rathohan.a19;

import static com.solberia.rathohan.a19.utils.JCommandDataUtil.getDisplay;
import static com.solberia.rathohan.a19.utils.JCommandDataUtil.setData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.solberia.rathohan.a19.activities.ChooseConnectionActivity;
import com.solberia.rathohan.a19.utils.JCommandDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JCommandDataUtilTest {
    /** A j reply: gross 12.50 kg, count 25, total count 300. */
    private static String record(String mode, String status, String tare, String low, String high, String result) {
        // Net is fixed at 10.50, so only the tare argument chooses between gross and net: a tare
        // of 0.00 shows 12.50kg, and 2.00 shows 10.50kg.
        return String.join(";", "1", "7", mode, "2", "3", "2026-12-17", "10:00:00", "Acme", "P1", status, "12.50", tare,
                "10.50", low, high, result, "40.00", "kg", "25", "0.5", "g", "300") + "\r\n";
    }

    private static String weighing(String tare) {
        return record("0", "Stable", tare, "", "", "");
    }

    @Test
    public void onlyOneWholeRecordIsTakenAndARejectedLineKeepsThePrevious() {
        // Text after the record's CRLF, such as OK, is accepted.
        assertTrue(setData(weighing("0.00") + "OK"));
        assertEquals("12.50kg", getDisplay());
        // Each rejected line breaks one rule: a field removed (21 fields), two records in one
        // reply, the closing CRLF trimmed, and a record after an earlier line; every one leaves
        // the previous display.
        String[] rejected = {weighing("2.00").replace("Acme;", ""), weighing("2.00") + weighing("2.00"),
                weighing("2.00").trim(), "OK\r\n" + weighing("2.00")};
        for (String line : rejected) {
            assertFalse(line, setData(line));
            assertEquals("12.50kg", getDisplay());
        }
    }

    @Test
    public void displayShowsNetWithATareGrossWithoutAndPiecesInCountMode() {
        setData(weighing("0.00"));
        assertEquals("Stable  Gross", JCommandDataUtil.getPortraitStatus());
        // Total count is empty in mode 0 and given in pcs once mode 1 is set.
        assertEquals("", JCommandDataUtil.getTotalCount());
        setData(weighing("2.00"));
        assertEquals("10.50kg", getDisplay());
        assertEquals("Stable  Net", JCommandDataUtil.getPortraitStatus());
        // Mode 1 is piece counting: the display shows the count 25 instead of a weight, and the
        // low limit 5 is shown in pcs.
        setData(record("1", "Stable", "2.00", "5", "", ""));
        assertEquals("25pcs", getDisplay());
        assertEquals("300pcs", JCommandDataUtil.getTotalCount());
        assertEquals("5pcs", JCommandDataUtil.getLow());
        assertEquals("Piece Count", JCommandDataUtil.getWorkingMode());
    }

    @Test
    public void overAndUnderReplaceTheValues() {
        // An Over status replaces the display and the tare with OverLoad; an Under status replaces
        // the display and the status with Under.
        setData(record("0", "Over", "0.00", "", "", ""));
        assertEquals("OverLoad", getDisplay());
        assertEquals("OverLoad", JCommandDataUtil.getTare());
        setData(record("0", "Under", "0.00", "", "", ""));
        assertEquals("Under", getDisplay());
        assertEquals("Under", JCommandDataUtil.getPortraitStatus());
    }

    @Test
    public void displayColourFollowsTheResultAndTheLimits() {
        // The activity is built only to supply resources and a Context for getDisplayTextColor.
        Activity activity = Robolectric.buildActivity(ChooseConnectionActivity.class).setup().get();
        // Each case is result, low limit and colour name: a result picks its own colour, and with
        // no result the display is black when a low limit is set and blue when none is.
        String[][] cases = {{"Above", "1", "red"}, {"Below", "1", "brown"}, {"Accept", "1", "darkgreen"}, {"", "", "blue"}, {"", "1", "black"}};
        for (String[] c : cases) {
            setData(record("0", "Stable", "0.00", c[1], "", c[0]));
            // The colour is found by resource name, so the case table can list plain strings.
            int colour = activity.getResources().getIdentifier(c[2], "color", activity.getPackageName());
            assertEquals(c[2], ContextCompat.getColor(activity, colour), JCommandDataUtil.getDisplayTextColor(activity));
        }
    }
}
