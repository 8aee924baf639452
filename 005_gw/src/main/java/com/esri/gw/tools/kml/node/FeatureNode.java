/*
 * Holds the properties every KML feature node has, set one by one while the feature is read, along
 * with the style selectors attached to it. buildInternalFields is an empty hook that subclasses
 * can fill in before styles are used. toKmlCommonProperties writes the shared keys into a JSON
 * object the caller has already opened.
 */
package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.object.KmlService;
import com.esri.gw.tools.kml.object.StyleSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONWriter;

/**
 * Base of the KML features: the properties every feature has, and its style selectors.
 */
public class FeatureNode extends Node {

	private String name;

	private String description;

	private String snippet;

	/**
	 * Stored as written, which may include a leading #; the style collection's lookups accept both
	 * forms.
	 */
	private String styleUrl;

	private String address;

	private String phoneNumber;

	/**
	 * Starts as true, so a feature that never sets visibility is written as visible.
	 */
	private boolean visibility = true;

	private boolean open;

	private LookAtNode lookAt;

	private TimePrimitiveNode timePrimitive;

	private ExtendedDataNode extendedData;

	private RegionNode region;

	private List<StyleSelector> styleSelectors;

	public FeatureNode(Utils utils) {
		this.utils = utils;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getStyleUrl() {
		return styleUrl;
	}

	public void setStyleUrl(String styleUrl) {
		this.styleUrl = styleUrl;
	}

	public LookAtNode getLookAt() {
		return lookAt;
	}

	public void setLookAt(LookAtNode lookAt) {
		this.lookAt = lookAt;
	}

	public TimePrimitiveNode getTimePrimitive() {
		return timePrimitive;
	}

	public void setTimePrimitive(TimePrimitiveNode timePrimitive) {
		this.timePrimitive = timePrimitive;
	}

	public ExtendedDataNode getExtendedData() {
		return extendedData;
	}

	public void setExtendedData(ExtendedDataNode extendedData) {
		this.extendedData = extendedData;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRegion(RegionNode region) {
		this.region = region;
	}

	/** The style selectors of the feature, null until one is added. */
	public List<StyleSelector> getStyleSelectors() {
		return styleSelectors;
	}

	public void addStyleSelector(StyleSelector styleSelector) {
		// The list is created on the first add, so a feature without styles keeps no list.
		if (styleSelectors == null) {
			styleSelectors = new ArrayList<StyleSelector>();
		}
		styleSelectors.add(styleSelector);
	}

	/** Hook to fill fields from the service before the styles are flattened; nothing here. */
	public void buildInternalFields(KmlService kmlService) {
	}

	/** Writes id, name, visibility, snippet and description into the open object. */
	public void toKmlCommonProperties(JSONWriter writer, KmlService kmlService) throws IOException {
		// The caller must already have opened an object on the writer. The five keys are written
		// in this fixed order, and a null name, snippet or description is written as JSON null
		// rather than left out.
		writer.key("id").value(getId());
		writer.key("name").value(name);
		writer.key("visibility").value(visibility);
		writer.key("snippet").value(snippet);
		writer.key("description").value(description);
	}
}
