package com.esri.gw.tools.legend;

/**
 * The XML requests that {@link LegendGenerator} posts to a map service: each a SOAP 1.1 envelope whose body holds one
 * element named after the request. The request parts that the generator fills in are not included here.
 */
public final class LegendRequest {

	public static final String DEFAULT_MAP_NAME_REQUEST = envelope("DefaultMapNameRequest");

	public static final String LEGEND_INFO_REQUEST = envelope("LegendInfoRequest");

	public static final String LAYER_INFO_REQUEST = envelope("LayerInfoRequest");

	private LegendRequest() {
	}

	private static String envelope(String body) {
		// Example: envelope("LayerInfoRequest") gives the XML declaration, then Envelope and Body
		// around one empty LayerInfoRequest element.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + body
				+ "/></soap:Body></soap:Envelope>";
	}
}
