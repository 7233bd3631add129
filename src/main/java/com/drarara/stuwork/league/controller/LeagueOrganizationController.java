/*
 * Serves the REST endpoints under /leagueorganization for league organizations, split into
 * league-general and league-branch detail and page queries over one LeagueOrganization entity.
 * Reads and writes go through ILeagueOrganizationService, and the two Feign clients bring in data
 * from other services: student cadres by class, and the tenant's class list. The Excel import
 * fetches that class list once, up front, and hands it with the current user and the service to
 * LeagueGeneralTemplateReadListener for the parsed rows. Handlers such as batchSet and
 * checkApprove return the service's R as is, so its success or failure message goes back
 * unchanged.
 */
package com.drarara.stuwork.league.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.stuwork.league.entity.LeagueOrganization;
import com.drarara.stuwork.league.excel.listener.LeagueGeneralTemplateReadListener;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.service.ILeagueOrganizationService;
import com.drarara.stuwork.league.vo.LeagueOrganizationVO;
import com.drarara.stuwork.team.feign.IStuCadreClient;
import com.drarara.stuwork.team.vo.StuCadreVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 团组织管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leagueorganization")
@PreAuth("permissionAll()")
@Api(value = "团组织管理", tags = "团组织管理接口")
public class LeagueOrganizationController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor, like the two clients below.
	 */
	private final ILeagueOrganizationService leagueOrganizationService;

	/**
	 * Remote client whose R is returned to the caller without being unwrapped.
	 */
	private final IStuCadreClient stuCadreClient;

	/**
	 * Remote client used only by importExcel to load the tenant's classes.
	 */
	private final IClassClient classClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 团总支管理")
	@GetMapping("/leagueGeneralDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入leagueOrganization")
	public R<LeagueOrganizationVO> leagueGeneralDetail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		// The id is a required request parameter, so a call without it fails parameter binding
		// before the service runs.
		LeagueOrganizationVO detail = leagueOrganizationService.leagueGeneralDetail(id);
		return R.data(detail);
	}

	/**
	 * 自定义分页 团总支管理
	 */
	@ApiLog("自定义分页 团总支管理")
	@GetMapping("/selectLeagueGeneralPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入leagueOrganization")
	public R<IPage<LeagueOrganizationVO>> selectLeagueGeneralPage(LeagueOrganizationVO leagueOrganization, Query query) {
		// Filter fields come from the bound view object, and paging comes from Query.
		IPage<LeagueOrganizationVO> pages = leagueOrganizationService.selectLeagueGeneralPage(Condition.getPage(query), leagueOrganization);
		return R.data(pages);
	}

	/**
	 * 详情
	 */
	@ApiLog("详情 团支部管理")
	@GetMapping("/leagueBranchDetail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "详情", notes = "传入leagueOrganization")
	public R<LeagueOrganizationVO> leagueBranchDetail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		LeagueOrganizationVO detail = leagueOrganizationService.leagueBranchDetail(id);
		return R.data(detail);
	}

	/**
	 * 自定义分页 团支部管理
	 */
	@ApiLog("自定义分页 团支部管理")
	@GetMapping("/selectLeagueBranchPage")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "分页", notes = "传入leagueOrganization")
	public R<IPage<LeagueOrganizationVO>> selectLeagueBranchPage(LeagueOrganizationVO leagueOrganization, Query query) {
		// Same paging pattern as the league-general page, with a separate service query for
		// branches.
		IPage<LeagueOrganizationVO> pages = leagueOrganizationService.selectLeagueBranchPage(Condition.getPage(query), leagueOrganization);
		return R.data(pages);
	}

	/**
	 * 新增或修改 团组织管理
	 */
	@ApiLog("新增或修改 团组织管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入leagueOrganization")
	public R submit(@Valid @RequestBody LeagueOrganization leagueOrganization) {
		// The generic MyBatis-Plus saveOrUpdate inserts when the entity has no id and otherwise
		// updates by that id.
		return R.status(leagueOrganizationService.saveOrUpdate(leagueOrganization));
	}

	/**
	 * 批量设置团支部书记 团组织管理
	 */
	@ApiLog("批量设置团支部书记 团组织管理")
	@PostMapping("/batchSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量设置团支部书记", notes = "传入leagueOrganization")
	public R batchSet(@Valid @RequestBody LeagueOrganizationVO leagueOrganization) {
		// The service builds the R itself, so a partial or rejected batch reports its own message.
		return leagueOrganizationService.batchSet(leagueOrganization);
	}

	/**
	 * 根据条件查询班干部信息 团组织管理
	 */
	@ApiLog("根据条件查询班干部信息 团组织管理")
	@GetMapping("/getStuCadreByClassId")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "根据条件查询班干部信息", notes = "")
	public R<List<StuCadreVO>> getStuCadreByClassId(Long classId,String cadreCode) {
		// Hutool's Assert throws IllegalArgumentException with this message, so a bad request
		// stops before the remote call.
		Assert.notNull(classId, "班级id不能为空");
		// notBlank also rejects whitespace-only codes such as "  ", not just null or empty ones.
		Assert.notBlank(cadreCode, "班干部编码不能为空");
		// The remote R is passed through, including any failure the other service reports.
		return stuCadreClient.getStuCadreByClassId(classId, cadreCode);
	}

	/**
	 * 批量确认团籍核查结果 团组织管理
	 */
	@ApiLog("批量确认团籍核查结果 团组织管理")
	@PostMapping("/checkApprove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量确认团籍核查结果", notes = "传入leagueOrganization")
	public R checkApprove(LeagueOrganizationVO leagueOrganization) {
		// With no @RequestBody, the view object is bound from request parameters, unlike the
		// body-bound POST handlers above.
		return leagueOrganizationService.checkApprove(leagueOrganization);
	}

	/**
	 * 团支部存档编号导入
	 */
	@ApiLog("团支部存档编号导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "团支部存档编号导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The user supplies the tenant id for the class lookup and is also handed to the listener.
		BladeUser user = SecureUtil.getUser();

		// Starts empty so the listener gets a list even when the remote call returns null or
		// carries no data.
		List<com.drarara.basedata.entity.Class> classList=new ArrayList<>();
		// Loads every class of the caller's tenant in one remote call, instead of one lookup per
		// parsed row.
		R<List<com.drarara.basedata.entity.Class>> r=classClient.getClassListByTenantId(user.getTenantId());
		if(r!=null && r.getData()!=null){
			classList=r.getData();
		}
		// The listener receives the preloaded class list, the service and the user through its
		// constructor.
		LeagueGeneralTemplateReadListener leagueGeneralTemplateReadListener = new LeagueGeneralTemplateReadListener(user, leagueOrganizationService,classList);
		// Rows are read against the LeagueGeneralTemplate layout, and the R from the import
		// utility goes straight back to the caller.
		return ExcelImportUtils.importExcel(file, leagueGeneralTemplateReadListener, new LeagueGeneralTemplate());
	}



}
