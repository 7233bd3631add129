/*
 * A REST controller under "teamManager" that pages, looks up, saves, updates, removes and picks
 * team manager records, and handles their Excel template export, error export and import. Every
 * endpoint delegates to the injected service. Most wrap the outcome in R, while the export
 * endpoints write straight to the servlet response. Import checks its parameters, clears the
 * "stuwork:teamManager:" cache, then hands a read listener built from the current user, both
 * clients, the service, the identity and the department to the import utility.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.listener.TeamManagerTemplateReadListener;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.TeamManagerVO;
import com.drarara.stuwork.team.wrapper.TeamManagerWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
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
 * 学工队伍表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("teamManager")
@Api(value = "学工队伍表", tags = "学工队伍表接口")
public class TeamManagerController extends BladeController {

	/**
	 * Handles every query and write made in this controller, and is also passed to the import
	 * listener.
	 */
	private final ITeamManagerService teamManagerService;
	/**
	 * The teacher and student clients are used here only as constructor arguments to the import
	 * listener.
	 */
	private final ITeacherClient teacherClient;
	private final IStudentClient studentClient;

	/**
	 * 学工队伍表 分页
	 */
	@GetMapping("page")
	@ApiOperation(value = "分页", notes = "传入teamManager")
	public R<IPage<TeamManagerVO>> page(TeamManagerVO teamManager, Query query){
		// Condition.getPage turns the paging fields of Query into an IPage, and the VO's fields
		// act as the filter for the service query.
		IPage<TeamManagerVO> pages = teamManagerService.queryTeamManagerVOPage(Condition.getPage(query),teamManager);
		return R.data(pages);
	}

	/**
	 * 学工队伍表 详情
	 */
	@GetMapping("teamManagerDetail")
	@ApiOperation(value = "学工队伍详情", notes = "传入 teamManager")
	public R<TeamManagerVO> detail(TeamManager teamManager) {
		// The query wrapper is built from the fields set on the request entity. MyBatis-Plus
		// getOne throws when more than one row matches, so callers should send fields that
		// identify a single record.
		TeamManager detail = teamManagerService.getOne(Condition.getQueryWrapper(teamManager));
		return R.data(TeamManagerWrapper.build().entityVO(detail));
	}

	/**
	 * 学工队伍表 新增或修改
	 */
	@PostMapping("teamManagerSubmit")
	@ApiOperation(value = "新增或修改", notes = "传入teamManager，userType 字段区分是学生还是教师哦。student；teacher")
	public R<?> submitTeamManager(@Valid @RequestBody TeamManager teamManager) {
		// MyBatis-Plus saveOrUpdate inserts when the entity has no id and otherwise updates the
		// matching row, so one endpoint covers both create and edit.
		return R.status(teamManagerService.saveOrUpdate(teamManager));
	}

	@PostMapping("updateTeacherInfo")
	@ApiOperation(value = "修改教工信息", notes = "学生不能维护")
	public R<?> updateTeacherInfo(@RequestBody TeamManagerVO teamManagerVO){
		// The service's boolean result becomes a success or failure status.
		return R.status(teamManagerService.updateTeacherInfo(teamManagerVO));
	}



	/**
	 * 学工队伍表 删除
	 */
	@PostMapping("remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7], and the whole
		// batch goes to the service in one call.
		Boolean result = teamManagerService.deleteByIds(Func.toLongList(ids));
		if (result) {
			return R.success("操作成功");
		}
		// A false result from deleteByIds is reported to the caller as records that still have
		// class or department links.
		return R.fail("已有带班/院系信息，禁止删除！");
	}

	/**
	 * 学工队伍表 —— 选人
	 */
	@GetMapping("getList")
	@ApiOperation(value = "根据关键字查询", notes = "需要传入查询关键字 和 身份（对应学工队伍身份字典）;就返回 10个（选人使用）")
	public R<List<TeamManagerVO>> teamManagerList(String queryKey, String teamIdentity) {
		// Both arguments are optional query parameters and go to the service unchanged.
		List<TeamManagerVO> resultList = teamManagerService.queryVOList(queryKey, teamIdentity);
		return R.data(resultList);
	}

	/**
	 * 学工队伍表 详情
	 */
	@GetMapping("getInfoDetail")
	@ApiOperation(value = "根据id查询", notes = "需要传入教工id（选人使用）")
	public R<TeamManagerVO> getInfoDetail(Long teacherId) {
		return R.data(teamManagerService.queryInfo(teacherId));
	}

	/**
	 * 导出 --学工队伍信息导入模板
	 */
	@PostMapping("export/template")
	@ApiOperation("学工队伍管理导出模板")
	public void bonusExportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// The template export and the error export both pass the help rows from getBonusImportHelp
		// to the export utility.
		List<TeamManagerTemplate> helpList = teamManagerService.getBonusImportHelp();
		//新版本导出模板
		ExcelExportUtils.exportTemplate("学工队伍管理信息导入", new TeamManagerTemplate(), helpList, request, response);
	}

	/**
	 * 导出 --学工队伍信息导入错误数据
	 */
	@PostMapping("export/error")
	@ApiOperation("学工队伍管理导出错误数据")
	public void bonusExportError(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// Uses the same help list and file title as the template export, but calls the error-data
		// variant of the export utility.
		List<TeamManagerTemplate> helpList = teamManagerService.getBonusImportHelp();
		//新版本导出错误数据
		ExcelExportUtils.exportErrorNew("学工队伍管理信息导入", new TeamManagerTemplate(), helpList, request, response);
	}

	/**
	 * 导入 --学工队伍信息
	 */
	@PostMapping("import/excel")
	@ApiOperation("学工队伍管理 excel 导入")
	public R<?> bonusImportExcel(String teamIdentity, String managerDeptId,@RequestParam("file") MultipartFile file){
		// Hutool Assert.notEmpty rejects both null and an empty string by throwing
		// IllegalArgumentException.
		Assert.notEmpty(teamIdentity, "不能为空");
		// Every identity except "dept_manager" needs managerDeptId. For example, "dept_manager"
		// with no department passes, while any other identity with a null department fails. Only
		// null is checked, so an empty string gets through.
		if(!Objects.equals(teamIdentity,"dept_manager")){
			Assert.notNull(managerDeptId,"所管理院系不能为空");
		}
		//删除缓存/清除
		CacheUtil.clear("stuwork:teamManager:");

		BladeUser user = SecureUtil.getUser();
		// The final constructor argument is passed as null.
		TeamManagerTemplateReadListener teamManagerTemplateReadListener = new TeamManagerTemplateReadListener(user,teacherClient,studentClient,teamManagerService,teamIdentity,managerDeptId,null);
		//新版导入信息
		return ExcelImportUtils.importExcel(file, teamManagerTemplateReadListener,new TeamManagerTemplate());
	}
}
