/*
 * Stand-in for the live show SDK, whose service can't be had here: the rooms come from
 * rooms.json beside this class (a request without a token fails), logging in hands out a new
 * uuid, and playing, chat and gifts only report their events. Answers and events are delivered
 * on the main thread.
 */
package com.wanmei.show.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wanmei.show.sdk.http.HttpCallBackListener;
import com.wanmei.show.sdk.model.LoginInfo;
import com.wanmei.show.sdk.model.Result;
import com.wanmei.show.sdk.model.RoomData;
import com.wanmei.show.sdk.model.Rooms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShowHelper {
    private static final int PAGE_SIZE = 2;
    private static ShowHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InfoListener infoListener;

    private ShowHelper() {
    }

    public static synchronized ShowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShowHelper();
        }
        return instance;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    /** Pages count from 1, PAGE_SIZE rooms each; an empty or non-numeric page answers all rooms. */
    public void getRoomList(String gameId, String token, String page, HttpCallBackListener<Rooms> listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, 1022, new IllegalArgumentException("room list without a token"));
            return;
        }
        List<RoomData> rooms = readRooms();
        if (!TextUtils.isEmpty(page) && TextUtils.isDigitsOnly(page)) {
            int from = Math.min(rooms.size(), Math.max(0, Integer.parseInt(page) - 1) * PAGE_SIZE);
            rooms = rooms.subList(from, Math.min(rooms.size(), from + PAGE_SIZE));
        }
        success(listener, new Rooms(new ArrayList<RoomData>(rooms)));
    }

    /** Logs in and plays the first room. */
    public void doStart(String gameId, String nick, String token, HttpCallBackListener<String> listener) {
        info(1000);
        info(1002, new LoginInfo(UUID.randomUUID().toString()));
        play(readRooms().get(0).getRoomid(), listener);
    }

    public void doStartByRoomId(String roomId, HttpCallBackListener<String> listener) {
        for (RoomData room : readRooms()) {
            if (room.getRoomid().equals(roomId)) {
                play(roomId, listener);
                return;
            }
        }
        fail(listener, 1011, new IllegalArgumentException("unknown room " + roomId));
    }

    public void doStop() {
        info(1010);
    }

    public void sendChat(String msg, HttpCallBackListener<Result> listener) {
        info(1012);
        info(1013);
        success(listener, new Result());
    }

    public void sendGift(String token, String nick, String number, String liveId, String anchorId,
                         String anchorNick, String giftId, String sign, HttpCallBackListener<Result> listener) {
        info(1015);
        if (TextUtils.isEmpty(sign)) {
            info(1017);
            fail(listener, 1017, new IllegalArgumentException("gift without a sign"));
            return;
        }
        info(1016);
        success(listener, new Result());
    }

    private void play(String roomId, HttpCallBackListener<String> listener) {
        info(1008, roomId);
        info(1009);
        success(listener, roomId);
    }

    /** The rooms of rooms.json, which the build copies beside this class. */
    private List<RoomData> readRooms() {
        try (InputStream in = ShowHelper.class.getResourceAsStream("rooms.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List<RoomData> rooms = new ArrayList<RoomData>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject room = array.getJSONObject(i);
                rooms.add(new RoomData(room.getString("roomid"), room.getString("roomname"),
                        room.getString("nick"), room.getString("uuid"), room.getString("theme")));
            }
            return rooms;
        } catch (Exception e) {
            throw new IllegalStateException("rooms.json unreadable", e);
        }
    }

    private void info(final int what, final Object... objects) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(what, objects);
                }
            }
        });
    }

    private <T> void success(final HttpCallBackListener<T> listener, final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.success(t);
            }
        });
    }

    private void fail(final HttpCallBackListener<?> listener, final int code, final Throwable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.fail(code, throwable);
            }
        });
    }
}
