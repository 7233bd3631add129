/*
 * Turns an archive-change entity into the view object returned to callers by copying its matching
 * properties into a new ArchivesChangeVO, with no fields added or changed.
 */
package com.drarara.stuwork.archives.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesChange;
import com.drarara.stuwork.archives.vo.ArchivesChangeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 档案异动 包装类,返回视图层所需的字段
 *
 */
public class ArchivesChangeWrapper extends BaseEntityWrapper<ArchivesChange, ArchivesChangeVO>  {

	/**
	 * Each call returns a new wrapper, and this class declares no fields of its own.
	 */
	public static ArchivesChangeWrapper build() {
		return new ArchivesChangeWrapper();
 	}

	@Override
	public ArchivesChangeVO entityVO(ArchivesChange archivesChange) {
		// If the copy yields null, requireNonNull throws NullPointerException rather than
		// returning null.
		ArchivesChangeVO archivesChangeVO = Objects.requireNonNull(BeanUtil.copy(archivesChange, ArchivesChangeVO.class));

		return archivesChangeVO;
	}

}
