package com.drarara.stuwork.honor.constant;

/**
 * @Description: iText生成PDF所需常量定义
 */
public interface ITextPdfConstant {
	/**
	 * ITEXT字体标识
	 */
	String ITEXT_TYPE_FACE_ST = "STSongStd-Light";

	/**
	 * ITEXT默认编码格式
	 */
	String ITEXT_ENCODING = "UniGB-UCS2-H";

	/**
	 * ITEXT中文默认字号大小
	 */
	float ITEXT_COMMON_SIZE = 18f;

	/**
	 * ITEXT域区分字体大小
	 */
	float ITEXT_TAG_SIZE = 10f;

	/**
	 * ITEXT荣誉具体内容字号
	 */
	float ITEXT_HONOR_NAME_SIZE = 30f;

	/**
	 * ITEXT缩进
	 */
	float ITEXT_GRAPH_INDENT_SIZE = 50f;

	/**
	 * 奖状具体内容前间距
	 */
	float ITEXT_SCHOOL_YEAR_NAME_GRAPH_SPACING_BEFORE_SIZE = 15f;

	/**
	 * 整段文字前面留白
	 */
	float ITEXT_GRAPH_SPACING_BEFORE_SIZE = 30f;

	/**
	 * 单位名称分隔符的正则匹配
	 */
	String UNIT_SPLIT_SEPRATOR = "[,|，|、]";

	/**
	 * 称号名称的标签左
	 */
	String HONOR_NAME_TAG_LEFT = "“";

	/**
	 * 称号名称标签右
	 */
	String HONOR_NAME_TAG_RIGHT = "”";

	/**
	 * 荣誉对象字段包裹左
	 */
	String HONOR_OBJECT_NAME_TAG_LEFT = "《";
	/**
	 * 荣誉对象字段包裹右
	 */
	String HONOR_OBJECT_NAME_TAG_RIGHT = "》";

	/**
	 * 冒号中文标签
	 */
	String HONOR_CN_COLON_TAG = "：";

	/**
	 * 荣誉后面跟着的尾标
	 */
	String HONOR_TIP = "特颁此证，以资鼓励。";

	/**
	 * 学校名称
	 */
	String SCHOOL_NAME = "示例学院";

	/**
	 * 中文荣获
	 */
	String HONOR_CN_WORD_GAIN = "荣获";

	/**
	 * 中文同学
	 */
	String HONOR_CN_WORD_STUDENT = "同学：";

	/**
	 * 中文称号
	 */
	String HONOR_CN_WORD_TITLE = "称号";

	/**
	 * 左边距
	 */
	float DOCUMENT_MARGIN_LEFT = 50f;

	/**
	 * 右边距
	 */
	float DOCUMENT_MARGIN_RIGHT = 50f;

	/**
	 * 上边距
	 */
	float DOCUMENT_MARGIN_TOP = 50f;

	/**
	 * 下边距
	 */
	float DOCUMENT_MARGIN_BOTTOM = 50f;

	/**
	 * 字体路径
	 */
	String FONT_PATH_SIMKAI = "fonts/simkai.ttf";

	/**
	 * 个人荣誉打印
	 */
	String HONOR_PERSONAL_PRINT_NAME = "个人荣誉打印";
	/**
	 * 集体荣誉打印
	 */
	String HONOR_TEAM_PRINT_NAME = "集体荣誉打印";

	/**
	 * pdf文件后缀
	 */
	String PDF_FILE_FOTMAT =".pdf";
}
