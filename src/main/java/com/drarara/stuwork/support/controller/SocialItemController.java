/*
 * Exposes REST endpoints under /socialitem for social funding items, each delegating to
 * ISocialItemService and returning results wrapped in R. Save, update and submit all call the same
 * service method, so the service decides between insert and update and builds the response itself.
 * Removing an item or a level is guarded by usage checks, the item through the batch check and
 * ISocialApplyDetailService, the level through ISupportLevelService after the application check,
 * so records still referenced are kept. Lookup endpoints validate required parameters with hutool
 * Assert before querying, and all three services are injected through the constructor at the end
 * of the class.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SocialItem;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.SocialItemVO;
import com.drarara.stuwork.support.wrapper.SocialItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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

/**
 * 社会资助项目管理 控制器
 */
@RestController
@RequestMapping("/socialitem")
@PreAuth("permissionAllV2()")
@Api(value = "社会资助项目", tags = "社会资助项目接口")
public class SocialItemController extends BladeController {

	/**
	 * Handles item queries, saving, removal and the batch usage check.
	 */
	private ISocialItemService socialItemService;

	/**
	 * Used only for usage checks, whether an item or a level appears in application details.
	 */
	private ISocialApplyDetailService socialApplyDetailService;

	/**
	 * Used only by removeLevel to delete a level once it is known to be unused.
	 */
	private ISupportLevelService supportLevelService;

	/**
	 * 详情
	 */
	@ApiLog("详情 社会资助项目")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入socialItem")
	public R<SocialItemVO> detail(SocialItem socialItem) {
		// Fields bound from the request parameters are passed as the lookup criteria, and the
		// service's result is returned as is.
		SocialItemVO socialItemVO = socialItemService.getItemDetail(socialItem);
		return R.data(socialItemVO);
	}

	/**
	 * 分页 社会资助项目
	 */
	@ApiLog("分页 社会资助项目")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入socialItem")
	public R<IPage<SocialItemVO>> list(SocialItem socialItem, Query query) {
		// Condition.getQueryWrapper turns the non-null fields bound from the request into equality
		// conditions, and the wrapper then converts each page row to a view object.
		IPage<SocialItem> pages = socialItemService.page(Condition.getPage(query), Condition.getQueryWrapper(socialItem));
		return R.data(SocialItemWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 社会资助项目
	 */
	@ApiLog("自定义分页 社会资助项目")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入socialItem")
	public R<IPage<SocialItemVO>> page(SocialItemVO socialItem, Query query) {
		// Unlike list, the service's own query already yields view objects, so the page is
		// returned without a wrapper.
		IPage<SocialItemVO> pages = socialItemService.selectSocialItemPage(Condition.getPage(query), socialItem);
		return R.data(pages);
	}

	/**
	 * 新增 社会资助项目
	 */
	@ApiLog("新增 社会资助项目")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入socialItem")
	public R save(@Valid @RequestBody SocialItemVO socialItem) {
        // The service returns the R itself, so its success or failure message reaches the caller
        // unchanged.
        return socialItemService.saveOrUpdateItem(socialItem);
	}

	/**
	 * 修改 社会资助项目
	 */
	@ApiLog("修改 社会资助项目")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入socialItem")
	public R update(@Valid @RequestBody SocialItemVO socialItem) {
        return socialItemService.saveOrUpdateItem(socialItem);
	}

	/**
	 * 新增或修改 社会资助项目
	 */
	@ApiLog("新增或修改 社会资助项目")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入socialItem")
	public R submit(@Valid @RequestBody SocialItemVO socialItem) {
        return socialItemService.saveOrUpdateItem(socialItem);
	}


    /**
     * 删除 社会资助项目
     */
	@ApiLog("删除 社会资助项目")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Cleared before any deletion is tried, so cached item data is dropped even if every id
        // ends up failing.
        CacheUtil.clear("stuwork:support:social:item");

        int cntSuccess = 0;
        int cntFail = 0;
        // Each id is handled on its own; a refused or failed id does not stop the rest.
        List<Long> idList = Func.toLongList(ids);
        for(Long id : idList){
            //验证是否被批次使用
            boolean isUsed = socialItemService.checkUsed(id);
            // An item referenced by a batch counts as a failure and is skipped without attempting
            // removal.
            if (isUsed) {
                cntFail++;
                continue;
            }

            // 项目是否被申请使用
            isUsed = socialApplyDetailService.checkItemUsed(id);
            // The same applies to an item already chosen in an application; both checks must pass
            // before removeItem runs.
            if(isUsed){
                cntFail++;
                continue;
            }
            // removeItem can still return false, which is also counted as a failure.
            boolean res = socialItemService.removeItem(id);
		    if(res){
		        cntSuccess++;
            }else{
                cntFail++;
            }
        }
        // The response is a success in every case; e.g. ids "1,2,3" where item 2 is used by a
        // batch and the others remove cleanly reports 2 deleted and 1 failed.
        return R.success(
                StrUtil.format("操作成功，删除成功{}条，失败{}条(不可删除)！", cntSuccess, cntFail));
	}

    /**
     * 获取所有社会资助项目列表
     */
    @ApiLog("获取所有社会资助项目列表")
    @GetMapping("/getAllItems")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "获取所有社会资助项目列表", notes = "")
    public R<List<SocialItem>> getAllItems() {
        List<SocialItem> lstItem = socialItemService.getAllItems();
        return R.data(lstItem);
    }

    /**
     * 获取启用社会资助项目列表
     */
    @ApiLog("获取启用社会资助项目列表")
    @GetMapping("/getEnableItems")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "获取启用社会资助项目列表", notes = "")
    public R<List<SocialItem>> getEnableItems() {
        List<SocialItem> lstItem = socialItemService.getEnableItems();
        return R.data(lstItem);
    }

    /**
     * 获取可用社会资助项目列表
     */
    @ApiLog("获取可用社会资助项目列表 - 启用且允许申请")
    @GetMapping("/getUsableItems")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取可用社会资助项目列表", notes = "")
    public R<List<SocialItem>> getUsableItems() {
        List<SocialItem> lstItem = socialItemService.getUsableItems();
        return R.data(lstItem);
    }

    /**
     * 获取指定学年可用社会资助项目列表
     */
    @ApiLog("获取指定学年可用社会资助项目列表")
    @GetMapping("/getUsableItemsBySchoolYear")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取指定学年可用社会资助项目列表", notes = "")
    public R<List<SocialItem>> getUsableItemsBySchoolYear(String schoolYear,Long batchId) {
        // Hutool Assert throws IllegalArgumentException with this message for a null, empty or
        // whitespace-only year; batchId is not checked and is passed on as received.
        Assert.notBlank(schoolYear, "学年不能为空", new Object[0]);

        List<SocialItem> lstItem = socialItemService.getUsableItemsBySchoolYear(schoolYear,batchId);
        return R.data(lstItem);
    }

    /**
     * 获取指定项目等级列表
     */
    @ApiLog("获取指定项目等级列表")
    @GetMapping("/getLevelByItemId")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取指定项目等级列表", notes = "")
    public R<List> getLevelByItemId(Long itemId) {
        // A missing itemId fails here with IllegalArgumentException before the service is called.
        Assert.notNull(itemId, "项目id不能为空！", new Object[0]);

        List resList = socialItemService.getLevelByItemId(itemId);
        // A null list from the service becomes an empty list, so the client receives an array
        // rather than null.
        return R.data(resList != null ? resList : new ArrayList<>());
    }

    /**
     * 删除社会资助等级
     */
    @ApiLog("删除社会资助等级")
    @PostMapping("/removeLevel")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "删除社会资助等级", notes = "传入等级id")
    public R removeLevel(@ApiParam(value = "主键", required = true) @RequestParam Long levelId) {
        //确认未被使用
        boolean isUsed = socialApplyDetailService.checkLevelUsed(levelId);
        // A level referenced by application details is refused with a failure message and left in
        // place.
        if (isUsed) {
            return R.fail("指定等级已使用，不可删除");
        }
        // R.status turns the removal's boolean into a success or failure response.
        return R.status(supportLevelService.removeLevelByLevelId(levelId));
    }


    /**
     * Read-only form of the batch check that remove performs, letting the client learn before
     * deleting whether an item is in use.
     */
    @ApiLog("校验指定项目是否被批次使用")
    @GetMapping("/checkUsed")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "校验指定项目是否被批次使用", notes = "")
    public R checkUsed(Long itemId) {
        Assert.notNull(itemId, "项目id不能为空！", new Object[0]);
        return R.data(socialItemService.checkUsed(itemId));
    }

    /**
     * Constructor injection; the three service fields are assigned only here.
     */
    public SocialItemController(final ISocialItemService socialItemService,
                                final ISocialApplyDetailService socialApplyDetailService,
                                final ISupportLevelService supportLevelService) {
        this.socialItemService = socialItemService;
        this.socialApplyDetailService = socialApplyDetailService;
        this.supportLevelService = supportLevelService;
    }
}
