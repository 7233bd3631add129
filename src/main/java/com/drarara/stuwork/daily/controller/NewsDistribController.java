/*
 * Provides HTTP endpoints for NewsDistrib records: detail, two paging styles, save, update, submit
 * and logical delete. Submit is the only endpoint with its own logic. It flattens the device and
 * send-type arrays into comma-separated strings and fills default approval-status and data-source
 * codes before saving.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.NewsDistribDTO;
import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.service.INewsDistribService;
import com.drarara.stuwork.daily.vo.NewsDistribVO;
import com.drarara.stuwork.daily.wrapper.NewsDistribWrapper;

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

/**
  控制器
 */
@RestController
@RequestMapping("/newsdistrib")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "", tags = "接口")
public class NewsDistribController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor, which includes non-final fields too.
	 */
	private INewsDistribService newsDistribService;



	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入newsDistrib")
	public R<NewsDistribVO> detail(NewsDistrib newsDistrib) {
		// A missing id fails here instead of reaching the service lookup.
		if(newsDistrib.getId()==null){
			return R.fail("主键不能为空");
		}
		NewsDistribVO detail = newsDistribService.getOneDetailById(newsDistrib.getId());
		return R.data(detail);
	}

	/**
	 * 分页 
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入newsDistrib")
	public R<IPage<NewsDistribVO>> list(NewsDistrib newsDistrib, Query query) {
		// The query wrapper is built from the bound entity's fields. The resulting entity page is
		// then converted to VOs by NewsDistribWrapper.
		IPage<NewsDistrib> pages = newsDistribService.page(Condition.getPage(query), Condition.getQueryWrapper(newsDistrib));
		return R.data(NewsDistribWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入newsDistrib")
	public R<IPage<NewsDistribVO>> page(NewsDistribDTO newsDistrib, Query query) {
		// This is the custom query path: it takes the DTO and receives VOs from the service
		// already, so no wrapper step is needed.
		IPage<NewsDistribVO> pages = newsDistribService.selectNewsDistribPage(Condition.getPage(query), newsDistrib);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入newsDistrib")
	public R save(@Valid @RequestBody NewsDistrib newsDistrib) {
		return R.status(newsDistribService.save(newsDistrib));
	}

	/**
	 * 修改 
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入newsDistrib")
	public R update(@Valid @RequestBody NewsDistrib newsDistrib) {
		return R.status(newsDistribService.updateById(newsDistrib));
	}

	/**
	 * 新增或修改 
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入newsDistrib")
	public R submit(@Valid @RequestBody NewsDistribDTO newsDistrib) {
		// Only a non-empty array overwrites device; for example ["pc","app"] becomes "pc,app". A
		// null or empty array keeps whatever device string was sent.
		if(newsDistrib.getDeviceArray()!=null && newsDistrib.getDeviceArray().length>0){
			String join = StrUtil.join(",", newsDistrib.getDeviceArray());
			newsDistrib.setDevice(join);
		}
		// The same joining rule applies to send type.
		if(newsDistrib.getSendTypeArray() != null && newsDistrib.getSendTypeArray().length>0){
			String join = StrUtil.join(",", newsDistrib.getSendTypeArray());
			newsDistrib.setSendType(join);
		}
		// The default code is applied only when the field is null, empty or whitespace; a supplied
		// value is kept.
		if(StrUtil.isBlank(newsDistrib.getApprovalStatus())){
			newsDistrib.setApprovalStatus("11");
		}
		if(StrUtil.isBlank(newsDistrib.getDataSources())){
			newsDistrib.setDataSources("04");
		}
		// It inserts when the id is absent or matches no row and updates otherwise, with the
		// joined strings and defaults already set.
		return R.status(newsDistribService.saveOrUpdate(newsDistrib));
	}

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are parsed to longs; deleteLogic marks the rows as deleted
		// instead of removing them.
		return R.status(newsDistribService.deleteLogic(Func.toLongList(ids)));
	}


}
