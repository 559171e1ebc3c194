/*
 * Two row kinds, so the list can mix section headers among events.
 */
package com.dorderix.app.models.enums;

/**
 * Kind of row in the event selection list: a section header or an event.
 */
public enum AdapterType {
    HEADER,
    ITEM
}
