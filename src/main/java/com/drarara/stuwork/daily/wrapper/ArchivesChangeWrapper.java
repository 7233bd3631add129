/*
 * Builds the view object for an ArchivesChange by copying its properties into a new
 * ArchivesChangeVO. Each build() call returns a new wrapper instance.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesChangeWrapper extends BaseEntityWrapper<ArchivesChange, ArchivesChangeVO>  {

	public static ArchivesChangeWrapper build() {
		return new ArchivesChangeWrapper();
	}

	@Override
	public ArchivesChangeVO entityVO(ArchivesChange archivesChange) {
		// If the copy yields null, requireNonNull throws a NullPointerException here rather than
		// returning null.
		ArchivesChangeVO archivesChangeVO = Objects.requireNonNull(BeanUtil.copy(archivesChange, ArchivesChangeVO.class));

		return archivesChangeVO;
	}

}
