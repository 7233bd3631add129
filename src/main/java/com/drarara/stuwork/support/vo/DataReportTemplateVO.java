/*
 * Extends the report-template entity with extra query fields and the logged-in user's context, so
 * one object can carry both a template's data and its search filters. Lombok generates the
 * accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.DataReportTemplate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 数据上报模板管理 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DataReportTemplateVO对象", description = "数据上报模板管理")
public class DataReportTemplateVO extends DataReportTemplate {
	private static final long serialVersionUID = 1L;

	//自己新增字段（查询字段）
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "模板真实名称")
	private String templateRealName;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	/**
	 * Filters come in two forms, a single string and a list, for ids here and for modules below;
	 * nothing in this class keeps the two in step.
	 */
	@ApiModelProperty(value = "id(用于查询)")
	private String ids;
	@ApiModelProperty(value = "所属模块(用于查询)")
	private String templateTypes;
	@ApiModelProperty(value = "id集合(用于查询)")
	private List<Long> idList;
	@ApiModelProperty(value = "所属模块集合(用于查询)")
	private List<String> templateTypeList;
	/**
	 * The class does not fill these user fields itself; the caller must set them.
	 */
	@ApiModelProperty(value = "当前登录用户id")
	private Long userId;
	@ApiModelProperty(value = "当前登录用户角色id")
	private String roleId;
	@ApiModelProperty(value = "当前登录用户角色名称")
	private String roleName;
	@ApiModelProperty(value = "当前登录用户所带班级id")
	private String classId;
	@ApiModelProperty(value = "当前登录用户管理院系id")
	private String deptId;

}
