/*
 * Turns a teacher entity into its view object by copying its fields, then adding display names for
 * the position, education and nation codes from the dictionary cache. Callers get an instance from
 * build() and call entityVO for each entity.
 */
package com.drarara.stuwork.duty.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.duty.entity.BaseTeacher;
import com.drarara.stuwork.duty.vo.BaseTeacherVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 教职工基础信息wrapper
 *
 */
public class BaseTeacherWrapper extends BaseEntityWrapper<BaseTeacher, BaseTeacherVO>  {

	public static BaseTeacherWrapper build() {
		return new BaseTeacherWrapper();
	}

	@Override
	public BaseTeacherVO entityVO(BaseTeacher entity) {

		// requireNonNull throws NullPointerException if the copy yields null, so the lookups below
		// never act on a null view object.
		BaseTeacherVO teacherVO = Objects.requireNonNull(BeanUtil.copy(entity, BaseTeacherVO.class));


		// A null or blank code skips its lookup, so this method leaves that name field untouched.
		if (StrUtil.isNotBlank(entity.getCurrentPosition())) {
			teacherVO.setCurrentPositionName(DictCache.getValue("jzgzw", entity.getCurrentPosition()));
		}

		if (StrUtil.isNotBlank(entity.getEducation())) {
			teacherVO.setEducationName(DictCache.getValue("education", entity.getEducation()));
		}

		if (StrUtil.isNotBlank(entity.getNation())) {
			teacherVO.setNationName(DictCache.getValue("nation", entity.getNation()));
		}

		return teacherVO;
	}
}
