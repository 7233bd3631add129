/*
 * View object for an archives material change record that adds a quick-query keyword, the
 * material's name and unit, and a creation time that is written out as a date only.
 */
package com.drarara.stuwork.archives.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.archives.entity.ArchivesChange;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 档案材料更新记录表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ArchivesChangeVO对象", description = "档案材料更新记录表")
public class ArchivesChangeVO extends ArchivesChange {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * Jackson writes this Date with the yyyy-MM-dd pattern, so the JSON holds year, month and day
	 * with no time of day.
	 */
	@JsonFormat(
		pattern = "yyyy-MM-dd"
	)
	@ApiModelProperty(value = "快捷查询关键字")
	private Date createTime;
	@ApiModelProperty(value = "材料名称")
	private String archivesName;
	@ApiModelProperty(value = "材料单位")
	private String unit;

}
