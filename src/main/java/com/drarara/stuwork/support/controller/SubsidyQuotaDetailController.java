/*
 * Exposes one paged query under /subsidyquotadetail. It passes the filter VO and a page built from
 * Query to the quota detail service and returns that page unchanged.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金学院细节分配方案 控制器
 */
@RestController
@RequestMapping("/subsidyquotadetail")
@Api(value = "助学金学院细节分配方案", tags = "助学金学院细节分配方案")
public class SubsidyQuotaDetailController extends BladeController {

	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	@ApiLog("自定义分页 助学金批次")
	@GetMapping("/getSubsidyDeptQuotaDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页")
	public R<IPage<SubsidyDeptQuotaDetailVO>> page(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO, Query query) {
		// The same VO type serves as the filter and as the row type of the result.
		// Condition.getPage takes the page number and size from the query.
		IPage<SubsidyDeptQuotaDetailVO> pages = subsidyQuotaDetailService.getSubsidyDeptQuotaDetailList(Condition.getPage(query), subsidyDeptQuotaDetailVO);
		return R.data(pages);
	}

	/**
	 * The single service is supplied through this constructor.
	 */
	public SubsidyQuotaDetailController(final ISubsidyQuotaDetailService subsidyQuotaDetailService) {
		this.subsidyQuotaDetailService = subsidyQuotaDetailService;
	}

}
