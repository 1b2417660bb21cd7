// Stand-in for the dsstate analytics SDK, v2 API (com.dsstate.v2): a game-defined event.
package com.dsstate.v2.vo;

public class CustomEventVo {
    private String eventId;
    private String eventParam;
    private String eventParamValue;
    private String extStr1;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventParam(String eventParam) {
        this.eventParam = eventParam;
    }

    public void setEventParamValue(String eventParamValue) {
        this.eventParamValue = eventParamValue;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }

    @Override
    public String toString() {
        return "event_id=" + eventId + " param=" + eventParam + " value=" + eventParamValue
                + " ext1=" + extStr1;
    }
}
