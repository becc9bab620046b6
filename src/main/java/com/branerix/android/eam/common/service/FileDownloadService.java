package com.branerix.android.eam.common.service;

import android.content.Context;
import android.os.AsyncTask;

import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Downloads a file into the app cache and reports the local path (or the error) to a handler on
 * the UI thread: attachments through the web service (DownloadAttachment), other files over HTTP.
 */
public class FileDownloadService
{
	public interface FileDownloadEventHandler
	{
		void fileDownloadOnComplete(String filePath, String error);
	}

	/**
	 * Fetches the attachment of a document from the server (fields DOCUMENTCODE and FILENAME) and
	 * saves it in the cache under the file name.
	 */
	public static void getDocument(final String fileName, String docCode, final FileDownloadEventHandler handler)
	{
		Query query = new Query();
		query.connectionMode = ConnectionMode.ConnectedMode;
		query.delegate = new QueryEventHandler()
		{
			@Override
			public void QueryOnComplete(QueryResponse response)
			{
				if (response == null || response.responseType != QueryResponseType.QueryResponseTypeSuccess || response.fileBytes == null)
				{
					String error = response != null && !GenericUtility.isStringBlank(response.fault) ? response.fault
							: GenericUtility.getString("Unable to download the document.");
					handler.fileDownloadOnComplete(null, error);
					return;
				}
				String path = GenericUtility.saveFileToAppCache(fileName, response.fileBytes, false);
				handler.fileDownloadOnComplete(path, path == null ? GenericUtility.getString("Unable to download the document.") : null);
			}
		};
		QueryParameters parameters = new QueryParameters();
		parameters.addField("DOCUMENTCODE", docCode);
		parameters.addField("FILENAME", fileName);
		query.runRequest("DownloadAttachment", parameters);
	}

	/** GETs the URL (or POSTs the parameters as a form) and saves the body in the cache. */
	public static void getFile(final Context context, final String url, final List<NameValuePair> params, final String fileName,
			final FileDownloadEventHandler handler)
	{
		new AsyncTask<Void, Void, String[]>()
		{
			@Override
			protected String[] doInBackground(Void... voids)
			{
				try
				{
					HttpUriRequest request;
					if (params != null)
					{
						HttpPost post = new HttpPost(url);
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
						request = post;
					}
					else
					{
						request = new HttpGet(url);
					}
					HttpResponse response = new DefaultHttpClient().execute(request);
					HttpEntity entity = response.getEntity();
					byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
					File file = new File(context.getCacheDir(), fileName);
					FileOutputStream outputStream = new FileOutputStream(file, false);
					try
					{
						outputStream.write(body);
					}
					finally
					{
						outputStream.close();
					}
					return new String[] { file.getAbsolutePath(), null };
				}
				catch (Exception e)
				{
					Logger.printStackTrace(e);
					return new String[] { null, e.getLocalizedMessage() };
				}
			}

			@Override
			protected void onPostExecute(String[] result)
			{
				handler.fileDownloadOnComplete(result[0], result[1]);
			}
		}.execute();
	}
}
