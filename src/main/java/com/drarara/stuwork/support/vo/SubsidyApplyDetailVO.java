/*
 * A view model built on SubsidyApplyDetail that carries subsidy application details, together with
 * query filters, student display fields, batch approval inputs, export ids and flow-form data.
 * Lombok @Data generates the accessors, equals and hashCode, with the parent's fields included in
 * equality. Two setters are written by hand. setFlowFormUrl stores the URL after
 * FormFlowUrlRebuidUtil has rebuilt it. setExportApplyDetailIds also fills exportIds from the
 * delimited id string, so callers that set only the string still get the parsed list.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.util.FormFlowUrlRebuidUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jodd.util.StringUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.tool.utils.Func;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 助学金申请明细视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyApplyDetailVO对象", description = "助学金申请明细")
public class SubsidyApplyDetailVO extends SubsidyApplyDetail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "助学金列表")
	private List<String> supportList;
	@ApiModelProperty(value = "助学金项目名称")
	private String itemName;
	@ApiModelProperty(value = "助学金项目类型")
	private String itemType;
	@ApiModelProperty(value = "助学金项目发放渠道")
	private String issueChannel;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "资助等级")
	private String supportGrade;
	@ApiModelProperty(value = "资助类别")
	private String supportCategory;
	@ApiModelProperty(value = "学生信息")
	private StuVO stu;
	@ApiModelProperty(value = "院系id")
	private String deptId;
	@ApiModelProperty(value = "专业id")
	private String majorId;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "班级id")
	private String classId;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * Both counts are primitive ints, so an unset count reads as 0, while an unset Integer or Long
	 * field here reads as null.
	 */
	@ApiModelProperty(value = "学校获取人数")
	private int cntAll;
	@ApiModelProperty(value = "学院获取人数")
	private int cntDept;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	/**
	 * The id is written to JSON as a string so that JavaScript clients keep all digits of a large
	 * Long. A null value goes to NumNullJsonSerializer instead of the default null output.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次ID")
	private Long batchId;
	/**
	 * This id gets the same string-or-null JSON treatment as batchId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "项目ID")
	private Long itemId;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	@ApiModelProperty(value = "学生审批状态列表")
	private List<String> statusList;
	@ApiModelProperty(value = "节点名称")
	private String taskName;
	@ApiModelProperty(value = "流程实例id集合")
	private List<String> flowIdList;
	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> approvalStatusList;
	@ApiModelProperty(value = "是否分等级")
	private String isGrade;
	/**
	 * levelId has no ToStringSerializer, so unlike batchId and itemId it is written as a plain
	 * JSON number.
	 */
	@ApiModelProperty(value = "等级ID")
	private Long levelId;
	@ApiModelProperty(value = "认定等级名称")
	private String levelName;
	@ApiModelProperty(value = "等级金额")
	private BigDecimal levelValue;
	@ApiModelProperty(value = "认定等级名称")
	private String subsidyGradeName;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "民族名称")
	private String nationName;
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;
	@ApiModelProperty(value = "学生类别名称")
	private String studentTypeName;
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	@ApiModelProperty(value = "学生状态")
	private String status;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	@ApiModelProperty(value = "查询类型")
	private String tabType;
	@ApiModelProperty(value = "流程走向id")
	private String nextId;
	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> queryKeyList;
	@ApiModelProperty(value = "批量审批id集合")
	private String ids;
	@ApiModelProperty(value = "审批人数")
	private String applyCount;
	@ApiModelProperty(value = "审批流程ID")
	private String processInstanceIds;
	@ApiModelProperty(value = "批量审批状态(提交用)")
	private String batchSubmitStatus;
	@ApiModelProperty(value = "审批结果")
	private String approvalResult;
	@ApiModelProperty(value = "查询关键字")
	private String keyWord;
	@ApiModelProperty(value = "作为上报的时候分配且分等级的时候，传入选择的记录的ID作为筛选等级下的人用")
	List<Long> subsidyApplyDetailIds;

	@ApiModelProperty(value = "助学金项目流程地址，与itemName对应的助学金项目对应")
	private String flowFormUrl;
	@ApiModelProperty(value = "是否为管理员")
	private Integer isAdmin;
	/**
	 * hidden=true only keeps these two fields out of the Swagger model. With no Jackson ignore
	 * annotation, they can still be read from and written to JSON.
	 */
	@ApiModelProperty(value = "用户角色ID",hidden = true)
	private String userRoleId;
	@ApiModelProperty(value = "管理部门ID和班级ID集合", hidden = true)
	private List<Long> managerDeptIdClassIdList;

	@ApiModelProperty(value = "用于接收导出的申请详情id")
	private String exportApplyDetailIds;

	/**
	 * This list is normally filled by setExportApplyDetailIds from the comma-style string above
	 * rather than sent directly.
	 */
	@ApiModelProperty(value = "用于接收导出的申请详情id，用户后台sql使用的id集合")
	private List<Long> exportIds;

	@ApiModelProperty(value = "困难生等级条件")
	private String povertyLevel;

	@ApiModelProperty(value = "审核人姓名: 批量审批传参用")
	private String approveUser;

	@ApiModelProperty(value = "审核时间: 批量审批传参用")
	private String approveTime;

	@ApiModelProperty(value = "助学金等级ID字符串")
	private String supportGradeIdStr;

	@ApiModelProperty(value = "批量上传附件地址")
	private String batchAttachment;

	@ApiModelProperty(value = "院系负责人审核意见-辅导员填写")
	private String deptApproveOpinionByTutor;

	@ApiModelProperty(value = "学工处审核意见-辅导员填写")
	private String stuworkApproveOpinionByTutor;

	@ApiModelProperty(value = "节点id集合")
	private List<String> taskIdList;

	/**
	 * Jackson and other setter-based binding go through this method, so the field holds the URL
	 * returned by rebuidFlowUrl rather than the raw input.
	 */
	public void setFlowFormUrl(String flowFormUrl) {
		this.flowFormUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowUrl(flowFormUrl);
	}

	/**
	 * The raw string is always kept. The parsed list is replaced only when the string is
	 * non-blank, so a blank or null value leaves any earlier exportIds unchanged. For example,
	 * "3,7" becomes [3, 7], and any null entries produced by Func.toLongList are filtered out
	 * first.
	 */
	public void setExportApplyDetailIds(String exportApplyDetailIds) {
		this.exportApplyDetailIds = exportApplyDetailIds;
		if (StringUtil.isNotBlank(this.exportApplyDetailIds)) {
			this.setExportIds(Func.toLongList(this.exportApplyDetailIds).stream().filter(i -> i != null).collect(Collectors.toList()));
		}
	}

	@ApiModelProperty(value = "流程字段")
	private List<FlowReflectVO> flowField;

	@ApiModelProperty(value = "流程表单id")
	private Long flowFormId;

	@ApiModelProperty(value = "节点id")
	private String sid;

	@ApiModelProperty(value = "是否可以审批")
	private String isEnableApproveSave;

	@ApiModelProperty(value = "是否可以提交")
	private String isEnableApproveSubmit;

	@ApiModelProperty(value = "班主任公示开始日期")
	private Date publicityStartDateByBzr;

	@ApiModelProperty(value = "班主任公示结束日期")
	private Date publicityEndDateByBzr;

	@ApiModelProperty(value = "学院公示开始日期")
	private Date publicityStartDateByXy;

	@ApiModelProperty(value = "学院公示结束日期")
	private Date publicityEndDateByXy;

	/**
	 * This is an untyped map, so its keys and value types are fixed only by whatever code fills
	 * it.
	 */
	@ApiModelProperty(value = "替补学生")
	private Map<String,Object> substituteStu;

	@ApiModelProperty(value = "流程实例id")
	private String processId;

	/**
	 * Each of these five fields holds the grade given at one review level (class teacher,
	 * counsellor, college assistant, college leader, student affairs office), so all levels can be
	 * shown side by side.
	 */
	@ApiModelProperty(value = "班主任评定等级")
	private String supportGradeBzr;

	@ApiModelProperty(value = "辅导员评定等级")
	private String supportGradeFdy;

	@ApiModelProperty(value = "学院辅助人员评定等级")
	private String supportGradeXy;

	@ApiModelProperty(value = "院系领导评定等级")
	private String supportGradeXyld;

	@ApiModelProperty(value = "学工处评定等级")
	private String supportGradeXgc;

}
