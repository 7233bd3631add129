/*
 * Serves /bonusrankset endpoints for looking up, paging, adding, editing and logically deleting
 * scholarship level records, behind the permissionAll() authorization check. Incoming query
 * parameters or request bodies are bound onto the entity or VO, forwarded to the injected service,
 * and the result is returned inside an R envelope. Entity results are turned into VOs by the
 * wrapper, while the /page route receives ready-made VOs from the service. The only shared member
 * is the service reference, and no call sequence is required.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.wrapper.BonusRankSetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 奖学金等级 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusrankset")
@PreAuth("permissionAll()")
@ApiIgnore
@Api(value = "奖学金等级", tags = "奖学金等级接口")
public class BonusRankSetController extends BladeController {

	/**
	 * Set by the Lombok-generated constructor, so it is injected once and used by every handler.
	 */
	private IBonusRankSetService bonusRankSetService;


	/**
	 * 详情
	 */
	@ApiLog(value = "详情 奖学金等级")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusRankSet")
	public R<BonusRankSetVO> detail(BonusRankSet bonusRankSet) {
		// Query-string values fill entity fields, and each non-null one becomes an equality
		// filter; for example, ?id=2 selects only row 2. With no parameters, every row matches,
		// and getOne throws if there are two or more.
		BonusRankSet detail = bonusRankSetService.getOne(Condition.getQueryWrapper(bonusRankSet));
		// When nothing matches, detail is null and is still handed to entityVO.
		return R.data(BonusRankSetWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 奖学金等级
	 */
	@ApiLog(value = "分页 奖学金等级")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusRankSet")
	public R<IPage<BonusRankSetVO>> list(BonusRankSet bonusRankSet, Query query) {
		// The page number and size come from Query, and filtering uses the bound entity's non-null
		// fields as exact matches.
		IPage<BonusRankSet> pages = bonusRankSetService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusRankSet));
		return R.data(BonusRankSetWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 奖学金等级
	 */
	@ApiLog(value = "自定义分页 奖学金等级")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusRankSet")
	public R<IPage<BonusRankSetVO>> page(BonusRankSetVO bonusRankSet, Query query) {
		// The service's query produces VOs directly, so no wrapper pass follows before returning.
		IPage<BonusRankSetVO> pages = bonusRankSetService.selectBonusRankSetPage(Condition.getPage(query), bonusRankSet);
		return R.data(pages);
	}

	/**
	 * 新增 奖学金等级
	 */
	@ApiLog(value = "新增 奖学金等级")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusRankSet")
	public R save(@Valid @RequestBody BonusRankSet bonusRankSet) {
		// The body must pass bean validation first, or the request is rejected before any insert;
		// the boolean from save becomes the response status.
		return R.status(bonusRankSetService.save(bonusRankSet));
	}

	/**
	 * 修改 奖学金等级
	 */
	@ApiLog(value = "修改 奖学金等级")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusRankSet")
	public R update(@Valid @RequestBody BonusRankSet bonusRankSet) {
		// Updates the row matched by primary key, so a missing id updates no row and yields a
		// failure status.
		return R.status(bonusRankSetService.updateById(bonusRankSet));
	}

	/**
	 * 新增或修改 奖学金等级
	 */
	@ApiLog(value = "新增或修改 奖学金等级")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusRankSet")
	public R submit(@Valid @RequestBody BonusRankSet bonusRankSet) {
		// Inserts when the id is absent or unknown, and otherwise updates that row.
		return R.status(bonusRankSetService.saveOrUpdate(bonusRankSet));
	}
	
	/**
	 * 删除 奖学金等级
	 */
	@ApiLog(value = "删除 奖学金等级")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A value such as "4,9" becomes the Long list [4, 9], and those rows are marked deleted
		// rather than removed.
		return R.status(bonusRankSetService.deleteLogic(Func.toLongList(ids)));
	}

	
}
