/*
 * Turns an ArchivesRead entity into an ArchivesReadVO by copying its properties, and build()
 * returns a new wrapper for each caller.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesReadWrapper extends BaseEntityWrapper<ArchivesRead, ArchivesReadVO>  {

	public static ArchivesReadWrapper build() {
		return new ArchivesReadWrapper();
	}

	@Override
	public ArchivesReadVO entityVO(ArchivesRead archivesRead) {
		// Throws a NullPointerException right here if BeanUtil.copy returns null, rather than
		// returning null.
		ArchivesReadVO archivesReadVO = Objects.requireNonNull(BeanUtil.copy(archivesRead, ArchivesReadVO.class));

		return archivesReadVO;
	}

}
