package com.solberia.rathohan.a19.utils;

import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public class ABCommandDataUtil {
    /**
     * Same parsing as the AA reply, but stores the value in cell 1 (Product Code). Returns false
     * when nothing was stored.
     */
    public static boolean processAbCommandData(List<SettingCell> cells,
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
                cells.get(1).setValue(insideString);
                success = true;
            }
        }
        return success;
    }
}
