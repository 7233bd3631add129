/*
 * Extends the Honesty record with values for display and search: a quick-query keyword, the
 * student's name and number, department, major and class names and ids, and the names of the
 * indicator and score type. Lombok generates accessors, and its equals and hashCode include the
 * inherited Honesty fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.Honesty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonestyVO对象", description = "诚信管理表")
public class HonestyVO extends Honesty {
	/**
	 * Fixed version id for Java serialization of this subclass.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Search term sent in by the client, declared on the view rather than on the entity.
	 */
	@ApiModelProperty(value="快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "院系")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value="诚信类型")
	private String indicatorName;
	@ApiModelProperty(value="分数类型")
	private String scoreType;
	/**
	 * Ids are written to JSON as strings through ToStringSerializer, so large Long values stay
	 * exact for JavaScript clients that read numbers as doubles. A null id goes to
	 * BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;


}
