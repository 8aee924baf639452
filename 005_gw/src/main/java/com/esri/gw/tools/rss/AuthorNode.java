package com.esri.gw.tools.rss;

/**
 * Node of an author: the text of the element and its children (name, e-mail), white space collapsed.
 */
public class AuthorNode extends Node
{
  public String getAuthorAndEmail()
  {
    String t = text();
    // Collapses line breaks and indentation between name and e-mail into single spaces.
    return t == null ? null : t.replaceAll("\\s+", " ");
  }
}
