/*
 * Unwraps a LinkedIn collection; only the values list is kept, not the total count.
 */
package com.dorderix.app.models.linkedin;

import java.util.List;

/**
 * A LinkedIn collection: the API wraps lists as {"_total": n, "values": [...]}.
 */
public class LinkedinValues<T> {

    private List<T> values;

    public List<T> getValues() {
        return values;
    }
}
