package com.esri.gw.tools.rss;

/**
 * Text node: the text of language.
 */
public class LanguageNode extends Node
{
  public String getLanguage()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
