/*
 * Serves REST endpoints under /bonustype for creating, reading, paging, enabling, disabling,
 * deleting and exporting bonus types, plus lookups that feed dropdowns by school year or by
 * current user. Almost every handler passes its input straight to the injected service and wraps
 * the result in SpringBlade's R envelope, so the business rules live in the service. The
 * controller keeps no per-request state; its only field is the service. Removal is the one handler
 * with its own logic: it checks each id with the service first, then logically deletes only the
 * unused ones in a single batch.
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

@RestController
@AllArgsConstructor
@RequestMapping ("/bonustype")
@Api(value = "奖学金类型", tags = "奖学金类型接口")
public class BonusTypeController extends BladeController {

    // Set through the Lombok-generated constructor, which Spring uses for injection; it is the
    // only state the controller holds.
    private IBonusTypeService bonusTypeService;

    /**
     * 详情
     */
    @ApiLog("详情 奖学金类型")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusType")
    public R<BonusTypeVO> detail(BonusTypeVO bonusTypeVO) {
		// A missing body or id returns a success envelope with null data instead of querying, so
		// callers cannot tell "no id" apart from "not found" by status alone.
		if(bonusTypeVO==null||bonusTypeVO.getId()==null){
			return R.data(null);
		}
        BonusTypeVO detail = bonusTypeService.detail(bonusTypeVO);
        return R.data(detail);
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
        // Condition turns the paging params and the entity's filled fields into a MyBatis-Plus
        // page and query wrapper; the wrapper then converts the entity page into a VO page.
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
        // Unlike list, the service takes the VO as the filter and already returns VOs, so no
        // wrapper conversion is applied here.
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
    public R<BonusTypeVO> save(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
        // If @Valid rejects the body, the service is never called; otherwise the returned VO is
        // whatever the service produced after saving.
        return R.data(bonusTypeService.saveVO(bonusTypeVO));
    }

    /**
     * 修改
     */
    @ApiLog("修改 奖学金类型")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusTypeVO")
    public R<BonusTypeVO> update(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
        return R.data(bonusTypeService.updateVOById(bonusTypeVO));
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 奖学金类型")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusType")
    @ApiIgnore
    public R<BonusTypeVO> submit(@Valid @RequestBody BonusTypeVO bonusTypeVO) {
        return R.data(bonusTypeService.saveOrUpdateVO(bonusTypeVO));
    }


    /**
     * 逻辑删除
     */
    @ApiLog("删除 奖学金类型")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        //查询奖学金类型是否已经绑定批次和有学生申请，不可被删除即返回不可删除数量
        int cntNot = 0;
        int cntYes = 0;
        // Splits the comma-separated id string into Longs; the used check below runs once per id,
        // so one service round trip per id.
        List<Long> longIds = Func.toLongList(ids);
        List<Long> removeIds = new ArrayList<>();
        for (Long id : longIds) {
            boolean isUsed = bonusTypeService.isUsed(id);
            if (isUsed) {
                cntNot++;
            } else {
                cntYes++;
                removeIds.add(id);
            }
        }
        // Skips the delete call entirely when every id is in use, so an empty list never reaches
        // the service.
        if (removeIds.size() > 0) {
            bonusTypeService.deleteLogicByIds(removeIds);
        }
        String msg = "";
        // Example: ids "1,2,3" with only 2 in use gives cntYes 2, cntNot 1, deletes [1,3], and
        // reports 2 deleted and 1 kept.
        if (cntNot > 0) {
            msg=StrUtil.format("删除{}条，未删除{}条(奖学金已有学生申请或被关联批次使用，不可删除)！",cntYes,cntNot);
        } else {
            msg="删除成功！";
        }
        // Always a success envelope, even if nothing was deleted; callers must read the message to
        // learn how many ids were kept.
        return R.data(msg);
    }

    /**
     * 启用
     */
    @ApiLog("启用 奖学金类型")
    @PostMapping("/enable")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "启用", notes = "传入id")
    public R enable(@ApiParam(value = "主键", required = true) @RequestParam String id) {
        // R.status maps the service's boolean to a success or failure envelope; the id stays a
        // string here.
        return R.status(bonusTypeService.enable(id));
    }

    /**
     * 禁用
     */
    @ApiLog("禁用 奖学金类型")
    @PostMapping("/disable")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "禁用", notes = "传入id")
    public R disable(@ApiParam(value = "主键", required = true) @RequestParam String id) {
        return R.status(bonusTypeService.disable(id));
    }

    /**
     * 查询所有可用的奖学金类型
     */
    @ApiLog("自定义分页 奖学金类型")
    @GetMapping("/allUsable")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
    public R<List<BonusTypeVO>> allUsable(
    		@ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel", required = false)
    			boolean excludeLevel) {
        // excludeLevel is a primitive boolean, so when the parameter is absent Spring binds false
        // and no types are filtered out for that reason.
        List<BonusTypeVO> bonusTypes = bonusTypeService.allUsable(excludeLevel);
        return R.data(bonusTypes);
    }

    /**
     * 按学年查询可用的奖学金类型
     */
    @ApiLog("自定义分页 奖学金类型")
    @GetMapping("/getConditionType")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
    public R<List<BonusType>> getConditionType(
    		@ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear , 
    		@ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel", required = false)
    			boolean excludeLevel) {
    	
        // schoolYear is required, so a request without it fails at binding before the service is
        // reached.
        List<BonusType> bonusTypes = bonusTypeService.getConditionType(schoolYear , excludeLevel);
        return R.data(bonusTypes);
    }

    /**
     * 按学年查询可用的奖学金类型及其挂载的奖学金项目
     */
    @ApiLog("按条件获取可用教学金信息，主体为奖学金类型挂载奖学金项目 奖学金类型")
    @GetMapping("/getConditionTypeNew")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "查询所有可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
    public R<List<BonusTypeDictVO>> getConditionTypeNew(
            @ApiParam(value = "当前学年", required = true) @RequestParam String schoolYear ,
            @ApiParam(value = "是否过滤国家奖学金", required = false) @RequestParam(value = "excludeLevel", required = false)
                    boolean excludeLevel) {

        // Same inputs as getConditionType, but the service returns dictionary VOs that group items
        // under each type.
        List<BonusTypeDictVO> bonusTypeDictVOS = bonusTypeService.getConditionTypeNew(schoolYear , excludeLevel);
        return R.data(bonusTypeDictVOS);
    }

    
    
    /**
     * 判断奖学金类型是否已经关联批次
     */
    @ApiLog("判断奖学金类型是否已经关联批次 奖学金类型")
    public 	int checkUsed(Long id) {
        // Has no request mapping, so Spring exposes no HTTP route for it; it is reachable only as
        // a Java call.
        return bonusTypeService.checkUsed(id);
    }



    //种类信息导出
    @ApiLog("种类信息导出 奖学金类型")
    @RequestMapping(value = "/export")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "种类信息导出", notes = "传入ids 或者 bonusTypeVO")
    public void exportExcel(BonusTypeVO bonusTypeVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "奖学金种类信息导出";
        // The filter VO goes straight to the service, which builds the rows; the handler returns
        // nothing and writes the file to the response.
        List<ExportTypeTemplate> list = bonusTypeService.getExportData(bonusTypeVO);
        ExportTypeTemplate template = new ExportTypeTemplate();
        // Streams the workbook into the servlet response, so no R envelope follows; an IOException
        // propagates to the caller.
        ExcelExportUtils.exportData(fileName,template,list,request,response);
    }


    /**
     * 查询当前用户校级可用的奖学金类型
     */
    @ApiLog("自定义分页 校级")
    @GetMapping("/getSchoolBonusType")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "查询校级可用的奖学金类型", notes = "用于批次中下拉选择奖学金类型")
    public R<List<BonusTypeVO>> getSchoolBonusType() {
        // Passes the logged-in user taken from the request, so any per-user filtering happens
        // inside the service.
        List<BonusTypeVO> bonusTypes = bonusTypeService.getSchoolBonusType(AuthUtil.getUser());
        return R.data(bonusTypes);
    }



    /**
     * 获取角色树形结构
     */
    @GetMapping("/role/tree")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取角色树形结构", notes = "获取角色树形结构")
    public R<List<TreeNode>> tree() {
        // Returns whatever tree the service builds, wrapped as data.
        List<TreeNode> tree = bonusTypeService.roleTree();
        return R.data(tree);
    }



}
