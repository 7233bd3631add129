package com.drarara.stuwork.honor.constant;

/**
 * @Description 表单字段名称
 */
public interface HonorProcessExamineFormColumnName {
	/**
	 * 辅导员审核意见
	 */
	String COLUMN_NAME_FDYSHYJ = "fdyshyj";
	/**
	 * 辅导员审核人
	 */
	String COLUMN_NAME_FDYSHR = "fdyshr";
	/**
	 * 辅导员审核时间
	 */
	String COLUMN_NAME_FDYSHSJ = "fdyshsj";
	/**
	 * 学院团委书记审核意见
	 */
	String COLUMN_NAME_XYTWSHYJ = "xytwsjshyj";
	/**
	 * 学院团委书记审核人
	 */
	String COLUMN_NAME_XYTWSHR = "xytwsjshr";
	/**
	 * 学院团委书记审核时间
	 */
	String COLUMN_NAME_XYTWSHSJ = "xytwsjshsj";

	/**
	 * 院系负责人审核意见
	 */
	String COLUMN_NAME_YXFZRSHYJ = "yxshyj";
	/**
	 * 院系负责人审核人
	 */
	String COLUMN_NAME_YXFZRSHR = "yxshr";
	/**
	 * 院系负责人审核时间
	 */
	String COLUMN_NAME_YXFZRSHSJ = "yxshsj";

	/**
	 * 管理员初审意见
	 */
	String COLUMN_NAME_GLYSHYJ = "glycsshyj";
	/**
	 * 管理员初审人
	 */
	String COLUMN_NAME_GLYSHR = "glycsshr";
	/**
	 * 管理员初审时间
	 */
	String COLUMN_NAME_GLYSHSJ = "glycsshsj";

	/**
	 * 妇委会审核意见
	 */
	String COLUMN_NAME_FWHSHYJ = "fwhshyj";
	/**
	 * 妇委会审核人
	 */
	String COLUMN_NAME_FWHSHR = "fwhshr";
	/**
	 * 妇委会审核时间
	 */
	String COLUMN_NAME_FWHSHSJ = "fwhshsj";

	/**
	 * 管理员终审意见
	 */
	String COLUMN_NAME_GLYZSSHYJ = "glyzsshyj";
	/**
	 * 管理员终审人
	 */
	String COLUMN_NAME_GLYZSSHR = "glyzsshr";
	/**
	 * 管理员终审时间
	 */
	String COLUMN_NAME_GLYZSSHSJ = "glyzsshsj";

	/**
	 * 管理员初审结果
	 */
	String COLUMN_NAME_XTWCS_PDDJ = "glycspddj";

	/**
	 * 管理员终审结果
	 */
	String COLUMN_NAME_XTWZS_PDDJ = "glyzspddj";
	/**
	 * 金额字段
	 */
	String COLUMN_NAME_MONEY = "money";
	/**
	 * 业务id
	 */
	String COLUMN_NAME_FFID = "ffid";

	/**
	 * 流程fid
	 */
	String COLUMN_NAME_FID = "fid";

	/**
	 * 任务id
	 */
	String COLUMN_NAME_TASKID = "taskId";

	/**
	 * 下一节点id
	 */
	String COLUMN_NAME_NEXT_ID = "nextId";

	/**
	 * 节点审批评论
	 */
	String COLUMN_NAME_COMMENT = "comment";

	/**
	 * 节点所在身份id
	 */
	String COLUMN_NAME_RANK_ID = "rankId";

	/**
	 * 流程实例集合
	 */
	String FLOW_INSTANCE_LIST = "instanceList";

	/**
	 * 审批人id
	 */
	String FLOW_HANDLER = "handler";

	/**
	 * 按钮名称
	 */
	String BTN_NAME_FLOW_LINE = "line";
	/**
	 * 节点id
	 */
	String FLOW_ID ="id";

}
