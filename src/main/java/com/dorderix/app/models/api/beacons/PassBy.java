package com.dorderix.app.models.api.beacons;

/**
 * The server's record of an attendee passing by a beacon. The app hands it on unread.
 */
public class PassBy {
}
