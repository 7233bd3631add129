/*
 * Exposes HTTP endpoints for medical-insurance reimbursement records. They cover CRUD, lookups of
 * insured people and remaining quota, amount calculation, Excel template export/import/error
 * export, statistics and a per-user mobile list. Most handlers pass request data straight to
 * IMiReimburseService and wrap the result in R. Submit is the exception: it also writes bank
 * details back to the student record and the insured-person record before saving the
 * reimbursement. Import builds a read listener that carries the current user and both services, so
 * rows are processed as the Excel file is parsed.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.MiReimburse;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.listener.MiReimburseTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.MiReimburiseImportTemplate;
import com.drarara.stuwork.daily.service.IMiReimburseService;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;
import com.drarara.stuwork.daily.vo.MiReimburseStatisticVO;
import com.drarara.stuwork.daily.vo.MiReimburseVO;
import com.drarara.stuwork.daily.vo.MiUserInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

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
 * 医保报销表 控制器
 *
 *
 */
@RestController
@RequestMapping("/mireimburse")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "医保报销表", tags = "医保报销表接口")
public class MiReimburseController extends BladeController {

	/**
	 * Reimbursement persistence, queries, calculation and Excel data all come from this service.
	 */
	private final IMiReimburseService miReimburseService;
	/**
	 * Used here for the student lookup by ID card, the bank write-back in submit, and inside the
	 * import listener.
	 */
	private final IStuworkMiPersonService stuworkMiPersonService;
	private final IStudentClient studentClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 医保报销表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入miReimburse")
	public R<MiReimburseVO> detail(MiReimburse miReimburse) {
		// Only the id from the bound object is used; any other request fields are ignored.
		MiReimburseVO detail = miReimburseService.selectMiReimburseById(miReimburse.getId());
		return R.data(detail);
	}

	/**
	 * 分页 医保报销表
	 */
	@ApiLog("自定义分页 医保报销表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入miReimburse")
	public R<IPage<MiReimburseVO>> page(MiReimburseVO miReimburse, Query query) {
		// Condition.getPage converts the paging parameters in Query into a Page; the VO carries
		// the filter fields for the service's own query.
		IPage<MiReimburseVO> pages = miReimburseService.selectMiReimbursePage(Condition.getPage(query), miReimburse);
		return R.data(pages);
	}

	/**
	 * Plain insert; a negative consultation amount is rejected before anything is written.
	 */
	@ApiLog("新增 医保报销表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入miReimburse")
	public R save(@Valid @RequestBody MiReimburse miReimburse) {
		// Zero is accepted and only negatives fail; for example -0.01 returns the failure message,
		// while 0.00 is saved.
		if (miReimburse.getConsultationAmount().compareTo(new BigDecimal("0")) <0) {
			return R.fail("诊费金额不得小于0");
		}
		return R.status(miReimburseService.save(miReimburse));
	}

	/**
	 * Updates by id with the body as given; it runs no amount check and no bank write-back, unlike
	 * submit.
	 */
	@ApiLog("修改 医保报销表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入miReimburse")
	public R update(@Valid @RequestBody MiReimburse miReimburse) {
		return R.status(miReimburseService.updateById(miReimburse));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 医保报销表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入miReimburse")
	public R submit(@Valid @RequestBody MiReimburseVO miReimburse) {
		// This is the same negative-amount rule as save, checked before any bank data is touched
		// so a rejected request writes nothing.
		if (miReimburse.getConsultationAmount().compareTo(new BigDecimal("0")) <0) {
			return R.fail("诊费金额不得小于0");
		}
		Student student = stuworkMiPersonService.getStudentByIdCard(miReimburse.getIdCard());
		// Bank details are synced only when a student matches the ID card and the stored name or
		// number is missing or differs. For example, stored number "A" against submitted "B"
		// triggers the update, while equal values skip it.
		if (Func.isNotEmpty(student) && (student.getBankName()==null || student.getBankNumber()==null || !student.getBankName().equals(miReimburse.getBankName()) || !student.getBankNumber().equals(miReimburse.getBankNumber()))){
			boolean isSuccess = stuworkMiPersonService.updateBankBySNo(student.getStudentNo(), miReimburse.getBankName(), miReimburse.getBankNumber());
			if (isSuccess) {
				// The student cache region is cleared only after a successful update, so later
				// reads do not serve the old bank details.
				CacheUtil.clear("basedata:student");
			}
		}

		// The insured-person row chosen by personId always gets the submitted bank name and
		// number, whether or not a student matched above.
		stuworkMiPersonService.update(Wrappers.<StuworkMiPerson>lambdaUpdate().eq(StuworkMiPerson::getId, miReimburse.getPersonId())
			.set(StuworkMiPerson::getBankName, miReimburse.getBankName())
			.set(StuworkMiPerson::getBankNumber, miReimburse.getBankNumber()));
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or matches no row, otherwise it
		// updates.
		return R.status(miReimburseService.saveOrUpdate(miReimburse));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 医保报销表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7]. The service
		// builds the R response itself rather than this controller wrapping a boolean.
		return miReimburseService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 查询本年度报销人员是否参保
	 */
	@ApiLog("参保人员 医保报销")
	@GetMapping("/queryUser")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "快速查询 参保人员", notes = "传入queryKey")
	public R queryUser(@RequestParam(value = "queryKey") String queryKey) {
		List<Map<String, Object>> list = miReimburseService.selectUserQuery(queryKey);
		// A null or empty result is reported as a failure saying the person is not insured this
		// year.
		if (list != null && list.size() > 0) {
			return R.data(list);
		}
		return R.fail("当前年度该人员未参保!");
	}

	/**
	 * 传入身份证号查询参保人员基本信息
	 */
	@ApiLog("参保人员信息详情 医保报销")
	@GetMapping("/detailUserInfo")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "参保人员信息", notes = "传入idCard")
	public R<MiUserInfoVO> detailUserInfo(@RequestParam(value = "idCard") String idCard, @RequestParam(value = "insuredYear") String insuredYear) {
		MiUserInfoVO miUserInfoVO = miReimburseService.selectUserInfo(idCard,insuredYear);
		return R.data(miUserInfoVO);
	}

	/**
	 * 查询登录人员信息
	 */
	@ApiLog("登录人员详情 医保报销")
	@GetMapping("/getMyInfo")
	@ApiOperationSupport(order = 9)
	@ApiOperation("登录人员详情")
	public R<MiUserInfoVO> getMyInfo() {
		// The user id is read from the current request's security context rather than from a
		// parameter.
		MiUserInfoVO miUserInfoVO = miReimburseService.getMyInfo(SecureUtil.getUserId());
		return R.data(miUserInfoVO);
	}

	/**
	 * 查询剩余报销额度
	 */
	@ApiLog("剩余报销额度详情 医保报销")
	@GetMapping("/detailRemainReimburse")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "剩余报销额度", notes = "传入idCard和insuredYear")
	public R<MiReimburseVO> detailRemainReimburse(@RequestParam("idCard") String idCard,@RequestParam("reimburseYear") String reimburseYear) {
		MiReimburseVO miReimburseVO  = miReimburseService.getRemainReimburseByYear(idCard, reimburseYear);
		// Unlike queryUser, the uninsured case returns a success status with a message and no
		// data.
		if (miReimburseVO==null){
			return R.success("当前年度该人员未参保");
		}
		return R.data(miReimburseVO);
	}

	/**
	 * Takes the VO from query parameters and returns the service's calculated VO without saving
	 * anything.
	 */
	@ApiLog("计算 报销金额")
	@GetMapping("/calculate")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "统筹报销金额计算", notes = "传入mireimburseVO")
	public R<MiReimburseVO> calculate(MiReimburseVO miReimburseVO) {
		return R.data(miReimburseService.calculate(miReimburseVO));
	}

	/**
	 * 导出模板
	 */
	@ApiLog("报销管理-导出模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "报销管理-导出模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The service supplies the rows to place in the downloadable template; the empty template
		// instance gives the column layout.
		List<MiReimburiseImportTemplate> exportTemplate = miReimburseService.exportTemplate();
		ExcelExportUtils.exportTemplate("报销管理-导入模板",new MiReimburiseImportTemplate(),exportTemplate, request,response);
	}

	/**
	 * Each upload gets a new listener that holds the caller, both services and the reimbursement
	 * type applied to the imported rows.
	 */
	@ApiLog("报销管理导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "报销管理-导入")
	public R<?> importExcel(@RequestParam(value = "file") MultipartFile file,@RequestParam(value = "reimburseType") String reimburseType){
		// The user is read here, on the request thread, and handed to the listener, so the
		// listener never looks it up itself.
		BladeUser user = SecureUtil.getUser();
		MiReimburseTemplateReadListener listener = new MiReimburseTemplateReadListener(user,miReimburseService,stuworkMiPersonService,reimburseType);
		return ExcelImportUtils.importExcel(file,listener,new MiReimburiseImportTemplate());
	}

	/**
	 * 错误信息导出
	 */
	@ApiLog("报销管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "报销管理-错误信息导出")
	public void exportError( HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Loads the same row list as exportTemplate but writes it through the error-export
		// routine.
		List<MiReimburiseImportTemplate> exportTemplate = miReimburseService.exportTemplate();
		ExcelExportUtils.exportErrorNew("报销管理-错误信息导出", new MiReimburiseImportTemplate(), exportTemplate, request,response);
	}

	/**
	 * 报销统计分析
	 */
	@ApiLog("报销统计分析")
	@GetMapping("/detailRMBStatistic")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "报销统计分析", notes = "miReimburseStatisticVO")
	public R<IPage<MiReimburseStatisticVO>> detailRMBStatistic(MiReimburseStatisticVO miReimburseStatisticVO,Query query) {
		return R.data(miReimburseService.selectReimburseStatistic(Condition.getPage(query),miReimburseStatisticVO));
	}

	/**
	 * Returns the service's grouped map, a list of reimbursement VOs under each string key, for
	 * the mobile view.
	 */
	@ApiLog("我的报销移动端 医保报销表")
	@GetMapping("/listMyReimburse")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "我的报销-移动端", notes = "传入miReimburse")
	public R<Map<String,List<MiReimburseVO>>> listMyReimburse(MiReimburseVO miReimburse) {
		return R.data(miReimburseService.listMyReimburse(miReimburse));
	}

}
