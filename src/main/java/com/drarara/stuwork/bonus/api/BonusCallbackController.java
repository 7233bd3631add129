/*
 * Receives scholarship workflow callbacks and serves scholarship lookups under one REST path. save
 * parses a posted JSON payload into a BonusDetail, finds any existing record by business id or
 * process instance id, writes history, then either updates that record or inserts a new one.
 * getBonusRankJyxy computes a rank locally from course scores, per-term credits, average grade
 * point and class ranking ratio, then matches it to a configured rank set. The other endpoints
 * check input and pass it to rank, template, type, verification and eligibility services or to the
 * student, calendar and condition clients.
 */
package com.drarara.stuwork.bonus.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.entity.BonusTemplate;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTemplateService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.vo.BonusEvalVO;
import com.drarara.stuwork.evaluation.entity.CourseScore;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;

import io.swagger.annotations.Api;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 奖学金 回调 前端控制器
 * </p>
 *
 */
@Slf4j
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/bonus")
@Api(value = "奖学金流程回调接口", tags = "奖学金流程回调接口")
@PreAuth("permissionAll()")
public class BonusCallbackController {

	/**
	 * Services and clients are filled through the Lombok all-args constructor, which Spring uses
	 * as the injection constructor; no request state is kept in fields.
	 */
	private IBonusDetailService bonusDetailService;

	private IConditionClient conditionClient;

	private IBonusHistoryService bonusHistoryService;

	private IBonusRankSetService bonusRankSetService;

	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;

	private IBonusTemplateService bonusTemplateService;
	private IBonusTypeService bonusTypeService;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IBonusVerificationService bonusVerificationService;


	/**
	 * Upserts one BonusDetail from a workflow callback; approvalStatus comes from the query string
	 * and every other value from the JSON body.
	 */
	@ApiLog("新增 奖学金流程回调接口")
	@PostMapping("/save")
	public R save(HttpServletRequest request, @RequestBody String params,@RequestParam String approvalStatus){
		// Any exception, including the ServiceExceptions thrown below and NumberFormatException
		// from a non-numeric id, is logged by message and rethrown as one generic
		// ServiceException, so callers never see the specific cause.
		try {
			JSONObject json = JSONObject.parseObject(params);
			log.info(json.toString());
			// When present, bizid is the primary key of an existing BonusDetail and skips the
			// duplicate check further down.
			String bonusDetailId = json.getString("bizid");
			String processInstanceId = json.getString("processInstanceId");
			String account = json.getString("account");
			String username = json.getString("username");
			String idCard = json.getString("idCard");
			String description = json.getString("description");
			String bankNumber = json.getString("bankNumber");
			String batchId = json.getString("batchId");
			String bonusTypeId = json.getString("bonusTypeId");
			String rankId = json.getString("rankId");
			// Five per-reviewer rank ids; each one present is stored with the name resolved from
			// rankId, not from its own id.
			String rankIdBzr = json.getString("bzfpddj");
			String rankIdFdy = json.getString("fdypddj");
			String rankIdXy = json.getString("yxfzrpddj");
			String rankIdXyld = json.getString("xsccspddj");
			String rankIdXgc = json.getString("xsczspddj");
			String money = json.getString("money");
			String evaluateYear = json.getString("evaluateYear");
			String deptId = json.getString("deptId");
			String majorId = json.getString("majorId");
			String gradeId = json.getString("gradeId");
			String classId = json.getString("classId");
			String batchApproveStatus = json.getString("batchApproveStatus");
			//优先从request参数获取deptManagerPass字段，如果不存在，则取json中的值
			String deptManagerPass = request.getParameter("deptManagerPass");
			log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
			// The request parameter wins over the JSON field; a blank parameter counts as absent.
			String deptManagerPassValue = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : json.getString("deptManagerPass");

			String rankName = "";
			// Resolves the rank name and, only if the payload sent no money, the amount from the
			// rank's value; e.g. rankId 5 with rankValue 2000 and no money gives money "2000". An
			// unknown rank leaves both empty, so money becomes null below.
			if (StringUtils.isNotBlank(rankId)){
				BonusRankSet bonusRankSet = bonusRankSetService.selectRankById(Long.valueOf(rankId));
				rankName = bonusRankSet != null ? bonusRankSet.getRankName() : "";
				if (StringUtils.isBlank(money)) {
					money = bonusRankSet != null ? bonusRankSet.getRankValue().toString() :"";
				}
			}
			BonusDetail bonusDetail = new BonusDetail();
			bonusDetail.setProcessId(processInstanceId);
			// Blank strings are stored as null so the update path leaves them unset rather than
			// overwriting with empty text.
			bonusDetail.setAccount(StrUtil.isNotBlank(account) ? account : null);
			bonusDetail.setUsername(StrUtil.isNotBlank(username) ? username : null);
			bonusDetail.setIdCard(StrUtil.isNotBlank(idCard) ? idCard : null);
			bonusDetail.setDescription(StrUtil.isNotBlank(description) ? description : null);
			bonusDetail.setBankNumber(StrUtil.isNotBlank(bankNumber) ? bankNumber : null);
			bonusDetail.setBatchId(StringUtils.isBlank(batchId) ? null : Long.parseLong(batchId));
			bonusDetail.setBonusTypeId(StringUtils.isBlank(bonusTypeId) ? null : Long.parseLong(bonusTypeId));
			bonusDetail.setRankId(StringUtils.isBlank(rankId) ? null : Long.parseLong(rankId));
			bonusDetail.setRankName(rankName);
			if (StrUtil.isNotBlank(rankIdBzr)) {
				bonusDetail.setRankIdBzr(Long.parseLong(rankIdBzr));
				bonusDetail.setRankNameBzr(rankName);
			}
			if (StrUtil.isNotBlank(rankIdFdy)) {
				bonusDetail.setRankIdFdy(Long.parseLong(rankIdFdy));
				bonusDetail.setRankNameFdy(rankName);
			}
			if (StrUtil.isNotBlank(rankIdXy)) {
				bonusDetail.setRankIdXy(Long.parseLong(rankIdXy));
				bonusDetail.setRankNameXy(rankName);
			}
			if (StrUtil.isNotBlank(rankIdXyld)) {
				bonusDetail.setRankIdXyld(Long.parseLong(rankIdXyld));
				bonusDetail.setRankNameXyld(rankName);
			}
			if (StrUtil.isNotBlank(rankIdXgc)) {
				bonusDetail.setRankIdXgc(Long.parseLong(rankIdXgc));
				bonusDetail.setRankNameXgc(rankName);
			}
			bonusDetail.setMoney(StringUtils.isBlank(money) ? null : new BigDecimal(money));
			bonusDetail.setEvaluateYear(evaluateYear);
			bonusDetail.setDeptId(deptId);
			bonusDetail.setMajorId(majorId);
			bonusDetail.setGradeId(gradeId);
			bonusDetail.setClassId(classId);
			//审批状态 approvalStatus
			bonusDetail.setApplyStatus(approvalStatus);
			bonusDetail.setBatchApproveStatus(batchApproveStatus);
			bonusDetail.setDeptManagerPass(deptManagerPassValue);

			//按业务id或流程实例Id查找已有记录
			BonusDetail dbData = new BonusDetail();
			// With a business id, getById may return null, in which case the record is treated as
			// new.
			if (StrUtil.isNotBlank(bonusDetailId)) {
				dbData = bonusDetailService.getById(Long.valueOf(bonusDetailId));
			} else {
				// Without a business id, counts other applications for the same batch, type and
				// account whose status is not "0" and whose process id differs; any such row makes
				// the call return success without saving anything.
				int count = bonusDetailService.count(
					Wrappers.<BonusDetail>lambdaQuery()
						.eq(BonusDetail::getBatchId, StringUtils.isBlank(batchId) ? null : Long.parseLong(batchId))
						.eq(BonusDetail::getBonusTypeId, StringUtils.isBlank(bonusTypeId) ? null : Long.parseLong(bonusTypeId))
						.eq(BonusDetail::getAccount, StrUtil.isNotBlank(account) ? account : null)
						.ne(BonusDetail::getApplyStatus, "0")
						.ne(BonusDetail::getProcessId, processInstanceId)
				);
				if (count > 0){
					return R.status(true);
				}
				// Otherwise reuses the undeleted record already tied to this process instance, if
				// one exists.
				dbData = bonusDetailService.getOne(
					Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getProcessId, processInstanceId)
						.eq(BonusDetail::getIsDeleted, 0)
				);
			}

			// A history record is inserted only when the status equals the PASS code and an
			// existing row was found; the id is copied first so history refers to that row.
			if (Objects.equals(approvalStatus, ExamineStatusEnum.PASS.getCode()) && dbData != null && dbData.getId() != null) {
				bonusDetail.setId(dbData.getId());
				bonusHistoryService.insertBonusRecord(bonusDetail);
			}
			// Setting the flag to 0 on the update object also marks an existing row as not
			// deleted.
			bonusDetail.setIsDeleted(0);

			//根据项目的评审流程设置数据来源
			if (StrUtil.isNotBlank(bonusTypeId)) {
				BonusType bonusType = bonusTypeService.getById(Long.valueOf(bonusTypeId));
				String dataSource = "1".equals(bonusType.getEvaluateProcess()) ? DataSourceEnum.STUDENT_APPLY.getCode() : DataSourceEnum.NOMINATE.getCode();
				bonusDetail.setDataSource(dataSource);
			}

			// Update path: history is updated before the detail row; a false result from
			// updateById becomes an error through the catch.
			if (dbData != null && dbData.getId() != null) {
				bonusDetail.setId(dbData.getId());
				bonusDetail.setUpdateUser(AuthUtil.getUserId());
				bonusDetail.setUpdateTime(new Date());
				bonusHistoryService.updateBonusRecord(bonusDetail);
				boolean isSuccess = bonusDetailService.updateById(bonusDetail);
				if (!isSuccess) {
					throw new ServiceException("更新失败");
				}
				return R.success("操作成功");
			}

			// Apply and creation fields are set only on insert, so updates keep the original apply
			// time and creator.
			bonusDetail.setApplyTime(LocalDateTime.now());
			bonusDetail.setCreateTime(new Date());
			bonusDetail.setCreateUser(AuthUtil.getUserId());
			boolean isSuccess = bonusDetailService.save(bonusDetail);
			if (!isSuccess) {
				throw new ServiceException("保存失败");
			}
			return R.success("操作成功");
		} catch (Exception e) {
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	/**
	 * Lists all rank sets configured for an item; a non-numeric id throws NumberFormatException
	 * from Long.valueOf.
	 */
	@ApiLog("获取奖学金等级")
	@GetMapping("/getBonusRank")
	public R getBonusRank(@RequestParam String bonusTypeId){
		if (StrUtil.isBlank(bonusTypeId)){
			return R.fail("参数bonusTypeId必填");
		}
		List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(Long.valueOf(bonusTypeId));
		return R.data(bonusRankSetList);
	}

	/**
	 * Builds a condition check for the item, identifying the student by a cache lookup of the
	 * student number under a fixed tenant code.
	 */
	@ApiLog("新增 奖学金流程回调接口")
	@PostMapping("/checkCondition")
	public R checkCondition(@RequestBody String params) {
		JSONObject json = JSONObject.parseObject(params);
		String bonusTypeId = json.getString("bonusTypeId");
		String studentNo = json.getString("studentNo");
		User user = UserCache.getUser("000000", studentNo);
		ConditionCheckParamVO conditionCheckParam = new ConditionCheckParamVO();
		conditionCheckParam.setItemId(Long.valueOf(bonusTypeId));
		Map<String, String> queryParam = new HashMap<>();
		queryParam.put("currentUserId", user.getId() + "");
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// School year and term are added only when a current term is cached, so the check runs
		// without them otherwise.
		if (nowSchoolTerm != null) {
			queryParam.put("currentSchoolYear", nowSchoolTerm.getSchoolYear());
			queryParam.put("currentSchoolTerm", nowSchoolTerm.getSchoolTerm());
		}
		conditionCheckParam.setParam(queryParam);
		return conditionClient.checkCondtion(conditionCheckParam);
	}

	/**
	 * 转换状态  0 (驳回)  1 (通过)  2 (待审核)，其他值原样返回
	 * @param processStatus  状态
	 * @return 状态名称
	 */
	private String getBonusDetailStatus(String processStatus) {
		// A null status throws NullPointerException, since switch on a String dereferences it.
		String statusName = processStatus;
		switch (statusName) {
			case "0" :
				statusName = ExamineStatusEnum.REJECT.getDesc();
				break;
			case "1" :
				statusName = ExamineStatusEnum.PASS.getDesc();
				break;
			case "2" :
				statusName = ExamineStatusEnum.EXAMINING.getDesc();
				break;
			default:
				break;
		}
		return statusName;
	}

	/**
	 * Hutool Assert.notNull rejects only null with IllegalArgumentException; blank values and
	 * evaluateYear pass unchecked to the service.
	 */
	@ApiLog("校验当前学生是否能申请通过该奖学金")
	@GetMapping("/checkBonusApplicable")
	public R checkBonusApplicable(@RequestParam String studentNo,@RequestParam String bonusTypeId,@RequestParam String evaluateYear) {
		Assert.notNull(studentNo);
		Assert.notNull(bonusTypeId);
		return bonusNotbothAcquiredService.checkBonusApplicable(studentNo, bonusTypeId, evaluateYear);
	}

	/**
	 * Returns the template file configured for the item, or null data if none is found.
	 */
	@ApiLog("通过奖学金项目ID获取对应的模板文件信息")
	@GetMapping("/getTemplateFileByBonusTypeId")
	public R<BonusTemplate> getTemplateFileByBonusTypeId(@RequestParam String bonusTypeId) {
		Assert.notNull(bonusTypeId);
		return R.data(bonusTemplateService.getTemplateFileByBonusTypeId(bonusTypeId));
	}

	/**
	 * A non-numeric id throws NumberFormatException; an unknown id returns null data.
	 */
	@ApiLog("根据项目ID获取项目基本信息")
	@GetMapping("/getBonusTypeById")
	public R<BonusType> getBonusTypeById(@RequestParam String bonusTypeId) {
		Assert.notNull(bonusTypeId,"奖学金项目ID不能为空");
		return R.data(bonusTypeService.getById(Long.valueOf(bonusTypeId)));
	}

	/**
	 * Derives the rank a student qualifies for. All courses must score 60 or more, and each of
	 * terms "1" and "2" needs at least 15 credits. The class ranking ratio then picks a starting
	 * rank, and the average grade point can lower or clear it. Returns the matching rank set, or
	 * null data when any step disqualifies.
	 */
	@ApiLog("获取奖学金等级(暨阳学院)")
	@GetMapping("/getBonusRankJyxy")
	public R getBonusRankJyxy(@RequestParam String bonusTypeId,@RequestParam String studentNo,@RequestParam String evaluateYear) {
		if (StrUtil.isBlank(bonusTypeId)){
			return R.fail("参数bonusTypeId必填");
		}
		if (StrUtil.isBlank(studentNo)){
			return R.fail("参数studentNo必填");
		}
		if (StrUtil.isBlank(evaluateYear)){
			return R.fail("参数evaluateYear必填");
		}

		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if(schoolCalendar == null || StringUtil.isBlank(schoolCalendar.getSchoolYear())) {
			return R.fail("获取当前学年失败");
		}
		// Year of study offset: a current school year one greater than the student's grade gives
		// 1. Both values must parse as integers.
		Integer grade = Integer.parseInt(schoolCalendar.getSchoolYear()) - studentByNo.getGrade();//当前学年-学生年级
		BonusEvalVO query = new BonusEvalVO();
		query.setStudentNo(studentNo);
		query.setStudentId(studentByNo.getId());
		query.setSchoolYear(evaluateYear);
		// Query filters default to passed; the computer flag is added only from an offset of 1
		// upward.
		query.setIsEnglishPass("1");//是否四六级通过默认为是
		if (grade >= 1) {//大二以上
			query.setIsComputerPass("1");//是否计算机通过默认为是
		}
		BonusEvalVO bonusEvalVO = null;

		List<BonusEvalVO> bonusEvalVOList = bonusRankSetService.getBonusEval(query);
		if (CollectionUtil.isNotEmpty(bonusEvalVOList)) {
			// Only the first evaluation row is used; an empty result leaves the rank null.
			bonusEvalVO = bonusEvalVOList.get(0);
		}
		BonusRankSet bonusRankSet = null;
		if (bonusEvalVO != null) {
			List<CourseScore> courseScoreList = bonusEvalVO.getCourseScoreList();
			if (CollectionUtil.isNotEmpty(courseScoreList)) {
				//开始计算
				//条件1 所有课程无不及格
				boolean noPass = true;
				//条件2 每学期学分不低于15学分
				boolean credit = true;
				// compareTo returning 1 means 60 is greater than the score, so exactly 60 still
				// passes.
				for (CourseScore courseScore : courseScoreList) {
					BigDecimal decimal = new BigDecimal("60");
					if (decimal.compareTo(courseScore.getCourseScore()) == 1) {
						noPass = false;
						break;
					}
				}
				BigDecimal credit_one = BigDecimal.ZERO;
				BigDecimal credit_two = BigDecimal.ZERO;
				BigDecimal point = BigDecimal.ZERO;
				int count = 0;
				// Credits are summed separately for terms "1" and "2", while points and count
				// cover every course for the average.
				for (CourseScore courseScore : courseScoreList) {
					if ("1".equals(courseScore.getSchoolTerm())) {
						credit_one = credit_one.add(courseScore.getCredit());
					}
					if ("2".equals(courseScore.getSchoolTerm())) {
						credit_two = credit_two.add(courseScore.getCredit());
					}
					point = point.add(courseScore.getPoint());
					count++;
				}
				// A term with no courses sums to zero and fails the 15-credit minimum.
				if (credit_one.compareTo(new BigDecimal("15")) == -1 || credit_two.compareTo(new BigDecimal("15")) == -1){
					credit = false;
				}

				if (noPass && credit) {
					String bonusRank = "";
					//是否符合等级1 2 3
					if (bonusEvalVO.getEvalClassRankingRatio() != null) {
						if (bonusEvalVO.getEvalClassRankingRatio().compareTo(new BigDecimal("0.1")) != 1) {
							bonusRank = "一";
						} else if (bonusEvalVO.getEvalClassRankingRatio().compareTo(new BigDecimal("0.2")) != 1) {
							bonusRank = "二";
						} else if (bonusEvalVO.getEvalClassRankingRatio().compareTo(new BigDecimal("0.35")) != 1) {
							bonusRank = "三";
						}
					}
					if (StringUtil.isNotBlank(bonusRank)) {
						BigDecimal averagePoint = BigDecimal.ZERO;
						// Average to two decimals with rounding mode 4 (HALF_UP); e.g. points 3.5,
						// 2.6 and 2.8 over 3 courses give 2.97.
						BigDecimal averagePointB = point.divide(new BigDecimal(count), 2, 4);
						if (averagePointB != null) {
							averagePoint = averagePointB;
						}
						// The average caps the rank: 3 or more keeps it, from 2.8 rank one drops
						// to two, from 2.5 any rank becomes three, below 2.5 clears it. Ratio 0.05
						// with average 2.97 therefore ends as rank two.
						if (averagePoint.compareTo(new BigDecimal("3")) != -1) {
							if ("一".contains(bonusRank)) {
								bonusRank = "一";
							}
						} else if (averagePoint.compareTo(new BigDecimal("2.8")) != -1) {
							if ("一".contains(bonusRank) || "二".contains(bonusRank)) {
								bonusRank = "二";
							}
						} else if (averagePoint.compareTo(new BigDecimal("2.5")) != -1) {
							if (StringUtil.isNotBlank(bonusRank)) {
								bonusRank = "三";
							}
						} else {
							bonusRank = "";
						}
					}
					if (StringUtil.isNotBlank(bonusRank)) {
						// Picks the configured rank whose name contains the rank character; when
						// several match, the last in list order wins.
						List<BonusRankSet> bonusRankSetList = bonusRankSetService.selectByBonusTypeId(Long.valueOf(bonusTypeId));
						if (CollectionUtil.isNotEmpty(bonusRankSetList)) {
							for (BonusRankSet bonusRankSetVO : bonusRankSetList) {
								if (StringUtil.isNotBlank(bonusRankSetVO.getRankName()) && bonusRankSetVO.getRankName().contains(bonusRank)) {
									bonusRankSet = bonusRankSetVO;
								}
							}
						}
					}
				}
			}
		}
		return R.data(bonusRankSet);
	}

	/**
	 * Returns the evaluation score rows for the student's class, school year and term.
	 */
	@ApiLog("获取综合测评成绩(暨阳学院)")
	@GetMapping("/getBonusEvalScoreJyxy")
	@Deprecated
	public R getBonusEvalScoreJyxy(@RequestParam String studentNo,@RequestParam String schoolYear,@RequestParam String schoolTerm) {
		if (StrUtil.isBlank(studentNo)){
			return R.fail("参数studentNo必填");
		}
		if (StrUtil.isBlank(schoolYear)){
			return R.fail("参数schoolYear必填");
		}
		if (StrUtil.isBlank(schoolTerm)){
			return R.fail("参数schoolTerm必填");
		}
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}
		BonusEvalVO query = new BonusEvalVO();
		query.setStudentId(studentByNo.getId());
		query.setSchoolYear(schoolYear);
		query.setSchoolTerm(schoolTerm);
		query.setClassId(studentByNo.getClassId());

		List<BonusEvalVO> bonusEvalVOList = bonusRankSetService.getBonusEvalScore(query);
		return R.data(bonusEvalVOList);
	}

	/**
	 * Returns the verification record for a student and evaluation year, or null data when none
	 * exists.
	 */
	@ApiLog("获取学生学习情况-by奖学金资格核查表")
	@GetMapping("/getBonusStudentCondition")
	public R getBonusStudentCondition(@RequestParam String studentNo,@RequestParam String evaluateYear) {
		if (StrUtil.isBlank(studentNo)){
			return R.fail("参数studentNo必填");
		}
		R<StudentDTO> studentDTOR = studentClient.getStudentByNo(studentNo);
		if (studentDTOR == null || Func.isEmpty(studentDTOR.getData())) {
			return R.fail("未获取到学生信息");
		}
		StudentDTO studentData = studentDTOR.getData();
		if (Func.isEmpty(studentData.getId())) {
			return R.fail("未获取到学生信息");
		}
		Long studentId = studentData.getId();
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if(schoolCalendar == null || StringUtil.isBlank(schoolCalendar.getSchoolYear())) {
			return R.fail("获取当前学年失败");
		}
		// A missing evaluation year defaults to the year before the current school year; e.g. a
		// current year N gives N-1.
		if(StrUtil.isBlank(evaluateYear)) {
			evaluateYear = String.valueOf(Integer.parseInt(schoolCalendar.getSchoolYear()) - 1);
		}

		BonusVerification bonusVerification = bonusVerificationService.getOne(
				Wrappers.<BonusVerification>lambdaQuery()
						.eq(BonusVerification::getStudentId, studentId)
						.eq(BonusVerification::getSchoolYear, evaluateYear));

		return R.data(bonusVerification);
	}

}
