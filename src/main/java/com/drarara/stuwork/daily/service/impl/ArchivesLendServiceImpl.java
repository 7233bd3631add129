/*
 * Service for archive lend records. It offers a paged search with the query key wrapped in %
 * wildcards and deletes ids one at a time, giving success and failure counts in the reply text. It
 * also looks up lend rows for a list of archive ids by passing them straight to the mapper.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;
import com.drarara.stuwork.daily.mapper.ArchivesLendMapper;
import com.drarara.stuwork.daily.service.IArchivesLendService;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理借出表 服务实现类
 */
@Service
public class ArchivesLendServiceImpl extends BasicServiceImpl<ArchivesLendMapper, ArchivesLend> implements IArchivesLendService {

	@Override
	public IPage<ArchivesLendVO> selectArchivesLendPage(IPage<ArchivesLendVO> page, ArchivesLendVO archivesLend) {
		if (StrUtil.isNotBlank(archivesLend.getQueryKey())) {
			archivesLend.setQueryKey('%' + archivesLend.getQueryKey() + '%');
		}
		return page.setRecords(baseMapper.selectArchivesLendPage(page, archivesLend));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		//逐个删除
		for (Long id : ids) {
			// A false result from removeById counts as a failure and the loop goes on to the next
			// id.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "档案管理借出表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesLendVO> getArchivesLendList(List<Long> archivesIds) {
		// The id list is passed to the mapper unchanged, and its result is returned as is.
		return baseMapper.getArchivesLendList(archivesIds);
	}

	/**
	 * 根据ID删除
	 *
	 * @param id ID
	 * @return 成功/失败
	 */
	@Transactional
	boolean deleteById(Long id) {
		return this.removeById(id);
	}
}
