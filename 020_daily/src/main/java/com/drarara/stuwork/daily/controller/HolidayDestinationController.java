/*
 * Serves the holiday destination endpoints, each delegating to IHolidayDestinationService and
 * wrapping the result in an R response. Reads come in three forms: detail by id, a generic page
 * filtered by a bound entity and converted to view objects, and a custom page driven by a DTO. The
 * submit endpoint fills blank status fields, the registration time and the joined region string
 * before saving or updating.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;
import com.drarara.stuwork.daily.wrapper.HolidayDestinationWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Objects;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 *
 */
@RestController
@RequestMapping("/holidaydestination")
@PreAuth("permissionAll()")
@Api(value = "节假日登记去", tags = "接口")
public class HolidayDestinationController extends BladeController {

	/**
	 * Set once by the constructor and read by every handler.
	 */
	private IHolidayDestinationService holidayDestinationService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入holidayDestination")
	public R<HolidayDestinationVO> detail(HolidayDestination holidayDestination) {
		// Both the bound object and its id must be present; a request without an id parameter gets
		// a failure message instead of a lookup.
		if(holidayDestination != null && holidayDestination.getId() != null) {
			HolidayDestinationVO detail = holidayDestinationService.getOneDetail(holidayDestination.getId());
			return R.data(detail);
		}
		return R.fail("参数id不能为空");
	}


	/**
	 * 分页 
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> list(HolidayDestination holidayDestination, Query query) {
		// The query wrapper is built from the fields set on the bound entity, and the page comes
		// from the paging parameters in Query; the results are entities.
		IPage<HolidayDestination> pages = holidayDestinationService.page(Condition.getPage(query), Condition.getQueryWrapper(holidayDestination));
		// The wrapper converts the page of entities into a page of HolidayDestinationVO for the
		// response.
		return R.data(HolidayDestinationWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> page(HolidayDestinationDTO holidayDestination, Query query) {
		// Unlike list, the service query already returns view objects, so no wrapper conversion is
		// needed.
		IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayDestinationPage(Condition.getPage(query), holidayDestination);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入holidayDestination")
	public R save(@Valid @RequestBody HolidayDestination holidayDestination) {
		// R.status turns the service's boolean result into a success or failure response.
		return R.status(holidayDestinationService.save(holidayDestination));
	}

	/**
	 * 修改 
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入holidayDestination")
	public R update(@Valid @RequestBody HolidayDestination holidayDestination) {
		return R.status(holidayDestinationService.updateById(holidayDestination));
	}

	/**
	 * 新增或修改 
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holidayDestination")
	public R submit(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) {
		// The VO is copied onto a plain entity before saving; requireNonNull throws instead of
		// passing a null copy on.
		HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
		// 默认 11
		if (StrUtil.isBlank(holidayDestination.getApprovalStatus())){
			// This default is applied only when the client sent a blank value, so a supplied
			// status is kept.
			holidayDestination.setApprovalStatus("11");
		}
		// 默认 04
		if (StrUtil.isBlank(holidayDestination.getDataSources())){

			// As with the status, a non-blank value from the client is left untouched.
			holidayDestination.setDataSources("04");
		}
		// 登记时间

		if (holidayDestination.getRegistrationTime()==null){
			// The current server time is filled in only when the client left the time unset.
			holidayDestination.setRegistrationTime(DateUtil.now());
		}
		// A null or empty array keeps whatever directionRegion was copied from the VO; otherwise
		// that field is replaced, e.g. ["A","B"] becomes "A,B".
		if (holidayDestinationVO.getDirectionRegionArray()!=null && holidayDestinationVO.getDirectionRegionArray().length>0) {
			holidayDestination.setDirectionRegion(StrUtil.join(",", holidayDestinationVO.getDirectionRegionArray()));
		}
		// Following MyBatis-Plus saveOrUpdate, this inserts when the entity has no id and
		// otherwise updates the matching row.
		return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
	}

	
	/**
	 * 删除 
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids parameter is a comma-separated string, e.g. "3,7" becomes [3, 7], and all ids go
		// to deleteLogic in one call.
		return R.status(holidayDestinationService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this single constructor.
	 */
	public HolidayDestinationController(final IHolidayDestinationService holidayDestinationService) {
		this.holidayDestinationService = holidayDestinationService;
	}

}
