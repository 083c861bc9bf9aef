package com.torrevik.project.uploading;

import java.io.File;
import java.util.Map;

/**
 * 文件/字符串上传接口
 */
public interface MultiPartRequest {

	/**
	 * File 添加文件
	 * 
	 * @param name
	 *            the name
	 * @param file
	 *            the file
	 */
	public void addFileUpload(String name, File file);

	/**
	 * String 添加字符串
	 * 
	 * @param name
	 *            the name
	 * @param file_val
	 *            the file_val
	 */
	public void addStringUpload(String name, String file_val);

	/**
	 * 获取文件
	 * 
	 * @return the fileuploads
	 */
	public Map<String, File> getFileUploads();

	/**
	 * 获取添加的字符串
	 * 
	 * @return the stringuploads
	 */
	public Map<String, String> getStringUploads();
}
