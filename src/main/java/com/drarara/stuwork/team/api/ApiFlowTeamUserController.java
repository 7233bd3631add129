/*
 * A GET endpoint used by approval flows to find the department manager for the logged-in teacher.
 * It gets the departments of the teacher's lead-class students, takes the first department, and
 * asks the department manager service for managers matching the given team identity and department
 * approval role. The first manager found is returned as a UserVO built from the cached user
 * record, with the sex code turned into its dictionary label. Each step that finds nothing returns
 * R.fail with its own message, so a caller can tell which lookup failed. Both services are
 * injected through the constructor.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.vo.DeptManagerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import jodd.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.DictSysAndBizCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.vo.UserVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow接口
 */
@RestController
@RequestMapping("/v1/event/common/flow/team")
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-基本信息", tags = "flow流程接口-基本信息")
public class ApiFlowTeamUserController {
	private static final Logger log = LoggerFactory.getLogger(ApiFlowTeamUserController.class);

	private IDeptManagerService deptManagerService;

	private ICounselorService counselorService;

	@ApiLog("根据学工号与院系审批角色获取学院管理员")
	@GetMapping("/getDeptManagerByTeamIdentityAndTutorLeadClassType")
	@ApiOperation(value = "根据学工号与院系审批角色获取学院管理员", notes = "传入teamIdentity,deptApprovalRole")
	public R<?> getDeptManagerByTeamIdentity(String teamIdentity,String deptApprovalRole) {
		// Only teamIdentity is required here; deptApprovalRole goes to the service unchecked.
		if (StringUtil.isBlank(teamIdentity)) {
			return R.fail("身份参数不可为空");
		}
		Long userId = SecureUtil.getUserId();
		if (userId == null) {
			return R.fail("未获取到登录用户信息");
		}
		// The second argument is passed to the service as a fixed code.
		List<Long> leadClassStudentDeptIds = counselorService.getLeadClassesStudentDeptIdsByTeacherId(userId,
				"16"); // 获取带班学生的部门ID，仅取第一个
		if (CollUtil.isEmpty(leadClassStudentDeptIds)) {
			return R.fail("未获取到带班信息");
		}
		List<DeptManagerVO> deptManagerList = deptManagerService.getFlowDeptManagerByDeptAndTeamIdentity(leadClassStudentDeptIds.get(0),teamIdentity,deptApprovalRole);
		if (CollUtil.isEmpty(deptManagerList)) {
			// Example: if teamIdentity "X" has no label in the team_identity dictionary, the
			// message reads 未获取到院系负责人(X); otherwise the label is used.
			String identityDeptManager = DictSysAndBizCache.getDictSysAndBiz("team_identity", teamIdentity);
			return R.fail("未获取到" + (StringUtil.isNotBlank(identityDeptManager) ? identityDeptManager : ("院系负责人(" + teamIdentity + ")")));
		}
		// Only the first matching manager is used, even if the service returns several.
		Long id = deptManagerList.get(0).getId();
		if (id == null) {
			return R.fail("未获取到教工id");
		}
		User teacherUser = UserCache.getUser(id);
		UserVO result = new UserVO();
		// Copies the matching properties of the cached User onto a fresh UserVO, so only fields
		// present in both are filled.
		BeanUtil.copyProperties(teacherUser, result);
		// Turns the sex code into its label from the "sex" dictionary for display.
		String sexName = DictCache.getValue("sex", result.getSex());
		result.setSexName(sexName);
		return R.data(result);
	}

	/**
	 * Constructor injection; both services are set only here.
	 */
	public ApiFlowTeamUserController(final IDeptManagerService deptManagerService,
			final ICounselorService counselorService) {
		this.deptManagerService = deptManagerService;
		this.counselorService = counselorService;
	}
}
