package com.welrera.pd.Entity;

import java.io.File;

/**
 * multipart/form-data 上传中的一个文件字段
 */
public class FormFile {
	private String fileName;
	private File file;
	private String parameterName;
	private String contentType;

	/**
	 * @param fileName 上传时的文件名
	 * @param file 本地文件
	 * @param parameterName 表单字段名，如 fileKey0
	 * @param contentType 文件类型，如 image/pjpeg
	 */
	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

}
