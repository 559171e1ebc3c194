/*
 * Login methods, with the Gson names mapping the JSON strings to these constants.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum LoginType implements Serializable {

	@SerializedName("email") EMAIL,
	@SerializedName("linkedin") LINKEDIN,
	@SerializedName("magicLink") MAGIC_LINK,
	@SerializedName("none") NONE
}
