/*
 * Parses one record from a device that reports weighing data, a CRLF-terminated line of 22
 * semicolon-separated fields, into static state, and formats its fields for display. A successful
 * setData call must come before any getter, since every getter reads the shared static array and
 * mode. A rejected line leaves the previously accepted record in place. Most weight getters pass
 * their text through getValueByCheckingStatus, so an "Over" or "Under" status replaces the value.
 * getDisplayTextColor picks a colour from the result field and the low and high limits.
 */
package com.solberia.rathohan.a19.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.solberia.rathohan.a19.R;

public class JCommandDataUtil {

    private static final int WEIGHING = 0;
    private static final int PIECE_COUNT = 1;
    private static final int ATM = 2;
    private static final int PEAK_HOLD = 3;
    private static final int ANIMAL = 4;
    private static final int GRADE = 5;
    /**
     * Working-mode code parsed from the last accepted record; getters use it to choose units and
     * labels.
     */
    private static int mode;
    /**
     * Fields of the last accepted record, replaced only when a line passes every check in setData.
     */
    private static String[] array;

    /**
     * Positions of each field within the 22-field record.
     */
    private static final int OPR_INDEX = 0;
    private static final int SEQ_INDEX = 1;
    private static final int WORKING_MODE_INDEX = 2;
    private static final int MACHINE_ID_INDEX = 3;
    private static final int MACHINE_GROUP_INDEX = 4;
    private static final int DATE_INDEX = 5;
    private static final int TIME_INDEX = 6;
    private static final int CUSTOMER_NAME_INDEX = 7;
    private static final int PRODUCT_CODE_INDEX = 8;
    private static final int STATUS_INDEX = 9;
    private static final int GROSS_INDEX = 10;
    private static final int TARE_INDEX = 11;
    private static final int NET_INDEX = 12;
    private static final int LOW_INDEX = 13;
    private static final int HIGH_INDEX = 14;
    private static final int RESULT_INDEX = 15;
    private static final int TOTAL_WEIGHT_INDEX = 16;
    private static final int UNIT_INDEX = 17;
    private static final int COUNT_INDEX = 18;
    private static final int UNIT_PIECE_WEIGHT_INDEX = 19;
    private static final int UNIT_FOR_PIECE_WEIGHT_INDEX = 20;
    private static final int TOTAL_COUNT_INDEX = 21;

    // Accepts a single CRLF-terminated line of 22 semicolon-separated fields
    public static boolean setData(String p_strData){
        boolean isSuccess = false;
        // A line with no CRLF at all is rejected without touching the stored record.
        if( p_strData.indexOf("\r\n") != -1) {
            // Every "OK" anywhere in the line is removed, not only a leading one. This happens
            // before the end check, so "a;b\r\nOK" becomes "a;b\r\n" and still ends in CRLF.
            p_strData = p_strData.replace("OK", "");
            // The first CRLF must be the last two characters, so input holding more than one line
            // is rejected.
            if( p_strData.indexOf("\r\n") == p_strData.length()-2) {
                p_strData = p_strData.replace("\r\n", "");
                // A limit of -1 keeps trailing empty fields, so "a;;" yields three values; without
                // it they would be dropped and the count check could fail.
                String[] values = p_strData.split(";", -1);
                for(int i=0; i< values.length; i++){
                    values[i] = values[i].trim();
                }
                if(values.length == 22){
                    array = values;
                    // Integer.valueOf throws NumberFormatException if the mode field is not an
                    // integer, for example when it is empty.
                    mode = Integer.valueOf(array[WORKING_MODE_INDEX]);
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    public static String getOpr(){
        return array[OPR_INDEX];
    }

    public static String getSeq(){
        return array[SEQ_INDEX];
    }

    public static String getWorkingMode(){
        String strMode;
        // Codes 0 to 5 map to labels; any other code gives an empty string.
        switch (mode){
            case WEIGHING:
                strMode = "Weighing";
                break;

            case PIECE_COUNT:
                strMode = "Piece Count";
                break;

            case ATM:
                strMode = "Atm";
                break;

            case PEAK_HOLD:
                strMode = "Peak Hold";
                break;

            case ANIMAL:
                strMode = "Animal";
                break;

            case GRADE:
                strMode = "Grade";
                break;

            default:
                strMode = "";
                break;

        }

        return strMode;
    }

    public static String getMachineId(){
        return array[MACHINE_ID_INDEX];
    }

    public static String getMachineGroup(){
        return array[MACHINE_GROUP_INDEX];
    }

    public static String getDate(){
        return array[DATE_INDEX];
    }

    public static String getTime(){
        return array[TIME_INDEX];
    }

    public static String getCustomerName(){
        return array[CUSTOMER_NAME_INDEX];
    }

    public static String getProductCode(){
        return array[PRODUCT_CODE_INDEX];
    }
    public static String getStatus(){
        return getValueByCheckingStatus(array[STATUS_INDEX]);
    }
    public static String getGross(){
        return getValueByCheckingStatus(array[GROSS_INDEX]+array[UNIT_INDEX]);
    }
    public static String getTare(){
        return getValueByCheckingStatus(array[TARE_INDEX]+array[UNIT_INDEX]);
    }
    public static String getNet(){
        return getValueByCheckingStatus(array[NET_INDEX]+array[UNIT_INDEX]);
    }

    // A positive tare means the net weight is shown, otherwise the gross weight
    public static String getDisplay(){
        // Piece-count mode shows the count, for example "12pcs". Otherwise the tare is parsed as a
        // double: a tare of "0.50" selects the net weight and "0" selects the gross. An empty or
        // non-numeric tare makes Double.valueOf throw.
        String strDisplayText = mode == PIECE_COUNT ? array[COUNT_INDEX]+"pcs" : Double.valueOf(array[TARE_INDEX]) > 0 ? getNet() : getGross();
        return getValueByCheckingStatus(strDisplayText);
    }

    public static String getWeightStatus(){
        // Uses the same tare rule as getDisplay, so the label matches the weight that is shown.
        return Double.valueOf(array[TARE_INDEX]) > 0 ? "Net" : "Gross";
    }

    public static String getPortraitStatus(){
        String strStatus =  array[STATUS_INDEX]+ "  " + getWeightStatus();
        return getValueByCheckingStatus(strStatus);
    }

    public static String getLow(){
        return getHighLowValue(array[LOW_INDEX]);
    }

    public static String getHigh(){
        return getHighLowValue(array[HIGH_INDEX]);
    }

    /**
     * An empty limit stays empty, and getDisplayTextColor relies on this. In weighing or ATM mode
     * with a unit of "kg", "5.0" becomes "5.0kg". Peak hold, animal and grade modes return the raw
     * value.
     */
    private static String getHighLowValue(String p_strData){
        String strLowHigh;

        if(p_strData.equals("")){
            strLowHigh = "";
        }
        else {
            if(mode == PIECE_COUNT) {
                strLowHigh = p_strData+"pcs";
            }
            else if((mode == WEIGHING) || (mode == ATM)){
                strLowHigh = p_strData+array[UNIT_INDEX];
            }
            else{
                strLowHigh = p_strData;
            }
        }
        return strLowHigh;
    }

    public static String getResult(){
        return array[RESULT_INDEX];
    }

    public static String getTotalWeight(){
        return array[TOTAL_WEIGHT_INDEX]+array[UNIT_INDEX];
    }

    public static String getUnit(){
        return array[UNIT_INDEX];
    }

    public static String getCount(){
        return array[COUNT_INDEX];
    }

    public static String getUnitPieceWeight(){
        return array[UNIT_PIECE_WEIGHT_INDEX]+array[UNIT_FOR_PIECE_WEIGHT_INDEX];
    }

    public static String getUnitForPieceWeight(){
        return array[UNIT_FOR_PIECE_WEIGHT_INDEX];
    }

    public static String getTotalCount(){
        // Returns an empty string outside piece-count mode.
        return mode == PIECE_COUNT ? array[TOTAL_COUNT_INDEX]+"pcs" : "";
    }

    /**
     * The status check is case-sensitive. "Over" replaces any value with "OverLoad" and "Under"
     * replaces it with "Under"; any other status passes the value through.
     */
    public static String getValueByCheckingStatus(String p_strOriginalValue){
        String strDigitalText = p_strOriginalValue;

        if(array[STATUS_INDEX].equals("Over")){
            strDigitalText = "OverLoad";
        }
        else if(array[STATUS_INDEX].equals("Under")){
            strDigitalText = "Under";
        }

        return strDigitalText;
    }

    /**
     * Results are checked in order: "Above" is red, "Below" is brown and "Accept" is dark green.
     * Any other result is blue when both limit fields are empty and black otherwise.
     */
    public static int getDisplayTextColor(Activity p_aContext){
        int retColor;
        String result = getResult();
        if(result.equals("Above")){
            retColor = ContextCompat.getColor(p_aContext, R.color.red);
        }
        else if (result.equals("Below")){
            retColor = ContextCompat.getColor(p_aContext, R.color.brown);
        }
        else{
            if(result.equals("Accept")){
                retColor = ContextCompat.getColor(p_aContext, R.color.darkgreen);
            }
            else{
                if(getLow().equals("") && getHigh().equals("")){
                    retColor = ContextCompat.getColor(p_aContext, R.color.blue);
                }
                else{
                    retColor = ContextCompat.getColor(p_aContext, R.color.black);
                }
            }
        }
        return retColor;
    }
}
