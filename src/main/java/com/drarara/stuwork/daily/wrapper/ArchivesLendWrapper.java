/*
 * Copies an ArchivesLend entity's properties into a new ArchivesLendVO for display, and build()
 * supplies a new wrapper on each call.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class ArchivesLendWrapper extends BaseEntityWrapper<ArchivesLend, ArchivesLendVO>  {

	public static ArchivesLendWrapper build() {
		return new ArchivesLendWrapper();
	}

	@Override
	public ArchivesLendVO entityVO(ArchivesLend archivesLend) {
		// requireNonNull makes this method fail with a NullPointerException whenever the bean copy
		// returns null.
		ArchivesLendVO archivesLendVO = Objects.requireNonNull(BeanUtil.copy(archivesLend, ArchivesLendVO.class));

		return archivesLendVO;
	}

}
