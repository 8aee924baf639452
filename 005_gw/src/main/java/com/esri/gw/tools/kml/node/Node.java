package com.esri.gw.tools.kml.node;

import com.esri.gw.tools.kml.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the KML element nodes. The static members are shared holders, null until set.
 * <p>
 * An instance follows one element: the first start element opens it, nested elements count its depth and the matching
 * end element closes it. While it is open and no child node takes them, characters gather in its text buffer (when
 * it stores its body), which the reads {@link #text()}, {@link #number()}, {@link #integer()} and {@link #flag()}
 * give back.
 */
public abstract class Node {

	/**
	 * These are static, so one value is shared by every node and every parse; setting it for one
	 * parse changes it for all.
	 */
	private static Node[] nodes;

	private static Object flag;

	private static Object marker;

	protected Utils utils;

	/** The child node of the feature parsers, which receives the events while it is set. */
	protected Node child;

	/** The child node of the other parsers, which receives the events while it is set. */
	protected Node childNode;

	/** The text of the element, null when the body is not stored or the element was not opened. */
	protected StringBuffer textBuffer;

	private boolean bodyStore = true;

	private boolean tagOpen = false;

	/**
	 * Counts nested start elements while open: 1 after the opening start, and back at 0 the node
	 * closes.
	 */
	private int depth = 0;

	private String id;

	public static Node[] getNodes() {
		return nodes;
	}

	public static void setNodes(Node[] nodes) {
		Node.nodes = nodes;
	}

	public static Object getFlag() {
		return flag;
	}

	public static Object getMarker() {
		return marker;
	}

	public Node() {
	}

	public void setBodyStore(boolean bodyStore) {
		this.bodyStore = bodyStore;
	}

	public boolean isTagOpen() {
		return tagOpen;
	}

	public boolean isTagClosed() {
		return !tagOpen;
	}

	public void OpenTag() {
		tagOpen = true;
		depth = 1;
		// Each open starts a fresh buffer, which drops the text of an earlier element. The buffer
		// is null when the body is not stored.
		textBuffer = bodyStore ? new StringBuffer() : null;
	}

	public void CloseTag() {
		tagOpen = false;
		// The buffer is kept, so the text stays readable after the end element.
		depth = 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void startElement(String name, Attributes attributes) throws SAXException {
		if (isTagClosed()) {
			OpenTag();
		} else {
			// A nested start only deepens the count; the node still follows the same element.
			depth++;
		}
	}

	public void endElement(String name) throws SAXException {
		// An end while closed is ignored, so the depth never drops below 0.
		if (isTagOpen() && --depth == 0) {
			CloseTag();
		}
	}

	public void characters(char[] ch, int start, int length) {
		// child takes precedence over childNode. The node's own buffer gets the text only when
		// neither is set.
		if (child != null) {
			child.characters(ch, start, length);
		} else if (childNode != null) {
			childNode.characters(ch, start, length);
		} else if (isTagOpen() && textBuffer != null) {
			textBuffer.append(ch, start, length);
		}
	}

	/** The trimmed text of the element, or null. */
	protected String text() {
		return textBuffer == null ? null : textBuffer.toString().trim();
	}

	/** The text as a number, 0 when it is missing or not a number. */
	protected double number() {
		try {
			// A null text makes parseDouble throw a NullPointerException, which is caught here, so
			// a missing text also gives 0.
			return Double.parseDouble(text());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The text as a whole number, 0 when it is missing or not one. */
	protected int integer() {
		try {
			return Integer.parseInt(text());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** True when the text is {@code 1} or {@code true}. */
	protected boolean flag() {
		String t = text();
		// Null text gives false, and so does any other text such as yes or 0; calling equals on
		// the literals keeps this null-safe.
		return "1".equals(t) || "true".equalsIgnoreCase(t);
	}
}
