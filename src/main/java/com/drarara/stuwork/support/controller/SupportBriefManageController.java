/*
 * Exposes HTTP endpoints for brief-management records that belong to a support brief: two detail
 * lookups, two kinds of paging, create and update, and deletion by id. Each endpoint hands its
 * work to ISupportBriefManageService and wraps the outcome in R. getDetail also reads the parent
 * SupportBrief through ISupportBriefService so it can attach the brief's name. Query endpoints
 * turn the object bound from the request into equality filters with Condition.getQueryWrapper.
 * Removal deletes ids one at a time and reports how many succeeded and how many failed, rather
 * than a single status.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SupportBrief;
import com.drarara.stuwork.support.entity.SupportBriefManage;
import com.drarara.stuwork.support.service.ISupportBriefManageService;
import com.drarara.stuwork.support.service.ISupportBriefService;
import com.drarara.stuwork.support.vo.SupportBriefManageDetailVO;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;
import com.drarara.stuwork.support.wrapper.SupportBriefManageWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金简报管理表 控制器
 */
@RestController
@RequestMapping("/supportbriefmanage")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "助学金简报管理", tags = "助学金简报管理接口")
public class SupportBriefManageController extends BladeController {

	/**
	 * Both services are set through the Lombok-generated constructor; the second one is used only
	 * by getDetail, to look up the parent brief's name.
	 */
	private final ISupportBriefManageService supportBriefManageService;
	private final ISupportBriefService supportBriefService;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学金简报管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入supportBriefManage")
	public R<SupportBriefManageVO> detail(SupportBriefManageVO supportBriefManage) {
		// School year and brief id are both required; hutool's Assert throws
		// IllegalArgumentException before the service is called when either is null.
		Assert.notNull(supportBriefManage.getSchoolYear(), "年度不能为空");
		Assert.notNull(supportBriefManage.getSupportBriefId(),"工作简报ID不能为空");
		SupportBriefManageVO detail = supportBriefManageService.getDetail(supportBriefManage);
		return R.data(detail);
	}

	/**
	 * 查看
	 */
	@ApiLog("查看 助学金简报管理")
	@GetMapping("/getDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查看", notes = "传入supportBriefManage")
	public R<SupportBriefManageDetailVO> getDetail(SupportBriefManage supportBriefManage) {
		// Only the brief id is checked, but any other non-null field bound from the request also
		// becomes an equality condition in the management lookup below.
		Assert.notNull(supportBriefManage.getSupportBriefId(),"工作简报ID不能为空");

		// This probe entity carries only the id, so the wrapper built from it matches the parent
		// brief by primary key.
		SupportBrief supportBrief = new SupportBrief();
		supportBrief.setId(supportBriefManage.getSupportBriefId());

		SupportBrief one = supportBriefService.getOne(Condition.getQueryWrapper(supportBrief));
		// Filters on every non-null field of the request object; if no row matches, the result is
		// null.
		SupportBriefManage detail = supportBriefManageService.getOne(Condition.getQueryWrapper(supportBriefManage));

		SupportBriefManageDetailVO supportBriefManageDetailVO = BeanUtil.copyProperties(detail, SupportBriefManageDetailVO.class);

		// The null check covers the case where no management record matched; the response then
		// carries no data and no brief name is set.
		if(supportBriefManageDetailVO!=null){
			supportBriefManageDetailVO.setSupportBriefName(one.getSupportBriefName());
		}

		return R.data(supportBriefManageDetailVO);
	}

	/**
	 * 分页 助学金简报管理
	 */
	@ApiLog("分页 助学金简报管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入supportBriefManage")
	public R<IPage<SupportBriefManageVO>> list(SupportBriefManage supportBriefManage, Query query) {
		// The request entity's non-null fields become equality filters, and Query supplies the
		// page number and size; the wrapper then converts each entity on the page to a VO.
		IPage<SupportBriefManage> pages = supportBriefManageService.page(Condition.getPage(query), Condition.getQueryWrapper(supportBriefManage));
		return R.data(SupportBriefManageWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 助学金简报管理
	 */
	@ApiLog("自定义分页 助学金简报管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入supportBriefManage")
	public R<IPage<SupportBriefManageVO>> page(SupportBriefManageVO supportBriefManage, Query query) {
		// Custom paging passes the VO to the service's own query as criteria, so rows come back
		// already as VOs and need no wrapper.
		IPage<SupportBriefManageVO> pages = supportBriefManageService.selectSupportBriefManagePage(Condition.getPage(query), supportBriefManage);
		return R.data(pages);
	}

	/**
	 * 新增 助学金简报管理
	 */
	@ApiLog("新增 助学金简报管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入supportBriefManage")
	public R save(@Valid @RequestBody SupportBriefManage supportBriefManage) {
		// @Valid applies the entity's bean-validation constraints to the body before the insert
		// runs; R.status turns the boolean result into success or failure.
		return R.status(supportBriefManageService.save(supportBriefManage));
	}

	/**
	 * 修改 助学金简报管理
	 */
	@ApiLog("修改 助学金简报管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入supportBriefManage")
	public R update(@Valid @RequestBody SupportBriefManage supportBriefManage) {
		// Updates by primary key; an id that matches no row makes updateById return false, which
		// R.status reports as a failure.
		return R.status(supportBriefManageService.updateById(supportBriefManage));
	}

	/**
	 * 新增或修改 助学金简报管理
	 */
	@ApiLog("新增或修改 助学金简报管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入supportBriefManage")
	public R submit(@Valid @RequestBody SupportBriefManage supportBriefManage) {
		// Inserts when the entity has no id or no row exists with that id, and otherwise updates
		// by id.
		return R.status(supportBriefManageService.saveOrUpdate(supportBriefManage));
	}


	/**
	 * 删除 助学金简报管理
	 */
	@ApiLog("删除 助学金简报管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are deleted one by one so that a refused deletion does not stop the rest; for ids
		// "5,6,7" where only 6 returns false, the counts end at 2 and 1.
		int cntSuccess = 0;
		int cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			boolean res = supportBriefManageService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The response is always a success; the note about records already in use is appended
		// whatever the counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "助学金简报管理数据已被使用，不可删除"));
	}
}
