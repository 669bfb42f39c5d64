/*
 * Builds the edit dialog for one setting cell, given the service used to send the resulting
 * command, the handler for its outcome and the full settings list.
 */
package com.solberia.rathohan.a19.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.model.SettingCell;

import java.util.List;

public interface InputDialogProvider {
    public AlertDialog.Builder getAlertDialog(AsynTaskService asynTaskService, Activity activity, final SettingCell cell,
                                              final Handler handler, final List<SettingCell> cells);
}
