/*
 * Profile fields for an update, all fixed at construction; headline and hasHeadline are passed in
 * separately, so the caller decides the flag.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a profile update; hasHeadline tells whether a headline was typed.
 */
public class UpdateAttendee {

    private final String name;
    private final String headline;
    private final String summary;
    private final String job;
    private final String company;
    private final String website;
    private final boolean hasHeadline;

    public UpdateAttendee(String name, String headline, String summary, String job, String company, String website, boolean hasHeadline) {
        this.name = name;
        this.headline = headline;
        this.summary = summary;
        this.job = job;
        this.company = company;
        this.website = website;
        this.hasHeadline = hasHeadline;
    }
}
