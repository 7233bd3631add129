/*
 * Converts a Holiday entity into a HolidayVO and adds readable names for three coded fields. The
 * enable flag and the semester are looked up in the system dictionary under yes_no and
 * school_term, and the school year comes from BaseCache.
 */
package com.drarara.stuwork.daily.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;

/**
 * 假期表包装类,返回视图层所需的字段
 *
 */
public class HolidayWrapper extends BaseEntityWrapper<Holiday, HolidayVO>  {

	public static HolidayWrapper build() {
		return new HolidayWrapper();
 	}

	@Override
	public HolidayVO entityVO(Holiday holiday) {
		HolidayVO entity = Objects.requireNonNull(BeanUtil.copy(holiday, HolidayVO.class));
		// Each lookup runs only when its code is not blank. A blank code leaves the matching name
		// field untouched by this method.
		if(StrUtil.isNotBlank(entity.getIsEnable())) {
			entity.setIsEnableName(DictCache.getValue("yes_no",entity.getIsEnable()));
		}
		if(StrUtil.isNotBlank(entity.getSemester())) {
			entity.setSemesterName(DictCache.getValue("school_term",entity.getSemester()));
		}
		if(StrUtil.isNotBlank(entity.getSchoolYear())) {
			// The school-year label comes from BaseCache rather than from a dictionary entry.
			entity.setSchoolYearName(BaseCache.getSchoolYearStrByCode(entity.getSchoolYear()));
		}
		return entity;
	}

}
