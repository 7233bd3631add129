/*
 * Declares the ProjectBill service: inherited BasicService operations, a paged query, deletion by
 * ids, and a receipt-invoice-time update for a list of ids.
 */
package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectBill;
import com.drarara.stuwork.training.vo.ProjectBillVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 项目申报单信息审批 服务类
 *
 */
public interface IProjectBillService extends BasicService<ProjectBill> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectBillVO
	 * @return
	 */
	IPage<ProjectBillVO> selectProjectBillPage(IPage<ProjectBillVO> page, ProjectBillVO projectBillVO);

	/**
	 * Returns an R response object for the delete instead of a boolean.
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * Takes the ids and the time as a string, in the same form as the mapper's updateReceiptTime.
	 */
	Boolean updateReceiptTime(List<Long> ids, String receiptInvoiceTime);
}
