/*
 * Maps a row of STUWORK_DY_PLANT_MANAGE: a campus, plant name, variety, area and count.
 * PlantManageTemplate exports the same fields with a campus name in place of the id.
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
 * 校园绿植管理 实体类
 */
@Data
@TableName("STUWORK_DY_PLANT_MANAGE")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PlantManage对象", description = "校园绿植管理")
public class PlantManage extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "校区id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long campusId;

	@ApiModelProperty(value = "绿植名称")
	private String plantName;

	@ApiModelProperty(value = "绿植品种")
	private String plantType;

	@ApiModelProperty(value = "种植区域")
	private String plantArea;

	/**
	 * Integer, so a missing count stays null rather than 0.
	 */
	@ApiModelProperty(value = "数量")
	private Integer plantNum;

	@ApiModelProperty(value = "备注")
	private String remark;
}
