/*
 * Service for join-party detail records. Paged and unpaged lookups delegate to the mapper, and the
 * paged one first wraps a non-blank search key in % wildcards. Batch deletion removes ids one at a
 * time and reports how many succeeded and failed.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.mapper.JoinPartyDetailMapper;
import com.drarara.stuwork.league.service.IJoinPartyDetailService;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 入党管理明细 服务实现类
 *
 */
@Service
public class JoinPartyDetailServiceImpl extends ServiceImpl<JoinPartyDetailMapper, JoinPartyDetail> implements IJoinPartyDetailService {

	@Override
	public IPage<JoinPartyDetailVO> selectJoinPartyDetailPage(IPage<JoinPartyDetailVO> page, JoinPartyDetailVO joinPartyDetail) {
		// Null or blank keys skip wrapping. For example, abc becomes %abc% for a LIKE match,
		// written back onto the caller's VO.
		if (StrUtil.isNotBlank(joinPartyDetail.getQueryKey())) {
			joinPartyDetail.setQueryKey("%" +  joinPartyDetail.getQueryKey() + "%");
		}
		// The page object passed to the mapper also receives the returned rows and is handed back.
		return page.setRecords(baseMapper.selectJoinPartyDetailPage(page, joinPartyDetail));
	}

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		// Each id is counted separately, so one failed removal does not stop the rest.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess = cntSuccess + 1;
			} else {
				cntFail = cntFail + 1;
			}
		}
		// Always reports success. For example, 3 ids with one not removed gives counts 2 and 1.
		// The bracketed reason is appended whatever the counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "入党管理明细已被使用，不可删除"));
	}

	/**
	 * 删除方法
	 *
	 * @param id
	 * @return
	 */
	@Transactional
	boolean deleteById(Long id) {
		// A false result means no row was removed, which deleteByIds counts as a failure.
		return this.removeById(id);
	}

	@Override
	public List<JoinPartyDetailVO> getList(JoinPartyDetailVO joinPartyDetail) {
		// The filter goes through unchanged, so queryKey gets no wildcards here, unlike in the
		// paged method.
		return baseMapper.getList(joinPartyDetail);
	}
}
