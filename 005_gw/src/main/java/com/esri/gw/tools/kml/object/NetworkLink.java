package com.esri.gw.tools.kml.object;

import com.esri.gw.tools.kml.Utils;
import com.esri.gw.tools.kml.node.FeatureNode;
import com.esri.gw.tools.kml.node.LinkNode;
import com.esri.gw.tools.kml.node.UrlNode;

import java.io.IOException;

import org.json.JSONWriter;

/**
 * A network link: a feature that points at another document.
 */
public class NetworkLink extends FeatureNode {

	private boolean refreshVisibility;

	private boolean flyToView;

	private LinkNode link;

	private UrlNode url;

	public NetworkLink(Utils utils) {
		super(utils);
	}

	public void setRefreshVisibility(boolean refreshVisibility) {
		this.refreshVisibility = refreshVisibility;
	}

	public void setFlyToView(boolean flyToView) {
		this.flyToView = flyToView;
	}

	public void setLink(LinkNode link) {
		this.link = link;
	}

	public void setUrl(UrlNode url) {
		this.url = url;
	}

	/** Writes the link as one object when its id is in the list of folders; nothing otherwise. */
	public void toKmlNetworkLink(JSONWriter writer, String folders, KmlService kmlService) throws IOException {
		// The id must parse as an int. A null or non-numeric id throws NumberFormatException
		// before anything is written.
		if (!utils.isInList(folders, Integer.parseInt(getId()))) {
			return;
		}
		// The object is opened only after the check, so a skipped link leaves the writer
		// untouched.
		writer.object();
		toKmlCommonProperties(writer, kmlService);
		writer.key("refreshVisibility").value(refreshVisibility);
		writer.key("flyToView").value(flyToView);
		writer.endObject();
	}
}
