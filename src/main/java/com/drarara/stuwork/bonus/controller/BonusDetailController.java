/*
 * Exposes REST endpoints under /bonusdetail for scholarship award records: paged queries, manual
 * create, edit and delete, Excel template download, import and export, trend charts, student
 * applications, approval and recall. Most endpoints hand the bound request object to
 * IBonusDetailService and wrap the result in R. The manual write paths (save, update, submit)
 * first reject a second record with the same bonus type, student account and evaluate year, then
 * copy the id card and bank number from the student service before persisting. save and submit
 * also fill missing money and rank name from the rank setting and write a history entry through
 * IBonusHistoryService. Excel imports build a fresh read listener per request from the current
 * user and the injected services, and ExcelImportUtils drives the reading.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.excel.listener.ImportDetailNationalReadListener;
import com.drarara.stuwork.bonus.excel.listener.ImportDetailReadListener;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ExportDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailNationalTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusDetailQueryDictParamVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;
import com.drarara.stuwork.bonus.wrapper.BonusDetailWrapper;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.feign.IDictClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 奖学金数据管理 控制器
 *
 */
@RestController
@RequestMapping("/bonusdetail")
@Api(value = "奖学金数据管理", tags = "奖学金数据管理接口")
@PreAuth("permissionAll()")
@AllArgsConstructor
public class BonusDetailController extends BladeController implements IControllerCommon {

	/**
	 * Record persistence and every custom query. It is also handed to both import listeners, so
	 * they write rows through the same service.
	 */
	private IBonusDetailService bonusDetailService;

	/**
	 * Used only to build the national import listener.
	 */
	private BladeRedis redisCache;

	/**
	 * Used only to build the national import listener.
	 */
	private IDictClient iDictClient;

	/**
	 * Looked up by student number in the write paths to copy the id card and bank number. It is
	 * also passed to both import listeners.
	 */
	private IStudentClient iStudentClient;

	/**
	 * Used only to build the national import listener.
	 */
	private ISchoolCalendarClient iSchoolCalendarClient;

	/**
	 * Not called directly here; it is passed to both import listeners.
	 */
	private IBonusTypeService bonusTypeService;

	/**
	 * Keeps award history in step with the records. Create, edit and delete each call it after or
	 * before the main write.
	 */
	private IBonusHistoryService bonusHistoryService;

	/**
	 * Supplies the rank's default amount and name when a record names a rank id.
	 */
	private IBonusRankSetService bonusRankSetService;

	/**
	 * Checks that the batch, bonus type and school year match before save persists anything.
	 */
	private IBonusBatchService bonusBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 奖学金数据管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusDetail")
	public R<BonusDetailVO> detail(BonusDetail bonusDetail) {
		// The id is turned into a String by concatenation because getDetail takes a String key.
		BonusDetailVO detail = bonusDetailService.getDetail(bonusDetail.getId()+"");
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 奖学金数据管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusDetail")
	public R<IPage<BonusDetailVO>> list(BonusDetail bonusDetail, Query query) {
		// The where clause is built from the bound entity. The wrapper then converts each entity
		// on the page into a BonusDetailVO.
		IPage<BonusDetail> pages = bonusDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusDetail));
		return R.data(BonusDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 奖学金数据管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusDetail")
	public R<IPage<BonusDetailVO>> page(BonusDetailVO bonusDetail, Query query) {
		// Unlike list, this uses the service's own query with the VO as filter, and the VO page is
		// returned unchanged.
		IPage<BonusDetailVO> pages = bonusDetailService.selectBonusDetailPage(Condition.getPage(query), bonusDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 奖学金数据管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusDetail")
	public R save(@Valid @RequestBody BonusDetail bonusDetail) {
		// All four keys are required here: type, rank and year drive the duplicate check, and
		// batch id drives the batch match below. A null value raises an exception before any
		// database access.
		Assert.notNull(bonusDetail.getBonusTypeId());
		Assert.notNull(bonusDetail.getRankId());
		Assert.notNull(bonusDetail.getEvaluateYear());
		Assert.notNull(bonusDetail.getBatchId());
		// 获取当前登录的用户
		SecureUtil.getUser();
		// Counts existing rows with the same bonus type, student account and evaluate year. Any
		// hit means the student already holds this award for that year, so a second one is
		// refused.
		Integer count = bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery()
            .eq(BonusDetail::getBonusTypeId, bonusDetail.getBonusTypeId())
            .eq(BonusDetail::getAccount, bonusDetail.getAccount())
            .eq(BonusDetail::getEvaluateYear, bonusDetail.getEvaluateYear())
        );
		if (count > 0) {
			return R.fail("该学生在该学年已获得该奖学金，无法重复获得");
		}
		// Enriches the record from the student service. If the call fails or finds nobody, the id
		// card and bank number stay as the client sent them.
		R<StudentDTO> studentDTOR = iStudentClient.getStudentByNo(bonusDetail.getAccount());
		if (studentDTOR.isSuccess() && studentDTOR.getData() != null) {
			StudentDTO studentDTO = studentDTOR.getData();
			bonusDetail.setIdCard(studentDTO.getIdCard());
			bonusDetail.setBankNumber(studentDTO.getBankNumber());
		}
		// Manual creation stamps fixed source and status codes, so a record made here never
		// carries client-supplied values for them.
		bonusDetail.setDataSource("3");
		bonusDetail.setApplyStatus("1");
		bonusDetail.setDeptManagerPass("1");
		// The batch lookup gets the batch id, bonus type id and evaluate year from the request.
		// Only a returned batch with an id allows the save; otherwise the request fails with the
		// mismatch message.
		BonusBatch bonusBatch = bonusBatchService.matchingBatchSchoolYearAndBonusTypeId(new BonusBatchQueryVO(){{
            setBonusBatchId(bonusDetail.getBatchId());
            setBonusTypeId(bonusDetail.getBonusTypeId());
            setSchoolYear(bonusDetail.getEvaluateYear());
        }});
		if (bonusBatch != null && bonusBatch.getId() != null) {
			if (bonusDetail.getRankId() != null) {
				BonusRankSet bonusRankSet = bonusRankSetService.getById(bonusDetail.getRankId());
				if (bonusRankSet != null) {
					// Client values win and the rank setting only fills gaps. For example, money
					// null with a rank value of 5000 stores 5000, while money 3000 keeps 3000.
					BigDecimal money = bonusDetail.getMoney() == null ? bonusRankSet.getRankValue(): bonusDetail.getMoney();
					String rankName = bonusDetail.getRankName() == null ? bonusRankSet.getRankName(): bonusDetail.getRankName();
					bonusDetail.setMoney(money);
					bonusDetail.setRankName(rankName);
				}
			}
			// History is written after the save, so it records the same object that was just
			// persisted. R.status reports only the save's result.
			boolean save = bonusDetailService.save(bonusDetail);
			bonusHistoryService.insertBonusRecord(bonusDetail);
			return R.status(save);
		}
		return R.fail("奖学金未启用或奖学金与学年和奖学金类型不匹配");
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 奖学金数据管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusDetail")
	public R update(@Valid @RequestBody BonusDetail bonusDetail) {
		// 获取当前登录的用户
		SecureUtil.getUser();
		// Loads the stored row, excluding logically deleted ones, to compare keys and to fail fast
		// on an unknown id.
		BonusDetail bonusDetailDb = bonusDetailService.getOne(Wrappers.<BonusDetail>lambdaQuery().eq(BasicEntity::getId, bonusDetail.getId()).eq(BasicEntity::getIsDeleted, 0));
		if (bonusDetailDb == null || bonusDetailDb.getId() == null){
			return R.fail("查询不到奖学金记录ID对应的数据");
		}
		// 判断是否重复
		if (bonusDetailDb.getBonusTypeId().longValue() != bonusDetail.getBonusTypeId().longValue() || !bonusDetailDb.getEvaluateYear().equals(bonusDetail.getEvaluateYear())) {
			Integer count = bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery()
                    .eq(BonusDetail::getBonusTypeId, bonusDetail.getBonusTypeId())
                    .eq(BonusDetail::getAccount, bonusDetail.getAccount())
                    .eq(BonusDetail::getEvaluateYear, bonusDetail.getEvaluateYear())
            );
			if (count > 0) {
				return R.fail("该学生在该学年已获得该奖学金，无法重复获得");
			}
		}
		R<StudentDTO> studentDTOR = iStudentClient.getStudentByNo(bonusDetail.getAccount());
		if (studentDTOR.isSuccess() && studentDTOR.getData() != null) {
			StudentDTO studentDTO = studentDTOR.getData();
			bonusDetail.setIdCard(studentDTO.getIdCard());
			bonusDetail.setBankNumber(studentDTO.getBankNumber());
		}
		// Only the data source is restamped on edit; apply status and the other flags keep the
		// submitted values.
		bonusDetail.setDataSource("3");
		boolean b = bonusDetailService.updateById(bonusDetail);
		// Reloads the row after the update and writes a history update only when it differs from
		// the submitted object.
		if (!bonusDetail.equals(bonusDetailService.getById(bonusDetail.getId()))) {
			bonusHistoryService.updateBonusRecord(bonusDetail);
		}
		return R.status(b);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖学金数据管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusDetail")
	public R submit(@Valid @RequestBody BonusDetail bonusDetail) {
		// 获取当前登录的用户
		SecureUtil.getUser();
		// Despite the add-or-edit name, a null id is rejected here, and an id with no live row
		// fails below. So this endpoint only edits existing records.
		Assert.notNull(bonusDetail.getId());
		BonusDetail bonusDetailDb = bonusDetailService.getOne(Wrappers.<BonusDetail>lambdaQuery().eq(BasicEntity::getId, bonusDetail.getId()).eq(BasicEntity::getIsDeleted, 0));
		if (bonusDetailDb == null || bonusDetailDb.getId() == null){
			return R.fail("查询不到奖学金记录ID对应的数据");
		}
		// 判断是否重复
		if (bonusDetailDb.getBonusTypeId().longValue() != bonusDetail.getBonusTypeId().longValue() || !bonusDetailDb.getEvaluateYear().equals(bonusDetail.getEvaluateYear())) {
			Integer count = bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery()
                    .eq(BonusDetail::getBonusTypeId, bonusDetail.getBonusTypeId())
                    .eq(BonusDetail::getAccount, bonusDetail.getAccount())
                    .eq(BonusDetail::getEvaluateYear, bonusDetail.getEvaluateYear())
            );
			if (count > 0) {
				return R.fail("该学生在该学年已获得该奖学金，无法重复获得");
			}
		}
		R<StudentDTO> studentDTOR = iStudentClient.getStudentByNo(bonusDetail.getAccount());
		if (studentDTOR.isSuccess() && studentDTOR.getData() != null) {
			StudentDTO studentDTO = studentDTOR.getData();
			bonusDetail.setIdCard(studentDTO.getIdCard());
			bonusDetail.setBankNumber(studentDTO.getBankNumber());
		}
		// Stamps source and status from the enums plus a fixed manager flag, overriding whatever
		// the client sent.
		bonusDetail.setDataSource(DataSourceEnum.INPUT.getCode());
		bonusDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
		bonusDetail.setDeptManagerPass("1");
		// 修改
		if (bonusDetail.getId() != null && !bonusDetail.equals(bonusDetailService.getById(bonusDetail.getId()))) {
			bonusHistoryService.updateBonusRecord(bonusDetail);
		}
		// 根据等级设置补全金额和等级名称
		if (bonusDetail.getRankId() != null) {
			BonusRankSet bonusRankSet = bonusRankSetService.getById(bonusDetail.getRankId());
			if (bonusRankSet != null) {
				BigDecimal money = bonusDetail.getMoney() == null ? bonusRankSet.getRankValue(): bonusDetail.getMoney();
				String rankName = bonusDetail.getRankName() == null ? bonusRankSet.getRankName(): bonusDetail.getRankName();
				bonusDetail.setMoney(money);
				bonusDetail.setRankName(rankName);
			}
		}
		boolean b = bonusDetailService.saveOrUpdate(bonusDetail);
		// A history insert follows the write even when a history update was made above, so an edit
		// can produce both calls.
		bonusHistoryService.insertBonusRecord(bonusDetail);
		return R.status(b);
	}

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 奖学金数据管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// History is removed before the records are logically deleted. ids is a comma-separated
		// string parsed into Long ids, so "12,15" targets records 12 and 15.
		bonusHistoryService.deleteBonusRecord(ids);
		bonusDetailService.deleteLogic(Func.toLongList(ids));
		return R.data("删除成功");
	}

	/**
	 * Returns true in three cases: the row's source is the INPUT code, or its source is NOMINATE
	 * with a blank process id, or its apply status is "0". For example, a nominated row with no
	 * process id gives true, while one with process id "p1" and status "2" gives false. A missing
	 * row gives false.
	 */
	@ApiLog("判断奖学金数据是否可以删除 奖学金管理")
	public boolean checkRemove(Long id) {
		BonusDetail dbData = bonusDetailService.getById(id);
		if (dbData != null) {
			String dataSource = dbData.getDataSource(), applyStatus = dbData.getApplyStatus();
			if (Objects.equals(dataSource, DataSourceEnum.INPUT.getCode())) {
				return true;
			}
			if (Objects.equals(dataSource, DataSourceEnum.NOMINATE.getCode()) && StrUtil.isBlank(dbData.getProcessId())){
				return true;
			}
			if (Objects.equals(applyStatus, "0")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 奖学金提名（院系） - 提名上报 分页查询
	 */
	@ApiLog("奖学金提名（院系） - 提名上报 分页查询")
	@GetMapping("/reportPage")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "奖学金提名（院系） - 提名上报 分页查询", notes = "")
	public R<IPage<BonusDetailVO>> reportPage(BonusDetailVO bonusDetail, Query query) {
		// Paged query for department nomination reporting, delegated entirely to the service.
		IPage<BonusDetailVO> pages = bonusDetailService.selectReportPage(Condition.getPage(query), bonusDetail);
		return R.data(pages);
	}

	/**
	 * 获取院系管理员/学工管理员可以操作的学生数据
	 */
	@ApiLog("获取院系管理员/学工管理员可以操作的学生数据 奖学金管理")
	@GetMapping("/getStudents")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取院系管理员/学工管理员可以操作的学生数据")
	public R<List<VBaseStudentVO>> getStudents(@ApiParam(value = "关键字", required = true) @RequestParam String keywords) {
		// Starts empty, so a user whose role matches neither alias below still gets a successful,
		// empty list.
		List<VBaseStudentVO> data = new ArrayList<>();
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			// Role names are compared ignoring case. A student worker searches without a
			// department filter, because the null department list is passed on.
			if (user.getRoleName().equalsIgnoreCase("student_worker")) {
				data = bonusDetailService.getStudents(keywords, null);
			}
			if (user.getRoleName().equalsIgnoreCase("dept_manager")) {
				// A department manager is limited to the departments the service maps from their
				// user id, passed as a String.
				String teacherId = user.getUserId() + "";
				List<String> deptIds = bonusDetailService.getStuworkDeptManager(teacherId);
				data = bonusDetailService.getStudents(keywords, deptIds);
			}
			return R.data(data);
		}
		return R.fail("未获取到当前用户");
	}

	/**
	 * 数据导出
	 *
	 * @param request    请求参数
	 * @param response   响应参数
	 * @throws IOException
	 */
	@ApiLog("数据导出 奖学金管理")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "数据导出", notes = "传入ids 或者 bonusDetailVO")
	public void exportExcel (BonusDetailVO bonusDetailVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The export rows come from the service filtered by the VO. ExcelExportUtils writes the
		// workbook to the response, so nothing is returned.
		String fileName = "奖学金数据导出";
		List<ExportDetailTemplate> list = bonusDetailService.getExportData(bonusDetailVO);
		ExportDetailTemplate template = new ExportDetailTemplate();
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

	/**
	 * Excel导入模版下载
	 *
	 * @param request    请求参数
	 * @param response   响应参数
	 * @throws IOException
	 */
	@ApiLog("Excel导入模版下载 奖学金管理")
	@RequestMapping("/downloadExcelTemplate")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "Excel导入模版下载", notes = "")
	public void downloadExcelTemplate (HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金数据导入";
		// The template carries two sample rows: a filled example and a second row whose rank name
		// column holds the instruction to follow the row above.
		List<ImportDetailTemplate> helpInfo = new ArrayList<>();
		ImportDetailTemplate demo = new ImportDetailTemplate();
		demo.setAccount("2020666");
		demo.setUsername("测试帐号");
		demo.setEvaluateYear("2019-2020学年");
		demo.setTypeName("优秀学生综合奖学金");
		demo.setBatchName("2019-2020优秀学生综合奖学金");
		demo.setRankName("一等奖");
		ImportDetailTemplate demo2 = new ImportDetailTemplate();
		demo2.setRankName("请参考上一行格式和内容，填写实际数据！");
		helpInfo.add(demo);
		helpInfo.add(demo2);
		ImportDetailTemplate template = new ImportDetailTemplate();
		ExcelExportUtils.exportTemplate(fileName, template, helpInfo, request, response);
	}

	/**
	 * Excel数据导入
	 *
	 * @param file       请求参数
	 * @throws IOException
	 */
	@ApiLog("Excel数据导入 奖学金管理")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "Excel数据导入", notes = "")
	public R importExcel (@RequestParam("file")MultipartFile file) throws IOException {
		// The listener is created per request and holds the current user, so each import runs with
		// its own listener state and uploader.
		BladeUser user = SecureUtil.getUser();
		ImportDetailReadListener listener = new ImportDetailReadListener(user, iStudentClient, bonusTypeService,  bonusDetailService, bonusBatchService);
		ImportDetailTemplate template = new ImportDetailTemplate();
		// The listener does the per-row handling, and the R produced by ExcelImportUtils is
		// returned to the client as is.
		return ExcelImportUtils.importExcel(file, listener, template);
	}

	/**
	 * Excel数据导入错误
	 *
	 * @param request    请求参数
	 * @param response   响应参数
	 * @throws IOException
	 */
	@ApiLog("Excel数据导入错误 奖学金管理")
	@PostMapping("/importExcelError")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "Excel数据导入错误", notes = "")
	public void importExcelError (HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金数据导入";
		// Builds the same two sample rows as the template download but without a batch name, and
		// hands them to exportErrorNew with the request and response.
		List<ImportDetailTemplate> helpInfo = new ArrayList<>();
		ImportDetailTemplate demo = new ImportDetailTemplate();
		demo.setAccount("2020666");
		demo.setUsername("测试帐号");
		demo.setEvaluateYear("2019-2020学年");
		demo.setTypeName("优秀学生综合奖学金");
		demo.setRankName("一等奖");
		ImportDetailTemplate demo2 = new ImportDetailTemplate();
		demo2.setRankName("请参考上一行格式和内容，填写实际数据！");
		helpInfo.add(demo);
		helpInfo.add(demo2);
		ImportDetailTemplate template = new ImportDetailTemplate();
		ExcelExportUtils.exportErrorNew(fileName, template, helpInfo, request, response);
	}

	/**
	 * 导出奖学金明细
	 *
	 * @param param
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@GetMapping("/exportBonusDetailStatic")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "导出奖学金明细", notes = "param")
	public void exportReviewResult(ExportBonusDetailSearchParam param, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The file name gets the current time appended in yyyy-MM-dd-HH-mm-ss form, so repeated
		// exports get different names.
		ExcelExportUtils.exportData("奖学金明细_" + DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss"), new ExportBonusDetailTemplate(), bonusDetailService.exportBonusDetailStatic(param), request, response);
	}

	/**
	 * 近五年奖学金趋势图
	 *
	 */
	@GetMapping("/getBonusDetailChartByEvaluateYear")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "近五年奖学金趋势图", notes = "无需传参")
	public R getBonusDetailChartByEvaluateYear() {
		// Takes no input; the service decides which years the chart covers.
		return R.data(bonusDetailService.getBonusDetailChartByEvaluateYear());
	}

	/**
	 * 近五年各年级奖学金趋势图
	 *
	 */
	@GetMapping("/getBonusDetailChartByEvaluateYearAndGrade")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "近五年各年级奖学金趋势图", notes = "无需传参")
	public R getBonusDetailChartByEvaluateYearAndGrade() {
		// Takes no input; the grouping by year and grade is done in the service.
		return R.data(bonusDetailService.getBonusDetailChartByEvaluateYearAndGrade());
	}

	/**
	 * Excel导入模版下载
	 *
	 * @param request    请求参数
	 * @param response   响应参数
	 * @throws IOException
	 */
	@ApiLog("Excel导入模版下载 奖学金管理(国家级奖学金)")
	@RequestMapping("/downloadNationalBonusExcelTemplate")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "Excel导入模版下载", notes = "")
	public void downloadNationalBonusExcelTemplate (HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金数据导入";
		// The national template has a single sample row with only account, name and evaluate year,
		// unlike the general template.
		List<ImportDetailNationalTemplate> helpInfo = new ArrayList<>();
		ImportDetailNationalTemplate demo = new ImportDetailNationalTemplate();
		demo.setAccount("2020666");
		demo.setUsername("测试帐号");
		demo.setEvaluateYear("2019-2020学年");
		helpInfo.add(demo);
		ExcelExportUtils.exportTemplate(fileName, new ImportDetailNationalTemplate(), helpInfo, request, response);
	}

	/**
	 * Excel数据导入
	 *
	 * @param file       请求参数
	 * @throws IOException
	 */
	@ApiLog("Excel数据导入 奖学金管理(国家级奖学金)")
	@PostMapping("/importNationalBonusExcel")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "Excel数据导入", notes = "")
	public R importNationalBonusExcel (@RequestParam("file") MultipartFile file, HttpServletRequest request) throws IOException {
		// The cast relies on this being a multipart upload, which the required file part implies.
		// bonusTypeName is read as a form field of that request.
		MultipartHttpServletRequest multipartHttpServletRequest = (MultipartHttpServletRequest) request;
		String bonusTypeName = multipartHttpServletRequest.getParameter("bonusTypeName");
		// A missing bonusTypeName rejects the import before the listener is built.
		Assert.notNull(bonusTypeName);
		BladeUser user = SecureUtil.getUser();
		// Besides the services, the listener gets the cache, dictionary and school calendar
		// clients and the bonus type name. Every row of this upload is handled against that one
		// bonus type.
		ImportDetailNationalReadListener listener = new ImportDetailNationalReadListener(redisCache, user, iDictClient, iStudentClient,
			iSchoolCalendarClient, bonusTypeService,  bonusDetailService, bonusHistoryService, bonusTypeName);
		return ExcelImportUtils.importExcel(file, listener, new ImportDetailNationalTemplate());
	}

	@PostMapping("/importNationalBonusExcelErrorData")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "导入失败数据导出", notes = "传errorKey")
	public void nationalBonusExcelErrorData(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Passes no sample rows; exportErrorNew gets only the template and the servlet request and
		// response.
		ExcelExportUtils.exportErrorNew("奖学金数据导入", new ImportDetailNationalTemplate(), null, request, response);
	}

	/**
	 * Student-side paged query; the VO is passed unchanged to the service.
	 */
	@ApiLog("服务端-学生分页查询奖学金数据")
	@GetMapping("/student/getPage")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "学生分页查询奖学金数据", notes = "传入bonusDetail")
	public R<IPage<BonusDetailVO>> selectStudentBonusDetail(BonusDetailVO bonusDetail, Query query) {
		IPage<BonusDetailVO> pages = bonusDetailService.selectStudentBonusDetailPage(Condition.getPage(query), bonusDetail);
		return R.data(pages);
	}

	@ApiLog("获取当前用户角色")
	@GetMapping("/getCurrentRole")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "获取当前用户角色", notes = "获取当前用户角色")
	public R getCurrentRole() {
		// Asserts a logged-in user before reading the role, and uses the message when the check
		// fails.
		Assert.notNull(AuthUtil.getUser(), "获取当前用户角色");
		return R.data(AuthUtil.getUser().getRoleName());
	}

	/**
	 * The service already returns an R, so it is passed through without wrapping.
	 */
	@ApiLog("根据关键字查询学生信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
		return bonusDetailService.getStudentListByKeyword(keyword);
	}

	/**
	 * Custom paged query for the web front end, delegated to the service's web page query.
	 */
	@ApiLog("自定义分页 奖学金数据管理（示例大学）")
	@GetMapping("/webPage")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "分页", notes = "传入bonusDetail")
	public R<IPage<BonusDetailVO>> webPage(BonusDetailVO bonusDetail, Query query) {

		IPage<BonusDetailVO> pages = bonusDetailService.selectBonusWebPage(Condition.getPage(query), bonusDetail);
		return R.data(pages);
	}

	/**
	 * 自定义分页 学生查询奖学金列表
	 */
	@ApiLog("自定义分页 学生查询奖学金列表（示例大学）")
	@GetMapping("/studentList")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "分页", notes = "传入bonusDetail")
	public R<IPage<BonusDetailVO>> studentList(BonusDetailVO bonusDetail, Query query) {
		// Student list query; filtering is left to the service and the VO.
		IPage<BonusDetailVO> pages = bonusDetailService.studentList(Condition.getPage(query), bonusDetail);
		return R.data(pages);
	}
	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 奖学金数据管理(示例大学)")
	@PostMapping("/webSubmit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusDetail")
	public R webSubmit(@Valid @RequestBody BonusDetail bonusDetail) {
		// 获取当前登录的用户
		BladeUser user = SecureUtil.getUser();
		// Asserts a logged-in user before the account is read from it below.
		Assert.notNull(AuthUtil.getUser(), "未获取到用户");
		// A new application has no id and must not duplicate type and year for the logged-in
		// student. This check uses the current user's account, not the one in the body, and throws
		// ApiException instead of returning R.fail.
		if(bonusDetail.getId() == null){
			int count = bonusDetailService.count(new LambdaQueryWrapper<BonusDetail>()
				.eq(BonusDetail::getEvaluateYear,bonusDetail.getEvaluateYear()).eq(BonusDetail::getAccount, user.getAccount())
				.eq(BonusDetail::getBonusTypeId,bonusDetail.getBonusTypeId()));
			if(count>0){
				throw new ApiException("同一个学生同一学年只能申请一个奖学金");
			}
		}
		// The rank must match both the id and the bonus type, so a rank of another type is not
		// found.
		BonusRankSet bonusRankSet = bonusRankSetService.getOne(new LambdaQueryWrapper<BonusRankSet>().eq(BasicEntity::getId,bonusDetail.getRankId())
			.eq(BonusRankSet::getBonusTypeId,bonusDetail.getBonusTypeId()));
		// The account is always the logged-in user's, so a student cannot apply for someone else.
		bonusDetail.setAccount(user.getAccount());
		// Unlike save and submit, money is always the rank's value here, even when the client sent
		// an amount.
		bonusDetail.setMoney(bonusRankSet.getRankValue());
		// Stamps the student-apply source and fixed instructor and status codes, resetting the
		// department result, for both new and resubmitted applications.
		bonusDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		bonusDetail.setInstructorResult("2");
		bonusDetail.setDeptResult("");//空
		bonusDetail.setApplyStatus("2");
		boolean b = bonusDetailService.saveOrUpdate(bonusDetail);
		return R.status(b);
	}

	/**
	 * 奖学金审批
	 */
	@ApiLog("奖学金审批（示例大学）")
	@PostMapping("/approve")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "奖学金审批", notes = "传入ids")
	public R approve(@ApiParam(value = "主键集合", required = true) @RequestParam String ids, @RequestParam String roleAlias, @RequestParam String status, String result) {
		// ids is comma-separated; roleAlias and status are required. result has no annotation, so
		// the request may leave it out.
		return R.status(bonusDetailService.approve(Func.toLongList(ids), roleAlias, status, result));
	}

	/**
	 * 管理端-获取专项计划字典
	 */
	@ApiLog("管理端-获取专项计划字典")
	@GetMapping("/selectSpecialPlans")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "管理端-获取专项计划字典", notes = "无需传参")
	public R<List<BonusDetailQueryDictParamVO>> selectSpecialPlans() {
		try{
			// Gated by the system parameter enable_special_plans. "true" in any case or "1"
			// enables it, so "TRUE" passes while "yes" returns null data.
			String enableSpecialPlans = SysCache.getParamByKey("enable_special_plans");
			if (enableSpecialPlans != null && (enableSpecialPlans.equalsIgnoreCase("true") || enableSpecialPlans.equals("1") )) {
				return R.data(bonusDetailService.selectSpecialPlans());
			} else {
				return R.data(null);
			}
		}catch (Exception e){
			// Any exception, including one from the parameter lookup, is turned into a response by
			// buildR instead of propagating.
			return buildR(e);
		}
	}

	/**
	 * 管理端-获取特别学生类型字典
	 */
	@ApiLog("管理端-获取特别学生类型字典")
	@GetMapping("/selectSpecialStudentTypes")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "管理端-获取特别学生类型字典", notes = "无需传参")
	public R<List<BonusDetailQueryDictParamVO>> selectSpecialStudentTypes() {
		try{
			// Uses the same enable_special_plans switch as the special plans endpoint, so both
			// dictionaries turn on and off together.
			String enableSpecialPlans = SysCache.getParamByKey("enable_special_plans");
			if (enableSpecialPlans != null && (enableSpecialPlans.equalsIgnoreCase("true") || enableSpecialPlans.equals("1") ) ) {
				return R.data(bonusDetailService.selectSpecialStudentTypes());
			} else {
				return R.data(null);
			}
		}catch (Exception e){
			// Same handling as above: exceptions become a response through buildR.
			return buildR(e);
		}
	}

	/**
	 * 学生撤回奖学金申请
	 */
	@ApiLog("学生撤回奖学金申请")
	@GetMapping("/applicant/recall")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "学生撤回奖学金申请", notes = "")
	public R applicantRecall(@RequestParam("processId") String processId,@RequestParam("taskId") String taskId) {
		// A recall needs a logged-in user; without one the request fails before the service is
		// called.
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return R.fail("该用户不存在!");
		}
		// The process id, task id and current user go to the service, which returns the R
		// directly.
		return bonusDetailService.taskRecall(processId, taskId, user);
	}
}
