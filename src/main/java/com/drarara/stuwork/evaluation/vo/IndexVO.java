/*
 * Extends the evaluation index entity with view-only fields: a recursive children list for
 * building an index tree, first- and second-level score totals and ratios, extra-item sums, and
 * query helpers. Lombok generates accessors, and because callSuper is true, equality also compares
 * the inherited Index fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.Index;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * 测评指标 视图实体类
 *
 */

@Data
@ApiModel(value = "IndexVO对象", description = "综合测评-测评指标")
@EqualsAndHashCode(callSuper = true)
public class IndexVO extends Index {

    /**
     * Fixed serialization version, so serialized forms stay compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 孩子节点
     */
    private List<IndexVO> children;

    /**
     * 一级指标总分数
     */
    @ApiModelProperty(value = "一级指标总分数")
    private BigDecimal superIndexScore;

    /**
     * 一级指标占比
     */
    @ApiModelProperty(value = "一级指标占比")
    private String superIndexRatio;

    /**
     * 一级指标占比分数
     */
    @ApiModelProperty(value = "一级指标占比分数")
    private BigDecimal superIndexRatioScore;

    /**
     * 附加项指标各项附加项分数总和
     */
    @ApiModelProperty(value = "附加项指标各项附加项分数总和")
    private BigDecimal childrenExtraScore;

    @ApiModelProperty(value = "所属学院名称")
    private String deptName;

    @ApiModelProperty(value = "是否查询一级指标")
    private String isOne;

    /**
     * The previous key is written to JSON as a string by ToStringSerializer, so large Long values
     * keep full precision in JavaScript clients; null values go through BaseDataNullJsonSerializer
     * instead.
     */
    @ApiModelProperty(value = "之前的主键(复制指标用)")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long oldId;

    @ApiModelProperty(value = "一级指标附加项上限分")
    private BigDecimal extraMaxScore;

    /**
     * Ratios here and in superIndexRatio are held as Strings, while score fields use BigDecimal
     * for exact decimal arithmetic, so a ratio must be parsed before use in a calculation.
     */
    @ApiModelProperty(value = "指标所占成绩比例")
    private String ratio;

    @ApiModelProperty(value = "二级指标总分数")
    private BigDecimal secondIndexScore;
}
