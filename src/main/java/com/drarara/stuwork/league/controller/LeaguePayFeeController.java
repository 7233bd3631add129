/*
 * Exposes REST endpoints under /leaguepayfee for league fee payment records, each one handing its
 * work to the injected ILeaguePayFeeService and wrapping the outcome in an R response. Read
 * endpoints turn request parameters into a query filter with Condition: detail converts the single
 * match to a VO, list sorts by school year, and page uses the service's custom paged query. Write
 * endpoints validate the JSON body first. Excel import builds a read listener bound to the current
 * user and the same service, then lets ExcelImportUtils drive the parsing.
 */
package com.drarara.stuwork.league.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.excel.listener.LeaguePayFeeTemplateReadListener;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;
import com.drarara.stuwork.league.wrapper.LeaguePayFeeWrapper;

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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 团费缴纳 控制器
 *
 */
@RestController
@RequestMapping("/leaguepayfee")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "团费缴纳", tags = "团费缴纳接口")
public class LeaguePayFeeController extends BladeController {

    /**
     * Final and set through the Lombok-generated constructor, so Spring injects it once and every
     * endpoint shares this one service instance.
     */
    private final ILeaguePayFeeService leaguePayFeeService;

    /**
	 * 团费缴纳 详情
	 */
	@GetMapping("/detail")
	@ApiLog("详情 团费缴纳")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入leaguePayFee")
	public R<LeaguePayFeeVO> detail(LeaguePayFee leaguePayFee) {
		// Non-null fields of the bound entity become equality conditions; MyBatis-Plus's
		// single-argument getOne raises an error when more than one row matches, so callers must
		// pass enough fields to pick out one record.
		LeaguePayFee detail = leaguePayFeeService.getOne(Condition.getQueryWrapper(leaguePayFee));
		// The wrapper converts the entity into the view object returned to the client.
		return R.data(LeaguePayFeeWrapper.build().entityVO(detail));
	}

	/**
	 * 团费缴纳 不分页
	 */
	@GetMapping("/list")
	@ApiLog("不分页 团费缴纳")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入leaguePayFee")
	public R<List<LeaguePayFee>> list(LeaguePayFee leaguePayFee) {
		// Applies the same field filter but returns every match, ordered ascending by the
		// school_year column, with no paging and no VO conversion.
		List<LeaguePayFee> list = leaguePayFeeService.list((Wrapper<LeaguePayFee>) Condition.getQueryWrapper(leaguePayFee).orderByAsc("school_year"));
		return R.data(list);
	}

    /**
     * 团费交纳 自定义分页
     */
    @GetMapping("/page")
    @ApiLog("自定义分页 团费缴纳")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入leaguePayFee")
    public R<IPage<LeaguePayFeeVO>> page(LeaguePayFeeVO leaguePayFee, Query query) {
        // Condition.getPage turns the query's current page and size into a page object, and the
        // service runs its own paged select using the VO's fields as filters.
        IPage<LeaguePayFeeVO> pages = leaguePayFeeService.selectLeaguePayFeePage(Condition.getPage(query), leaguePayFee);
        return R.data(pages);
    }

	/**
	 * 团费缴纳 新增
	 */
	@PostMapping("/save")
	@ApiLog("新增 团费缴纳")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入leaguePayFee")
	public R save(@Valid @RequestBody LeaguePayFee leaguePayFee) {
		// @Valid has already rejected a body that fails bean validation; R.status maps the boolean
		// insert result to a success or failure response.
		return R.status(leaguePayFeeService.save(leaguePayFee));
	}

	/**
	 * 团费缴纳 修改
	 */
	@PostMapping("/update")
	@ApiLog("修改 团费缴纳")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入leaguePayFee")
	public R update(@Valid @RequestBody LeaguePayFee leaguePayFee) {
		// Updates by primary key, so the body must carry the id of an existing record.
		return R.status(leaguePayFeeService.updateById(leaguePayFee));
	}

	/**
	 * 团费缴纳 新增或修改
	 */
	@PostMapping("/submit")
	@ApiLog("新增或修改 团费缴纳")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入leaguePayFee")
	public R submit(@Valid @RequestBody LeaguePayFee leaguePayFee) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or unknown and updates
		// otherwise.
		return R.status(leaguePayFeeService.saveOrUpdate(leaguePayFee));
	}

	/**
	 * 团费缴纳 删除
	 */
	@PostMapping("/remove")
	@ApiLog("删除 团费缴纳")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits a comma-separated id string, for example "3,7" into [3, 7]; the
		// service builds the R itself, so it decides the response.
		return leaguePayFeeService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 团员缴费信息 Excel导入
	 */
	@PostMapping("/importExcel")
	@ApiLog("团员缴费信息导入")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "团员缴费信息导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The logged-in user is read from the security context of this request and handed to the
		// listener for use while rows are read.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each request so that the user and service it holds belong
		// only to this import.
		LeaguePayFeeTemplateReadListener leaguePayFeeTemplateReadListener = new LeaguePayFeeTemplateReadListener(user, leaguePayFeeService);
		return ExcelImportUtils.importExcel(file, leaguePayFeeTemplateReadListener, new LeaguePayFeeTemplate());
	}

}
