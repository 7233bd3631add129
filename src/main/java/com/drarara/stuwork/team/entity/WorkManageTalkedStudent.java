/*
 * Pairs one talk record id with one student id in the table stuwork_workmanage_talked_stu, and
 * writes both ids to JSON as strings. toString, equals and hashCode use only talkId and studentId,
 * and equals and hashCode also call the superclass versions.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 辅导员班助生干部（班主任）日常管理->平时了解并掌握学生思想、学习、生活等状况的方式之谈心谈话，被约谈的学生（中间表）
 *
 *
 */
@Data
@TableName("stuwork_workmanage_talked_stu")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkManageTalkedStudent对象", description = "辅导员（班主任）谈心谈话被约谈学生表")
public class WorkManageTalkedStudent extends TenantBasicEntity {

	@Override
	public String toString() {
		// Prints only the two link ids and leaves out inherited columns.
		return "WorkManageTalkedStudent(talkId=" + this.getTalkId() + ", studentId=" + this.getStudentId() + ")";
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof WorkManageTalkedStudent)) return false;
		final WorkManageTalkedStudent other = (WorkManageTalkedStudent) o;
		// Asking the other object's canEqual lets a narrower subclass refuse the match, so
		// equality stays symmetric.
		if (!other.canEqual((Object) this)) return false;
		// Two rows with the same talkId and studentId are still unequal if the superclass
		// comparison fails.
		if (!super.equals(o)) return false;
		final Object this$talkId = this.getTalkId();
		final Object other$talkId = other.getTalkId();
		// Null-safe: two null ids match, but a null against a value does not.
		if (this$talkId == null ? other$talkId != null : !this$talkId.equals(other$talkId))
			return false;
		final Object this$studentId = this.getStudentId();
		final Object other$studentId = other.getStudentId();
		if (this$studentId == null ? other$studentId != null : !this$studentId.equals(other$studentId))
			return false;
		return true;
	}

	/**
	 * Overridable hook; in this class it accepts any WorkManageTalkedStudent, subclasses included.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof WorkManageTalkedStudent;
	}

	@Override
	public int hashCode() {
		// Folds each id in as result * 59 + idHash, with 43 used for null. For example, both ids
		// null with superclass hash h gives (h * 59 + 43) * 59 + 43 = h * 3481 + 2580, which wraps
		// on int overflow.
		final int PRIME = 59;
		int result = super.hashCode();
		final Object $talkId = this.getTalkId();
		result = result * PRIME + ($talkId == null ? 43 : $talkId.hashCode());
		final Object $studentId = this.getStudentId();
		result = result * PRIME + ($studentId == null ? 43 : $studentId.hashCode());
		return result;
	}

	/**
	 * Version id used by Java serialization; changing it breaks deserialization of earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 谈心谈话记录表id
     */
	@JsonSerialize ( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class )
    @ApiModelProperty(value = "谈心谈话记录ID")
    @TableField(value = "TALK_ID")
    private Long talkId;

	/**
	 * 被约谈学生id
	 */
	@JsonSerialize ( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class )
	@ApiModelProperty(value = "被约谈学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;


}
