/*
 * Holds one scholarship application record. MyBatis-Plus maps it to table STUWORK_BONUS_DETAIL,
 * one @TableField per column, and it inherits the common entity fields of BasicEntity. The record
 * carries the student's identity, bank details and organisation ids, plus the requested level.
 * Each of five reviewing roles has its own level id and level name. Three review stages
 * (instructor, department, manager) each record a rank, result, opinion, reviewer and time, and
 * workflow ids link the record to a process. Getters and setters are plain field access with no
 * checks. equals and hashCode identify a record by six fields only, and toString prints every
 * field declared in this class.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 奖学金详细数据实体类
 *
 */
@TableName("STUWORK_BONUS_DETAIL")
@ApiModel(value = "BonusDetail对象", description = "奖学金数据管理")
public class BonusDetail extends BasicEntity {

	/**
	 * Fixed at 1, so Java serialization compares this constant instead of a value computed from
	 * the class shape. Adding a field keeps previously serialized instances readable, while
	 * changing this number makes them fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 学号
	*/
	@ApiModelProperty(value = "学号")
	@TableField("ACCOUNT")
	private String account;
	/**
	* 姓名
	*/
	@ApiModelProperty(value = "姓名")
	@TableField("USERNAME")
	private String username;
	/**
	* 批次id
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	private Long batchId;
	/**
	* 奖学金类型id
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金类型id")
	@TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;
	/**
	* 即表单上的申请等级
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级")
	@TableField("RANK_ID")
	private Long rankId;
	/**
	* 即表单上的申请等级-班主任
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级-班主任")
	@TableField("RANK_ID_BZR")
	private Long rankIdBzr;
	/**
	* 即表单上的申请等级-辅导员
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级-辅导员")
	@TableField("RANK_ID_FDY")
	private Long rankIdFdy;
	/**
	* 即表单上的申请等级-学院学工办
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级-学院学工办")
	@TableField("RANK_ID_XY")
	private Long rankIdXy;
	/**
	* 即表单上的申请等级-学院领导
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级-学院领导")
	@TableField("RANK_ID_XYLD")
	private Long rankIdXyld;
	/**
	* 即表单上的申请等级-学工处
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "即表单上的申请等级-学工处")
	@TableField("RANK_ID_XGC")
	private Long rankIdXgc;
	/**
	* 申请表单上通过hidden字段传ID
	*/
	@ApiModelProperty(value = "申请表单上通过hidden字段传ID")
	@TableField("DEPT_ID")
	private String deptId;
	/**
	* 申请表单上通过hidden字段传ID
	*/
	@ApiModelProperty(value = "申请表单上通过hidden字段传ID")
	@TableField("MAJOR_ID")
	private String majorId;
	/**
	* 年级
	*/
	@ApiModelProperty(value = "年级")
	@TableField("GRADE_ID")
	private String gradeId;
	/**
	* 申请表单上通过hidden字段传ID
	*/
	@ApiModelProperty(value = "申请表单上通过hidden字段传ID")
	@TableField("CLASS_ID")
	private String classId;
	/**
	* 身份证号
	*/
	@ApiModelProperty(value = "身份证号")
	@TableField("ID_CARD")
	private String idCard;
	/**
	* 银行卡号
	*/
	@ApiModelProperty(value = "银行卡号")
	@TableField("BANK_NUMBER")
	private String bankNumber;
	/**
	* 开户行
	*/
	@ApiModelProperty(value = "开户行")
	@TableField("BANK")
	private String bank;
	/**
	* 综合测评成绩
	*/
	@ApiModelProperty(value = "综合测评成绩")
	@TableField("EVALUATION_RESULT")
	private BigDecimal evaluationResult;
	/**
	* 专业排名
	*/
	@ApiModelProperty(value = "专业排名")
	@TableField("RANKING")
	private BigDecimal ranking;
	/**
	* 申请说明
	*/
	@ApiModelProperty(value = "申请说明")
	@TableField("DESCRIPTION")
	private String description;
	/**
	* 附件
	*/
	@ApiModelProperty(value = "附件")
	@TableField("ATTACHMENT")
	private String attachment;
	/**
	* 辅导员评定等级
	*/
	@ApiModelProperty(value = "辅导员评定等级")
	@TableField("INSTRUCTOR_RANK")
	private String instructorRank;
	/**
	* 辅导员审核结果
	*/
	@ApiModelProperty(value = "辅导员审核结果")
	@TableField("INSTRUCTOR_RESULT")
	private String instructorResult;
	/**
	* 辅导员审核意见
	*/
	@ApiModelProperty(value = "辅导员审核意见")
	@TableField("INSTRUCTOR_OPINION")
	private String instructorOpinion;
	/**
	* 辅导员审核人
	*/
	@ApiModelProperty(value = "辅导员审核人")
	@TableField("INSTRUCTOR_REVIEWER")
	private String instructorReviewer;
	/**
	* 辅导员审核时间
	*/
	@ApiModelProperty(value = "辅导员审核时间")
	@TableField("INSTRUCTOR_REVIEW_TIME")
	private String instructorReviewTime;
	/**
	* 院系评定等级
	*/
	@ApiModelProperty(value = "院系评定等级")
	@TableField("DEPT_RANK")
	private String deptRank;
	/**
	* 院系审核结果
	*/
	@ApiModelProperty(value = "院系审核结果")
	@TableField("DEPT_RESULT")
	private String deptResult;
	/**
	* 院系审核意见
	*/
	@ApiModelProperty(value = "院系审核意见")
	@TableField("DEPT_OPINION")
	private String deptOpinion;
	/**
	* 院系审核人
	*/
	@ApiModelProperty(value = "院系审核人")
	@TableField("DEPT_REVIEWER")
	private String deptReviewer;
	/**
	* 院系审核时间
	*/
	@ApiModelProperty(value = "院系审核时间")
	@TableField("DEPT_REVIEW_TIME")
	private String deptReviewTime;
	/**
	* 管理员评定等级
	*/
	@ApiModelProperty(value = "管理员评定等级")
	@TableField("MANAGER_RANK")
	private String managerRank;
	/**
	* 管理员审核结果
	*/
	@ApiModelProperty(value = "管理员审核结果")
	@TableField("MANAGER_RESULT")
	private String managerResult;
	/**
	* 管理员审核意见
	*/
	@ApiModelProperty(value = "管理员审核意见")
	@TableField("MANAGER_OPINION")
	private String managerOpinion;
	/**
	* 管理员审核人
	*/
	@ApiModelProperty(value = "管理员审核人")
	@TableField("MANAGER_REVIEWER")
	private String managerReviewer;
	/**
	* 管理员审核时间
	*/
	@ApiModelProperty(value = "管理员审核时间")
	@TableField("MANAGER_REVIEW_TIME")
	private String managerReviewTime;
	/**
	* 金额
	*/
	@ApiModelProperty(value = "金额")
	@TableField("MONEY")
	private BigDecimal money;
	/**
	* 评定学年
	*/
	@ApiModelProperty(value = "评定学年")
	@TableField("EVALUATE_YEAR")
	private String evaluateYear;
	/**
	* 申请时间
	*/
	@ApiModelProperty(value = "申请时间")
	@TableField("APPLY_TIME")
	private LocalDateTime applyTime;
	/**
	* 获得时间
	*/
	@ApiModelProperty(value = "获得时间")
	@TableField("ACQUIRE_TIME")
	private LocalDateTime acquireTime;
	/**
	* 审核状态
	*/
	@ApiModelProperty(value = "审核状态")
	@TableField("APPLY_STATUS")
	private String applyStatus;
	/**
	* fid
	*/
	@ApiModelProperty(value = "fid")
	@TableField("F_ID")
	private String fId;
	/**
	* ffId
	*/
	@ApiModelProperty(value = "ffId")
	@TableField("FF_ID")
	private String ffId;
	/**
	* taskid
	*/
	@ApiModelProperty(value = "taskid")
	@TableField("TASK_ID")
	private String taskId;
	/**
	* 流程实例id
	*/
	@ApiModelProperty(value = "流程实例id")
	@TableField("PROCESS_ID")
	private String processId;
	/**
	* 学生申请、辅导员添加、管理员添加、提名
	*/
	@ApiModelProperty(value = "学生申请、辅导员添加、管理员添加、提名")
	@TableField("DATA_SOURCE")
	private String dataSource;
	/**
	* 提名id
	*/
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "提名id")
	@TableField("NOMINATE_ID")
	private Long nominateId;
	/**
	* 是否已上报
	*/
	@ApiModelProperty(value = "是否已上报")
	@TableField("IS_REPORT")
	private Integer isReport;
	/**
	* 租户id
	*/
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	* 批量审批状态
	*/
	@ApiModelProperty(value = "批量审批状态")
	@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;
	/**
	* 批量审批意见
	*/
	@ApiModelProperty(value = "批量审批意见")
	@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;
	/**
	* 学院管理员是否通过
	*/
	@ApiModelProperty(value = "学院管理员是否通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;
	/**
	* 等级名称
	*/
	@ApiModelProperty(value = "等级名称")
	@TableField("RANK_NAME")
	private String rankName;
	/**
	* 等级名称-班主任
	*/
	@ApiModelProperty(value = "等级名称-班主任")
	@TableField("RANK_NAME_BZR")
	private String rankNameBzr;
	/**
	* 等级名称-辅导员
	*/
	@ApiModelProperty(value = "等级名称-辅导员")
	@TableField("RANK_NAME_FDY")
	private String rankNameFdy;
	/**
	* 等级名称-学院学工办
	*/
	@ApiModelProperty(value = "等级名称-学院学工办")
	@TableField("RANK_NAME_XY")
	private String rankNameXy;
	/**
	* 等级名称-学院领导
	*/
	@ApiModelProperty(value = "等级名称-学院领导")
	@TableField("RANK_NAME_XYLD")
	private String rankNameXyld;
	/**
	* 等级名称-学工处
	*/
	@ApiModelProperty(value = "等级名称-学工处")
	@TableField("RANK_NAME_XGC")
	private String rankNameXgc;

	/**
	 * Two records count as the same when account, bonusTypeId, rankId, money, evaluateYear and
	 * acquireTime all match. Every other field declared here is ignored, including the per-role
	 * level ids, the review results and the workflow ids, and so is every field inherited from
	 * BasicEntity. Two rows with different inherited ids but the same student, type, level,
	 * amount, year and acquisition time are therefore equal and collapse into one element of a
	 * HashSet.
	 */
	@Override
	public boolean equals(Object o) {
		// Returning early for the same reference skips the cast and the six comparisons, and
		// guarantees reflexivity even when all six fields are null.
		if (this == o) return true;
		// getClass is used instead of instanceof, so an instance of any subclass is never equal to
		// a plain BonusDetail even with identical fields. This keeps equals symmetric whichever
		// side is the receiver. A null argument returns false here before the cast.
		if (o == null || getClass() != o.getClass()) return false;
		// The cast cannot fail, because the previous check has already confirmed that both objects
		// have exactly the same runtime class.
		BonusDetail that = (BonusDetail) o;
		// Objects.equals treats two nulls as equal and a null against a value as unequal, so
		// partially filled records can still match. money goes through BigDecimal.equals, which
		// also compares scale: 100 and 100.00 are unequal, so a record with money 100 and another
		// with money 100.00 differ here. acquireTime compares down to the nanosecond, so 10:00:00
		// and 10:00:00.001 differ.
		return Objects.equals(account, that.account) &&
			Objects.equals(bonusTypeId, that.bonusTypeId) &&
			Objects.equals(rankId, that.rankId) &&
			Objects.equals(money, that.money) &&
			Objects.equals(evaluateYear, that.evaluateYear) &&
			Objects.equals(acquireTime, that.acquireTime);
	}

	// hashes the same fields that equals compares
	@Override
	public int hashCode() {
		// Because BigDecimal.hashCode also depends on scale, equal records always hash alike, and
		// 100 against 100.00 usually lands in different buckets. If any of these six fields
		// changes after the object is placed in a HashSet or used as a HashMap key, its hash
		// changes. The entry can then no longer be found by lookup or removed.
		return Objects.hash(account, bonusTypeId, rankId, money, evaluateYear, acquireTime);
	}

	/**
	 * Each getter returns the stored reference directly, with no defaulting or copying. A column
	 * that was null in the database comes back as null, never as an empty string or zero.
	 */
	public String getAccount(){
		return this.account;
	}
	public String getUsername(){
		return this.username;
	}
	/**
	 * The field behind this getter, like every Long id field here, is annotated to be written to
	 * JSON as a string by ToStringSerializer. A batchId of 1234 appears as "1234". A value above
	 * 2^53, such as 9007199254740993, therefore reaches a JavaScript client exactly instead of
	 * being rounded to the nearest double. Null values go to NumNullJsonSerializer instead.
	 */
	public Long getBatchId(){
		return this.batchId;
	}
	public Long getBonusTypeId(){
		return this.bonusTypeId;
	}
	/**
	 * rankId is the level requested on the form, separate from the five per-role level ids that
	 * follow. Of the six, only rankId takes part in equals and hashCode, so changing a per-role
	 * level never changes a record's identity.
	 */
	public Long getRankId(){
		return this.rankId;
	}
	public Long getRankIdBzr(){
		return this.rankIdBzr;
	}
	public Long getRankIdFdy(){
		return this.rankIdFdy;
	}
	public Long getRankIdXy(){
		return this.rankIdXy;
	}
	public Long getRankIdXyld(){
		return this.rankIdXyld;
	}
	public Long getRankIdXgc(){
		return this.rankIdXgc;
	}
	public String getDeptId(){
		return this.deptId;
	}
	public String getMajorId(){
		return this.majorId;
	}
	public String getGradeId(){
		return this.gradeId;
	}
	public String getClassId(){
		return this.classId;
	}
	public String getIdCard(){
		return this.idCard;
	}
	public String getBankNumber(){
		return this.bankNumber;
	}
	public String getBank(){
		return this.bank;
	}
	public BigDecimal getEvaluationResult(){
		return this.evaluationResult;
	}
	public BigDecimal getRanking(){
		return this.ranking;
	}
	public String getDescription(){
		return this.description;
	}
	public String getAttachment(){
		return this.attachment;
	}
	public String getInstructorRank(){
		return this.instructorRank;
	}
	public String getInstructorResult(){
		return this.instructorResult;
	}
	public String getInstructorOpinion(){
		return this.instructorOpinion;
	}
	public String getInstructorReviewer(){
		return this.instructorReviewer;
	}
	/**
	 * The three review times are plain Strings, unlike applyTime and acquireTime, which are
	 * LocalDateTime. This class neither parses nor validates them, so their format is whatever the
	 * caller stored, and sorting them compares text, not time.
	 */
	public String getInstructorReviewTime(){
		return this.instructorReviewTime;
	}
	public String getDeptRank(){
		return this.deptRank;
	}
	public String getDeptResult(){
		return this.deptResult;
	}
	public String getDeptOpinion(){
		return this.deptOpinion;
	}
	public String getDeptReviewer(){
		return this.deptReviewer;
	}
	public String getDeptReviewTime(){
		return this.deptReviewTime;
	}
	public String getManagerRank(){
		return this.managerRank;
	}
	public String getManagerResult(){
		return this.managerResult;
	}
	public String getManagerOpinion(){
		return this.managerOpinion;
	}
	public String getManagerReviewer(){
		return this.managerReviewer;
	}
	public String getManagerReviewTime(){
		return this.managerReviewTime;
	}
	/**
	 * money keeps whatever precision and scale the caller or the database driver supplied; no
	 * rounding happens here. That scale matters, because equals and hashCode compare BigDecimal
	 * including scale.
	 */
	public BigDecimal getMoney(){
		return this.money;
	}
	public String getEvaluateYear(){
		return this.evaluateYear;
	}
	/**
	 * applyTime is a LocalDateTime with no zone or offset, so it carries only the wall-clock value
	 * as stored.
	 */
	public LocalDateTime getApplyTime(){
		return this.applyTime;
	}
	/**
	 * acquireTime is the sixth and last field that equals and hashCode use.
	 */
	public LocalDateTime getAcquireTime(){
		return this.acquireTime;
	}
	public String getApplyStatus(){
		return this.applyStatus;
	}
	public String getFId(){
		return this.fId;
	}
	public String getFfId(){
		return this.ffId;
	}
	public String getTaskId(){
		return this.taskId;
	}
	public String getProcessId(){
		return this.processId;
	}
	public String getDataSource(){
		return this.dataSource;
	}
	public Long getNominateId(){
		return this.nominateId;
	}
	/**
	 * isReport is an Integer, not a primitive, so null stays distinct from 0 and marks a column
	 * that was never set. Unboxing it into an int while it is null throws a NullPointerException.
	 */
	public Integer getIsReport(){
		return this.isReport;
	}
	/**
	 * tenantId is declared directly in this class and mapped to TENANT_ID, so it is stored and
	 * printed like any other field here.
	 */
	public String getTenantId(){
		return this.tenantId;
	}
	public String getRemark(){
		return this.remark;
	}
	public String getBatchApproveStatus(){
		return this.batchApproveStatus;
	}
	public String getBatchApproveOpinion(){
		return this.batchApproveOpinion;
	}
	public String getDeptManagerPass(){
		return this.deptManagerPass;
	}
	public String getRankName(){
		return this.rankName;
	}
	public String getRankNameBzr(){
		return this.rankNameBzr;
	}
	public String getRankNameFdy(){
		return this.rankNameFdy;
	}
	public String getRankNameXy(){
		return this.rankNameXy;
	}
	public String getRankNameXyld(){
		return this.rankNameXyld;
	}
	public String getRankNameXgc(){
		return this.rankNameXgc;
	}

	/**
	 * Setters assign the argument as given, accepting null, empty or any other value with no
	 * validation. setAccount, setBonusTypeId, setRankId, setMoney, setEvaluateYear and
	 * setAcquireTime also change what equals and hashCode report. Calling them on an object
	 * already held in a hash-based collection strands its entry there.
	 */
	public void setAccount(final String account){
		this.account = account;
	}
	public void setUsername(final String username){
		this.username = username;
	}
	public void setBatchId(final Long batchId){
		this.batchId = batchId;
	}
	public void setBonusTypeId(final Long bonusTypeId){
		this.bonusTypeId = bonusTypeId;
	}
	public void setRankId(final Long rankId){
		this.rankId = rankId;
	}
	public void setRankIdBzr(final Long rankIdBzr){
		this.rankIdBzr = rankIdBzr;
	}
	public void setRankIdFdy(final Long rankIdFdy){
		this.rankIdFdy = rankIdFdy;
	}
	public void setRankIdXy(final Long rankIdXy){
		this.rankIdXy = rankIdXy;
	}
	public void setRankIdXyld(final Long rankIdXyld){
		this.rankIdXyld = rankIdXyld;
	}
	public void setRankIdXgc(final Long rankIdXgc){
		this.rankIdXgc = rankIdXgc;
	}
	public void setDeptId(final String deptId){
		this.deptId = deptId;
	}
	public void setMajorId(final String majorId){
		this.majorId = majorId;
	}
	public void setGradeId(final String gradeId){
		this.gradeId = gradeId;
	}
	public void setClassId(final String classId){
		this.classId = classId;
	}
	public void setIdCard(final String idCard){
		this.idCard = idCard;
	}
	public void setBankNumber(final String bankNumber){
		this.bankNumber = bankNumber;
	}
	public void setBank(final String bank){
		this.bank = bank;
	}
	public void setEvaluationResult(final BigDecimal evaluationResult){
		this.evaluationResult = evaluationResult;
	}
	public void setRanking(final BigDecimal ranking){
		this.ranking = ranking;
	}
	public void setDescription(final String description){
		this.description = description;
	}
	public void setAttachment(final String attachment){
		this.attachment = attachment;
	}
	public void setInstructorRank(final String instructorRank){
		this.instructorRank = instructorRank;
	}
	public void setInstructorResult(final String instructorResult){
		this.instructorResult = instructorResult;
	}
	public void setInstructorOpinion(final String instructorOpinion){
		this.instructorOpinion = instructorOpinion;
	}
	public void setInstructorReviewer(final String instructorReviewer){
		this.instructorReviewer = instructorReviewer;
	}
	public void setInstructorReviewTime(final String instructorReviewTime){
		this.instructorReviewTime = instructorReviewTime;
	}
	public void setDeptRank(final String deptRank){
		this.deptRank = deptRank;
	}
	public void setDeptResult(final String deptResult){
		this.deptResult = deptResult;
	}
	public void setDeptOpinion(final String deptOpinion){
		this.deptOpinion = deptOpinion;
	}
	public void setDeptReviewer(final String deptReviewer){
		this.deptReviewer = deptReviewer;
	}
	public void setDeptReviewTime(final String deptReviewTime){
		this.deptReviewTime = deptReviewTime;
	}
	public void setManagerRank(final String managerRank){
		this.managerRank = managerRank;
	}
	public void setManagerResult(final String managerResult){
		this.managerResult = managerResult;
	}
	public void setManagerOpinion(final String managerOpinion){
		this.managerOpinion = managerOpinion;
	}
	public void setManagerReviewer(final String managerReviewer){
		this.managerReviewer = managerReviewer;
	}
	public void setManagerReviewTime(final String managerReviewTime){
		this.managerReviewTime = managerReviewTime;
	}
	/**
	 * Storing new BigDecimal("100") versus new BigDecimal("100.00") makes an otherwise identical
	 * record unequal, because the scale is kept as passed.
	 */
	public void setMoney(final BigDecimal money){
		this.money = money;
	}
	public void setEvaluateYear(final String evaluateYear){
		this.evaluateYear = evaluateYear;
	}
	public void setApplyTime(final LocalDateTime applyTime){
		this.applyTime = applyTime;
	}
	public void setAcquireTime(final LocalDateTime acquireTime){
		this.acquireTime = acquireTime;
	}
	public void setApplyStatus(final String applyStatus){
		this.applyStatus = applyStatus;
	}
	/**
	 * The setter name setFId pairs with getFId, and together they give the bean-property name that
	 * frameworks use for the fId field.
	 */
	public void setFId(final String fId){
		this.fId = fId;
	}
	public void setFfId(final String ffId){
		this.ffId = ffId;
	}
	public void setTaskId(final String taskId){
		this.taskId = taskId;
	}
	public void setProcessId(final String processId){
		this.processId = processId;
	}
	public void setDataSource(final String dataSource){
		this.dataSource = dataSource;
	}
	public void setNominateId(final Long nominateId){
		this.nominateId = nominateId;
	}
	/**
	 * Passing null clears the flag rather than setting it to zero; MyBatis-Plus then treats the
	 * field as null when it builds statements.
	 */
	public void setIsReport(final Integer isReport){
		this.isReport = isReport;
	}
	public void setTenantId(final String tenantId){
		this.tenantId = tenantId;
	}
	public void setRemark(final String remark){
		this.remark = remark;
	}
	public void setBatchApproveStatus(final String batchApproveStatus){
		this.batchApproveStatus = batchApproveStatus;
	}
	public void setBatchApproveOpinion(final String batchApproveOpinion){
		this.batchApproveOpinion = batchApproveOpinion;
	}
	public void setDeptManagerPass(final String deptManagerPass){
		this.deptManagerPass = deptManagerPass;
	}
	public void setRankName(final String rankName){
		this.rankName = rankName;
	}
	public void setRankNameBzr(final String rankNameBzr){
		this.rankNameBzr = rankNameBzr;
	}
	public void setRankNameFdy(final String rankNameFdy){
		this.rankNameFdy = rankNameFdy;
	}
	public void setRankNameXy(final String rankNameXy){
		this.rankNameXy = rankNameXy;
	}
	public void setRankNameXyld(final String rankNameXyld){
		this.rankNameXyld = rankNameXyld;
	}
	public void setRankNameXgc(final String rankNameXgc){
		this.rankNameXgc = rankNameXgc;
	}

	/**
	 * Builds a string listing every field declared in this class as name=value, in declaration
	 * order. Fields inherited from BasicEntity are left out. A null field prints as the text null,
	 * and a BigDecimal prints in its own scale, so 100.00 stays 100.00.
	 */
	@Override
	public String toString() {
		// Each value is read through its getter, not the field directly, so a subclass that
		// overrides a getter changes what appears here. String concatenation calls String.valueOf
		// on each part, which is why a null value prints as null instead of throwing.
		return  "BonusDetail(account="+this.getAccount()+
				", username="+this.getUsername()+
				", batchId="+this.getBatchId()+
				", bonusTypeId="+this.getBonusTypeId()+
				", rankId="+this.getRankId()+
				", rankIdBzr="+this.getRankIdBzr()+
				", rankIdFdy="+this.getRankIdFdy()+
				", rankIdXy="+this.getRankIdXy()+
				", rankIdXyld="+this.getRankIdXyld()+
				", rankIdXgc="+this.getRankIdXgc()+
				", deptId="+this.getDeptId()+
				", majorId="+this.getMajorId()+
				", gradeId="+this.getGradeId()+
				", classId="+this.getClassId()+
				", idCard="+this.getIdCard()+
				", bankNumber="+this.getBankNumber()+
				", bank="+this.getBank()+
				", evaluationResult="+this.getEvaluationResult()+
				", ranking="+this.getRanking()+
				", description="+this.getDescription()+
				", attachment="+this.getAttachment()+
				", instructorRank="+this.getInstructorRank()+
				", instructorResult="+this.getInstructorResult()+
				", instructorOpinion="+this.getInstructorOpinion()+
				", instructorReviewer="+this.getInstructorReviewer()+
				", instructorReviewTime="+this.getInstructorReviewTime()+
				", deptRank="+this.getDeptRank()+
				", deptResult="+this.getDeptResult()+
				", deptOpinion="+this.getDeptOpinion()+
				", deptReviewer="+this.getDeptReviewer()+
				", deptReviewTime="+this.getDeptReviewTime()+
				", managerRank="+this.getManagerRank()+
				", managerResult="+this.getManagerResult()+
				", managerOpinion="+this.getManagerOpinion()+
				", managerReviewer="+this.getManagerReviewer()+
				", managerReviewTime="+this.getManagerReviewTime()+
				", money="+this.getMoney()+
				", evaluateYear="+this.getEvaluateYear()+
				", applyTime="+this.getApplyTime()+
				", acquireTime="+this.getAcquireTime()+
				", applyStatus="+this.getApplyStatus()+
				", fId="+this.getFId()+
				", ffId="+this.getFfId()+
				", taskId="+this.getTaskId()+
				", processId="+this.getProcessId()+
				", dataSource="+this.getDataSource()+
				", nominateId="+this.getNominateId()+
				", isReport="+this.getIsReport()+
				", tenantId="+this.getTenantId()+
				", remark="+this.getRemark()+
				", batchApproveStatus="+this.getBatchApproveStatus()+
				", batchApproveOpinion="+this.getBatchApproveOpinion()+
				", deptManagerPass="+this.getDeptManagerPass()+
				", rankName="+this.getRankName()+
				", rankNameBzr="+this.getRankNameBzr()+
				", rankNameFdy="+this.getRankNameFdy()+
				", rankNameXy="+this.getRankNameXy()+
				", rankNameXyld="+this.getRankNameXyld()+
				", rankNameXgc="+this.getRankNameXgc()+
			")";
	}
}
