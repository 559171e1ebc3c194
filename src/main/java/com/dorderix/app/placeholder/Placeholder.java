/*
 * Declares an empty public class that has no members of its own.
 */
package com.dorderix.app.placeholder;

public class Placeholder {
}
