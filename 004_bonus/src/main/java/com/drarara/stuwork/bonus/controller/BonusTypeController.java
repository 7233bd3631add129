/*
 * Exposes HTTP endpoints under /bonustype that hand every request to IBonusTypeService and wrap
 * the outcome in an R response. Detail, paging, create, update, enable, disable, usable-type
 * lists, the role tree and Excel export all delegate directly. Removal first asks the service
 * which ids are in use, logically deletes only the rest and reports both counts. The injected
 * service is the only state the endpoints share.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.wrapper.BonusTypeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 奖学金类型 控制器
 */
@RestController
@RequestMapping("/bonustype")
@Api(value = "奖学金类型", tags = "奖学金类型接口")
public class BonusTypeController extends BladeController {

	/**
	 * Set once by the constructor; every endpoint delegates to it.
	 */
	private IBonusTypeService bonusTypeService;
	/**
	 * 详情
	 */
	@ApiLog("详情 奖学金类型")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusType")
	public R<BonusTypeVO> detail(BonusTypeVO bonusTypeVO) {
		// Without an id the service is never called, and the response is a success whose data is
		// null.
		if(bonusTypeVO!=null && bonusTypeVO.getId()!=null){
			BonusTypeVO detail = bonusTypeService.detail(bonusTypeVO);
			return R.data(detail);
		}
		return R.data(null);
	}

	/**
	 * 分页
	 */
	@ApiIgnore
	@ApiLog("分页 奖学金类型")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusType")
	public R<IPage<BonusTypeVO>> list(BonusType bonusType, Query query) {
		// Condition builds the page from the query parameters and turns the entity's populated
		// fields into query conditions; the wrapper then maps the entity page to a VO page.
		IPage<BonusType> pages = bonusTypeService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusType));
		return R.data(BonusTypeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusType")
	public R<IPage<BonusTypeVO>> page(BonusTypeVO bonusType, Query query) {
		// Unlike list, this passes the VO to the service's own paged query instead of the generic
		// page method.
		IPage<BonusTypeVO> pages = bonusTypeService.selectBonusTypePage(Condition.getPage(query), bonusType);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 奖学金类型")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusTypeVO")
	public R save(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(bonusTypeService.saveVO(bonusTypeVO));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 奖学金类型")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusTypeVO")
	public R update(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
		// The service builds the R itself, so its message and status pass through unchanged.
		return bonusTypeService.updateVOById(bonusTypeVO);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖学金类型")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusType")
	@ApiIgnore
	public R submit(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
		return bonusTypeService.saveOrUpdateVO(bonusTypeVO);
	}


	/**
	 * 删除，已被使用的类型跳过不删
	 */
	@ApiLog("删除 奖学金类型")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true)
					@RequestParam String ids) {
		// cntNot counts skipped in-use ids and cntYes counts deleted ones. For example, ids
		// "1,2,3" with only 2 in use removes 1 and 3, and the reply reports two deleted and one
		// kept.
		int cntNot=0;
		int cntYes=0;
		List<Long> longIds=Func.toLongList(ids);
		List<Long> removeIds=new ArrayList<>();
		for (Long id:longIds){
			boolean isUsed=bonusTypeService.isUsed(id);
			if(isUsed){
				cntNot++;
				continue;
			}
			cntYes++;
			removeIds.add(id);
		}
		// Guarding the call means deleteLogic is never given an empty list when every id is in
		// use.
		if(removeIds.size()>0) bonusTypeService.deleteLogic(removeIds);
		String msg="";
		// The counted message appears only when something was skipped; otherwise a plain success
		// text is returned.
		if(cntNot>0){
			msg= StrUtil.format("删除{}条，未删除{}条(奖学金已有学生申请或被关联批次使用，不可删除)！",cntYes,cntNot);
		}else {
			msg="删除成功！";
		}
		return R.data(msg);
	}

	/**
	 * 启用
	 */
	@ApiLog("启用 奖学金类型")
	@PostMapping("/enable")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "启用", notes = "传入id")
	public R enable(@ApiParam(value = "主键", required = true)
					@RequestParam String id) {
		// The id stays a String when it is passed to the service, with no conversion to a number
		// here.
		return R.status(bonusTypeService.enable(id));
	}


	/**
	 * 禁用
	 */
	@ApiLog("禁用 奖学金类型")
	@PostMapping("/disable")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "禁用", notes = "传入id")
	public R disable(@ApiParam(value = "主键", required = true)
					@RequestParam String id) {
		return R.status(bonusTypeService.disable(id));
	}


	/**
	 * 查询所有可用的奖学金类型
	 */
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/allUsable")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
	public R<List<BonusTypeVO>> allUsable(@ApiParam(value = "是否过滤国家奖学金", required = false)  @RequestParam(value = "excludeLevel",required = false)  boolean excludeLevel) {
		// excludeLevel is a primitive boolean marked not required, so Spring supplies false when
		// the parameter is absent.
		List<BonusTypeVO> bonusTypes=bonusTypeService.allUsable(excludeLevel);
		return R.data(bonusTypes);
	}

	/**
	 * 按学年查询奖学金类型
	 */
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/getConditionType")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
	public R<List<BonusType>> getConditionType(@ApiParam(value = "当前学年", required = true)  @RequestParam  String schoolYear,
													 @ApiParam(value = "是否过滤国家奖学金", required = false)  @RequestParam(value = "excludeLevel",required = false)  boolean excludeLevel) {
		// schoolYear is required, while excludeLevel falls back to false as in allUsable.
		List<BonusType> bonusTypes=bonusTypeService.getConditionType(schoolYear,excludeLevel);
		return R.data(bonusTypes);
	}
	/**
	 * 判断奖学金类型是否已经关联批次
	 */
	@ApiLog("判断奖学金类型是否已经关联批次 奖学金类型")
	public int checkUsed(Long id) {
		// This method has no request mapping, so it is callable only from Java and is not exposed
		// over HTTP.
		return bonusTypeService.checkUsed(id);
	}

	/**
	 * 种类信息导出
	 */
	@ApiLog("种类信息导出 奖学金类型")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "种类信息导出", notes = "传入ids 或者 bonusTypeVO")
	public void exportExcel(BonusTypeVO bonusTypeVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// @RequestMapping without a method lets any HTTP verb reach this export. The service picks
		// the rows from the VO, and ExcelExportUtils writes the file to the response, so nothing
		// is returned.
		String fileName = "奖学金种类信息导出";
		List<ExportTypeTemplate> list = bonusTypeService.getExportData(bonusTypeVO);
		ExportTypeTemplate template = new ExportTypeTemplate();
		ExcelExportUtils.exportData(fileName,template, list, request, response);
	}

	/**
	 * 查询校级可用的奖学金类型
	 */
	@ApiLog("自定义分页 校级")
	@GetMapping("/getSchoolBonusType")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "查询校级可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
	public R<List<BonusTypeVO>> getSchoolBonusType() {
		// The current authenticated user is handed to the service so that it can choose which
		// school-level types apply.
		BladeUser user=AuthUtil.getUser();
		List<BonusTypeVO> bonusTypes=bonusTypeService.getSchoolBonusType(user);
		return R.data(bonusTypes);
	}

	/**
	 * 角色树形结构
	 */
	@GetMapping("/role/tree")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取角色树形结构", notes = "获取角色树形结构")
	public R<List<TreeNode>> tree() {
		// The role tree is built entirely in the service and returned unchanged.
		List<TreeNode> tree = bonusTypeService.roleTree();
		return R.data(tree);
	}

	/**
	 * Constructor injection is the only place the service field is assigned.
	 */
	public BonusTypeController(final IBonusTypeService bonusTypeService) {
		this.bonusTypeService = bonusTypeService;
	}

}
