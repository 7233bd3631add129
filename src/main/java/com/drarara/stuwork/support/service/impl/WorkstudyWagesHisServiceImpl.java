/*
 * Handles historic work-study wage rows. Its paged search wraps a non-blank query key in SQL LIKE
 * wildcards and passes the page and filter to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.mapper.WorkstudyWagesHisMapper;
import com.drarara.stuwork.support.service.IWorkstudyWagesHisService;
import com.drarara.stuwork.support.vo.WorkstudyWagesHisVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 勤工助学历史工资表 服务实现类
 *
 */
@Service
public class WorkstudyWagesHisServiceImpl extends BasicServiceImpl<WorkstudyWagesHisMapper, WorkstudyWagesHis> implements IWorkstudyWagesHisService {

	@Override
	public IPage<WorkstudyWagesHisVO> selectWorkstudyWagesHisPage(IPage<WorkstudyWagesHisVO> page, WorkstudyWagesHisVO workstudyWagesHis) {
		// The wrapped key is written back into the caller's VO, so "abc" becomes "%abc%".
		if(StrUtil.isNotBlank(workstudyWagesHis.getQueryKey())){
			workstudyWagesHis.setQueryKey("%"+workstudyWagesHis.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectWorkstudyWagesHisPage(page, workstudyWagesHis));
	}

}
