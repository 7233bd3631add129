/*
 * Carries a subsidy item to the view layer. It inherits the columns of SubsidyItem and adds a
 * quick-search keyword, the related student, the item's support levels, its application condition
 * set and a nested admin role ID list. Lombok's @Data generates the accessors.
 * @EqualsAndHashCode(callSuper = true) makes equality and hashing include the inherited
 * SubsidyItem fields as well as these.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFieldFlag;
import org.springblade.core.secure.annotation.SecureClassFlag;

/**
 * 资助金项目视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyItemVO对象", description = "助学金项目")
@SecureClassFlag
public class SubsidyItemVO extends SubsidyItem {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 学生信息
	 */
	@SecureClassFieldFlag
	@ApiModelProperty(value = "学生信息")
	private StuVO stu;
	/**
	 * 资助等级列表
	 */
	@ApiModelProperty(value = "资助等级列表")
	private List<SupportLevel> supportLevelList;
	/**
	 * 申请条件
	 */
	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;
	/**
	 * Marked hidden, so Swagger leaves it out of the documented API model, but it is still an
	 * ordinary field and takes part in equals and hashCode.
	 */
	@ApiModelProperty(value = "管理用户-方便前端去渲染", hidden = true)
	private List<List<String>> adminRoleIdList;

}
