/*
 * Lists the three phases of an event and maps each to an integer code and a header string
 * resource.
 */
package com.dorderix.app.models.enums;

import com.dorderix.vda.R;

public enum EventStateType {

	EVENT_BEFORE,
	EVENT_DURING,
	EVENT_FINISHED;

	public static int getIntegerFromType(EventStateType eventStateType) {
		switch (eventStateType) {
			case EVENT_BEFORE:
				return 0;
			case EVENT_DURING:
				return 1;
			case EVENT_FINISHED:
				return 2;
		}
		// Reached only if a constant has no case above; a null argument throws a
		// NullPointerException at the switch instead.
		return -1;
	}

	public static int getHeaderLabelResourceFromType(EventStateType eventStateType) {
		switch(eventStateType) {
			case EVENT_BEFORE:
				return R.string.emb_select_event_before;
			case EVENT_DURING:
				return R.string.emb_select_event_during;
			case EVENT_FINISHED:
				return R.string.emb_select_event_finished;
		}
		return -1;
	}
}
