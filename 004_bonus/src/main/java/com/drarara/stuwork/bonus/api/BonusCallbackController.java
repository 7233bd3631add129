/*
 * Receives callbacks from a scholarship approval workflow and serves two lookups it needs. save
 * parses the raw JSON body into a BonusDetail and matches it to an undeleted record by process
 * instance id: it updates that record if found, otherwise inserts a new one, and writes history
 * records on the update and pass paths. getBonusRank returns rank settings for a scholarship type.
 * checkCondition resolves a student by number, adds the current user id and school term, and
 * forwards them to the remote condition service. Collaborators arrive through the Lombok-generated
 * constructor.
 */
package com.drarara.stuwork.bonus.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/bonus")
@Api(value = "奖学金流程回调接口", tags = "奖学金流程回调接口")
public class BonusCallbackController {

	private static final Logger log = LoggerFactory.getLogger(BonusCallbackController.class);
	private IBonusDetailService bonusDetailService;
	private IConditionClient conditionClient;
	private IBonusHistoryService bonusHistoryService;
	private IBonusRankSetService bonusRankSetService;

	/**
	 * 奖学金回调(新增/编辑)
	 *
	 * @param params
	 * @return R
	 */
	@ApiLog("新增 奖学金流程回调接口")
	@PostMapping("/save")
	public R save(@RequestBody String params, @RequestParam String approvalStatus) {
		// A body that is not a JSON object fails here; missing keys simply leave the matching
		// fields null.
		JSONObject json = JSONObject.parseObject(params);
		String processInstanceId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskid = json.getString("taskid");
		String account = json.getString("account");
		String username = json.getString("username");
		String idCard = json.getString("idCard");
		String description = json.getString("description");
		String bankNumber = json.getString("bankNumber");
		String batchId = json.getString("batchId");
		String bonusTypeId = json.getString("bonusTypeId");
		String rankId = json.getString("rankId");
		String evaluateYear = json.getString("evaluateYear");
		String deptId = json.getString("deptId");
		String majorId = json.getString("majorId");
		String gradeId = json.getString("gradeId");
		String classId = json.getString("classId");

		BonusDetail bonusDetail = new BonusDetail();
		bonusDetail.setProcessId(processInstanceId);
		bonusDetail.setFfId(ffid);
		bonusDetail.setFId(fid);
		bonusDetail.setTaskId(taskid);
		bonusDetail.setAccount(account);
		bonusDetail.setUsername(username);
		bonusDetail.setIdCard(idCard);
		bonusDetail.setDescription(description);
		bonusDetail.setBankNumber(bankNumber);
		// Blank ids become null and others are parsed, so "12" gives 12L, while a non-numeric id
		// such as "a1" throws NumberFormatException and aborts the callback.
		bonusDetail.setBatchId(StringUtils.isBlank(batchId) ? null : Long.parseLong(batchId));
		bonusDetail.setBonusTypeId(StringUtils.isBlank(bonusTypeId) ? null : Long.parseLong(bonusTypeId));
		bonusDetail.setRankId(StringUtils.isBlank(rankId) ? null : Long.parseLong(rankId));
		bonusDetail.setEvaluateYear(evaluateYear);
		bonusDetail.setDeptId(deptId);
		bonusDetail.setMajorId(majorId);
		bonusDetail.setGradeId(gradeId);
		bonusDetail.setClassId(classId);
		// The status comes from the query string, not the JSON body, and is stored as given.
		bonusDetail.setApplyStatus(approvalStatus);

		// The process instance id is the matching key, so repeated callbacks for one process reuse
		// one row; more than one undeleted row for the same id makes getOne fail under its default
		// strict mode.
		BonusDetail dbData = bonusDetailService.getOne(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getProcessId, processInstanceId)
			.eq(BonusDetail::getIsDeleted, 0));
		// History is inserted only when the status is the pass code and a record already exists,
		// so a first callback that arrives already passed writes no insert-history entry here;
		// this runs before isDeleted and dataSource are set on the object.
		if (Objects.equals(approvalStatus, ExamineStatusEnum.PASS.getCode()) && dbData != null && dbData.getId() != null) {
			bonusDetail.setId(dbData.getId());
			bonusHistoryService.insertBonusRecord(bonusDetail);
		}
		bonusDetail.setIsDeleted(0);
		bonusDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
		// The update path keeps the stored id and stamps only update user and time, leaving the
		// original apply and create values unset on this object.
		if (dbData != null && dbData.getId() != null) {
			bonusDetail.setId(dbData.getId());
			bonusDetail.setUpdateUser(AuthUtil.getUserId());
			bonusDetail.setUpdateTime(new Date());
			// The history update runs before the detail row is written, for every existing record
			// whatever its status.
			bonusHistoryService.updateBonusRecord(bonusDetail);
			return R.status(bonusDetailService.updateById(bonusDetail));
		} else {
			bonusDetail.setApplyTime(LocalDateTime.now());
			bonusDetail.setCreateTime(new Date());
			bonusDetail.setCreateUser(AuthUtil.getUserId());
			boolean save = bonusDetailService.save(bonusDetail);
			return R.status(save);
		}
	}

	/**
	 * 根据奖学金id获取奖学金等级信息
	 *
	 * @param bonusTypeId
	 * @return
	 */
	@ApiLog("获取奖学金等级")
	@GetMapping("/getBonusRank")
	public R getBonusRank(@RequestParam String bonusTypeId) {
		if (StrUtil.isBlank(bonusTypeId)) {
			return R.fail("参数bonusTypeId必填");
		}
		// Long.valueOf throws on a non-numeric id, which the blank check above does not catch.
		List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(Long.valueOf(bonusTypeId));
		return R.data(bonusRankSetList);
	}

	/**
	 * 奖学金申请条件校验
	 *
	 * @param params
	 * @return R
	 */
	@ApiLog("新增 奖学金流程回调接口")
	@PostMapping("/checkCondition")
	public R checkCondition(@RequestBody String params) {
		JSONObject json = JSONObject.parseObject(params);
		String bonusTypeId = json.getString("bonusTypeId");
		String studentNo = json.getString("studentNo");
		// The student number is used as the account in the fixed tenant "000000"; if no such user
		// exists, user is null and the getId call below throws.
		User user = UserCache.getUser("000000", studentNo);

		ConditionCheckParamVO conditionCheckParam = new ConditionCheckParamVO();
		// bonusTypeId must be present and numeric, or Long.valueOf throws before any check is
		// made.
		conditionCheckParam.setItemId(Long.valueOf(bonusTypeId));
		//拼接校验条件，查询参数集合
		Map<String, String> queryParam = new HashMap<>();
		// Concatenation turns the id into text, so an id of 42 is sent as "42".
		queryParam.put("currentUserId", user.getId() + "");
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// Year and term keys are added only when the cache has a current term, so conditions that
		// need them see the keys absent.
		if (nowSchoolTerm != null) {
			queryParam.put("currentSchoolYear", nowSchoolTerm.getSchoolYear());
			queryParam.put("currentSchoolTerm", nowSchoolTerm.getSchoolTerm());
		}
		conditionCheckParam.setParam(queryParam);

		//条件校验
		return conditionClient.checkCondtion(conditionCheckParam);
	}

	/**
	 * Maps a status code to the matching enum description, so "1" gives the pass description; any
	 * other code is returned unchanged, and a null code throws in the switch.
	 */
	private String getBonusDetailStatus(String processStatus) {
		String statusName = processStatus;
		switch (statusName) {
			case BonusConstant.EXAMINE_STATUS_FAIL_CODE:
				statusName = ExamineStatusEnum.REJECT.getDesc();
				break;
			case BonusConstant.EXAMINE_STATUS_PASS_CODE:
				statusName = ExamineStatusEnum.PASS.getDesc();
				break;
			case BonusConstant.EXAMINE_STATUS_EXAMINING_CODE:
				statusName = ExamineStatusEnum.EXAMINING.getDesc();
				break;
			default:
				break;
		}
		return statusName;
	}

}
