/*
 * Exposes HTTP endpoints under /wrongaccount for wrong-account records: paging and listing,
 * updating the change date and bank number, logical deletion, a bonus type dictionary, and Excel
 * template export, error export and import for a bonus kind and a support kind. Each endpoint
 * hands its input to the injected IWrongAccountService and wraps the result in R. Each import
 * endpoint first clears its own cache namespace, then reads the current user. It builds a read
 * listener that holds the user, the service and dateRank, and passes the uploaded file to
 * ExcelImportUtils. The class-level @PreAuth applies to every endpoint, and the injected service
 * is the only shared state.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.WrongAccount;
import com.drarara.stuwork.daily.excel.listener.BonusWrongTemplateReadListener;
import com.drarara.stuwork.daily.excel.listener.SupportWrongTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.BonusWrongTemplate;
import com.drarara.stuwork.daily.excel.template.SupportWrongTemplate;
import com.drarara.stuwork.daily.service.IWrongAccountService;
import com.drarara.stuwork.daily.vo.WrongAccountVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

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
 *  控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/wrongaccount")
@Api(value = "", tags = "接口")
@PreAuth("permissionAll()")
public class WrongAccountController extends BladeController {

	/**
	 * Set through the Lombok all-args constructor. Every endpoint delegates its work to this
	 * service.
	 */
	private IWrongAccountService wrongAccountService;

	/**
     * 自定义分页 
     */
	@ApiLog("自定义分页 ")
    @GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入wrongAccount")
	public R<IPage<WrongAccountVO>> page(WrongAccountVO wrongAccount, Query query) {
    	// 必须选择类型
		if(StrUtil.isBlank(wrongAccount.getType())){
			// A null, empty or whitespace-only type skips the query and returns a successful
			// response with a null body, not an empty page.
			return R.data(null);
		}
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page, and the
		// service fills it using the filter fields of wrongAccount.
		IPage<WrongAccountVO> pages = wrongAccountService.selectWrongAccountPage(Condition.getPage(query), wrongAccount);
		return R.data(pages);
	}

    /**
     * 更新修改时间
     */
    @ApiLog("更新修改时间")
    @PostMapping("update/changed")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "更新修改时间", notes = "要修改的数据id、更新时间")
    public R<String> updateChangeDate(@RequestBody JSONObject jsonObject){
        // ids is one comma-separated string, such as "1,2,3", not a JSON array.
        String ids = jsonObject.getString("ids");
        String dateRank = jsonObject.getString("dateRank");
        // Func.toLongList splits ids into longs, so "1,2,3" becomes [1, 2, 3]. R.status reports
        // success or failure from the service's boolean result.
        return R.status(wrongAccountService.updateChangeDate(Func.toLongList(ids), dateRank));
    }

    /**
     * 更新银行卡号
     */
    @ApiLog("更新银行卡号")
    @PostMapping("update/bank")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "更新银行卡号", notes = "要修改的数据id、银行卡号")
    public R<String> updateBankNo(@RequestBody WrongAccountVO wrongAccountVO){
        // The service decides which record and which fields to change. The whole VO is passed
        // through unchanged.
        return R.status(wrongAccountService.updateBankNo(wrongAccountVO));
    }

    /**
     * 删除错账信息 
     */
    @ApiLog("删除错账信息 ")
	@PostMapping("remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R<String> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are a comma-separated request parameter, converted as in updateChangeDate, and
		// the rows are deleted logically rather than physically.
		return R.status(wrongAccountService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取奖学金类型字典
	 */
	@ApiLog("获取奖学金类型")
	@GetMapping("bonus/type")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取奖学金类型字典", notes = "传入wrongAccount")
	public R<List<Map<String, String>>> getBonusTypeDict(){
		List<Map<String, String>> bonusTypeDict = wrongAccountService.getBonusTypeDict();
		return R.data(bonusTypeDict);
	}

    /**
     * 获取错账信息
     */
    @ApiLog("获取错账信息")
    @GetMapping("list")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取错账信息列表", notes = "传入wrongAccount")
    public R<List<WrongAccount>> getWrongAccountInfo(WrongAccountVO wrongAccount){
        // The variable name aside, this holds the wrong-account records matched by the VO's
        // fields, not a dictionary.
        List<WrongAccount> bonusTypeDict = wrongAccountService.queryInfo(wrongAccount);
        return R.data(bonusTypeDict);
    }


    /**
     * 奖学金错账申请导出模板
     */
    @ApiLog("奖学金错账申请导出模板")
    @RequestMapping("bonus/export/template")
    public void bonusExportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<BonusWrongTemplate> BonusList;
        // The same helper list feeds both the template export and the error export below.
        BonusList = wrongAccountService.getBonusImportHelp();
        // An empty instance is passed so the export utility knows the row type whose columns it
        // writes.
        BonusWrongTemplate objectEntity = new BonusWrongTemplate();
        ExcelExportUtils.exportTemplate("奖学金错账信息导入", objectEntity,
                BonusList, request, response);
    }

    /**
     * 奖学金错账申请导出错误数据
     */
    @ApiLog("奖学金错账申请导出错误数据")
    @RequestMapping("bonus/export/error")
    public void bonusExportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<BonusWrongTemplate> BonusList;
        // The rows come from the same service call as the template export. Only the utility method
        // differs.
        BonusList = wrongAccountService.getBonusImportHelp();
        BonusWrongTemplate objectEntity = new BonusWrongTemplate();
        ExcelExportUtils.exportErrorNew("奖学金错账信息导入", objectEntity,
                BonusList, request, response);
    }


    /**
     * 奖学金错账申请excel 导入
     *
     * @param file 上传excel文件
     */
    @ApiLog("奖学金错账申请excel 导入")
    @PostMapping("bonus/import/excel")
    public R<?> bonusImportExcel(String dateRank,@RequestParam("file") MultipartFile file) {
        // Only a missing dateRank is rejected here. An empty string still passes through to the
        // listener.
        if(Objects.isNull(dateRank)){
            return R.fail("请选择修改时间");
        }
        // The cached entries under this bonus prefix are cleared before any row is read.
        CacheUtil.clear("stuwork:bonusWrongAccount:");
        // The user is captured on the request thread and stored in the listener, which then has it
        // while it processes rows.
        BladeUser user = SecureUtil.getUser();
        BonusWrongTemplateReadListener bonusWrongTemplateReadListener = new BonusWrongTemplateReadListener(user,wrongAccountService,dateRank);
        // The empty template instance tells the importer which class to map each sheet row onto.
        // The listener receives each parsed row.
        return ExcelImportUtils.importExcel(file, bonusWrongTemplateReadListener, new BonusWrongTemplate());
    }

    /**
     * 勤工助学错账申请导出模板
     */
    @ApiLog("奖学金错账申请导出模板")
    @RequestMapping("support/export/template")
    public void supportExportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SupportWrongTemplate> BonusList;
        // This is the support-side counterpart of the bonus template export and uses the support
        // helper list.
        BonusList = wrongAccountService.getSupportImportHelp();
        SupportWrongTemplate objectEntity = new SupportWrongTemplate();
        ExcelExportUtils.exportTemplate("勤工助学错账信息导入", objectEntity,
                BonusList, request, response);
    }

    /**
     * 勤工助学错账申请导出错误数据
     */
    @ApiLog("奖学金错账申请导出错误数据")
    @RequestMapping("support/export/error")
    public void supportExportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<SupportWrongTemplate> BonusList;
        // The rows come from the same service call as the support template export.
        BonusList = wrongAccountService.getSupportImportHelp();
        SupportWrongTemplate objectEntity = new SupportWrongTemplate();
        ExcelExportUtils.exportErrorNew("勤工助学错账信息导入", objectEntity,
                BonusList, request, response);
    }


    /**
     * 勤工助学错账申请excel 导入
     *
     * @param file 上传excel文件
     */
    @ApiLog("奖学金错账申请excel 导入")
    @PostMapping("support/import/excel")
    public R<?> supportImportExcel(String dateRank,@RequestParam("file") MultipartFile file) {
        // Unlike the bonus import, a missing dateRank does not fail the request here.
        if(Objects.isNull(dateRank)){
            // A fixed range in the same start/end format is substituted, so the listener always
            // gets a non-null dateRank.
            dateRank="2020-10-01/2020-11-01";
        }
        // Only the support namespace is cleared. The bonus cache prefix is not touched.
        CacheUtil.clear("stuwork:supportWrongAccount:");
        BladeUser user = SecureUtil.getUser();
        SupportWrongTemplateReadListener supportWrongTemplateReadListener = new SupportWrongTemplateReadListener(user,wrongAccountService,dateRank);
        // The support listener and template take the place of the bonus ones, and the flow
        // otherwise matches bonusImportExcel.
        return ExcelImportUtils.importExcel(file, supportWrongTemplateReadListener, new SupportWrongTemplate());
    }
}
