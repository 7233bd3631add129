/*
 * Copies a reading-record entity into a new ArchivesReadVO so that the view layer gets the
 * entity's matching fields unchanged.
 */
package com.drarara.stuwork.archives.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 查阅 包装类,返回视图层所需的字段
 *
 */
public class ArchivesReadWrapper extends BaseEntityWrapper<ArchivesRead, ArchivesReadVO>  {

	/**
	 * Each call returns a new wrapper, and no fields are declared here.
	 */
	public static ArchivesReadWrapper build() {
		return new ArchivesReadWrapper();
 	}

	@Override
	public ArchivesReadVO entityVO(ArchivesRead archivesRead) {
		// Properties are matched and copied, and a null result throws NullPointerException.
		ArchivesReadVO archivesReadVO = Objects.requireNonNull(BeanUtil.copy(archivesRead, ArchivesReadVO.class));

		return archivesReadVO;
	}

}
