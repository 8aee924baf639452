package com.esri.arcgis.portal.util;

import java.io.IOException;
import java.util.Map;

/** Writes a file from a tokenized template, with each token replaced by its value. */
public class TemplateEditor {
	/**
	 * The file is written only by write(); replace changes the text in memory alone.
	 */
	private final String targetFile;
	private String content;

	public TemplateEditor(String targetFile, String templateFile) throws IOException {
		this.targetFile = targetFile;
		this.content = FileUtil.readFileAsString(templateFile);
	}

	/** Replaces each key, taken literally, by its value. */
	public void replace(Map<String, String> tokens) {
		for (Map.Entry<String, String> token : tokens.entrySet()) {
			content = content.replace(token.getKey(), token.getValue());
		}
	}

	/** Writes the target file, creating its folder. */
	public void write() throws IOException {
		// Replaces any existing target file.
		FileUtil.writeStringToFile(targetFile, content, true);
	}
}
