package com.esri.gw.tools.kml;

import com.esri.gw.tools.kml.enums.StyleStateEnum;
import com.esri.gw.tools.kml.object.Style;
import com.esri.gw.tools.kml.object.StyleMap;
import com.esri.gw.tools.kml.object.StyleSelector;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles and style maps of a document by name, with the aliases ({@code name}, {@code #name}) that style URLs
 * use.
 */
public class FlattedStyleCollection {

	/**
	 * Keeps insertion order, and adding a name again replaces its style.
	 */
	private final Map<String, StyleSelector> styles = new LinkedHashMap<String, StyleSelector>();

	private final Map<String, String> aliases = new HashMap<String, String>();

	public void addStyle(String name, StyleSelector style) {
		styles.put(name, style);
	}

	/**
	 * Call this after every addStyle; a style added later gets no alias until this runs again.
	 */
	public void createAliases() {
		for (String name : styles.keySet()) {
			aliases.put(name, name);
			// A name that already starts with # also gets a ## alias.
			aliases.put("#" + name, name);
		}
	}

	/** The name that the alias stands for; null when unknown. */
	public String substituteForAliases(String alias) {
		return alias == null ? null : aliases.get(alias);
	}

	/** The style of the name, also written {@code #name}; null for a style map or an unknown name. */
	public Style findStyle(String name) {
		StyleSelector style = find(name);
		return style instanceof Style ? (Style) style : null;
	}

	public Style findStyleByNameOrAlias(String name) {
		String substitute = substituteForAliases(name);
		// An unknown alias falls back to the name as given.
		return findStyle(substitute != null ? substitute : name);
	}

	/** The style URL of the normal state when the name is a style map's; else null. */
	public String findStyleNameInStyleMaps(String name) {
		StyleSelector style = find(name);
		return style instanceof StyleMap ? ((StyleMap) style).getUrl(StyleStateEnum.normal) : null;
	}

	private StyleSelector find(String name) {
		if (name == null) {
			return null;
		}
		StyleSelector style = styles.get(name);
		// The exact name is tried first, so a style stored under "#a" wins over "a". Only one
		// leading # is removed.
		if (style == null && name.startsWith("#")) {
			style = styles.get(name.substring(1));
		}
		return style;
	}
}
