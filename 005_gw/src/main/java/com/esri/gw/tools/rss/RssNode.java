/*
 * Builds the RSS part of the parsed tree: newChild picks a node class from the lowercased local
 * name of each child element and keeps that name, and childClosed files the finished node under
 * the same name into the channel or item lists or into the title, description and author fields.
 */
package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of an RSS document: its channels, and the title, description, author and items found beside them.
 */
public class RssNode extends ParentNode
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
  Node newChild(String name)
  {
    // Kept for childClosed, which switches on it instead of on the node's type; the next newChild
    // call overwrites it.
    childName = localName(name).toLowerCase();
    switch (childName)
    {
    case "channel":
      return new ChannelNode();
    case "item":
      return new ItemNode();
    case "title":
      return new TitleNode();
    case "description":
      return new DescriptionNode();
    case "author":
      return new AuthorNode();
    // Any other element, such as link, becomes a CustomNode that childClosed drops.
    default:
      return new CustomNode();
    }
  }

  @Override
  void childClosed(Node closed)
  {
    switch (childName)
    {
    case "channel":
      channels.add((ChannelNode) closed);
      break;
    case "item":
      items.add((ItemNode) closed);
      break;
    case "title":
      title = ((TitleNode) closed).getTitle();
      break;
    case "description":
      description = ((DescriptionNode) closed).getDescription();
      break;
    case "author":
      author = (AuthorNode) closed;
      break;
    default:
    }
  }
}
