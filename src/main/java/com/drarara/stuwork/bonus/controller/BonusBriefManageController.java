/*
 * Exposes create, read, update and delete endpoints for reward brief management records, each
 * linked to a reward brief by ID. There are two read paths for one record. The detail endpoint
 * requires both the school year and the brief ID and delegates to the service. The view endpoint
 * loads the brief and the management record separately, then copies the record into a detail VO
 * and adds the brief's name to it. There are also two listings: a generic MyBatis-Plus page
 * converted by BonusBriefManageWrapper, and a custom paged query in the service.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.entity.BonusBriefManage;
import com.drarara.stuwork.bonus.service.IBonusBriefManageService;
import com.drarara.stuwork.bonus.service.IBonusBriefService;
import com.drarara.stuwork.bonus.vo.BonusBriefManageDetailVO;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;
import com.drarara.stuwork.bonus.wrapper.BonusBriefManageWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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
 * 奖励简报管理
 */
@RestController
@RequestMapping("/bonusbriefmanage")
@Api(value = "奖励简报管理", tags = "奖励简报管理接口")
public class BonusBriefManageController extends BladeController {

	/**
	 * Both services are set only through the constructor; the brief service is used only to look
	 * up the brief's name.
	 */
	private final IBonusBriefManageService bonusBriefManageService;
	private final IBonusBriefService bonusBriefService;
	/**
	 * 详情
	 */
	@ApiLog("详情 奖励简报管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusBriefManage")
	public R<BonusBriefManageVO> detail(BonusBriefManageVO bonusBriefManage) {
		// Hutool's Assert throws IllegalArgumentException with this message when the year is
		// missing, so the service never receives a request without it.
		Assert.notNull(bonusBriefManage.getSchoolYear(), "年度不能为空");
		Assert.notNull(bonusBriefManage.getBonusBriefId(), "工作简报ID不能为空");
		BonusBriefManageVO detail = bonusBriefManageService.getDetail(bonusBriefManage);
		return R.data(detail);
	}
	
	@ApiLog("查看 奖励简报管理")
	@GetMapping("/getDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查看", notes = "传入bonusBriefManage")
	public R<BonusBriefManageDetailVO> getDetail(BonusBriefManageVO bonusBriefManage) {
		// Only the brief ID is required here, unlike the detail endpoint, which also requires the
		// school year.
		Assert.notNull(bonusBriefManage.getBonusBriefId(), "工作简报ID不能为空");
		BonusBrief bonusBrief = new BonusBrief();
		bonusBrief.setId(bonusBriefManage.getBonusBriefId());
		// The wrapper is built from an entity whose only set field is the ID, so the brief is
		// matched by its ID.
		BonusBrief one = bonusBriefService.getOne(Condition.getQueryWrapper(bonusBrief));
		// MyBatis-Plus getOne with a wrapper throws when more than one row matches, so the request
		// fields must pick out a single management record.
		BonusBriefManage detail = bonusBriefManageService.getOne(Condition.getQueryWrapper(bonusBriefManage));
		BonusBriefManageDetailVO bonusBriefManageDetailVO = BeanUtil.copyProperties(detail, BonusBriefManageDetailVO.class);
		// The brief name is added only when the copy produced an object to hold it.
		if (bonusBriefManageDetailVO!=null) {
			bonusBriefManageDetailVO.setBonusBriefName(one.getBonusBriefName());
		}
		return R.data(bonusBriefManageDetailVO);
	}

	/**
	 * 分页 奖励简报管理
	 */
	@ApiLog("分页 奖励简报管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusBriefManage")
	public R<IPage<BonusBriefManageVO>> list(BonusBriefManage bonusBriefManage, Query query) {
		// Queries entities through the generic page and wrapper, then BonusBriefManageWrapper
		// converts the page of entities into a page of VOs.
		IPage<BonusBriefManage> pages = bonusBriefManageService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusBriefManage));
		return R.data(BonusBriefManageWrapper.build().pageVO(pages));
	}
	
	/**
	 * 自定义分页 奖励简报管理
	 */
	@ApiLog("自定义分页 奖励简报管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusBriefManage")
	public R<IPage<BonusBriefManageVO>> page(BonusBriefManageVO bonusBriefManage, Query query) {
		IPage<BonusBriefManageVO> pages = bonusBriefManageService.selectBonusBriefManagePage(Condition.getPage(query), bonusBriefManage);
		return R.data(pages);
	}

	/**
	 * 新增 奖励简报管理
	 */
	@ApiLog("新增 奖励简报管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusBriefManage")
	public R save(@Valid @RequestBody BonusBriefManage bonusBriefManage) {
		return R.status(bonusBriefManageService.save(bonusBriefManage));
	}

	/**
	 * 修改 奖励简报管理
	 */
	@ApiLog("修改 奖励简报管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusBriefManage")
	public R update(@Valid @RequestBody BonusBriefManage bonusBriefManage) {
		// updateById needs the primary key in the body; without it, no row is matched and the
		// status is a failure.
		return R.status(bonusBriefManageService.updateById(bonusBriefManage));
	}

	/**
	 * 新增或修改 奖励简报管理
	 */
	@ApiLog("新增或修改 奖励简报管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusBriefManage")
	public R submit(@Valid @RequestBody BonusBriefManage bonusBriefManage) {
		// MyBatis-Plus saveOrUpdate inserts when the ID is absent; otherwise it updates the row
		// with that ID, or inserts if no such row exists.
		return R.status(bonusBriefManageService.saveOrUpdate(bonusBriefManage));
	}

	
	/**
	 * 删除 奖励简报管理
	 */
	@ApiLog("删除 奖励简报管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Records are deleted one at a time, so a failure on one ID does not stop the others.
		int cntSuccess = 0;
		int cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for (Long id:idList
		) {
			boolean res = bonusBriefManageService.deleteById(id);
			// calc result
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The reply is always a success; e.g. ids "4,5,6" with only 5 refused yields 删除2条，失败1条,
		// and the fixed note is appended whatever made deleteById return false.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "奖励简报管理数据已被使用，不可删除"));
	}

	/**
	 * Spring injects both services through this single constructor.
	 */
	public BonusBriefManageController(final IBonusBriefManageService bonusBriefManageService,
									  final IBonusBriefService bonusBriefService) {
		this.bonusBriefManageService = bonusBriefManageService;
		this.bonusBriefService = bonusBriefService;
	}

}
