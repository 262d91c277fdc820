/*
 * Static helpers: deepCopy duplicates a list by serializing it to an in-memory byte array and
 * reading it back, and getAppVersion reads the installed package's version name.
 */
package com.braveren.world;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 存放与程序从各个层面的功能具有广泛的通用性的函数的类
 */
public final class AppUtils {
	/**
	 * 深度复制传进来的list对象，即新分了一块内存空间用来存放和当前传进的list对象相同的内容
	 * @param list 需要被深拷贝的参数
	 * @return 深拷贝出的新列表
	 */
	@SuppressWarnings("unchecked")
	public static List deepCopy(List list) throws IOException, ClassNotFoundException
	{
		// 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Every element reachable from the list must be Serializable, otherwise writeObject throws
		// NotSerializableException, which is an IOException.
		new ObjectOutputStream(baos).writeObject(list);

		// 将流序列化成对象
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		// Serialization keeps objects that are shared inside the list shared inside the copy as
		// well.
		return (List) new ObjectInputStream(bais).readObject();//深拷贝出的新列表
	}
	
	/**
	 * 获得当前App的版本（如:“1.0.0”这类格式的版本号）
	 * @param context 上下文
	 * @return APP的版本号
	 */
	public static String getAppVersion(Context context){
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String version="0.0.0";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(),0);
			version = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
}
