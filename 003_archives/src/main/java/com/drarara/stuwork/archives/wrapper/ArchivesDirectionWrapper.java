/*
 * Maps a direction entity onto ArchivesDirectionVO for the view layer by copying its matching
 * properties, and does nothing more.
 */
package com.drarara.stuwork.archives.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 流向 包装类,返回视图层所需的字段
 *
 */
public class ArchivesDirectionWrapper extends BaseEntityWrapper<ArchivesDirection, ArchivesDirectionVO>  {

	/**
	 * This is a factory for a new instance that holds nothing of its own.
	 */
	public static ArchivesDirectionWrapper build() {
		return new ArchivesDirectionWrapper();
 	}

	@Override
	public ArchivesDirectionVO entityVO(ArchivesDirection archivesDirection) {
		// Only properties whose names and types match are carried over, and a null copy result
		// fails fast with NullPointerException.
		ArchivesDirectionVO archivesDirectionVO = Objects.requireNonNull(BeanUtil.copy(archivesDirection, ArchivesDirectionVO.class));

		return archivesDirectionVO;
	}

}
