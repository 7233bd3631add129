/*
 * Manages form definitions under /formmanage/dynamicForm, covering lookup, listing, paging,
 * create, update, copy and delete. Reads and plain saves go straight to IFormManageService or its
 * MyBatis-Plus base methods. Update and submit instead return the service's own R, so its messages
 * reach the client unchanged. Copy treats a stored row as a template and resets its id, enable
 * status and name before inserting it. Remove deletes only forms whose usage count is zero and
 * reports the totals in one success message.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.service.IFormManageService;
import com.drarara.stuwork.daily.vo.FormManageVO;
import com.drarara.stuwork.daily.wrapper.FormManageWrapper;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离返校表单管理
 */
@RestController
@Api(value = "离返校表单管理-示例院校定制", tags = "离返校表单管理-示例院校定制接口")
@AllArgsConstructor
@RequestMapping("/formmanage")
public class FormManageController extends BladeController {

	private final IFormManageService formManageService;


	/**
	 * 详情
	*/
	@ApiLog("详情 离返校表单管理-示例院校定制")
	@GetMapping("/dynamicForm/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入formManage")
	public R<FormManageVO> detail(FormManage formManage) {
		// Condition.getQueryWrapper builds an equality query from the fields set on the bound
		// formManage, and MyBatis-Plus getOne throws when more than one row matches, so the
		// request must carry a field that identifies a single form, such as its id.
		FormManage detail = formManageService.getOne(Condition.getQueryWrapper(formManage));
		return R.data(FormManageWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	*/
	@ApiLog("分页 离返校表单管理-示例院校定制")
    @GetMapping("/dynamicForm/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入formManage")
    public R<List<FormManageVO>> list(FormManage formManage) {
    // Returns every matching row as a plain list, with no page applied.
    List<FormManageVO> lists = formManageService.getList(formManage);
        return R.data(lists);
    }

    /**
     * 自定义分页
    */
	@ApiLog("自定义分页 离返校表单管理-示例院校定制")
    @GetMapping("/dynamicForm/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入formManage")
    public R<IPage<FormManageVO>> page(FormManageVO formManage, Query query) {
    // Unlike list, binds a FormManageVO and applies the page built from Query.
    IPage<FormManageVO> pages = formManageService.selectFormManagePage(Condition.getPage(query), formManage);
        return R.data(pages);
    }

    /**
     * 新增
    */
	@ApiLog("新增 离返校表单管理-示例院校定制")
    @PostMapping("/dynamicForm/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入formManage")
    public R save(@Valid @RequestBody FormManage formManage) {
        // R.status turns the boolean from save into a success or failure response; nothing is
        // checked here beyond the @Valid constraints.
        return R.status(formManageService.save(formManage));
    }

    /**
     * 表单启用状态
    */
	@ApiLog("表单启用状态 离返校表单管理-示例院校定制")
    @PostMapping("/dynamicForm/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入formManage")
    public R update(@Valid @RequestBody FormManage formManage) {
        // The service builds the R itself, so any rejection message comes from updateByIdForm
        // rather than from this controller.
        return formManageService.updateByIdForm(formManage);
    }

    /**
     * 新增或修改
    */
	@ApiLog("新增或修改 离返校表单管理-示例院校定制")
    @PostMapping("/dynamicForm/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入formManage")
    public R submit(@Valid @RequestBody FormManage formManage) {
        return formManageService.saveOrUpdateForm(formManage);
    }


    /**
     * 复制已存在的表单
     */
    @ApiLog("复制 离返校表单管理-示例院校定制")
    @PostMapping("/dynamicForm/copy")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "复制", notes = "传入formManage")
    public R copyForm(@ApiParam(value = "主键", required = true) @RequestParam Long formId) {
        // Hutool Assert.notNull throws IllegalArgumentException with this message when no id is
        // given.
        Assert.notNull(formId,"表单id不可为空");
        FormManage formManage1 = formManageService.getById(formId);
        //立马变成未启用
        if ("1".equals(formManage1.getSwitchStatus())){
            formManage1.setSwitchStatus("0");
        }
        //置为空
        formManage1.setId(null);
        //修改名字
        formManage1.setFormName(StrUtil.format("{}_copy",formManage1.getFormName()));
        // Clearing the id makes save insert a new row instead of targeting the source, and the
        // name gains a suffix, e.g. "Exit" becomes "Exit_copy"; the source row is only changed in
        // memory and is never written back.
        return R.status(formManageService.save(formManage1));
    }


    /**
     * 删除
    */
	@ApiLog("删除 离返校表单管理-示例院校定制")
    @PostMapping("/dynamicForm/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Func.toLongList splits the comma-separated ids string into Long values.
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            Integer count = formManageService.countUsedForm(id);
            // Only forms with a usage count of zero are deleted; forms still in use are skipped
            // and change neither counter, so cntFail counts only deletes that returned false.
            if (count ==0 ){
                boolean res = formManageService.deleteById(id);
                if (res) {
                    cntSuccess++;
                } else {
                    cntFail++;
                }
            }
        }
        // Always answers with success; e.g. ids "1,2,3" with form 2 in use and both other deletes
        // succeeding yields 删除2条，失败0条, followed by the fixed in-use note.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"离返校表单已被使用，不可删除"));
    }



}
