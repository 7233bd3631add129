/*
 * Serves the REST endpoints for 城镇医疗保险 records under /insuranceCzylbx, passing queries, saves,
 * updates and deletes to IStuworkInsuranceCzylbxService and wrapping results in R. Excel work runs
 * through ExcelExportUtils and ExcelImportUtils. An import first loads the student list and hands
 * it, with the current user, Redis and the dictionary client, to a CzylbxTemplateReadListener.
 * Clients then poll getSchedule with a key, and the controller reads that key's progress string
 * back from the same BladeRedis. The error workbook is fetched through errorExport.
 */
package com.drarara.stuwork.insurance.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.insurance.excel.listener.CzylbxTemplateReadListener;
import com.drarara.stuwork.insurance.excel.template.CzylbxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.CzylbxImportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchCzylbxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceCzylbxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceCzylbxVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.IDictClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 控制器
 * 城镇医疗保险
 * </p>
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insuranceCzylbx")
@Api(value = "城镇医疗保险控制器", tags = "城镇医疗保险接口")
public class StuworkInsuranceCzylbxController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(StuworkInsuranceCzylbxController.class);
    private IStuworkInsuranceCzylbxService czylbxService;
	private BladeRedis redisCache;
	private IDictClient iDictClient;
	private ISchoolCalendarClient schoolCalendarClient;
    private IStudentClient studentClient;
    /**
     * 分页查询
     *
     * @param query
     * @param param
     * @return
     */
    @ApiLog("分页查询")
    @GetMapping("/page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页查询", notes = "传入SearchSybxpaxParam")
    public R<IPage<StuworkInsuranceCzylbxVO>> page(Query query, SearchCzylbxParam param) {
        // Condition.getPage turns the current/size values of Query into a MyBatis-Plus page, which
        // the service fills using the search filters.
        return R.data(czylbxService.selectPage(Condition.getPage(query), param));
    }

    /**
     * 查询列表，不分页
     *
     * @param param
     * @return
     */
    @ApiLog("查询列表，不分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "查询列表，不分页", notes = "传入SearchCzylbxParam")
    public R<List<StuworkInsuranceCzylbxVO>> list(SearchCzylbxParam param) {
        return R.data(czylbxService.selectList(param));
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    @ApiLog("详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入ID")
    public R<StuworkInsuranceCzylbxVO> detail(@ApiParam(value = "主键ID", name = "id", required = true) Long id) {
        // Hutool's Assert throws IllegalArgumentException on a null id before the service is
        // reached.
        Assert.notNull(id);
        return R.data(czylbxService.getDetail(id));
    }

    /**
     * 保存
     *
     * @param stuworkInsuranceCzylbxVO
     * @return
     */
    @ApiLog("保存")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "保存", notes = "传入StuworkInsuranceCzylbxVO")
    public R save(@Valid @RequestBody StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO) {
        // The service builds the whole R here, so save may return its own message or failure,
        // unlike update, which only reports a boolean as a status.
        return czylbxService.saveCzylbx(stuworkInsuranceCzylbxVO);
    }

    /**
     * 更新
     *
     * @param stuworkInsuranceCzylbxVO
     * @return
     */
    @ApiLog("更新")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "更新", notes = "传入StuworkInsuranceCzylbxVO")
    public R update(@Valid @RequestBody StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO) {
        return R.status(czylbxService.updateCzylbx(stuworkInsuranceCzylbxVO));
    }

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    @ApiLog("删除")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "ids")
    public R remove(@ApiParam(value = "主键", required = true) @RequestParam String ids) {
        Assert.notNull(ids);
        // Func.toLongList splits the comma-separated ids, for example "3,7" becomes [3, 7], so one
        // request can delete several rows.
        return R.status(czylbxService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * 查询学生列表
     *
     * @param param
     * @return
     */
    @ApiLog("查询学生列表")
    @GetMapping("/selectStudentList")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "查询学生列表", notes = "传入SearchCzylbxParam")
    public R<List<StuworkInsuranceCzylbxVO>> selectStudentList(SearchCzylbxParam param) {
        return R.data(czylbxService.selectStudentList(param));
    }
    /**
     * 导出模板
     *
     * @param request
     * @param response
     */
    @ApiLog("城镇医疗保险Excel模板导出")
    @GetMapping("/exportTemplate")
    @ApiOperationSupport(order = 12)
    @ApiOperation("城镇医疗保险Excel模板导出")
    public void exportExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The help rows from the service are written into the template along with the empty header
        // row.
        List<CzylbxImportTemplate> helpList = czylbxService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("城镇医疗保险数据导入", new CzylbxImportTemplate(), helpList, request, response);
    }

    /**
     * excel 导入
     *
     * @param file
     * @return
     */
    @ApiLog("城镇医疗保险数据导入")
    @PostMapping("/importExcel")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "城镇医疗保险数据导入", notes = "上传文件")
    public R importExcel1(@RequestParam("file") MultipartFile file) {
		// The user is captured here, on the request thread, so the listener gets it as a
		// constructor argument instead of reading it while it parses.
		BladeUser user = AuthUtil.getUser();
		// An empty SearchCzylbxParam asks for the student list with no filter, and the full list
		// is handed to the listener.
		List<StuworkInsuranceCzylbxVO> stuworkInsuranceCzylbxVOList = czylbxService.selectStudentList(new SearchCzylbxParam());
		CzylbxTemplateReadListener czylbxTemplateReadListener = new CzylbxTemplateReadListener(redisCache, user, iDictClient, czylbxService, stuworkInsuranceCzylbxVOList);
		// The template instance tells the import utility which row class to read the sheet into.
		return ExcelImportUtils.importExcel(file, czylbxTemplateReadListener, new CzylbxImportTemplate());
    }
    /**
     * 数据导出
     *
     * @param param
     * @param request
     * @param response
     */
    @ApiLog("城镇医疗保险数据导出")
    @GetMapping("/export")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "城镇医疗保险数据导出", notes = "传入SearchCzylbxParam")
    public void exportExcel(SearchCzylbxParam param, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "城镇医疗保险导出数据";
        // The export rows come already shaped as CzylbxExportTemplate, so the filters are applied
        // in the service and not here.
        List<CzylbxExportTemplate> list = czylbxService.getExportData(param);
        CzylbxExportTemplate template = new CzylbxExportTemplate();
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }
    /**
     * 查询导入的进度条
     *
     * @param scheduleKey
     * @return
     */
    @ApiLog("查询导入的进度条")
    @GetMapping("/import/getScheduleNew")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "查询导入的进度条", notes = "传入scheduleKey")
    public R getSchedule(@RequestParam String scheduleKey) {
    	log.info("scheduleKey={}", scheduleKey);
		// A missing key and a blank stored value both produce the same false result with the same
		// message.
		if(redisCache.exists(scheduleKey)){
			// A blank value is turned into "", and the stored value is read a second time when it
			// is not blank.
			String scheduleKey1 = StrUtil.isBlank(redisCache.get(scheduleKey)) ? "" : redisCache.get(scheduleKey);
			if(StrUtil.isBlank(scheduleKey1)){
				return R.data(Boolean.valueOf(false), "您所查询的信息不存在");
			}else{
				// The value must hold at least four comma-separated key:value parts, each with a
				// colon; fewer parts throw ArrayIndexOutOfBoundsException. For example,
				// "status:1,done:10,ok:8,err:2" gives status "1", handledNum "10", successNum "8"
				// and errorNum "2".
				String[] scheduleValues = scheduleKey1.split(",");
	    		String status = scheduleValues[0].split(":")[1];
	    		String handledNum = scheduleValues[1].split(":")[1];
	    		String successNum = scheduleValues[2].split(":")[1];
	    		String errorNum = scheduleValues[3].split(":")[1];
	    		// The first part is replaced by the label, so the example message becomes
	    		// "本次导入,done:10,ok:8,err:2".
	    		scheduleValues[0] = "本次导入";
	    		String msg = StrUtil.join(",", (Object[]) scheduleValues);
	    		Map<String, Object> map = new HashMap<>(4);
	    		map.put("msg", msg);
	    		map.put("handledNum", handledNum);
	    		map.put("successNum", successNum);
	    		map.put("status", status);
	    		map.put("errorNum", errorNum);
				// timeOut holds the same fixed text on every poll, whatever the status is.
				map.put("timeOut", "导入失败--请下载错误信息(30)分钟内有效");
	    		return R.data(map);
			}
    	}else{
	    	return R.data(Boolean.valueOf(false), "您所查询的信息不存在");
    	}
    }
	/**
	 * 错误数据导出
	 * 
	 * @param request
	 * @param response
	 */
	@ApiLog("错误数据导出")
	@GetMapping("/errorExport")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "错误数据导出", notes = "错误数据导出")
	public void errorExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Only the file name and the template are passed; the utility works out which error rows
		// to write.
		ExcelExportUtils.exportErrorNew("城镇医疗保险导入错误数据", new CzylbxImportTemplate(), null, request, response);
	}

}
