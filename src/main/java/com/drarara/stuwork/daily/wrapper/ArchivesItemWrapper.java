/*
 * Produces an ArchivesItemVO from an ArchivesItem by copying its properties, and build() creates
 * the wrapper instance that callers use.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesItemWrapper extends BaseEntityWrapper<ArchivesItem, ArchivesItemVO>  {

	public static ArchivesItemWrapper build() {
		return new ArchivesItemWrapper();
	}

	@Override
	public ArchivesItemVO entityVO(ArchivesItem archivesItem) {
		// A null copy result fails here with a NullPointerException instead of being passed back
		// to the caller.
		ArchivesItemVO archivesItemVO = Objects.requireNonNull(BeanUtil.copy(archivesItem, ArchivesItemVO.class));

		return archivesItemVO;
	}

}
