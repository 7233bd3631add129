/*
 * Maps STUWORK_DY_PLANT_ADMINISTRATOR rows, each tying a teacher to plant-administrator duty
 * within a tenant, to a MyBatis-Plus entity that doubles as the Swagger-documented API model.
 * Lombok supplies accessors and superclass-aware equality. Both campusId and teacherId are written
 * to JSON as strings, which keeps 64-bit ids exact for JavaScript clients.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * PlantAdministrator实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_DY_PLANT_ADMINISTRATOR")
@ApiModel(value = "PlantAdministrator对象", description = "绿植管理员管理")
public class PlantAdministrator extends BasicEntity {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable after recompiles, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 校区ID(待后续跨校区时启用)
	 */
	@ApiModelProperty(value = "校区ID(待后续跨校区时启用)")
	@TableField("CAMPUS_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long campusId;
	/**
	 * 管理员ID
	 */
	@ApiModelProperty(value = "管理员ID")
	@TableField("TEACHER_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long teacherId;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
    private String tenantId;


}
