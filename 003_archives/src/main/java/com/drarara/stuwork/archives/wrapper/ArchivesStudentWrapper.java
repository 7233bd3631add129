/*
 * Converts a student entity into an ArchivesStudentVO by copying its matching properties, adding
 * no computed or looked-up fields.
 */
package com.drarara.stuwork.archives.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesStudent;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 学生 包装类,返回视图层所需的字段
 *
 */
public class ArchivesStudentWrapper extends BaseEntityWrapper<ArchivesStudent, ArchivesStudentVO>  {

	/**
	 * This is a factory for a new wrapper, and the class keeps no fields.
	 */
	public static ArchivesStudentWrapper build() {
		return new ArchivesStudentWrapper();
 	}

	@Override
	public ArchivesStudentVO entityVO(ArchivesStudent archivesStudent) {
		// If the copy returns null, requireNonNull throws NullPointerException rather than
		// returning an empty view.
		ArchivesStudentVO archivesStudentVO = Objects.requireNonNull(BeanUtil.copy(archivesStudent, ArchivesStudentVO.class));

		return archivesStudentVO;
	}

}
