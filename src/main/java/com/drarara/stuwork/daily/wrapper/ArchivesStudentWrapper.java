/*
 * Copies the daily module's ArchivesStudent entity into the archives module's ArchivesStudentVO
 * for the view layer, and build() returns a fresh wrapper.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesStudentWrapper extends BaseEntityWrapper<ArchivesStudent, ArchivesStudentVO>  {

	public static ArchivesStudentWrapper build() {
		return new ArchivesStudentWrapper();
	}

	@Override
	public ArchivesStudentVO entityVO(ArchivesStudent archivesStudent) {
		// If the copy gives null, requireNonNull throws a NullPointerException here, so the method
		// never returns null.
		ArchivesStudentVO archivesStudentVO = Objects.requireNonNull(BeanUtil.copy(archivesStudent, ArchivesStudentVO.class));

		return archivesStudentVO;
	}

}
