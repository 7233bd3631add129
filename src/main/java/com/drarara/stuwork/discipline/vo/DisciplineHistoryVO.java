/*
 * Extends the discipline-history entity with only a free-text query key, so a search keyword
 * travels in the same object. Lombok accessors and equality include the inherited fields.
 */
package com.drarara.stuwork.discipline.vo;

import com.drarara.stuwork.discipline.entity.DisciplineHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生违纪历史记录表视图实体类
 *
 * @ClassName DisciplineHistoryVO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DisciplineHistoryVO对象", description = "学生违纪管理记录表")
public class DisciplineHistoryVO extends DisciplineHistory {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
