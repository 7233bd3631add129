/*
 * REST endpoints for offline-entered exam result records. Single-record create, read, update and
 * logical delete are passed straight to the injected service, and paged lists come back as VOs.
 * The Excel import endpoints hand the uploaded file to a read listener that holds the current user
 * and the service. The two batch endpoints apply one column value to many ids, one update per id,
 * and report the counts. Every request first passes the class-level PreAuth expression, and the
 * controller keeps no state of its own beyond the service.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamResOffline;
import com.drarara.stuwork.team.excel.listener.ExamResOfflineTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IExamResOfflineService;
import com.drarara.stuwork.team.vo.ExamResOfflineVO;
import com.drarara.stuwork.team.wrapper.ExamResOfflineWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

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
import org.springblade.system.entity.Dept;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学工队伍考核结果_线下录入 控制器
 *
 */
@RestController
@RequestMapping("/examresoffline")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "学工队伍考核结果_线下录入", tags = "学工队伍考核结果_线下录入接口")
public class ExamResOfflineController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor, so it must stay non-static and the only
	 * field, or the constructor signature changes.
	 */
	private IExamResOfflineService examResOfflineService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学工队伍考核结果_线下录入")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入examResOffline")
	public R<ExamResOfflineVO> detail(ExamResOffline examResOffline) {
		// Only the id of the bound request object is used; all other query parameters are ignored
		// here.
		ExamResOfflineVO detail = examResOfflineService.getOneDetail(examResOffline.getId());
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学工队伍考核结果_线下录入")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入examResOffline")
	public R<IPage<ExamResOfflineVO>> list(ExamResOffline examResOffline, Query query) {
		// The query wrapper is built from whichever fields of the bound entity are set, and the
		// entity page is then converted to VOs by the wrapper.
		IPage<ExamResOffline> pages = examResOfflineService.page(Condition.getPage(query), Condition.getQueryWrapper(examResOffline));
		return R.data(ExamResOfflineWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学工队伍考核结果_线下录入")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入examResOffline")
	public R<IPage<ExamResOfflineVO>> page(ExamResOfflineVO examResOffline, Query query) {
		// The service's custom query already returns VOs, so no wrapper conversion is applied,
		// unlike list.
		IPage<ExamResOfflineVO> pages = examResOfflineService.selectExamResOfflinePage(Condition.getPage(query), examResOffline);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学工队伍考核结果_线下录入")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入examResOffline")
	public R save(@Valid @RequestBody ExamResOffline examResOffline) {
		return R.status(examResOfflineService.save(examResOffline));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学工队伍考核结果_线下录入")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入examResOffline")
	public R update(@Valid @RequestBody ExamResOffline examResOffline) {
		return R.status(examResOfflineService.updateById(examResOffline));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学工队伍考核结果_线下录入")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入examResOffline")
	public R submit(@Valid @RequestBody ExamResOffline examResOffline) {
		// saveOrUpdate decides between insert and update from the entity's id.
		return R.status(examResOfflineService.saveOrUpdate(examResOffline));
	}

	/**
	 * 批量设置
	 */
	@ApiLog("批量设置 学工队伍考核结果_线下录入")
	@PostMapping("/batchSet")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量设置", notes = "传入List<examResOffline>")
	public R batchSet(@Valid @RequestBody List<ExamResOffline> list,
					  @RequestParam String examType
			, @RequestParam String examPostType
	) {
		// Hutool's Assert throws IllegalArgumentException with the given message when the value is
		// null, which aborts the request before the service is reached.
		Assert.notNull(examType, "考核方式不能为空");
		Assert.notNull(examPostType, "考核对象类型不能为空");
		// The service builds the whole R response itself, so its success or failure message passes
		// through unchanged.
		return examResOfflineService.batchSet(list, examType, examPostType);
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学工队伍考核结果_线下录入")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "1,2,3", which Func.toLongList turns into [1, 2,
		// 3].
		return R.status(examResOfflineService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * excel导入
	 * @param file
	 * @return
	 */
	@PostMapping("/importExcel")
	@ApiOperation("学工队伍考核线下导入")
	public R importExcel(@RequestParam("file") MultipartFile file){
		BladeUser user = SecureUtil.getUser();
		// A new listener is made per request, because it carries the uploading user and must not
		// be shared between imports.
		ExamResOfflineTemplateReadListener listener = new ExamResOfflineTemplateReadListener(user,examResOfflineService);
		return ExcelImportUtils.importExcel(file, listener,new ExamResOfflineTemplate());
	}

	/**
	 * excel导入
	 * @param file
	 * @return
	 */
	@PostMapping("/dept/importExcel")
	@ApiOperation("学工学院考核线下导入")
	public R importDeptExcel(@RequestParam("file") MultipartFile file){
		BladeUser user = SecureUtil.getUser();
		ExamResOfflineTemplateReadListener listener = new ExamResOfflineTemplateReadListener(user,examResOfflineService);
		// Uses the same listener and template as importExcel, so both URLs accept the same sheet
		// layout.
		return ExcelImportUtils.importExcel(file, listener,new ExamResOfflineTemplate());
	}

	/**
	 * 线下批量修改考核结果评级
	 * @param ids
	 * @param levelName
	 * @return
	 */
	@ApiLog("线下批量修改考核结果评级")
	@PostMapping("/updateResLevelBatch")
	@ApiOperation(value = "线下批量修改考核结果评级", notes = "")
	public R updateResLevelBatch(@NotNull @RequestParam String ids, @RequestParam String levelName) {
		int s = 0;
		int f = 0;
		// Each id is updated separately rather than in one statement, so that successes and
		// failures can be counted per row.
		List<Long> idsL = Func.toLongList(ids);
		for (Long id : idsL) {
			 // update reports false when no row matches the id. For ids "5,6,9" where 9 does not
			 // exist, the counts end as s=2 and f=1.
			 boolean update = examResOfflineService.update(Wrappers.<ExamResOffline>lambdaUpdate()
				.eq(ExamResOffline::getId, id).set(ExamResOffline::getLevelName, levelName));
			if (update){
				s++;
			}else {
				f++;
			}
		}
		// Continuing that example, the reply text is "操作成功,修改2条,失败1条", and it is returned as data
		// even when every update failed.
		return R.data(StrUtil.format("操作成功,修改{}条,失败{}条",s,f));
	}


	/**
	 * 线下修改考核结果
	 * @param ids
	 * @param examResult
	 * @return
	 */
	@ApiLog("线下修改考核结果")
	@PostMapping("/updateResultBatch")
	@ApiOperation(value = "线下修改考核结果", notes = "")
	public R updateResultBatch(@NotNull @RequestParam String ids, @RequestParam String examResult) {
		int s = 0;
		int f = 0;
		List<Long> idsL = Func.toLongList(ids);
		for (Long id : idsL) {
			// Same per-id loop as updateResLevelBatch, but it sets examResult. Only that one
			// column changes on each matched row.
			boolean update = examResOfflineService.update(Wrappers.<ExamResOffline>lambdaUpdate()
				.eq(ExamResOffline::getId, id).set(ExamResOffline::getExamResult, examResult));
			if (update){
				s++;
			}else {
				f++;
			}
		}
		return R.data(StrUtil.format("操作成功,修改{}条,失败{}条",s,f));

	}


	/**
	 * Reads departments from the system cache, not from the database.
	 */
	@ApiLog("线下录入学院考核查询学院信息")
	@GetMapping("/dept/info")
	@ApiOperation("线下录入学院考核查询学院信息")
	public R<List<Dept>> info(Long deptId){
		List<Dept> depts = new ArrayList<>();
		// When a deptId is given, the result is a one-element list holding the cached department
		// for that id.
		if (deptId != null){
			depts.add(SysCache.getDept(deptId));
		}else {
			// With no deptId, the empty list is replaced by every cached department.
			depts = SysCache.getAllDept();
		}
		return R.data(depts);
	}
}
