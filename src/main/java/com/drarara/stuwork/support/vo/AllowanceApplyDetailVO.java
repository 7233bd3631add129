/*
 * A data carrier for hardship-allowance application details that extends the detail entity with
 * student profile data, display names for coded values, project and batch details, and the filter
 * and batch-approval values that travel with queries. Lombok's @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality and hash codes cover the inherited entity
 * fields as well as the fields declared here. Jackson turns the numeric id and grade fields into
 * strings, and hands their nulls to a separate project serializer.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 困难补助申请明细视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceApplyDetailVO对象", description = "困难补助申请明细")
public class AllowanceApplyDetailVO extends AllowanceApplyDetail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * ToStringSerializer writes the id as a JSON string, so 1234567890123456789 goes out as
	 * "1234567890123456789" and keeps every digit, which a JavaScript number above 2^53 would not.
	 * Jackson does not pass null values to that serializer, so nulls go through the nullsUsing
	 * serializer instead.
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * Grade uses the same pairing, so 2021 is written as the string "2021" rather than a JSON
	 * number.
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * Each coded attribute here is paired with a separate name field for its label, and the same
	 * pattern is used for politics, student type, training level and sex. The two fields of a pair
	 * are set independently of each other.
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "民族名称")
	private String nationName;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "学生类别名称")
	private String studentTypeName;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "性别名称")
	private String sexName;

	@ApiModelProperty(value="生日")
	@DateTimeFormat(
			pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
			pattern = "yyyy-MM-dd"
	)
	private Date birthday;

	@ApiModelProperty(value = "助学金项目名称")
	private String itemName;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "困难补助类型")
	private String allowanceType;

	@ApiModelProperty(value = "乘车区间")
	private String destination;

	@ApiModelProperty(value = "认定等级名称")
	private String levelName;

	@ApiModelProperty(value = "是否查询全部记录")
	private String isAll;

	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	@ApiModelProperty(value = "金额类型")
	private String amountType;

	@ApiModelProperty(value = "是否分等级")
	private String isGrade;

	@ApiModelProperty(value = "查询类型")
	private String tabType;

	@ApiModelProperty(value = "认定等级名称")
	private String allowanceGradeName;

	@ApiModelProperty(value = "流程走向id")
	private String nextId;

	/**
	 * Lists such as this one are part of the Lombok equals and hashCode, so two VOs with the same
	 * entity data but different lists are not equal.
	 */
	@ApiModelProperty(value = "流程实例id集合")
	private List<String> flowIdList;

	@ApiModelProperty(value = "困难等级")
	private String povertyGrade;

	@ApiModelProperty(value = "家庭人均月收入")
	private String perCapitaMonthlyIncome;

	@ApiModelProperty(value = "困难原因")
	private String povertyCause;

	@ApiModelProperty(value = "火车路费")
	private String trainFare;

	/**
	 * The nested item VO is serialized as a JSON object inside this one and also takes part in
	 * equality.
	 */
	@ApiModelProperty(value = "项目详情")
	private AllowanceItemVO allowanceItemVO;

	/**
	 * The plain String fields here sit beside list fields such as flowIdList and studentIdList.
	 * This class does not parse the Strings into lists, so any splitting is done by whatever code
	 * reads them.
	 */
	@ApiModelProperty(value = "批量审批id集合")
	private String ids;

	@ApiModelProperty(value = "查询关键字")
	private String keyWord;

	@ApiModelProperty(value = "审批结果")
	private String approvalResult;

	@ApiModelProperty(value = "审批人数")
	private String applyCount;

	@ApiModelProperty(value = "审批人数")
	private String processInstanceIds;

	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> queryKeyList;

	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> approvalStatusList;

	@ApiModelProperty(value = "批量审批状态(提交用)")
	private String batchSubmitStatus;

	@ApiModelProperty(value = "节点名称")
	private String taskName;

	@ApiModelProperty(value = "流程类型")
	private String flowType;

	@ApiModelProperty(value = "学生id集合")
	private List<Long> studentIdList;

	@ApiModelProperty(value = "学生ids")
	private String studentIds;

	@ApiModelProperty(value = "节点审批状态")
	private String nodeApproveStatus;

	/**
	 * teacherId is a plain Long with no serializer annotation, so unlike deptId it is written as a
	 * JSON number.
	 */
	@ApiModelProperty(value = "教师ID")
	private Long teacherId;

	@ApiModelProperty(value = "针对studentIdList为空的情况做sql参数条件特殊处理的判断条件，true为要做判断")
	private Boolean checkStudentIdListNullable;

	@ApiModelProperty(value = "审核人，(批量审批传参用)")
	private String approveUser;

	@ApiModelProperty(value = "审核时间，(批量审批传参用)")
	private String approveTime;

	@ApiModelProperty(value = "院系负责人审核意见-辅导员填写")
	private String deptApproveOpinionByTutor;

	@ApiModelProperty(value = "学工处审核意见-辅导员填写")
	private String stuworkApproveOpinionByTutor;

	/**
	 * The amount and grade are held as Strings, so their format is not checked when they are bound
	 * or deserialized.
	 */
	@ApiModelProperty(value = "评定金额字符串, 批量审核用做匹配流程字段映射")
	private String allowanceAmountStr;

	@ApiModelProperty(value = "评定等级字符串, 批量审批用作匹配流程字段映射")
	private String gradeIdStr;

}
