/*
 * Carries one teacher submission of extra evaluation items: a student, a school year and term, and
 * the list of detail entries to save for them. It does not extend an entity, so Lombok's equality
 * covers only these fields, including the list contents.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.evaluation.entity.StuExtraDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 综合测评附加项实体类
 *
 */
@Data
@ApiModel(value = "StuExtraApplyVO对象", description = "综合测评-老师附加项添加保存")
public class StuExtraApplyVO {
	private static final long serialVersionUID = 1L;
	/**
	 * Both ids serialize as JSON strings, and a null id is written by NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "id")
	private Long id;
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	@ApiModelProperty(value = "附加项列表")
	private List<StuExtraDetail> stuApplyList;


}
