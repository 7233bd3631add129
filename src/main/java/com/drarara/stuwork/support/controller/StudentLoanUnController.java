/*
 * REST endpoints for the unconfirmed student loan list, each delegating directly to
 * IStudentLoanUnService and wrapping the result in R. Query endpoints bind request parameters as a
 * filter or VO; the write endpoints pass the request body through and report only the service's
 * boolean through R.status. Excel import builds a read listener with the current user and the
 * service, and ExcelImportUtils drives it over the uploaded file.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.StudentLoanUn;
import com.drarara.stuwork.support.excel.listener.StudentLoanUnTemplateReadListener;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.service.IStudentLoanUnService;
import com.drarara.stuwork.support.vo.StudentLoanUnVO;
import com.drarara.stuwork.support.wrapper.StudentLoanUnWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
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
 * 助学贷款未确认名单表(生源地贷款用) 控制器
 *
 */
@RestController
@RequestMapping("/studentloanun")
@PreAuth("permissionAll()")
@Api(value = "助学贷款未确认名单表(生源地贷款用)", tags = "助学贷款未确认名单表(生源地贷款用)接口")
public class StudentLoanUnController extends BladeController {

	/**
	 * The only dependency; every endpoint below works through it, and it is set once in the
	 * constructor.
	 */
	private IStudentLoanUnService studentLoanUnService;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学贷款未确认名单表(生源地贷款用)")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentLoanUn")
	public R<StudentLoanUnVO> detail(StudentLoanUn studentLoanUn) {
		// The filled-in fields of the bound entity become the filter; if more than one row
		// matches, MyBatis-Plus getOne raises an error instead of picking one.
		StudentLoanUn detail = studentLoanUnService.getOne(Condition.getQueryWrapper(studentLoanUn));
		return R.data(StudentLoanUnWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 助学贷款未确认名单表(生源地贷款用)")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentLoanUn")
	public R<IPage<StudentLoanUnVO>> list(StudentLoanUn studentLoanUn, Query query) {
		// Condition.getPage builds paging from Query, and the wrapper converts the page of
		// entities to VOs.
		IPage<StudentLoanUn> pages = studentLoanUnService.page(Condition.getPage(query), Condition.getQueryWrapper(studentLoanUn));
		return R.data(StudentLoanUnWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 助学贷款未确认名单表(生源地贷款用)")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentLoanUn")
	public R<IPage<StudentLoanUnVO>> page(StudentLoanUnVO studentLoanUn, Query query) {
		// The service returns VOs directly, so no wrapper conversion is applied here.
		IPage<StudentLoanUnVO> pages = studentLoanUnService.selectStudentLoanUnPage(Condition.getPage(query), studentLoanUn);
		return R.data(pages);
	}

	/**
	 * 新增 助学贷款未确认名单表(生源地贷款用)
	 */
	@ApiLog("新增 助学贷款未确认名单表(生源地贷款用)")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentLoanUn")
	public R save(@Valid @RequestBody StudentLoanUn studentLoanUn) {
		// R.status reports only the boolean from the service, so the client does not get the new
		// record's id back.
		return R.status(studentLoanUnService.save(studentLoanUn));
	}

	/**
	 * 修改 助学贷款未确认名单表(生源地贷款用)
	 */
	@ApiLog("修改 助学贷款未确认名单表(生源地贷款用)")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentLoanUn")
	public R update(@Valid @RequestBody StudentLoanUn studentLoanUn) {
		// Updates by primary key; a body without an id gives the service no row to match.
		return R.status(studentLoanUnService.updateById(studentLoanUn));
	}

	/**
	 * 新增或修改 助学贷款未确认名单表(生源地贷款用)
	 */
	@ApiLog("新增或修改 助学贷款未确认名单表(生源地贷款用)")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentLoanUn")
	public R submit(@Valid @RequestBody StudentLoanUn studentLoanUn) {
		return R.status(studentLoanUnService.saveOrUpdate(studentLoanUn));
	}

	/**
	 * 删除 助学贷款未确认名单表(生源地贷款用)
	 */
	@ApiLog("删除 助学贷款未确认名单表(生源地贷款用)")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Every id in the list is soft-deleted; no record state is checked before deleting.
		return R.status(studentLoanUnService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 生源地贷款未确认名单导入
	 */
	@ApiLog("生源地贷款未确认名单导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "生源地贷款未确认名单导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user comes from the request's security context and goes into the listener
		// along with the service it uses for the imported rows.
		BladeUser user = SecureUtil.getUser();
		StudentLoanUnTemplateReadListener studentLoanUnTemplateReadListener = new StudentLoanUnTemplateReadListener(user, studentLoanUnService);
		// The template instance tells ExcelImportUtils how to read the uploaded sheet's rows, and
		// its R result is returned as is.
		return ExcelImportUtils.importExcel(file,
			studentLoanUnTemplateReadListener,
			new StudentLoanUnTemplate());
	}

	/**
	 * Constructor injection sets the single service field once.
	 */
	public StudentLoanUnController(final IStudentLoanUnService studentLoanUnService) {
		this.studentLoanUnService = studentLoanUnService;
	}
}
