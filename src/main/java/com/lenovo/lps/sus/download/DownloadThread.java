/*
 * Downloads one file over HTTP into dir/fileName, resuming from the bytes already on disk when the
 * same URL was fetched before. run first compares the stored URL and the file length to decide
 * whether to report completion at once, discard the file or resume. It persists the URL and a
 * failure count in shared preferences, then sends a plain or Range request and streams the body to
 * the file in 2 KB reads while reporting progress. It finishes with onDownloadComplete, or with
 * onDownloadFailed after a two second pause.
 */
package com.lenovo.lps.sus.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.lenovo.lps.sus.control.ReportTask;
import com.lenovo.lps.sus.util.Logger;
import com.lenovo.lps.sus.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Thread that downloads an update file, resuming a partially downloaded file
 * where possible.
 */
public class DownloadThread extends Thread {
	
	/**
	 * Set by cancel or halt. run checks it just before sending the request and before every read,
	 * so a cancel takes effect at the next read rather than in the middle of one.
	 */
	private boolean cancelled = false;
	private DownloadListener listener;
	private String logTag = null;
	private String url = null;
	private long fileSize = 0;
	private File dir = null;
	private String fileName = null;
	private String filePath = null;
	private Context context = null;
	private int maxRetries = 0;
	private String reportUrl = null;
	
	/**
	 * Preference file and keys that remember the last requested URL and how many times a partial
	 * file for it was found on a later run.
	 */
	private static final String SHARE_IDENTIFICATIONFILE = "SUS_IDENTIFICATIONFILE";
	private static final String SHARE_IDENTIFICATIONFILE_DOWNLOADURL = "SUS_IDENTIFICATIONFILE_DOWNLOADURL";
	private static final String SHARE_DOWNLOAD_FAIL_NUM = "SUS_DOWNLOAD_FAIL_NUM";

	/**
	 * @param context 
	 * @param maxRetries : lengthens the connection timeout by one second each
	 * @param logTag
	 * @param url : downloading url
	 * @param fileSize : size of the file to be downloaded
	 * @param dir : directory the file should be stored in
	 * @param fileName
	 * @param reportUrl
	 * @param listener
	 */
	public DownloadThread(Context context, int maxRetries, String logTag,
			String url, long fileSize, File dir, String fileName, String reportUrl,
			DownloadListener listener) {
		this.context = context;
		this.listener = listener;
		this.maxRetries = maxRetries;
		// Values outside 0 to 4 fall back to 0, so the connection timeout set in run ranges from
		// 6000 to 10000 ms. For example, 3 gives 9000 ms and 7 gives 6000 ms.
		if (maxRetries < 0 || maxRetries >= 5) {
			this.maxRetries = 0;
		}
		this.logTag = logTag;
		if (this.logTag == null) {
			this.logTag = "SUSDownloadManager";
		}
		this.url = url;
		this.fileSize = fileSize;
		this.dir = dir;
		this.fileName = fileName;
		// dir must be non-null, since its toString is called here.
		this.filePath = this.dir.toString() + "/" + this.fileName;
		this.reportUrl = reportUrl;
	}
	
	/**
	 * Notify that the file has been downloaded
	 * 
	 * @param path : file path
	 * @param fInfo : the number of failed downloads
	 * @param timeSpent :time spent on the download
	 * @param byteReadThisTime
	 * @param downloadType
	 * @param fileSize
	 */
	private void notifyProgress(String path, int fInfo, long timeSpent,
			long byteReadThisTime, String downloadType, long fileSize) {
		if (listener != null) {
			listener.onDownloadComplete(path, fInfo, timeSpent, byteReadThisTime,
					downloadType, fileSize);
		}
	}

	/**
	 * Notify that the download did not complete
	 * @param isCancel : cancel the download or not 
	 */
	private void notifyFinished(boolean isCancel) {
		if (listener != null) {
			listener.onDownloadFailed(isCancel);
		}
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Cancel the download process
	 */
	public void halt() {
		cancelled = true;
	}

	/**
	 * Run the download process in the current thread
	 */
	@Override
	public void run() {

		// Lowers this thread's priority so the transfer competes less with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		long timeSpent = 0;
		int statusCode;
		HttpGet request = null;
		long byteReadThisTime = 0;
		// file length at the time of the last progress notification
		long lastNotified = 0;
		if (filePath == null || (filePath != null && filePath.length() == 0)) {
			return;
		}
		
		// load the url of the previous download and its failure count
		SharedPreferences sp = context.getSharedPreferences(
				SHARE_IDENTIFICATIONFILE, Context.MODE_PRIVATE);
		String downloadURL = sp.getString(SHARE_IDENTIFICATIONFILE_DOWNLOADURL,
				null);
		int fileFailNum = sp.getInt(SHARE_DOWNLOAD_FAIL_NUM, 0);
		// With the same URL, a file of exactly fileSize is reported as done, a longer one is
		// deleted and the count reset, a shorter one is kept and the count raised, and a missing
		// one resets the count. A different URL deletes any stale file and resets the count.
		if (downloadURL != null && downloadURL.equals(url)) {
			// file url is the same, determine if resume or not
			if (filePath != null) {
				File f = new File(filePath);
				if (f != null && f.exists()) {
					long fileSizeFile = f.length();
					// The existing file is reported as a finished CONTINUEDL download with zero
					// time and zero bytes read. The network and the stored preferences are not
					// touched.
					if (fileSizeFile == fileSize) {
						// if completed
						notifyProgress(filePath, fileFailNum, timeSpent,
								byteReadThisTime, "CONTINUEDL",
								fileSizeFile);
						return;
					} else if (fileSizeFile > fileSize) {
						f.delete();
						fileFailNum = 0;
					} else {
						// A shorter file means an earlier attempt stopped partway, so a stored
						// count of 2 becomes 3 and the transfer resumes from the file's end.
						fileFailNum++;
					}
				} else {
					fileFailNum = 0;
				}
			} 
		} else {
			// download url is not the same
			if (filePath != null) {
				File f = new File(filePath);
				if (f != null && f.exists()) {
					f.delete();
				}
			}
			fileFailNum = 0;
		}

		// The URL and count are committed before any network work, so a later failure or crash
		// still lets the next run recognise the partial file.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SHARE_IDENTIFICATIONFILE_DOWNLOADURL, url);
		editor.putInt(SHARE_DOWNLOAD_FAIL_NUM, fileFailNum);
		editor.commit();

		// set the time when download starts
		long beginTime = System.currentTimeMillis();

		// the downloaded file
		FileOutputStream number_fileOut = null;
		
		// whether need to resume the download
		boolean isResume = false;
		
		// the length of the downloaded part of file
		long alreadyRead = 0;
		// the length of the file on disk during the download
		long bytesSoFar = 0;
		// Stays CONTINUEDL only when a non-empty, writable partial file is found below.
		String downloadType = "CONTINUEDL";
		InputStream responseStream = null;
		try {
			byte[] buffer = new byte[2048];// 2k
			if (filePath != null) {
				File f = new File(filePath);
				if (f != null && f.exists()) {
					alreadyRead = f.length();
					if (0 < alreadyRead) {
						// Opening in append mode and closing again checks that the file can be
						// written. If it cannot, FileNotFoundException jumps to the outer handler
						// with status 492.
						number_fileOut = new FileOutputStream(filePath, true);
						if (number_fileOut != null) {
							try {
								number_fileOut.close();
								number_fileOut = null;
							} catch (java.io.IOException e) {
								Logger.info("SUS",
										"exception when closing the file before download : "
												+ e);
							}
							isResume = true;
						}
					}
				}
			}
			// Starts at the resumed length so the running total can be compared with the full
			// fileSize at the end of the stream.
			bytesSoFar = alreadyRead;

			if (!isResume) {
				downloadType = "FIRSTDL";
			}

			String contentLength = null;
			HttpResponse response = null;
			download: {
				// When a report URL is given, a download-begin report carrying the failure count,
				// type and resumed length is started on its own ReportTask thread without waiting
				// for it.
				if (reportUrl != null && reportUrl.length() > 0) {
					/**
					 * generate a URL that would trigger a download begins
					 * event.
					 */
					StringBuilder sb = new StringBuilder();
					sb.append(reportUrl);
					sb.append("&fnum=");
					sb.append(fileFailNum);
					sb.append("&dtype=");
					sb.append(downloadType);
					sb.append("&dlfsize=");
					sb.append(alreadyRead);
					String reportDownloadBeginUrl = sb.toString();
					ReportTask task = new ReportTask(
							reportDownloadBeginUrl);
					if (task != null) {
						task.start();
					} else {
						Logger.error("SUS", "reportDownloadBeginUrl == null!");
					}

					Logger.debug("SUS",
							"generateReportDownloadBeginURL! reportDownloadBeginUrl="
									+ reportDownloadBeginUrl);
				}

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 6000
						+ maxRetries * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);

				HttpClient client = new DefaultHttpClient(httpParams);

				// A cancel that arrives before the request leaves the block with 491 and without
				// opening a connection.
				if (cancelled) {
					statusCode = 491;
					break download;
				}

				request = new HttpGet(url);
				
				// Asks for the remainder from alreadyRead onward. For example, 40960 bytes on disk
				// sends bytes=40960-, and the server must then answer 206.
				if (isResume && request != null) {
					request.addHeader("Range", "bytes=" + alreadyRead + "-");
				}

				// Each failure path aborts and clears the request, then leaves the labelled block
				// with a status code. Only a response that passes every check reaches the read
				// loop.
				try {
					// execute the request, if a connection a timeout
					// exception is thrown it will be caught below
					response = client.execute(request);
				} catch (SocketException e) {
					Logger.debug("SUS", "timeout exception trying to execute request for "
									+ url + " : " + e);
					statusCode = 491;
					request.abort();
					request = null;
					break download;
				} catch (IllegalArgumentException e) {
					Logger.debug("SUS", "Arg exception trying to execute request for "
									+ url + " : " + e);
					statusCode = 400;
					request.abort();
					request = null;
					break download;
				} catch (IOException e) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						Logger.info("SUS", "Execute Failed " + url + ", Net Up");
					} else {
						Logger.info("SUS", "Execute Failed " + url
								+ ", Net Down");
					}
					request.abort();
					request = null;
					responseStream = null;
					statusCode = 491;
					break download;
				}

				statusCode = response.getStatusLine().getStatusCode();

				// A 503 answer is mapped to 193, which is not 200, so the run ends as a failure.
				if (statusCode == 503) {
					Logger.info("SUS", "got HTTP response code 503");
					statusCode = 193;
					request.abort();
					request = null;
					responseStream = null;
					break download;
				}

				// A fresh download needs 200 and a resumed one needs 206. Otherwise a full-body
				// 200 answer to a Range request would be appended after the partial bytes.
				if ((!isResume && statusCode != 200)
						|| (isResume && statusCode != 206)) {
					Logger.debug("SUS", "http error " + statusCode + " for download "
							+ url);
					Header header = response
							.getFirstHeader("Content-Length");
					if (header != null) {
						contentLength = header.getValue();
					}
					request.abort();
					request = null;
					responseStream = null;
					statusCode = 491;
					break download;
				}

				Logger.info("SUS", "received response for " + url);

				Header header = response.getFirstHeader("Content-Length");
				if (header != null) {
					contentLength = header.getValue();
					if (contentLength != null) {
						// Content-Length is only compared and logged, never enforced. A
						// non-numeric value throws NumberFormatException, which the outer
						// RuntimeException handler turns into 491.
						int fFileSize = Integer.parseInt(contentLength);
						if (fFileSize + alreadyRead != fileSize) {
							Logger.error("SUS", "fileSize error!!! fileSize=%d" + fileSize
									+ "; contentLength=%d" + fFileSize);
						}
					}
				}

				try {
					responseStream = response.getEntity().getContent();
				} catch (IOException e) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						Logger.info("SUS", "Get Failed " + url + ", Net Up");
					} else {
						Logger.info("SUS", "Get Failed " + url + ", Net Down");
					}
					request.abort();
					request = null;
					responseStream = null;
					statusCode = 491;
					break download;
				}

				int bytesRead = 0;
				while (true) {
					if (cancelled) {
						statusCode = 491;
						request.abort();
						request = null;
						break;
					}
					try {
						bytesRead = responseStream.read(buffer);
					} catch (IOException e) {
						if (NetworkUtil.isNetworkAvailable(context)) {
							Logger.info("SUS", "Read Failed " + url + " Net Up");
						} else {
							Logger.info("SUS", "Read Failed " + url + ", Net Down");
						}
						request.abort();
						request = null;
						statusCode = 491;
						break;
					}
					// Reaching end of stream counts as success only when the running total equals
					// fileSize. Both a short and an oversized total give 491.
					if (bytesRead == -1) { // end of stream reached
						Logger.debug("SUS", "download end!" + ",bytesRead=" + bytesRead +
								"; bytesSoFar=" + bytesSoFar +
								"; headerContentLength=" + contentLength
								+ ", for " + url);
						if (bytesSoFar == fileSize) {
							statusCode = 200;
							Logger.info("SUS", "download completed for " + url);
							break;
						} else if (bytesSoFar > fileSize) {
							Logger.error("SUS", "download fail!!! bytesSoFar=" + bytesSoFar
									+ "; mFileSize=" + fileSize + ". for " + url);
							statusCode = 491;
							break;
						}
						statusCode = 491;
						break;
					}

					// The output is opened lazily on the first chunk, in append mode, so resumed
					// bytes stay in front of the new ones.
					if (number_fileOut == null) {
						try {
							number_fileOut = new FileOutputStream(filePath, true);
						} catch (IOException e) {
							statusCode = 491;
							break;
						}
					}
					try {
						number_fileOut.write(buffer, 0, bytesRead);
					} catch (IOException e) {
						statusCode = 491;
						break;
					}

					bytesSoFar += bytesRead;

					if (listener != null) {
						long newBytes = bytesSoFar - lastNotified;
						byteReadThisTime = byteReadThisTime + bytesRead;
						// notify once more than 1/128 of the file has arrived
						if (newBytes >= 0 && (newBytes << 7) > fileSize) {
							listener.onProgress(bytesSoFar, fileSize,
									downloadType);
							lastNotified = bytesSoFar;
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			Logger.debug("SUS", "FileNotFoundException for " + filePath + " : "
					+ e);
			// Reached from the append-mode probe above when the file cannot be opened for writing.
			statusCode = 492;
		} catch (RuntimeException e) {
			Logger.debug("SUS", "Exception for " + url + e.toString());
			statusCode = 491;
		} finally {
			// clean up the http connection
			if (request != null) {
				request.abort();
			}

			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (java.io.IOException e) {
					// ignore
				}
			}
			if (number_fileOut != null) {
				try {
					number_fileOut.close();
				} catch (java.io.IOException e) {
					Logger.info("SUS",
							"exception when closing the file after download : "
									+ e);
				}
			}
		}

		// Success needs both the exact length and status 200. timeSpent runs from just after the
		// preferences were committed.
		if ((bytesSoFar == fileSize && 200 == statusCode)) {
			long currentTime = System.currentTimeMillis();
			timeSpent += currentTime - beginTime;

			notifyProgress(filePath, fileFailNum, timeSpent,
					byteReadThisTime, downloadType, alreadyRead);
		} else {
			// An oversized file is deleted so the next run starts from zero; a shorter one is kept
			// to be resumed.
			if (bytesSoFar > fileSize) {
				if (filePath != null) {
					File f = new File(filePath);
					if (f != null && f.exists()) {
						f.delete();
					}
				}
				Logger.error("SUS", "download fail!!! delete the file! path2fileName="
								+ filePath);
			}
			// download failed, wait briefly before reporting it
			try {
				// Pauses before reporting the failure. An interruption is only logged and does not
				// skip the report.
				sleep(2000);
			} catch (InterruptedException e1) {
				Logger.info("SUS", "exception when sleeping the thread : " + e1);
			}
			// Passes the cancel flag so the listener can tell a user cancel from a transfer error.
			notifyFinished(cancelled);
		}
	}
}
