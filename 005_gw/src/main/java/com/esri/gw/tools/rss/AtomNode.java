/*
 * Builds the parts of an Atom feed from its child elements. newChild picks a node by the child's
 * name and stores that name in childName. childClosed reads childName again to decide where the
 * finished node goes, so the two calls must pair up one child at a time.
 */
package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of an Atom feed: title, subtitle, author and entries.
 */
public class AtomNode extends ParentNode
{
  private final RootNode root;

  private final List<EntryNode> entries = new ArrayList<EntryNode>();

  private String title;

  private String subTitle;

  private AuthorNode author;

  private String childName;

  public AtomNode(RootNode root)
  {
    this.root = root;
  }

  public String getTitle()
  {
    return title;
  }

  public String getSubTitle()
  {
    return subTitle;
  }

  public AuthorNode getAuthor()
  {
    return author;
  }

  public List<EntryNode> getEntries()
  {
    return entries;
  }

  @Override
  Node newChild(String name)
  {
    // The namespace prefix is removed and the name lowercased, so "atom:Title" and "title" both
    // match.
    childName = localName(name).toLowerCase();
    switch (childName)
    {
    case "entry":
      return new EntryNode(root);
    case "title":
    // Title and subtitle share a node type; only childName tells the two apart when the node
    // closes.
    case "subtitle":
      return new TitleNode();
    case "author":
      return new AuthorNode();
    default:
      // Unknown elements are still parsed so that their nesting is tracked, but the default branch
      // below drops them.
      return new CustomNode();
    }
  }

  @Override
  void childClosed(Node closed)
  {
    switch (childName)
    {
    case "entry":
      // Entries are appended in document order; a repeated title, subtitle or author replaces the
      // earlier one.
      entries.add((EntryNode) closed);
      break;
    case "title":
      title = ((TitleNode) closed).getTitle();
      break;
    case "subtitle":
      subTitle = ((TitleNode) closed).getTitle();
      break;
    case "author":
      author = (AuthorNode) closed;
      break;
    default:
    }
  }
}
