/*
 * Builds an ArchivesItemVO from an item entity by copying matching properties into a new view
 * object, with no extra fields filled in.
 */
package com.drarara.stuwork.archives.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 条目 包装类,返回视图层所需的字段
 *
 */
public class ArchivesItemWrapper extends BaseEntityWrapper<ArchivesItem, ArchivesItemVO>  {

	/**
	 * Each call creates a separate wrapper.
	 */
	public static ArchivesItemWrapper build() {
		return new ArchivesItemWrapper();
 	}

	@Override
	public ArchivesItemVO entityVO(ArchivesItem archivesItem) {
		// Any view-only field missing from the entity stays at its default after the copy, and a
		// null result throws NullPointerException.
		ArchivesItemVO archivesItemVO = Objects.requireNonNull(BeanUtil.copy(archivesItem, ArchivesItemVO.class));

		return archivesItemVO;
	}

}
