/*
 * REST endpoints for the people a nucleic sign-in code is limited to. Detail and list build a
 * query from whichever fields the request bound onto the entity, and the wrapper turns the rows
 * into VOs. The selection endpoints check a PersonnelSetVO, then have the service add people to or
 * remove them from a code's set. The two imports create a row listener that holds the current
 * user, the service and the code id, and pass it to ExcelImportUtils. Save, update and remove go
 * straight to the service.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;
import com.drarara.stuwork.daily.entity.NucleicCodeLimit;
import com.drarara.stuwork.daily.excel.listener.NucleicSignLimitStudentReadListener;
import com.drarara.stuwork.daily.excel.listener.NucleicSignLimitTeacherReadListener;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitStudentTemplate;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitTeacherTemplate;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;
import com.drarara.stuwork.daily.vo.NucleicCodeLimitVO;
import com.drarara.stuwork.daily.wrapper.NucleicCodeLimitWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 核酸签到码限制人员表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/nucleiccodelimit")
@PreAuth("permissionAll()")
@Api(value = "核酸签到码限制人员表", tags = "核酸签到码限制人员表接口")
public class NucleicCodeLimitController extends BladeController {

	private final INucleicCodeLimitService nucleicCodeLimitService;

	private ITeacherClient teacherClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 核酸签到码限制人员表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入nucleicCodeLimit")
	public R<NucleicCodeLimitVO> detail(NucleicCodeLimit nucleicCodeLimit) {
		// Condition.getQueryWrapper adds a condition for each non-null field of the bound entity,
		// so an empty request puts no filter on the lookup.
		NucleicCodeLimit detail = nucleicCodeLimitService.getOne(Condition.getQueryWrapper(nucleicCodeLimit));
		// The wrapper turns the entity into its VO before it is wrapped in a success response.
		return R.data(NucleicCodeLimitWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 核酸签到码限制人员表
	 */
	@ApiLog("分页 核酸签到码限制人员表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入nucleicCodeLimit")
	public R<IPage<NucleicCodeLimitVO>> list(NucleicCodeLimit nucleicCodeLimit, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page, and the
		// same field-based filter as detail is applied.
		IPage<NucleicCodeLimit> pages = nucleicCodeLimitService.page(Condition.getPage(query), Condition.getQueryWrapper(nucleicCodeLimit));
		return R.data(NucleicCodeLimitWrapper.build().pageVO(pages));
	}

	/**
	 * 获取学生分页列表
	 */
	@ApiLog("获取学生分页列表")
	@GetMapping("/getStudentPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取学生分页列表", notes = "")
	public R<IPage<PersonnelVO>> getStudentPage(PersonnelSetVO personnelSet, Query query) {
		// The service builds the student page from the PersonnelSetVO filter, and the PersonnelVO
		// page is returned without a wrapper conversion.
		IPage<PersonnelVO> pages = nucleicCodeLimitService.getStudentPage(Condition.getPage(query), personnelSet);
		return R.data(pages);
	}

	/**
	 * 获取教工分页列表
	 */
	@ApiLog("获取教工分页列表")
	@GetMapping("/getTeacherPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取教工分页列表", notes = "传入personnelSetVO")
	public R<IPage<PersonnelVO>> getTeacherPage(PersonnelSetVO personnelSetVO, Query query) {
		// Same as the student page, but the service queries teaching staff.
		IPage<PersonnelVO> pages = nucleicCodeLimitService.getTeacherPage(Condition.getPage(query), personnelSetVO);
		return R.data(pages);
	}

	/**
	 * 全部选择或全部取消选择指定人员至集合
	 */
	@ApiLog("全部选择或全部取消选择指定人员至集合")
	@PostMapping("/selectByCondition")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "选择/取消选择指定人员至集合", notes = "必填[setType、selectType、personnelIdList、id]")
	public R selectByCondition(@Valid @RequestBody PersonnelSetVO personnelSet) {
		// Hutool's Assert throws IllegalArgumentException with the given message, so a missing
		// select type, code id or category stops the request before the service is called.
		Assert.notEmpty(personnelSet.getSelectType(),"是否选择不能为空");
		Assert.notNull(personnelSet.getId(),"签到码id不能为空");
		Assert.notEmpty(personnelSet.getSetCategory(),"人员类型不能为空");
		// The service's own code is checked. On 200 the caller gets only the code id as a string,
		// for example an id of 15 returns data "15".
		if(nucleicCodeLimitService.selectByCondition(personnelSet).getCode() == 200){
			return R.data(personnelSet.getId().toString());
		}
		// For any code other than 200, the service is called again and the R it returns becomes
		// the data of a new response.
		return R.data(nucleicCodeLimitService.selectByCondition(personnelSet));
	}
	/**
	 * 选择/取消选择指定人员至集合
	 */
	@ApiLog("选择/取消选择指定人员至集合")
	@PostMapping("/selectByIds")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "选择/取消选择指定人员至集合", notes = "必填[setType、selectType、personnelIdList、id]")
	public R selectByIds(@Valid @RequestBody PersonnelSetVO personnelSet) {
		Assert.notEmpty(personnelSet.getSelectType(),"是否选择不能为空");
		// Unlike selectByCondition, this endpoint works on explicit people, so an empty id list is
		// rejected here.
		Assert.notEmpty(personnelSet.getPersonnelIdList(),"人员集合不能为空");
		Assert.notNull(personnelSet.getId(),"签到码id不能为空");
		Assert.notEmpty(personnelSet.getSetCategory(),"人员类型不能为空");
		if(nucleicCodeLimitService.selectByIds(personnelSet).getCode() == 200){
			return R.data(personnelSet.getId().toString());
		}
		return R.data(nucleicCodeLimitService.selectByIds(personnelSet));
	}

	/**
	 * @Description 导入学生签到码限制的excel的接口。
	 * @return org.springblade.core.tool.api.R<?>
	 */
	@ApiLog("核酸签到码限制学生扫码-导入")
	@PostMapping("/importLimitStudent")
	@ApiOperationSupport(order = 8)
	@ApiOperation("核酸签到码限制教职工/学生扫码-导入")
	public R<?> importStuExcel(@RequestParam("file") MultipartFile file, @RequestParam("signCodeId") String signCodeId) {
		// Returns a failure before any file reading.
		if (signCodeId == null) {
			return R.fail("signCodeId is null!");
		}
		// The current user is taken from the request's security context and handed to the listener
		// along with the code id.
		BladeUser user = SecureUtil.getUser();
		//实例化用于读取导入的excel内容的listener
		NucleicSignLimitStudentReadListener listener = new NucleicSignLimitStudentReadListener(user, nucleicCodeLimitService, signCodeId);
		// ExcelImportUtils reads the upload with the listener against the student template, and
		// its R is returned as is.
		return ExcelImportUtils.importExcel(file, listener, new NucleicSignLimitStudentTemplate());
	}

	/**
	 * @Description 导入教职工签到码限制的excel的接口。
	 * @return R<?>
	 */
	@ApiLog("核酸签到码限制教职工扫码-导入")
	@PostMapping("/importLimitTeacher")
	@ApiOperationSupport(order = 8)
	@ApiOperation("核酸签到码限制教职工扫码-导入")
	public R<?> importTchExcel(@RequestParam("file") MultipartFile file, @RequestParam("signCodeId") String signCodeId) {
		// Unlike the student import, signCodeId is not checked here, and the listener also gets
		// teacherClient.
		BladeUser user = SecureUtil.getUser();
		//实例化用于读取导入的excel内容的listener
		NucleicSignLimitTeacherReadListener listener = new NucleicSignLimitTeacherReadListener(user, nucleicCodeLimitService, teacherClient,signCodeId);
		return  ExcelImportUtils.importExcel(file, listener, new NucleicSignLimitTeacherTemplate());
	}

	/**
	 * 新增 核酸签到码限制人员表
	 */
	@ApiLog("新增 核酸签到码限制人员表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入nucleicCodeLimit")
	public R save(@Valid @RequestBody NucleicCodeLimit nucleicCodeLimit) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(nucleicCodeLimitService.save(nucleicCodeLimit));
	}

	/**
	 * 修改 核酸签到码限制人员表
	 */
	@ApiLog("修改 核酸签到码限制人员表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入nucleicCodeLimit")
	public R update(@Valid @RequestBody NucleicCodeLimit nucleicCodeLimit) {
		// MyBatis-Plus updateById needs the primary key set on the body.
		return R.status(nucleicCodeLimitService.updateById(nucleicCodeLimit));
	}

	/**
	 * 新增或修改 核酸签到码限制人员表
	 */
	@ApiLog("新增或修改 核酸签到码限制人员表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入nucleicCodeLimit")
	public R submit(@Valid @RequestBody NucleicCodeLimit nucleicCodeLimit) {
		// In MyBatis-Plus, saveOrUpdate inserts when the id is null or matches no row, and updates
		// otherwise.
		return R.status(nucleicCodeLimitService.saveOrUpdate(nucleicCodeLimit));
	}

	/**
	 * 删除 核酸签到码限制人员表
	 */
	@ApiLog("删除 核酸签到码限制人员表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated string, so "3,7" becomes [3, 7]. The
		// service's R is returned directly instead of being built from a boolean.
		return nucleicCodeLimitService.deleteByIds(Func.toLongList(ids));
	}



}
