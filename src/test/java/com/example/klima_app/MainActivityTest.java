/*
 * Drives MainActivity under Robolectric: it launches the activity, sends texts of chosen lengths,
 * then fires each part's sent PendingIntent with a result code. Every callback outcome is recorded
 * as a string, so the tests can check that exactly one outcome arrives per message.
 */
package com.example.klima_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import callback.ResultCallback;

import components.AppInstance;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qualifiers.UiThread;

/**
 * The start as the launcher does it, and SMS messages sent in parts: run with
 * {@code mvn -B test -Dtest=MainActivityTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> outcomes = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            outcomes.add("result " + result);
        }

        @Override
        public void onError(String code, String message) {
            outcomes.add(code + ": " + message);
        }
    };

    private static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Goes through create, start and resume, so onCreate's initialize and permission request
        // have run before any test looks.
        return Robolectric.buildActivity(MainActivity.class, launch).create().start().resume().get();
    }

    private List<PendingIntent> send(MainActivity activity, int length) {
        activity.sendSms("+3612345678", "a".repeat(length), callback);
        // Reads the PendingIntents that the shadow SmsManager recorded for the last multipart
        // send, one per part in part order.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId()))
                .getLastSentMultipartTextMessageParams().getSentIntents();
    }

    private static void radio(Activity activity, PendingIntent sent, int code) throws Exception {
        // Fires a part's sent intent with the result code the radio would give, then idles the
        // main looper so the broadcast reaches its receiver before the test checks.
        sent.send(activity, code, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsTheAppAndAsksForSmsPermission() {
        MainActivity activity = launch();
        AppInstance app = AppInstance.INSTANCES.get("com.example.klima_app");
        // The UiThread dispatcher is reachable by its qualified key, so initialize ran with the
        // package name as the key.
        assertTrue(app.components.get(new components.Qualified(UiThread.class, CoroutineDispatcher.class)) instanceof CoroutineDispatcher);
        assertEquals(MainActivity.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void allPartsSentGiveOneSuccess() throws Exception {
        MainActivity activity = launch();
        List<PendingIntent> sent = send(activity, 400);
        // A 400-character text divides into three parts here, so three receivers wait for an
        // outcome.
        assertEquals(3, sent.size());
        for (PendingIntent part : sent) {
            radio(activity, part, Activity.RESULT_OK);
        }
        System.out.println("The callback got: " + outcomes);
        assertEquals(List.of("result true"), outcomes);
        // After the last part succeeds, every receiver of the send has been unregistered.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void failedPartsReportOneError() throws Exception {
        MainActivity activity = launch();
        List<PendingIntent> sent = send(activity, 200);
        // Code 2 on the first part gives RADIO_OFF, numbered 1 of 2; the later success of part 2
        // adds nothing, because the message is already finished.
        radio(activity, sent.get(0), 2);
        radio(activity, sent.get(1), Activity.RESULT_OK);
        assertEquals(List.of("RADIO_OFF: A rádió ki van kapcsolva a(z) 1/2 rész küldésénél"), outcomes);

        outcomes.clear();
        // A new send gets a new counter value and new actions, so the old receivers cannot answer
        // it.
        sent = send(activity, 200);
        // An error on the last part alone still gives one error; code 7 is reported as UNKNOWN,
        // numbered 2 of 2.
        radio(activity, sent.get(1), 7);
        assertEquals(List.of("UNKNOWN: Ismeretlen SMS hiba a(z) 2/2 rész küldésénél"), outcomes);
    }
}
