/*
 * Serves HTTP endpoints under /poverty for poverty-student records, delegating each request to
 * IPovertyService and wrapping the result in R. Detail, paging, listing and the two count
 * endpoints pass request-bound query objects straight to the service. Submit saves or updates, and
 * remove soft-deletes after clearing a cache namespace. Spreadsheet import builds a per-request
 * read listener from the injected clients, the Redis cache and the current user, while the two
 * export endpoints render a template or error workbook from the service's help rows.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.annotation.UserBizRecord;
import com.drarara.basedata.annotation.UserBizRemove;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.listener.PovertyTemplateReadListener;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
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
 * 贫困生 控制器
 *
 */
@RestController
@RequestMapping("/poverty")
@Api(value = "贫困生", tags = "贫困生接口")
@AllArgsConstructor
public class PovertyController extends BladeController {

	private IPovertyService povertyService;
	/**
	 * studentClient, dictClient, schoolCalendarClient and redisCache are used in this class only
	 * to construct the import listener in importExcel.
	 */
	private IStudentClient studentClient;
	private IDictClient dictClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private BladeRedisCache redisCache;

	/**
	 * 详情
	 */
	@ApiLog("详情 贫困生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入poverty")
	public R<PovertyVO> detail(Poverty poverty) {
		// Condition.getQueryWrapper turns the non-null fields of the bound entity into equality
		// conditions, and getOne expects those conditions to match at most one row. Callers must
		// therefore send fields that identify a single record.
		Poverty detail = povertyService.getOne(Condition.getQueryWrapper(poverty));
		return R.data(PovertyWrapper.build().entityVO(detail));
	}


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 贫困生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<PovertyVO>> page(PovertyVO poverty, Query query) {
		// Condition.getPage builds the IPage from the paging parameters in query, and the
		// service's custom page query interprets the filter fields of the VO.
		IPage<PovertyVO> pages = povertyService.selectPovertyPage(Condition.getPage(query), poverty);
		return R.data(pages);
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 贫困生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入poverty")
	@UserBizRecord(filedUserId = "studentId", desc = "贫困生申请")
	public R submit(@Valid @RequestBody PovertyVO poverty) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent and updates the existing row
		// otherwise, so the same endpoint serves both create and edit.
		return R.status(povertyService.saveOrUpdate(poverty));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 贫困生")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	@UserBizRemove
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared before the delete runs, so it is emptied even when the delete
		// reports failure. Func.toLongList splits the comma-separated ids, for example "4,9"
		// becomes [4, 9].
		CacheUtil.clear("stuwork:support:poverty");
		return R.status(povertyService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取学生的困难等级
	 */
	@ApiLog("获取学生的贫困等级")
	@GetMapping("/getPovertyLevel")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入povertyLevelVO")
	public R<PovertyLevelVO> getPovertyLevel(PovertyLevelVO povertyLevelVO) {
		// If the request carries neither a student id nor a student number, result stays null and
		// the response is R.data(null).
		PovertyLevelVO result = null;
		// A blank school year defaults to the year of the current term from BaseCache. When there
		// is no current term, the blank value is passed on unchanged.
		if (StrUtil.isBlank(povertyLevelVO.getSchoolYear())){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null){
				String schoolYear = nowSchoolTerm.getSchoolYear();
				povertyLevelVO.setSchoolYear(schoolYear);
			}
		}
		// The student id takes precedence: when both the id and the number are sent, only the id
		// lookup runs.
		if (Func.notNull(povertyLevelVO.getStudentId())){
			result = povertyService.getPovertyLevelByStudentId(povertyLevelVO.getStudentId(), povertyLevelVO.getSchoolYear());
		}else if (StrUtil.isNotBlank(povertyLevelVO.getStudentNo())){
			result = povertyService.getPovertyLevelByStudentNo(povertyLevelVO.getStudentNo(), povertyLevelVO.getSchoolYear());
		}
		return R.data(result);
	}


	/**
	 * 贫困生导入模板下载
	 *
	 */
	@RequestMapping("export/template")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The import template is written with the service's help rows, so the downloaded sheet
		// carries the same guidance the importer expects.
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("贫困生导入",new PovertyTemplate(),helpList,request,response);
	}

	/**
	 * 贫困生导入结果下载
	 *
	 */
	@RequestMapping("export/error")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This uses the same title, template class and help rows as exportTemplate, but writes
		// through exportErrorNew to deliver the import result workbook.
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("贫困生导入",new PovertyTemplate(),helpList,request,response);
	}


	/**
	 * 贫困生导入
	 */
	@PostMapping("import/excel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// This clears the "stuwork:emphasisStudent:" namespace, which differs from the
		// "stuwork:support:poverty" namespace cleared by remove.
		CacheUtil.clear("stuwork:emphasisStudent:");
		// The current user is read on the request thread and handed to the listener, so it is
		// available while the rows are being read.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each call, so the user and collaborators it holds are not
		// shared between imports.
		PovertyTemplateReadListener poveryTemplateReadListener = new PovertyTemplateReadListener(redisCache,user, dictClient,schoolCalendarClient, povertyService,studentClient);
		return ExcelImportUtils.importExcel(file, poveryTemplateReadListener, new PovertyTemplate());
	}

	/**
	 * 根据年级统计贫困生名单
	 */
	@ApiLog("根据年级统计贫困生")
	@GetMapping("/countByGrade")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据年级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByGrade(PovertyVO poverty) {
		// The service groups the records that match the filter by grade and returns each group as
		// a DictItemVO.
		List<DictItemVO> list = povertyService.countByGrade(poverty);
		return R.data(list);
	}

	/**
	 * 根据困难等级统计贫困生名单
	 */
	@ApiLog("根据困难等级统计贫困生")
	@GetMapping("/countByLevel")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据困难等级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByLevel(PovertyVO poverty) {
		// This works like countByGrade, but the service groups by hardship level instead of grade.
		List<DictItemVO> list = povertyService.countByLevel(poverty);
		return R.data(list);
	}

	/**
	 * 根据条件获取贫困生列表
	 */
	@ApiLog("根据条件获取贫困生列表")
	@GetMapping("/getPovertyList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据条件获取贫困生列表", notes = "传入poverty")
	public R<List<PovertyVO>> getPovertyList(PovertyVO poverty) {
		// This returns the full filtered list without paging, unlike the page endpoint.
		List<PovertyVO> list = povertyService.selectPovertyList(poverty);
		return R.data(list);
	}

}
