/*
 * Parses the reply to the buzzer-and-limits query into cells 3 to 8 of the settings list. A reply
 * is accepted only when its first line ending is its last two characters. Spaces, line endings and
 * every "OK" are then stripped, and the rest is split on semicolons, which must give exactly six
 * fields. The fields are copied in fixed order, with the first turned from a digit into buzzer
 * text. The parsed array sits in a static field between steps, so calls must not overlap.
 */
package com.solberia.rathohan.a19.utils;

import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public class AQCommandDataUtil {
    /**
     * Positions of the fields within the split reply. The *_LIST_INDEX values below are the
     * matching positions in PREDEFINE_SETTINGS; DecInputUtil reuses the three public ones to build
     * the write command.
     */
    private static final int CHECK_BUZZER_DATA_INDEX = 0;
    private static final int ZERO_DATA_INDEX = 1;
    private static final int WEIGHING_HI_DATA_INDEX = 2;
    private static final int WEIGHING_LOW_DATA_INDEX = 3;
    private static final int COUNTING_HI_DATA_INDEX = 4;
    private static final int COUNTING_LOW_DATA_INDEX = 5;
    public static final int CHECK_BUZZER_LIST_INDEX = 3;
    public static final int ZERO_LIST_INDEX = 4;
    private static final int WEIGHING_HI_LIST_INDEX = 5;
    private static final int WEIGHING_LOW_LIST_INDEX = 6;
    private static final int COUNTING_HI_LIST_INDEX = 7;
    public static final int COUNTING_LOW_LIST_INDEX = 8;

    private static String[] dataArr;

    public static boolean processAqCommandData(List<SettingCell> cells,
                                               String data) {
        boolean success = false;
        // Example: "1; 0.05;10.5;9.5;100;50 OK\r\n" passes this test and is stripped to
        // "1;0.05;10.5;9.5;100;50", giving six fields. "x\r\nOK\r\n" is rejected because its first
        // line ending is not at the end.
        if (data.indexOf("\r\n") != -1 && data.indexOf("\r\n") == (data.length() - 2)) {
            data = data.replaceAll("\r\n", "");
            data = data.replaceAll(" ", "");
            data = data.replaceAll("OK", "");
            // A limit of -1 keeps trailing empty fields, so "1;2;3;4;5;" yields six fields with an
            // empty last one instead of five.
            String[] tempArr = data.split(";", -1);
            if (tempArr.length != 6) {
                // do nothing
            } else {
                // Stored before the setters run, because each of them reads dataArr.
                dataArr = tempArr;
                // Runs first, so if the buzzer field is not a digit from 0 to 4 it throws before
                // any cell is written.
                setCheckBuzzerValue(cells);
                setZeroValue(cells);
                setWeighingHiValue(cells);
                setWeighingLowValue(cells);
                setCountingHiValue(cells);
                setCountingLowValue(cells);
                success = true;
            }
        }
        return success;
    }

    private static void setCheckBuzzerValue(List<SettingCell> cells) {
        String text = SettingCell.turnCheckBuzzerValueToText(dataArr[CHECK_BUZZER_DATA_INDEX]);
        cells.get(CHECK_BUZZER_LIST_INDEX).setValue(text);
    }

    private static void setZeroValue(List<SettingCell> cells) {
        cells.get(ZERO_LIST_INDEX).setValue(dataArr[ZERO_DATA_INDEX]);
    }

    private static void setWeighingHiValue(List<SettingCell> cells) {
        cells.get(WEIGHING_HI_LIST_INDEX).setValue(dataArr[WEIGHING_HI_DATA_INDEX]);
    }

    private static void setWeighingLowValue(List<SettingCell> cells) {
        cells.get(WEIGHING_LOW_LIST_INDEX).setValue(dataArr[WEIGHING_LOW_DATA_INDEX]);
    }

    private static void setCountingHiValue(List<SettingCell> cells) {
        cells.get(COUNTING_HI_LIST_INDEX).setValue(dataArr[COUNTING_HI_DATA_INDEX]);
    }

    private static void setCountingLowValue(List<SettingCell> cells) {
        cells.get(COUNTING_LOW_LIST_INDEX).setValue(dataArr[COUNTING_LOW_DATA_INDEX]);
    }
}
