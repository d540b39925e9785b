/*
 * Encrypts a string with AESUtils and writes the result to a file path on a background thread.
 */
package com.lenovo.peltelio.utils;

import android.os.AsyncTask;

/**
 * 在后台加密并写入文件
 *
 */
public class WriteFileTask extends AsyncTask<String, String, String> {

	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
    }
	@Override
	protected String doInBackground(String... params) {
		// params[0] is the target path and params[1] the plain text; passing fewer than two
		// throws.
		String filePath = params[0];
		String contents = params[1];
		try {
			contents = AESUtils.Encrypt(contents, "AES_KEY_16_BYTES");
		} catch (Exception e) {
			e.printStackTrace();
			// If encryption fails, nothing is written and the task ends with null.
			return null;
		}
		Utils.writeFileToSdcard(filePath,contents);
		
		return null;
	}
	
	@Override
    protected void onPostExecute(String result) {
		super.onPostExecute(result);
    }

}
