/*
 * Read-only holder of LinkedIn profile data; the class has no constructor or setters of its own,
 * so every field stays null unless it is filled from outside.
 */
package com.dorderix.app.models.linkedin;

/**
 * The LinkedIn profile fields used to fill in the attendee's profile. Any of them may be null.
 */
public class LinkedinProfileModel {

    private String firstName;
    private String lastName;
    private String headline;
    private String summary;
    private String website;
    /**
     * Lists come wrapped in LinkedinValues, so callers go through getValues, and either the
     * wrapper or its list may be null.
     */
    private LinkedinValues<LinkedinPosition> positions;
    private LinkedinValues<String> pictureUrls;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSummary() {
        return summary;
    }

    public String getWebsite() {
        return website;
    }

    public LinkedinValues<LinkedinPosition> getPositions() {
        return positions;
    }

    public LinkedinValues<String> getPictureUrls() {
        return pictureUrls;
    }
}
