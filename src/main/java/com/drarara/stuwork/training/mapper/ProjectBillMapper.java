/*
 * Provides ProjectBill data access: inherited BaseMapper CRUD, a paged query with its filter bound
 * as "query", and a bulk receipt-invoice-time update by ids.
 */
package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectBill;
import com.drarara.stuwork.training.vo.ProjectBillVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目申报单信息审批 Mapper 接口
 *
 */
public interface ProjectBillMapper extends BaseMapper<ProjectBill> {

	/**
	 * 自定义分页
	 * @param page
	 * @param projectBillVO
	 * @return
	 */
	List<ProjectBillVO> selectProjectBillPage(IPage page, @Param("query") ProjectBillVO projectBillVO);

	/**
	 * Binds the id list as "ids" and the time text as "receiptInvoiceTime" for the mapped SQL; the
	 * time is passed as a String, not a date.
	 */
	Boolean updateReceiptTime(@Param("ids") List<Long> ids, @Param("receiptInvoiceTime") String receiptInvoiceTime);
}
