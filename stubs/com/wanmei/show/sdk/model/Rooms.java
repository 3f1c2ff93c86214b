/* Stand-in for the live show SDK's room list, which can't be had here. */
package com.wanmei.show.sdk.model;

import java.util.List;

public class Rooms {
    private final List<RoomData> rooms;

    public Rooms(List<RoomData> rooms) {
        this.rooms = rooms;
    }

    public List<RoomData> getRooms() {
        return rooms;
    }
}
