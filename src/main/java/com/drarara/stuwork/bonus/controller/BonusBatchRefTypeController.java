/*
 * Provides plain CRUD endpoints under /bonusbatchreftype for rows that link scholarship batches to
 * types, handing the bound entity straight to the generic methods of IBonusBatchRefTypeService.
 * Reads convert entities to VOs through BonusBatchRefTypeWrapper, except the custom page, whose
 * service query already yields VOs. Writes return the service's boolean through R.status.
 * ApiIgnore keeps the whole controller out of the generated API docs, while PreAuth still guards
 * every endpoint.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.service.IBonusBatchRefTypeService;
import com.drarara.stuwork.bonus.vo.BonusBatchRefTypeVO;
import com.drarara.stuwork.bonus.wrapper.BonusBatchRefTypeWrapper;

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
 * 批次和类型关联关系 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusbatchreftype")
@PreAuth("permissionAll()")
@ApiIgnore()
@Api(value = "批次和类型关联关系", tags = "批次和类型关联关系接口")
public class BonusBatchRefTypeController extends BladeController {

	/**
	 * The only collaborator; it is set by the Lombok constructor and used by every endpoint.
	 */
	private IBonusBatchRefTypeService bonusBatchRefTypeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 批次和类型关联关系")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusBatchRefType")
	public R<BonusBatchRefTypeVO> detail(BonusBatchRefType bonusBatchRefType) {
		// The filter is built from whichever fields the request supplied, and MyBatis-Plus getOne
		// expects at most one matching row for that filter.
		BonusBatchRefType detail = bonusBatchRefTypeService.getOne(Condition.getQueryWrapper(bonusBatchRefType));
		return R.data(BonusBatchRefTypeWrapper.build().entityVO(detail));
	}

    /**
     * 分页 批次和类型关联关系
     */
    @ApiLog("分页 批次和类型关联关系")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bonusBatchRefType")
    public R<IPage<BonusBatchRefTypeVO>> list(BonusBatchRefType bonusBatchRefType, Query query) {
    	// Generic paged query over the table, filtered by the bound entity's non-empty fields; the
    	// wrapper then maps each row to a VO while keeping the totals.
    	IPage<BonusBatchRefType> pages = bonusBatchRefTypeService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusBatchRefType));
        return R.data(BonusBatchRefTypeWrapper.build().pageVO(pages));
    }
	
	/**
	 * 自定义分页 批次和类型关联关系
	 */
	@ApiLog("自定义分页 批次和类型关联关系")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusBatchRefType")
	public R<IPage<BonusBatchRefTypeVO>> page(BonusBatchRefTypeVO bonusBatchRefType, Query query) {
		// The custom query receives the VO itself and returns VOs, so no wrapper conversion is
		// needed.
		IPage<BonusBatchRefTypeVO> pages = bonusBatchRefTypeService.selectBonusBatchRefTypePage(Condition.getPage(query), bonusBatchRefType);
        return R.data(pages);
    }
	
	/**
	 * 新增 批次和类型关联关系
	 */
	@ApiLog("新增 批次和类型关联关系")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusBatchRefType")
	public R save(@Valid @RequestBody BonusBatchRefType bonusBatchRefType) {
        // Takes the entity, not a VO, and inserts it as sent once bean validation passes.
        return R.status(bonusBatchRefTypeService.save(bonusBatchRefType));
    }
	
	/**
	 * 修改 批次和类型关联关系
	 */
	@ApiLog("修改 批次和类型关联关系")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusBatchRefType")
	public R update(@Valid @RequestBody BonusBatchRefType bonusBatchRefType) {
        // Updates by the entity's id, so the body must carry the id of an existing row for the
        // boolean to come back true.
        return R.status(bonusBatchRefTypeService.updateById(bonusBatchRefType));
    }

	
	/**
	 * 新增或修改 批次和类型关联关系
	 */
    @ApiLog("新增或修改 批次和类型关联关系")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusBatchRefType")
    public R submit(@Valid @RequestBody BonusBatchRefType bonusBatchRefType) {
        // MyBatis-Plus saveOrUpdate chooses between insert and update based on the entity's id, so
        // the body's id decides which one happens.
        return R.status(bonusBatchRefTypeService.saveOrUpdate(bonusBatchRefType));
    }
	

	
	/**
	 * 删除 批次和类型关联关系
	 */
	@ApiLog("删除 批次和类型关联关系")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Every parsed id goes to the logical delete with no per-id check, unlike batch removal,
		// and the single boolean result is the only feedback.
		return R.status(bonusBatchRefTypeService.deleteLogic(Func.toLongList(ids)));
	}

}
