/*
 * Serves HTTP endpoints for discipline-relief records: fetching one record or a page, saving,
 * updating, submitting, removing, and importing from Excel. Reads and plain writes go straight to
 * the relieve service. Submit also marks the linked Discipline through the second service, using
 * the relief's disciplineId as the link between the two records. The class-level PreAuth
 * expression guards every endpoint.
 */
package com.drarara.stuwork.discipline.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.excel.listener.DisciplineRelieveTemplateReadListener;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineRelieveWrapper;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/disciplinerelieve")
@PreAuth("permissionAllV2()")
@Api(value = "违纪解除", tags = "违纪解除接口")
public class DisciplineRelieveController extends BladeController {

	/**
	 * Injected with the next field through the Lombok all-args constructor, and backs every
	 * endpoint here.
	 */
	private IDisciplineRelieveService disciplineRelieveService;
	/**
	 * Used only by submit, to flag the related discipline, and passed on to the import listener.
	 */
	private IDisciplineService disciplineService;


	/**
	 * 详情
	 */
	@ApiLog("详情 违纪解除")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入disciplineRelieve")
	public R<DisciplineRelieveVO> detail(DisciplineRelieve disciplineRelieve) {
		// Each non-null field bound from the request becomes an equality condition. MyBatis-Plus
		// getOne throws when more than one row matches, so loose criteria fail instead of picking
		// a row.
		DisciplineRelieve detail = disciplineRelieveService.getOne(Condition.getQueryWrapper(disciplineRelieve));
		// Turns the entity into its view object before wrapping it in the standard response.
		return R.data(DisciplineRelieveWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 违纪解除")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入disciplineRelieve")
	public R<IPage<DisciplineRelieveVO>> list(DisciplineRelieve disciplineRelieve, Query query) {
		// Paging comes from Query and filters come from the entity's non-null fields, with no
		// custom joins.
		IPage<DisciplineRelieve> pages = disciplineRelieveService.page(Condition.getPage(query), Condition.getQueryWrapper(disciplineRelieve));
		// pageVO converts each record on the page into a view object.
		return R.data(DisciplineRelieveWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 违纪解除")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入disciplineRelieve")
	public R<IPage<DisciplineRelieveVO>> page(DisciplineRelieveVO disciplineRelieve, Query query) {
		// The service's own query already returns view objects, so no wrapper conversion follows.
		IPage<DisciplineRelieveVO> pages = disciplineRelieveService.selectDisciplineRelievePage(Condition.getPage(query), disciplineRelieve);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 违纪解除")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入disciplineRelieve")
	public R save(@Valid @RequestBody DisciplineRelieve disciplineRelieve) {
		// A plain insert, unlike submit: there is no duplicate check, no forced status, and the
		// discipline is not touched.
		return R.status(disciplineRelieveService.save(disciplineRelieve));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 违纪解除")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入disciplineRelieve")
	public R update(@Valid @RequestBody DisciplineRelieve disciplineRelieve) {
		// Updates the row whose id matches the body's id.
		return R.status(disciplineRelieveService.updateById(disciplineRelieve));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 违纪解除")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入disciplineRelieve")
	public R submit(@Valid @RequestBody DisciplineRelieve disciplineRelieve) {
		// A null id means a new record, and only then is the one-relief-per-discipline count
		// checked; updates skip it.
		if (disciplineRelieve.getId() == null) {
			//新增
			int count = disciplineRelieveService.count(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, disciplineRelieve.getDisciplineId()));
			// Any existing relief for the same disciplineId, even a count of 1, aborts with an
			// ApiException before anything is written.
			if(count>0){
				throw new ApiException("该学生已经解除过这次违纪信息！");
			}
		}
		// Forces the literal "11" on both insert and update, overwriting whatever status the
		// client sent.
		disciplineRelieve.setApprovalStatus("11");
		// Inserts when the id is null and updates by id otherwise.
		boolean isSuccess = disciplineRelieveService.saveOrUpdate(disciplineRelieve);
		// The discipline is changed only when the relief write reports success; a false result
		// leaves it untouched.
		if (isSuccess) {
			// Loads the Discipline named by the relief's disciplineId and sets its isTerminate to
			// the literal "2".
			Discipline entity = disciplineService.getById(disciplineRelieve.getDisciplineId());
			entity.setIsTerminate("2");
			disciplineService.saveOrUpdate(entity);
		}
		return R.status(isSuccess);

	}

	/**
	 * 删除
	 */
	@ApiLog("删除 违纪解除")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Hands the raw ids string to the service's delete unchanged, so the service decides how
		// it is split.
		return R.status(disciplineRelieveService.delete(ids));
	}

	/**
	 * 导入
	 */
	@ApiLog("违纪解除导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "违纪解除导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// Reads the current user on the request thread so the listener has it while rows are
		// processed.
		BladeUser user = SecureUtil.getUser();
		// Builds a fresh listener for each request, holding the user and both services so row
		// handling can reach discipline and relief data.
		DisciplineRelieveTemplateReadListener studentTemplateReadListener = new DisciplineRelieveTemplateReadListener(user, disciplineService, disciplineRelieveService);
		// The empty template instance gives the utility the row model, and its returned R becomes
		// this endpoint's response.
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new DisciplineRelieveTemplate());
	}

}
