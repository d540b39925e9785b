/*
 * Maps each event to a Message.what number by declaration order, starting at 1.
 */
package com.lenovo.lps.sus.event;

/**
 * Events the update SDK's worker threads post to its handler; getValue gives the Message.what.
 */
public enum EventCodes {
    SUS_NETWORKUNAVAILABLE_EVENT,
    SUS_QUERY_EXCEPTION_EVENT,
    SUS_REQNEWAPPVERSION_RESPONE_EVENT;

    public static int getValue(EventCodes code) {
        // The +1 keeps every value above 0; reordering the constants renumbers them.
        return code.ordinal() + 1;
    }
}
