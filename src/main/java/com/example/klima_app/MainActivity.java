/*
 * Starts the component runtime under the package name, asks for SEND_SMS when it is not granted,
 * and sends a text as a multipart SMS. Each part reports back through its own broadcast receiver.
 * The receivers of one send share a sent-part counter, a failed flag, a finished flag and the list
 * of all of them. Through these, reportSmsError answers the callback at most once and unregisters
 * every receiver of that send.
 */
package com.example.klima_app;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import callback.ResultCallback;

import components.AppInstance;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sms.SmsSentReceiver;

/**
 * The app's start: asks for the SMS permission, starts the component runtime and sends SMS
 * messages in parts, with one outcome per message.
 */
public class MainActivity extends Activity {
    public static final int REQUEST_CODE = 1;
    /**
     * Counts sendSms calls in the process; its value goes into every part's action, so parts of
     * two different sends never share an action.
     */
    private static final AtomicInteger SENDS = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by the package name, so a second onCreate, for example after a configuration
        // change, gets the registered instance back instead of a new one.
        AppInstance.initialize(this, getPackageName());
        if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.SEND_SMS}, REQUEST_CODE);
        }
    }

    public void sendSms(String phone, String message, ResultCallback callback) {
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId());
        ArrayList<String> parts = smsManager.divideMessage(message);
        AtomicInteger sentParts = new AtomicInteger();
        // failed is set by any error; finished is claimed by compareAndSet, so only one outcome
        // reaches the callback.
        AtomicBoolean failed = new AtomicBoolean();
        AtomicBoolean finished = new AtomicBoolean();
        // Raw list of this send's receivers, filled in the loop and handed to each of them, so
        // that the first outcome can unregister all of them.
        ArrayList receivers = new ArrayList();
        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        int send = SENDS.incrementAndGet();
        for (int i = 0; i < parts.size(); i++) {
            // Each part of each message has its own action, so a result reaches only its receiver.
            String action = getPackageName() + ".SMS_SENT." + send + "." + i;
            SmsSentReceiver receiver = new SmsSentReceiver(i, sentParts, parts.size(), failed, finished, callback, receivers, this);
            receivers.add(receiver);
            // Registered before the message goes out, so no sent broadcast arrives unheard;
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            registerReceiver(receiver, new IntentFilter(action), RECEIVER_NOT_EXPORTED);
            Intent sent = new Intent(action).setPackage(getPackageName());
            // The request code i and the distinct action keep each part's PendingIntent separate
            // instead of reusing an equal one. FLAG_IMMUTABLE still lets the sender set the result
            // code but not change the intent.
            sentIntents.add(PendingIntent.getBroadcast(this, i, sent, PendingIntent.FLAG_IMMUTABLE));
        }
        // No delivery intents are passed, so only whether each part was sent is reported.
        smsManager.sendMultipartTextMessage(phone, null, parts, sentIntents, null);
    }

    /** Marks the message failed and reports the error if it is the message's first outcome. */
    public static void reportSmsError(AtomicBoolean failed, AtomicBoolean finished, ResultCallback callback,
                                      ArrayList receivers, MainActivity activity, String code, String message) {
        // Set on every call, including one that comes after the outcome was already given.
        failed.set(true);
        // Only the first outcome gets past this point; a later error sets failed but neither
        // unregisters nor calls the callback again.
        if (finished.compareAndSet(false, true)) {
            for (Object receiver : receivers) {
                try {
                    activity.unregisterReceiver((BroadcastReceiver) receiver);
                } catch (IllegalArgumentException notRegistered) {
                }
            }
            callback.onError(code, message);
        }
    }
}
