/*
 * Serves REST endpoints under /studentloan that read, page, create, update and logically delete
 * student loan records through IStudentLoanService, and uses IStudentLoanMakeService for
 * disbursement records linked by loanId. The detail endpoint returns the first matching record
 * and, when its loanType is "2", attaches that loan's disbursement list. Removal is refused for a
 * whole batch if any selected loan already has disbursements. Two Excel import endpoints pass the
 * upload to ExcelImportUtils with a read listener built from the current user and the services.
 * Every endpoint is guarded by the class-level PreAuth rule permissionAll().
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.listener.StudentLoanTemplateReadListener;
import com.drarara.stuwork.support.excel.listener.StudentOriginLoanTemplateReadListener;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanVO;
import com.drarara.stuwork.support.wrapper.StudentLoanWrapper;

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
 * 助学贷款控制器类；
 * <p>包含了功能：<br>
 * 1；详情查看；<br>
 * 2；助学贷款增改删查；<br>
 * 3；离校信息维护；<br>
 * 4；校园地助学贷款导入；<br>
 * 5；生源地助学贷款导入；<br>
 * 6；校园地贷款签约年度列表；<br>
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentloan")
@PreAuth("permissionAll()")
@Api(value = "助学贷款", tags = "助学贷款接口")
public class StudentLoanController extends BladeController {

	/**
	 * Filled by the Lombok-generated all-args constructor, so Spring injects these through that
	 * constructor.
	 */
	private IStudentLoanService studentLoanService;
	private IStudentLoanMakeService studentLoanMakeService;

	/**
	 * Used only to build the two import listeners.
	 */
	private IStudentClient studentClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学贷款")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentLoan")
	public R<StudentLoanVO> detail(StudentLoanVO studentLoan) {
		// The lookup may match several rows; only the first is returned, and R.data(null) is sent
		// when nothing matches.
		List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(studentLoan);
		StudentLoanVO detail=null;
		if(studentLoanVOList!=null && !studentLoanVOList.isEmpty()){
			detail=studentLoanVOList.get(0);
			// Disbursement records are loaded only for loanType "2", sorted by school year with
			// the newest first.
			if("2".equals(detail.getLoanType())){
				//获取放款记录
				List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery()
					.eq(StudentLoanMake::getLoanId, detail.getId())
					.orderByDesc(StudentLoanMake::getSchoolYear));
				detail.setStudentLoanMakeList(studentLoanMakeList);
			}
		}
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 助学贷款")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentLoan")
	public R<IPage<StudentLoanVO>> list(StudentLoan studentLoan, Query query) {
		// Condition turns the query into a page and builds a query wrapper from the studentLoan
		// object; StudentLoanWrapper then converts each entity on the page to a VO.
		IPage<StudentLoan> pages = studentLoanService.page(Condition.getPage(query), Condition.getQueryWrapper(studentLoan));
		return R.data(StudentLoanWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 助学贷款")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentLoan")
	public R<IPage<StudentLoanVO>> page(StudentLoanVO studentLoan, Query query) {
		// The custom service query yields VOs directly, so no wrapper conversion is needed here.
		IPage<StudentLoanVO> pages = studentLoanService.selectStudentLoanPage(Condition.getPage(query), studentLoan);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 助学贷款")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentLoan")
	public R save(@Valid @RequestBody StudentLoan studentLoan) {
		return R.status(studentLoanService.save(studentLoan));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 助学贷款")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentLoan")
	public R update(@Valid @RequestBody StudentLoan studentLoan) {
		return R.status(studentLoanService.updateById(studentLoan));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 助学贷款")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentLoan")
	public R submit(@Valid @RequestBody StudentLoan studentLoan) {
		// MyBatis-Plus saveOrUpdate uses the record's id to choose between insert and update.
		return R.status(studentLoanService.saveOrUpdate(studentLoan));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 助学贷款")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除",notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,5" becomes [3, 5].
		List<Long> idList = Func.toLongList(ids);
		//判断选择的记录是否存在放款记录，如果存在，则不可删除
		int count = studentLoanMakeService.count(Wrappers.<StudentLoanMake>lambdaQuery().in(StudentLoanMake::getLoanId, idList));
		// The check covers the whole batch: if either loan 3 or loan 5 has a disbursement, neither
		// is deleted.
		if(count>0){
			return R.fail("该贷款记录下已有放款记录，不可删除");
		}
		return R.status(studentLoanService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 离校信息维护
	 */
	@ApiLog("离校信息维护 助学贷款")
	@PostMapping("/leaveEdit")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "离校信息维护", notes = "传入studentLoan")
	public R leaveEdit(@Valid @RequestBody StudentLoan studentLoan) {
		// Only the three leave-related fields are copied onto the stored row, so any other fields
		// in the request body cannot overwrite saved data.
		StudentLoan query = studentLoanService.getById(studentLoan.getId());
		if(query!=null){
			query.setIsAgreement(studentLoan.getIsAgreement());
			query.setAgreementType(studentLoan.getAgreementType());
			query.setRemark(studentLoan.getRemark());
		}
		// Short-circuiting skips updateById when the id is unknown, and a failure status is
		// returned instead.
		return R.status(query!=null && studentLoanService.updateById(query));
	}

	/**
	 * 校园地助学贷款导入
	 */
	@ApiLog("校园地助学贷款导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "校园地助学贷款导入",notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The current user is handed to the listener so imported rows can be handled in that
		// user's context.
		BladeUser user = SecureUtil.getUser();
		StudentLoanTemplateReadListener studentLoanTemplateReadListener = new StudentLoanTemplateReadListener(user,studentLoanService,studentClient);
		return ExcelImportUtils.importExcel(file,studentLoanTemplateReadListener, new StudentLoanTemplate());
	}

	/**
	 * 生源地助学贷款导入
	 */
	@ApiLog("生源地助学贷款导入")
	@PostMapping("/studentOriginLoanImportExcel")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "生源地助学贷款导入",notes = "传入ids")
	public R studentOriginLoanImportExcel(@RequestParam("file") MultipartFile file){
		BladeUser user = SecureUtil.getUser();
		// Unlike the campus listener, this one also receives the disbursement service.
		StudentOriginLoanTemplateReadListener studentOriginLoanTemplateReadListener =
			new StudentOriginLoanTemplateReadListener(user,studentLoanService,studentLoanMakeService,studentClient);
		return ExcelImportUtils.importExcel(file,studentOriginLoanTemplateReadListener, new StudentOriginLoanTemplate());
	}

	/**
	 * 获取所有校园地助学贷款的签约年度列表
	 */
	@ApiLog("获取所有校园地贷款签约年度列表")
	@GetMapping("/getSignYearList")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取所有校园地贷款签约年度列表")
	public R getSignYearList(){
		return R.data(studentLoanService.getSignYearList());
	}
}
