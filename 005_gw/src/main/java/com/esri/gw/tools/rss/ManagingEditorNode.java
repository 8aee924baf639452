package com.esri.gw.tools.rss;

/**
 * Text node: the text of managing editor.
 */
public class ManagingEditorNode extends Node
{
  public String getManagingEditor()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
