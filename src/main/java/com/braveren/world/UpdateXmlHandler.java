package com.braveren.world;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理xml解析器
 */
public final class UpdateXmlHandler extends DefaultHandler {
	/**
	 * 是否在外层的标签内部的标识
	 */
	private boolean inOuterTag=false;
	
	/**
	 * 是否在内层的标签内部的标识
	 */
	private boolean inInnerTag=false;
	
	/**
	 * 是否在自定义的标签内部的标识
	 */
	private boolean inMyTag=false;
	
	/**
	 * 存储xml解析结果
	 */
	private UpdateInfo result = new UpdateInfo();
		
	/**
	 * xml解析的xml的tag对应的text内容
	 */
	private String text = "";
	
	/**
	 * 获取查询出的结果
	 */
	public UpdateInfo getResult() {
		return result;
	}

	// 接收文档的开始的通知,当遇到文档的开头的时候，调用这个方法
	@Override
	public void startDocument() {
		// 因为 result 是一个包含ExtractedString和 ExtractedInt的信息，
		// 所以我们建立一个result来存放最终结果
		result = new UpdateInfo();  
	}

	// 接收文档的结尾的通知.
	@Override
	public void endDocument() {
	}
	
	/**
	 * 接收元素开始的通知
	 * @param namespaceURI 元素所在命名空间，如果没有则为空字符串
	 * @param localName 本地名称（不带前缀）
	 * @param qName 限定名称（带前缀）
	 * @param attributes 元素上已附加的属性
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		// 在这里建个标记，只有当进入了我们想要的节点后，再去处理其中的内容 
		if (localName.equals("outertag")){
			inOuterTag = true;  
		}
		else if(localName.equals("innertag")){
			inInnerTag = true;  
		}
		else if(localName.equals("mytag")){
			inMyTag = true;
		}
		else if(localName.equals("tagwithnumber")){
			// A missing thenumber attribute gives null, and parseInt on null or non-numeric text
			// throws NumberFormatException, which ends the parse.
			String attrValue = attributes.getValue("thenumber");  //读取某一tag的某个属性
			int theNumber = Integer.parseInt(attrValue);
			result.setExtractedInt(theNumber);
		}
	}
	
	
	/**
	 * 接收元素结束的通知
	 * @param namespaceURI 元素所在命名空间，如果没有则为空字符串
	 * @param localName 本地名称（不带前缀）
	 * @param qName 限定名称（带前缀）
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// 当读到的结束元素是“mytag”时，恢复inMyTag的状态
		if (localName.equals("outertag")){
			inOuterTag = false;  
		}
		else if(localName.equals("innertag")){
			inInnerTag = false;  
		}
		else if(localName.equals("mytag")){
			inMyTag = false;
			// 设置ExtractedString,当处理到结束节点的时候(即</mytag>)
			result.setExtractedString(this.text); 
			// The buffer is cleared so that the next mytag does not append to earlier text.
			text = "";
		}
		else if(localName.equals("tagwithnumber")){
		}
	}
	
	// 接收字符数据的通知，在inMyTag==true的条件下解析器就会将mytag节点中文本内容部分提取出来，并追加到text变量
	@Override
	public void characters(char[] ch, int start, int length) {
		// 当inMyTag=true的时候，也就是进入到我们需要的“mytag”后，
		// 获取本节点的内容 
		if (inMyTag) {
			// 将读取的字符数组转换为字符串
			String tempText = new String(ch,start,length);
			// characters() can deliver one text node in several chunks, so the pieces are appended
			// rather than assigned.
			this.text += tempText;
		}
	}
}
