/*
 * Row model for the batch approval export: each field becomes one Excel column whose header is the
 * text in its ExcelProperty, and Lombok generates accessors plus equals and hashCode that also
 * include the ExcelTemplate fields.
 */
package com.drarara.stuwork.support.tuition.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 损失补偿金审批导出
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TuitionApproveDataTemplate extends ExcelTemplate {
	/**
	 * Flow status and current step are declared first, ahead of the student details.
	 */
	@ExcelProperty("流程状态")
	private String batchApproveStatusName;
	@ExcelProperty("当前步骤")
	private String nodeName;

	@ExcelProperty("姓名")
	private String studentName;
	@ExcelProperty("学号")
	private String studentNo;
	@ExcelProperty("学院")
	private String deptName;
	@ExcelProperty("专业")
	private String majorName;
	@ExcelProperty("班级")
	private String className;
	@ExcelProperty("年级")
	private String grade;
	@ExcelProperty("民族")
	private String nationName;
	@ExcelProperty("政治面貌")
	private String politicsName;
	@ExcelProperty("学生类别")
	private String studentTypeName;
	@ExcelProperty("培养层次")
	private String travingName;
}
