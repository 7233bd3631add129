/*
 * Service contract for archive lending records. On top of BasicService<ArchivesLend> it declares a
 * paged query on an ArchivesLendVO filter, a batch delete returning R, and a lookup by a list of
 * ids.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 档案外借记录 服务类
 *
 */
public interface IArchivesLendService extends BasicService<ArchivesLend> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param archivesLend
	 * @return
	 */
	IPage<ArchivesLendVO> selectArchivesLendPage(IPage<ArchivesLendVO> page, ArchivesLendVO archivesLend);

	/**
	 * 批量删除
	 * @param ids 待删除ids
	 * @return
	 */
    R deleteByIds(List<Long> ids);

	/**
	 * Takes a list of ids, as deleteByIds does, and returns the matching records as
	 * ArchivesLendVO.
	 */
	List<ArchivesLendVO> getArchivesLendList(List<Long> ids);
}
