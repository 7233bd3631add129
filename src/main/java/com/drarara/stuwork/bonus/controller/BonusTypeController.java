/*
 * REST endpoints under /bonustype for maintaining scholarship types (奖学金类型), with the class-level
 * PreAuth expression applied to the handlers. Each handler hands its input to the injected
 * IBonusTypeService and wraps the result in R; the controller keeps no state of its own. Only the
 * list endpoint converts entities to view objects itself, through BonusTypeWrapper; the other
 * endpoints get VOs, entities or a ready-made R from the service. Removal first asks the service
 * which ids are in use, then logically deletes the rest in one batch call. Export writes an Excel
 * file directly to the servlet response.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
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

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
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
@AllArgsConstructor
@RequestMapping("/bonustype")
@PreAuth("permissionAllV2()")
@Api(value = "奖学金类型", tags = "奖学金类型接口")
public class BonusTypeController extends BladeController {

	/**
	 * The only field; Lombok's all-args constructor injects it, and every handler goes through it.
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
		// Without an id the service is never called and the reply is an R whose data is null, not
		// an error; for example, /detail with no id parameter returns empty data.
		if(bonusTypeVO != null && bonusTypeVO.getId() != null){
			BonusTypeVO detail = bonusTypeService.detail(bonusTypeVO);
			return R.data(detail);
		}
		return R.data(null);
    }

	/**
	 * 分页 奖学金类型
	 */
	@ApiIgnore
	@ApiLog("分页 奖学金类型")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bonusType")
    public R<IPage<BonusTypeVO>> list(BonusType bonusType, Query query) {
        // Page number and size come from query, and the filter is built from the fields bound onto
        // bonusType; pageVO then maps each BonusType row to a BonusTypeVO.
        IPage<BonusType> pages = bonusTypeService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusType));
        return R.data(BonusTypeWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页 奖学金类型
	 */
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
  @ApiOperation(value = "分页", notes = "传入bonusType")
  public R<IPage<BonusTypeVO>> page(BonusTypeVO bonusType, Query query) {
	  // The service assembles the VO page itself, so no wrapper conversion is needed here.
	  IPage<BonusTypeVO> pages = bonusTypeService.selectBonusTypePage(Condition.getPage(query), bonusType);
	  return R.data(pages);
  }

	/**
	 * 新增 奖学金类型
	 */
	@ApiLog("新增 奖学金类型")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入bonusTypeVO")
    public R<BonusTypeVO> save(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
        return R.data(bonusTypeService.saveVO(bonusTypeVO));
    }

	/**
	 * 修改 奖学金类型
	 */
	@ApiLog("修改 奖学金类型")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusTypeVO")
    public R<BonusTypeVO> update(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
        return R.data(bonusTypeService.updateVOById(bonusTypeVO));
    }

	/**
	 * 新增或修改 奖学金类型
	 */
	@ApiLog("新增或修改 奖学金类型")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiIgnore
    @ApiOperation(value = "新增或修改", notes = "传入bonusType")
    public R<BonusTypeVO> submit(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
		// The service decides between insert and update; the controller passes the validated VO
		// through unchanged.
		return R.data(bonusTypeService.saveOrUpdateVO(bonusTypeVO));
    }

	/**
	 * 删除 奖学金类型
	 */
	@ApiLog("删除 奖学金类型")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
  @ApiOperation(value = "逻辑删除", notes = "传入ids")
  public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
	  // cntNot counts ids kept because they are in use and cntYes counts ids queued for deletion;
	  // together they equal the number of parsed ids.
	  int cntNot = 0;
	  int cntYes = 0;
	  // The comma-separated string becomes a list that is not de-duplicated, so a repeated id is
	  // checked, counted and queued twice.
	  List<Long> longIds = Func.toLongList(ids);
	  List<Long> removeIds = new ArrayList<>();
	  for(Long id:longIds){
	  	// One isUsed query per id; an in-use type is skipped instead of failing the whole request.
	  	boolean isUsed = bonusTypeService.isUsed(id);
	  	if(isUsed){
	  		cntNot++;
	  		continue;
		}
	  	cntYes++;
	  	removeIds.add(id);
	  }
	  // When every id is in use the delete call is skipped, so the service never receives an empty
	  // list.
	  if(removeIds.size()>0){
		  bonusTypeService.deleteLogicByIds(removeIds);
	  }
	  String msg = "";
	  // Example: ids "1,2,3" with 2 in use gives cntYes=2 and cntNot=1, producing
	  // "删除2条，未删除1条(...)"; the message is always returned as data, even when nothing was deleted.
	  if(cntNot>0){
	  	msg = StrUtil.format("删除{}条，未删除{}条(奖学金已有学生申请或被关联批次使用，不可删除)！", cntYes, cntNot);
	  }else{
	  	msg = "删除成功！";
	  }
	  return R.data(msg);
  }

	/**
	 * 启用 奖学金类型
	 */
	@ApiLog("启用 奖学金类型")
	@PostMapping("/enable")
	@ApiOperationSupport(order = 8)
    @ApiOperation(value = "启用", notes = "传入id")
    public R enable(@ApiParam(value = "主键", required = true) @RequestParam String id) {
        // The id string goes to the service unparsed, and R.status turns its boolean into a
        // success or failure reply.
        return R.status(bonusTypeService.enable(id));
    }

	/**
	 * 禁用 奖学金类型
	 */
	@ApiLog("禁用 奖学金类型")
	@PostMapping("/disable")
	@ApiOperationSupport(order = 9)
  @ApiOperation(value = "禁用", notes = "传入id")
  public R disable(@ApiParam(value = "主键", required = true) @RequestParam String id) {
      return R.status(bonusTypeService.disable(id));
  }

	/**
	 * 自定义分页 奖学金类型
	 */
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/allUsable")
	@ApiOperationSupport(order = 10)
    @ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
    public R<List<BonusTypeVO>> allUsable( @ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel",required = false) boolean excludeLevel) {
        List<BonusTypeVO> bonusTypes = bonusTypeService.allUsable(excludeLevel);
        return R.data(bonusTypes);
    }
	@ApiLog("自定义分页 奖学金类型")
	@GetMapping("/getConditionType")
	@ApiOperationSupport(order = 11)
  @ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
  public R<List<BonusType>> getConditionType(@ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear, @ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel",required = false) boolean excludeLevel) {
      // Unlike allUsable this returns raw BonusType entities, narrowed by schoolYear as well as
      // excludeLevel.
      List<BonusType> bonusTypes = bonusTypeService.getConditionType(schoolYear, excludeLevel);
      return R.data(bonusTypes);
  }

	/**
	 * 按条件获取可用教学金信息，主体为奖学金类型挂载奖学金项目
	 */
	@ApiLog("按条件获取可用教学金信息，主体为奖学金类型挂载奖学金项目 奖学金类型")
	@GetMapping("/getConditionTypeNew")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
	public R<List<BonusTypeDictVO>> getConditionTypeNew(@ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear, @ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel",required = false) boolean excludeLevel) {
		// Returns dictionary-shaped VOs instead of entities, built by the service for the given
		// school year.
		List<BonusTypeDictVO> bonusTypeDictVOS = bonusTypeService.getConditionTypeNew(schoolYear, excludeLevel);
		return R.data(bonusTypeDictVOS);
	}
	/**
	 * checkUsed has no request mapping, so it is not reachable over HTTP and can only be called as
	 * a plain method; it returns the service's int as is.
	 */
	@ApiLog("判断奖学金类型是否已经关联批次 奖学金类型")
	public int checkUsed(Long id) {
		return bonusTypeService.checkUsed(id);
	}

	/**
	 * 种类信息导出
	 * @param bonusTypeVO
	 */
	@ApiLog("种类信息导出 奖学金类型")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "种类信息导出", notes = "传入ids 或者 bonusTypeVO")
	public void exportExcel (BonusTypeVO bonusTypeVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金种类信息导出";
		// The service selects the rows from whatever was bound onto bonusTypeVO; the mapping has
		// no method restriction, so any HTTP method reaches it.
		List<ExportTypeTemplate> list = bonusTypeService.getExportData(bonusTypeVO);
		ExportTypeTemplate template = new ExportTypeTemplate();
		// The empty template instance only supplies the column layout; the rows come from list.
		ExcelExportUtils.exportData(fileName,template,list,request,response);
	}

	@ApiLog("自定义分页 校级")
	@GetMapping("/getSchoolBonusType")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "查询校级可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
	public R<List<BonusTypeVO>> getSchoolBonusType() {
		// The current login user is passed so the service can scope the school-level types to that
		// user.
		List<BonusTypeVO> bonusTypes = bonusTypeService.getSchoolBonusType(AuthUtil.getUser());
		return R.data(bonusTypes);
	}

	@GetMapping("/role/tree")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取角色树形结构", notes = "获取角色树形结构")
	public R<List<TreeNode>> tree() {
		List<TreeNode> tree = bonusTypeService.roleTree();
		return R.data(tree);
	}

	/**
	* @Description: 校验指定学年奖学金项目是否已被批次使用。
	* @param schoolYear
	* @param schoolTerm
	* @param bonusTypeIds  奖学金种类ID集合，多个用逗号分隔
	* @param bonusBatchId   批次ID，为空时则为新增校验
	 */
	@ApiLog("校验指定学年奖学金项目是否已被批次使用")
	@GetMapping("/checkBonusTypeUsed")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "校验指定学年奖学金项目是否已被批次使用", notes = "校验指定学年奖学金项目是否已被批次使用")
	public R checkBonusTypeUsed(@ApiParam(value = "学年", required = true) @RequestParam String schoolYear
			,@ApiParam(value = "学期", required = true) @RequestParam String schoolTerm
			,@ApiParam(value = "奖学金项目ID集合", required = true) @RequestParam String bonusTypeIds
			,@ApiParam(value = "奖学金批次ID", required = false) @RequestParam(required = false) Long bonusBatchId) {
		// The service builds the whole R, so the controller adds no wrapping or message of its
		// own.
		return bonusTypeService.checkBonusTypeUsed(schoolYear,schoolTerm,bonusTypeIds,bonusBatchId);
	}

}
