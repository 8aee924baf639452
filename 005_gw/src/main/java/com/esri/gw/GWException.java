package com.esri.gw;

import com.esri.gw.tools.kml.node.Node;

/**
 * Unchecked, so it can pass through callers without throws clauses. The (String) and
 * (String, Throwable) constructors leave the message code null.
 */
public class GWException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	String messageCode = null;

	static 
	{
		// Runs at class load. It swaps in a new one-slot array only when an array is already set.
		if (getNodes() != null)
		{
			setNodes(new Node[1]);
		}
	}

	public GWException(String msg)
	{
		super(msg);
	}

	public GWException(String messageCode, String message)
	{
		this(messageCode, message, null);
	}

	public GWException(String msg, Throwable e)
	{
		super(msg, e);
	}

	public GWException(String messageCode, String msg, Throwable e)
	{
		super(msg, e);
		this.messageCode = messageCode;
	}

	public String getMessageCode()
	{
		return messageCode;
	}

	/**
	 * Static, so one array is shared by every instance and thread.
	 */
	private static Node[] nodes;

	public static void setNodes(Node[] nodes)
	{
		GWException.nodes = nodes;
	}

	public static Node[] getNodes()
	{
		return nodes;
	}	
}
