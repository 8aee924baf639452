package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONWriter;

/**
 * The attribute fields of a feed's features: the tag names of the elements its entries and items add.
 */
public class FieldCollection
{
  private final List<String> fields = new ArrayList<String>();

  /** Collects the tag names of the unknown elements of every entry and item. */
  public void readFields(RootNode root)
  {
    List<CustomNode> custom = new ArrayList<CustomNode>();
    AtomNode atom = root.getAtom();
    if (atom != null)
    {
      for (EntryNode entry : atom.getEntries())
      {
        custom.addAll(entry.getCustomNodes());
      }
    }
    RssNode rss = root.getRss();
    if (rss != null)
    {
      // Copied, so adding the channel items does not change the feed's own item list.
      List<ItemNode> items = new ArrayList<ItemNode>(rss.getItems());
      for (ChannelNode channel : rss.getChannels())
      {
        // A channel may report null items, in which case it is skipped.
        if (channel.getItems() != null)
        {
          items.addAll(channel.getItems());
        }
      }
      for (ItemNode item : items)
      {
        custom.addAll(item.getCustomNodes());
      }
    }
    for (CustomNode node : custom)
    {
      // Drops duplicate names and keeps them in first-seen order.
      if (!fields.contains(node.getTagName()))
      {
        fields.add(node.getTagName());
      }
    }
  }

  /** Writes the field names as one pair into the open object. */
  public void printFieldCollection(JSONWriter writer)
  {
    writer.key("fields").array();
    for (String field : fields)
    {
      writer.value(field);
    }
    writer.endArray();
  }

  /** Writes one attribute as a pair into the open object. */
  public void printAttribute(JSONWriter writer, String name, String value)
  {
    writer.key(name).value(value);
  }
}
