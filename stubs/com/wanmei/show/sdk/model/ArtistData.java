/* Stand-in for the live show SDK's artist details, which can't be had here. */
package com.wanmei.show.sdk.model;

public class ArtistData {
    private final String nick;
    private final String roomid;
    private final String roomname;
    private final String uuid;

    public ArtistData(String nick, String roomid, String roomname, String uuid) {
        this.nick = nick;
        this.roomid = roomid;
        this.roomname = roomname;
        this.uuid = uuid;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getUuid() {
        return uuid;
    }
}
