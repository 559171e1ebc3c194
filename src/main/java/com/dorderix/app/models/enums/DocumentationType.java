/*
 * Picks which of two legal texts a documentation screen loads.
 */
package com.dorderix.app.models.enums;

/**
 * The legal document a documentation screen shows.
 */
public enum DocumentationType {
    TERMS_AND_CONDITIONS,
    PRIVACY_POLICY
}
