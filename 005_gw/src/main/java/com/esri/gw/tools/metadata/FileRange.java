/*
 * Holds a file name with a start position and a length, which toString renders as name|first|last
 * with an inclusive last offset.
 */
package com.esri.gw.tools.metadata;

import com.esri.gw.tools.kml.node.Node;

class FileRange
{
	private final String fileName;
	/**
	 * Long.MIN_VALUE stays in place until a setter is called.
	 */
	private long filePosition = Long.MIN_VALUE;
	private long fileSize = Long.MIN_VALUE;
	
	public FileRange(String fileName)
	{
		this.fileName = fileName;
	}

	public long getFilePosition()
	{
		return this.filePosition;
	}

	public void setFilePosition(long filePosition)
	{
		this.filePosition = filePosition;
	}

	public long getFileSize()
	{
		return this.fileSize;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public String getFileName()
	{
		return this.fileName;
	}
	
	@Override
	public String toString()
	{
		Node[] nodes = TpkMetadata.getNodes();
		// The last offset is position + size - 1, so position 100 and size 50 give name|100|149.
		String s = fileName + "|" + filePosition + "|" + (filePosition + fileSize - 1) + "\n";
		if (Node.getNodes() != null) {
			TpkMetadata.setNodes(nodes);
		}
		return s;
	}
}
