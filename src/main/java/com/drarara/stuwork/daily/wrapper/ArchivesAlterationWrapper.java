/*
 * Converts ArchivesAlteration entities into ArchivesAlterationVO objects by copying properties;
 * build supplies the wrapper and entityVO converts one record.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生异动信息表包装类
 */
public class ArchivesAlterationWrapper extends BaseEntityWrapper<ArchivesAlteration, ArchivesAlterationVO>  {

	/**
	 * Each call returns a new wrapper; the class keeps no state between conversions.
	 */
	public static ArchivesAlterationWrapper build() {
		return new ArchivesAlterationWrapper();
 	}

	@Override
	public ArchivesAlterationVO entityVO(ArchivesAlteration archivesAlteration) {
		// requireNonNull throws NullPointerException if the copy yields null, instead of returning
		// null.
		ArchivesAlterationVO  archivesAlterationVO = Objects.requireNonNull(BeanUtil.copy(archivesAlteration, ArchivesAlterationVO.class));

		return archivesAlterationVO;
	}

}
