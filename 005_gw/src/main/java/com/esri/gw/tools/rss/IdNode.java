package com.esri.gw.tools.rss;

/**
 * Text node of an entry's id; the entry takes a new id instead of its text.
 */
public class IdNode extends Node
{
}
