package com.solberia.rathohan.a19.utils;

import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public class AACommandDataUtil {
    /**
     * Puts a reply like "ACME\r\nOK" into cell 0 as "ACME". A reply with ';', or with a CRLF
     * before its end, is rejected and gives false.
     */
    public static boolean processAaCommandData(List<SettingCell> cells,
                                               String data) {
        boolean success = false;
        if (data.indexOf(";") != -1) {
            // do nothing
        } else if (data.indexOf("\r\n") != -1) {
            // only an "OK" after the line ending goes; one inside the name stays
            data = data.replaceAll("\r\nOK$", "\r\n");
            if (data.indexOf("\r\n") == (data.length() - 2)) {
                String insideString = data.replaceAll("\r\n", "");
                // into setting cell
                cells.get(0).setValue(insideString);
                success = true;
            }
        }
        return success;
    }
}
