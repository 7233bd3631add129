/*
 * Exposes REST endpoints under /honorquotadetail for honor quota allocation detail records, all
 * behind the class-level permission check. The standard read, page, save, update, submit and
 * logical-delete endpoints follow the usual pattern. Condition builds queries from the bound
 * fields, HonorQuotaDetailWrapper turns entities into view objects, and R.status reports the
 * service's boolean result for writes. Two more read-only endpoints return lists of TreeMap rows
 * from the service: quota information filtered by honor type, and the options for a department
 * drop-down.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.wrapper.HonorQuotaDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.TreeMap;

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

/**
 * 荣誉称号名额分配详情 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honorquotadetail")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号名额分配详情", tags = "荣誉称号名额分配详情接口")
public class HonorQuotaDetailController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and shared by every endpoint.
	 */
	private IHonorQuotaDetailService honorQuotaDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 荣誉称号名额分配详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorQuotaDetail")
	public R<HonorQuotaDetailVO> detail(HonorQuotaDetail honorQuotaDetail) {
		// Non-null bound fields become equality conditions, so an empty request matches all rows,
		// and getOne throws if several rows match.
		HonorQuotaDetail detail = honorQuotaDetailService.getOne(Condition.getQueryWrapper(honorQuotaDetail));
		return R.data(HonorQuotaDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 荣誉称号名额分配详情
	 */
	@ApiLog("分页 荣誉称号名额分配详情")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honorQuotaDetail")
	public R<IPage<HonorQuotaDetailVO>> list(HonorQuotaDetail honorQuotaDetail, Query query) {
		// Condition.getPage takes the current page and page size from query, and the rows are then
		// converted to view objects.
		IPage<HonorQuotaDetail> pages = honorQuotaDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(honorQuotaDetail));
		return R.data(HonorQuotaDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 荣誉称号名额分配详情
	 */
	@ApiLog("自定义分页 荣誉称号名额分配详情")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorQuotaDetail")
	public R<IPage<HonorQuotaDetailVO>> page(HonorQuotaDetailVO honorQuotaDetail, Query query) {
		// Delegates to the service's custom paging query, which already yields view objects, so no
		// wrapper step is needed.
		IPage<HonorQuotaDetailVO> pages = honorQuotaDetailService.selectHonorQuotaDetailPage(Condition.getPage(query), honorQuotaDetail);
		return R.data(pages);
	}

	/**
	 * 新增 荣誉称号名额分配详情
	 */
	@ApiLog("新增 荣誉称号名额分配详情")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorQuotaDetail")
	public R save(@Valid @RequestBody HonorQuotaDetail honorQuotaDetail) {
		// @Valid checks the body against its bean constraints before the insert runs.
		return R.status(honorQuotaDetailService.save(honorQuotaDetail));
	}

	/**
	 * 修改 荣誉称号名额分配详情
	 */
	@ApiLog("修改 荣誉称号名额分配详情")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorQuotaDetail")
	public R update(@Valid @RequestBody HonorQuotaDetail honorQuotaDetail) {
		// Updates by primary key only; a missing or unknown id makes updateById return false and
		// the response a failure.
		return R.status(honorQuotaDetailService.updateById(honorQuotaDetail));
	}

	/**
	 * 新增或修改 荣誉称号名额分配详情
	 */
	@ApiLog("新增或修改 荣誉称号名额分配详情")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorQuotaDetail")
	public R submit(@Valid @RequestBody HonorQuotaDetail honorQuotaDetail) {
		// Inserts when the body has no id, otherwise updates the row with that id.
		return R.status(honorQuotaDetailService.saveOrUpdate(honorQuotaDetail));
	}

	/**
	 * 删除 荣誉称号名额分配详情
	 */
	@ApiLog("删除 荣誉称号名额分配详情")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is split on commas into Longs, so "2,5" gives [2, 5], and those rows are
		// marked deleted rather than removed.
		return R.status(honorQuotaDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 名额分配信息查看 荣誉称号名额分配详情
	 */
	@ApiLog("名额分配信息查看 荣誉称号名额分配详情")
	@GetMapping("/queryQuotaInfo")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "名额分配信息查看", notes = "")
	public R<List<TreeMap<Object, Object>>> queryQuotaInfo(@ApiParam(value = "荣誉类型条件", required = true) @RequestParam Long typeId,
														   @ApiParam(value = "学年条件", required = false) @RequestParam(required = false) String schoolYear,
														   @ApiParam(value = "部门条件", required = false) @RequestParam(required = false) String deptId){
		// typeId is required, so a request without it is rejected before this method runs, while
		// an omitted schoolYear or deptId arrives as null and the service decides how to filter.
		// Each returned row is a TreeMap, so its keys come back in sorted order.
		List<TreeMap<Object, Object>> data = honorQuotaDetailService.queryQuotaInfo(typeId,schoolYear,deptId);
		return R.data(data);
	}


	/**
	 * 获取部门下拉菜单内容 荣誉称号名额分配详情
	 */
	@ApiLog("获取部门下拉菜单内容 荣誉称号名额分配详情")
	@GetMapping("/getConditionDept")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取部门下拉菜单内容", notes = "")
	public R<List<TreeMap<Object,Object>>> getConditionDept(){
		// Takes no parameters; the department options come entirely from the service as sorted-key
		// TreeMap rows.
		List<TreeMap<Object,Object>> data = honorQuotaDetailService.getConditionDept();
		return R.data(data);
	}
}
