/*
 * Holds what UpdateXmlHandler extracts: the text of a mytag element and the thenumber attribute of
 * a tagwithnumber element.
 */
package com.braveren.world;

/**
 * 对xml文件进行解析后,用来存储提取出的信息的类
 */
public final class UpdateInfo {
	/**
	 * 提取出的字符串类型的信息。比如QH5应用更新说明
	 */
	private String extractedString = null;
	/**
	 * 提取出的int类型的信息。比如最新QH5版本编号
	 */
	private int extractedInt = 0;
	
	/**
	 * 获取提取出的字符串类型的信息
	 * @return 返回提取出的字符串类型的信息
	 */	
	public String getExtractedString() {
		// Null until a closing mytag has been parsed.
		return extractedString;
	}
	
	/**
	 * 设置提取出的字符串类型的信息
	 * @param extractedString 提取出的字符串类型的信息
	 */	
	public void setExtractedString(String extractedString) {
		this.extractedString = extractedString;
	}
	
	/**
	 * 获取提取出的int类型的信息
	 * @return 返回提取出的int类型的信息
	 */	
	public int getExtractedInt() {
		// 0 until a tagwithnumber element has been parsed.
		return extractedInt;
	}
	
	/**
	 * 设置提取出的int类型的信息
	 * @param extractedInt 提取出的int类类型的信息
	 */	
	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}
	
	
	@Override
	public String toString() {
		return "ExtractedString = " + this.extractedString + "n" + "ExtractedInt = "+ this.extractedInt;
	}  
}
