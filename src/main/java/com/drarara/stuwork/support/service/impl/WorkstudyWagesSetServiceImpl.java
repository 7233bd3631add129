/*
 * Service for monthly wage-reporting windows. Each setting's start and end days must fall in the
 * same month. saveOrUpdate allows at most one setting per month by reading that month's existing
 * settings through the mapper before it writes. deleteByIds removes settings one at a time and
 * reports counts of successes and failures, and getListByNow returns the settings whose window
 * contains today.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.mapper.WorkstudyWagesSetMapper;
import com.drarara.stuwork.support.service.IWorkstudyWagesSetService;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WorkstudyWagesSetServiceImpl extends BasicServiceImpl<WorkstudyWagesSetMapper, WorkstudyWagesSet> implements IWorkstudyWagesSetService {

	@Override
	public IPage<WorkstudyWagesSetVO> selectWorkstudyWagesSetPage(IPage<WorkstudyWagesSetVO> page, WorkstudyWagesSetVO workstudyWagesSet) {
		// Uses the same keyword wrapping as the wages page query: a non-blank key becomes %key%.
		if (StrUtil.isNotBlank(workstudyWagesSet.getQueryKey())) {
			workstudyWagesSet.setQueryKey("%" + workstudyWagesSet.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWorkstudyWagesSetPage(page, workstudyWagesSet));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is removed separately, so a failure on one id does not stop the rest. The
		// returned message always appends the in-use reason text, even when no deletion failed.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "勤工助学薪酬上报设置已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public boolean saveOrUpdate(WorkstudyWagesSet workstudyWagesSet) {
		// Both days are reduced to yyyy-MM. A start on the 3rd and an end on the 28th of the same
		// month pass, while a window that crosses into the next month is rejected before anything
		// is read or written.
		String startStrYearMonth = DateUtil.format(workstudyWagesSet.getStartDay(), "yyyy-MM");
		String endStrYearMonth = DateUtil.format(workstudyWagesSet.getEndDay(), "yyyy-MM");
		if (!startStrYearMonth.equals(endStrYearMonth)) {
			throw new ServiceException("起止日期必须在同一月份");
		}

		WorkstudyWagesSetVO query = new WorkstudyWagesSetVO();
		query.setYearMonth(startStrYearMonth);

		boolean isSuccess = false;
		// A missing id means a new setting, which is refused if the month already has any setting.
		if (Func.isEmpty(workstudyWagesSet.getId())) {
			// 查询当月的薪酬上报设置列表,若已有设置过的薪酬上报设置，则不允许新增
			List<WorkstudyWagesSet> workstudyWagesSetList = baseMapper.getList(query);
			if (CollectionUtil.isNotEmpty(workstudyWagesSetList)) {
				throw new ServiceException("本月已设置过上报时间");
			}
			isSuccess = this.save(workstudyWagesSet);
		} else {
			List<WorkstudyWagesSet> workstudyWagesSetList = baseMapper.getList(query);
			// On update the month may already hold one setting, and the check refuses only when
			// two or more exist.
			if (workstudyWagesSetList != null && workstudyWagesSetList.size() > 1) {
				throw new ServiceException("本月已设置过上报时间");
			}
			isSuccess = this.updateById(workstudyWagesSet);
		}
		return isSuccess;
	}

	@Override
	public List<WorkstudyWagesSet> getList(WorkstudyWagesSetVO workstudyWagesSetVO) {
		return baseMapper.getList(workstudyWagesSetVO);
	}

	@Override
	public List<WorkstudyWagesSet> getListByNow() {
		// The current time is truncated to midnight. The query then keeps settings whose start day
		// is on or before that moment and whose end day is on or after it.
		Date nowDate = cn.hutool.core.date.DateUtil.beginOfDay(DateUtil.now());
		return list(Wrappers.<WorkstudyWagesSet>lambdaQuery().le(WorkstudyWagesSet::getStartDay, nowDate)
			.ge(WorkstudyWagesSet::getEndDay, nowDate));
	}
}
