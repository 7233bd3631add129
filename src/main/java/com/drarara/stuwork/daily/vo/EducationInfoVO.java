/*
 * Education record view: the entity plus a quick-search keyword, with Lombok equality also
 * comparing the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.EducationInfo;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学历信息 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EducationInfoVO extends EducationInfo {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
