/*
 * Picks the master activity layout resource for a screen, with or without a navigation drawer.
 */
package com.dorderix.app.models.enums;

import com.dorderix.vda.R;

public enum BaseLayoutType {
	DEFAULT,
	NAVIGATION_DRAWER;

	public static int getBaseLayoutResIdFromType(BaseLayoutType baseLayoutType) {
		switch(baseLayoutType) {
			case DEFAULT:
			// The default label shares DEFAULT's branch, so any value without its own case gets
			// the plain master layout.
			default:
				return R.layout.activity_master;
			case NAVIGATION_DRAWER:
				return R.layout.activity_master_navigation_drawer;
		}
	}
}
