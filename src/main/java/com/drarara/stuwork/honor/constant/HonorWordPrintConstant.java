/*
 * Fixed names and classpath-style paths for printing honor certificates as Word files. The .doc
 * output uses a single .ftl template per honor type under DOC_TEMPLATE_PATH. The .docx output
 * pairs a zipped original under the original folder with a document.ftl in a personal or team
 * folder.
 */
package com.drarara.stuwork.honor.constant;

/**
 * @Description 荣誉称号打印的全局变量
 */
public interface HonorWordPrintConstant {
	/**
	 * 返回浏览器的编码格式
	 */
	String RESPONSE_ENCODING = "UTF-8";

	/**
	 * 返回key
	 */
	String DATA_KEY = "honorDetails";

	/**
	 * 荣誉称号打印压缩包后缀
	 */
	String ZIP_SUFFIX = ".zip";

	/**
	 * doc个人荣誉打印模板文件名
	 */
	String DOC_PERSONAL_HONOR_TEMPLATE_FILE = "honor-personal-template.ftl";

	/**
	 * doc集体荣誉打印模板文件名
	 */
	String DOC_TEAM_HONOR_TEMPLATE_FILE = "honor-team-template.ftl";
	/**
	 * doc荣誉打印模板所在文件夹
	 */
	String DOC_TEMPLATE_PATH = "/honor/template/doc/";

	/**
	 * doc后缀
	 */
	String DOC_2003_SUFFIX = ".doc";

	/**
	 * docx模板文件名
	 */
	String DOCX_TEMPLATE_NAME = "document.ftl";

	/**
	 * docx个人荣誉打印模板所在路径
	 */
	String DOCX_PERSONAL_TEMPLATE_PATH = "/honor/template/docx/personal/";

	/**
	 * docx集体荣誉打印模板所在路径
	 */
	String DOCX_TEAM_TEMPLATE_PATH = "/honor/template/docx/team/";

	/**
	 * docx个人荣誉证书模板路径
	 */
	String DOCX_PERSONAL_ZIP_FILE_NAME ="/honor/template/docx/original/honor-personal-template.zip";

	/**
	 * docx个人荣誉证书模板文件名
	 */
	String DOCX_PERSONAL_ZIP_FILE = "honor-personal-template";

	/**
	 * docx集体荣誉证书模板路径
	 */
	String DOCX_TEAM_ZIP_FILE_NAME = "/honor/template/docx/original/honor-team-template.zip";

	/**
	 * docx集体荣誉证书模板文件名
	 */
	String DOCX_TEAM_ZIP_FILE = "honor-team-template";

	/**
	 * Path of the main body part inside a docx package, which is a zip archive.
	 */
	String DOCX_FILE_TYPE_INPUT = "word/document.xml";

	/**
	 * 2007版本以上的docx后缀
	 */
	String DOC_OVER_2007_SUFFIX = ".docx";

	/**
	 * Folder name for embedded images; in a docx package they sit under word/media.
	 */
	String DOCX_MEDIA ="media";
}
