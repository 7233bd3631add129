/*
 * Maintains league fee payment settings, one per school year. It offers paged search, deletion by
 * id with a count summary, and a save-or-update that refuses a second setting for the same school
 * year. Whether a setting is inserted or updated depends on whether it already has an id.
 */
package com.drarara.stuwork.league.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.mapper.LeaguePaySetMapper;
import com.drarara.stuwork.league.service.ILeaguePaySetService;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;

import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 缴纳设置 服务实现类
 *
 */
@Service
public class LeaguePaySetServiceImpl extends BasicServiceImpl<LeaguePaySetMapper, LeaguePaySet> implements ILeaguePaySetService {

	@Override
	public IPage<LeaguePaySetVO> selectLeaguePaySetPage(IPage<LeaguePaySetVO> page, LeaguePaySetVO leaguePaySet) {
		// Adds % on both sides for a LIKE match, so "abc" becomes "%abc%"; this changes the
		// caller's VO in place.
		if (StrUtil.isNotBlank(leaguePaySet.getQueryKey())) {
			leaguePaySet.setQueryKey("%" + leaguePaySet.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectLeaguePaySetPage(page, leaguePaySet));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Deletes one id at a time and counts the results; the message always carries the reason
		// text, whatever the failure count.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "团费缴纳设置已被使用，不可删除"));
	}
	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public boolean saveOrUpdatePaySet(LeaguePaySet leaguePaySet) {
		boolean isSuccess;
		// No id means a new setting, and any existing row for the same school year blocks it.
		if (Func.isEmpty(leaguePaySet.getId())) {
			// 校验同一学年不能设置两次
			long count = this.count(Wrappers.<LeaguePaySet>lambdaQuery().eq(LeaguePaySet::getSchoolYear, leaguePaySet.getSchoolYear()));
			if (count > 0L) {
				throw new ServiceException("本学年已经设置过缴费日期了,不能重复设置");
			}
			isSuccess = this.save(leaguePaySet);
		} else {
			// 校验同一学年不能设置两次
			long count = this.count(Wrappers.<LeaguePaySet>lambdaQuery().eq(LeaguePaySet::getSchoolYear, leaguePaySet.getSchoolYear()).ne(LeaguePaySet::getId, leaguePaySet.getId()));
			if (count > 0L) {
				throw new ServiceException("本学年已经设置过缴费日期了,不能重复设置");
			}
			isSuccess = this.updateById(leaguePaySet);
		}
		return isSuccess;
	}
}
