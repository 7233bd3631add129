/*
 * Grant detail row for display and queries: it extends the GrantDetail entity with a quick-search
 * keyword, the student's name and number, college and major names and IDs, grade, training level,
 * educational system and the grant time as a preformatted string. deptId and majorId are written
 * to JSON as strings via ToStringSerializer. This keeps 64-bit IDs exact for JavaScript clients,
 * whose numbers lose precision past 2^53, and nulls go to NumNullJsonSerializer.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.bonus.entity.GrantDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * GrantDetailVO对象
 * </p>
 *
 */
@Data
@ApiModel(value = "GrantDetailVO对象", description = "助学金发放明细表")
@EqualsAndHashCode(callSuper = true)
public class GrantDetailVO extends GrantDetail {
    /**
     * Fixed serial version; equals and hashCode cover the inherited GrantDetail fields too because
     * callSuper is true, so two rows that differ only in entity fields are unequal.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
    /**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院名称")
	private String deptName;
    /**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
    /**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
    /**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
    /**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
    /**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	/**
	 * 发放时间字符串
	 */
	@ApiModelProperty(value = "发放时间字符串")
	private String grantTimeStr;


}
