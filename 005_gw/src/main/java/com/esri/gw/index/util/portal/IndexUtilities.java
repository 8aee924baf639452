package com.esri.gw.index.util.portal;

import org.apache.lucene.util.Version;

/**
 * Settings shared by the index classes: the Lucene version the analyzers are made for.
 */
public class IndexUtilities {

	/**
	 * Defaults to Version.LATEST. Without setLuceneVersion it follows the Lucene library on the
	 * classpath.
	 */
	private Version luceneVersion = Version.LATEST;

	public Version getLuceneVersion() {
		return this.luceneVersion;
	}

	public void setLuceneVersion(final Version luceneVersion) {
		this.luceneVersion = luceneVersion;
	}
}
