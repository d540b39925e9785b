/*
 * doInBackground reads the request and an optional target from its parameters, runs the request on
 * the shared client, and sends every stage through publishProgress with one of the UPDATE codes,
 * so all LeCallBack calls happen in onProgressUpdate on the UI thread. Any status of 300 or above
 * ends as a failure after the body is consumed. readString and writeFile copy the body in chunks,
 * stop early on cancel and report through callBack, which throttles by the callback's rate. The
 * task's own result is always null, and the outcome travels only through progress updates.
 */
package com.lenovo.peltelio.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Runs one request of LeHttp on the executor it is given and reports to its LeCallBack on the UI
 * thread. executeOnExecutor(executor, request) delivers the body as a String;
 * executeOnExecutor(executor, request, targetFile, autoResume) streams the body into targetFile,
 * continuing a partly written file with a Range header when autoResume is set, and delivers the File.
 */
public class LeHttpHandler<T> extends AsyncTask<Object, Object, Object> implements LeEntityCallBack {

	/**
	 * The first value of every publishProgress call; onProgressUpdate switches on it.
	 */
	private static final int UPDATE_START = 1;
	private static final int UPDATE_LOADING = 2;
	private static final int UPDATE_FAILURE = 3;
	private static final int UPDATE_SUCCESS = 4;

	private final DefaultHttpClient client;
	private final LeCallBack<T> callback;
	private final String charset;

	private String targetFile = null;
	private boolean autoResume = false;
	/**
	 * Uptime of the last loading report; it starts at 0, so the first chunk is reported.
	 */
	private long lastLoadingTime = 0;

	public LeHttpHandler(DefaultHttpClient client, LeCallBack<T> callback, String charset) {
		this.client = client;
		this.callback = callback;
		this.charset = charset;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpUriRequest request = (HttpUriRequest) params[0];
		// A third parameter switches to file mode. params[1] goes through String.valueOf, so
		// either a File or a path works, and params[2] must be a Boolean.
		if (params.length >= 3) {
			targetFile = String.valueOf(params[1]);
			autoResume = (Boolean) params[2];
		}
		publishProgress(UPDATE_START);
		try {
			File file = null;
			long startPos = 0;
			if (targetFile != null) {
				file = new File(targetFile);
				if (autoResume && file.isFile()) {
					startPos = file.length();
					// Example: a 1500-byte partial file sends RANGE: bytes=1500- and asks only for
					// the rest.
					request.addHeader("RANGE", "bytes=" + startPos + "-");
				}
			}
			HttpResponse response = client.execute(request);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() >= 300) {
				HttpEntity errorEntity = response.getEntity();
				if (errorEntity != null) {
					// The error body is consumed so the client's connection is freed before the
					// failure is reported.
					errorEntity.consumeContent();
				}
				String message = status.getReasonPhrase();
				// On a file download, a 416 is reported with a message saying the file may already
				// be complete.
				if (targetFile != null && status.getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
					message = "maybe the file has downloaded completely";
				}
				publishProgress(UPDATE_FAILURE, new HttpResponseException(status.getStatusCode(), message),
						message);
				return null;
			}
			HttpEntity entity = response.getEntity();
			Object result;
			if (file == null) {
				result = readString(entity);
			} else {
				// Without a 206 the server sent the whole body again, so the file starts over.
				boolean append = startPos > 0 && status.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT;
				// Example: resuming at 1500 with a 206 appends and counts from 1500, while a 200
				// rewrites the file from 0.
				result = writeFile(entity, file, append ? startPos : 0);
			}
			publishProgress(UPDATE_SUCCESS, result);
		} catch (IOException e) {
			publishProgress(UPDATE_FAILURE, e, e.getMessage());
		} catch (RuntimeException e) {
			publishProgress(UPDATE_FAILURE, e, e.getMessage());
		}
		return null;
	}

	private String readString(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		// This is -1 when the length is unknown; it is only passed on to onLoading.
		long total = entity.getContentLength();
		InputStream in = entity.getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			long count = 0;
			int len;
			// Cancelling stops the copy, but what was read is still returned and reported through
			// UPDATE_SUCCESS.
			while ((len = in.read(buffer)) != -1 && !isCancelled()) {
				out.write(buffer, 0, len);
				count += len;
				callBack(total, count, false);
			}
			// The final call passes done = true and skips the rate check, so the last count is
			// always reported when progress is on.
			callBack(total, count, true);
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), charset);
	}

	private File writeFile(HttpEntity entity, File file, long startPos) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Appends only when resuming (startPos > 0); otherwise any old file is truncated.
		FileOutputStream out = new FileOutputStream(file, startPos > 0);
		try {
			if (entity == null) {
				return file;
			}
			// Totals include the bytes already on disk. Example: 1500 bytes on disk plus 2500 to
			// come gives a total of 4000, with count starting at 1500.
			long total = entity.getContentLength() + startPos;
			InputStream in = entity.getContent();
			try {
				byte[] buffer = new byte[8192];
				long count = startPos;
				int len;
				while ((len = in.read(buffer)) != -1 && !isCancelled()) {
					out.write(buffer, 0, len);
					count += len;
					callBack(total, count, false);
				}
				callBack(total, count, true);
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
		return file;
	}

	@Override
	public void callBack(long total, long current, boolean done) {
		if (callback == null || !callback.isProgress()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (done || now - lastLoadingTime >= callback.getRate()) {
			lastLoadingTime = now;
			publishProgress(UPDATE_LOADING, total, current);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		// Without a callback every stage is dropped, but the request still runs.
		if (callback == null) {
			return;
		}
		int update = (Integer) values[0];
		switch (update) {
		case UPDATE_START:
			callback.onStart();
			break;
		case UPDATE_LOADING:
			callback.onLoading((Long) values[1], (Long) values[2]);
			break;
		case UPDATE_FAILURE:
			callback.onFailure((Throwable) values[1], (String) values[2]);
			break;
		case UPDATE_SUCCESS:
			// Unchecked cast: the value is a String from readString, a File from writeFile, or
			// null when there was no body, and it has to fit the caller's T.
			callback.onSuccess((T) values[1]);
			break;
		default:
			break;
		}
	}
}
