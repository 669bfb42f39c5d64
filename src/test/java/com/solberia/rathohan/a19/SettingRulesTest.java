/*
 * Tests the settings parsers and input rules with no screen or device. Each instance copies
 * SettingCell.PREDEFINE_SETTINGS into cells as new objects with empty values, so the shared list
 * is not written, and values reads the cells back in order. The rows the tests use are 0 and 1 for
 * the SA and SB text, 2 for the tare, 3 for the buzzer and 3 to 8 for the six fields an AQ reply
 * fills.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solberia.rathohan.a19.model.SettingCell;
import com.solberia.rathohan.a19.utils.AACommandDataUtil;
import com.solberia.rathohan.a19.utils.ABCommandDataUtil;
import com.solberia.rathohan.a19.utils.AQCommandDataUtil;
import com.solberia.rathohan.a19.utils.CusAndProInputUtil;
import com.solberia.rathohan.a19.utils.DecInputUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

public class SettingRulesTest {
    private final List<SettingCell> cells = new ArrayList<>();

    {
        // Only name and input type are carried over, so any value seen later was written by the
        // code under test.
        for (SettingCell cell : SettingCell.PREDEFINE_SETTINGS) cells.add(new SettingCell(cell.getName(), "", cell.getInputType()));
    }

    private List<String> values() {
        List<String> values = new ArrayList<>();
        for (SettingCell cell : cells) values.add(cell.getValue());
        return values;
    }

    @Test
    public void aaAndAbTakeOneLineIntoTheirOwnCell() {
        // A reply is one line ended by CRLF and text after it such as OK is allowed; a semicolon,
        // a second line or a missing CRLF is refused and the cell keeps its value.
        assertTrue(AACommandDataUtil.processAaCommandData(cells, "BOOK\r\nOK"));
        assertTrue(ABCommandDataUtil.processAbCommandData(cells, "P-7\r\n"));
        assertEquals("BOOK", cells.get(0).getValue());
        assertEquals("P-7", cells.get(1).getValue());
        for (String refused : new String[]{"a;b\r\n", "a\r\nb\r\n", "ab"}) {
            assertFalse(AACommandDataUtil.processAaCommandData(cells, refused));
            assertFalse(ABCommandDataUtil.processAbCommandData(cells, refused));
        }
        assertEquals("BOOK", cells.get(0).getValue());
        assertEquals("P-7", cells.get(1).getValue());
    }

    @Test
    public void aqSpreadsItsSixFieldsFromTheBuzzerRowOn() {
        // Code 2 becomes the out-of-range buzzer label in row 3, and the limit written with a
        // leading space is stored trimmed as 0.5.
        assertTrue(AQCommandDataUtil.processAqCommandData(cells, "2; 0.5;30;10;100;5\r\n"));
        List<String> read = values();
        assertEquals(List.of("", "", "", SettingCell.CHECK_BUZZER_OUT_OF_RANGE, "0.5", "30", "10", "100", "5"), read);
        // Five fields, an extra CRLF and no CRLF are all refused.
        for (String refused : new String[]{"2;0.5;30;10;100\r\n", "2;0.5;30;10;100;5\r\n\r\n", "2;0.5;30;10;100;5"}) {
            assertFalse(AQCommandDataUtil.processAqCommandData(cells, refused));
        }
        // An unknown buzzer code 9 fails an assertion inside the parser, and the cells still hold
        // the earlier read afterwards.
        assertThrows(AssertionFailedError.class, () -> AQCommandDataUtil.processAqCommandData(cells, "9;1;1;1;1;1\r\n"));
        assertEquals(read, values());
        // Empty limit fields are accepted, so row 8 becomes empty.
        assertTrue(AQCommandDataUtil.processAqCommandData(cells, "0;;;;;\r\n"));
        assertEquals("", cells.get(8).getValue());
    }

    @Test
    public void textInputIsShortPlainTextAndBecomesSaOrSb() {
        SettingCell customer = cells.get(0);
        // The accepted text is 18 characters of letters, digits, space, hyphen, underscore and
        // backslash; a 19th character, an @, a dot or a non-ASCII letter is refused.
        assertTrue(CusAndProInputUtil.checkInputBySettingCell("Az09 -_\\ 345678901", customer));
        assertFalse(CusAndProInputUtil.checkInputBySettingCell("Az09 -_\\ 3456789012", customer));
        for (String refused : new String[]{"a@b", "a.b", "é"}) {
            assertFalse(refused, CusAndProInputUtil.checkInputBySettingCell(refused, customer));
        }
        // The command is CRLF, SA or SB, the text, then a space, and a space inside the text is
        // sent as character 0x1F.
        assertEquals("\r\nSAAB\u001fC ", CusAndProInputUtil.getCommandBySettingCell("AB C", customer));
        assertEquals("\r\nSBP-7 ", CusAndProInputUtil.getCommandBySettingCell("P-7", cells.get(1)));
    }

    @Test
    public void decimalInputIsANumberOfEightAndBecomesStOrSq() {
        SettingCell tare = cells.get(2);
        // A decimal takes at most 8 characters counting sign and point, as in -12345.6; the
        // 9-character 123456.78, an empty value, a word and a comma are refused.
        assertTrue(DecInputUtil.checkInputBySettingCell("-12345.6", tare));
        for (String refused : new String[]{"123456.78", "", "ten", "1,5"}) {
            assertFalse(refused, DecInputUtil.checkInputBySettingCell(refused, tare));
        }
        // The tare is padded with leading zeros to 8 characters after St, so 2.5 becomes 000002.5.
        assertEquals("\r\nSt000002.5 ", DecInputUtil.getCommandBySettingCell("2.5", tare));
        // A limit row gives no command of its own; limits go out only all together, through
        // getCommandBySettingCells.
        assertEquals("", DecInputUtil.getCommandBySettingCell("2.5", cells.get(4)));
        String[] limits = {SettingCell.CHECK_BUZZER_WITHING_RANGE, "0.5", "30", "10", "100", "5"};
        for (int i = 0; i < limits.length; i++) cells.get(i + 3).setValue(limits[i]);
        // Sq joins the buzzer code and the five limits, each padded to 8: the within-range label
        // becomes 1, 0.5 becomes 000000.5 and 30 becomes 00000030.
        assertEquals("\r\nSq1;000000.5;00000030;00000010;00000100;00000005 ", DecInputUtil.getCommandBySettingCells(cells));
    }

    @Test
    public void buzzerCodesAndLabelsMapBothWays() {
        // Codes 0 to 4 each map to a label and back; 4 is the low-only label, 5 fails an assertion
        // and an unknown label maps to an empty code.
        for (int code = 0; code < 5; code++) {
            String label = SettingCell.turnCheckBuzzerValueToText(String.valueOf(code));
            assertEquals(String.valueOf(code), SettingCell.turnCheckBuzzerTextIntoValue(label));
        }
        assertEquals(SettingCell.CHECK_BUZZER_LOW_ONLY, SettingCell.turnCheckBuzzerValueToText("4"));
        assertThrows(AssertionFailedError.class, () -> SettingCell.turnCheckBuzzerValueToText("5"));
        assertEquals("", SettingCell.turnCheckBuzzerTextIntoValue("off"));
    }
}
