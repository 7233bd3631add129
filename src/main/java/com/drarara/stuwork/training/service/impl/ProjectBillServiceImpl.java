/*
 * Service for the reimbursement records of approved projects. Its paged list rewrites queryKey
 * into "%key%" for a contains-match, batch delete is logical and wrapped in R, and a
 * receipt-invoice time can be set for many records at once.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectBill;
import com.drarara.stuwork.training.mapper.ProjectBillMapper;
import com.drarara.stuwork.training.service.IProjectBillService;
import com.drarara.stuwork.training.vo.ProjectBillVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 研修中心立项项目报账表 服务实现类
 *
 */
@Service
public class ProjectBillServiceImpl extends BasicServiceImpl<ProjectBillMapper, ProjectBill> implements IProjectBillService {

	@Override
	public IPage<ProjectBillVO> selectProjectBillPage(IPage<ProjectBillVO> page, ProjectBillVO projectBillVO) {
		if(StrUtil.isNotBlank(projectBillVO.getQueryKey())){
			projectBillVO.setQueryKey("%"+projectBillVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectBillPage(page, projectBillVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		return R.status(deleteLogic(ids));
	}

	@Override
	public Boolean updateReceiptTime(List<Long> ids, String receiptInvoiceTime) {
		// receiptInvoiceTime goes to the mapper as the given string for every id in ids, and the
		// mapper's Boolean is returned as is.
		return baseMapper.updateReceiptTime(ids, receiptInvoiceTime);
	}

}
