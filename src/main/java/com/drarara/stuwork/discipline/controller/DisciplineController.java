/*
 * Serves REST endpoints under /discipline for student discipline records: detail, paging, create,
 * update, logical delete, a list query, Excel import and reading one system parameter. Some writes
 * call other services in a fixed order. Save stores the record and then logs it through the
 * history service. Remove checks the appeal and relieve counts for each id and deletes that id's
 * history entry once it passes, then logically deletes the whole batch at once. Import passes the
 * uploaded file to a row listener built with the current user and this controller's discipline
 * service.
 */
package com.drarara.stuwork.discipline.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.excel.listener.DisciplineTemplateReadListener;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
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
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生违纪管理 前端控制器
 *
 */
@RestController
@RequestMapping("/discipline")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "学生违纪管理", tags = "学生违纪管理接口")
public class DisciplineController extends BladeController {

	/**
	 * Spring injects all four services through the Lombok constructor. The appeal, relieve and
	 * history services are used only to guard or mirror writes to discipline records.
	 */
	private IDisciplineService disciplineService;
	private IDisciplineAppealService disciplineAppealService;
	private IDisciplineRelieveService disciplineRelieveService;
	private IDisciplineHistoryService disciplineHistoryService;
	/**
	 * 详情
	 */
	@ApiLog("详情 学生违纪管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入discipline")
	public R<DisciplineVO> detail(Discipline discipline) {
		// The Discipline's non-null bound fields become equality conditions, so an empty request
		// leaves the filter empty.
		Discipline detail = disciplineService.getOne(Condition.getQueryWrapper(discipline));
		return R.data(DisciplineWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生违纪管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入discipline")
	public R<IPage<DisciplineVO>> list(Discipline discipline, Query query) {
		IPage<Discipline> pages = disciplineService.page(Condition.getPage(query), Condition.getQueryWrapper(discipline));
		return R.data(DisciplineWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生违纪管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入discipline")
	public R<IPage<DisciplineVO>> page(DisciplineVO discipline, Query query) {
		// The service's custom query returns view objects directly, so no wrapper conversion is
		// applied.
		IPage<DisciplineVO> pages = disciplineService.selectDisciplinePage(Condition.getPage(query), discipline);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生违纪管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入discipline")
	public R save(@Valid @RequestBody Discipline discipline) {
		boolean save = disciplineService.save(discipline);
		// This runs after save, so the history service sees the entity as save left it, including
		// any generated id MyBatis-Plus wrote back. It runs even when save returned false, and the
		// response reflects only the result of save.
		disciplineHistoryService.saveDisciplineRecord(discipline);
		return R.status(save);
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生违纪管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入discipline")
	public R update(@Valid @RequestBody Discipline discipline) {
		// Unlike save, an update here writes no history entry, and submit below doesn't either.
		return R.status(disciplineService.updateById(discipline));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生违纪管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入discipline")
	public R submit(@Valid @RequestBody Discipline discipline) {
		return R.status(disciplineService.saveOrUpdate(discipline));
	}


	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 学生违纪管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "7,8" become [7, 8].
		List<Long> longs = Func.toLongList(ids);
		// This collects the ids that pass every check. Any failing id throws, so the list reaches
		// deleteLogic only when it equals the full input.
		List<Long> list = new ArrayList<>();
		//有申诉或解除记录不能删除
		longs.forEach(id -> {
			// Any appeal that points at this discipline id blocks the whole request, because the
			// exception stops the forEach and the final delete.
			int count1 = disciplineAppealService.count(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId, id));
			if(count1>0)
			{
				throw new ApiException("该违纪记录下已有申诉记录,不能删除");
			}
			int count2 = disciplineRelieveService.count(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, id));
			if (count2>0)
			{
				throw new ApiException("该违纪记录下已有解除记录,不能删除");
			}
			// The history for this id is removed as soon as the id passes both checks, before
			// later ids are checked. For "7,8" where 8 has a relieve record, the history deletion
			// for 7 has already run when the exception for 8 stops the request.
			Discipline discipline = disciplineService.getById(id);
			disciplineHistoryService.deleteDisciplineRecord(discipline);
			list.add(id);
		});

		// A single logical delete covers all collected ids, and it is reached only if the loop
		// finishes without an exception.
		return R.status(disciplineService.deleteLogic(list));
	}

	/**
	 * 查询违纪学生
	 */
	@ApiLog("查询违纪学生 学生违纪管理")
	@GetMapping("/selectList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "查询违纪学生", notes = "传入discipline")
	public R<List<DisciplineVO>> selectList(DisciplineVO discipline) {
		// Returns a plain list, not a page, filtered by the service using the given view object.
		List<DisciplineVO> list = disciplineService.selectList(discipline);
		return R.data(list);
	}

	/**
	 * 违纪处分导入
	 */
	@ApiLog("违纪处分导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "违纪处分导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Reads the logged-in user from the request's security context. The user and the
		// discipline service go to the listener that ExcelImportUtils drives while it reads the
		// file against the DisciplineTemplate layout.
		BladeUser user = SecureUtil.getUser();
		DisciplineTemplateReadListener disciplineTemplateReadListener = new DisciplineTemplateReadListener(user, disciplineService);
		return ExcelImportUtils.importExcel(file, disciplineTemplateReadListener, new DisciplineTemplate());
	}

	/**
	 * Returns the raw string stored in SysCache under the system parameter key
	 * DISCIPLINE_APPEAL_VISIBLE, with no parsing or default applied here.
	 */
	@ApiLog("获取违纪申诉参数")
	@ApiOperationSupport(order = 10)
	@GetMapping("/getAppealParam")
	@ApiOperation("获取违纪申诉参数")
	public R<String> getAppealParam() {
		String paramValue = SysCache.getParamByKey("DISCIPLINE_APPEAL_VISIBLE");
		return R.data(paramValue);
	}
}
