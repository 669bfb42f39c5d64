/*
 * Exercises the portrait screen against the ScaleStub over Wi-Fi: polling with j, start and stop,
 * quick and keypad keys, the input and keypad screens, rotation to landscape and back, and pause
 * and resume. polls counts the j commands the ScaleStub has received, which is how the tests tell
 * whether polling runs. settle runs the main looper for a while so replies are handled, while hold
 * sleeps without running it.
 */
package com.solberia.rathohan.a19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.solberia.rathohan.a19.activities.InputActivity;
import com.solberia.rathohan.a19.activities.KeyPadActivity;
import com.solberia.rathohan.a19.activities.MainLandScapeActivity;
import com.solberia.rathohan.a19.activities.MainPortraitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class PortraitTest extends ScaleAppTest {
    private int polls() {
        // Only j entries count, so other commands sent between polls leave the number unchanged.
        return (int) scale.received.stream().filter("j"::equals).count();
    }

    @Test
    public void startAndStopPollTheScale() {
        MainPortraitActivity portrait = connect();
        await(() -> text(portrait, R.id.display).equals("12.50kg"));
        assertEquals("Stable  Gross", text(portrait, R.id.portraitStatus));
        // Blue is the colour JCommandDataUtilTest expects for a reply with neither a result nor a
        // low limit.
        assertEquals(ContextCompat.getColor(portrait, R.color.blue), ((TextView) portrait.findViewById(R.id.display)).getCurrentTextColor());
        assertEquals("Stop", text(portrait, R.id.btnStartOrStop));

        click(portrait, R.id.btnStartOrStop);
        assertEquals("Start", text(portrait, R.id.btnStartOrStop));
        // The first settle lets a poll already in flight come back; over the second, the count
        // must not move, so polling has stopped.
        settle();
        int polls = polls();
        settle();
        assertEquals(polls, polls());
        click(portrait, R.id.btnStartOrStop);
        // At least two further polls are needed, so the loop must really run again rather than
        // send a single j.
        await(() -> polls() > polls + 1);
    }

    @Test
    public void quickKeyFollowsTheNextReply() {
        MainPortraitActivity portrait = connect();
        click(portrait, R.id.btnTare);
        await(() -> scale.received.contains("B"));
        // The tare key B goes out right after a j, so a quick key waits its turn behind the poll
        // instead of interleaving with it.
        assertEquals("j", scale.received.get(scale.received.indexOf("B") - 1));
    }

    @Test
    public void inputAndKeysOpenTheirScreensAndDoneReturns() {
        InputActivity input = next(click(connect(), R.id.btnInput), InputActivity.class);
        MainPortraitActivity portrait = next(click(input, R.id.btnDone), MainPortraitActivity.class);
        KeyPadActivity keys = next(click(portrait, R.id.btnKeys), KeyPadActivity.class);
        next(click(keys, R.id.btnDone), MainPortraitActivity.class);
    }

    @Test
    public void keypadKeysReachTheScale() {
        KeyPadActivity keys = next(click(connect(), R.id.btnKeys), KeyPadActivity.class);
        // Clearing first leaves only the key codes, so the list comparison below checks both codes
        // and order.
        scale.received.clear();
        int[] ids = {R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSeven,
                R.id.btnEight, R.id.btnNine, R.id.btnTen, R.id.btnCe, R.id.btnCheck, R.id.btnFunc, R.id.btnTareKey,
                R.id.btnZeroKey, R.id.btnPrtKey, R.id.btnMrKey, R.id.btnSet, R.id.btnUnitKey};
        for (int id : ids) click(keys, id);
        await(() -> scale.received.size() == ids.length);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "E", "D", "C", "B", "A", "I", "H", "G", "F"),
                scale.received);
    }

    @Test
    public void turningTheDeviceShowsTheLandscapeScreenAndBack() {
        MainPortraitActivity portrait = connect();
        // After the qualifier change the portrait screen must start the landscape screen, which
        // next waits for.
        RuntimeEnvironment.setQualifiers("+land");
        MainLandScapeActivity landscape = next(portrait, MainLandScapeActivity.class);
        await(() -> text(landscape, R.id.landScapeMain).equals("12.50kg"));
        int[] ids = {R.id.landScapeDate, R.id.landScapeTime, R.id.landScapeMode, R.id.landScapeOpr, R.id.landScapeMac,
                R.id.landScapeMacGp, R.id.landScapeStatus, R.id.landScapeGross, R.id.landScapeTare, R.id.landScapeNet,
                R.id.landScapeUnitWeight, R.id.landScapeTotalNo, R.id.landScapeTotalWeight};
        for (int id : ids) assertFalse(text(landscape, id).isEmpty());
        // The landscape screen gives the working mode in words, Weighing for the ScaleStub's
        // reply.
        assertEquals("Weighing", text(landscape, R.id.landScapeMode));
        RuntimeEnvironment.setQualifiers("+port");
        next(landscape, MainPortraitActivity.class);
    }

    @Test
    public void pausingAndResumingKeepsOnePollingLoop() {
        MainPortraitActivity portrait = connect();
        await(() -> text(portrait, R.id.display).equals("12.50kg"));
        // A pause and resume must leave polling on, shown by Stop on the button and by new polls.
        pauseAndResume(portrait);
        assertEquals("Stop", text(portrait, R.id.btnStartOrStop));
        int polls = polls();
        await(() -> polls() > polls + 1);

        RuntimeEnvironment.setQualifiers("+land");
        MainLandScapeActivity landscape = next(portrait, MainLandScapeActivity.class);
        await(() -> !text(landscape, R.id.landScapeMain).isEmpty());
        // During both holds the main looper does not run, so an unchanged count shows that two
        // pause and resume rounds send no j by themselves; the await that follows runs the looper
        // and polling must carry on.
        hold(300);
        int sent = polls();
        pauseAndResume(landscape);
        pauseAndResume(landscape);
        hold(300);
        assertEquals(sent, polls());
        await(() -> polls() > sent + 1);
    }

    /** Lets the app run for a while, so that whatever it still had in flight arrives. */
    private static void settle() {
        // Measured by wall clock while await keeps idling the main looper, unlike hold, so replies
        // are handled during the 300 ms.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }
}
