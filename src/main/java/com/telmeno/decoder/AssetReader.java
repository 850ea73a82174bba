/*
 * Loads a whole asset into memory: the asset named by the path plus a .bin suffix is copied
 * through buffered streams into a byte array. Read failures are printed and rethrown to the
 * caller, and each opened stream is closed in the finally block.
 */
package com.telmeno.decoder;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
	public static byte[] readAssetBytes(String filePath, Context context) throws IOException {
		InputStream inputStream = null;
		DataInputStream dataInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		DataOutputStream dataOutputStream = null;

		try {
			// The suffix is added here, so callers pass the name without it; for example "table"
			// opens "table.bin".
			inputStream = context.getResources().getAssets().open(filePath + ".bin");
			bufferedInputStream = new BufferedInputStream(inputStream);
			dataInputStream = new DataInputStream(bufferedInputStream);
			byteArrayOutputStream = new ByteArrayOutputStream();
			dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			byte[] buffer = new byte[1024];
			int read = -1;
			// read returns -1 only at end of stream; a zero-length read writes nothing and the
			// loop continues.
			while ((read = dataInputStream.read(buffer)) >= 0) {
				dataOutputStream.write(buffer, 0, read);
			}

			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (inputStream != null) inputStream.close();
			if (dataInputStream != null) dataInputStream.close();
			if (bufferedInputStream != null) bufferedInputStream.close();
			if (byteArrayOutputStream != null) byteArrayOutputStream.close();
			if (dataOutputStream != null) dataOutputStream.close();
		}
	}

}
