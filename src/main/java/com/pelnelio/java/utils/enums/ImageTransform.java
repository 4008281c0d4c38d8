package com.pelnelio.java.utils.enums;

/** List of common transform patterns for an icon. */
public enum ImageTransform {
	/** No transform */
	NONE,
	/** Color the result red */
	RED,
	/** Color the result green */
	GREEN,
	/** Color the result blue */
	BLUE,
	/** Color the result yellow */
	YELLOW,
	/** Color the result cyan */
	CYAN,
	/** Color the result magenta */
	MAGENTA,
	/** Dim the whole icon by using a transparent filter */
	DIM,
	/** Convert all the pixels to an RGB gray value */
	GRAY,
}
