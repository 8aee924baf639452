package com.esri.gw.tools.kml.object;

/**
 * A KML color, text {@code aabbggrr} in hex; a missing or malformed text counts as opaque white.
 */
public class Color {

	private final String text;

	public Color(String text) {
		String t = text == null ? "" : text.trim();
		if (t.startsWith("#")) {
			t = t.substring(1);
		}
		// Exactly eight hex digits are needed; six digits such as ffffff also fall back.
		this.text = t.matches("[0-9a-fA-F]{8}") ? t : "ffffffff";
	}

	public String getAlpha() {
		// The parts are hex slices, not numbers. For 80ff0000, alpha is 80, blue ff, green 00 and
		// red 00.
		return text.substring(0, 2);
	}

	public String getBlue() {
		return text.substring(2, 4);
	}

	public String getGreen() {
		return text.substring(4, 6);
	}

	public String getRed() {
		return text.substring(6, 8);
	}

	@Override
	public String toString() {
		return text;
	}
}
