/*
 * REST endpoints under "teamManager" for the student-work team records: paged and detail queries,
 * single and batch saves, teacher-info updates, deletes, person-picker lookups, and Excel
 * template, error, import and export downloads. Almost every endpoint hands its parameters to
 * ITeamManagerService and wraps the result in R. Where an operator is needed, it is taken from
 * SecureUtil's security context, except in addIdentityBatch, which reads it from a request
 * parameter. The class-level PreAuth check covers every endpoint. Excel import is the only flow
 * with several steps: it validates the identity parameters, clears the team cache, then lets a row
 * listener drive the saves.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.dto.TeamManagerDtO;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.excel.listener.TeamManagerTemplateReadListener;
import com.drarara.stuwork.team.excel.template.TeamManagerExportTemplate;
import com.drarara.stuwork.team.excel.template.TeamManagerTemplate;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.TeamManagerVO;
import com.drarara.stuwork.team.wrapper.TeamManagerWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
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
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍表", tags = "学工队伍表接口")
public class TeamManagerController extends BladeController {

	/**
	 * Handles nearly all persistence and query logic; the controller adds only parameter checks
	 * and per-request user data.
	 */
	private final ITeamManagerService teamManagerService;

	/**
	 * Used only by handing it to the Excel import listener.
	 */
	private final ITeacherClient teacherClient;

	private final IStudentClient studentClient;

    /**
     * Used only to resolve the class department for getManagerClassDeptId.
     */
    private final ICounselorService counselorService;

	/**
	 * 分页 学工队伍表
	 */
	@GetMapping("page")
	@ApiOperation(value = "分页", notes = "传入teamManager")
	public R<IPage<TeamManagerVO>> page(TeamManagerVO teamManager, Query query) {
		// Condition.getPage turns the paging Query into a MyBatis-Plus page, and the VO's fields
		// act as the filter.
		IPage<TeamManagerVO> pages = teamManagerService.queryTeamManagerVOPage(Condition.getPage(query), teamManager);
		return R.data(pages);
	}

	/**
	 * 详情 学工队伍表
	 */
	@GetMapping("teamManagerDetail")
	@ApiOperation(value = "学工队伍详情", notes = "传入 teamManager")
	public R<TeamManagerVO> detail(TeamManager teamManager) {
		// The query wrapper is built from the fields of the bound TeamManager, so the client
		// chooses the lookup key.
		TeamManager detail = teamManagerService.getOne(Condition.getQueryWrapper(teamManager));

		//查询其管理院系并一并返回
		if(detail != null){
			// The department lookup is keyed by the record's userId, not its own id, and only
			// managerDeptId is copied onto the entity.
			TeamManagerDtO managerClassAndDeptId = teamManagerService.getManagerClassAndDeptId(detail.getUserId());
			if(managerClassAndDeptId != null){
				detail.setManagerDeptId(managerClassAndDeptId.getManagerDeptId());
			}
		}
		return R.data(TeamManagerWrapper.build().entityVO(detail));
	}

	/**
	 * 新增或修改 学工队伍信息
	 */
	@PostMapping("teamManagerSubmit")
	@ApiOperation(value = "新增或修改", notes = "传入teamManager,从教职工库添加人员")
	public R<?> submitTeamManager(@Valid @RequestBody TeamManager teamManager) {
		// The logged-in user from the security context is passed along with the record, so the
		// service works without a request-scoped user.
		BladeUser bladeUser = SecureUtil.getUser();
		return R.status(teamManagerService.saveOrUpdateTeamManager(teamManager, bladeUser));
	}

	/**
	 * 新增或修改 学工队伍信息，批量添加
	 */
	@PostMapping("teamManagerSubmitBatch")
	@ApiOperation(value = "批量新增", notes = "teamManagerList,从教职工库添加人员")
	public R<?> teamManagerSubmitBatch(@Valid @RequestBody TeamManager teamManager,
									   @RequestParam String userIds) {
		// A blank userIds returns early with a message as its data, and nothing is saved.
		if (StrUtil.isBlank(userIds)) {
			return R.data("新增用户ID不能为空！");
		}

		// Func.toLongList splits a comma-separated string, for example "3,5" into [3, 5], giving
		// two records that share the body's fields. Each record gets one user id and the caller's
		// tenant.
		List<Long> userIdArr = Func.toLongList(userIds);
		List<TeamManager> list = userIdArr.stream().map(userId -> {
			// Each user id gets a fresh copy, so setting userId on one record does not change the
			// others or the request body.
			TeamManager teamManager1 = BeanUtil.copy(teamManager, TeamManager.class);
			teamManager1.setUserId(userId);
			teamManager1.setTenantId(SecureUtil.getTenantId());
			return teamManager1;
		}).collect(Collectors.toList());
		// The service builds the R itself, so its status and message reach the client unchanged.
		return teamManagerService.saveTeamManagerBatch(list);
	}

    @PostMapping("updateTeacherInfo")
    @ApiOperation(value = "修改教工信息", notes = "学生不能维护")
    public R<?> updateTeacherInfo(@RequestBody TeamManagerVO teamManagerVO) {
        // R.status turns the service's boolean into a success or failure response.
        return R.status(teamManagerService.updateTeacherInfo(teamManagerVO));
    }

	/**
	 * 删除 学工队伍表
	 */
	@PostMapping("remove")
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list of primary keys, such as "1,2", and the service builds the
		// response.
		return teamManagerService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 根据关键字、身份和用户类型查询（选人）
	 */
	@GetMapping("getList")
	@ApiOperation(value = "根据关键字查询", notes = "需要传入查询关键字 、用户类型和 身份（对应学工队伍身份字典）;就返回 10个（选人使用）")
	public R<List<TeamManagerVO>> teamManagerList(String queryKey, String teamIdentity, String userType) {
		// Keyword, identity and user type are passed through unchecked, so any of them may be
		// null.
		List<TeamManagerVO> resultList = teamManagerService.queryVOList(queryKey, teamIdentity, userType);
		return R.data(resultList);
	}

	@GetMapping("getInfoDetail")
	@ApiOperation(value = "根据id查询", notes = "需要传入教工id（选人使用）")
	public R<TeamManagerVO> getInfoDetail(Long teacherId) {
		// Looks up by teacher id for the person picker; a null id is passed straight to the
		// service.
		return R.data(teamManagerService.queryInfo(teacherId));
	}

    /**
     * 查询所有学工队伍信息库用户ID
     */
    @GetMapping("getTeamUserIds")
    @ApiOperation(value = "查询所有学工队伍信息库用户ID", notes = "给批量新增不重复新增使用")
    public R<?> getTeamUserIds() {
        // Loads every team record and keeps only user ids, duplicates included. An empty or null
        // list returns null data instead of an empty list.
        List<TeamManager> list = teamManagerService.list();
        if (list != null && !list.isEmpty()) {
            List<Long> userIds = list.stream().map(TeamManager::getUserId).collect(Collectors.toList());
            return R.data(userIds);
        }
        return R.data(null);
    }

    /**
     * 导出学工队伍信息导入模板
     *
     * @param request
	 * @param response
     * @throws IOException
     */
    @PostMapping(value = "export/template")
    @ApiOperation(value = "学工队伍管理导出模板")
    public void bonusExportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The template export and the error export below take the same help rows from the service;
        // they differ only in the ExcelExportUtils method they call.
        List<TeamManagerTemplate> helpList = teamManagerService.getBonusImportHelp();
        ExcelExportUtils.exportTemplate("学工队伍管理信息导入", new TeamManagerTemplate(), helpList, request, response);
    }

    /**
     * 导出学工队伍信息错误
     *
     * @param request
	 * @param response
     * @throws IOException
     */
    @PostMapping(value = "export/error")
    @ApiOperation(value = "学工队伍管理导出错误数据")
    public void bonusExportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TeamManagerTemplate> helpList = teamManagerService.getBonusImportHelp();
        ExcelExportUtils.exportErrorNew("学工队伍管理信息导入", new TeamManagerTemplate(), helpList, request, response);
    }

    /**
     * 导入学工队伍信息
     *
     * @param file excel文件
     * @return R
     */
    @PostMapping("import/excel")
    @ApiOperation(value = "学工队伍管理 excel 导入")
    public R<?> bonusImportExcel(String teamIdentity,String managerDeptId,String managerClassDeptId ,@RequestParam(value = "file") MultipartFile file) {
        // Hutool's Assert throws IllegalArgumentException when a check fails. Because contains is
        // used, a combined value such as "dept_manager,tutor" requires both managerDeptId and
        // managerClassDeptId.
        Assert.notEmpty(teamIdentity,"不能为空");
        if (teamIdentity.contains("dept_manager")) {
            // notNull rejects only null, so an empty managerDeptId still passes.
            Assert.notNull(managerDeptId,"所管理院系不能为空");
        }
        if (teamIdentity.contains("tutor") || teamIdentity.contains("headmaster")) {
            Assert.notNull(managerClassDeptId, "带班院系不能为空");
        }
        // The cache prefix is cleared before any rows are read, so it is cleared even if the
        // import then fails.
        CacheUtil.clear("stuwork:teamManager:");
        BladeUser user = SecureUtil.getUser();
        // The listener gets the operator, both clients, the service and the identity and
        // department choices, and it applies them to every imported row.
        TeamManagerTemplateReadListener teamManagerTemplateReadListener = new TeamManagerTemplateReadListener(user,teacherClient,studentClient,teamManagerService,teamIdentity,managerDeptId,managerClassDeptId);
        return ExcelImportUtils.importExcel(file, teamManagerTemplateReadListener, new TeamManagerTemplate());
    }

    @GetMapping("getManagerClassAndDeptId")
    @ApiOperation(value = "查询当前登录用户为院系管理员时管理院系和带班院系", notes = "给设置带班查询条件使用")
    public R<?> getManagerClassAndDeptId(){
        // Only a role string exactly equal to "dept_manager" gets data; any other role gets null.
        String userRole = SecureUtil.getUserRole();
        if("dept_manager".equals(userRole)){
            TeamManagerDtO managerClassAndDeptId = teamManagerService.getManagerClassAndDeptId(SecureUtil.getUserId());
            return R.data(managerClassAndDeptId);
        }
        return R.data(null);
    }



	@PostMapping("/addIdentityBatch")
	public R<Boolean> addIdentityBatch(@RequestParam(value = "currentUserId") Long currentUserId,@RequestParam(value = "identity") String identity, @RequestBody List<Map<String,String>> userIdList){
		// The operator comes from the currentUserId parameter through UserCache, not from the
		// security context.
		User user = UserCache.getUser(currentUserId);
		if(CollectionUtil.isNotEmpty(userIdList)){
			// Each map must hold a numeric "teacherId"; a missing or non-numeric value makes
			// Long.valueOf throw, which ends the loop after earlier entries have already been sent
			// to addIdentity.
			userIdList.stream().forEach((map)->{
				String teacherId = map.get("teacherId");
				BladeUser currentUser = new BladeUser();
				currentUser.setUserId(user.getId());
				currentUser.setTenantId(user.getTenantId());
				teamManagerService.addIdentity(Long.valueOf(teacherId), identity, currentUser);
			});
		}
		// TRUE is returned once the loop finishes, whatever addIdentity did for each entry.
		return R.data(Boolean.TRUE);
	}

    @PostMapping("/getManagerClassDeptId")
    public  R<String> getManagerClassDeptId(@RequestBody List<Long> classIdList, @RequestParam(value = "teacherId")Long teacherId){
        // The service derives the department from the given class ids and teacher id, and the
        // result is returned as a string.
        return R.data(counselorService.getManagerClassDeptId(classIdList,teacherId));
    }

	/**
	 * With no method set on RequestMapping, any HTTP method reaches this export. The VO's fields
	 * filter which records are written to the spreadsheet.
	 */
	@RequestMapping(value = "exportData")
	public void exportData(TeamManagerVO teamManagerVO,
                           HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TeamManagerExportTemplate> list = teamManagerService.exportTeamManagerData(teamManagerVO);
        ExcelExportUtils.exportData("学工队伍信息库导出"
			, new TeamManagerExportTemplate(), list
			, request, response);
	}

}
