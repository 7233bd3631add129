/*
 * Project information view: the entity plus a quick-search keyword, with equality also comparing
 * the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.ProjectInfo;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 项目信息 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProjectInfoVO extends ProjectInfo {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
