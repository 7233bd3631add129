/*
 * Extends the bonus type entity so one response can carry its linked records, such as rank sets,
 * batch, quota scheme, conditions, dictionary entry and template, alongside the entity's own
 * fields. It also carries request-side strings used by export and flags for the front end. Lombok
 * @Data generates accessors, and equals and hashCode include the parent's fields because callSuper
 * is true.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.system.vo.DictVO;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusTypeVO对象", description = "BonusTypeVO对象")
public class BonusTypeVO extends BonusType {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "等级")
    private List<BonusRankSetVO> bonusRankSets;

    @ApiModelProperty(value = "奖学金批次")
    private BonusBatchVO bonusBatch;

    @ApiModelProperty(value = "名额分配方式")
    private BonusQuotaScheme bonusQuotaScheme;

    @ApiModelProperty(value = "申请条件")
    private ConditionSetVO conditionSet;

    @ApiModelProperty(value = "奖学金类型字典")
    private DictVO bonusTypeDict;

    @ApiModelProperty(value = "查询条件，导出功能使用")
    private String keywords;

    /**
     * Selected ids arrive as one String rather than a list.
     */
    @ApiModelProperty(value = "已选择数据，导出功能使用")
    private String ids;

    @ApiModelProperty(value = "是否可以编辑")
    private String isEditable;

    /**
     * Hidden from the generated API docs but still a normal serialized property.
     */
    @ApiModelProperty(value = "管理用户-方便前端去渲染", hidden = true)
    private List<List<String>> adminRoleIdList;

    @ApiModelProperty(value = "流程表单URL")
    private String flowFormUrl;

    /**
     * ToStringSerializer writes a non-null value as a JSON string, so 1 goes out as "1"; null
     * values are handed to NumNullJsonSerializer instead.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "是否可以申请，0：否，1：是")
    private Integer canApply;

    @ApiModelProperty(value = "奖学金模板文件")
    private BonusTemplate bonusTemplate;

}
