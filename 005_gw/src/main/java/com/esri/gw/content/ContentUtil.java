package com.esri.gw.content;

/**
 * Helpers for serving item content.
 */
public class ContentUtil {

  /**
   * An attachment Content-Disposition for the file name, with its size (RFC 2183) when it is known.
   */
  public static String getContentDisposition(String fileName, long size) {
    // Double quotes in the name are escaped so they cannot end the filename value; a null name
    // throws.
    String disposition = "attachment; filename=\"" + fileName.replace("\"", "\\\"") + "\"";
    // Size 0 or less is left out; ("a.zip", 42) adds "; size=42".
    return size > 0 ? disposition + "; size=" + size : disposition;
  }
}
