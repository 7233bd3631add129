/*
 * Paged query for hardship allowance applications: the service wraps a free-text key for a LIKE
 * match and hands the page and filter to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceApply;
import com.drarara.stuwork.support.mapper.AllowanceApplyMapper;
import com.drarara.stuwork.support.service.IAllowanceApplyService;
import com.drarara.stuwork.support.vo.AllowanceApplyVO;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 困难补助申请 服务实现类
 */
@Service
public class AllowanceApplyServiceImpl extends BasicServiceImpl<AllowanceApplyMapper, AllowanceApply> implements IAllowanceApplyService {

	@Override
	public IPage<AllowanceApplyVO> selectAllowanceApplyPage(IPage<AllowanceApplyVO> page, AllowanceApplyVO allowanceApply) {
		// Null or blank keys are left alone, so the mapper sees no key pattern.
		if (StrUtil.isNotBlank(allowanceApply.getQueryKey())) {
			// Changes the caller's VO in place: "abc" becomes "%abc%", and passing the same VO in
			// again gives "%%abc%%".
			allowanceApply.setQueryKey("%" + allowanceApply.getQueryKey() + "%");
		}
		// setRecords returns the same page object, now holding the mapper's rows.
		return page.setRecords(baseMapper.selectAllowanceApplyPage(page, allowanceApply));
	}
}
