/*
 * Holds one talk record of the table stuwork_workmanage_talk: each field is bound to its
 * upper-case column through MyBatis-Plus and described for Swagger, and the base and tenant
 * columns come from TenantBasicEntity. The talk date is read and written as yyyy-MM-dd, both in
 * request binding and in JSON, and the talker id is written to JSON as a string. The explicit
 * toString, equals and hashCode use the ten fields declared here, and equals and hashCode also
 * call the superclass versions so that inherited state is compared too.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 辅导员班助生干部（班主任）日常管理->平时了解并掌握学生思想、学习、生活等状况的方式之谈心谈话
 *
 *
 */
@Data
@TableName("stuwork_workmanage_talk")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkManageTalk对象", description = "辅导员（班主任）谈心谈话记录表")
public class WorkManageTalk extends TenantBasicEntity {

	@Override
	public String toString() {
		// Prints only the fields declared in this class, so inherited columns are left out and two
		// records that differ only in inherited values print the same text.
		return "WorkManageTalk(talkTime=" + this.getTalkTime() + ", talkPosition=" + this.getTalkPosition() + ", talkContent=" + this.getTalkContent() + ", talkYear=" + this.getTalkYear() + ", talkTerm=" + this.getTalkTerm() + ", talkSummary=" + this.getTalkSummary() + ", talker=" + this.getTalker() + ", talkNum=" + this.getTalkNum() + ", remark=" + this.getRemark() + ", talkType=" + this.getTalkType() + ")";
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof WorkManageTalk)) return false;
		final WorkManageTalk other = (WorkManageTalk) o;
		// Asking the other object's canEqual lets a subclass that narrows canEqual refuse to equal
		// a plain WorkManageTalk, so a.equals(b) and b.equals(a) give the same answer.
		if (!other.canEqual((Object) this)) return false;
		// Inherited state is checked before the local fields, so a failing superclass comparison
		// makes two records unequal even when all ten fields here match.
		if (!super.equals(o)) return false;
		// Every field check below is null-safe: two nulls count as equal, while a null against a
		// value does not; the fields are checked in the order talker, talkNum, talkType, then the
		// rest.
		final Object this$talker = this.getTalker();
		final Object other$talker = other.getTalker();
		if (this$talker == null ? other$talker != null : !this$talker.equals(other$talker))
			return false;
		final Object this$talkNum = this.getTalkNum();
		final Object other$talkNum = other.getTalkNum();
		if (this$talkNum == null ? other$talkNum != null : !this$talkNum.equals(other$talkNum))
			return false;
		final Object this$talkType = this.getTalkType();
		final Object other$talkType = other.getTalkType();
		if (this$talkType == null ? other$talkType != null : !this$talkType.equals(other$talkType))
			return false;
		// talkTime is a LocalDate, so records match on the calendar day alone, with no time of day
		// involved.
		final Object this$talkTime = this.getTalkTime();
		final Object other$talkTime = other.getTalkTime();
		if (this$talkTime == null ? other$talkTime != null : !this$talkTime.equals(other$talkTime))
			return false;
		final Object this$talkPosition = this.getTalkPosition();
		final Object other$talkPosition = other.getTalkPosition();
		if (this$talkPosition == null ? other$talkPosition != null : !this$talkPosition.equals(other$talkPosition))
			return false;
		final Object this$talkContent = this.getTalkContent();
		final Object other$talkContent = other.getTalkContent();
		if (this$talkContent == null ? other$talkContent != null : !this$talkContent.equals(other$talkContent))
			return false;
		final Object this$talkYear = this.getTalkYear();
		final Object other$talkYear = other.getTalkYear();
		if (this$talkYear == null ? other$talkYear != null : !this$talkYear.equals(other$talkYear))
			return false;
		final Object this$talkTerm = this.getTalkTerm();
		final Object other$talkTerm = other.getTalkTerm();
		if (this$talkTerm == null ? other$talkTerm != null : !this$talkTerm.equals(other$talkTerm))
			return false;
		final Object this$talkSummary = this.getTalkSummary();
		final Object other$talkSummary = other.getTalkSummary();
		if (this$talkSummary == null ? other$talkSummary != null : !this$talkSummary.equals(other$talkSummary))
			return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
			return false;
		return true;
	}

	/**
	 * Kept apart from equals as an overridable hook; in this class it accepts any WorkManageTalk,
	 * subclasses included.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof WorkManageTalk;
	}

	@Override
	public int hashCode() {
		// Starts from the superclass hash and folds in each field as result * 59 + fieldHash, with
		// 43 used for a null field; int overflow simply wraps. For example, a superclass hash of 1
		// with a null talker gives 1 * 59 + 43 = 102 after the first step. The same fields as in
		// equals are used, so equal records get equal hashes.
		final int PRIME = 59;
		int result = super.hashCode();
		final Object $talker = this.getTalker();
		result = result * PRIME + ($talker == null ? 43 : $talker.hashCode());
		final Object $talkNum = this.getTalkNum();
		result = result * PRIME + ($talkNum == null ? 43 : $talkNum.hashCode());
		final Object $talkType = this.getTalkType();
		result = result * PRIME + ($talkType == null ? 43 : $talkType.hashCode());
		final Object $talkTime = this.getTalkTime();
		result = result * PRIME + ($talkTime == null ? 43 : $talkTime.hashCode());
		final Object $talkPosition = this.getTalkPosition();
		result = result * PRIME + ($talkPosition == null ? 43 : $talkPosition.hashCode());
		final Object $talkContent = this.getTalkContent();
		result = result * PRIME + ($talkContent == null ? 43 : $talkContent.hashCode());
		final Object $talkYear = this.getTalkYear();
		result = result * PRIME + ($talkYear == null ? 43 : $talkYear.hashCode());
		final Object $talkTerm = this.getTalkTerm();
		result = result * PRIME + ($talkTerm == null ? 43 : $talkTerm.hashCode());
		final Object $talkSummary = this.getTalkSummary();
		result = result * PRIME + ($talkSummary == null ? 43 : $talkSummary.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		return result;
	}

	/**
	 * Version id used by Java serialization for this class; changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 谈话时间
     */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(value = "谈话时间")
    @TableField(value = "TALK_TIME")
    private LocalDate talkTime;

	/**
	 * 谈话地点
	 */
	@ApiModelProperty(value = "谈话地点")
	@TableField(value = "TALK_POSITION")
	private String talkPosition;

	/**
	 * 谈话内容
	 */
	@ApiModelProperty(value = "谈话内容")
	@TableField(value = "TALK_CONTENT")
	private String talkContent;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField(value = "TALK_YEAR")
	private String talkYear;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField(value = "TALK_TERM")
	private String talkTerm;

	/**
	 * 谈话总结与反思
	 */
	@ApiModelProperty(value = "谈话总结与反思")
	@TableField(value = "TALK_SUMMARY")
	private String talkSummary;

	/**
	 * 谈话人，辅导员（班主任）
	 */
	//JsonSerialize注解后端返回到前台，Long精度丢失问题，nullsUsing = NumNullJsonSerializer.class解决前台返回null崩溃问题
	@JsonSerialize ( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class )
	@ApiModelProperty(value = "谈话人（辅导员或班主任ID）")
	@TableField(value = "TALKER")
	private Long talker;

	/**
	 * 谈话人数
	 */
	@ApiModelProperty(value = "谈话人数")
	@TableField(value = "TALK_NUM")
	private Integer talkNum;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

	/**
	 * 谈话类型，主要是为了前端用来做一些控制，
	 * 1：单人谈话；2：多人谈话
	 */
	@ApiModelProperty(value = "谈话类型（1：单人谈话；2：多人谈话），主要是为了前端用来做一些控制")
	@TableField(value = "TALK_TYPE")
	private Integer talkType;


}
