/*
 * Converts GrantStudent entities into GrantStudentVO objects for the view layer by copying their
 * properties.
 */
package com.drarara.stuwork.bonus.wrapper;

import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.vo.GrantStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 助学金名单表 包装类,返回视图层所需的字段
 */
public class GrantStudentWrapper extends BaseEntityWrapper<GrantStudent, GrantStudentVO>  {

	public static GrantStudentWrapper build() {
		return new GrantStudentWrapper();
	}

	@Override
	public GrantStudentVO entityVO(GrantStudent grantStudent) {
		// Only properties found on the entity are copied. VO-only fields such as queryKey stay
		// null unless the entity has a property with the same name.
		GrantStudentVO grantStudentVO = Objects.requireNonNull(BeanUtil.copy(grantStudent, GrantStudentVO.class));

		return grantStudentVO;
	}

}
