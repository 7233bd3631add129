/*
 * View object for a grant disbursement record, adding a search keyword and the student's number,
 * name, class id and class name to the entity's fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyGrantDetail;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金发放记录 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyGrantDetailVO对象", description = "助学金发放记录")
public class SubsidyGrantDetailVO extends SubsidyGrantDetail {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * The class id goes out as a JSON string so a long value is not rounded by JavaScript number
	 * precision.
	 */
	@ApiModelProperty(value = "班级ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;
}
