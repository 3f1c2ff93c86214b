/* Stand-in for the voice SDK's context, which can't be had here (its voice servers are out of reach).
 * Each call queues its event; Poll() hands the queued events to the delegate, as the SDK does. Rooms
 * are entered and left locally with no other members, so no member ever speaks. */
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ITMGContext {

    public interface ITMGDelegate {
        void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    /** The shell reads these by ordinal, so each constant must keep its place. */
    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_NONE,
        ITMG_MAIN_EVENT_TYPE_ROOM_ENTERED,
        ITMG_MAIN_EVENT_TYPE_ROOM_EXITED,
        ITMG_MAIN_EVENT_TYPE_UNUSED_3,
        ITMG_MAIN_EVENT_TYPE_ROOM_MEMBERS_STATE,
        ITMG_MAIN_EVENT_TYPE_UNUSED_5,
        ITMG_MAIN_EVENT_TYPE_UNUSED_6,
        ITMG_MAIN_EVENT_TYPE_UNUSED_7,
        ITMG_MAIN_EVENT_TYPE_UNUSED_8,
        ITMG_MAIN_EVENT_TYPE_UNUSED_9,
        ITMG_MAIN_EVENT_TYPE_UNUSED_10,
        ITMG_MAIN_EVENT_TYPE_UNUSED_11,
        ITMG_MAIN_EVENT_TYPE_UNUSED_12,
        ITMG_MAIN_EVENT_TYPE_UNUSED_13,
        ITMG_MAIN_EVENT_TYPE_UNUSED_14,
        ITMG_MAIN_EVENT_TYPE_UNUSED_15,
        ITMG_MAIN_EVENT_TYPE_UNUSED_16,
        ITMG_MAIN_EVENT_TYPE_UNUSED_17,
        ITMG_MAIN_EVENT_TYPE_UNUSED_18,
        ITMG_MAIN_EVENT_TYPE_UNUSED_19,
        ITMG_MAIN_EVENT_TYPE_UNUSED_20,
        ITMG_MAIN_EVENT_TYPE_UNUSED_21,
        ITMG_MAIN_EVENT_TYPE_UNUSED_22,
        ITMG_MAIN_EVENT_TYPE_UNUSED_23,
        ITMG_MAIN_EVENT_TYPE_UNUSED_24,
        ITMG_MAIN_EVENT_TYPE_UNUSED_25,
        ITMG_MAIN_EVENT_TYPE_UNUSED_26,
        ITMG_MAIN_EVENT_TYPE_RECORDING_DONE,
        ITMG_MAIN_EVENT_TYPE_UPLOAD_DONE,
        ITMG_MAIN_EVENT_TYPE_DOWNLOAD_DONE,
        ITMG_MAIN_EVENT_TYPE_PLAYING_DONE,
        ITMG_MAIN_EVENT_TYPE_SPEECH_TO_TEXT_DONE,
        ITMG_MAIN_EVENT_TYPE_STREAMING_SPEECH_TO_TEXT_DONE
    }

    private static ITMGContext instance;

    private final ConcurrentLinkedQueue<Pair<ITMG_MAIN_EVENT_TYPE, Intent>> events = new ConcurrentLinkedQueue<>();
    private final ITMGPTT ptt;
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl();
    private ITMGDelegate delegate;
    private String region;
    private String appId;
    private String openId;
    private boolean initialized;
    private boolean paused;
    private boolean roomEntered;

    private ITMGContext(Context context) {
        ptt = new ITMGPTT(this, context);
    }

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) {
            instance = new ITMGContext(context);
        }
        return instance;
    }

    public void SetRegion(String region) {
        this.region = region;
    }

    public void Init(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
        initialized = true;
    }

    /** Leaves the room too, without an event, as the session it belonged to is over. */
    public void Uninit() {
        initialized = false;
        roomEntered = false;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    /** Hands every queued event to the delegate; without a delegate they are dropped. */
    public void Poll() {
        Pair<ITMG_MAIN_EVENT_TYPE, Intent> event;
        while ((event = events.poll()) != null) {
            if (delegate != null) {
                delegate.OnEvent(event.first, event.second);
            }
        }
    }

    /**
     * Only sets a flag that nothing here reads. Queued events still reach Poll, and no audio
     * engine is paused as in the SDK.
     */
    public void Pause() {
        paused = true;
    }

    public void Resume() {
        paused = false;
    }

    public boolean IsRoomEntered() {
        return roomEntered;
    }

    /**
     * Enters at once with result 0, ignoring the room id, type and auth buffer and whether Init
     * ran. The SDK checks these through its servers.
     */
    public void EnterRoom(String roomId, int roomType, byte[] authBuffer) {
        roomEntered = true;
        queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_ENTERED, new Intent().putExtra("result", 0));
    }

    public void ExitRoom() {
        roomEntered = false;
        queueEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_EXITED, new Intent().putExtra("result", 0));
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    void queueEvent(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        events.add(new Pair<>(type, data));
    }
}
