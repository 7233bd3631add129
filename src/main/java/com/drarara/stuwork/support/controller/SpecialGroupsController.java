/*
 * Provides REST endpoints under /specialgroups for special-group student records, mixing generic
 * MyBatis-Plus calls (getOne, page, save, updateById, saveOrUpdate) with custom service methods
 * for paging, deletion and Excel templates. Query endpoints turn bound request fields into a query
 * wrapper and map entities to view objects through SpecialGroupsWrapper. Bulk deletion goes id by
 * id and reports counts instead of failing the request. Excel import hands the uploaded file to
 * ExcelImportUtils together with a read listener that carries the current user and the service,
 * while the template and error downloads write the service's template rows to the response.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.excel.listener.SpecialGroupsTemplateReadListener;
import com.drarara.stuwork.support.excel.template.SpecialGroupsImportTemplate;
import com.drarara.stuwork.support.service.ISpecialGroupsService;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;
import com.drarara.stuwork.support.wrapper.SpecialGroupsWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 特殊群体管理 控制器
 */
@RestController
@RequestMapping("/specialgroups")
@PreAuth("permissionAllV2()")
@Api(value = "特殊群体管理", tags = "特殊群体管理接口")
public class SpecialGroupsController extends BladeController {

	/**
	 * The only dependency, set once in the constructor.
	 */
	private final ISpecialGroupsService specialGroupsService;

	/**
	 * 详情
	 */
	@ApiLog("详情 特殊群体管理")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入specialGroups")
	public R<SpecialGroupsVO> detail(SpecialGroups specialGroups) {
		// Only non-null fields bound from the request become conditions; MyBatis-Plus getOne with
		// a wrapper throws when more than one row matches, so the criteria need to identify a
		// single record, such as by id.
		SpecialGroups detail = specialGroupsService.getOne(Condition.getQueryWrapper(specialGroups));
		return R.data(SpecialGroupsWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 特殊群体管理
	 */
	@ApiLog("分页 特殊群体管理")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入specialGroups")
	public R<IPage<SpecialGroupsVO>> list(SpecialGroups specialGroups, Query query) {
		IPage<SpecialGroups> pages = specialGroupsService.page(Condition.getPage(query), Condition.getQueryWrapper(specialGroups));
		// Each entity row on the page is converted to a SpecialGroupsVO by the wrapper.
		return R.data(SpecialGroupsWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 特殊群体管理
	 */
	@ApiLog("自定义分页 特殊群体管理")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入specialGroups")
	public R<IPage<SpecialGroupsVO>> page(SpecialGroupsVO specialGroups, Query query) {
		// The service query already yields view objects, so no wrapper is applied.
		IPage<SpecialGroupsVO> pages = specialGroupsService.selectSpecialGroupsPage(Condition.getPage(query), specialGroups);
		return R.data(pages);
	}

	/**
	 * 新增 特殊群体管理
	 */
	@ApiLog("新增 特殊群体管理")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入specialGroups")
	public R save(@Valid @RequestBody SpecialGroups specialGroups) {
		// R.status maps the boolean from the MyBatis-Plus save to a success or failure response.
		return R.status(specialGroupsService.save(specialGroups));
	}

	/**
	 * 修改 特殊群体管理
	 */
	@ApiLog("修改 特殊群体管理")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入specialGroups")
	public R update(@Valid @RequestBody SpecialGroups specialGroups) {
		// updateById needs the id in the body to locate the row to change.
		return R.status(specialGroupsService.updateById(specialGroups));
	}

	/**
	 * 新增或修改 特殊群体管理
	 */
	@ApiLog("新增或修改 特殊群体管理")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入specialGroups")
	public R submit(@Valid @RequestBody SpecialGroups specialGroups) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or no row has that id, and updates
		// the matching row otherwise.
		return R.status(specialGroupsService.saveOrUpdate(specialGroups));
	}

    /**
     * 删除 特殊群体管理
     */
	@ApiLog("删除 特殊群体管理")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Ids are processed one by one, so a failing id does not stop the others.
        List<Long> idList = Func.toLongList(ids);
        for(Long id : idList){
            // A false result, which the message below attributes to the record being in use,
            // counts as a failure.
            boolean res = specialGroupsService.deleteById(id);
		    if(res){
		        cntSuccess++;
            }else{
                cntFail++;
            }
        }
		// The request is reported as a success in every case; e.g. three ids with one refused
		// gives 2 deleted and 1 failed, and the in-use reason text is appended whatever the
		// counts.
		return R.success(
				StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"特殊群体管理数据已被使用，不可删除"));
	}

    /**
     * Downloads the import template: the sheet is built from SpecialGroupsImportTemplate and
     * filled with the rows the service returns.
     */
    @RequestMapping("/importTemplate")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SpecialGroupsImportTemplate> templateList = specialGroupsService.getExportTemplate();
        ExcelExportUtils.exportTemplate("特殊群体学生信息导入", new SpecialGroupsImportTemplate(),
                templateList, request, response);
    }

    /**
     * Clears the basedata:class cache before parsing, then returns whatever result
     * ExcelImportUtils builds from the file and the listener.
     */
    @PostMapping("/importExcel")
    @ApiOperation(value = "特殊群体导入",notes = "")
    public R importExcel(@RequestParam("file") MultipartFile file){
        CacheUtil.clear("basedata:class");
        // The current login user is captured here and handed to the listener together with the
        // service.
        BladeUser user = SecureUtil.getUser();
        SpecialGroupsTemplateReadListener classTemplateReadListener = new SpecialGroupsTemplateReadListener(user,specialGroupsService);
        return ExcelImportUtils.importExcel(file, classTemplateReadListener, new SpecialGroupsImportTemplate());
    }

    /**
     * Writes the same service rows as the template download, but through exportErrorNew under an
     * error-report title.
     */
    @RequestMapping("/importError")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SpecialGroupsImportTemplate> helpList = specialGroupsService.getExportTemplate();
        ExcelExportUtils.exportErrorNew("特殊群体学生信息导入错误信息", new SpecialGroupsImportTemplate(),
                helpList, request, response);
    }

    /**
     * Constructor injection sets the only field, which is final.
     */
    public SpecialGroupsController(final ISpecialGroupsService specialGroupsService) {
        this.specialGroupsService = specialGroupsService;
    }
}
