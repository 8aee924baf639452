/*
 * Holds the metadata an object store reports for one object, as returned by IObjectStore.getInfo;
 * each field is set on its own and never checked.
 */
package com.esri.gw.content.objectstore;

import java.util.Date;

/**
 * What an object store tells about one object.
 */
public class ObjectStoreObjectInfo
{
	private String etag;
	/**
	 * A primitive, so it reads 0 until it is set.
	 */
	private long size;
	private Date lastModified;
	private String sseAlgorithm;

	public String getEtag()
	{
		return etag;
	}

	public void setEtag(String etag)
	{
		this.etag = etag;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public Date getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}

	public String getSSEAlgorithm()
	{
		return sseAlgorithm;
	}

	public void setSSEAlgorithm(String sseAlgorithm)
	{
		this.sseAlgorithm = sseAlgorithm;
	}
}
