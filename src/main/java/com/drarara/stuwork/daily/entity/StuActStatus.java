/*
 * Maps a row of STUWORK_STU_ACT_STATUS, a student's actual at-school status with a remark;
 * StuActStatusImportTemplate carries the same status with a student number and name.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生实际在校状态表 实体类
 */
@Data
@TableName("STUWORK_STU_ACT_STATUS")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuActStatus对象", description = "学生实际在校状态表")
public class StuActStatus extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "实际在校状态")
	private String actStatus;

	@ApiModelProperty(value = "备注")
	private String remark;
}
