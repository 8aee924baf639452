/*
 * Collects servlet output in an in-memory ByteArrayOutputStream that callers can read back as text
 * or bytes, or clear with reset.
 */
package com.esri.gw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * A servlet output stream that keeps what is written in memory.
 */
public class ByteArrayServletOutputStream extends ServletOutputStream
{
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private int bufferSize;

	public ByteArrayServletOutputStream()
	{
	}

	@Override
	public void write(int b)
	{
		buffer.write(b);
	}

	@Override
	public String toString()
	{
		// Decodes with the platform default charset; toString(enc) names one.
		return buffer.toString();
	}

	public String toString(String enc)
	{
		try
		{
			return buffer.toString(enc);
		}
		catch (UnsupportedEncodingException e)
		{
			// An unknown charset name becomes an unchecked exception.
			throw new IllegalArgumentException(e);
		}
	}

	public ByteArrayOutputStream getByteArrayOutputStream()
	{
		return buffer;
	}

	/** The buffer size asked for (0 until set). */
	public int getSize()
	{
		return bufferSize;
	}

	/** Sets the buffer size; refused once something was written. */
	public void setSize(int size) throws IOException
	{
		// Tested on the bytes held, so after reset the size may be set again.
		if (buffer.size() > 0)
		{
			throw new IOException("Content already written");
		}
		this.bufferSize = size;
	}

	public void reset()
	{
		buffer.reset();
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public void setWriteListener(WriteListener listener)
	{
		try
		{
			// Called at once on the caller's thread, since writes to memory never block; an
			// IOException from it goes to onError.
			listener.onWritePossible();
		}
		catch (IOException e)
		{
			listener.onError(e);
		}
	}
}
