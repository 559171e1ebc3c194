/*
 * Declares the callback through which list rows report a click.
 */
package com.dorderix.app.adapters.listeners;

/**
 * Told which row of a list was clicked and the item it shows.
 */
public interface ItemClickListener {
    void onItemClick(int position, Object item);
}
