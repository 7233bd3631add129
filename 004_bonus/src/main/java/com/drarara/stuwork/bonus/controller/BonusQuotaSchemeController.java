/*
 * Exposes generic HTTP endpoints under /bonusquotascheme for quota allocation scheme records:
 * lookup, plain and custom paging, insert, update, upsert and logical delete. Each method passes
 * the bound request object or the parsed id list straight to the scheme service, with no extra
 * checks in between, and wraps the result in R. @ApiIgnore keeps the whole controller out of the
 * generated Swagger documentation, though its routes are still served.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.service.IBonusQuotaSchemeService;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;
import com.drarara.stuwork.bonus.wrapper.BonusQuotaSchemeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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
 * 名额分配方式 控制器
 */
@ApiIgnore
@RestController
@RequestMapping("/bonusquotascheme")
@Api(value = "名额分配方式", tags = "名额分配方式接口")
public class BonusQuotaSchemeController extends BladeController {

    /**
     * Set once by the constructor; every endpoint delegates to it.
     */
    private IBonusQuotaSchemeService bonusQuotaSchemeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusQuotaScheme")
    public R<BonusQuotaSchemeVO> detail(BonusQuotaScheme bonusQuotaScheme) {
        // Non-null fields bound from the request become equality conditions. Single-argument
        // getOne fails if several rows match, so the id is the usual filter.
        BonusQuotaScheme detail = bonusQuotaSchemeService.getOne(Condition.getQueryWrapper(bonusQuotaScheme));
        return R.data(BonusQuotaSchemeWrapper.build().entityVO(detail));
    }

	/**
	 * 分页 名额分配方式
	 */
	@ApiLog("分页 ")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaScheme")
    public R<IPage<BonusQuotaSchemeVO>> list(BonusQuotaScheme bonusQuotaScheme, Query query) {
        IPage<BonusQuotaScheme> pages = bonusQuotaSchemeService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusQuotaScheme));
        // Query supplies the paging values, and the wrapper converts the MyBatis-Plus entity page
        // to view objects.
        return R.data(BonusQuotaSchemeWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页 名额分配方式
	 */
	@ApiLog("自定义分页 ")
    @GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusQuotaScheme")
    public R<IPage<BonusQuotaSchemeVO>> page(BonusQuotaSchemeVO bonusQuotaScheme, Query query) {
        // The custom service query returns view objects itself, so unlike list no wrapper
        // conversion is applied.
        IPage<BonusQuotaSchemeVO> pages = bonusQuotaSchemeService.selectBonusQuotaSchemePage(Condition.getPage(query), bonusQuotaScheme);
        return R.data(pages);
    }

	/**
	 * 新增 名额分配方式
	 */
	@ApiLog("新增 ")
    @PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusQuotaScheme")
    public R save(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
        // Bean validation runs on the body first, and the service's boolean becomes the response
        // status.
        return R.status(bonusQuotaSchemeService.save(bonusQuotaScheme));
    }

	/**
	 * 修改 名额分配方式
	 */
	@ApiLog("修改 ")
    @PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusQuotaScheme")
    public R update(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
        // Targets the row named by the body's id; a false result, for example when no row has that
        // id, becomes a failure status.
        return R.status(bonusQuotaSchemeService.updateById(bonusQuotaScheme));
    }

	/**
	 * 新增或修改 名额分配方式
	 */
	@ApiLog("新增或修改 ")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusQuotaScheme")
    public R submit(@Valid @RequestBody BonusQuotaScheme bonusQuotaScheme) {
        // Inserts when the id is absent or matches no stored row, and otherwise updates that row.
        return R.status(bonusQuotaSchemeService.saveOrUpdate(bonusQuotaScheme));
    }

    
	/**
	 * 删除 名额分配方式
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A string such as "1,2" is parsed to [1, 2], and those rows are logically deleted.
		return R.status(bonusQuotaSchemeService.deleteLogic(Func.toLongList(ids)));
	}

    /**
     * Constructor injection of the only dependency.
     */
    public BonusQuotaSchemeController(IBonusQuotaSchemeService bonusQuotaSchemeService) {
        this.bonusQuotaSchemeService = bonusQuotaSchemeService;
    }
}
