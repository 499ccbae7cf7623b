/*
 * Receives the sent-status broadcast for one part of a multipart SMS. One receiver exists per
 * part, and all of them share a counter, failure and finish flags, the list of receivers and a
 * callback. Success is reported once every part has come back OK and no failure was flagged. Each
 * error result code is turned into a code and a message naming the part, which go to
 * `MainActivity.reportSmsError` along with the shared state.
 */
package sms;

import callback.ResultCallback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.example.klima_app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SmsSentReceiver extends BroadcastReceiver {
    /**
     * Zero-based. Messages show `partIndex + 1`.
     */
    public final int partIndex;
    /**
     * Shared by every part's receiver, so its value counts successes across the whole message.
     */
    public final AtomicInteger sentParts;
    public final int partCount;
    public final AtomicBoolean failed;
    /**
     * Set through `compareAndSet` so that only the first receiver to complete the message reports
     * success.
     */
    public final AtomicBoolean finished;
    public final ResultCallback callback;
    /**
     * Holds the receivers registered for this message. On success each one is unregistered from
     * the activity.
     */
    public final ArrayList receivers;
    public final MainActivity activity;

    public SmsSentReceiver(int partIndex, AtomicInteger sentParts, int partCount, AtomicBoolean failed,
                           AtomicBoolean finished, ResultCallback callback, ArrayList receivers, MainActivity activity) {
        this.partIndex = partIndex;
        this.sentParts = sentParts;
        this.partCount = partCount;
        this.failed = failed;
        this.finished = finished;
        this.callback = callback;
        this.receivers = receivers;
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String code;
        String message;
        int index = this.partIndex;
        int partNumber = index + 1;
        // The code is the one set by whoever sent the broadcast, checked against `Activity` and
        // `SmsManager` constants.
        int resultCode = getResultCode();
        ArrayList receiverList = this.receivers;
        ResultCallback resultCallback = this.callback;
        AtomicBoolean finishedFlag = this.finished;
        AtomicBoolean failedFlag = this.failed;
        int total = this.partCount;
        MainActivity mainActivity = this.activity;
        switch (resultCode) {
            case Activity.RESULT_OK:
                AtomicInteger sentCounter = this.sentParts;
                // The count rises even after a failure, but the failure flag then blocks the
                // success report. With `partCount` 3, the third OK brings the count to 3, which is
                // >= 3, and the compare-and-set lets exactly one receiver proceed.
                sentCounter.incrementAndGet();
                // Once every part is sent, unregister all receivers and report success exactly once
                if (!failedFlag.get() && sentCounter.get() >= total && finishedFlag.compareAndSet(false, true)) {
                    Iterator it = receiverList.iterator();
                    while (it.hasNext()) {
                        // Each unregister is wrapped on its own so that one throwing receiver
                        // cannot stop the rest from being unregistered or block the callback.
                        try {
                            mainActivity.unregisterReceiver((BroadcastReceiver) it.next());
                        } catch (Exception ignored) {
                        }
                    }
                    resultCallback.onResult(Boolean.TRUE);
                    return;
                }
                // An OK for a part that does not complete the message, or that arrives after a
                // failure, returns silently.
                return;
            // The known failures build a message with part number and total. For example,
            // `partIndex` 1 of 3 gives "2/3".
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                code = "GENERIC_FAILURE";
                message = "SMS hiba a(z) " + partNumber + "/" + total + " rész küldésénél";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                code = "RADIO_OFF";
                message = "A rádió ki van kapcsolva a(z) " + partNumber + "/" + total + " rész küldésénél";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                code = "NULL_PDU";
                message = "NULL PDU hiba a(z) " + partNumber + "/" + total + " rész küldésénél";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                code = "NO_SERVICE";
                message = "Nincs szolgáltatás a(z) " + partNumber + "/" + total + " rész küldésénél";
                break;
            // Any unrecognised result code is reported as `UNKNOWN` straight away.
            default:
                MainActivity.reportSmsError(failedFlag, finishedFlag, resultCallback, receiverList, mainActivity, "UNKNOWN", "Ismeretlen SMS hiba a(z) " + partNumber + "/" + total + " rész küldésénél");
                return;
        }
        MainActivity.reportSmsError(failedFlag, finishedFlag, resultCallback, receiverList, mainActivity, code, message);
    }
}
