/*
 * Maps one row of the STUWORK_BONUS_BATCH_DEPT table through MyBatis-Plus: a batch, a department
 * and the start and end of its publicity window. Tenant and base columns come from
 * TenantBasicEntity, and Lombok supplies accessors and equality that include the parent's fields.
 */
package com.drarara.stuwork.bonus.entity;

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

import java.util.Date;

/**
 * 奖学金批次院系公示实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_BATCH_DEPT")
@ApiModel(value = "BonusBatchDept对象", description = "奖学金批次院系公示")
public class BonusBatchDept extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Long ids are written to JSON as strings, because JavaScript numbers lose precision above
	 * 2^53. A null id goes to NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	private Long batchId;

	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	@TableField("DEPT_ID")
	private Long deptId;

	@ApiModelProperty(value = "公示开始时间")
	@TableField("PUBLICITY_START_TIME")
	private Date publicityStartTime;

	@ApiModelProperty(value = "公示结束时间")
	@TableField("PUBLICITY_END_TIME")
	private Date publicityEndTime;

	/**
	 * With exist = false this field never appears in an insert, update or select, so it only
	 * travels with requests.
	 */
	@ApiModelProperty(value = "院系id（查询条件，多个以逗号分隔）")
	@TableField(exist = false)
	private String deptIdStr;
}
