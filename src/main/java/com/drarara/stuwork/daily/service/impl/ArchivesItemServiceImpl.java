/*
 * Implements paging and guarded bulk deletion for archive material items (ArchivesItem). Paging
 * wraps a non-blank queryKey in % wildcards, hands the VO to the mapper's custom query and stores
 * the rows in the caller's page. Bulk delete passes each id to deleteById, which refuses an id
 * while any ArchivesStudent row references it through itemId. One success message then reports how
 * many were removed and how many were refused.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.archives.entity.ArchivesItem;
import com.drarara.stuwork.archives.vo.ArchivesItemVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.mapper.ArchivesItemMapper;
import com.drarara.stuwork.daily.service.IArchivesItemService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 档案管理材料项表 服务实现类
 */
@Service
public class ArchivesItemServiceImpl extends BasicServiceImpl<ArchivesItemMapper, ArchivesItem> implements IArchivesItemService {

	@Override
	public IPage<ArchivesItemVO> selectArchivesItemPage(IPage<ArchivesItemVO> page, ArchivesItemVO archivesItem) {
		if (StrUtil.isNotBlank(archivesItem.getQueryKey())) {
			// Builds a LIKE pattern: 'math' becomes '%math%'. This changes the caller's VO, so
			// reusing the same object would wrap it again ('%%math%%').
			archivesItem.setQueryKey('%' + archivesItem.getQueryKey() + '%');
		}
		// setRecords returns the same page object it was given.
		return page.setRecords(baseMapper.selectArchivesItemPage(page, archivesItem));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		//逐个删除
		for (Long id : ids) {
			// Ids are handled one at a time, so one item that is still in use does not stop the
			// rest.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				// Counts in-use items and also ids whose removal returned false.
				cntFail++;
			}
		}
		// Always returns success. For ids [1,2,3] with 2 in use, the message reports 2 deleted and
		// 1 failed, and the fixed in-use reason is appended whatever the cause.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "该档案管理材料类别已被使用，不可删除"));
	}

	/**
	 * 根据ID删除
	 *
	 * @param id ID
	 * @return 成功/失败
	 */
	@Transactional
	boolean deleteById(Long id) {
		//先判断该档案类别是否被使用
		int count = SpringUtil.getBean(IArchivesStudentService.class).count(Wrappers.<ArchivesStudent> lambdaQuery()
			.eq(ArchivesStudent::getItemId, id));
		// Any single referencing row blocks deletion.
		if (count > 0) return false;
		// Reached only with zero references, and returns removeById's own result.
		return this.removeById(id);
	}
}
