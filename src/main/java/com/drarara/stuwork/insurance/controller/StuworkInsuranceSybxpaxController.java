/*
 * Serves the REST endpoints under /insuranceSybxpax for insurance records: paged and unpaged
 * queries, detail, save, batch removal, a student list, and Excel template export, import, data
 * export and error export. Almost every operation is delegated to IStuworkInsuranceSybxpaxService.
 * Paged and listed entities are converted to view objects by StuworkInsuranceSybxpaxVOWrapper.
 * Import work is done by a SybxpaxTemplateReadListener that receives the Redis cache, and
 * getSchedule reads import progress from that same cache using a caller-supplied key.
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
import com.drarara.stuwork.insurance.excel.listener.SybxpaxTemplateReadListener;
import com.drarara.stuwork.insurance.excel.template.SybxpaxExportTemplate;
import com.drarara.stuwork.insurance.excel.template.SybxpaxImportTemplate;
import com.drarara.stuwork.insurance.param.search.SearchSybxpaxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceSybxpaxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;
import com.drarara.stuwork.insurance.wrapper.StuworkInsuranceSybxpaxVOWrapper;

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
 * @name: StuworkInsuranceSybxpaxController
 * @description: 商业保险平安险的控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insuranceSybxpax")
@Api(value = "商业保险平安险控制器", tags = "商业保险平安险接口")
public class StuworkInsuranceSybxpaxController extends BladeController {

	/**
	 * Only getSchedule uses it, to log the requested progress key.
	 */
	private static final Logger log = LoggerFactory.getLogger(StuworkInsuranceSybxpaxController.class);

	private IStuworkInsuranceSybxpaxService sybxpaxService;

	/**
	 * Shared state: the same instance is handed to each import listener and read by getSchedule,
	 * so both must agree on the progress key and value format.
	 */
	private BladeRedis redisCache;

	/**
	 * Used only by being passed into the import listener.
	 */
	private IDictClient iDictClient;

	private ISchoolCalendarClient schoolCalendarClient;

	private IStudentClient studentClient;

	/**
	 * 分页查询
	 */
	@ApiLog("分页查询")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页查询",notes = "传入SearchSybxpaxParam")
	public R<IPage<StuworkInsuranceSybxpaxVO>> page(Query query, SearchSybxpaxParam param){
		// Condition.getPage turns the incoming Query paging values into a MyBatis-Plus page for
		// the service, and the wrapper then maps the returned page's records to view objects.
		return R.data(StuworkInsuranceSybxpaxVOWrapper.build().page(sybxpaxService.selectPage(Condition.getPage(query),param)));
	}

	/**
	 * 列表查询,不分页
	 * @param param
	 */
	@ApiLog("查询列表，不分页")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "查询列表，不分页", notes = "传入SearchSybxpaxParam")
	public R<List<StuworkInsuranceSybxpaxVO>> list(SearchSybxpaxParam param){
		// The same search parameters as the paged query, but every match is returned and converted
		// by the wrapper in one list.
		return R.data(StuworkInsuranceSybxpaxVOWrapper.build().list(sybxpaxService.selectList(param)));
	}

	/**
	 * 详情
	 */
	@ApiLog("详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "详情", notes = "传入ID")
	public R<StuworkInsuranceSybxpaxVO> detail(@ApiParam(value = "主键ID", name = "id",required = true) Long id) {
		// Hutool's Assert throws IllegalArgumentException when no id was sent, so the service is
		// never called with null.
		Assert.notNull(id);
		// The service returns the view object directly, without passing through the wrapper.
		return R.data(sybxpaxService.getDetail(id));
	}

	/**
	 * 保存
	 */
	@ApiLog("保存")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "保存", notes = "传入StuworkInsuranceSybxpaxVO")
	public R save(@Valid @RequestBody StuworkInsuranceSybxpaxVO stuworkInsuranceSybxpaxVO){
		// Bean validation from @Valid runs before this call, and the service builds the whole
		// response, so its status and message are passed through unchanged.
		return sybxpaxService.saveSybxpax(stuworkInsuranceSybxpaxVO);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "ids")
	public R remove(@ApiParam(value = "主键", required = true) @RequestParam String ids) {
		Assert.notNull(ids);
		// ids is a comma-separated string, so "3,7" becomes the list [3, 7]; R.status reports the
		// service's boolean result.
		return R.status(sybxpaxService.removeByIds(Func.toLongList(ids)));
	}


	/**
	 * 功能说明：查询学生列表
	 * @param param
	 * @return List<StuworkInsuranceSybxpaxVO>
	 */
	@ApiLog("查询学生列表")
	@GetMapping("/selectStudentList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "查询学生列表", notes = "传入SearchSybxpaxParam")
	public R<List<StuworkInsuranceSybxpaxVO>> selectStudentList(SearchSybxpaxParam param){
		return R.data(sybxpaxService.selectStudentList(param));
	}


	/**
	 * Excel模板数据导出
	 * @param request
	 * @param response
	 */
	@ApiLog("商业保险平安险Excel模板导出")
	@GetMapping("/exportTemplate")
	@ApiOperationSupport(order = 12)
	@ApiOperation("商业保险平安险Excel模板导出")
	public void exportExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help rows from the service are written into the downloaded template alongside its
		// column headers.
		List<SybxpaxImportTemplate> helpList = sybxpaxService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("商业保险平安险数据导入", new SybxpaxImportTemplate(), helpList, request, response);
	}

	/**
	 * Excel模板数据导入
	 * @param file
	 */
	@ApiLog("商业保险平安险数据导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "商业保险平安险数据导入", notes = "上传文件")
	public R importExcel1(@RequestParam("file") MultipartFile file) {
		// The current user is read here, on the request, and handed to the listener explicitly.
		BladeUser user = AuthUtil.getUser();

		// A fresh SearchSybxpaxParam carries no filters, so the whole student list is loaded once
		// per upload before any row is read and given to the listener.
		List<StuworkInsuranceSybxpaxVO> stuworkInsuranceSybxpaxVOList =  sybxpaxService.selectStudentList(new SearchSybxpaxParam());

		SybxpaxTemplateReadListener sybxpaxTemplateReadListener = new SybxpaxTemplateReadListener(redisCache, user, iDictClient, sybxpaxService,stuworkInsuranceSybxpaxVOList);

		// The empty SybxpaxImportTemplate instance tells the importer which row model to parse
		// into; the listener receives each parsed row.
		return ExcelImportUtils.importExcel(file, sybxpaxTemplateReadListener,new SybxpaxImportTemplate());
	}

	/**
	 * Excel数据导出
	 * @param param
	 * @param request
	 * @param response
	 */
	@ApiLog("商业保险平安险数据导出")
	@GetMapping("/export")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "商业保险平安险数据导出",notes = "传入SearchSybxpaxParam")
	public void exportExcel(SearchSybxpaxParam param, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "商业保险平安险导出数据";
		// The service already returns rows in export-template form, so no wrapper conversion is
		// needed here.
		List<SybxpaxExportTemplate> list = sybxpaxService.getExportData(param);
		SybxpaxExportTemplate template = new SybxpaxExportTemplate();
		ExcelExportUtils.exportData(fileName,template,list,request,response);
	}

	/**
	 * 功能说明：查询导入进度条
	 * @param scheduleKey
	 * @return R<Map<String,Object> >
	 */
	@ApiLog("查询导入的进度条")
	@GetMapping("/import/getScheduleNew")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "查询导入的进度条",notes = "传入scheduleKey")
	public R getSchedule(@RequestParam String scheduleKey){
		log.info("scheduleKey={}",scheduleKey);
		// A missing key and a blank stored value get the same "not found" reply, R.data(false,
		// message), instead of an exception.
		if(!redisCache.exists(scheduleKey) || StrUtil.isBlank(redisCache.get(scheduleKey))){
			return R.data(false,"您所查询的信息不存在");
		}
		String str = redisCache.get(scheduleKey);
		// The stored value must hold at least four comma-separated "label:value" parts, each
		// containing a colon; otherwise the indexing below throws. For example, "a:1,b:10,c:8,d:2"
		// gives status "1", handledNum "10", successNum "8" and errorNum "2".
		String[] split = str.split(",");
		String status = split[0].split(":")[1];
		String handledNum = split[1].split(":")[1];
		String successNum = split[2].split(":")[1];
		String errorNum = split[3].split(":")[1];
		// Only the first part is replaced by a fixed prefix, so the example message becomes
		// "本次导入,b:10,c:8,d:2".
		split[0] = "本次导入";
		String msg = StrUtil.join(",",split);
		Map<String,Object> map = new HashMap<>(4);
		map.put("msg",msg);
		map.put("handledNum",handledNum);
		map.put("successNum",successNum);
		map.put("status",status);
		map.put("errorNum",errorNum);
		// This fixed notice is added whatever the status value is.
		map.put("timeOut","导入失败--请下载错误信息(30)分钟内有效");
		return R.data(map);
	}

	/**
	 * 功能说明：错误数据导出
	 * @param request
	 * @param response
	 */
	@ApiLog("错误数据导出")
	@GetMapping("/errorExport")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "错误数据导出",notes = "错误数据导出")
	public void errorExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the import template as the column model and passes null as the data list, so which
		// rows are written is decided inside ExcelExportUtils.exportErrorNew.
		ExcelExportUtils.exportErrorNew("商业保险平安险导入错误数据", new SybxpaxImportTemplate(), null, request, response);
	}
}
