/*
 * Keeps SDK-wide static settings: the publish ID, which also starts InitTask on a new thread, a
 * debug flag, TextureView and external-files-dir switches, a version string, and the choice of a
 * bundled test JSON by mType.
 */
package com.quabevik.main;

import java.util.Properties;

import com.xxx.loader.AssetImageLoader;
import com.xxx.net.DomainRequest;
import com.xxx.util.AdFileCache;
import com.xxx.util.AdLogSender;
import com.xxx.util.InitTask;
import com.xxx.util.TrackSender;

public class QuabevikManager {  
	
	static String mType = "";//video html5  视频，html5
	static Properties props;
	private static final String version = "1.4.5.5"; //版本号
	private static boolean debug = false;//程序运行log输出
	
	public static void setPublishID(String str_publishID)  //设置媒体uId
	{
		DomainRequest.publishId = str_publishID; 
		
		// A thread starts only while InitTask.running is false; otherwise only the ID changes.
		if( InitTask.running == false){  
			Thread mThread = new Thread(new InitTask());
			mThread.start();
		}
	}
	
	public static void setDebug(boolean isDebug)
	{
		debug = isDebug;
	}
	
	public static boolean getDebug()
	{
		return debug;
	}
	
	public static boolean useTextureView=false;
	public static void useTextureView(boolean use){
		useTextureView=use;
	}
	public static boolean useExternalFilesDirFlag;
	public static void useExternalFilesDir(boolean bo){
		useExternalFilesDirFlag=bo;
	}
	public static void clear(){
		try{
		// An exception from any clear skips the ones after it.
		AssetImageLoader.getInstance().clear();
		AdFileCache.getInstance().clear();
		AdLogSender.getInstance().clear();
		TrackSender.getInstance().clear();
		System.gc();
		}catch (Exception e) {
		}
	}
	
	public static String getNativateJSONName(){
		// Case-insensitive; any other mType yields null.
		if(mType.equalsIgnoreCase("video")){
			return "/com/xxx/file/test_video.json";
		}else if(mType.equalsIgnoreCase("html5"))
			return "/com/xxx/file/test_html5.json";
		else return null;
	}
	
	public static String getVersion()
	{
		return version;
	}
}
