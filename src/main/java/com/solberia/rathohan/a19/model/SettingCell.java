/*
 * Models one editable device setting as a display name, a string value and an input-type code that
 * picks the dialog used to edit it. PREDEFINE_SETTINGS fixes nine settings in an order that other
 * classes address by index: customer name 0, product 1, preset tare 2, buzzer 3, near zero 4, and
 * so on through counting low 8. Reordering it breaks those lookups. The buzzer setting is held as
 * display text, and the two static converters map between that text and the digit 0 to 4 exchanged
 * with the device.
 */
package com.solberia.rathohan.a19.model;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class SettingCell {
    public static final String CUSTOMER_NAME_TITLE = "Customer Name";
    public static final String PRODUCT_TITLE = "Product Code";
    public static final String PRESET_TARE_TITLE = "Preset Tare";
    public static final String CHECK_BUZZER_TITLE = "Check Buzzer";
    public static final String NEAR_ZERO_TITLE = "Near Zero";
    public static final String WEIGHING_HI_TITLE = "Weighing Hi";
    public static final String WEIGHING_LOW_TITLE = "Weighing Low";
    public static final String COUNTING_HI_TITLE = "Counting Hi";
    public static final String COUNTING_LOW_TITLE = "Counting Low";

    public static final String CHECK_BUZZER_OFF = "OFF";
    public static final String CHECK_BUZZER_WITHING_RANGE = "Withing Range";
    public static final String CHECK_BUZZER_OUT_OF_RANGE = "Out Of Range";
    public static final String CHECK_BUZZER_HIGH_ONLY = "High Only";
    public static final String CHECK_BUZZER_LOW_ONLY = "Low Only";

    /**
     * Input-type codes: TEXT opens a free-text dialog, DECIMAL and NUMBER both open the numeric
     * dialog, and SELECT opens the buzzer choice list.
     */
    public static final int TEXT = 1;
    public static final int DECIMAL = 0;
    public static final int NUMBER = 2;
    public static final int SELECT = 3;

    // define setting list
    public static final List<SettingCell> PREDEFINE_SETTINGS = new ArrayList<>();

    static {
        // Every value starts as an empty string and is filled later from parsed replies. The list
        // is one shared mutable instance, so a change to any of its cells is seen by every holder.
        PREDEFINE_SETTINGS.add(new SettingCell(CUSTOMER_NAME_TITLE, "", TEXT));
        PREDEFINE_SETTINGS.add(new SettingCell(PRODUCT_TITLE, "", TEXT));
        PREDEFINE_SETTINGS.add(new SettingCell(PRESET_TARE_TITLE, "", DECIMAL));
        PREDEFINE_SETTINGS.add(new SettingCell(CHECK_BUZZER_TITLE, "", SELECT));
        PREDEFINE_SETTINGS.add(new SettingCell(NEAR_ZERO_TITLE, "", DECIMAL));
        PREDEFINE_SETTINGS.add(new SettingCell(WEIGHING_HI_TITLE, "", DECIMAL));
        PREDEFINE_SETTINGS.add(new SettingCell(WEIGHING_LOW_TITLE, "", DECIMAL));
        PREDEFINE_SETTINGS.add(new SettingCell(COUNTING_HI_TITLE, "", NUMBER));
        PREDEFINE_SETTINGS.add(new SettingCell(COUNTING_LOW_TITLE, "", NUMBER));
    }

    private String name;
    private String value;
    private int inputType;

    public SettingCell(String name, String value, int inputType) {
        this.name = name;
        this.value = value;
        this.inputType = inputType;
    }

    /**
     * Maps a device digit to display text, for example "2" gives "Out Of Range". A non-numeric
     * string throws NumberFormatException from Integer.valueOf. An integer outside 0 to 4 reaches
     * junit's Assert.fail, which throws AssertionFailedError.
     */
    public static String turnCheckBuzzerValueToText(String dataText) {
        int settingIndex = Integer.valueOf(dataText);

        String targetValue = "";
        switch (settingIndex) {
            case 0:
                targetValue = CHECK_BUZZER_OFF;
                break;
            case 1:
                targetValue = CHECK_BUZZER_WITHING_RANGE;
                break;
            case 2:
                targetValue = CHECK_BUZZER_OUT_OF_RANGE;
                break;
            case 3:
                targetValue = CHECK_BUZZER_HIGH_ONLY;
                break;
            case 4:
                targetValue = CHECK_BUZZER_LOW_ONLY;
                break;
            default:
                Assert.fail("no validated value");
                break;
        }
        return targetValue;
    }

    /**
     * Inverse of the method above, using exact, case-sensitive equality. Text that matches none of
     * the five options, including a cell's initial empty value, returns an empty string. A null
     * argument throws.
     */
    public static String turnCheckBuzzerTextIntoValue(String text) {
        String targetValue = "";
        if (text.equals(CHECK_BUZZER_OFF)) {
            targetValue = "0";
        } else if (text.equals(CHECK_BUZZER_WITHING_RANGE)) {
            targetValue = "1";
        } else if (text.equals(CHECK_BUZZER_OUT_OF_RANGE)) {
            targetValue = "2";
        } else if (text.equals(CHECK_BUZZER_HIGH_ONLY)) {
            targetValue = "3";
        } else if (text.equals(CHECK_BUZZER_LOW_ONLY)) {
            targetValue = "4";
        }
        return targetValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
