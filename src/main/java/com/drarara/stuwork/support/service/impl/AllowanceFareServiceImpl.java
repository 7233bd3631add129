/*
 * Travel-fare allowance queries that share one mapper statement. The paged form wraps the query
 * key in percent signs for a LIKE match, while getList passes its filter as given and with no
 * page.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceFare;
import com.drarara.stuwork.support.mapper.AllowanceFareMapper;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 困难补助路费补贴 服务实现类
 */
@Service
public class AllowanceFareServiceImpl extends BasicServiceImpl<AllowanceFareMapper, AllowanceFare> implements IAllowanceFareService {

	@Override
	public IPage<AllowanceFareVO> selectAllowanceFarePage(IPage<AllowanceFareVO> page, AllowanceFareVO allowanceFare) {
		// Only non-blank keys are wrapped, so "abc" becomes "%abc%", and the VO is modified in
		// place.
		if (StrUtil.isNotBlank(allowanceFare.getQueryKey())) {
			allowanceFare.setQueryKey("%" + allowanceFare.getQueryKey() + "%");
		}
		// The returned page is the one passed in, with its records replaced.
		return page.setRecords(baseMapper.selectAllowanceFarePage(page, allowanceFare));
	}

	/**
	 * A null page means the mapper call runs without paging and returns every matching row.
	 */
	@Override
	public List<AllowanceFareVO> getList(AllowanceFareVO qry) {
		// 不分页: 目的地名称精确匹配
		return baseMapper.selectAllowanceFarePage(null, qry);
	}
}
