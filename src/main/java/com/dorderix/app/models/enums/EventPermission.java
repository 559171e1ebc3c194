/*
 * Names the two rights an attendee can hold in an event: entering it and checking in.
 */
package com.dorderix.app.models.enums;

/**
 * What the signed-in attendee may do in an event, as listed in the event's permissions.
 */
public enum EventPermission {
    ENTER,
    CHECK_IN
}
