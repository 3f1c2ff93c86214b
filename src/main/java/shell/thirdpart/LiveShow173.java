/*
 * Bridges the native game layer to a live-streaming SDK. Game code calls execute with a Behavior
 * and positional string arguments; the request is posted to GameContext.HANDLER, and each private
 * handler calls the ShowHelper singleton. Results travel back only through the two native methods,
 * always posted to the GL thread via NebulaGameGLSurfaceView.runOnGLThread: room lists from
 * getRoomList, a stop notice from doStop, and every SDK status code from the listener installed by
 * setInfoListener. That listener also keeps shared static state: the logged-in uuid used to sign
 * gifts, and the ON_PLAYING flag. IS_OPEN gates both entry points.
 */
package shell.thirdpart;

import android.text.TextUtils;

import com.wanmei.show.sdk.InfoListener;
import com.wanmei.show.sdk.ShowHelper;
import com.wanmei.show.sdk.http.HttpCallBackListener;
import com.wanmei.show.sdk.model.Artist;
import com.wanmei.show.sdk.model.ArtistData;
import com.wanmei.show.sdk.model.LoginInfo;
import com.wanmei.show.sdk.model.Result;
import com.wanmei.show.sdk.model.RoomData;
import com.wanmei.show.sdk.model.Rooms;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shell.GameContext;
import shell.nebula.opengles.NebulaGameGLSurfaceView;

public class LiveShow173 {
    public static String GAMEID = "10356";
    /**
     * Set only in the listener's 1002 login-success case, so setInfoListener must be installed
     * before login for sendGift to sign with the user's uuid.
     */
    private static String mUUID = ""; // 登录成功后得到的用户uuid，用于礼物签名
    /**
     * Private and never reassigned in this class; if false, execute and setInfoListener return at
     * once.
     */
    private static boolean IS_OPEN = true;
    /**
     * Written only by the listener: true on 1009, false on 1010 and 1011. doStop does not clear it
     * itself.
     */
    public static boolean ON_PLAYING = false; // 是否正在播放视频中

    /**
     * DO_LOGIN has no case in execute's switch and falls to the default branch, so dispatching it
     * does nothing.
     */
    public enum Behavior {
        DO_LOGIN, // 登陆
        DO_START, // 通过用户手机登录开启直播
        DO_STOP,  // 关闭直播
        SEND_MSG, // 发送消息
        SEND_GIFT,// 发送礼物
        GET_ROOM_LIST // 在GAMEID底下绑定的所有的房间
    }

    /**
     * The varargs layout differs per behaviour (see each handler). A missing argument throws
     * ArrayIndexOutOfBoundsException inside the posted Runnable, not in the caller. The method
     * returns before the handler runs, so the caller gets no result here.
     */
    public static void execute(final Behavior behavior, final String... param) {
        if(!IS_OPEN) {
            return;
        }
        // The work is deferred to the handler's thread; behavior and param are final so the
        // anonymous Runnable can capture them.
        GameContext.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                switch (behavior) {
                    case DO_START:
                        doStart(param);
                        break;
                    case DO_STOP:
                        doStop();
                        break;
                    case SEND_MSG:
                        sendChat(param);
                        break;
                    case SEND_GIFT:
                        sendGift(param);
                        break;
                    case GET_ROOM_LIST:
                        getRoomList(param);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Expects param[0] as page and param[1] as token; note that the SDK call takes them in the
     * order token, page.
     */
    private static void getRoomList(String[] param) {
        String page = param[0];
        String token = param[1];
        ShowHelper.getInstance(GameContext.CONTEXT).getRoomList(GAMEID, token, page, new HttpCallBackListener<Rooms>() {
            @Override
            public void success(Rooms rooms) {
                List<RoomData> list = rooms.getRooms();
                JSONArray array = new JSONArray();
                // Rooms with an empty uuid are dropped, so the array can be shorter than the list.
                // A JSONException on one room skips just that room.
                for (RoomData roomData : list) {
                    if (TextUtils.isEmpty(roomData.getUuid())) {
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("Roomid", roomData.getRoomid());
                        obj.put("Roomname", roomData.getRoomname());
                        obj.put("Nick", roomData.getNick());
                        obj.put("Uuid", roomData.getUuid());
                        obj.put("Theme", roomData.getTheme());
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                final String roomDataJsons = array.toString();
                // The guard tests the SDK list, not the filtered array. A list whose rooms all
                // lack a uuid still sends [], while an empty list sends nothing at all.
                if (!list.isEmpty())
                    NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Room data goes to SetGirlRoomInfo, whereas the failure path below
                            // and all listener events use SetGirlInfo.
                            LiveShow173.SetGirlRoomInfo(1021, roomDataJsons);// 1021：请求房间列表成功
                        }
                    });
            }

            @Override
            public void fail(int i, Throwable throwable) {
                // The SDK's error code and throwable are ignored. A single object with all five
                // keys empty is sent under 1022, so the native side gets the same shape as a
                // success entry.
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("Roomid", "");
                    obj.put("Roomname", "");
                    obj.put("Nick", "");
                    obj.put("Uuid", "");
                    obj.put("Theme", "");
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String failJson = array.toString();
                NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveShow173.SetGirlInfo(1022, failJson); // 1022 : 房间列表失败
                    }
                });
            }
        });
    }

    /**
     * Expects token, nick and roomid. An empty or null roomid starts by game ID, nick and token;
     * otherwise the room id alone is used.
     */
    private static void doStart(String[] param) {
        String token = param[0];
        String nick = param[1];
        String roomid = param[2];
        if(TextUtils.isEmpty(roomid)) {
            // Both callbacks are empty, so this method itself reports nothing back to the game.
            ShowHelper.getInstance(GameContext.CONTEXT).doStart(GAMEID, nick, token, new HttpCallBackListener<String>() {
                @Override
                public void success(String s) {

                }

                @Override
                public void fail(int i, Throwable throwable) {

                }
            });
        } else {
            ShowHelper.getInstance(GameContext.CONTEXT).doStartByRoomId(roomid, new HttpCallBackListener<String>() {
                @Override
                public void success(String s) {

                }

                @Override
                public void fail(int i, Throwable throwable) {

                }
            });
        }
    }

    /**
     * Sends 1010 with the empty placeholder right after asking the SDK to stop, without waiting
     * for a reply. The listener also maps 1010 to its stop text, so native code can receive 1010
     * from either source.
     */
    private static void doStop() {
        ShowHelper.getInstance(GameContext.CONTEXT).doStop();
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("Roomid", "");
            obj.put("Roomname", "");
            obj.put("Nick", "");
            obj.put("Uuid", "");
            obj.put("Theme", "");
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String stopJson = array.toString();
        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LiveShow173.SetGirlInfo(1010, stopJson);
            }
        });
    }

    /**
     * param[0] is the chat text; the result callbacks are empty.
     */
    private static void sendChat(String[] param) {
        String msg = param[0];
        ShowHelper.getInstance(GameContext.CONTEXT).sendChat(msg, new HttpCallBackListener<Result>() {
            @Override
            public void success(Result result) {

            }

            @Override
            public void fail(int i, Throwable throwable) {

            }
        });
    }

    /**
     * Layout: token, nick, giftNumber, liveId, anchorId, anchorNick, giftId. param[1] is the nick
     * and param[2] the gift count, not the reverse.
     */
    private static void sendGift(final String[] param) {
        String token = param[0];
        String giftNumber = param[2];
        String nick = param[1];
        String liveId = param[3];
        String anchorId = param[4];
        String anchorNick = param[5];
        final String giftId = param[6];

        // The signature binds the game ID, mUUID, gift id and count, plus the current second and a
        // random UUID. If encryption fails, getSign returns null, and that null is passed on as
        // sign.
        String sign = DESUtil.getSign(GAMEID, mUUID, giftId, giftNumber);
        ShowHelper.getInstance(GameContext.CONTEXT).sendGift(token, nick, giftNumber, liveId, anchorId, anchorNick, giftId, sign, new HttpCallBackListener<Result>() {
            @Override
            public void success(Result result) {

            }

            @Override
            public void fail(int i, Throwable throwable) {

            }
        });
    }

    /**
     * Every event code is turned into descriptive text, or JSON for 1005, and forwarded under the
     * same code to SetGirlInfo on the GL thread. Codes not listed forward an empty string.
     */
    public static void setInfoListener() {
        if(!IS_OPEN) {
            return;
        }
        ShowHelper.getInstance(GameContext.CONTEXT).setInfoListener(new InfoListener() {
            @Override
            public void onInfo(int i, Object... objects) {
                String res = "";
                switch (i) {
                    case 5000:
                        res = "加载so包出错";
                        break;
                    case 3001:
                        res = "视频源重新加载失败次数太多";
                        break;
                    case 3000:
                        res = "视频源重新加载";
                        break;
                    case 2000:
                        res = "请求一次心跳";
                        break;
                    case 2001:
                        res = "请求一次心跳成功";
                        break;
                    case 2002:
                        res = "请求一次心跳失败";
                        break;
                    case 2003:
                        res = "请求自动心跳";
                        break;
                    case 2004:
                        res = "心跳失败超过最大次数";
                        break;
                    case 1001:
                        res = "参数错误";
                        break;
                    case 1000:
                        res = "开始登录";
                        break;
                    case 1002:
                        // The cast relies on the first extra for 1002 being a LoginInfo; this is
                        // the only place mUUID is assigned.
                        LoginInfo loginInfo = (LoginInfo) objects[0];
                        res = "登录成功\n" + loginInfo;
                        mUUID = loginInfo.getUuid();
                        break;
                    case 1003:
                        res = "登录失败";
                        break;
                    case 1004:
                        res = "开始获取艺人信息";
                        break;
                    case 1005:
                        // For 1005 the forwarded string is JSON with Nick, Roomid, Roomname and
                        // Uuid. A JSONException leaves only the fields written before it.
                        Artist artist = (Artist) objects[0];
                        ArtistData data = artist.getData();
                        final JSONObject json = new JSONObject();
                        try {
                            json.put("Nick", data.getNick());
                            json.put("Roomid", data.getRoomid());
                            json.put("Roomname", data.getRoomname());
                            json.put("Uuid", data.getUuid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        res = json.toString();
                        break;
                    case 1006:
                        res = "获取艺人失败";
                        break;
                    case 1007:
                        res = "此房间没有艺人";
                        break;
                    case 1008:
                        res = "请求播放\n" + objects[0];
                        break;
                    case 1009:
                        ON_PLAYING = true;
                        res = "播放开始";
                        break;
                    case 1010:
                        ON_PLAYING = false;
                        res = "播放停止";
                        break;
                    case 1011:
                        ON_PLAYING = false;
                        res = "播放失败";
                        break;
                    case 1012:
                        res = "发送消息";
                        break;
                    case 1013:
                        res = "发送消息成功";
                        break;
                    case 1014:
                        res = "发送消息失败";
                        break;
                    case 1015:
                        res = "发送礼物";
                        break;
                    case 1016:
                        res = "发送礼物成功";
                        break;
                    case 1017:
                        res = "发送礼物失败";
                        break;
                    case 1018:
                        res = "获取消息成功\n"+ objects[0];
                        break;
                    case 1019:
                        res = "获取消息失败";
                        break;
                    case 1020:
                        res = "开始获取房间列表";
                        break;
                    case 1021:
                        res = "获取房间列表成功\n" + objects[0];
                        break;
                    case 1022:
                        res = "获取房间列表失败";
                        break;
                    case 4001:
                        res = "流文件已播放结束eof";
                        break;
                    case 4002:
                        res = "播放器缓冲开始";
                        break;
                    case 4003:
                        res = "播放器缓冲结束";
                        break;
                    case 4004:
                        res = "播放器音频渲染开始";
                        break;
                    case 4005:
                        res = "房间主播改变";
                        break;
                    case 4006:
                        res = "房间主播下麦";
                        break;
                    case 4007:
                        res = "房间主播检测停止";
                        break;
                }
                // Copied into finals because the anonymous Runnable can capture only effectively
                // final locals, and res is reassigned in the switch.
                final String info = res;
                final int what = i;
                NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveShow173.SetGirlInfo(what, info);
                    }
                });
            }
        });
    }
    /**
     * Implemented in native code and invoked on the GL thread with an event code and a text or
     * JSON payload.
     */
    public static native void SetGirlInfo(final int i, final String res);
    public static native void SetGirlRoomInfo(final int i, final String res);
}
