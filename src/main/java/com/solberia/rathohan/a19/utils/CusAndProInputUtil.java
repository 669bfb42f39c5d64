/*
 * Validates and encodes customer-name and product-code entries. Validation allows up to 18
 * characters drawn from ASCII letters, digits, space, '-', '\' and '_'. Encoding strips line
 * endings, turns spaces into 0x1f, prefixes CR LF plus a two-letter command chosen by the cell
 * name, and appends one space.
 */
package com.solberia.rathohan.a19.utils;

import com.solberia.rathohan.a19.model.SettingCell;

public class CusAndProInputUtil {

    /**
     * the input data must be letters, numbers, spaces and the characters -\_
     * the length must be at most 18
     */
    public static boolean checkInputBySettingCell(String rawString, SettingCell settingCell) {
        // The cell argument is not consulted. An empty string passes, because the character loop
        // has nothing to reject.
        if (rawString.length() > 18) return false;
        return checkString(rawString);
    }


    public static String getCommandBySettingCell(String rawCommand, SettingCell settingCell) {
        String tempCommand = rawCommand.replaceAll("\r\n", "");
        // space instead 0x1f
        char spaceReplacer = 0x1f;
        // For example, "AB C" for the customer cell becomes "\r\nSAAB" + 0x1f + "C ", which leaves
        // the appended space as the only one.
        tempCommand = tempCommand.replace(' ', spaceReplacer);
        String tempName = "";
        // A cell with any other name gets no prefix, only the encoded text and the trailing space.
        if (settingCell.getName().equals(SettingCell.CUSTOMER_NAME_TITLE)) {
            tempName = "\r\nSA";
        } else if (settingCell.getName().equals(SettingCell.PRODUCT_TITLE)) {
            tempName = "\r\nSB";
        }
        return tempName + tempCommand + " ";
    }


    private static boolean checkString(String rawString) {
        boolean isCorrect = true;
        char[] characters = rawString.toCharArray();
        char item;
        for (int i = 0; i < characters.length; i++) {
            item = characters[i];
            if (!checkChar(item)) {
                isCorrect = false;
                break;
            }
        }
        return isCorrect;
    }

    /**
     * Codes 48-57 are digits, 65-90 are uppercase, 97-122 are lowercase, and 45, 92, 95 and 32 are
     * '-', '\', '_' and space. Any non-ASCII letter is rejected.
     */
    private static boolean checkChar(char item) {
        // 1: 0-9  2: A-Z  3: a-z  and '-\_' and space
        return (item >= 48 && item <= 57) || (item >= 65 && item <= 90) || (item >= 97 && item <= 122) ||
                item == 45 || item == 92 || item == 95 || item == 32;
    }
}
