/*
 * Runs the settings screen against the ScaleStub: reading the settings on opening and on Refresh,
 * sending edits and reading them back, refusing bad input, matching commands queued together to
 * their own replies, and failing a read that never ends. SETTINGS is the shared PREDEFINE_SETTINGS
 * list that the screen fills from replies, so the tests read values straight from it. tap clicks a
 * row and returns the dialog it opens; enter types into that dialog, presses OK and runs the main
 * looper so the result is handled.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.rathohan.a19.activities.InputActivity;
import com.solberia.rathohan.a19.activities.MainPortraitActivity;
import com.solberia.rathohan.a19.asynctasks.AsynTaskService;
import com.solberia.rathohan.a19.asynctasks.AsynTaskServiceFactory;
import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;
import com.solberia.rathohan.a19.model.SettingCell;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsTest extends ScaleAppTest {
    private static final List<SettingCell> SETTINGS = SettingCell.PREDEFINE_SETTINGS;

    private InputActivity settingsScreen() {
        return next(click(connect(), R.id.btnInput), InputActivity.class);
    }

    private static AlertDialog tap(InputActivity screen, int row) {
        shadowOf((ListView) screen.findViewById(R.id.listSetting)).performItemClick(row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void enter(InputActivity screen, int row, String value) {
        AlertDialog dialog = tap(screen, row);
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshShowsTheScaleSettings() {
        // These set the ScaleStub's replies for the customer, product and limits before the screen
        // opens; the 0x1F in the customer reply is shown as a space.
        scale.answer("SABOOK\u001fFarm");
        scale.answer("SBOK-7");
        scale.answer("Sq2;0.5;30;10;100;5");
        InputActivity screen = settingsScreen();
        // Row 8 takes the last field of the limits reply; code 2 becomes the out-of-range label in
        // row 3 and 30 lands in row 5.
        await(() -> "5".equals(SETTINGS.get(8).getValue()));
        ListView list = screen.findViewById(R.id.listSetting);
        TextView customer = list.getAdapter().getView(0, null, list).findViewById(R.id.settingValue);
        assertEquals("BOOK Farm", customer.getText().toString());
        assertEquals("OK-7", SETTINGS.get(1).getValue());
        assertEquals(SettingCell.CHECK_BUZZER_OUT_OF_RANGE, SETTINGS.get(3).getValue());
        assertEquals("30", SETTINGS.get(5).getValue());

        scale.answer("SBQ-8");
        // Refresh reads the settings again, and the changed product reply replaces row 1.
        click(screen, R.id.btnRefresh);
        await(() -> "Q-8".equals(SETTINGS.get(1).getValue()));
    }

    @Test
    public void editsReachTheScaleAndComeBackAndBadInputIsRefused() {
        InputActivity screen = settingsScreen();
        // Waiting for the first Aq ensures the opening read has gone out before editing starts.
        await(() -> scale.received.contains("Aq"));
        enter(screen, 0, "Big Farm");
        await(() -> "Big Farm".equals(SETTINGS.get(0).getValue()));
        enter(screen, 5, "20");
        // A limit is sent padded to 8 digits and read back in that form.
        await(() -> "00000020".equals(SETTINGS.get(5).getValue()));
        // Item 1 of the buzzer list is the within-range label, sent as code 1 in the Sq checked
        // below.
        shadowOf(tap(screen, 3)).clickOnItem(1);
        enter(screen, 2, "2.5");
        // one read on opening, one after each OK
        await(() -> Collections.frequency(scale.received, "Aq") == 4);
        // Only row 5's 20 was set, so the other limits go out as zeros.
        assertTrue(scale.received.contains("Sq1;00000000;00000020;00000000;00000000;00000000"));
        assertEquals(SettingCell.CHECK_BUZZER_WITHING_RANGE, SETTINGS.get(3).getValue());
        assertTrue(scale.received.contains("St000002.5"));

        int sent = scale.received.size();
        // Each pair is a row and a value its rule refuses: a 20-character name, an @ in the
        // product, an empty limit and a word where a number belongs.
        String[][] refused = {{"0", "a name of nineteen c"}, {"1", "ab@c"}, {"4", ""}, {"7", "ten"}};
        for (String[] input : refused) {
            ShadowToast.reset();
            enter(screen, Integer.parseInt(input[0]), input[1]);
            assertEquals("check input format", ShadowToast.getTextOfLatestToast());
        }
        // Refused input only shows the toast; nothing reaches the scale.
        assertEquals(sent, scale.received.size());
    }

    /** The settings chain and a set, queued behind a poll before any reply is handled. */
    @Test
    public void commandsQueuedTogetherEachGetTheirOwnReply() {
        scale.answer("SAAcme");
        // The click stops polling, so after the last poll the queued commands are the only
        // traffic.
        MainPortraitActivity portrait = click(connect(), R.id.btnStartOrStop);
        List<String> replies = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records the trimmed command and the data from the message's bundle, so each
                // reply can be matched to the command it answered.
                replies.add(msg.getData().getString("command").trim() + "=" + msg.getData().getString("data"));
            }
        };
        await(() -> text(portrait, R.id.btnStartOrStop).equals("Start") && scale.received.contains("j"));
        // Sleeping lets the last poll's reply arrive and idling the looper handles it, so nothing
        // is still in flight when the four commands are queued.
        hold(300);
        shadowOf(Looper.getMainLooper()).idle();
        AsynTaskService service = AsynTaskServiceFactory.shareInstance();
        Connection connection = ConnectionFactory.getConnection();
        // All four go out back to back without running the looper between them, so the service has
        // to run them in turn on the one connection; only the three after the j are checked.
        service.getData("\r\nj ", connection, handler, 50, null);
        service.getData("\r\nAA ", connection, handler, 0, null);
        service.setData("\r\nSBQ-8 ", connection, handler);
        service.getData("\r\nAB ", connection, handler, 0, null);
        hold(500);
        await(() -> replies.size() == 4);
        // A set reports null data, while each get receives just its own reply, CRLF included.
        assertEquals(List.of("AA=Acme\r\n", "SBQ-8=null", "AB=Q-8\r\n"), replies.subList(1, 4));
    }

    @Test
    public void aScaleThatNeverEndsItsReplyFailsTheReadInsteadOfStallingIt() throws Exception {
        // The server on a free loopback port accepts the connection but never writes, so the
        // settings read must fail with the Click Refresh toast instead of waiting forever.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            MainPortraitActivity portrait = next(enter(wifiScreen(), "127.0.0.1", String.valueOf(silent.getLocalPort())), MainPortraitActivity.class);
            next(click(portrait, R.id.btnInput), InputActivity.class);
            await(() -> "Click Refresh".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
