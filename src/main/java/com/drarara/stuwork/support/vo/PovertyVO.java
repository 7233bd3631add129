/*
 * Extends the Poverty entity with extra data for student details, query filters, workflow state
 * and batch approval; it holds values only and has no logic beyond accessors and value semantics.
 * Fields in the first group carry Lombok @Getter and @Setter, while every later field uses the
 * hand-written getters and setters further down. The hand-written toString, equals and hashCode
 * read only that later group, always through its getters, and equals and hashCode consult Poverty
 * first through super. schoolTerm overrides the parent's accessors, so code holding a Poverty
 * reference reaches the field declared here.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import com.drarara.basedata.vo.FlowReflectVO;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.springblade.core.secure.BladeUser;

/**
 * 贫困生信息表视图实体类
 */
@ApiModel(value = "PovertyVO对象", description = "贫困生")
public class PovertyVO extends Poverty {
	/**
	 * Lombok generates this field's accessors; none of the annotated fields in this group is read
	 * by toString, equals or hashCode below, so two objects that differ only in these fields still
	 * compare equal when everything else agrees.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "当前用户（无请求用户时由调用方带入）")
	private BladeUser currentUser;
	/**
	 * Kept as a String rather than a number, so this class does no arithmetic, parsing or range
	 * check; anyone totalling or comparing scores must convert the text first.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "经济状况测评总分")
	private String economicStateEvalTotalScore;
	/**
	 * Plain text with no check here that it forms a usable address; an empty or null value is
	 * stored as given.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "流程表单地址")
	private String flowFormUrl;
	/**
	 * The generated getter returns the stored list itself, so a caller adding or removing entries
	 * changes this object directly.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "流程字段")
	private List<FlowReflectVO> flowField;
	/**
	 * This level and the four after it are independent strings; nothing in this class keeps them
	 * consistent with each other or with povertyLevelName further down.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "班主任认定等级")
	private String povertyLevelBzr;
	@Getter @Setter
	@ApiModelProperty(value = "辅导员认定等级")
	private String povertyLevelFdy;
	@Getter @Setter
	@ApiModelProperty(value = "学院学工办认定等级")
	private String povertyLevelXy;
	@Getter @Setter
	@ApiModelProperty(value = "学院领导认定等级")
	private String povertyLevelXyld;
	@Getter @Setter
	@ApiModelProperty(value = "学生处资助科认定等级")
	private String povertyLevelXgc;
	/**
	 * java.util.Date is mutable and the generated accessors hand the same instance in and out, so
	 * changing a returned Date also changes the value held here.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "班主任公示开始日期")
	private Date publicityStartDateByBzr;
	/**
	 * Nothing here requires the end date to follow the start date; either may be null or in either
	 * order.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "班主任公示结束日期")
	private Date publicityEndDateByBzr;
	/**
	 * This pair is stored apart from the Bzr pair above, and neither pair is filled in from the
	 * other.
	 */
	@Getter @Setter
	@ApiModelProperty(value = "学院公示开始日期")
	private Date publicityStartDateByXy;
	@Getter @Setter
	@ApiModelProperty(value = "学院公示结束日期")
	private Date publicityEndDateByXy;

	/**
	 * Fixed serial version used by Java serialization when this type is serialized; it stays 1
	 * even when fields are added or removed, so changing the field set must also consider data
	 * already serialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Nested student view; equals, hashCode and toString hand it to StuVO's own methods, so their
	 * results for this field depend on how StuVO defines them.
	 */
	@ApiModelProperty(value = "学生信息")
	private StuVO stu;
	/**
	 * Free-text filter held as given, with no trimming or case folding in this class.
	 */
	@ApiModelProperty(value = "查询关键字")
	private String keyWord;
	/**
	 * Single-value form next to queryKeyList below; the two are stored and compared separately and
	 * neither is derived from the other.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * Stored as text so leading zeros or letters in a number survive unchanged.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * List form of a query key; it may be null or empty, and the class treats those two cases as
	 * different values in equals.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> queryKeyList;
	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> approvalStatusList;
	/**
	 * Single department id, kept separately from the deptIds list; setting one does not update the
	 * other.
	 */
	@ApiModelProperty(value = "院系id")
	private Long deptId;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业id")
	private Long majorId;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * Boxed Integer so that null can mean unset; equals treats two nulls as equal and hashCode
	 * maps null to 43.
	 */
	@ApiModelProperty(value = "年级")
	private Integer grade;
	@ApiModelProperty(value = "班级id")
	private Long classId;
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * This code field and its matching name field are set separately; assigning a code never fills
	 * in the name, and the same holds for the nation, politics and student type pairs below.
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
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
	/**
	 * Multi-department filter; equals compares it element by element and in order.
	 */
	@ApiModelProperty(value = "院系数组")
	private List<Long> deptIds;
	@ApiModelProperty(value = "困难等级名称")
	private String povertyLevelName;
	@ApiModelProperty(value = "助学金项目名称")
	private String itemName;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * Nested view whose equality and printed form come from StudentEconomicsVO itself.
	 */
	@ApiModelProperty(value = "家庭经济情况")
	private StudentEconomicsVO studentEconomics;
	/**
	 * Holds a whole SupportBatch object, compared through that type's own equals.
	 */
	@ApiModelProperty(value = "贫困生申请批次")
	private SupportBatch supportBatch;
	/**
	 * A flag held as a String, not a boolean, so any text is accepted and callers must agree on
	 * which values mean yes.
	 */
	@ApiModelProperty(value = "是否查询全部记录")
	private String isAll;
	/**
	 * Declared again here with its own field; the overriding accessors below read and write this
	 * field instead of anything Poverty keeps.
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	@ApiModelProperty(value = "流程走向id")
	private String nextId;
	/**
	 * List of flow ids kept by reference and compared in order.
	 */
	@ApiModelProperty(value = "流程实例id集合")
	private List<String> flowIdList;
	@ApiModelProperty(value = "查询类型")
	private String tabType;
	/**
	 * Several ids packed into one String; this class neither splits nor checks it, unlike the list
	 * fields such as studentIdList.
	 */
	@ApiModelProperty(value = "批量审批id集合")
	private String ids;
	@ApiModelProperty(value = "项目详情")
	private PovertyItemVO povertyItemVO;
	@ApiModelProperty(value = "审批结果")
	private String approvalResult;
	/**
	 * Text, unlike approveCount further down, which is an Integer; the two are not kept in step.
	 */
	@ApiModelProperty(value = "审批人数")
	private String applyCount;
	@ApiModelProperty(value = "审批人数")
	private String processInstanceIds;
	@ApiModelProperty(value = "批量审批状态(提交用)")
	private String batchSubmitStatus;
	@ApiModelProperty(value = "节点名称")
	private String taskName;
	@ApiModelProperty(value = "节点id")
	private String sid;
	@ApiModelProperty(value = "流程类型")
	private String flowType;
	/**
	 * List form of student ids, stored next to the packed studentIds String; the two are
	 * independent.
	 */
	@ApiModelProperty(value = "学生id集合")
	private List<Long> studentIdList;
	@ApiModelProperty(value = "学生ids")
	private String studentIds;
	@ApiModelProperty(value = "节点审批状态")
	private String nodeApproveStatus;
	@ApiModelProperty(value = "审核人，(批量审批传参用)")
	private String approveUser;
	/**
	 * The time is a String, so no date parsing or ordering happens here.
	 */
	@ApiModelProperty(value = "审核时间，(批量审批传参用)")
	private String approveTime;
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;
	@ApiModelProperty(value = "学生状态")
	private String studentStatus;
	/**
	 * Boxed Integer, so null is allowed and is distinct from zero for equals and hashCode.
	 */
	@ApiModelProperty(value = "待审核人数,(批量审批列表页展示用)")
	private Integer approveCount;
	/**
	 * Any string is stored; the status values named in the annotation are not enforced by this
	 * class.
	 */
	@ApiModelProperty(value = "流程状态(全部:'',进行中:'ING',终止:'STOP',挂起:'HANG',办结:'FINISHED')")
	private String flowStatus;
	/**
	 * Held as text; no parsing, no check against flowEndTime and no time zone handling occurs
	 * here.
	 */
	@ApiModelProperty(value = "流程发起时间跨度:开始时间yyyy-mm-dd")
	private String flowStartTime;
	@ApiModelProperty(value = "流程发起时间跨度:结束时间yyyy-mm-dd")
	private String flowEndTime;
	@ApiModelProperty(value = "流程操作结果")
	private String operation;
	@ApiModelProperty(value = "批量审批上传附件")
	private String batchAttachment;
	/**
	 * This and showEndDate are Strings, not Date, so their format is whatever the caller sends.
	 */
	@ApiModelProperty(value = "批量审批设置开始日期")
	private String showStartDate;
	@ApiModelProperty(value = "批量审批设置结束日期")
	private String showEndDate;
	/**
	 * Yes or no held as text; this and isEnableApproveSubmit are independent, so one may allow
	 * saving while the other forbids submitting.
	 */
	@ApiModelProperty(value = "是否可以审批")
	private String isEnableApproveSave;
	@ApiModelProperty(value = "是否可以上报")
	private String isEnableApproveSubmit;
	/**
	 * List of task ids kept by reference and compared element by element in order.
	 */
	@ApiModelProperty(value = "节点id集合")
	private List<String> taskIdList;
	@ApiModelProperty(value = "院系负责人审核意见-辅导员填写")
	private String deptApproveOpinionByTutor;
	@ApiModelProperty(value = "学工处审核意见-辅导员填写")
	private String stuworkApproveOpinionByTutor;

	/**
	 * Each hand-written getter below returns its field exactly as stored, with no default and no
	 * copy, so it may return null and returns object and list fields by reference.
	 */
	public StuVO getStu() {
		return stu;
	}

	/**
	 * Returns the raw text; a blank string and null remain different values.
	 */
	public String getKeyWord() {
		return keyWord;
	}

	public String getQueryKey() {
		return queryKey;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public String getStudentName() {
		return studentName;
	}

	/**
	 * Returns the live list, so adding to it changes this object's equals and hashCode results,
	 * which matters if the object is a key in a hash-based collection.
	 */
	public List<String> getQueryKeyList() {
		return queryKeyList;
	}

	public List<String> getApprovalStatusList() {
		return approvalStatusList;
	}

	public Long getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public Long getMajorId() {
		return majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	/**
	 * May return null; unboxing the result into an int without a null check throws
	 * NullPointerException.
	 */
	public Integer getGrade() {
		return grade;
	}

	public Long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getTrainingLevel() {
		return trainingLevel;
	}

	public String getTrainingLevelName() {
		return trainingLevelName;
	}

	public String getNation() {
		return nation;
	}

	public String getNationName() {
		return nationName;
	}

	public String getPoliticsCode() {
		return politicsCode;
	}

	public String getPoliticsCodeName() {
		return politicsCodeName;
	}

	public String getStudentType() {
		return studentType;
	}

	public String getStudentTypeName() {
		return studentTypeName;
	}

	/**
	 * Returns the stored list or null; callers iterating it must handle null themselves.
	 */
	public List<Long> getDeptIds() {
		return deptIds;
	}

	public String getPovertyLevelName() {
		return povertyLevelName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getBatchName() {
		return batchName;
	}

	public StudentEconomicsVO getStudentEconomics() {
		return studentEconomics;
	}

	/**
	 * Returns the same SupportBatch instance that was set, so changes made through it are seen
	 * here.
	 */
	public SupportBatch getSupportBatch() {
		return supportBatch;
	}

	public String getIsAll() {
		return isAll;
	}

	/**
	 * Overrides Poverty's getter, so by Java dynamic dispatch any call made through a Poverty
	 * reference returns this class's schoolTerm field.
	 */
	@Override
	public String getSchoolTerm() {
		return schoolTerm;
	}

	public String getNextId() {
		return nextId;
	}

	public List<String> getFlowIdList() {
		return flowIdList;
	}

	public String getTabType() {
		return tabType;
	}

	/**
	 * Returns the packed id string unchanged; splitting it is left to the caller.
	 */
	public String getIds() {
		return ids;
	}

	public PovertyItemVO getPovertyItemVO() {
		return povertyItemVO;
	}

	public String getApprovalResult() {
		return approvalResult;
	}

	/**
	 * Returns text, while getApproveCount returns an Integer, so callers handle the two counts
	 * differently.
	 */
	public String getApplyCount() {
		return applyCount;
	}

	public String getProcessInstanceIds() {
		return processInstanceIds;
	}

	public String getBatchSubmitStatus() {
		return batchSubmitStatus;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getSid() {
		return sid;
	}

	public String getFlowType() {
		return flowType;
	}

	/**
	 * The returned list is the same instance held here, so mutating it alters equality and hashing
	 * for this object.
	 */
	public List<Long> getStudentIdList() {
		return studentIdList;
	}

	public String getStudentIds() {
		return studentIds;
	}

	public String getNodeApproveStatus() {
		return nodeApproveStatus;
	}

	public String getApproveUser() {
		return approveUser;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public String getIsAbsentee() {
		return isAbsentee;
	}

	public String getStudentStatus() {
		return studentStatus;
	}

	/**
	 * Returns null when no count was set, not zero.
	 */
	public Integer getApproveCount() {
		return approveCount;
	}

	/**
	 * Returns whatever text was set, which may fall outside the listed statuses.
	 */
	public String getFlowStatus() {
		return flowStatus;
	}

	public String getFlowStartTime() {
		return flowStartTime;
	}

	public String getFlowEndTime() {
		return flowEndTime;
	}

	public String getOperation() {
		return operation;
	}

	public String getBatchAttachment() {
		return batchAttachment;
	}

	public String getShowStartDate() {
		return showStartDate;
	}

	public String getShowEndDate() {
		return showEndDate;
	}

	public String getIsEnableApproveSave() {
		return isEnableApproveSave;
	}

	public String getIsEnableApproveSubmit() {
		return isEnableApproveSubmit;
	}

	/**
	 * Returns the stored task id list by reference, or null when none was set.
	 */
	public List<String> getTaskIdList() {
		return taskIdList;
	}

	public String getDeptApproveOpinionByTutor() {
		return deptApproveOpinionByTutor;
	}

	public String getStuworkApproveOpinionByTutor() {
		return stuworkApproveOpinionByTutor;
	}

	/**
	 * Each hand-written setter below stores the given value as is, with no null check, trimming,
	 * copy or validation, and returns void, so calls cannot be chained.
	 */
	public void setStu(final StuVO stu) {
		this.stu = stu;
	}

	public void setKeyWord(final String keyWord) {
		this.keyWord = keyWord;
	}

	public void setQueryKey(final String queryKey) {
		this.queryKey = queryKey;
	}

	public void setStudentNo(final String studentNo) {
		this.studentNo = studentNo;
	}

	public void setStudentName(final String studentName) {
		this.studentName = studentName;
	}

	/**
	 * Keeps the caller's list instance, so later changes the caller makes to that list show up in
	 * this object.
	 */
	public void setQueryKeyList(final List<String> queryKeyList) {
		this.queryKeyList = queryKeyList;
	}

	public void setApprovalStatusList(final List<String> approvalStatusList) {
		this.approvalStatusList = approvalStatusList;
	}

	/**
	 * Accepts null; the deptIds list is left untouched by this call.
	 */
	public void setDeptId(final Long deptId) {
		this.deptId = deptId;
	}

	public void setDeptName(final String deptName) {
		this.deptName = deptName;
	}

	public void setMajorId(final Long majorId) {
		this.majorId = majorId;
	}

	public void setMajorName(final String majorName) {
		this.majorName = majorName;
	}

	/**
	 * Accepts null as well as any int value, including zero or negatives, since no range is
	 * checked.
	 */
	public void setGrade(final Integer grade) {
		this.grade = grade;
	}

	public void setClassId(final Long classId) {
		this.classId = classId;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public void setTrainingLevel(final String trainingLevel) {
		this.trainingLevel = trainingLevel;
	}

	public void setTrainingLevelName(final String trainingLevelName) {
		this.trainingLevelName = trainingLevelName;
	}

	public void setNation(final String nation) {
		this.nation = nation;
	}

	public void setNationName(final String nationName) {
		this.nationName = nationName;
	}

	public void setPoliticsCode(final String politicsCode) {
		this.politicsCode = politicsCode;
	}

	public void setPoliticsCodeName(final String politicsCodeName) {
		this.politicsCodeName = politicsCodeName;
	}

	public void setStudentType(final String studentType) {
		this.studentType = studentType;
	}

	public void setStudentTypeName(final String studentTypeName) {
		this.studentTypeName = studentTypeName;
	}

	/**
	 * Stores the caller's list by reference; an empty list and null are kept distinct.
	 */
	public void setDeptIds(final List<Long> deptIds) {
		this.deptIds = deptIds;
	}

	public void setPovertyLevelName(final String povertyLevelName) {
		this.povertyLevelName = povertyLevelName;
	}

	public void setItemName(final String itemName) {
		this.itemName = itemName;
	}

	public void setBatchName(final String batchName) {
		this.batchName = batchName;
	}

	public void setStudentEconomics(final StudentEconomicsVO studentEconomics) {
		this.studentEconomics = studentEconomics;
	}

	public void setSupportBatch(final SupportBatch supportBatch) {
		this.supportBatch = supportBatch;
	}

	/**
	 * Any text is stored; nothing restricts the flag to particular values.
	 */
	public void setIsAll(final String isAll) {
		this.isAll = isAll;
	}

	/**
	 * Overrides Poverty's setter, so a call made through a Poverty reference writes this class's
	 * schoolTerm field.
	 */
	@Override
	public void setSchoolTerm(final String schoolTerm) {
		this.schoolTerm = schoolTerm;
	}

	public void setNextId(final String nextId) {
		this.nextId = nextId;
	}

	public void setFlowIdList(final List<String> flowIdList) {
		this.flowIdList = flowIdList;
	}

	public void setTabType(final String tabType) {
		this.tabType = tabType;
	}

	/**
	 * The string is stored whole and is not split into the list fields.
	 */
	public void setIds(final String ids) {
		this.ids = ids;
	}

	public void setPovertyItemVO(final PovertyItemVO povertyItemVO) {
		this.povertyItemVO = povertyItemVO;
	}

	public void setApprovalResult(final String approvalResult) {
		this.approvalResult = approvalResult;
	}

	public void setApplyCount(final String applyCount) {
		this.applyCount = applyCount;
	}

	public void setProcessInstanceIds(final String processInstanceIds) {
		this.processInstanceIds = processInstanceIds;
	}

	public void setBatchSubmitStatus(final String batchSubmitStatus) {
		this.batchSubmitStatus = batchSubmitStatus;
	}

	public void setTaskName(final String taskName) {
		this.taskName = taskName;
	}

	public void setSid(final String sid) {
		this.sid = sid;
	}

	public void setFlowType(final String flowType) {
		this.flowType = flowType;
	}

	/**
	 * Keeps the given list by reference; it is not merged with studentIds.
	 */
	public void setStudentIdList(final List<Long> studentIdList) {
		this.studentIdList = studentIdList;
	}

	public void setStudentIds(final String studentIds) {
		this.studentIds = studentIds;
	}

	public void setNodeApproveStatus(final String nodeApproveStatus) {
		this.nodeApproveStatus = nodeApproveStatus;
	}

	public void setApproveUser(final String approveUser) {
		this.approveUser = approveUser;
	}

	public void setApproveTime(final String approveTime) {
		this.approveTime = approveTime;
	}

	public void setIsAbsentee(final String isAbsentee) {
		this.isAbsentee = isAbsentee;
	}

	public void setStudentStatus(final String studentStatus) {
		this.studentStatus = studentStatus;
	}

	/**
	 * Accepts null, which equals and hashCode treat as a value of its own, distinct from zero.
	 */
	public void setApproveCount(final Integer approveCount) {
		this.approveCount = approveCount;
	}

	/**
	 * No check against the listed statuses happens here.
	 */
	public void setFlowStatus(final String flowStatus) {
		this.flowStatus = flowStatus;
	}

	public void setFlowStartTime(final String flowStartTime) {
		this.flowStartTime = flowStartTime;
	}

	public void setFlowEndTime(final String flowEndTime) {
		this.flowEndTime = flowEndTime;
	}

	public void setOperation(final String operation) {
		this.operation = operation;
	}

	public void setBatchAttachment(final String batchAttachment) {
		this.batchAttachment = batchAttachment;
	}

	public void setShowStartDate(final String showStartDate) {
		this.showStartDate = showStartDate;
	}

	public void setShowEndDate(final String showEndDate) {
		this.showEndDate = showEndDate;
	}

	public void setIsEnableApproveSave(final String isEnableApproveSave) {
		this.isEnableApproveSave = isEnableApproveSave;
	}

	public void setIsEnableApproveSubmit(final String isEnableApproveSubmit) {
		this.isEnableApproveSubmit = isEnableApproveSubmit;
	}

	/**
	 * Stores the list reference unchanged; it may be null or empty.
	 */
	public void setTaskIdList(final List<String> taskIdList) {
		this.taskIdList = taskIdList;
	}

	public void setDeptApproveOpinionByTutor(final String deptApproveOpinionByTutor) {
		this.deptApproveOpinionByTutor = deptApproveOpinionByTutor;
	}

	public void setStuworkApproveOpinionByTutor(final String stuworkApproveOpinionByTutor) {
		this.stuworkApproveOpinionByTutor = stuworkApproveOpinionByTutor;
	}

	/**
	 * Prints only the hand-written fields, in declaration order and through their getters;
	 * Poverty's fields and the Lombok-annotated fields at the top are left out because
	 * super.toString is never called.
	 */
	@Override
	public String toString() {
		// Nested objects print through their own toString, lists print their elements, and null
		// values print as the word null, so a large nested student or batch view can make this
		// string long.
		return "PovertyVO(stu=" + this.getStu() + ", keyWord=" + this.getKeyWord() + ", queryKey=" + this.getQueryKey() + ", studentNo=" + this.getStudentNo() + ", studentName=" + this.getStudentName() + ", queryKeyList=" + this.getQueryKeyList() + ", approvalStatusList=" + this.getApprovalStatusList() + ", deptId=" + this.getDeptId() + ", deptName=" + this.getDeptName() + ", majorId=" + this.getMajorId() + ", majorName=" + this.getMajorName() + ", grade=" + this.getGrade() + ", classId=" + this.getClassId() + ", className=" + this.getClassName() + ", trainingLevel=" + this.getTrainingLevel() + ", trainingLevelName=" + this.getTrainingLevelName() + ", nation=" + this.getNation() + ", nationName=" + this.getNationName() + ", politicsCode=" + this.getPoliticsCode() + ", politicsCodeName=" + this.getPoliticsCodeName() + ", studentType=" + this.getStudentType() + ", studentTypeName=" + this.getStudentTypeName() + ", deptIds=" + this.getDeptIds() + ", povertyLevelName=" + this.getPovertyLevelName() + ", itemName=" + this.getItemName() + ", batchName=" + this.getBatchName() + ", studentEconomics=" + this.getStudentEconomics() + ", supportBatch=" + this.getSupportBatch() + ", isAll=" + this.getIsAll() + ", schoolTerm=" + this.getSchoolTerm() + ", nextId=" + this.getNextId() + ", flowIdList=" + this.getFlowIdList() + ", tabType=" + this.getTabType() + ", ids=" + this.getIds() + ", povertyItemVO=" + this.getPovertyItemVO() + ", approvalResult=" + this.getApprovalResult() + ", applyCount=" + this.getApplyCount() + ", processInstanceIds=" + this.getProcessInstanceIds() + ", batchSubmitStatus=" + this.getBatchSubmitStatus() + ", taskName=" + this.getTaskName() + ", sid=" + this.getSid() + ", flowType=" + this.getFlowType() + ", studentIdList=" + this.getStudentIdList() + ", studentIds=" + this.getStudentIds() + ", nodeApproveStatus=" + this.getNodeApproveStatus() + ", approveUser=" + this.getApproveUser() + ", approveTime=" + this.getApproveTime() + ", isAbsentee=" + this.getIsAbsentee() + ", studentStatus=" + this.getStudentStatus() + ", approveCount=" + this.getApproveCount() + ", flowStatus=" + this.getFlowStatus() + ", flowStartTime=" + this.getFlowStartTime() + ", flowEndTime=" + this.getFlowEndTime() + ", operation=" + this.getOperation() + ", batchAttachment=" + this.getBatchAttachment() + ", showStartDate=" + this.getShowStartDate() + ", showEndDate=" + this.getShowEndDate() + ", isEnableApproveSave=" + this.getIsEnableApproveSave() + ", isEnableApproveSubmit=" + this.getIsEnableApproveSubmit() + ", taskIdList=" + this.getTaskIdList() + ", deptApproveOpinionByTutor=" + this.getDeptApproveOpinionByTutor() + ", stuworkApproveOpinionByTutor=" + this.getStuworkApproveOpinionByTutor() + ")";
	}

	/**
	 * Value equality: same-reference shortcut, type check, canEqual for symmetry with subclasses,
	 * then Poverty's own equality, then each hand-written field in turn, returning false at the
	 * first difference.
	 */
	@Override
	public boolean equals(final Object o) {
		// The same instance is always equal, which also skips every comparison below.
		if (o == this)
			return true;
		// instanceof is false for null, so equals(null) returns false without a
		// NullPointerException.
		if (!(o instanceof PovertyVO))
			return false;
		final PovertyVO other = (PovertyVO) o;
		// Asks the other object whether it accepts this one; if a subclass overrides canEqual to
		// demand its own type, comparisons fail in both directions, which keeps equals symmetric.
		if (!other.canEqual((Object) this))
			return false;
		// Poverty's comparison runs before any field of this class; if it reports a difference,
		// the remaining checks are skipped.
		if (!super.equals(o))
			return false;
		// Each block reads both values through getters, so an overriding getter in a subclass
		// changes what is compared; two nulls match, null against a value does not, and otherwise
		// the value's own equals decides.
		final Object this$deptId = this.getDeptId();
		final Object other$deptId = other.getDeptId();
		// For example, deptId 5 against 5 passes through Long.equals, null against 5 returns
		// false, and null against null moves on to majorId.
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId))
			return false;
		final Object this$majorId = this.getMajorId();
		final Object other$majorId = other.getMajorId();
		if (this$majorId == null ? other$majorId != null : !this$majorId.equals(other$majorId))
			return false;
		final Object this$grade = this.getGrade();
		final Object other$grade = other.getGrade();
		if (this$grade == null ? other$grade != null : !this$grade.equals(other$grade))
			return false;
		final Object this$classId = this.getClassId();
		final Object other$classId = other.getClassId();
		if (this$classId == null ? other$classId != null : !this$classId.equals(other$classId))
			return false;
		final Object this$approveCount = this.getApproveCount();
		final Object other$approveCount = other.getApproveCount();
		if (this$approveCount == null ? other$approveCount != null : !this$approveCount.equals(other$approveCount))
			return false;
		// Delegates to StuVO's equals, so the result for this field depends on how StuVO defines
		// equality.
		final Object this$stu = this.getStu();
		final Object other$stu = other.getStu();
		if (this$stu == null ? other$stu != null : !this$stu.equals(other$stu))
			return false;
		final Object this$keyWord = this.getKeyWord();
		final Object other$keyWord = other.getKeyWord();
		if (this$keyWord == null ? other$keyWord != null : !this$keyWord.equals(other$keyWord))
			return false;
		final Object this$queryKey = this.getQueryKey();
		final Object other$queryKey = other.getQueryKey();
		if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey))
			return false;
		final Object this$studentNo = this.getStudentNo();
		final Object other$studentNo = other.getStudentNo();
		if (this$studentNo == null ? other$studentNo != null : !this$studentNo.equals(other$studentNo))
			return false;
		final Object this$studentName = this.getStudentName();
		final Object other$studentName = other.getStudentName();
		if (this$studentName == null ? other$studentName != null : !this$studentName.equals(other$studentName))
			return false;
		// Lists compare element by element in order under the java.util.List contract, so the same
		// keys in a different order make the objects unequal.
		final Object this$queryKeyList = this.getQueryKeyList();
		final Object other$queryKeyList = other.getQueryKeyList();
		if (this$queryKeyList == null ? other$queryKeyList != null : !this$queryKeyList.equals(other$queryKeyList))
			return false;
		final Object this$approvalStatusList = this.getApprovalStatusList();
		final Object other$approvalStatusList = other.getApprovalStatusList();
		if (this$approvalStatusList == null ? other$approvalStatusList != null : !this$approvalStatusList.equals(other$approvalStatusList))
			return false;
		final Object this$deptName = this.getDeptName();
		final Object other$deptName = other.getDeptName();
		if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName))
			return false;
		final Object this$majorName = this.getMajorName();
		final Object other$majorName = other.getMajorName();
		if (this$majorName == null ? other$majorName != null : !this$majorName.equals(other$majorName))
			return false;
		final Object this$className = this.getClassName();
		final Object other$className = other.getClassName();
		if (this$className == null ? other$className != null : !this$className.equals(other$className))
			return false;
		final Object this$trainingLevel = this.getTrainingLevel();
		final Object other$trainingLevel = other.getTrainingLevel();
		if (this$trainingLevel == null ? other$trainingLevel != null : !this$trainingLevel.equals(other$trainingLevel))
			return false;
		final Object this$trainingLevelName = this.getTrainingLevelName();
		final Object other$trainingLevelName = other.getTrainingLevelName();
		if (this$trainingLevelName == null ? other$trainingLevelName != null : !this$trainingLevelName.equals(other$trainingLevelName))
			return false;
		final Object this$nation = this.getNation();
		final Object other$nation = other.getNation();
		if (this$nation == null ? other$nation != null : !this$nation.equals(other$nation))
			return false;
		final Object this$nationName = this.getNationName();
		final Object other$nationName = other.getNationName();
		if (this$nationName == null ? other$nationName != null : !this$nationName.equals(other$nationName))
			return false;
		final Object this$politicsCode = this.getPoliticsCode();
		final Object other$politicsCode = other.getPoliticsCode();
		if (this$politicsCode == null ? other$politicsCode != null : !this$politicsCode.equals(other$politicsCode))
			return false;
		final Object this$politicsCodeName = this.getPoliticsCodeName();
		final Object other$politicsCodeName = other.getPoliticsCodeName();
		if (this$politicsCodeName == null ? other$politicsCodeName != null : !this$politicsCodeName.equals(other$politicsCodeName))
			return false;
		final Object this$studentType = this.getStudentType();
		final Object other$studentType = other.getStudentType();
		if (this$studentType == null ? other$studentType != null : !this$studentType.equals(other$studentType))
			return false;
		final Object this$studentTypeName = this.getStudentTypeName();
		final Object other$studentTypeName = other.getStudentTypeName();
		if (this$studentTypeName == null ? other$studentTypeName != null : !this$studentTypeName.equals(other$studentTypeName))
			return false;
		final Object this$deptIds = this.getDeptIds();
		final Object other$deptIds = other.getDeptIds();
		// The same department ids listed in another order count as a difference.
		if (this$deptIds == null ? other$deptIds != null : !this$deptIds.equals(other$deptIds))
			return false;
		final Object this$povertyLevelName = this.getPovertyLevelName();
		final Object other$povertyLevelName = other.getPovertyLevelName();
		if (this$povertyLevelName == null ? other$povertyLevelName != null : !this$povertyLevelName.equals(other$povertyLevelName))
			return false;
		final Object this$itemName = this.getItemName();
		final Object other$itemName = other.getItemName();
		if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName))
			return false;
		final Object this$batchName = this.getBatchName();
		final Object other$batchName = other.getBatchName();
		if (this$batchName == null ? other$batchName != null : !this$batchName.equals(other$batchName))
			return false;
		// Delegates to StudentEconomicsVO's own equals.
		final Object this$studentEconomics = this.getStudentEconomics();
		final Object other$studentEconomics = other.getStudentEconomics();
		if (this$studentEconomics == null ? other$studentEconomics != null : !this$studentEconomics.equals(other$studentEconomics))
			return false;
		final Object this$supportBatch = this.getSupportBatch();
		final Object other$supportBatch = other.getSupportBatch();
		if (this$supportBatch == null ? other$supportBatch != null : !this$supportBatch.equals(other$supportBatch))
			return false;
		final Object this$isAll = this.getIsAll();
		final Object other$isAll = other.getIsAll();
		if (this$isAll == null ? other$isAll != null : !this$isAll.equals(other$isAll))
			return false;
		// Read through the overriding getter, so this compares the schoolTerm field declared in
		// this class.
		final Object this$schoolTerm = this.getSchoolTerm();
		final Object other$schoolTerm = other.getSchoolTerm();
		if (this$schoolTerm == null ? other$schoolTerm != null : !this$schoolTerm.equals(other$schoolTerm))
			return false;
		final Object this$nextId = this.getNextId();
		final Object other$nextId = other.getNextId();
		if (this$nextId == null ? other$nextId != null : !this$nextId.equals(other$nextId))
			return false;
		final Object this$flowIdList = this.getFlowIdList();
		final Object other$flowIdList = other.getFlowIdList();
		if (this$flowIdList == null ? other$flowIdList != null : !this$flowIdList.equals(other$flowIdList))
			return false;
		final Object this$tabType = this.getTabType();
		final Object other$tabType = other.getTabType();
		if (this$tabType == null ? other$tabType != null : !this$tabType.equals(other$tabType))
			return false;
		final Object this$ids = this.getIds();
		final Object other$ids = other.getIds();
		if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids))
			return false;
		final Object this$povertyItemVO = this.getPovertyItemVO();
		final Object other$povertyItemVO = other.getPovertyItemVO();
		if (this$povertyItemVO == null ? other$povertyItemVO != null : !this$povertyItemVO.equals(other$povertyItemVO))
			return false;
		final Object this$approvalResult = this.getApprovalResult();
		final Object other$approvalResult = other.getApprovalResult();
		if (this$approvalResult == null ? other$approvalResult != null : !this$approvalResult.equals(other$approvalResult))
			return false;
		final Object this$applyCount = this.getApplyCount();
		final Object other$applyCount = other.getApplyCount();
		if (this$applyCount == null ? other$applyCount != null : !this$applyCount.equals(other$applyCount))
			return false;
		final Object this$processInstanceIds = this.getProcessInstanceIds();
		final Object other$processInstanceIds = other.getProcessInstanceIds();
		if (this$processInstanceIds == null ? other$processInstanceIds != null : !this$processInstanceIds.equals(other$processInstanceIds))
			return false;
		final Object this$batchSubmitStatus = this.getBatchSubmitStatus();
		final Object other$batchSubmitStatus = other.getBatchSubmitStatus();
		if (this$batchSubmitStatus == null ? other$batchSubmitStatus != null : !this$batchSubmitStatus.equals(other$batchSubmitStatus))
			return false;
		final Object this$taskName = this.getTaskName();
		final Object other$taskName = other.getTaskName();
		if (this$taskName == null ? other$taskName != null : !this$taskName.equals(other$taskName))
			return false;
		final Object this$sid = this.getSid();
		final Object other$sid = other.getSid();
		if (this$sid == null ? other$sid != null : !this$sid.equals(other$sid))
			return false;
		final Object this$flowType = this.getFlowType();
		final Object other$flowType = other.getFlowType();
		if (this$flowType == null ? other$flowType != null : !this$flowType.equals(other$flowType))
			return false;
		final Object this$studentIdList = this.getStudentIdList();
		final Object other$studentIdList = other.getStudentIdList();
		// Compared as a list, independently of the packed studentIds string checked next.
		if (this$studentIdList == null ? other$studentIdList != null : !this$studentIdList.equals(other$studentIdList))
			return false;
		final Object this$studentIds = this.getStudentIds();
		final Object other$studentIds = other.getStudentIds();
		if (this$studentIds == null ? other$studentIds != null : !this$studentIds.equals(other$studentIds))
			return false;
		final Object this$nodeApproveStatus = this.getNodeApproveStatus();
		final Object other$nodeApproveStatus = other.getNodeApproveStatus();
		if (this$nodeApproveStatus == null ? other$nodeApproveStatus != null : !this$nodeApproveStatus.equals(other$nodeApproveStatus))
			return false;
		final Object this$approveUser = this.getApproveUser();
		final Object other$approveUser = other.getApproveUser();
		if (this$approveUser == null ? other$approveUser != null : !this$approveUser.equals(other$approveUser))
			return false;
		final Object this$approveTime = this.getApproveTime();
		final Object other$approveTime = other.getApproveTime();
		if (this$approveTime == null ? other$approveTime != null : !this$approveTime.equals(other$approveTime))
			return false;
		final Object this$isAbsentee = this.getIsAbsentee();
		final Object other$isAbsentee = other.getIsAbsentee();
		if (this$isAbsentee == null ? other$isAbsentee != null : !this$isAbsentee.equals(other$isAbsentee))
			return false;
		final Object this$studentStatus = this.getStudentStatus();
		final Object other$studentStatus = other.getStudentStatus();
		if (this$studentStatus == null ? other$studentStatus != null : !this$studentStatus.equals(other$studentStatus))
			return false;
		final Object this$flowStatus = this.getFlowStatus();
		final Object other$flowStatus = other.getFlowStatus();
		if (this$flowStatus == null ? other$flowStatus != null : !this$flowStatus.equals(other$flowStatus))
			return false;
		final Object this$flowStartTime = this.getFlowStartTime();
		final Object other$flowStartTime = other.getFlowStartTime();
		if (this$flowStartTime == null ? other$flowStartTime != null : !this$flowStartTime.equals(other$flowStartTime))
			return false;
		final Object this$flowEndTime = this.getFlowEndTime();
		final Object other$flowEndTime = other.getFlowEndTime();
		if (this$flowEndTime == null ? other$flowEndTime != null : !this$flowEndTime.equals(other$flowEndTime))
			return false;
		final Object this$operation = this.getOperation();
		final Object other$operation = other.getOperation();
		if (this$operation == null ? other$operation != null : !this$operation.equals(other$operation))
			return false;
		final Object this$batchAttachment = this.getBatchAttachment();
		final Object other$batchAttachment = other.getBatchAttachment();
		if (this$batchAttachment == null ? other$batchAttachment != null : !this$batchAttachment.equals(other$batchAttachment))
			return false;
		final Object this$showStartDate = this.getShowStartDate();
		final Object other$showStartDate = other.getShowStartDate();
		if (this$showStartDate == null ? other$showStartDate != null : !this$showStartDate.equals(other$showStartDate))
			return false;
		final Object this$showEndDate = this.getShowEndDate();
		final Object other$showEndDate = other.getShowEndDate();
		if (this$showEndDate == null ? other$showEndDate != null : !this$showEndDate.equals(other$showEndDate))
			return false;
		final Object this$isEnableApproveSave = this.getIsEnableApproveSave();
		final Object other$isEnableApproveSave = other.getIsEnableApproveSave();
		if (this$isEnableApproveSave == null ? other$isEnableApproveSave != null : !this$isEnableApproveSave.equals(other$isEnableApproveSave))
			return false;
		final Object this$isEnableApproveSubmit = this.getIsEnableApproveSubmit();
		final Object other$isEnableApproveSubmit = other.getIsEnableApproveSubmit();
		if (this$isEnableApproveSubmit == null ? other$isEnableApproveSubmit != null : !this$isEnableApproveSubmit.equals(other$isEnableApproveSubmit))
			return false;
		final Object this$taskIdList = this.getTaskIdList();
		final Object other$taskIdList = other.getTaskIdList();
		if (this$taskIdList == null ? other$taskIdList != null : !this$taskIdList.equals(other$taskIdList))
			return false;
		final Object this$deptApproveOpinionByTutor = this.getDeptApproveOpinionByTutor();
		final Object other$deptApproveOpinionByTutor = other.getDeptApproveOpinionByTutor();
		if (this$deptApproveOpinionByTutor == null ? other$deptApproveOpinionByTutor != null : !this$deptApproveOpinionByTutor.equals(other$deptApproveOpinionByTutor))
			return false;
		final Object this$stuworkApproveOpinionByTutor = this.getStuworkApproveOpinionByTutor();
		final Object other$stuworkApproveOpinionByTutor = other.getStuworkApproveOpinionByTutor();
		// The final field's result is returned directly with the same null rule: two nulls match,
		// and otherwise the value's equals decides.
		return this$stuworkApproveOpinionByTutor == null ? other$stuworkApproveOpinionByTutor == null : this$stuworkApproveOpinionByTutor.equals(other$stuworkApproveOpinionByTutor);
	}

	/**
	 * Overrides Poverty's hook and accepts any PovertyVO, including subclasses that do not
	 * override it again.
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof PovertyVO;
	}

	/**
	 * Starts from Poverty's hash and folds in the same hand-written fields that equals compares,
	 * in the same order, so objects equal under equals get equal hashes provided Poverty's own
	 * equals and hashCode agree.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 59 and adds the field's hash, or 43 for null,
		// so both a field's value and its position affect the result.
		final int PRIME = 59;
		// Worked case: if Poverty's hash is 1 and deptId is null, the result becomes 1 * 59 + 43 =
		// 102, and a null majorId then gives 102 * 59 + 43 = 6061.
		int result = super.hashCode();
		final Object $deptId = this.getDeptId();
		// int arithmetic wraps on overflow without error, so after a few fields the value can turn
		// negative, which Java accepts for hash codes.
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		final Object $majorId = this.getMajorId();
		result = result * PRIME + ($majorId == null ? 43 : $majorId.hashCode());
		final Object $grade = this.getGrade();
		result = result * PRIME + ($grade == null ? 43 : $grade.hashCode());
		final Object $classId = this.getClassId();
		result = result * PRIME + ($classId == null ? 43 : $classId.hashCode());
		final Object $approveCount = this.getApproveCount();
		result = result * PRIME + ($approveCount == null ? 43 : $approveCount.hashCode());
		final Object $stu = this.getStu();
		// Uses StuVO's own hashCode, so this result matches equals only as far as StuVO keeps its
		// equals and hashCode consistent.
		result = result * PRIME + ($stu == null ? 43 : $stu.hashCode());
		final Object $keyWord = this.getKeyWord();
		result = result * PRIME + ($keyWord == null ? 43 : $keyWord.hashCode());
		final Object $queryKey = this.getQueryKey();
		result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
		final Object $studentNo = this.getStudentNo();
		result = result * PRIME + ($studentNo == null ? 43 : $studentNo.hashCode());
		final Object $studentName = this.getStudentName();
		result = result * PRIME + ($studentName == null ? 43 : $studentName.hashCode());
		final Object $queryKeyList = this.getQueryKeyList();
		// A List hash depends on element order and contents, so mutating a returned list changes
		// this object's hash after it has been stored in a hash-based collection.
		result = result * PRIME + ($queryKeyList == null ? 43 : $queryKeyList.hashCode());
		final Object $approvalStatusList = this.getApprovalStatusList();
		result = result * PRIME + ($approvalStatusList == null ? 43 : $approvalStatusList.hashCode());
		final Object $deptName = this.getDeptName();
		result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
		final Object $majorName = this.getMajorName();
		result = result * PRIME + ($majorName == null ? 43 : $majorName.hashCode());
		final Object $className = this.getClassName();
		result = result * PRIME + ($className == null ? 43 : $className.hashCode());
		final Object $trainingLevel = this.getTrainingLevel();
		result = result * PRIME + ($trainingLevel == null ? 43 : $trainingLevel.hashCode());
		final Object $trainingLevelName = this.getTrainingLevelName();
		result = result * PRIME + ($trainingLevelName == null ? 43 : $trainingLevelName.hashCode());
		final Object $nation = this.getNation();
		result = result * PRIME + ($nation == null ? 43 : $nation.hashCode());
		final Object $nationName = this.getNationName();
		result = result * PRIME + ($nationName == null ? 43 : $nationName.hashCode());
		final Object $politicsCode = this.getPoliticsCode();
		result = result * PRIME + ($politicsCode == null ? 43 : $politicsCode.hashCode());
		final Object $politicsCodeName = this.getPoliticsCodeName();
		result = result * PRIME + ($politicsCodeName == null ? 43 : $politicsCodeName.hashCode());
		final Object $studentType = this.getStudentType();
		result = result * PRIME + ($studentType == null ? 43 : $studentType.hashCode());
		final Object $studentTypeName = this.getStudentTypeName();
		result = result * PRIME + ($studentTypeName == null ? 43 : $studentTypeName.hashCode());
		final Object $deptIds = this.getDeptIds();
		result = result * PRIME + ($deptIds == null ? 43 : $deptIds.hashCode());
		final Object $povertyLevelName = this.getPovertyLevelName();
		result = result * PRIME + ($povertyLevelName == null ? 43 : $povertyLevelName.hashCode());
		final Object $itemName = this.getItemName();
		result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
		final Object $batchName = this.getBatchName();
		result = result * PRIME + ($batchName == null ? 43 : $batchName.hashCode());
		final Object $studentEconomics = this.getStudentEconomics();
		result = result * PRIME + ($studentEconomics == null ? 43 : $studentEconomics.hashCode());
		final Object $supportBatch = this.getSupportBatch();
		result = result * PRIME + ($supportBatch == null ? 43 : $supportBatch.hashCode());
		final Object $isAll = this.getIsAll();
		result = result * PRIME + ($isAll == null ? 43 : $isAll.hashCode());
		final Object $schoolTerm = this.getSchoolTerm();
		// Reads this class's schoolTerm through the overriding getter, matching what equals
		// compares.
		result = result * PRIME + ($schoolTerm == null ? 43 : $schoolTerm.hashCode());
		final Object $nextId = this.getNextId();
		result = result * PRIME + ($nextId == null ? 43 : $nextId.hashCode());
		final Object $flowIdList = this.getFlowIdList();
		result = result * PRIME + ($flowIdList == null ? 43 : $flowIdList.hashCode());
		final Object $tabType = this.getTabType();
		result = result * PRIME + ($tabType == null ? 43 : $tabType.hashCode());
		final Object $ids = this.getIds();
		result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
		final Object $povertyItemVO = this.getPovertyItemVO();
		result = result * PRIME + ($povertyItemVO == null ? 43 : $povertyItemVO.hashCode());
		final Object $approvalResult = this.getApprovalResult();
		result = result * PRIME + ($approvalResult == null ? 43 : $approvalResult.hashCode());
		final Object $applyCount = this.getApplyCount();
		result = result * PRIME + ($applyCount == null ? 43 : $applyCount.hashCode());
		final Object $processInstanceIds = this.getProcessInstanceIds();
		result = result * PRIME + ($processInstanceIds == null ? 43 : $processInstanceIds.hashCode());
		final Object $batchSubmitStatus = this.getBatchSubmitStatus();
		result = result * PRIME + ($batchSubmitStatus == null ? 43 : $batchSubmitStatus.hashCode());
		final Object $taskName = this.getTaskName();
		result = result * PRIME + ($taskName == null ? 43 : $taskName.hashCode());
		final Object $sid = this.getSid();
		result = result * PRIME + ($sid == null ? 43 : $sid.hashCode());
		final Object $flowType = this.getFlowType();
		result = result * PRIME + ($flowType == null ? 43 : $flowType.hashCode());
		final Object $studentIdList = this.getStudentIdList();
		// Hashed as a list and kept apart from the packed studentIds string on the next step, as
		// in equals.
		result = result * PRIME + ($studentIdList == null ? 43 : $studentIdList.hashCode());
		final Object $studentIds = this.getStudentIds();
		result = result * PRIME + ($studentIds == null ? 43 : $studentIds.hashCode());
		final Object $nodeApproveStatus = this.getNodeApproveStatus();
		result = result * PRIME + ($nodeApproveStatus == null ? 43 : $nodeApproveStatus.hashCode());
		final Object $approveUser = this.getApproveUser();
		result = result * PRIME + ($approveUser == null ? 43 : $approveUser.hashCode());
		final Object $approveTime = this.getApproveTime();
		result = result * PRIME + ($approveTime == null ? 43 : $approveTime.hashCode());
		final Object $isAbsentee = this.getIsAbsentee();
		result = result * PRIME + ($isAbsentee == null ? 43 : $isAbsentee.hashCode());
		final Object $studentStatus = this.getStudentStatus();
		result = result * PRIME + ($studentStatus == null ? 43 : $studentStatus.hashCode());
		final Object $flowStatus = this.getFlowStatus();
		result = result * PRIME + ($flowStatus == null ? 43 : $flowStatus.hashCode());
		final Object $flowStartTime = this.getFlowStartTime();
		result = result * PRIME + ($flowStartTime == null ? 43 : $flowStartTime.hashCode());
		final Object $flowEndTime = this.getFlowEndTime();
		result = result * PRIME + ($flowEndTime == null ? 43 : $flowEndTime.hashCode());
		final Object $operation = this.getOperation();
		result = result * PRIME + ($operation == null ? 43 : $operation.hashCode());
		final Object $batchAttachment = this.getBatchAttachment();
		result = result * PRIME + ($batchAttachment == null ? 43 : $batchAttachment.hashCode());
		final Object $showStartDate = this.getShowStartDate();
		result = result * PRIME + ($showStartDate == null ? 43 : $showStartDate.hashCode());
		final Object $showEndDate = this.getShowEndDate();
		result = result * PRIME + ($showEndDate == null ? 43 : $showEndDate.hashCode());
		final Object $isEnableApproveSave = this.getIsEnableApproveSave();
		result = result * PRIME + ($isEnableApproveSave == null ? 43 : $isEnableApproveSave.hashCode());
		final Object $isEnableApproveSubmit = this.getIsEnableApproveSubmit();
		result = result * PRIME + ($isEnableApproveSubmit == null ? 43 : $isEnableApproveSubmit.hashCode());
		final Object $taskIdList = this.getTaskIdList();
		result = result * PRIME + ($taskIdList == null ? 43 : $taskIdList.hashCode());
		final Object $deptApproveOpinionByTutor = this.getDeptApproveOpinionByTutor();
		result = result * PRIME + ($deptApproveOpinionByTutor == null ? 43 : $deptApproveOpinionByTutor.hashCode());
		final Object $stuworkApproveOpinionByTutor = this.getStuworkApproveOpinionByTutor();
		result = result * PRIME + ($stuworkApproveOpinionByTutor == null ? 43 : $stuworkApproveOpinionByTutor.hashCode());
		// Returns the folded value; the Lombok-annotated fields at the top contribute nothing to
		// it.
		return result;
	}
}
