package com.drarara.stuwork.honor.constant;

/**
 * @Description: 荣誉称号审核表单列名常量
 */
public interface HonorProcessExamineFormColumnName {
	/**表单列名称-辅导员审核意见*/
	String COLUMN_NAME_FDYSHYJ = "instructorOpinion";
	/**表单列名称-辅导员审核人*/
	String COLUMN_NAME_FDYSHR = "instructorReviewer";
	/**表单列名称-辅导员审核时间*/
	String COLUMN_NAME_FDYSHSJ = "instructorReviewTime";
	/**表单列名称-院系负责人审核意见*/
	String COLUMN_NAME_YXFZRSHYJ = "deptOpinion";
	/**表单列名称-院系负责人审核人*/
	String COLUMN_NAME_YXFZRSHR = "deptReviewer";
	/**表单列名称-院系负责人审核时间*/
	String COLUMN_NAME_YXFZRSHSJ = "deptReviewTime";
	/**表单列名称-学生处审核意见*/
	String COLUMN_NAME_GLYSHYJ = "managerOpinion";
	/**表单列名称-学生处审核人*/
	String COLUMN_NAME_GLYSHR = "managerReviewer";
	/**表单列名称-学生处审核时间*/
	String COLUMN_NAME_GLYSHSJ = "managerReviewTime";
	/**表单列名称-金额*/
	String COLUMN_NAME_MONEY = "money";
	/**表单列名称-后台固定标识*/
	String COLUMN_NAME_FFID = "ffid";
	/**表单列名称-业务id（主表单id）*/
	String COLUMN_NAME_FID = "fid";
	/**表单列名称-节点任务id*/
	String COLUMN_NAME_TASKID = "taskId";
	/**表单列名称-下一个标识id*/
	String COLUMN_NAME_NEXT_ID = "nextId";
	/**表单列名称-审批意见*/
	String COLUMN_NAME_COMMENT = "comment";

	/**流程名称-流程实例列表 */
	String FLOW_INSTANCE_LIST = "instanceList";
	/**流程名称-处理人 */
	String FLOW_HANDLER = "handler";
	/**流程名称-按钮事件信息, （以线条名称为事件名）通过、驳回、不通过 */
	String BTN_NAME_FLOW_LINE = "line";
	/**流程名称id */
	String FLOW_ID = "id";

}
