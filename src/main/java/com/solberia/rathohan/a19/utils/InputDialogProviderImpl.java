/*
 * Builds an AlertDialog.Builder chosen by the cell's input type and wires its buttons to
 * validation and sending. Decimal and number cells share one numeric dialog: confirmed input is
 * either sent alone as a preset-tare command, or stored in its cell and sent as the combined
 * command built from the whole list. Text cells are checked and encoded with CusAndProInputUtil
 * and sent without changing the cell. The select dialog stores the chosen buzzer text and sends
 * the combined command. The connection is fetched from ConnectionFactory when the button is
 * pressed.
 */
package com.solberia.rathohan.a19.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public class InputDialogProviderImpl implements InputDialogProvider {
    private AlertDialog.Builder getEnterDecimalDialog(final AsynTaskService asynTaskService, final Activity activity,
                                                      final SettingCell cell, final Handler handler, final List<SettingCell> cells) {
        final EditText input = new EditText(activity);
        // Numeric class with the decimal flag: the keyboard offers digits and a point but no sign.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Value");
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(input);
        dialog.setTitle("Enter Value");
        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String data = input.getText().toString();
                // NUMBER cells go through this same decimal check, so a value such as 2.5 is
                // accepted for them as well.
                boolean ret = DecInputUtil.checkInputBySettingCell(data, cell);
                if (!ret) {
                    // The positive button still closes the dialog, so the user has to reopen it to
                    // try again.
                    Toast.makeText(activity, "check input format", Toast.LENGTH_SHORT).show();
                } else {
                    // Preset Tare is written directly to the output stream, with no reply read. Its
                    // cell value is left unchanged.
                    if (cell.getName().equals(SettingCell.PRESET_TARE_TITLE)) {
                        asynTaskService.setDirectCommand(DecInputUtil.getCommandBySettingCell(data, cell));
                    } else {
                        // Stored before the command is built, so the combined command carries the
                        // new value; the cell keeps it whatever the send result.
                        cell.setValue(data);
                        asynTaskService.setData(DecInputUtil.getCommandBySettingCells(cells), ConnectionFactory.getConnection(), handler);
                    }
                }
            }
        });
        // A null listener still dismisses the dialog, and nothing is sent.
        dialog.setNegativeButton("Cancel", null);
        return dialog;
    }

    private AlertDialog.Builder getSelectDialog(final AsynTaskService asynTaskService, final Activity activity, final SettingCell cell, final Handler handler, final List<SettingCell> cells) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // The order matches the device digits 0 to 4, so the tapped index equals the buzzer code.
        // Cancel sits at index 5.
        final String[] arr = new String[]{SettingCell.CHECK_BUZZER_OFF, SettingCell.CHECK_BUZZER_WITHING_RANGE,
                SettingCell.CHECK_BUZZER_OUT_OF_RANGE, SettingCell.CHECK_BUZZER_HIGH_ONLY,
                SettingCell.CHECK_BUZZER_LOW_ONLY, "Cancel"};
        dialog.setTitle("Enter Value");
        dialog.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != 5) {
                    // Holds the display text, which turnCheckBuzzerTextIntoValue turns back into
                    // the digit when the command is built.
                    cell.setValue(arr[which]);
                    asynTaskService.setData(DecInputUtil.getCommandBySettingCells(cells), ConnectionFactory.getConnection(), handler);
                } else {
                    // do nothing, just cancel
                }
            }
        });
        return dialog;
    }

    private AlertDialog.Builder getEnterTextDialog(final AsynTaskService asynTaskService, final Activity activity, final SettingCell cell, final Handler handler) {
        // Plain-text input. The character rules are enforced only on confirm.
        final EditText input = new EditText(activity);
        input.setHint("Value");
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(input);
        dialog.setTitle("Enter Value");
        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String data = input.getText().toString();
                boolean ret = CusAndProInputUtil.checkInputBySettingCell(data, cell);
                if (ret) {
                    // The cell's value is not changed here, only the encoded command is sent.
                    asynTaskService.setData(CusAndProInputUtil.getCommandBySettingCell(data, cell), ConnectionFactory.getConnection(), handler);
                } else {
                    Toast.makeText(activity, "check input format", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setNegativeButton("Cancel", null);
        return dialog;
    }


    @Override
    public AlertDialog.Builder getAlertDialog(AsynTaskService asynTaskService, Activity activity, final SettingCell cell,
                                              final Handler handler, final List<SettingCell> cells) {
        // An input type outside the four codes falls to default and returns null, so callers must
        // check the result.
        AlertDialog.Builder alertDialog = null;
        switch (cell.getInputType()) {
            case SettingCell.DECIMAL:
                alertDialog = getEnterDecimalDialog(asynTaskService, activity, cell, handler, cells);
                break;
            case SettingCell.TEXT:
                // Text entries build a single-cell command, so the list is not passed on.
                alertDialog = getEnterTextDialog(asynTaskService, activity, cell, handler);
                break;
            case SettingCell.NUMBER:
                alertDialog = getEnterDecimalDialog(asynTaskService, activity, cell, handler, cells);
                break;
            case SettingCell.SELECT:
                alertDialog = getSelectDialog(asynTaskService, activity, cell, handler, cells);
                break;
            default:
                break;
        }
        return alertDialog;
    }
}
