package com.esri.gw.publish;

/**
 * Kinds of hosted services, each with the label it has in a service URL.
 */
public enum ServerType {
	MAPSERVER("MapServer"), SCENESERVER("SceneServer"), VECTORTILESERVER("VectorTileServer"), IMAGESERVER("ImageServer"),
	FEATURESERVER("FeatureServer");

	private final String label;

	ServerType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The labels are in declaration order, and a new array is built on each call. A new constant
	 * adds its label here without any other change.
	 */
	public static String[] getStringArray() {
		ServerType[] types = values();
		String[] labels = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			labels[i] = types[i].label;
		}
		return labels;
	}
}
