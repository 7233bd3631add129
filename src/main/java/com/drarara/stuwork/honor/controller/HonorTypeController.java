/*
 * Serves honor type management: paged and detail lookups, creating and editing a type along with
 * its sub-table data, removal, a list of enabled types for use when batches are added, Excel
 * export and a student-side listing. Each handler forwards to IHonorTypeService and wraps the
 * result in R, except the removal routes, which return the service's R unchanged. Submit is the
 * only handler with logic of its own: it picks insert or update by whether an id is present, and
 * it refuses to edit a type that is already in use. getHonorsByHonorType hands any exception to
 * buildR from IControllerCommon to form its response.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.controller.IControllerCommon;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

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
 * 荣誉称号种类 控制器
 *
 */
@RestController
@RequestMapping("/honortype")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号种类", tags = "荣誉称号种类接口")
public class HonorTypeController extends BladeController implements IControllerCommon {

	/**
	 * Does all lookup and persistence work; the handlers add no state of their own.
	 */
	private IHonorTypeService honorTypeService;

    private IHonorQuotaSchemeService honorQuotaSchemeService;

	/**
	* 详情
	*/
	@ApiLog("详情 荣誉称号种类")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorType")
	@ApiIgnore
	public R<HonorTypeVO> detail(HonorType honorType) {
        // The VO is built by the service rather than by a wrapper, so detail and detailVO return
        // the same result for the same input.
        return R.data(honorTypeService.selectHonorTypeVODetail(honorType));
	}

	/**
	* 分页 荣誉称号种类
	*/
	@ApiLog("分页 荣誉称号种类")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honorType")
	public R<IPage<HonorTypeVO>> list(HonorTypeVO honorTypeVO, Query query) {
        // Delegates to page so both routes share one query; list is the one shown in the API docs,
        // because page carries ApiIgnore.
        return page(honorTypeVO, query);
	}


	/**
	 * 自定义分页 荣誉称号种类
	 */
	@ApiLog("自定义分页 荣誉称号种类")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入honorTypeVO")
	@ApiIgnore
	public R<IPage<HonorTypeVO>> page(HonorTypeVO honorTypeVO, Query query) {
		// Condition.getPage turns the Query paging fields into the page object the service fills;
		// filtering is decided inside selectHonorTypePage from the VO's fields.
		IPage<HonorTypeVO> pages = honorTypeService.selectHonorTypePage(Condition.getPage(query), honorTypeVO);
		return R.data(pages);
	}

	/**
	* 新增 荣誉称号种类
	*/
	@ApiLog("新增 荣誉称号种类")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入honorType")
	@ApiIgnore
	public R save(@Valid @RequestBody HonorType honorType) {
		// A plain entity insert; submit is the route that goes through saveHonorTypeAndSubTable
		// with the whole VO.
		return R.status(honorTypeService.save(honorType));
	}

	/**
	* 修改 荣誉称号种类
	*/
	@ApiLog("修改 荣誉称号种类")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入honorType")
	@ApiIgnore
	public R update(@Valid @RequestBody HonorType honorType) {
		return R.status(honorTypeService.updateById(honorType));
	}

	/**
	* 新增或修改 荣誉称号种类
	*/
	@ApiLog("新增或修改 荣誉称号种类")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入honorType")
	public R submit(@Valid @RequestBody HonorTypeVO honorTypeVO) {
        // Filled by whichever branch runs and then returned to the client as the saved or updated
        // type.
        HonorType data = null;
        //判断是否是新增
        if (honorTypeVO.getId() == null){//新增
            // A null id marks a new type, which the service creates from the full VO in one call.
            data = honorTypeService.saveHonorTypeAndSubTable(honorTypeVO);
        }else{//修改
            //判断是否是已经有学生申请，或者是已经被批次关联
            boolean isUsed=honorTypeService.isUsed(honorTypeVO.getId());
            // The usage check runs before any write, so a type that is in use is left untouched
            // and the client gets a failure with this message.
            if(isUsed){
                return R.fail("该荣誉称号已有学生申请或已被批次关联，无法修改");
            }
            // Reached only when isUsed is false for this id.
            data = honorTypeService.updateHonorTypeVO(honorTypeVO);
        }
		return R.data(data);
	}

	
	/**
	* 删除 荣誉称号种类
	*/
	@ApiLog("删除 荣誉称号种类")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// For example, "5,9" becomes [5, 9]. The service returns its own R, so its success or
		// failure message reaches the client unchanged.
		return honorTypeService.removeByIds(Func.toLongList(ids));
	}

	
	/**
	* 禁用 荣誉称号种类
	*/
	@ApiLog("禁用 荣誉称号种类")
	@PostMapping("/disable")
	@ApiOperationSupport(order = 8)
    @ApiOperation(value = "禁用", notes = "传入honorType")
	public R disable(@Valid @RequestBody HonorType honorType) {
		// Goes through the same updateById as update, so the fields in the body are what change.
		// Like update, this route skips the usage check that submit performs.
		return R.status(honorTypeService.updateById(honorType));
	}

	
	/**
	* 批量删除 荣誉称号种类
	*/
	@ApiLog("批量删除 荣誉称号种类")
	@PostMapping("/removeByIds")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量删除", notes = "主键集合")
	public R removeByIds(@ApiParam(value = "主键集合", required = true) @RequestParam List ids) {
		// Same service call as remove, but ids is bound directly as a List from the request
		// parameter, without the Long conversion that remove performs.
		return honorTypeService.removeByIds(ids);
	}

	/**
	 * 详情
	 */
	@ApiLog("VO详情 荣誉称号种类")
	@GetMapping("/detailVO")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "详情", notes = "传入honorType")
	public R<HonorTypeVO> detailVO(HonorType honorType) {
		HonorTypeVO detail = honorTypeService.selectHonorTypeVODetail(honorType);
		return R.data(detail);
	}

	/**
	* 获取所有已启用的荣誉称号种类 荣誉称号种类 -- 添加批次的时候会调用，所以加了管理角色的控制
	*/
	@ApiLog("获取所有已启用的荣誉称号种类 荣誉称号种类 -- 添加批次的时候会调用，所以加了管理角色的控制")
	@GetMapping("/typeDic")
	@ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取所有已启用的荣誉称号种类", notes = "类似字典接口")
	public R<List<HonorType>> typeDic() {
		// Returns the enabled types as plain entities, with no paging, so a client can use the
		// list like a dictionary.
		List<HonorType> list = honorTypeService.getAllEnableData();
		return R.data(list);
	}

    /**
     * Mapped with RequestMapping and no method, so it answers any HTTP method. The file is written
     * straight to the response, which is why the method returns void.
     */
    @ApiLog("种类信息导出 荣誉称号种类")
    @RequestMapping("/export")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "种类信息导出", notes = "传入ids 或者 honorTypeVO")
    public void exportExcel(HonorTypeVO honorTypeVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "荣誉称号种类信息导出";
        // Export rows are built from the same VO filter fields that the client sends.
        List<ExportHonorTypeTemplate> list = honorTypeService.getExportData(honorTypeVO);
        ExportHonorTypeTemplate template = new ExportHonorTypeTemplate();
        // ExcelExportUtils receives the request and response so it can write the workbook under
        // fileName directly to the client.
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }

    /**
     * 学生端分页查询 所有荣誉称号种类
     */
    @ApiLog("学生端分页查询 所有荣誉称号种类")
    @GetMapping("/student/getAll")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "分页", notes = "传入honorTypeVO")
    @ApiIgnore
    public R<IPage<HonorTypeVO>> getAllHonorType(HonorTypeVO honorTypeVO, Query query) {
        // Student-side listing; paging works as in page, but the rows come from getAllHonorType.
        IPage<HonorTypeVO> pages = honorTypeService.getAllHonorType(Condition.getPage(query), honorTypeVO);
        return R.data(pages);
    }

    /**
     * 通过荣誉类型获取荣誉称号
     */
    @ApiLog("管理端-不可兼得设置 通过荣誉类型获取荣誉称号")
    @GetMapping("/getHonorsByHonorType")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "通过荣誉类型获取荣誉称号", notes = "传入honorType")
    @ApiIgnore
    public R<List<HonorType>> getHonorsByHonorType(@ApiParam(value = "荣誉类型",required = true) @RequestParam String honorType) {
        try{
            // Any exception from the lookup is caught and turned by buildR into an R, so the
            // client gets a response body instead of an unhandled error.
            return R.data(honorTypeService.getHonorsByHonorType(honorType));
        }catch (Exception e){
            return buildR(e);
        }
    }

    /**
     * Spring supplies both services through this constructor.
     */
    public HonorTypeController(final IHonorTypeService honorTypeService,
            final IHonorQuotaSchemeService honorQuotaSchemeService) {
        this.honorTypeService = honorTypeService;
        this.honorQuotaSchemeService = honorQuotaSchemeService;
    }
}
