/*
 * Holds one department's schedule within an evaluation batch as a row of STUWORK_EVAL_BATCH_DEPT:
 * the batch and department ids plus five start and end date pairs, for student application, class
 * evaluation, class publicity, counsellor reporting and department publicity. MyBatis-Plus maps
 * each field to its named column, and Spring request binding and Jackson JSON both read and write
 * the dates with the yyyy-MM-dd pattern. Beyond plain accessors the class only defines value
 * equality, where equals and hashCode both start from the inherited result and then walk every
 * field in declaration order. Nothing here checks that a start date falls before its end date.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * BatchDept 实体类
 */
@TableName("STUWORK_EVAL_BATCH_DEPT")
@ApiModel(value = "BatchDept对象", description = "综合测评院系批次")
public class BatchDept extends TenantBasicEntity {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 综合测评批次
	*/
		@ApiModelProperty(value = "综合测评批次")
		@TableField(value = "BATCH_ID")
		private Long batchId;
	/**
	* 院系id
	*/
		@ApiModelProperty(value = "院系id")
		@TableField(value = "DEPT_ID")
		private Long deptId;
	/**
	* 学生申请开始时间
	*/
		@ApiModelProperty(value = "学生申请开始时间")
		@TableField(value = "STU_START_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date stuStartTime;
	/**
	* 学生申请结束时间
	*/
		@ApiModelProperty(value = "学生申请结束时间")
		@TableField(value = "STU_END_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date stuEndTime;
	/**
	* 班级测评开始时间
	*/
		@ApiModelProperty(value = "班级测评开始时间")
		@TableField(value = "GROUP_START_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date groupStartTime;
	/**
	* 班级测评结束时间
	*/
		@ApiModelProperty(value = "班级测评结束时间")
		@TableField(value = "GROUP_END_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date groupEndTime;
	/**
	* 班级公示开始时间
	*/
		@ApiModelProperty(value = "班级公示开始时间")
		@TableField(value = "CLASS_SCOPE_START_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date classScopeStartTime;
	/**
	* 班级公示结束时间
	*/
		@ApiModelProperty(value = "班级公示结束时间")
		@TableField(value = "CLASS_SCOPE_END_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date classScopeEndTime;
	/**
	* 辅导员上报开始时间
	*/
		@ApiModelProperty(value = "辅导员上报开始时间")
		@TableField(value = "TUTOR_START_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date tutorStartTime;
	/**
	* 辅导员上报结束时间
	*/
		@ApiModelProperty(value = "辅导员上报结束时间")
		@TableField(value = "TUTOR_END_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date tutorEndTime;
	/**
	* 学院公示开始时间
	*/
		@ApiModelProperty(value = "学院公示开始时间")
		@TableField(value = "DEPT_SCOPE_START_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date deptScopeStartTime;
	/**
	* 学院公示结束时间
	*/
		@ApiModelProperty(value = "学院公示结束时间")
		@TableField(value = "DEPT_SCOPE_END_TIME",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date deptScopeEndTime;


	/**
	 * Together with deptId this names whose schedule the row holds; nothing in this class enforces
	 * that the pair is unique.
	 */
	public Long getBatchId() {
		return this.batchId;
	}
	public Long getDeptId() {
		return this.deptId;
	}
	/**
	 * Returns the stored Date object itself rather than a copy, so a caller that mutates it
	 * changes this entity too; the same holds for every date getter and setter here.
	 */
	public Date getStuStartTime() {
		return this.stuStartTime;
	}
	public Date getStuEndTime() {
		return this.stuEndTime;
	}
	public Date getGroupStartTime() {
		return this.groupStartTime;
	}
	public Date getGroupEndTime() {
		return this.groupEndTime;
	}
	public Date getClassScopeStartTime() {
		return this.classScopeStartTime;
	}
	public Date getClassScopeEndTime() {
		return this.classScopeEndTime;
	}
	public Date getTutorStartTime() {
		return this.tutorStartTime;
	}
	public Date getTutorEndTime() {
		return this.tutorEndTime;
	}
	public Date getDeptScopeStartTime() {
		return this.deptScopeStartTime;
	}
	public Date getDeptScopeEndTime() {
		return this.deptScopeEndTime;
	}


	/**
	 * Setters assign without validation, so null is accepted for either id and for any date.
	 */
	public void setBatchId(final Long batchId) {
		this.batchId = batchId;
	}
	public void setDeptId(final Long deptId) {
		this.deptId = deptId;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setStuStartTime(final Date stuStartTime) {
		this.stuStartTime = stuStartTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setStuEndTime(final Date stuEndTime) {
		this.stuEndTime = stuEndTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setGroupStartTime(final Date groupStartTime) {
		this.groupStartTime = groupStartTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setGroupEndTime(final Date groupEndTime) {
		this.groupEndTime = groupEndTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setClassScopeStartTime(final Date classScopeStartTime) {
		this.classScopeStartTime = classScopeStartTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setClassScopeEndTime(final Date classScopeEndTime) {
		this.classScopeEndTime = classScopeEndTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setTutorStartTime(final Date tutorStartTime) {
		this.tutorStartTime = tutorStartTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setTutorEndTime(final Date tutorEndTime) {
		this.tutorEndTime = tutorEndTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setDeptScopeStartTime(final Date deptScopeStartTime) {
		this.deptScopeStartTime = deptScopeStartTime;
	}
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setDeptScopeEndTime(final Date deptScopeEndTime) {
		this.deptScopeEndTime = deptScopeEndTime;
	}
		/**
		 * Lists only this class's own fields, not inherited ones, and prints dates through
		 * Date.toString rather than the yyyy-MM-dd pattern used for JSON.
		 */
		@Override
		public String toString() {
				return "BatchDept(batchId=" + this.getBatchId() + ", deptId=" + this.getDeptId() + ", stuStartTime=" + this.getStuStartTime() + ", stuEndTime=" + this.getStuEndTime() + ", groupStartTime=" + this.getGroupStartTime() + ", groupEndTime=" + this.getGroupEndTime() + ", classScopeStartTime=" + this.getClassScopeStartTime() + ", classScopeEndTime=" + this.getClassScopeEndTime() + ", tutorStartTime=" + this.getTutorStartTime() + ", tutorEndTime=" + this.getTutorEndTime() + ", deptScopeStartTime=" + this.getDeptScopeStartTime() + ", deptScopeEndTime=" + this.getDeptScopeEndTime() + ")";
		}

		/**
		 * Two objects are equal only when the inherited comparison passes and all twelve fields
		 * match.
		 */
		@Override
		public boolean equals(final Object o) {
				// Same reference is equal without comparing any fields.
				if (o == this) {
						return true;
				}
				// Also rejects null, since instanceof is false for null.
				if (!(o instanceof BatchDept)) {
						return false;
				}
				final BatchDept other = (BatchDept) o;
				// Asks the other object whether it accepts this one; a subclass that overrides
				// canEqual to require its own type makes both directions return false, so equality
				// stays symmetric.
				if (!other.canEqual(this)) {
						return false;
				}
				// Folds in whatever the superclass compares, so two rows with an identical
				// schedule but different inherited state are unequal.
				if (!super.equals(o)) {
						return false;
				}
				final Object this$batchId = this.getBatchId();
				final Object other$batchId = other.getBatchId();
				// Null-safe comparison: both null counts as a match, exactly one null does not,
				// otherwise Long.equals decides.
				if (this$batchId == null ? other$batchId != null : !this$batchId.equals(other$batchId)) {
						return false;
				}
				final Object this$deptId = this.getDeptId();
				final Object other$deptId = other.getDeptId();
				if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) {
						return false;
				}
				// Date.equals compares millisecond instants, so two dates on the same day but with
				// different times of day are unequal even though JSON would print both the same.
				final Object this$stuStartTime = this.getStuStartTime();
				final Object other$stuStartTime = other.getStuStartTime();
				if (this$stuStartTime == null ? other$stuStartTime != null : !this$stuStartTime.equals(other$stuStartTime)) {
						return false;
				}
				final Object this$stuEndTime = this.getStuEndTime();
				final Object other$stuEndTime = other.getStuEndTime();
				if (this$stuEndTime == null ? other$stuEndTime != null : !this$stuEndTime.equals(other$stuEndTime)) {
						return false;
				}
				final Object this$groupStartTime = this.getGroupStartTime();
				final Object other$groupStartTime = other.getGroupStartTime();
				if (this$groupStartTime == null ? other$groupStartTime != null : !this$groupStartTime.equals(other$groupStartTime)) {
						return false;
				}
				final Object this$groupEndTime = this.getGroupEndTime();
				final Object other$groupEndTime = other.getGroupEndTime();
				if (this$groupEndTime == null ? other$groupEndTime != null : !this$groupEndTime.equals(other$groupEndTime)) {
						return false;
				}
				final Object this$classScopeStartTime = this.getClassScopeStartTime();
				final Object other$classScopeStartTime = other.getClassScopeStartTime();
				if (this$classScopeStartTime == null ? other$classScopeStartTime != null : !this$classScopeStartTime.equals(other$classScopeStartTime)) {
						return false;
				}
				final Object this$classScopeEndTime = this.getClassScopeEndTime();
				final Object other$classScopeEndTime = other.getClassScopeEndTime();
				if (this$classScopeEndTime == null ? other$classScopeEndTime != null : !this$classScopeEndTime.equals(other$classScopeEndTime)) {
						return false;
				}
				final Object this$tutorStartTime = this.getTutorStartTime();
				final Object other$tutorStartTime = other.getTutorStartTime();
				if (this$tutorStartTime == null ? other$tutorStartTime != null : !this$tutorStartTime.equals(other$tutorStartTime)) {
						return false;
				}
				final Object this$tutorEndTime = this.getTutorEndTime();
				final Object other$tutorEndTime = other.getTutorEndTime();
				if (this$tutorEndTime == null ? other$tutorEndTime != null : !this$tutorEndTime.equals(other$tutorEndTime)) {
						return false;
				}
				final Object this$deptScopeStartTime = this.getDeptScopeStartTime();
				final Object other$deptScopeStartTime = other.getDeptScopeStartTime();
				if (this$deptScopeStartTime == null ? other$deptScopeStartTime != null : !this$deptScopeStartTime.equals(other$deptScopeStartTime)) {
						return false;
				}
				final Object this$deptScopeEndTime = this.getDeptScopeEndTime();
				final Object other$deptScopeEndTime = other.getDeptScopeEndTime();
				if (this$deptScopeEndTime == null ? other$deptScopeEndTime != null : !this$deptScopeEndTime.equals(other$deptScopeEndTime)) {
						return false;
				}
				// Reached only when every field matched.
				return true;
		}

		/**
		 * Lets subclasses narrow which objects they accept as equal; equals calls it on the other
		 * object.
		 */
		protected boolean canEqual(final Object other) {
				return other instanceof BatchDept;
		}

		/**
		 * Objects that are equal under equals get the same hash, because both methods start from
		 * the superclass and use the same fields; mutating a field changes the hash, so an
		 * instance should not be changed while it sits in a hash-based set or map.
		 */
		@Override
		public int hashCode() {
				// Each step multiplies the running result by 59 and adds the field's hash, with 43
				// used for a null field.
				final int PRIME = 59;
				int result = super.hashCode();
				final Object $batchId = this.getBatchId();
				// Example: if super.hashCode() returns h and batchId is 5L, Long.hashCode gives 5
				// and result becomes h*59+5; a null deptId then gives (h*59+5)*59+43.
				result = result * PRIME + ($batchId == null ? 43 : $batchId.hashCode());
				final Object $deptId = this.getDeptId();
				result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
				final Object $stuStartTime = this.getStuStartTime();
				result = result * PRIME + ($stuStartTime == null ? 43 : $stuStartTime.hashCode());
				final Object $stuEndTime = this.getStuEndTime();
				result = result * PRIME + ($stuEndTime == null ? 43 : $stuEndTime.hashCode());
				final Object $groupStartTime = this.getGroupStartTime();
				result = result * PRIME + ($groupStartTime == null ? 43 : $groupStartTime.hashCode());
				final Object $groupEndTime = this.getGroupEndTime();
				result = result * PRIME + ($groupEndTime == null ? 43 : $groupEndTime.hashCode());
				final Object $classScopeStartTime = this.getClassScopeStartTime();
				result = result * PRIME + ($classScopeStartTime == null ? 43 : $classScopeStartTime.hashCode());
				final Object $classScopeEndTime = this.getClassScopeEndTime();
				result = result * PRIME + ($classScopeEndTime == null ? 43 : $classScopeEndTime.hashCode());
				final Object $tutorStartTime = this.getTutorStartTime();
				result = result * PRIME + ($tutorStartTime == null ? 43 : $tutorStartTime.hashCode());
				final Object $tutorEndTime = this.getTutorEndTime();
				result = result * PRIME + ($tutorEndTime == null ? 43 : $tutorEndTime.hashCode());
				final Object $deptScopeStartTime = this.getDeptScopeStartTime();
				result = result * PRIME + ($deptScopeStartTime == null ? 43 : $deptScopeStartTime.hashCode());
				final Object $deptScopeEndTime = this.getDeptScopeEndTime();
				result = result * PRIME + ($deptScopeEndTime == null ? 43 : $deptScopeEndTime.hashCode());
				// The int arithmetic overflows and wraps silently over twelve steps, which is
				// expected and keeps the result deterministic.
				return result;
		}
}
