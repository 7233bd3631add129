/*
 * Maps one row of STUWORK_GRANT_BATCH through MyBatis-Plus, with each field bound to the column
 * named in its @TableField. Lombok's @Data generates the accessors. Without callSuper, the
 * generated equals and hashCode compare only the fields declared here and skip the inherited
 * tenant fields. Every Long, BigDecimal and Integer field is written to JSON as a string by
 * ToStringSerializer. A null value in those fields goes through NumNullJsonSerializer instead.
 */
package com.drarara.stuwork.grant.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 发放批次实体类
 */
@Data
@TableName("STUWORK_GRANT_BATCH")
@ApiModel(value = "GrantBatch对象", description = "发放批次")
public class GrantBatch extends TenantBasicEntity {


    @ApiModelProperty(value = "发放单号")
    @TableField("GRANT_NUMBER")
    private String grantNumber;


    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;


    /**
     * Takes the CommonConstant item type codes as strings, so "2" means 助学金 and no numeric
     * comparison is involved.
     */
    @ApiModelProperty(value = "1：奖学金，2：助学金，3：困难补助")
    @TableField("ITEM_TYPE")
    private String itemType;


    /**
     * Serialized as a string, which keeps ids larger than 2^53 exact for JavaScript clients that
     * would otherwise round them.
     */
    @ApiModelProperty(value = "批次ID")
    @TableField("BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;


    @ApiModelProperty(value = "批次名称")
    @TableField("BATCH_NAME")
    private String batchName;


    @ApiModelProperty(value = "项目ID")
    @TableField("ITEM_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long itemId;


    @ApiModelProperty(value = "项目名称")
    @TableField("ITEM_NAME")
    private String itemName;


    /**
     * As a JSON string the BigDecimal keeps its scale, so 500.00 is sent as "500.00" rather than a
     * float.
     */
    @ApiModelProperty(value = "标准金额")
    @TableField("STANDARD_AMOUNT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private BigDecimal standardAmount;


    @ApiModelProperty(value = "实发金额")
    @TableField("ACTUAL_AMOUNT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private BigDecimal actualAmount;


    /**
     * Even this count reaches JSON as a string, for example 30 becomes "30", so clients must parse
     * it.
     */
    @ApiModelProperty(value = "发放学生人数")
    @TableField("STUDENT_NUMBER")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer studentNumber;


    @ApiModelProperty(value = "应发月份")
    @TableField("GRANT_MONTH")
    private String grantMonth;


    @ApiModelProperty(value = "发放方式")
    @TableField("GRANT_MODE")
    private String grantMode;


    @ApiModelProperty(value = "发放渠道")
    @TableField("GRANT_CHANNEL")
    private String grantChannel;


    /**
     * Only two states are described, 0 for not pushed and 1 for pushed. The value is sent to JSON
     * as the string "0" or "1".
     */
    @ApiModelProperty(value = "数据状态：0：未推送，1：已推送")
    @TableField("DATA_STATUS")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer dataStatus;


    @ApiModelProperty(value = "培养层次")
    @TableField("TRAINING_LEVEL")
    private String trainingLevel;

}
