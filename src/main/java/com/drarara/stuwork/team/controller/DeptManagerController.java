/*
 * Exposes REST endpoints under /deptmanager for records that tie a teacher to the departments they
 * manage, with reads and writes mostly delegated to IDeptManagerService. Every write clears the
 * "stuwork:team:deptManager" cache before doing its work. Removal is not a row delete: for each
 * teacher it strips the role found under the "dept_manager" alias from the user's comma-separated
 * role list through IUserClient, calls teamManagerService.deleteIdentityBatch, and sets the
 * teacher's status "1" records to "0". Excel import hands rows to a listener, and two queries list
 * the departments and majors of the logged-in user's manager records.
 */
package com.drarara.stuwork.team.controller;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.excel.listener.DeptManagerTemplateReadListener;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.ITeamManagerService;
import com.drarara.stuwork.team.vo.DeptManagerVO;
import com.drarara.stuwork.team.wrapper.DeptManagerWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 院系管理员表 控制器
 */
@RestController
@RequestMapping("/deptmanager")
@Api(value = "院系管理员表", tags = "院系管理员表接口")
@AllArgsConstructor
public class DeptManagerController extends BladeController {

	private IDeptManagerService deptManagerService;
	private IUserClient iUserClient;
	private ISysClient iSysClient;
	private ITeamManagerService teamManagerService;

	/**
	 * 详情
	 */
	@ApiLog("详情 院系管理员表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入deptManager")
	public R<DeptManagerVO> detail(Long teacherId) {
		// Looks up by teacherId rather than by the record's own key; the service assembles the VO.
		return R.data(deptManagerService.getDeptManagerVO(teacherId));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 院系管理员表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入deptManager")
	public R<IPage<DeptManagerVO>> list(DeptManager deptManager, Query query) {
		// The filter comes from whatever fields of deptManager were bound from the request, and
		// paging comes from query.
		IPage<DeptManager> pages = deptManagerService.page(Condition.getPage(query), Condition.getQueryWrapper(deptManager));
		// Converts each entity on the page to a DeptManagerVO and keeps the page totals.
		return R.data(DeptManagerWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 院系管理员表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入deptManager")
	public R<IPage<DeptManagerVO>> page(DeptManagerVO deptManager, Query query) {
		// The page query is defined in the service, and it returns VOs directly without going
		// through the wrapper.
		IPage<DeptManagerVO> pages = deptManagerService.selectDeptManagerPage(Condition.getPage(query), deptManager);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 院系管理员表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入deptManager")
	public R save(@Valid @RequestBody DeptManager deptManager) {
		// The cache is cleared before the insert, so it is emptied even if the save fails.
		CacheUtil.clear("stuwork:team:deptManager");
		return R.status(deptManagerService.save(deptManager));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 院系管理员表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入deptManager")
	public R update(@Valid @RequestBody DeptManager deptManager) {
		CacheUtil.clear("stuwork:team:deptManager");
		return R.status(deptManagerService.updateById(deptManager));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 院系管理员表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入deptManager")
	public R submit(Long teacherId, String deptArrary) {
		// The cache is cleared before validation, so even a request rejected below empties it.
		CacheUtil.clear("stuwork:team:deptManager");
		if(teacherId == null) {
			return R.fail("请选择学院负责人");
		}
		// deptArrary is passed unparsed; its format is handled by saveDeptArrary.
		if(StringUtil.isBlank(deptArrary)) {
			return R.fail("请选择管理学院");
		}
		return R.status(deptManagerService.saveDeptArrary(teacherId, deptArrary));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 院系管理员表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String teacherIds) {
		CacheUtil.clear("stuwork:team:deptManager");
		// Splits the comma-separated id string, e.g. "3,7" becomes [3, 7].
		List<Long> list = Func.toLongList(teacherIds);
		list.forEach(teacherId -> {
			// Fetches only active (status "1") records, which the loop below flips to "0" as the
			// soft delete.
			List<DeptManager> nowList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, teacherId).eq(DeptManager::getStatus, "1"));
			//获取院系管理员角色
			String deptRole = SysCache.getRoleIdByAlias("dept_manager");
			R<User> r = iUserClient.userInfoById(teacherId);
			if (r.isSuccess()){
				String role = r.getData().getRoleId();
				String newRole = "";
				// Rebuilds the role list without deptRole, e.g. roles "11,22,33" with deptRole
				// "22" give "11,33," before trimming.
				String[] roleArray = role.split(",");
				for (int i = 0;i < roleArray.length; i++){
					if (!roleArray[i].equals(deptRole)){
						newRole = newRole + roleArray[i] + ",";
					}
				}
				// The guard keeps substring from receiving -1 when every role was removed and
				// newRole is still empty.
				if (newRole.length() > 0){
					newRole = newRole.substring(0,newRole.length()-1);
				}
				//重新更新角色
				iUserClient.grant(String.valueOf(teacherId),newRole);
			}
			teamManagerService.deleteIdentityBatch(list,"dept_manager");
			if (nowList.size() > 0){
				nowList.stream().forEach(dm -> {
					dm.setStatus("0");
					deptManagerService.updateById(dm);
				});
			}
		});
		// Reports success whatever the grant and update calls returned.
		return R.status(true);
	}
	@PostMapping("/importExcel")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The cache is cleared before parsing, so it is emptied even when the import fails.
		CacheUtil.clear("stuwork:team:deptManager");
		BladeUser user = SecureUtil.getUser();
		List<Dept> deptList = SysCache.getAllDept();
		// The listener gets the importing user, the service to write rows with, and the full
		// department list from SysCache to match rows against.
		DeptManagerTemplateReadListener deptManagerTemplateReadListener = new DeptManagerTemplateReadListener(user, deptManagerService, deptList);
		// ExcelImportUtils reads the upload with DeptManagerTemplate as the row model and passes
		// rows to the listener; its R is returned unchanged.
		return ExcelImportUtils.importExcel(file, deptManagerTemplateReadListener, new DeptManagerTemplate());
	}

	@ApiLog("学院管理员获取权限下所有专业")
	@GetMapping("/queryMajorByDeptManger")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学院管理员获取权限下所有专业", notes = "学院管理员获取权限下所有专业")
	public R<List<Major>> queryMajorByDeptManger(){
		// No logged-in user means there is no id to scope the query by.
		if (SecureUtil.getUser() == null){
			return R.fail("未查询到学院管理员");
		}
		List<Major> list = deptManagerService.queryMajorByDeptManger(SecureUtil.getUserId());
		return R.data(list);
	}

	@ApiLog("学院管理员获取权限下所有学院")
	@GetMapping("/queryDeptByDeptManger")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学院管理员获取权限下所有学院", notes = "")
	public R queryDeptByDeptManger(){
		if (SecureUtil.getUser() == null){
			return R.fail("未查询到学院管理员");
		}
		//返回值
		List<Dept> deptList = new ArrayList<>();
		// Unlike remove, this query has no status filter, so status "0" records also add their
		// department.
		List<DeptManager> list = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery().eq(DeptManager::getTeacherId, SecureUtil.getUserId()));
		if (list != null && !list.isEmpty()){
			//获取所管理的学院
			list.forEach(vo -> {
				// Makes one remote call per record; getData() is added as is, so a failed lookup
				// adds its data value to the list.
				Dept dept = iSysClient.getDept(vo.getDeptId()).getData();
				deptList.add(dept);
			});
		}
		return R.data(deptList);
	}

	@ApiLog("是否有学院负责人信息")
	@GetMapping("/checkManager")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "是否有学院负责人信息", notes = "")
	public R<List<DeptManagerVO>> checkManager(Long teacherId){
		// A missing teacherId gives a success response with null data, not a failure.
		if (teacherId == null){
			return R.data(null);
		}
		return R.data(deptManagerService.checkManager(teacherId));
	}
}
