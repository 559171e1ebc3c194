/*
 * Picks between a sideways and an up-and-down slide for screen changes.
 */
package com.dorderix.app.models.enums;

/**
 * How a screen slides in and out.
 */
public enum ActivityTransitionType {
    SLIDE_HORIZONTAL,
    SLIDE_VERTICAL
}
