package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Node of an RSS document: its channels, and the title, description, author and items found beside them.
 */
public class RssNode extends Node
{
  private final List<ChannelNode> channels = new ArrayList<ChannelNode>();

  private final List<ItemNode> items = new ArrayList<ItemNode>();

  private String title;

  private String description;

  private AuthorNode author;

  private String childName;

  public String getTitle()
  {
    return title;
  }

  public String getDescription()
  {
    return description;
  }

  public AuthorNode getAuthor()
  {
    return author;
  }

  public List<ChannelNode> getChannels()
  {
    return channels;
  }

  public List<ItemNode> getItems()
  {
    return items;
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
      case "channel":
        child = new ChannelNode();
        break;
      case "item":
        child = new ItemNode();
        break;
      case "title":
        child = new TitleNode();
        break;
      case "description":
        child = new DescriptionNode();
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
      case "channel":
        channels.add((ChannelNode) child);
        break;
      case "item":
        items.add((ItemNode) child);
        break;
      case "title":
        title = ((TitleNode) child).getTitle();
        break;
      case "description":
        description = ((DescriptionNode) child).getDescription();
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
