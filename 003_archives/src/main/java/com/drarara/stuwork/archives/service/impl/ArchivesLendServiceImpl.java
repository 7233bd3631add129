/*
 * Spring service for lend records that pages search results, lists lend rows for a set of archive
 * ids, and deletes records one id at a time while counting how many deletions succeeded and how
 * many failed.
 */
package com.drarara.stuwork.archives.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.entity.ArchivesLend;
import com.drarara.stuwork.archives.mapper.ArchivesLendMapper;
import com.drarara.stuwork.archives.service.IArchivesLendService;
import com.drarara.stuwork.archives.vo.ArchivesLendVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ArchivesLendServiceImpl extends BasicServiceImpl<ArchivesLendMapper, ArchivesLend> implements IArchivesLendService {

	@Override
	public IPage<ArchivesLendVO> selectArchivesLendPage(IPage<ArchivesLendVO> page, ArchivesLendVO archivesLend) {
		// A non-blank key is wrapped in % on both sides so the mapper can match it anywhere; for
		// example "abc" becomes "%abc%". The caller's VO is changed in place.
		if (StrUtil.isNotBlank(archivesLend.getQueryKey())) {
			archivesLend.setQueryKey("%" + archivesLend.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectArchivesLendPage(page, archivesLend));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is removed on its own, so a failed id only raises cntFail and the loop goes on.
		// The fixed in-use reason is always appended to the message, even when cntFail is 0.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			}else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"档案管理借出表已被使用，不可删除"));
	}

	@Override
	public List<ArchivesLendVO> getArchivesLendList(List<Long> archivesIds) {
		return this.baseMapper.getArchivesLendList(archivesIds);
	}

	@Transactional
	boolean deleteById(Long id){
		return removeById(id);
	}
}
