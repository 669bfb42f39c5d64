/*
 * Validates numeric entries and builds the two write commands for numeric settings: a preset-tare
 * command from a single value, and a combined command carrying the buzzer code followed by cells 4
 * to 8. Each numeric field is left-padded with zeros to eight characters.
 */
package com.solberia.rathohan.a19.utils;

import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public class DecInputUtil {
    /**
     * the input must be a decimal number.
     * the length must be at most 8.
     */
    public static boolean checkInputBySettingCell(String rawString, SettingCell settingCell) {
        // String.replace removes every CR LF pair, so the 8-character limit applies to the text
        // without them.
        rawString = rawString.replace("\r\n", "");
        if (rawString.length() > 8) return false;
        return checkDecimalValue(rawString);
    }

    private static boolean checkDecimalValue(String input) {
        try {
            // Double.valueOf also accepts forms such as "1e3", "NaN" or "5d" and trims surrounding
            // whitespace. An empty string throws and is rejected.
            Double.valueOf(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCommandBySettingCell(String rawCommand, SettingCell settingCell) {
        String tempPrefix = "";
        if (settingCell.getName().equals(SettingCell.PRESET_TARE_TITLE)) {
            tempPrefix = "\r\nSt";
            // For example, "1.5" becomes "\r\nSt000001.5 ". Any cell other than preset tare
            // returns an empty string.
            rawCommand = getPrefix(rawCommand, 8);
            tempPrefix = tempPrefix + rawCommand + " ";
        } else {
            // do nothing
        }
        return tempPrefix;
    }

    /**
     * Example: buzzer text "Out Of Range" gives "2", and near zero "0.5" gives "000000.5". A
     * still-empty value pads to "00000000". The result is "\r\nSq2;000000.5;...;" with five padded
     * fields and one trailing space.
     */
    public static String getCommandBySettingCells(List<SettingCell> list) {
        String command = "\r\nSq";
        String firstValue = list.get(AQCommandDataUtil.CHECK_BUZZER_LIST_INDEX).getValue();
        String valueStr = SettingCell.turnCheckBuzzerTextIntoValue(firstValue);
        command = command + valueStr;
        for (int i = AQCommandDataUtil.ZERO_LIST_INDEX; i <= AQCommandDataUtil.COUNTING_LOW_LIST_INDEX; i++) {
            command = command + ";";
            // Stored values are padded as they are, without being checked again.
            command = command + getPrefix(list.get(i).getValue(), 8);
        }
        command = command + " ";
        return command;
    }

    /**
     * When input is already at least length characters long, distance is zero or negative, the
     * loop does not run, and input comes back unchanged.
     */
    private static String getPrefix(String input, int length) {
        int distance = length - input.length();
        String prefix = "";
        for (int i = 0; i < distance; i++) {
            prefix += "0";
        }
        return prefix + input;
    }

}
