/*
 * REST endpoints under /datareporttemplate for data-report templates, mostly thin delegations to
 * IDataReportTemplateService whose results are wrapped in R responses. Detail and list convert
 * entities to VOs through DataReportTemplateWrapper, while the custom page returns VOs built by
 * the service. getCurrentRole reads the logged-in user from the security context and asks one of
 * two remote clients, chosen by role name, for the user's class or department ids.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.support.entity.DataReportTemplate;
import com.drarara.stuwork.support.service.IDataReportTemplateService;
import com.drarara.stuwork.support.vo.DataReportTemplateVO;
import com.drarara.stuwork.support.wrapper.DataReportTemplateWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据上报模板管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/datareporttemplate")
@Api(value = "数据上报模板管理", tags = "数据上报模板管理接口")
public class DataReportTemplateController extends BladeController {

	private final IDataReportTemplateService dataReportTemplateService;
	/**
	 * Remote clients used only by getCurrentRole to look up the ids tied to the current user.
	 */
	private final IClassTeacherClient classTeacherClient;
	private final IDeptManagerClient deptManagerClient;
	/**
	 * 详情
	 */
	@ApiLog("详情 数据上报模板管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入dataReportTemplate")
	public R<DataReportTemplateVO> detail(DataReportTemplate dataReportTemplate) {
		// Condition.getQueryWrapper turns the non-null fields bound from the request into equality
		// conditions; single-argument getOne throws if more than one row matches.
		DataReportTemplate detail = dataReportTemplateService.getOne(Condition.getQueryWrapper(dataReportTemplate));
		return R.data(DataReportTemplateWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 数据上报模板管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入dataReportTemplate")
	public R<IPage<DataReportTemplateVO>> list(DataReportTemplate dataReportTemplate, Query query) {
		// Condition.getPage builds the page from the Query's current page and size, and the
		// wrapper converts each record of the page to a VO.
		IPage<DataReportTemplate> pages = dataReportTemplateService.page(Condition.getPage(query), Condition.getQueryWrapper(dataReportTemplate));
		return R.data(DataReportTemplateWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 数据上报模板管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入dataReportTemplate")
	public R<IPage<DataReportTemplateVO>> page(DataReportTemplateVO dataReportTemplate, Query query) {
		// The service already returns VOs here, so no wrapper conversion is applied.
		IPage<DataReportTemplateVO> pages = dataReportTemplateService.selectDataReportTemplatePage(Condition.getPage(query), dataReportTemplate);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 数据上报模板管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入dataReportTemplate")
	public R save(@Valid @RequestBody DataReportTemplate dataReportTemplate) {
		// R.status maps the boolean result to a success or failure response.
		return R.status(dataReportTemplateService.save(dataReportTemplate));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 数据上报模板管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入dataReportTemplate")
	public R update(@Valid @RequestBody DataReportTemplate dataReportTemplate) {
		return R.status(dataReportTemplateService.updateById(dataReportTemplate));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 数据上报模板管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入dataReportTemplate")
	public R submit(@Valid @RequestBody DataReportTemplate dataReportTemplate) {
		// saveOrUpdate inserts when the entity has no id or no row with that id exists, otherwise
		// updates.
		return R.status(dataReportTemplateService.saveOrUpdate(dataReportTemplate));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 数据上报模板管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7]; the service
		// builds the R itself, so its message is returned unchanged.
		return dataReportTemplateService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 获取所属模块与模板名称树形结构
	 */
	@ApiLog("获取所属模块与模板名称树形结构")
	@GetMapping("/tree")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取所属模块与模板名称树形结构",notes = "")
	public R<List<TreeNode>> tree(){
		List<TreeNode> tree = dataReportTemplateService.tree();
		return R.data(tree);
	}

	/**
	 * 查询当前角色
	 */
	@ApiLog("获取当前角色")
	@GetMapping("/getCurrentRole")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取当前角色",notes = "")
	public R getCurrentRole(){
		// Returned with all fields empty when no user is logged in.
		DataReportTemplateVO dataReportTemplateVO = new DataReportTemplateVO();
		BladeUser user = SecureUtil.getUser();
		if (user != null) {
			dataReportTemplateVO.setUserId(user.getUserId());
			dataReportTemplateVO.setRoleId(user.getRoleId());
			dataReportTemplateVO.setRoleName(user.getRoleName());
			// Collects the ids as a parenthesised, comma-separated string.
			StringBuffer sb = new StringBuffer();
			List<Long> idList = new ArrayList<>();
			//获取当前角色下的班级或部门集合
			if ("headmaster".equals(user.getRoleName())) {
				// The role name selects the lookup; the string code is passed as given, and idList
				// stays empty when the call fails.
				R<List<Long>> r = classTeacherClient.classIdByTeacher(user.getUserId(),"18");
				if (r.isSuccess()) {
					idList = r.getData();
				}
			} else if ("tutor".equals(user.getRoleName())) {
				R<List<Long>> r = classTeacherClient.classIdByTeacher(user.getUserId(),"16");
				if (r.isSuccess()) {
					idList = r.getData();
				}
			} else if ("dept_manager".equals(user.getRoleName())) {
				R<List<Long>> r = deptManagerClient.getManagerDeptIdByTeacherId(user.getUserId());
				if (r.isSuccess()) {
					idList = r.getData();
				}
			}
			// getData can be null, so both null and empty skip building the string and leave
			// classId and deptId unset.
			if (idList != null && !idList.isEmpty()) {
				sb.append("(");
				for (int i = 0; i < idList.size(); i++) {
					sb.append(idList.get(i)).append(",");
				}
				// Drops the trailing comma: ids [5, 9] give "(5,9," which becomes "(5,9" and then
				// "(5,9)" below.
				sb.deleteCharAt(sb.toString().length()-1);
				sb.append(")");
				// Headmaster and tutor ids are class ids; dept_manager ids are department ids.
				// Other roles never reach here because their idList stays empty.
				if ("headmaster".equals(user.getRoleName()) || "tutor".equals(user.getRoleName())) {
					dataReportTemplateVO.setClassId(sb.toString());
				} else if ("dept_manager".equals(user.getRoleName())) {
					dataReportTemplateVO.setDeptId(sb.toString());
				}
			}
		}
		return R.data(dataReportTemplateVO);
	}
}
