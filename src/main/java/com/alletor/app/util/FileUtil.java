/*
 * Manages the app's folders under the external storage root. It holds the path constants, creates
 * three of those folders when the class loads, and has recursive size and delete helpers plus
 * path-string helpers and a stream-to-file copy. getCacheNum and deleteCacheFile both work on the
 * same car and business subfolders, so the size shown matches what clearing removes.
 */
package com.alletor.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {
	
	public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator;
	public static final String FILE_ROOT = SDPATH + "fm103";
	public static final String FILE_BRAND_DIR = FILE_ROOT + "/car/brand";                     //客户端品牌目录
	public static final String FILE_ILLEGAL_SHOT = FILE_ROOT + "/illegal/often/";             //客户端常用车目录
	public static final String FILE_FMHOME_SHOT = FILE_ROOT + "/home/map/";                   //客户端首页主界面地图缓存
	
	public static final String FILE_MY_DOWN_IMG = FILE_ROOT + "/1031_download/";           //客户端下载图片
	public static final String FILE_MY_DOWN_APK = FILE_ROOT + "/download/";               //客户端apk文件夹
	public static final String FILE_MY_SNAPSHOT = FILE_ROOT + "/snapshot/";                   //客户端地图快照
	
	
	
	static{
		// Runs once when the class is first used; mkdirs also creates missing parents. The other
		// directory constants are not created here.
		File carBrand = new File(FILE_BRAND_DIR);
		if(!carBrand.exists())
			carBrand.mkdirs();
		File oftenIllgalFile = new File(FILE_ILLEGAL_SHOT);
		if(!oftenIllgalFile.exists())
			oftenIllgalFile.mkdirs();
		File downloadPicFile = new File(FILE_MY_DOWN_IMG);
		if(!downloadPicFile.exists())
			downloadPicFile.mkdirs();
	}
	
	
	
	/**
	 * 获取缓存大小
	 * @return String
	 */
	public static String getCacheNum(){
		Double carSize = (double) FileUtil.GetFileLength((new File(FILE_ROOT+"/car")));    //汽车品牌
		Double businessSize = (double) FileUtil.GetFileLength((new File(FILE_ROOT+"/business"))); //商户缓存
		double mbSize = (carSize+businessSize)/1024.0/1024.0;       //M
		DecimalFormat df = new DecimalFormat("###.00");
		// Two patterns are used because "###.00" drops the leading zero: 0.3 MB would print ".30".
		// Values up to 1 MB therefore use "0.00" to give "0.30M", while 3,145,728 bytes is 3.0 MB
		// and prints "3.00M".
		DecimalFormat df1 = new DecimalFormat("0.00");
		String sizeStr="";
		if(mbSize<=1.0){
			sizeStr = df1.format(mbSize);
		}else{
			sizeStr = df.format(mbSize);
		}
		return sizeStr+"M" ;
	}
	
public static long GetFileLength(File file) {
		
		long length = 0;
		// A null or missing file counts as 0 bytes. listFiles can return null, which the loop
		// condition guards against.
		if(file == null || !file.exists()) return 0;
		if (file.isFile()) {
			length = file.length();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				length += GetFileLength(files[i]);
			}
		}
		return length;
	}
	
	/**
	 * 删除缓存文件
	 */
	public static void  deleteCacheFile(){
		
		FileUtil.deleteFile(new File(FILE_ROOT+"/car") );//汽车品牌
		FileUtil.deleteFile(new File(FILE_ROOT+"/business") );//商户
				
	}
	
	public static void deleteFile(File file) {
		
		if(file == null || !file.exists())
			return;
		// Children are removed before their directory because File.delete only removes empty
		// directories.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFile(files[i]);
			}
			file.delete();
		}
	}
	
	public static void deleteSubFiles(File file) {
		
		if(file == null || !file.exists() || !file.isDirectory())
			return;
		
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only direct children are deleted; non-empty subdirectories remain because delete
			// fails on them.
			files[i].delete();
		}
	}

	/**
	 * 根据文件路径获取文件后缀名
	 * @param filePath
	 * @return
	 */
	public static String getFileFormat(String filePath){
		if(StringUtil.empty(filePath)){
			return "";
		}
		// With no dot, lastIndexOf gives -1 and the whole path comes back: "a/b.jpg" gives "jpg",
		// but "readme" gives "readme".
		int endIndex = filePath.lastIndexOf('.');
		return filePath.substring(endIndex + 1);
	}
	
	/**
	 * 根据文件路径获取文件名称
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath){
		if(StringUtil.empty(filePath)){
			return "";
		}
		// The same -1 fallback applies: "/sdcard/a/b.png" gives "b.png", and a path with no
		// separator is returned whole.
		int startIndex = filePath.lastIndexOf(File.separator);
		return filePath.substring(startIndex + 1);
	}
	
	/**
	 * 获取录音文件保存路径
	 * @return
	 */
	public static String getRecorderPath(){
		String saveDir = null;
		// Returns null when external storage is not mounted; otherwise returns the absolute path
		// with no trailing separator.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveDir = FILE_ROOT + File.separator + "voiceTweet" + File.separator;
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			saveDir = dir.getAbsolutePath();
		}
		return saveDir;
	}
	
	
	/**
	 * 
	 * 保存图片到本地
	 * @param context
	 * @param strOutFileName
	 * @param inputStream
	 * @throws IOException
	 */
	public static void  copyImageToSD(Context context,String strOutFileName, InputStream inputStream) throws IOException {

		// Copies in 1024-byte chunks until read reports no more bytes. The finally block closes
		// the caller's input stream as well as the output, even on error.
		OutputStream myOutput = new FileOutputStream(strOutFileName);
		try {
			byte[] buffer = new byte[1024];
			int length = inputStream.read(buffer);

			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = inputStream.read(buffer);
			}
			myOutput.flush();
		} finally {
			inputStream.close();
			myOutput.close();
		}
		System.gc();
	}
}
