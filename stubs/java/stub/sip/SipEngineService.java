/*
 * Stand-in for the SIP engine (signalling, registrar, media), which cannot run here: the service
 * bound through SipIntents.ACTION_SIP_SERVICE. It lists its codecs, registers the active accounts
 * of DBProvider (again on ACTION_SIP_REQUEST_RESTART), keeps the calls placed through it, opens the
 * call screen for a call that goes out and broadcasts CALL_CHANGED / MEDIA_CHANGED. answer and
 * hangUp drive the far end. Once destroyed, its binder fails as a dead one does.
 */
package stub.sip;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixrozo.voip.SipCallActivity;
import com.ixrozo.voip.api.MediaState;
import com.ixrozo.voip.api.SipCallSession;
import com.ixrozo.voip.api.SipProfile;
import com.ixrozo.voip.api.SipProfileState;
import com.ixrozo.voip.api.SipServiceBinder;

import java.util.ArrayList;

public final class SipEngineService extends Service
{
    static final int CALLING = 1, CONFIRMED = 5, DISCONNECTED = 6;
    static final int MEDIA_IDLE = 0, MEDIA_PREPARED = 1, MEDIA_ACTIVE = 2;
    private static final String[] CODECS = { "PCMU/8000/1", "PCMA/8000/1", "G729/8000/1", "speex/16000/1" };

    /** A call; its id is its index, taken again once it is disconnected. */
    private static final class Call {
        final String contact;
        int state;
        int sentLevel, receivedLevel;

        Call(String contact, int state) {
            this.contact = contact;
            this.state = state;
        }
    }

    private final ArrayList<Call> calls = new ArrayList<>();
    private int mediaStatus = MEDIA_IDLE;
    private volatile boolean dead;
    private final SipServiceBinder binder = new Engine();
    private ContentObserver accountObserver;
    private BroadcastReceiver restartReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        getSharedPreferences("voip_codecs", MODE_PRIVATE).edit().putString("codecs", String.join("|", CODECS)).apply();
        accountObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                registerAccounts();
            }
        };
        getContentResolver().registerContentObserver(SipProfile.CONTENT_URI, true, accountObserver);
        restartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registerAccounts();
            }
        };
        IntentFilter filter = new IntentFilter("com.ixrozo.voip.service.ACTION_SIP_REQUEST_RESTART");
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(restartReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(restartReceiver, filter);
        registerAccounts();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        dead = true;
        getContentResolver().unregisterContentObserver(accountObserver);
        unregisterReceiver(restartReceiver);
        super.onDestroy();
    }

    /** Every active account is registered (200, an hour), every other one not. */
    private void registerAccounts() {
        try (Cursor cursor = getContentResolver().query(SipProfile.CONTENT_URI, new String[] { "id", "active" }, null, null, null)) {
            while (cursor.moveToNext()) {
                boolean active = cursor.getInt(1) != 0;
                ContentValues status = new ContentValues();
                status.put("status_code", active ? 200 : 0);
                status.put("expires", active ? 3600 : 0);
                getContentResolver().update(SipProfile.STATUS_URI, status, "id=?", new String[] { cursor.getString(0) });
            }
        }
    }

    private boolean registered(int accountId) {
        try (Cursor cursor = getContentResolver().query(SipProfile.STATUS_URI, null, "id=?", new String[] { String.valueOf(accountId) }, null)) {
            return cursor.moveToFirst() && new SipProfileState(cursor).isRegistered();
        }
    }

    private void setMedia(int status) {
        if (mediaStatus == status) return;
        mediaStatus = status;
        sendBroadcast(new Intent("com.ixrozo.voip.service.MEDIA_CHANGED"));
    }

    /** The far end answers call callId; its audio then runs at these levels (0-255). */
    public void answer(int callId, int sentLevel, int receivedLevel) {
        synchronized (binder) {
            Call call = calls.get(callId);
            if (call.state != CALLING) return;
            call.state = CONFIRMED;
            call.sentLevel = sentLevel;
            call.receivedLevel = receivedLevel;
            sendBroadcast(new Intent("com.ixrozo.voip.service.CALL_CHANGED"));
            setMedia(MEDIA_ACTIVE);
        }
    }

    /** The far end hangs up call callId. */
    public void hangUp(int callId) {
        synchronized (binder) {
            calls.get(callId).state = DISCONNECTED;
            sendBroadcast(new Intent("com.ixrozo.voip.service.CALL_CHANGED"));
            for (Call call : calls)
                if (call.state != DISCONNECTED) return;
            setMedia(MEDIA_IDLE);
        }
    }

    /** Every method holds the binder's lock, as answer and hangUp do. */
    private final class Engine extends SipServiceBinder {
        private void check() throws RemoteException {
            if (dead) throw new DeadObjectException();
        }

        @Override
        public synchronized void prepareCall(String callee) throws RemoteException {
            check();
            if (mediaStatus == MEDIA_IDLE) setMedia(MEDIA_PREPARED);
        }

        /** A call through an account that is not registered fails at once. */
        @Override
        public synchronized void makeCall(String callee, int accountId, Bundle options) throws RemoteException {
            check();
            Call call = new Call(callee, registered(accountId) ? CALLING : DISCONNECTED);
            int id = 0;
            while (id < calls.size() && calls.get(id).state != DISCONNECTED) id++;
            if (id < calls.size()) calls.set(id, call);
            else calls.add(call);
            sendBroadcast(new Intent("com.ixrozo.voip.service.CALL_CHANGED"));
            if (call.state == CALLING)
                startActivity(new Intent(SipEngineService.this, SipCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public synchronized SipCallSession[] getCalls() throws RemoteException {
            check();
            SipCallSession[] sessions = new SipCallSession[calls.size()];
            for (int i = 0; i < sessions.length; i++)
                sessions[i] = new SipCallSession(calls.get(i).state, calls.get(i).contact);
            return sessions;
        }

        @Override
        public synchronized MediaState getMediaState() throws RemoteException {
            check();
            return new MediaState(mediaStatus);
        }

        /** Levels while the call is confirmed, else silence. */
        @Override
        public synchronized long getAudioLevels(int callId) throws RemoteException {
            check();
            Call call = callId < calls.size() ? calls.get(callId) : null;
            return call != null && call.state == CONFIRMED ? call.sentLevel << 8 | call.receivedLevel : 0;
        }
    }
}
