/*
 * Static helpers for the app's media storage. They build and create the external folders for
 * alarm, promotion, preset, playback-download and face pictures, and download alarm, review and
 * face images over HTTP(S). They decode the results to bitmaps and write the raw bytes into those
 * folders, and they also move, copy, delete, hash, archive or publish files through MediaStore.
 * Alarm images go from a download method (or decodeAlarmStream for a multi-image stream) to a
 * bitmap returned to the caller, while a background thread writes the bytes under AlarmPic/<mac>;
 * loadAlarmBitmap, loadFirstAlarmImage, loadAlarmBitmaps, countAlarmImages and getAlarmPicPath
 * later read those same paths. The class holds no state of its own; what it shares is
 * AppConfig.storageRoot, the Account singleton for user tag and server address, and
 * AppConfig.executor for background database work.
 */
package com.zendevo.zendevo.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.entity.SmartReview;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.db.sql.AlarmMsgSql;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.db.sql.FaceDetectSql;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.core.net.SslHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

public class FileUtil {

	/**
	 * Builds <storageRoot>/SmartDetect/<fileName>.jpg, so "abc" gives storageRoot +
	 * "/SmartDetect/abc.jpg". The folder is created only while external storage is mounted, but
	 * the path string is returned in every case, so a caller writing to it must cope with a
	 * missing folder.
	 */
	public static String getSmartDetectPath(String fileName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String rollDownloadPicPath = AppConfig.storageRoot + File.separator + "SmartDetect" + File.separator;
			File file = new File(rollDownloadPicPath);
			if(!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
		}
		String picPath = AppConfig.storageRoot + File.separator + "SmartDetect" + File.separator + "" + fileName
				+ ".jpg";
		return picPath;
	}

	/**
	 * Parses the combined alarm stream: four ASCII digits giving the header length, then a JSON
	 * header of that length whose "data" array lists each image size, then the images back to
	 * back. The whole stream is first copied into one 2 MiB buffer, and a larger stream raises
	 * IOException instead of being cut short. The first image that decodes is scaled and returned.
	 * Every image is saved on a separate thread, so the return does not wait for the files.
	 */
	public static Bitmap decodeAlarmStream(InputStream inputStream, MessageAlarm alarm) throws JsonException, IOException{
		long start = System.currentTimeMillis(); 
		BufferedInputStream reads = new BufferedInputStream(inputStream);
		byte buffer[] = new byte[1024 * 1024 * 2];
		byte read[] = new byte[1024 * 50];
		int off = 0;
		int r = -1;
		// off counts the valid bytes in buffer; the bound check runs before each copy so arraycopy
		// never writes past the 2 MiB buffer.
		while ((r = reads.read(read)) != -1) {
			if (r > buffer.length - off) {
				throw new IOException("alarm stream exceeds buffer size");
			}
			System.arraycopy(read, 0, buffer, off, r);
			off += r;
		}
		Logger.info("dadstime", (System.currentTimeMillis() - start) + "mm读到5张图片数据的时间");
		long time2 = System.currentTimeMillis();
		 
		Logger.info("dads", buffer.length + "");
		// The first four bytes are trimmed before parsing, so " 42 " and "0042" both give 42; a
		// non-numeric prefix throws NumberFormatException to the caller.
		int headerLength = Integer.parseInt(new String(buffer,0,4).substring(0, 4).trim());
		Logger.info("dads", headerLength+"");
		// The header must lie wholly inside the bytes read: with headerLength 42 the JSON spans
		// offsets 4 to 45 and the images begin at 46.
		if (off < 4 || headerLength < 0 || headerLength > off - 4) {
			throw new IOException("invalid alarm header length");
		}
		String headerJson = new String(buffer,4,headerLength);
		Logger.info("dads", headerJson+"");
		JsonResult jr = new JsonResult(headerJson);
		JsonArray ja = jr.getArray("data");
		 
		if (ja == null) { 
			return null;
		}
		 
		final List<Integer> length = new ArrayList<Integer>();
		// Entry i is read only under the key "length" followed by its own index, so the third
		// entry must hold "length2"; an entry lacking that key is skipped, and every later size
		// moves down one place in the list.
		for (int i = 0; i < ja.length(); i++) {
			JsonResult jrTemp = ja.getObject(i);
			if (jrTemp != null) {
				if (!jrTemp.isNull("length" + i)) {
					length.add(Integer.parseInt(jrTemp.getString("length" + i)));
				}
			}
		}
		
		// All sizes are checked before any copying. With dataStart 46 and lengths 1000 and 2000,
		// dataEnd becomes 1046 and then 3046, which must not exceed off. A negative length is
		// rejected too, and because each step is checked against off, the long sum cannot wrap
		// past the test.
		final int dataStart = 4 + headerLength;
		long dataEnd = dataStart;
		for (int len : length) {
			dataEnd += len;
			if (len < 0 || dataEnd > off) {
				throw new IOException("invalid alarm image length");
			}
		}
		byte[] imgBuffer = null;
 
		int startPos = dataStart;

		Bitmap decodeImg = null;
		// An alarm without a mac has no folder to save under, so null is returned and nothing is
		// written; this check follows the parsing, so a malformed stream still throws first.
		if (TextUtils.isEmpty(alarm.getMac())) {
			return null;
		}
		// Images are tried in stream order, and the loop stops at the first whose bitmap has a
		// non-zero size. After ImageUtils.scaleBitmap(bitmap, 180, 100) has run, the source bitmap
		// is recycled and only the scaled result is kept.
		for (int i = 0; i < length.size(); i++) {
			imgBuffer = new byte[length.get(i)];
			System.arraycopy(buffer, startPos, imgBuffer, 0, length.get(i));
			startPos += length.get(i);
			Bitmap bitmap = FileUtil.decodeBitmapFromBytes(imgBuffer);
			if (FileUtil.getBitmapSize(bitmap) > 0) { 
				decodeImg = ImageUtils.scaleBitmap(bitmap, 180, 100);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				break;
			}
		}
		
		// The thread walks the same buffer again from dataStart and saves image i under the
		// 1-based name i+1, so the folder holds 1.jpg, 2.jpg and so on in the alarm's Img folder.
		// loadFirstAlarmImage, loadAlarmBitmaps and countAlarmImages read that folder later. The
		// method does not touch buffer or length after starting the thread.
		new Thread() {
			public void run() {
				int startPos = dataStart;
				for (int i = 0; i < length.size(); i++) {
					byte[] imgBytes = new byte[length.get(i)];
					System.arraycopy(buffer, startPos, imgBytes, 0, length.get(i));
					startPos += length.get(i); 
					saveAlarmImageAt(alarm, i+1, imgBytes);
				}
				
			}
		}.start();
		
		Logger.info("dadsad", ""+startPos);
		return decodeImg;
	}



	/**
	 * GETs one JPEG over HTTPS with SslHelper's socket factory and 10-second connect and read
	 * timeouts. On status 200 the body is read into memory and decoded at full size; if that gives
	 * a non-empty bitmap, the result of ImageUtils.scaleBitmap(..., 180, 100) is returned.
	 * saveAlarmBytes writes the raw bytes on a new thread whether or not decoding worked. Any
	 * other status, an exception, or a connection that is not an HttpsURLConnection (the cast
	 * throws) yields null.
	 */
	public static Bitmap downloadBitmap(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			((HttpsURLConnection) conn)
					.setSSLSocketFactory(SslHelper.createSocketFactory(ZendevoApplication.getAppContext()));
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);
			if (statusCode == 200) {
				Log.e("dadstime", "-----------------------------");
				Log.e("dadstime", (System.currentTimeMillis() - time) + "成功连接mm");
				inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int r = -1;
				while ((r = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, r);
				}
				Log.e("dadstime", (System.currentTimeMillis() - time) + "拿到图片数据mm");

				byte[] imgByte = baos.toByteArray();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = 1;
				Bitmap decodeImg = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opt);
				if (FileUtil.getBitmapSize(decodeImg) > 0) {
					bitmap = ImageUtils.scaleBitmap(decodeImg, 180, 100);
					if (decodeImg != null && !decodeImg.isRecycled()) {
						decodeImg.recycle();
						decodeImg = null;
					}
				}
				
				final byte[] imgBuffer = imgByte;
				new Thread() {
					public void run() {
						FileUtil.saveAlarmBytes(alarm, imgBuffer);
					}
				}.start();
				Log.e("dadstime", (System.currentTimeMillis() - time) + "生产图片mm");
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Same flow as downloadBitmap, but the connection is cast to HttpsURLConnection directly and
	 * keeps the platform's default socket factory instead of SslHelper's, so a non-HTTPS URL fails
	 * at the cast and returns null.
	 */
	public static Bitmap downloadBitmapHttps(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();
		InputStream inputStream = null;
		HttpsURLConnection conn = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);
			if (statusCode == 200) {
				Log.e("dadstime", "-----------------------------");
				Log.e("dadstime", (System.currentTimeMillis() - time) + "成功连接mm");
				inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int r = -1;
				while ((r = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, r);
				}
				Log.e("dadstime", (System.currentTimeMillis() - time) + "拿到图片数据mm");

				byte[] imgByte = baos.toByteArray();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = 1;
				Bitmap decodeImg = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opt);
				if (FileUtil.getBitmapSize(decodeImg) > 0) {
					bitmap = ImageUtils.scaleBitmap(decodeImg, 180, 100);
					if (decodeImg != null && !decodeImg.isRecycled()) {
						decodeImg.recycle();
						decodeImg = null;
					}
				}
				final byte[] imgBuffer = imgByte;
				new Thread() {
					public void run() {
						FileUtil.saveAlarmBytes(alarm, imgBuffer);
					}
				}.start();

				Log.e("dadstime", (System.currentTimeMillis() - time) + "生产图片mm");
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Unlike downloadBitmap, this returns the full-size decoded bitmap without scaling and writes
	 * nothing to disk. It gives null for a non-200 status, bytes that do not decode, or an
	 * exception, and the finally block still closes the stream and disconnects after each return.
	 */
	public static Bitmap fetchBitmap(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			((HttpsURLConnection) conn)
					.setSSLSocketFactory(SslHelper.createSocketFactory(ZendevoApplication.getAppContext()));
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);
			if (statusCode == 200) {
				inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int r = -1;
				while ((r = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, r);
				}
				byte[] imgByte = baos.toByteArray();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = 1;
				Bitmap decodeImg = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opt);
				if (FileUtil.getBitmapSize(decodeImg) > 0) {
					return decodeImg;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Counterpart of fetchBitmap that keeps the platform's default HTTPS socket factory instead of
	 * SslHelper's.
	 */
	public static Bitmap fetchBitmapHttps(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();
		InputStream inputStream = null;
		HttpsURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);
			if (statusCode == 200) {
				inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int r = -1;
				while ((r = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, r);
				}
				byte[] imgByte = baos.toByteArray();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = 1;
				Bitmap decodeImg = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opt);
				if (FileUtil.getBitmapSize(decodeImg) > 0) {
					return decodeImg;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 去掉文件名中的后缀
	 */
	public static String removeExtension(String filename) {
		// Cuts at the last dot only: "clip.part.mp4" becomes "clip.part", a name without a dot is
		// returned unchanged, ".nomedia" becomes an empty string, and null or "" pass straight
		// through.
		if (filename != null && filename.length() > 0) {
			int extIndex = filename.lastIndexOf('.');
			if (extIndex > -1 && extIndex < filename.length()) {
				filename = filename.substring(0, extIndex);
			}
		}
		return filename;
	}

	/**
	 * Picks a preview frame from a local video and returns it blurred through
	 * ImageUtils.blurBitmap(..., 5). It gives null before API 10, when the duration is missing, or
	 * when retrieval throws, because the catch is empty. getFrameAtTime takes microseconds, so for
	 * a 3500 ms video the loop asks for the sync frame near 1,000,000, then 2,000,000, then
	 * 3,000,000 and stops at the first non-null frame. Under one second, for example 800 ms, it
	 * asks once for 400,000, the midpoint.
	 */
	@SuppressLint("NewApi")
	public static Bitmap getVideoFrame(final String videoPath) {
		Bitmap bitmap = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoPath);
				String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int seonds = Integer.valueOf(timeString)/1000;
                if(seonds > 0) {
                	for (int i = 1; i <= seonds; i++) {
    					bitmap = retriever.getFrameAtTime(1000*i*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    					if(bitmap != null) {
    						break;
    					}
    				}
                } else {
                	bitmap = retriever.getFrameAtTime(Integer.valueOf(timeString)/2*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
				if (bitmap != null) {
					bitmap = ImageUtils.blurBitmap(bitmap, 5);
				}
			} catch (RuntimeException ex) {
			} finally {
				try {
					// release runs even when extraction threw, and its own exceptions are
					// swallowed so they never replace the bitmap already obtained.
					retriever.release();
				} catch (IOException | RuntimeException ex) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Fetches the multi-image alarm stream over HTTPS with SslHelper's socket factory, a 10-second
	 * connect timeout and a 30-second read timeout, and returns what decodeAlarmStream yields. A
	 * malformed stream, a non-200 status or an I/O error ends in null. An OutOfMemoryError from
	 * the 2 MiB buffer or from decoding is caught as well, followed by a garbage-collection
	 * request, instead of reaching the caller.
	 */
	public static Bitmap downloadAlarmBitmap(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();
		Log.e("path", path);

		InputStream inputStream = null;
		HttpURLConnection conn = null; 
		Bitmap decodeImg = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			
			long time1 = System.currentTimeMillis();
			((HttpsURLConnection) conn)
					.setSSLSocketFactory(SslHelper.createSocketFactory(ZendevoApplication.getAppContext()));
			Log.e("dadstime", (System.currentTimeMillis() - time1) + "setSSLSocket");
			long time2 = System.currentTimeMillis();
			
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);
			Logger.info("statusCode", statusCode + "");

			if (statusCode == 200) {
				Logger.info("dadstime", (System.currentTimeMillis() - time2) + "成功连接mm"); 
				
				inputStream = conn.getInputStream();
				decodeImg = decodeAlarmStream(inputStream, alarm);
				
				Log.e("dadstime", (System.currentTimeMillis() - time) + "总时间");
			}
		} catch (Exception e) {
			Logger.info("dads", "Exception");
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage() + ",,path=" + path);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
			e.printStackTrace();
		}finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return decodeImg;
	}

	/**
	 * Same as downloadAlarmBitmap, but the platform's default HTTPS socket factory is kept instead
	 * of SslHelper's.
	 */
	public static Bitmap downloadAlarmBitmapHttps(String path, MessageAlarm alarm) {
		long time = System.currentTimeMillis();

		InputStream inputStream = null;
		HttpsURLConnection conn = null; 
		Bitmap decodeImg = null;
		try {
			URL url = new URL(path);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			int statusCode = conn.getResponseCode();
			Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + statusCode);

			if (statusCode == 200) {
				Log.e("dadstime", "-----------------------------");
				Log.e("dadstime", (System.currentTimeMillis() - time) + "成功连接mm"); 
				
				inputStream = conn.getInputStream();
				decodeImg = decodeAlarmStream(inputStream, alarm); 
				
				Log.e("dadstime", (System.currentTimeMillis() - time) + "总时间");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
			e.printStackTrace();
		}finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return decodeImg;
	}

	/**
	 * 获取促销图片文件
	 */
	public static File getPromotionPicFile() {
		// themeStyle 0 selects homepop_light.jpg and any other value selects homepop_dark.jpg, the
		// two names deletePromotionPics removes. The File is returned without checking that it
		// exists, and null comes back only when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String picFileName = "homepop_light.jpg";
			if (AppConfig.ThemeSettings.themeStyle == 0) {
				picFileName = "homepop_light.jpg";
			} else {
				picFileName = "homepop_dark.jpg";
			}
			String fileName = AppConfig.storageRoot + "Promotion" + File.separator + picFileName;
			File file = new File(fileName);
			return file;
		}
		return null;
	}

	/**
	 * Returns <storageRoot>PresetPic/<mac>, creating it if needed, or null when storage is not
	 * mounted. The result of mkdirs is not checked, so the returned folder may still be absent.
	 */
	public static File getPresetPicDir(String mac) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dir = AppConfig.storageRoot + "PresetPic" + File.separator + mac;
			File filePath = new File(dir);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			return filePath;
		}
		return null;
	}

	/**
	 * Creates the Promotion folder plus a .nomedia marker inside it, which tells the Android media
	 * scanner to skip its images; the marker is checked again on every call.
	 */
	public static File getPromotionDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dir = AppConfig.storageRoot + "Promotion";
			File filePath = new File(dir);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			createNoMediaDir(filePath.getPath());
			return filePath;
		}
		return null;
	}

	/**
	 * Same as getPromotionDir for a folder nested under Promotion, which gets its own .nomedia
	 * marker.
	 */
	public static File getPromotionSubDir(String subDir) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dir = AppConfig.storageRoot + "Promotion" + File.separator + subDir;
			File filePath = new File(dir);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			createNoMediaDir(filePath.getPath());
			return filePath;
		}
		return null;
	}

	/**
	 * 获取告警图片文件
	 */
	public static String getAlarmPicPath(MessageAlarm alarm) {
		// With isPic 1 the result is the single-image path
		// AlarmPic/<mac>/<IPCTimes><MediaPre>.jpg, not checked for existence. With isPic 2 the
		// method looks in that name's Img folder and returns the first real file in index order.
		// The result is "" for a null alarm, any other isPic value, unmounted storage, a missing
		// folder, or a folder holding only .nomedia. It is null when the folder listing is empty.
		String fileName = "";
		File file = null;
		if (alarm != null) {
			if (alarm.getIsPic() == 1) {
				fileName = AppConfig.storageRoot + "AlarmPic" + File.separator + alarm.getMac() + File.separator
						+ alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
			} else if (alarm.getIsPic() == 2) {
				file = getAlarmPicDirNoCreate(
						alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre() + File.separator + "Img");
				if (file == null) {
					return "";
				}
				if (file.isDirectory()) {
					File[] dirFiles = file.listFiles();
					if (dirFiles == null || dirFiles.length == 0) {
						return null;
					}

					// Sorting by parseFileIndex puts 1.jpg before 2.jpg; .nomedia parses to 0, so
					// it sorts first and the loop below skips it.
					Arrays.sort(dirFiles, new Comparator<File>() {
						public int compare(File f1, File f2) {
							int diff = parseFileIndex(f1.getName()) - parseFileIndex(f2.getName());
							if (diff > 0)
								return 1;
							else if (diff < 0)
								return -1;
							else
								return 0;
						}
					});

					for (int i = 0; i < dirFiles.length; i++) {
						File imgFile = dirFiles[i];
						if (imgFile.exists() && !imgFile.getAbsolutePath().contains(".nomedia")) {
							String fileNames = imgFile.getAbsolutePath();
							Logger.info("", "getRichMediaBitmapURL" + fileNames);
							return fileNames;
						}

					}
				}
			}
		}
		return fileName;
	}

	/**
	 * Creates <storageRoot>MyAlarmPic if absent and returns it, or returns null when storage is
	 * not mounted; no .nomedia marker is added here.
	 */
	public static File getMyAlarmPicDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String curPicPath = AppConfig.storageRoot + "MyAlarmPic";
			File filePath = new File(curPicPath);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			return filePath;
		}
		return null;
	}

	/**
	 * Per-mac alarm folder. The argument may also be a nested path such as
	 * "<mac>/<IPCTimes><MediaPre>/Img" from saveAlarmImageAt. The .nomedia marker is written only
	 * when this call had to create the folder, so a folder made elsewhere gets none here.
	 */
	public static File getAlarmPicDir(String mac) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String curPicPath = AppConfig.storageRoot + "AlarmPic" + File.separator + mac;
			File filePath = new File(curPicPath);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
				createNoMediaDir(filePath.getPath());
			}
			return filePath;
		}
		return null;
	}

	/**
	 * Same path as getAlarmPicDir without touching the file system, for readers that must not
	 * leave empty folders behind; the returned File may not exist.
	 */
	public static File getAlarmPicDirNoCreate(String mac) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String curPicPath = AppConfig.storageRoot + "AlarmPic" + File.separator + mac;
			File filePath = new File(curPicPath);
			return filePath;
		}
		return null;
	}

	/**
	 * Returns the public Pictures/PixelsHome/RollDownloadPic/ path with a trailing separator,
	 * ready for a file name to be appended; ensureDir creates it on first use.
	 */
	public static String getRollDownloadPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String rollDownloadPicPath = getPublicPicturesDir("/PixelsHome/") + File.separator
					+ "RollDownloadPic" + File.separator;
			ensureDir(rollDownloadPicPath);
			return rollDownloadPicPath;
		}
		return null;
	}

	/**
	 * Adds one subfolder: subPath "cam1" gives .../RollDownloadPic/cam1/.
	 * insertRollFileToMediaStore later reads that folder name back from the file path.
	 */
	public static String getRollDownloadSubPath(String subPath) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			String rollDownloadPicPath = getPublicPicturesDir("/PixelsHome/") + File.separator
					+ "RollDownloadPic" + File.separator + subPath + File.separator;
			
			ensureDir(rollDownloadPicPath);
			return rollDownloadPicPath;
		}
		return null;
	}
	
	/**
	 * mkdirs also returns false when the folder already exists, so the log line appears on every
	 * call after the first, not only when creation fails.
	 */
	public static File getPublicPicturesDir(String subPath) {
		// Get the directory for the user's public pictures directory.
		File file = new File(Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES), subPath);
		if (!file.mkdirs()) {
			Logger.info("FileUtil", "Directory not created");
		}
		return file;
	}

	/**
	 * Same pattern as getRollDownloadPath for Pictures/PixelsHome/VideoDownload/, returned with a
	 * trailing separator.
	 */
	public static String getVideoDownloadPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String videoDownloadPath = getPublicPicturesDir("/PixelsHome/") + File.separator
					+ "VideoDownload" + File.separator;
			
			ensureDir(videoDownloadPath);
			return videoDownloadPath;
		}
		return null;
	}

	/**
	 * Depth-first walk that appends a RollFile for each file ending in .mp4, .jpg or .png
	 * (case-sensitive) and flags only .mp4 as video. Results accumulate in the caller's list in
	 * listFiles order, and a folder whose listing is null is skipped without notice.
	 */
	public static void collectRollFiles(File pathFile, ArrayList<RollFile> paths) {
		if (!pathFile.exists())
			return;
		if (pathFile.isDirectory()) {
			File[] files = pathFile.listFiles();

			if (files == null) {
				return;
			} else {
				for (File file : files) {
					collectRollFiles(file, paths);
				}
			}
		} else {
			if (pathFile.getAbsolutePath().endsWith(".mp4") || pathFile.getAbsolutePath().endsWith(".jpg")
					|| pathFile.getAbsolutePath().endsWith(".png")) {
				RollFile rollFile = new RollFile();
				rollFile.set_fileName(pathFile.getName());
				rollFile.set_filePath(pathFile.getAbsolutePath());
				if (pathFile.getAbsolutePath().endsWith(".mp4")) {
					rollFile.set_isVideo(true);
				} else {
					rollFile.set_isVideo(false);
				}
				paths.add(rollFile);
			}
		}
		return;
	}

	/**
	 * GETs the review cover from ApiUrls.reviewCoverUrl with query parameters and expects JSON
	 * whose "data" field is a Base64 image. It stores that image at review.getPicFilePath through
	 * saveBytesAsBitmap and returns the decoded bitmap, or null on any failure.
	 */
	public static Bitmap downloadSmartReviewPic(SmartReview review) {
		if (review == null) {
			return null;
		}
		HttpURLConnection conn;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		BufferedReader reader = null;
		try {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			// createTime is the start time in seconds plus the zone's standard offset, which
			// getRawOffset gives in milliseconds: in UTC+8 that is 28,800,000, so 28,800 is added.
			// Daylight saving is not part of getRawOffset.
			long time = Long.valueOf(review.getStartTime()) + tz.getRawOffset() / 1000;
			String params = "?userTag=" + Account.getInstance().getUserTag() + "&mac=" + review.getMacAdd()
					+ "&messageType=" + review.getContentType() + "&createTime=" + time;
			URL url = new URL(ApiUrls.reviewCoverUrl() + params);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only the read timeout is set, at 150 seconds; the connect timeout stays at the
			// platform default.
			conn.setReadTimeout(150000);
			Logger.debug("FileUtil", "getSmartReviewPic params= StartTime=" + review.getStartTime());
			Logger.debug("FileUtil", "getSmartReviewPic params=" + ApiUrls.reviewCoverUrl() + params);
			Logger.debug("FileUtil", "getSmartReviewPic url=" + ApiUrls.reviewCoverUrl());
			inputStream = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JsonResult jsonResult = new JsonResult(sb.toString());
			// A missing or null "data" field means there is no cover, so the method returns null
			// and writes nothing.
			if (jsonResult.isNull("data")) {
				return null;
			} else {
				String base64String = jsonResult.getString("data");
				byte[] imgByte = Base64.decode(base64String, Base64.DEFAULT);
				// If a file longer than 10 bytes already exists at this path, saveBytesAsBitmap
				// decodes that file and the downloaded bytes are discarded.
				File newfile = new File(review.getPicFilePath());
				Logger.debug("FileUtil", "newfile.getAbsolutePath=" + newfile.getAbsolutePath());
				bitmap = saveBytesAsBitmap(newfile.getAbsolutePath(), imgByte);
			}
		} catch (Exception e) {
			Logger.debug("FileUtil", "getSmartReviewPic exception=" + e.getMessage());
			Logger.info("",e.getMessage());
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * POSTs userTag, mediaId and mac to the address from ApiUrls.aiFacePositionRequest and reads a
	 * box (width, height, left, top) from the JSON "data" string. It crops that box out of the
	 * alarm picture already stored locally, found through getAlarmPicPath, using
	 * ImageUtils.cropBitmap. Only the box comes from the server. The result is null when the path
	 * is empty, when the server sends no data, or on any exception.
	 */
	public static Bitmap downloadRichMediaPic(MessageAlarm alarm) {
		if (alarm == null) {
			return null;
		}
		HttpURLConnection conn;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		BufferedReader reader=null;
		try {
			URL url = new URL(ApiUrls.aiFacePositionRequest(alarm.getMediaId(),"").url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("test-header", "post-header-value");
			conn.setRequestMethod("POST");
			conn.setReadTimeout(30000);
			OutputStream os = conn.getOutputStream();
			String params = "userTag=" + Account.getInstance().getUserTag() + "&mediaId=" + alarm.getMediaId() + "&mac="
					+ alarm.getMac();
			os.write(params.getBytes());
			inputStream = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JsonResult jsonResult = new JsonResult(sb.toString());
			if (jsonResult.isNull("data")) {
				return null;
			} else {
				String dataJson = jsonResult.getString("data");
				JsonResult jo = new JsonResult(dataJson);
				double w = jo.getDouble("width");
				double h = jo.getDouble("height");
				double x = jo.getDouble("left");
				double y = jo.getDouble("top");
				String alarmPicPath = getAlarmPicPath(alarm);
				Logger.info("", "getRichMediaBitmapURL  " + alarmPicPath);
				if (!TextUtils.isEmpty(alarmPicPath)) {
					Bitmap cameraBitMap = ImageUtils.loadBitmap(alarmPicPath);
					bitmap = ImageUtils.cropBitmap(cameraBitMap, w, h, x, y);
				}
			}
		} catch (Exception e) {
			Logger.info("",e.getMessage());
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Fetches the alarm's picture from the rich media server's secure address through downloadBitmap,
	 * which keeps it where loadAlarmBitmap reads; null while that address is unknown or on failure.
	 */
	public static Bitmap downloadAlarmPicture(MessageAlarm alarm) {
		String server = Account.getInstance().getSecurityRichMediaUrl();
		if (TextUtils.isEmpty(server) || TextUtils.isEmpty(alarm.getMediaId())) {
			return null;
		}
		return downloadBitmap(server + "/files/alarm/" + alarm.getMediaId() + ".jpg", alarm);
	}

	/**
	 * Reads the single-image path that saveAlarmBytes writes,
	 * AlarmPic/<mac>/<IPCTimes><MediaPre>.jpg, through ImageUtils.decodeFileSampled with 4; null
	 * if the file is absent.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Bitmap loadAlarmBitmap(MessageAlarm alarm) {
		Bitmap bitmap = null;
		File file = new File(AppConfig.storageRoot + "AlarmPic" + File.separator + alarm.getMac() + File.separator
				+ alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg");
		if (file.exists()) {
			bitmap = ImageUtils.decodeFileSampled(file.getAbsolutePath(), 4);
			Logger.debug("FileUtil", "富媒体图片存储路径--> " + file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * Returns the lowest-indexed image in the alarm's Img folder, as written by decodeAlarmStream,
	 * that decodes to a non-empty bitmap. Later files are tried only when earlier ones fail to
	 * decode. The result is null when storage is unmounted, the path is not a folder, the listing
	 * is empty, or no file decodes.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Bitmap loadFirstAlarmImage(MessageAlarm alarm) {
		Bitmap firstImage = null;
		File file = getAlarmPicDirNoCreate(alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre()
				+ File.separator + "Img");

		if (file == null) {
			return null;
		}
		if (file.isDirectory()) {
			File[] dirFiles = file.listFiles();
			if (dirFiles == null || dirFiles.length == 0) {
				return null;
			}

			Arrays.sort(dirFiles, new Comparator<File>() {
				public int compare(File f1, File f2) {
					int diff = parseFileIndex(f1.getName()) - parseFileIndex(f2.getName());
					if (diff > 0)
						return 1;
					else if (diff < 0)
						return -1;
					else
						return 0;
				}
			});
			for (int i = 0; i < dirFiles.length; i++) {
				File imgFile = dirFiles[i];
				if (imgFile.exists()) {
					firstImage = ImageUtils.decodeFileSampled(imgFile.getAbsolutePath(), 4);
					if (FileUtil.getBitmapSize(firstImage) > 0) {
						break;
					}
				}

			}
		}

		return firstImage;
	}

	/**
	 * Writes the fixed 44-byte RIFF/WAVE header for 16-bit PCM, with every multi-byte field
	 * little-endian through masking and shifting. A byteRate of 176,400 (44,100 Hz stereo) becomes
	 * the bytes 0x10, 0xB1, 0x02, 0x00. Block align is set to 4 and bits per sample to 16, which
	 * agree with the two channels convertPcmToWav passes. totalDataLen is the RIFF chunk size,
	 * that is the audio length plus 36.
	 */
	private static void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate,
			int channels, long byteRate) throws IOException {

		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		header[4] = (byte) (totalDataLen & 0xff);// 数据大小
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W';// WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		// FMT Chunk
		header[12] = 'f'; // 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// 数据大小
		header[16] = 16; // 4 bytes: size of 'fmt ' chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		// 编码方式 1为PCM编码格式
		header[20] = 1; // format = 1
		header[21] = 0;
		// 通道数
		header[22] = (byte) channels;
		header[23] = 0;
		// 采样率，每个通道的播放速度
		header[24] = (byte) (longSampleRate & 0xff);
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		// 音频数据传送速率,采样率*通道数*采样深度/8
		header[28] = (byte) (byteRate & 0xff);
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数/8
		header[32] = (byte) (2 * 16 / 8); // block align
		header[33] = 0;
		// 每个样本的数据位数
		header[34] = 16; // bits per sample
		header[35] = 0;
		// Data chunk
		header[36] = 'd';// data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';

		header[40] = (byte) (totalAudioLen & 0xff);
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		out.write(header, 0, 44);
	}

	/**
	 * Synchronized on the FileUtil class, so at most one thread runs this method at a time. It
	 * returns null for unmounted storage or an empty listing, and an empty list when the path is
	 * not a folder. Otherwise it returns, in index order, every file that ImageUtils.loadBitmap
	 * turns into a non-empty bitmap. All of them are held at once, so memory grows with the image
	 * count.
	 */
	@SuppressLint("SimpleDateFormat")
	public static synchronized List<Bitmap> loadAlarmBitmaps(MessageAlarm alarm) {
		List<Bitmap> firstImages = new ArrayList<Bitmap>();
		Bitmap bitmap = null;
		File file = getAlarmPicDirNoCreate(alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre()
				+ File.separator + "Img");

		if (file == null) {
			return null;
		}
		if (file.isDirectory()) {
			File[] dirFiles = file.listFiles();
			if (dirFiles == null || dirFiles.length == 0) {
				return null;
			}

			Arrays.sort(dirFiles, new Comparator<File>() {
				public int compare(File f1, File f2) {
					int diff = parseFileIndex(f1.getName()) - parseFileIndex(f2.getName());
					if (diff > 0)
						return 1;
					else if (diff < 0)
						return -1;
					else
						return 0;
				}
			});

			for (int i = 0; i < dirFiles.length; i++) {
				File imgFile = dirFiles[i];
				if (imgFile.exists()) {
					Log.e("asdasd", imgFile.getAbsolutePath());
					bitmap = ImageUtils.loadBitmap(imgFile.getAbsolutePath());
					if (bitmap != null && FileUtil.getBitmapSize(bitmap) > 0) {
						firstImages.add(bitmap);
					}
				}
			}
		}

		return firstImages;
	}

	/**
	 * Counts entries in the alarm's Img folder without decoding any of them; 0 when storage is
	 * unmounted or the folder is missing or empty.
	 */
	public static int countAlarmImages(MessageAlarm alarm) {
		int count = 0;
		File file = getAlarmPicDirNoCreate(alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre()
				+ File.separator + "Img");

		if (file == null) {
			return count;
		}
		if (file.isDirectory()) {
			File[] dirFiles = file.listFiles();
			if (dirFiles == null || dirFiles.length == 0) {
				return count;
			}

			// Every entry in the folder is counted except the .nomedia marker.
			for (File f : dirFiles) {
				if (!".nomedia".equals(f.getName())) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Parses a single character as the index: the one after the last "/", which for a bare name
	 * from getName is the first character. "3.jpg" gives 3. A name starting with a non-digit, such
	 * as ".nomedia", gives 0, and so does an empty name, because the exception is swallowed.
	 */
	private static int parseFileIndex(String filename) {
		int index = 0;
		try {
			index = Integer.parseInt(filename.substring(filename.lastIndexOf("/") + 1, filename.lastIndexOf("/") + 2));
		} catch (Exception e) {
		}
		return index;
	}

	/**
	 * Makes the folder if needed, then an empty .nomedia file inside it; once that file exists,
	 * later calls return early, and a failed create is only printed.
	 */
	private static void createNoMediaDir(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(path + "/" + ".nomedia");
		if (dir.exists() && dir.isFile())
			return;
		try {
			dir.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when this call created the folder, and false both when it already existed
	 * and when creation failed, so the result is not an existence check.
	 */
	static boolean ensureDir(String mediaDir) {
		File dir = new File(mediaDir);
		if (!dir.exists() && dir.mkdirs()) {
			return true;
		}
		return false;
	}

	/**
	 * Byte size of a bitmap, or 0 for null; callers treat a positive value as proof that a decode
	 * succeeded. From API 19 it reports the allocation, which can exceed the pixel bytes for a
	 * reused bitmap. API 12 to 18 use getByteCount. Earlier levels multiply row bytes by height,
	 * so a 180 x 100 ARGB_8888 bitmap gives 720 x 100 = 72,000.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else
			return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 以流的形式解析文本文件
	 */
	public static String readTextFile(String fileName){
		// Reads from the app's private files folder through openFileInput. Lines are joined
		// without separators, so "a\nb" comes back as "ab", and a missing file gives "" after
		// logging.
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			FileInputStream inputStream = ZendevoApplication.getAppContext().openFileInput(fileName);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line=reader.readLine())!=null){
				builder.append(line);
			}
		} catch (Exception e) {
			Logger.info("","获取文件失败！");
		} finally {
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
		}

		return builder.toString();
	}

	/**
	 * 将speed换算为单位输出
	 */
	public static String formatSpeed(long speed) {
		// Input is in bytes, units step by 1024, and every result ends in "/S". For example 512
		// gives "512B/S", 1536 gives "1.5KB/S", exactly 102,400 keeps a decimal as "100.0KB/S",
		// and 204,800 gives "200KB/S". Gigabyte values always show one decimal, and negative input
		// falls through to the bytes branch.
		String strSpeed = "";
		if (speed >= 1024l * 1024l * 1024l) {
			float tempSpeed = speed / (1024f * 1024f * 1024f);
			strSpeed = String.format(Locale.US, "%.1fGB", tempSpeed) + "/S";
		} else if (speed >= 1024l * 1024l) {
			float tempSpeed = speed / (1024f * 1024f);
			if (tempSpeed > 100f) {
				strSpeed = String.format(Locale.US, "%.0fMB", tempSpeed) + "/S";
			} else {
				strSpeed = String.format(Locale.US, "%.1fMB", tempSpeed) + "/S";
			}
		} else if (speed >= 1024l) {
			float tempSpeed = speed / 1024f;
			if (tempSpeed > 100f) {
				strSpeed = String.format(Locale.US, "%.0fKB", tempSpeed) + "/S";
			} else {
				strSpeed = String.format(Locale.US, "%.1fKB", tempSpeed) + "/S";
			}
		} else {
			strSpeed = String.format(Locale.US, "%dB", speed) + "/S";
		}
		return strSpeed;
	}

	/**
	 * 将写到文件夹里面的内容移动到另一个文件夹里面
	 */
	public static boolean moveDirContents(String fromDir,String toDir){

		// Flattens a tree into toDir. Each file is renamed into toDir with ".jpg" appended unless
		// already present (moveFileAsJpg), and subfolders are walked into the same toDir rather
		// than mirrored. The result is whether fromDir itself could be deleted, which happens only
		// if every move emptied it. A missing, unreadable or already empty source returns false
		// and is left in place.
		File fromDirFile = new File(fromDir);

		if (!fromDirFile.exists()||!fromDirFile.isDirectory()) {
			return false;
		}

		File[] files = fromDirFile.listFiles();

		if (files == null) {
			return false;
		}

		if (files.length == 0) {
			return false;
		}

		File toDirFile = new File(toDir);

		if(!toDirFile.exists()){
			toDirFile.mkdirs();
		}

		for (File dirFile:files){
			if(dirFile.isFile()){
				moveFileAsJpg(dirFile.getAbsolutePath(),toDirFile.getAbsolutePath());
			} else if(dirFile.isDirectory()){
				moveDirContents(dirFile.getAbsolutePath(),toDirFile.getAbsolutePath());
			}
		}
		return fromDirFile.delete();
	}

	/**
	 * 将bytes写入文件并解码成bitmap，文件已存在时直接解码
	 */
	public static Bitmap saveBytesAsBitmap(String filePath,byte[] imgByte){
		// Works as a small cache: a file over 10 bytes at filePath is decoded as it is and imgByte
		// is ignored, so new content never replaces an existing image. Otherwise the bytes are
		// written with one channel write and the file is decoded with
		// ImageUtils.decodeFileSampled(..., 4). Write errors are only printed, and any file left
		// behind is still decoded.
		File newfile = new File(filePath);
		if(newfile.exists()&&newfile.length()>10){
			return ImageUtils.decodeFileSampled(filePath, 4);
		}
		FileOutputStream fos=null;
		FileChannel channel=null;
		Bitmap bitmap=null;
		try {
			fos = new FileOutputStream(newfile);
			channel = fos.getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(imgByte.length);
			buffer.put(imgByte, 0, imgByte.length);
			buffer.flip();
			channel.write(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(channel!=null){
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if(newfile.exists()){
			bitmap = ImageUtils.decodeFileSampled(filePath, 4);
		}
		return bitmap;
	}

	/**
	 * Renames (moves) one file to the given path; false when it is missing or cannot be moved.
	 */
	public static boolean renameFile(String fromFile, String toFile) {
		// Only a regular file qualifies; a folder path returns false without attempting the
		// rename.
		File from = new File(fromFile);
		return from.isFile() && from.renameTo(new File(toFile));
	}

	/**
	 * 移动文件到指定目录以jpg为后缀
	 */
	public static boolean moveFileAsJpg(String fromFile,String toFile){

		// toFile names a folder, which is created if missing. Name examples: "a" becomes "a.jpg",
		// "b.jpg" stays as it is, and "c.png" becomes "c.png.jpg".
		File fromDirFile = new File(fromFile);

		if (!fromDirFile.exists()||!fromDirFile.isFile()) {
			return false;
		}

		File toDirFile = new File(toFile);

		if(!toDirFile.exists()){
			toDirFile.mkdirs();
		}

		String fileName=fromDirFile.getName().endsWith(".jpg")?fromDirFile.getName():fromDirFile.getName()+".jpg";

		return fromDirFile.renameTo(new File(toFile+ File.separator+fileName));
	}

	/**
	 * 字节码转16进制字符串
	 *
	 */
	private static String bytesToHex(byte[] bytes) {
		// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so every
		// byte becomes exactly two lowercase digits. 0x0A gives "10a", then "0a"; 0xFF gives
		// "1ff", then "ff". The output is twice as long as the input.
		String hs = "";
		String stmp = "";
		for (int n = 0; n < bytes.length; n++) {
			stmp = (Integer.toString((bytes[n] & 0xFF) + 0x100, 16)).substring(1);
			hs = hs + stmp;
		}
		return hs;
	}

	/**
	 * Asks transferFrom for the full source size in one call, overwriting dest. Unlike
	 * copyFileByPath, errors propagate to the caller; both channels are closed in finally, input
	 * first.
	 */
	public static void copyFile(File source, File dest) throws IOException {
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputChannel = new FileInputStream(source).getChannel();
			outputChannel = new FileOutputStream(dest).getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} finally {
			if (inputChannel != null)
				inputChannel.close();
			if (outputChannel != null)
				outputChannel.close();
		}
	}

	/**
	 * 将文件夹中的文件按原目录结构移动到另一个文件夹
	 */
	public static boolean moveDirRecursive(String fromDir,String toDir){
		// Unlike moveDirContents, this keeps the folder layout and file names: a/x.jpg and
		// a/sub/y.mp4 end up as toDir/x.jpg and toDir/sub/y.mp4. Each emptied source folder is
		// deleted bottom-up. The result reports only whether the top folder was deleted, and a
		// missing or empty source returns false.
		File fromDirFile = new File(fromDir);

		if (!fromDirFile.exists()||!fromDirFile.isDirectory()) {
			return false;
		}

		File[] files = fromDirFile.listFiles();

		if (files == null) {
			return false;
		}

		if (files.length == 0) {
			return false;
		}

		File toDirFile = new File(toDir);

		if(!toDirFile.exists()){
			toDirFile.mkdirs();
		}

		for (File dirFile:files){
			if(dirFile.isFile()){
				moveFileInto(dirFile.getAbsolutePath(),toDirFile.getAbsolutePath());
			} else if(dirFile.isDirectory()){
				moveDirRecursive(dirFile.getAbsolutePath(),toDirFile.getAbsolutePath()+ File.separator+dirFile.getName());
			}
		}
		return fromDirFile.delete();
	}

	/**
	 * 通过MediaStore把图片写入Pictures/PixelsHome/MyAlarmPic
	 */
	public static void insertImageToMediaStore(Context context,String fileName1,String fileName2,String fileType) throws IOException {
		// Creates a MediaStore image row named fileName2 with MIME type fileType under
		// Pictures/PixelsHome/MyAlarmPic, then streams the local file fileName1 into it in 4 KB
		// chunks. The RELATIVE_PATH column exists from API 29. If insert returns null, no bytes
		// are copied and no error is raised, while a missing source file throws
		// FileNotFoundException to the caller.
		ContentResolver contentResolver=null;
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,fileName2);
		contentValues.put(MediaStore.MediaColumns.MIME_TYPE,fileType);
		contentValues.put(MediaStore.MediaColumns.TITLE, fileName2);
		contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_PICTURES+"/PixelsHome/MyAlarmPic"+File.separator);
		contentResolver = context.getContentResolver();
		Uri uri= contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);

		FileInputStream fis = null;
		OutputStream os = null;
		try {
			fis = new FileInputStream(new File(fileName1));
			if(uri!=null){
				os = contentResolver.openOutputStream(uri);
			}

			if (os != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fis.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			}

		} finally {
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
		}
	}

	/**
	 * 将文件移动到文件夹中
	 */
	private static boolean moveFileInto(String fromFile,String toFile){

		File fromDirFile = new File(fromFile);

		if (!fromDirFile.exists()||!fromDirFile.isFile()) {
			return false;
		}

		File toDirFile = new File(toFile);

		if(!toDirFile.exists()){
			toDirFile.mkdirs();
		}

		return fromDirFile.renameTo(new File(toFile+ File.separator+fromDirFile.getName()));
	}

	/**
	 * 通过MediaStore把回放下载的文件写入Pictures/PixelsHome/RollDownloadPic
	 */
	public static void insertRollFileToMediaStore(Context context, RollFile rollFile) throws IOException {
		// Publishes a playback download through MediaStore. Videos go to the video collection as
		// video/mp4 and every other file goes to images as image/jpg. The copy then runs in 4 KB
		// chunks as in insertImageToMediaStore.
		ContentResolver contentResolver = null;
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, rollFile.get_fileName());

		// The parent folder name becomes the subfolder: ".../RollDownloadPic/cam1/a.mp4" is
		// published under Pictures/PixelsHome/RollDownloadPic/cam1/.
		String[] pathsArray = rollFile.get_filePath().split("/");

		if(pathsArray != null){
			String deviceName=pathsArray[pathsArray.length-2];
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_PICTURES+"/PixelsHome/RollDownloadPic"+File.separator+deviceName+File.separator);
		} else {
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_PICTURES+"/PixelsHome/RollDownloadPic"+File.separator);
		}

		Uri uri = null;
		if (rollFile.is_isVideo()) {
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
			contentResolver = context.getContentResolver();
			uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
		} else{
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
			contentResolver = context.getContentResolver();
			uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}

		FileInputStream fis = null;
		OutputStream os = null;

		try {
			fis = new FileInputStream(new File(rollFile.get_filePath()));
			if (uri != null) {
				os = contentResolver.openOutputStream(uri);
			}
			if (os != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fis.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
		}
	}

	
	/**
	 * 将流保存到文件
	 */
	public static void writeStreamToFile(String fileName1,InputStream inputStream){
		// Copies the stream into fileName1, overwriting it, and closes both sides, including the
		// caller's stream; failures are logged, not thrown.
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;

		try {
			bufferedInputStream = new BufferedInputStream(inputStream);

			fileOutputStream = new FileOutputStream(fileName1);

			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = bufferedInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			Logger.info("FileUtil", "FileNotFoundException:" + e.getMessage());
		} catch (IOException e) {
			Logger.info("FileUtil", "IOException:" + e.getMessage());
		} catch (Exception e){
			Logger.info("FileUtil", "Exception:" + e.getMessage());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Logger.info("FileUtil", "fos IOException:" + e.getMessage());
				}
			}

			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					Logger.info("FileUtil", "bis IOException:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 将pcm转为可以存储的wav
	 */
	public static void convertPcmToWav(String inFilename, String outFilename,int playRate,int deltaRate) {
		// Wraps raw 16-bit stereo PCM at playRate Hz in a WAV header and copies the samples after
		// it. byteRate is 16 x rate x 2 / 8, so 8,000 Hz gives 32,000 bytes per second.
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen;// 不包含头的音频数据总长度
		long totalDataLen;// 包含头的音频数据总长度
		long longSampleRate = playRate;// 采样率
		int channels = 2;// 通道数
		long byteRate = 16 * longSampleRate * channels / 8;// 音频数据传送速率,采样率*通道数*采样深度/8
		// deltaRate only sets the read buffer size in bytes; with zero, each read returns 0 and
		// the copy loop does not end.
		byte[] data = new byte[deltaRate];
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The length fields come from the input file size, read before any copying, so the
			// header is complete before the data; errors are printed and can leave a header-only
			// or partial output.
			totalAudioLen = in.getChannel().size();
			totalDataLen = totalAudioLen + 36;
			writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
			int len;
			while ((len = in.read(data)) != -1) {
				out.write(data, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取流为字符串，然后关闭流
	 */
	public static String readStreamToString(InputStream is) {
		// Reads to the end and decodes with the platform default charset through
		// ByteArrayOutputStream.toString(). The finally block closes the input on both the normal
		// and the error path. The result is null for null input or an IOException.
		if (is == null)
			return null;

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int r;
			while ((r = is.read(buffer)) != -1) {
				baos.write(buffer, 0, r);
			}
			return baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != baos)
					baos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * byte[] 转 Bitmap
	 */
	public static Bitmap decodeBitmapFromBytes(byte[] imgBuffer) {
		// Decodes at full size in RGB_565, which uses two bytes per pixel and drops alpha. The
		// result is null when the bytes are not an image or decoding throws. The SoftReference is
		// read back at once, so the returned bitmap is an ordinary strong reference.
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inSampleSize = 1;
			newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
			is = new ByteArrayInputStream(imgBuffer);
			SoftReference<Bitmap> sfb = new SoftReference<Bitmap>(
					BitmapFactory.decodeStream(is, null, newOpts));
			bitmap = sfb.get();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Chooses the path from DevicePathUtil by device type, camera or BPI, and returns it only
	 * after ImageUtils.saveBitmap reports success. Other types and failed saves return "". The
	 * casts rely on getType matching the object's class.
	 */
	public static String saveDeviceBitmap(Device device, Bitmap bitmap) {
		if (EDeviceType.CAMERA == device.getType()) {
			String picPath = DevicePathUtil.getCameraPicPath((Camera) device);
			if (ImageUtils.saveBitmap(bitmap, picPath)) {
				return picPath;
			}
		} else if (EDeviceType.BPI == device.getType()) {
			String picPath = DevicePathUtil.getBpiPicPath((BpiInfo) device);
			if (ImageUtils.saveBitmap(bitmap, picPath)) {
				return picPath;
			}
		}
		return "";
	}

	/**
	 * Deletes children before their folder because File.delete cannot remove a non-empty folder.
	 * Results are ignored, so anything that cannot be deleted stays, along with its parent. null
	 * and missing paths do nothing.
	 */
	public static void deleteRecursive(File data) {
		if (data == null) {
			return;
		} else {
			if (data.isFile()) {
				data.delete();
			} else if (data.isDirectory()) {
				File[] files = data.listFiles();
				if (files == null || files.length == 0) {
					data.delete();
				} else {
					for (File f : files) {
						deleteRecursive(f);
					}
					data.delete();
				}
			}
		}
	}

	/**
	 * 描述：提交人脸检测消息到数据库
	 */
	public static void submitFaceDetectMessage(final String baseFaceId, final String deviceMac,
			final String deviceId, final String picPath, final String createTime) {
		// Returns at once. The FaceDetectMessage is built and stored through
		// AlarmRepository.saveFaceDetect on AppConfig.executor, and the user id is read when the
		// task runs rather than at call time.
		AppConfig.executor.submit(new Runnable() {
			@Override
			public void run() {
				FaceDetectMessage message = new FaceDetectMessage(deviceId, picPath);
				message.setUserid(Account.getInstance().getUserId());
				message.setDeviceMac(deviceMac);
				message.setBaseFaceId(baseFaceId);
				message.setCreateTime(createTime);
				AlarmRepository.saveFaceDetect(message);
			}

		});
	}

	/**
	 * Deletes a file by name from the app's private files folder, the one readTextFile and
	 * writeTextFile use; the boolean result is dropped, so a missing name passes without notice.
	 */
	public static void deleteInternalFile(String fileName) {
		ZendevoApplication.getAppContext().deleteFile(fileName);
	}

	/**
	 * Like deleteRecursive, but returns whether the top path itself was deleted, and false when it
	 * does not exist; the children's results are ignored.
	 */
	public static boolean deleteFileTree(File file) {
		if (!file.exists()) {
			return false;
		}

		if (file.isFile()) {
			return file.delete();
		}

		File children[] = file.listFiles();
		for (File child : children) {
			deleteFileTree(child);
		}
		return file.delete();
	}

	/**
	 * 将内容写入文件中
	 */
	public static void writeTextFile(String data,String fileName1){
		// Overwrites fileName1 in the app's private files folder (MODE_PRIVATE replaces rather
		// than appends) using the default charset; readTextFile reads it back, and a failure is
		// only logged.
		Writer writer = null;
		try {
			FileOutputStream outputStream = ZendevoApplication.getAppContext().openFileOutput(fileName1, Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(outputStream);
			writer.write(data);
		} catch (Exception e) {
			Logger.info("","写入json数据到文件失败！");
		} finally {
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					Logger.error("FileUtil", "fail in close: " + e.getCause());
				}
			}
		}
	}

	/**
	 * Removes a camera's local data in three steps. First come the picture, record and cache
	 * folders from DevicePathUtil, only while storage is mounted. Then the per-mac alarm picture
	 * folder is deleted. Last, its alarm-message and face-detect rows are deleted on
	 * AppConfig.executor, which may finish after this method returns.
	 */
	public static void deleteCameraHistory(final Camera camera) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Logger.error("FileUtil", "删除历史图片和录像--开始");
			File picDir = new File(DevicePathUtil.getCameraPicDir(camera));
			File recrodDir = new File(DevicePathUtil.getCameraRecordDir(camera));
			File cacheDir = new File(DevicePathUtil.getDeviceCacheDir(camera));
			if (picDir.exists()) {
				deleteRecursive(picDir);
			}
			if (recrodDir.exists()) {
				deleteRecursive(recrodDir);
			}
			if (cacheDir.exists()) {
				deleteRecursive(cacheDir);
			}
			Logger.error("FileUtil", "删除历史图片和录像--结束");

		}

		// 删除富媒体图片
		File alarmPicDir = FileUtil.getAlarmPicDir(camera.getMacAddr());
		// getAlarmPicDir creates the folder if absent, so for a camera with no alarm images an
		// empty folder is made and removed right here; it is null only when storage is unmounted.
		if (alarmPicDir != null) {
			deleteRecursive(alarmPicDir);
		}

		AppConfig.executor.submit(new Runnable() {
			@Override
			public void run() {
				DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteByDevice(camera));
				DeviceController.getInstance().deleteByQuery(FaceDetectSql.deleteByDeviceMac(camera.getMacAddr()));
			}
		});
	}


	/**
	 * Writes one alarm picture to AlarmPic/<mac>/<IPCTimes><MediaPre>.jpg, overwriting any earlier
	 * file, which is the path loadAlarmBitmap and getAlarmPicPath (isPic 1) read. An empty mac or
	 * unmounted storage writes nothing. The folder is created before the null and empty checks on
	 * imgByte, so it can exist with no file, and write errors are only printed.
	 */
	public static void saveAlarmBytes(MessageAlarm alarm,byte[] imgByte) {
		if (TextUtils.isEmpty(alarm.getMac())) {
			return;
		}
		File filePath = FileUtil.getAlarmPicDir(alarm.getMac());
		if (filePath == null) {
			return;
		}
		
		File file = new File(filePath, alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg");
		
		if (imgByte == null) {
			return;
		}
		if (imgByte.length == 0) {
			return;
		}
		FileOutputStream fos = null;
		FileChannel channel = null;
		try {
			fos = new FileOutputStream(file);
			channel =fos.getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(imgByte.length);
			buffer.put(imgByte, 0, imgByte.length);
			buffer.flip();
			channel.write(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public static void deleteBaseStationFiles(final BaseStation baseStation) {
		// Clears each BPI of the station in turn through deleteBpiFiles, which skips null entries
		// and those whose isOnline is -1.
		BpiInfo[] bpis = baseStation.getBpiInfos();

		for (BpiInfo bpi : bpis) {

			FileUtil.deleteBpiFiles(bpi);
		}
	}

	/**
	 * Writes image number index to AlarmPic/<mac>/<IPCTimes><MediaPre>/Img/<index>.jpg, the naming
	 * that parseFileIndex sorts on; decodeAlarmStream passes 1-based indexes. The nested folder
	 * comes from getAlarmPicDir and gets a .nomedia marker when it is new.
	 */
	public static void saveAlarmImageAt(MessageAlarm alarm,int index,byte[] imgByte) {
		if (TextUtils.isEmpty(alarm.getMac())) {
			return; 
		}
		File filePath = FileUtil.getAlarmPicDir(alarm.getMac()+ File.separator + alarm.getIPCTimes() + alarm.getMediaPre() + File.separator + "Img");
		if (imgByte == null) {
			return;
		}
		if (imgByte.length == 0) {
			return;
		}
		File file = new File(filePath, index+".jpg");
		FileOutputStream fos = null;
		FileChannel channel = null;
		try {
			fos = new FileOutputStream(file);
			channel =fos.getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(imgByte.length);
			buffer.put(imgByte, 0, imgByte.length);
			buffer.flip();
			channel.write(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same clean-up as deleteCameraHistory, for a BPI, using its picture folder and the mac-based
	 * record folder. It runs only when storage is mounted, the BPI is non-null and isOnline is not
	 * -1. Alarm messages are deleted on the calling thread, and face-detect rows are left alone.
	 */
	public static void deleteBpiFiles(BpiInfo bpiInfo) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || bpiInfo == null
				|| bpiInfo.isOnline() == -1) {
			return;
		}
		File picDir = new File(DevicePathUtil.getBpiPicDir(bpiInfo));
		File recrodDir = new File(DevicePathUtil.getRecordDir(bpiInfo.getMacAddr()));
		File cacheDir = new File(DevicePathUtil.getDeviceCacheDir(bpiInfo));
		
		if (picDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + bpiInfo.getMacAddr() + "的图片");
			deleteRecursive(picDir);
		}
		if (recrodDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + bpiInfo.getMacAddr() + "的录像");
			deleteRecursive(recrodDir);
		}
		
		if (cacheDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + bpiInfo.getMacAddr() + "的录像");
			deleteRecursive(cacheDir);
		}

		File alarmDir = FileUtil.getAlarmPicDir(bpiInfo.getMacAddr());
		if (alarmDir != null) {
			Logger.debug("FileUtil", "删除mac:" + bpiInfo.getMacAddr() + "的富媒体图片");
			deleteRecursive(alarmDir);
		}

		Logger.debug("FileUtil", "删除mac:" + bpiInfo.getMacAddr() + "的告警消息");
		DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteByDevice(bpiInfo));

	}
	
	/**
	 * Builds a flat, uncompressed tar at destTar, storing each source file under its base name
	 * only, so same-named files from different folders become duplicate entries. On any error the
	 * current entry and its streams are closed and the error is rethrown; otherwise true is
	 * returned after the tar stream is closed.
	 */
	public static boolean compressTar(String[] srcFiles, String destTar) throws IOException {

		System.out.println(" tarCompression -> Compression start!");

		TarArchiveOutputStream taos = null;
		FileOutputStream f = null;
		BufferedInputStream bis = null;

		try {
			
			// 创建输出流
			f = new FileOutputStream(new File(destTar));
			// 创建Tar输出流
			taos = new TarArchiveOutputStream(f);

			for (String filePath : srcFiles) {

				FileInputStream fis = null;
				try {
					File file = new File(filePath);

					// 为每个文件添加一个Entry开始写入
					TarArchiveEntry ae = new TarArchiveEntry(file);
					// Encoding to GBK and decoding again keeps characters GBK can represent and
					// turns the rest into '?'.
					ae.setName(new String(file.getName().getBytes("GBK"), "GBK"));
					taos.putArchiveEntry(ae);
					fis = new FileInputStream(file);
					bis = new BufferedInputStream(fis);
					// 写入文件
					int count;
					byte data[] = new byte[1024];
					while ((count = bis.read(data, 0, 1024)) != -1) {

						taos.write(data, 0, count);
					}
				} catch (Throwable e) {
					taos.closeArchiveEntry();
					if (bis != null) {
						bis.close();
					}
					if (fis != null) {
						fis.close();
					}
					throw e;
				}
				// 关闭该条目
				taos.closeArchiveEntry();
				bis.close();
				fis.close();
			}
		} finally {
			// 关闭流
			if(taos!=null){
				taos.close();
			}
			if(f!=null){
				f.close();
			}
		}

		System.out.println(" tarCompression -> Compression end!");
		return true;
	}

	/**
	 * Same sequence as deleteBpiFiles for an NVR, with no null or online check, so nvr must be
	 * non-null; alarm messages are deleted on the calling thread.
	 */
	public static void deleteNvrFiles(NVR nvr) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		
		File picDir = new File(DevicePathUtil.getNvrPicDir(nvr));
		File recrodDir = new File(DevicePathUtil.getRecordDir(nvr.getMacAddr()));
		File cacheDir = new File(DevicePathUtil.getDeviceCacheDir(nvr));
		
		if (picDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + nvr.getMacAddr() + "的图片");
			deleteRecursive(picDir);
		}
		if (recrodDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + nvr.getMacAddr() + "的录像");
			deleteRecursive(recrodDir);
		}
		
		if (cacheDir.exists()) {
			Logger.debug("FileUtil", "删除mac:" + nvr.getMacAddr() + "的录像");
			deleteRecursive(cacheDir);
		}
		
		File alarmDir = FileUtil.getAlarmPicDir(nvr.getMacAddr());
		if (alarmDir != null) {
			Logger.debug("FileUtil", "删除mac:" + nvr.getMacAddr() + "的富媒体图片");
			deleteRecursive(alarmDir);
		}
		
		Logger.debug("FileUtil", "删除mac:" + nvr.getMacAddr() + "的告警消息");
		DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteByDevice(nvr));
		
	}
	
	/**
	 * Removes both theme variants that getPromotionPicFile can return, leaving the Promotion
	 * folder and its .nomedia marker in place.
	 */
	public static void deletePromotionPics() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String promotionLightPicPath = AppConfig.storageRoot + "Promotion" + File.separator + "homepop_light.jpg";
			File lightPicfile = new File(promotionLightPicPath);
			if (lightPicfile.exists()) {
				lightPicfile.delete();
			}
			String promotionDarkPicPath = AppConfig.storageRoot + "Promotion" + File.separator + "homepop_dark.jpg";
			File darkPicfile = new File(promotionDarkPicPath);
			if (darkPicfile.exists()) {
				darkPicfile.delete();
			}
		}

	}

	/**
	 * Creates missing parent folders and the file, then overwrites it (append false) with data in
	 * the default charset; errors are only logged under the "TestFile" tag.
	 */
	public static void writeStringToFile(String data, String path) {
		File file = new File(path);
		BufferedWriter bw = null;
		try {
			if (!file.exists()) {
				Logger.debug("TestFile", "Create the file:" + path);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, false)));
			bw.write(data);
		} catch (Exception e) {
			Logger.info("TestFile", "Error on write File:" + e);
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					Logger.info("TestFile", "Error on write File:" + e);
				}
			}
		}
	}

	/**
	 * Mirrors sourceDir into targetDir recursively. Files of the same name are overwritten, and
	 * target files with no source counterpart are kept. A missing source does nothing, and
	 * failures inside copyFileByPath are only printed.
	 */
	@SuppressWarnings("resource")  
	public static void copyDirectory(String sourceDir, String targetDir)   
	{   
		File file = new File(sourceDir);  
		if(file.exists()&&file.isDirectory()){
			File targetFile = new File(targetDir);
			if(!targetFile.exists()){
				targetFile.mkdirs();
			}
			File[] children = file.listFiles();
			for(File file1:children){
				if(file1.isFile()){
					copyFileByPath(file1.getPath(),targetDir+File.separator+file1.getName());
				} else{
					copyDirectory(file1.getPath(),targetDir+File.separator+file1.getName());
				}
			}
		}

	}  

	/**
	 * Same single transferFrom copy as copyFile, but a missing source is skipped and errors are
	 * printed instead of thrown; the target folder must already exist, which copyDirectory
	 * ensures.
	 */
	@SuppressWarnings("resource")
	public static void copyFileByPath(String sourceFile, String targetFile) {
		File sFile = new File(sourceFile);
		if(!sFile.exists()){
			return;
		}
		File tFile = new File(targetFile);
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputChannel = new FileInputStream(sFile).getChannel();
			outputChannel = new FileOutputStream(tFile).getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputChannel != null) {
					inputChannel.close();
				}
				if (outputChannel != null) {
					outputChannel.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * 计算文件的MD5，失败时返回null
	 */
	public static String getFileMd5(String filePath) {
		// Streams the file through an MD5 digest in 1 KB reads and returns 32 lowercase hex
		// characters from bytesToHex. Any failure, including a missing file, returns null. The
		// loop reads once more after the last data and stops on -1.
		InputStream inputStream = null;
		String md5;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int numRead = 0;
			while (numRead != -1) {
				numRead = inputStream.read(buffer);
				if (numRead > 0) {
					digest.update(buffer, 0, numRead);
				}
			}
			md5 = bytesToHex(digest.digest());
		} catch (Exception e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return md5;
	}

	/**
	 * POSTs userTag, mediaId and mac to ApiUrls.analyzeFaceRequestUrl and saves the Base64 image
	 * from "data" at the alarm's single-image path, the one saveAlarmBytes writes. Because
	 * saveBytesAsBitmap keeps an existing file over 10 bytes, a picture already stored there is
	 * returned instead of the downloaded one. The result is null when there is no data, storage is
	 * unmounted, or an exception occurs.
	 */
	public static Bitmap downloadAnalyzedFacePic(MessageAlarm alarm) {
		if (alarm == null) {
			return null;
		}
		HttpURLConnection conn;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		BufferedReader reader = null;
		try {

			URL url = new URL(ApiUrls.analyzeFaceRequestUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("test-header", "post-header-value");
			conn.setRequestMethod("POST");
			conn.setReadTimeout(30000);
			OutputStream os = conn.getOutputStream();
			String params = "userTag=" + Account.getInstance().getUserTag() + "&mediaId=" + alarm.getMediaId() + "&mac="
					+ alarm.getMac();
			os.write(params.getBytes());
			Logger.info("", "getAnalyzeFacePic params=" + params);
			inputStream = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			JsonResult jsonResult = new JsonResult(sb.toString());
			if (jsonResult.isNull("data")) {
				return null;
			} else {
				String base64String = jsonResult.getString("data");
				byte[] imgByte = Base64.decode(base64String, Base64.DEFAULT);

				File filePath = FileUtil.getAlarmPicDir(alarm.getMac());
				if (filePath == null) {
					return null;
				}
				File newfile = new File(filePath, alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg");

				bitmap = saveBytesAsBitmap(newfile.getAbsolutePath(), imgByte);
			}
		} catch (Exception e) {
			Logger.info("",e.getMessage());
		} finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Builds <storageRoot>/FaceDetect/<faceId>.jpg; as in getSmartDetectPath, the path is returned
	 * even when storage is unmounted and the folder was not created.
	 */
	public static String getFaceDetectPicPath(String faceId) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String rollDownloadPicPath = AppConfig.storageRoot + File.separator + "FaceDetect" + File.separator;
			File file = new File(rollDownloadPicPath);
			if(!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
		}
		String picPath = AppConfig.storageRoot + File.separator + "FaceDetect" + File.separator + "" + faceId
				+ ".jpg";
		return picPath;
	}

	/**
	 * 以faceId命名文件
	 */
	public static Bitmap downloadFaceDetectPic(String faceId) {
		// POSTs userTag and the face id, then stores the Base64 image from "data" at
		// getFaceDetectPicPath(faceId). An existing file over 10 bytes there is decoded instead,
		// so later calls still contact the server but keep the first saved image. An empty id
		// returns null without any request.
		if (TextUtils.isEmpty(faceId)) {
			return null;
		}
		HttpURLConnection conn;
		InputStream inputStream = null;
		Bitmap bitmap = null;
		BufferedReader reader = null;
		try {

			URL url = new URL(ApiUrls.queryUserBaseImageUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("test-header", "post-header-value");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setReadTimeout(30000);
			OutputStream os = conn.getOutputStream();
			String params = "userTag=" + Account.getInstance().getUserTag() + "&id=" + faceId;
			os.write(params.getBytes());
			inputStream = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			JsonResult jsonResult = new JsonResult(sb.toString());
			if (jsonResult.isNull("data")) {
				return null;
			} else {
				String base64String = jsonResult.getString("data");
				byte[] imgByte = Base64.decode(base64String, Base64.DEFAULT);
				String facePicPath = FileUtil.getFaceDetectPicPath(faceId);
				File newfile = new File(facePicPath);

				bitmap = saveBytesAsBitmap(newfile.getAbsolutePath(), imgByte);
			}
		} catch (Exception e) {
			Logger.info("",e.getMessage());
		} finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	
}
