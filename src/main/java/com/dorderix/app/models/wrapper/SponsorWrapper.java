package com.dorderix.app.models.wrapper;

/**
 * A group of the event's sponsors. The app hands it on to the sponsors screen as it is.
 */
public class SponsorWrapper {
}
