/*
 * Serves REST endpoints under /studentloanmake for disbursement records, each tied to a parent
 * loan through loanId. The submit endpoint checks that the sum of the loan's other disbursements
 * plus the submitted amount does not exceed the loan's contract amount before inserting or
 * updating. The update endpoint changes only the school year and the amount on the stored row. The
 * Excel import passes the upload to a listener built with the current user and both services.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.listener.StudentLoanMakeTemplateReadListener;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanMakeVO;
import com.drarara.stuwork.support.wrapper.StudentLoanMakeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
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
 * 校园地助学贷款放款记录控制器类；
 * <p>包含功能：<br>
 * 1；详情查看；<br>
 * 2；增改删查；
 * 3；导入；<br>
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentloanmake")
@PreAuth("permissionAll()")
@Api(value = "助学贷款放款记录", tags = "助学贷款放款记录接口")
public class StudentLoanMakeController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; the loan service supplies the parent loan
	 * for the contract-amount check.
	 */
	private IStudentLoanMakeService studentLoanMakeService;
	private IStudentLoanService studentLoanService;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学贷款放款记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentLoanMake")
	public R<StudentLoanMakeVO> detail(StudentLoanMakeVO studentLoanMake) {
		// Only the first matching VO is returned, or null when the list is empty.
		List<StudentLoanMakeVO> studentLoanMakeVOList = studentLoanMakeService.getStudentLoanMakeVOList(studentLoanMake);
		StudentLoanMakeVO detail=null;
		if(studentLoanMakeVOList!=null && !studentLoanMakeVOList.isEmpty()){
			detail=studentLoanMakeVOList.get(0);
		}
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 助学贷款放款记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentLoanMake")
	public R<IPage<StudentLoanMakeVO>> list(StudentLoanMake studentLoanMake, Query query) {
		// The query wrapper is built from the studentLoanMake object, and the wrapper converts the
		// page of entities to VOs.
		IPage<StudentLoanMake> pages = studentLoanMakeService.page(Condition.getPage(query), Condition.getQueryWrapper(studentLoanMake));
		return R.data(StudentLoanMakeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 助学贷款放款记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentLoanMake")
	public R<IPage<StudentLoanMakeVO>> page(StudentLoanMakeVO studentLoanMake, Query query) {
		IPage<StudentLoanMakeVO> pages = studentLoanMakeService.selectStudentLoanMakePage(Condition.getPage(query), studentLoanMake);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 助学贷款放款记录")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentLoanMake")
	public R save(@Valid @RequestBody StudentLoanMake studentLoanMake) {
		// Save inserts the record as given; the contract-amount check exists only in submit.
		return R.status(studentLoanMakeService.save(studentLoanMake));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 助学贷款放款记录")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentLoanMake")
	public R update(@Valid @RequestBody StudentLoanMake studentLoanMake) {
		// Only schoolYear and makeLoanAmount are copied onto the stored row, and a failure status
		// is returned if the id is not found.
		StudentLoanMake query = studentLoanMakeService.getById(studentLoanMake.getId());
		if(query!=null){
			query.setSchoolYear(studentLoanMake.getSchoolYear());
			query.setMakeLoanAmount(studentLoanMake.getMakeLoanAmount());
		}
		return R.status(query!=null && studentLoanMakeService.updateById(query));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 助学贷款放款记录")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentLoanMake")
	public R submit(@Valid @RequestBody StudentLoanMake studentLoanMake) {
		// Running total of disbursed amounts for this loan.
		BigDecimal result=BigDecimal.ZERO;
		//先获取校园地助学贷款记录
		StudentLoan studentLoan = studentLoanService.getById(studentLoanMake.getLoanId());
		if(studentLoan==null){
			return R.fail("校园地贷款记录获取失败");
		}
		List<StudentLoanMake> studentLoanMakeList;
		// A new record sums every existing row for the loan. An edited record excludes its own
		// stored row so its old amount is not counted as well. With a contract of 10000, rows of
		// 4000 and 3000, and the 3000 row edited to 5000, the total is 4000 + 5000 = 9000 and
		// passes; counting the old 3000 too would give 12000.
		if(Func.isEmpty(studentLoanMake.getId())){
			studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery().eq(StudentLoanMake::getLoanId, studentLoanMake.getLoanId()));
		}else{
			studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery().eq(StudentLoanMake::getLoanId, studentLoanMake.getLoanId())
				.ne(BasicEntity::getId,studentLoanMake.getId()));
		}
		if(studentLoanMakeList!=null && !studentLoanMakeList.isEmpty()){
			for(StudentLoanMake loanMake:studentLoanMakeList){
				result=result.add(loanMake.getMakeLoanAmount());
			}
		}
		result=result.add(studentLoanMake.getMakeLoanAmount());
		// A compareTo result of 1 means strictly greater, so a total exactly equal to the contract
		// amount is accepted.
		if(result.compareTo(studentLoan.getContractAmount())==1){
			return R.fail("校园地贷款放款金额要小于等于合同金额");
		}
		boolean isSuccess;
		// The presence of an id decides between insert and update, matching how the sum was
		// gathered above.
		if(Func.isEmpty(studentLoanMake.getId())){
			isSuccess=studentLoanMakeService.save(studentLoanMake);
		}else{
			isSuccess=studentLoanMakeService.updateById(studentLoanMake);
		}
		return R.status(isSuccess);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 助学贷款放款记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除",notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Disbursement rows are logically deleted without any check on the parent loan.
		return R.status(studentLoanMakeService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 助学贷款放款记录导入
	 */
	@ApiLog("助学贷款放款记录导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "助学贷款放款记录导入",notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The listener receives the current user and both services so each imported row can be
		// matched to its loan.
		BladeUser user = SecureUtil.getUser();
		StudentLoanMakeTemplateReadListener studentLoanMakeTemplateReadListener = new StudentLoanMakeTemplateReadListener(user,studentLoanMakeService,studentLoanService);
		return ExcelImportUtils.importExcel(file,studentLoanMakeTemplateReadListener, new StudentLoanMakeTemplate());
	}
}
