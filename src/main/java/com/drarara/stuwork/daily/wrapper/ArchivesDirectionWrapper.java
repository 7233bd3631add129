/*
 * Maps an ArchivesDirection entity to an ArchivesDirectionVO by copying its properties for the
 * view layer, with build() giving a fresh wrapper for each use.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesDirectionWrapper extends BaseEntityWrapper<ArchivesDirection, ArchivesDirectionVO>  {

	public static ArchivesDirectionWrapper build() {
		return new ArchivesDirectionWrapper();
	}

	@Override
	public ArchivesDirectionVO entityVO(ArchivesDirection archivesDirection) {
		// When BeanUtil.copy produces null, requireNonNull throws a NullPointerException here, so
		// callers never receive a null view object.
		ArchivesDirectionVO archivesDirectionVO = Objects.requireNonNull(BeanUtil.copy(archivesDirection, ArchivesDirectionVO.class));

		return archivesDirectionVO;
	}

}
