/* Stand-in for the live show SDK's room entry, which can't be had here. */
package com.wanmei.show.sdk.model;

public class RoomData {
    private final String roomid;
    private final String roomname;
    private final String nick;
    private final String uuid;
    private final String theme;

    public RoomData(String roomid, String roomname, String nick, String uuid, String theme) {
        this.roomid = roomid;
        this.roomname = roomname;
        this.nick = nick;
        this.uuid = uuid;
        this.theme = theme;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getNick() {
        return nick;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTheme() {
        return theme;
    }
}
