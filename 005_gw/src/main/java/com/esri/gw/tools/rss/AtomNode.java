package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Node of an Atom feed: title, subtitle, author and entries.
 */
public class AtomNode extends Node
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
  public void startElement(String name, Attributes attributes) throws SAXException
  {
    if (isTagClosed())
    {
      OpenTag();
      return;
    }
    if (child == null)
    {
      childName = localName(name).toLowerCase();
      switch (childName)
      {
      case "entry":
        child = new EntryNode(root);
        break;
      case "title":
      case "subtitle":
        child = new TitleNode();
        break;
      case "author":
        child = new AuthorNode();
        break;
      default:
        child = new CustomNode();
      }
    }
    child.startElement(name, attributes);
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    if (child == null)
    {
      CloseTag();
      return;
    }
    child.endElement(name);
    if (child.isTagClosed())
    {
      switch (childName)
      {
      case "entry":
        entries.add((EntryNode) child);
        break;
      case "title":
        title = ((TitleNode) child).getTitle();
        break;
      case "subtitle":
        subTitle = ((TitleNode) child).getTitle();
        break;
      case "author":
        author = (AuthorNode) child;
        break;
      default:
      }
      child = null;
    }
  }
}
