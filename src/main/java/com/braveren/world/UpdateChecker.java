package com.braveren.world;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 检测更新有关的一些类、函数
 */
public final class UpdateChecker {
	/**
	 * 程序版本号，用来判断应用程序版本更新
	 */
	public static int versionCode=0;	
	
	/**
	 * 服务器上的最新版本号(0未读取配置, 1已读取配置而尚未取到)
	 */
	public static int latestVersionCode=0;
	
	/**
	 * 存储最新版本QH5应用软件URL地址
	 */
	public static String newVersionUrl="";
	
	/**
	 * 存储服务器上存放的更新说明的xml地址
	 */
	private static String versionInfo="";
	
	/**
	 * 存储服务器上下载QH5应用软件文件夹地址
	 */
	public static String updateDirectory=""; //文件夹地址
	
	/**
	 * 存储服务器上下载QH5应用软件文件名
	 */
	public static String updateFileName=""; //文件名	
	
	/**
	 * 读取版本号及更新相关的配置信息
	 * @param ctx 上下文
	 */
	public static void loadUpdateConfig(Context ctx){
		PackageManager p;
		PackageInfo packageInfo;
		try {
			// 利用本地资源来获取版本号
			p = ctx.getPackageManager();
			packageInfo = p.getPackageInfo(ctx.getPackageName(), 0);			
			versionCode=packageInfo.versionCode;
			// It becomes 1 as soon as the version code has been read, even if loading the
			// string resources that follow then fails.
			latestVersionCode=1;
			 
			//获取软件下载地址等配置信息
			newVersionUrl=ctx.getString(R.string.new_version_url);
			versionInfo=ctx.getString(R.string.version_info);
			updateDirectory=ctx.getString(R.string.update_directory);
			updateFileName=ctx.getString(R.string.update_file_name);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 下载xml文件，并对其进行解析
	 * @param url xml文件对应的url
	 * @return 返回解析结果
	 */	
	private static UpdateInfo parseUpdateInfo(URL url) throws IOException, ParserConfigurationException, SAXException {
		/* 创建URLConnection对象 */
		URLConnection con = url.openConnection();
		// Each timeout is 2000 ms, so a slow server fails with an IOException instead of blocking
		// indefinitely.
		con.setConnectTimeout(2000);
		con.setReadTimeout(2000);
		/* 取得InputStream，并进行Xml分析 */
		InputStream is = con.getInputStream();
		/* 取得SAXParserFactory实例 */
		SAXParserFactory factory = SAXParserFactory.newInstance();
		/* UpdateXmlHandler reads localName, which a parser fills only when it is namespace aware */
		factory.setNamespaceAware(true);
		/* 从factory获取SAXParser实例 */
		SAXParser parser = factory.newSAXParser();
		/* 创建Xml的解析类 */
		XMLReader reader = parser.getXMLReader();
		/* 不解析外部实体 */
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		/* 创建我们自己写的Http处理 */
		UpdateXmlHandler handler = new UpdateXmlHandler();
		/* 将Handler交给Reader */
		reader.setContentHandler(handler);
		/* 开始执行Parse(输入流) 开始执行剖析器 */
		try {
			reader.parse(new InputSource(is));
		} finally {
			is.close();
		}
		/* 取得解析的结果 */
		return handler.getResult();
	}
	
	
	/**
	 * 获取远程xml文档中记录的QH5应用版本号
	 * @param url xml文件对应的url
	 * @return 返回解析出的QH5应用版本号
	 */
	protected static int fetchVersionCode(URL url)throws IOException, ParserConfigurationException, SAXException {	
		// Each fetch makes its own network request and parses the whole document again; a missing
		// number tag gives 0.
		return parseUpdateInfo(url).getExtractedInt();
	}
	
	
	/**
	 * 获取远程xml文档中记录的QH5应用更新说明等信息
	 * @param url xml文件对应的url
	 * @return 返回解析出的QH5应用更新说明等信息
	 */
	protected static String fetchVersionInfo(URL url)throws IOException, ParserConfigurationException, SAXException {	
		// A document without mytag gives null.
		return parseUpdateInfo(url).getExtractedString();
	}
}
