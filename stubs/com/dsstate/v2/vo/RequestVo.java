// Stand-in for the dsstate analytics SDK, v2 API (com.dsstate.v2): the player an event is about.
package com.dsstate.v2.vo;

public class RequestVo {
    private String vUsersid;
    private String vOpenId;
    private String vGameId;
    private String userProperty;

    public void setvUsersid(String vUsersid) {
        this.vUsersid = vUsersid;
    }

    public void setvOpenId(String vOpenId) {
        this.vOpenId = vOpenId;
    }

    public void setvGameId(String vGameId) {
        this.vGameId = vGameId;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    @Override
    public String toString() {
        return "user_id=" + vUsersid + " open_id=" + vOpenId + " game_id=" + vGameId
                + " user_property=" + userProperty;
    }
}
