package com.branerix.android.eam.common.service;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A gzip-encoded response body, read unzipped.
 */
public class InflatingEntity extends HttpEntityWrapper
{
	public InflatingEntity(HttpEntity wrapped)
	{
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException
	{
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	/** The unzipped length is not known in advance. */
	@Override
	public long getContentLength()
	{
		return -1;
	}
}
