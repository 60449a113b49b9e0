/*
 * Small file helpers to create a file, read a whole file as UTF-8 text, copy a stream to disk
 * while feeding an MD5 digest, and delete a file. I/O errors are printed and turned into return
 * values ("" or false) instead of exceptions.
 */
package com.yi.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileHelp {
	public static File CreatFile(String fileFullName) {
		File file = new File(fileFullName);
		try {
			// createNewFile returns false for a file that already exists and leaves it alone;
			// FileOutputStream in WriteFile then truncates it.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static String readFileByBytes(String fileName) {
		try {
			byte[] buffer = new byte[1024 * 8];
			int readed;
			InputStream in = new FileInputStream(fileName);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			while ((readed = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readed);
			}
			// The whole file is buffered in memory and decoded as UTF-8; a missing or unreadable
			// file yields "" just like an empty one.
			String res = new String(outputStream.toByteArray(), "utf-8");
			in.close();
			outputStream.close();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}

	public static boolean WriteFile(InputStream inputStream, String fileFullName, MessageDigest md5) {
		// Both streams are closed on exit, including the caller's inputStream, and md5 sees
		// exactly the bytes written, so after true its digest covers the file; after false the
		// file and the digest may be partial.
		try (inputStream; OutputStream output = new FileOutputStream(CreatFile(fileFullName))) {
			byte[] buffer = new byte[1024 * 8];
			int iRead;
			while (true) {
				iRead = inputStream.read(buffer);
				if (-1 == iRead) {
					break;
				}
				output.write(buffer, 0, iRead);
				md5.update(buffer, 0, iRead);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void delFile(String fileName) {
		File myFilePath = new File(fileName);
		// Directories and missing paths are skipped, and the result of delete is not checked.
		if (myFilePath.isFile() && myFilePath.exists()) {
			myFilePath.delete();
		}
	}
}
