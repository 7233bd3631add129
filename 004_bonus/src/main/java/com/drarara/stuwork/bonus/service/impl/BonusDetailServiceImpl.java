/*
 * Service for scholarship detail records, built on a MyBatis-Plus base service whose mapper does
 * most of the querying. Several methods first read the logged-in user and narrow the query to what
 * that user manages: department IDs (with child departments) for a department manager, or class
 * IDs for a tutor. Results are then post-processed before being returned: tuition-percentage rank
 * values become amounts, and export rows get year labels and status text. Approval runs in two
 * stages, tutor then department manager, and history records are written after manager decisions
 * and after Excel imports.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetail;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetailWithGrade;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.enums.AmountAllocationModeEnum;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ExportDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.mapper.BonusDetailMapper;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖学金
 *
 */
@Service
@AllArgsConstructor
public class BonusDetailServiceImpl extends BasicServiceImpl<BonusDetailMapper, BonusDetail> implements IBonusDetailService {

	/**
	 * Remote Feign clients for calendar years, managed departments, bonus-type conditions, student
	 * search and class-teacher links.
	 */
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IDeptManagerClient iDeptManagerClient;
	private IConditionClient conditionClient;
	private IStudentClient studentClient;
	private IClassTeacherClient classTeacherClient;

	//角色alias
	private static final String STUDENT_WORKER_ROLE = "student_worker";
	/**
	 * Role aliases are compared against the user's role name in getManagerDeptIdClassIdList and
	 * getStudentListByKeyword, and against the request's roleAlias in selectBonusWebPage and
	 * approve.
	 */
	private static final String DEPT_MANAGER_ROLE = "dept_manager";
	private static final String TUTOR_ROLE = "tutor";

	/**
	 * Writes history rows after department-manager approvals and after Excel imports.
	 */
	private IBonusHistoryService bonusHistoryService;
	/**
	 * Field-injected in addition to the constructor; used only by selectBonusWebPage to resolve
	 * the tutor's teacher record.
	 */
	@Autowired
	private ITeacherClient teacherClient;
	/**
	 * Same client type as iDeptManagerClient; this one is used by selectBonusWebPage, while
	 * getManagerDeptIdClassIdList uses iDeptManagerClient.
	 */
	@Autowired
	private IDeptManagerClient deptManagerClient;

	/**
	 * 奖学金名单分页查询
	 *
	 * @param page
	 * @param bonusDetails
	 * @return
	 */
	@Override
	public IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetails) {
		//判断当前用户角色
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException with this message when no user is bound
		// to the request.
		Assert.notNull(user, "未获取到用户");
		//根据管理范围添加班级ID和院系ID
		bonusDetails.setUserRoleId(user.getRoleId());
		// Department managers get their departments plus child departments, tutors get their class
		// IDs, and every other role gets an empty list.
		bonusDetails.setManagerDeptIdClassIdList(getManagerDeptIdClassIdList(user));
		List<BonusDetailVO> list = baseMapper.selectBonusDetailPage(page, bonusDetails);
		for (BonusDetailVO vo : list) {
			// For tuition-percentage ranks, rankValue holds a percent and is rewritten here as an
			// amount; other allocation modes keep rankValue unchanged.
			if (vo.getAam() != null && vo.getAam().equals(AmountAllocationModeEnum.TUITION_PERCENT.getCode())) {
				// Grades before 2020 use tov and later grades use tnv; gradeId is parsed as an
				// integer, so a non-numeric value throws NumberFormatException.
				if (vo.getGradeId() != null && Integer.valueOf(vo.getGradeId()) < 2020) {
					if (vo.getTov() != null) {
						int tov = Integer.valueOf(vo.getTov());
						int rv = Integer.valueOf(vo.getRankValue());
						// Integer division truncates: tov 4999 and rankValue 15 give 74985 / 100 =
						// 749.
						int value = (tov * rv) / 100;
						vo.setRankValue(value + "");
					} else {
						// With no tuition value the amount is reported as "0" instead of leaving
						// the percent in place.
						vo.setRankValue("0");
					}
				} else {
					if (vo.getTnv() != null) {
						int tnv = Integer.valueOf(vo.getTnv());
						int rv = Integer.valueOf(vo.getRankValue());
						int value = (tnv * rv) / 100;
						vo.setRankValue(value + "");
					} else {
						vo.setRankValue("0");
					}
				}
			}
		}
		return page.setRecords(list);
	}

	/**
	 * 获取报表
	 *
	 * @param page
	 * @param bonusDetails
	 * @return
	 */
	@Override
	public IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetails) {
		// Unlike selectBonusDetailPage, this applies neither the user's management scope nor the
		// percent-to-amount conversion.
		return page.setRecords(baseMapper.selectReportPage(page, bonusDetails));
	}

	/**
	 * 批量审核
	 *
	 * @param status
	 * @param nominateIds
	 * @return
	 */
	@Override
	public boolean updateNominateStatus(String status, List<String> nominateIds) {
		return baseMapper.updateNominateStatus(status, nominateIds);
	}

	/**
	 * 批量驳回
	 *
	 * @param status
	 * @param nominateIds
	 * @return
	 */
	@Override
	public boolean updateNominateStatusForReject(String status, List<String> nominateIds, String rejectReason) {
		return baseMapper.updateNominateStatusForReject(status, nominateIds, rejectReason);
	}

	/**
	 * 根据ID获取数据
	 *
	 * @param id
	 * @return
	 */
	@Override
	public BonusDetailVO getDetail(String id) {
		return baseMapper.getDetail(id);
	}

	/**
	 * 根据关键字获取院系下的学生
	 *
	 * @param keywords
	 * @param deptIds
	 * @return
	 */
	@Override
	public List<VBaseStudentVO> getStudents(String keywords, List<String> deptIds) {
		return baseMapper.getStudents(keywords, deptIds);
	}

	/**
	 * 根据教师ID获取学生工作部管理的院系
	 *
	 * @param teacherId
	 * @return
	 */
	@Override
	public List<String> getStuworkDeptManager(String teacherId) {
		return baseMapper.getStuworkDeptManager(teacherId);
	}

	/**
	 * 统计-获取导出相关数据
	 *
	 * @param bonusDetailVO
	 * @return
	 */
	@Override
	public List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetailVO) {
		List<ExportDetailTemplate> list = new ArrayList<>();
		List<BonusDetailVO> dbData = new ArrayList<>();
		//先判断页面是否勾选数据，没有勾选按页面数据导出，勾选则按勾选数据导出
		if (StringUtil.isNotBlank(bonusDetailVO.getIds())) {
			List<String> idList = Func.toStrList(bonusDetailVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = baseMapper.selectByIds(idList);
			}
		} else {
			//判断当前用户角色
			BladeUser user = AuthUtil.getUser();
			//根据管理范围添加班级ID和院系ID
			bonusDetailVO.setUserRoleId(user.getRoleId());
			// Without a selection, the export uses the same scoping as the paged list, so it
			// matches what the user sees.
			bonusDetailVO.setManagerDeptIdClassIdList(getManagerDeptIdClassIdList(user));
			dbData = baseMapper.getExportData(bonusDetailVO);
		}
		//获取评奖年度
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		for (BonusDetailVO vo : dbData) {
			ExportDetailTemplate template = new ExportDetailTemplate();
			template.setAccount(vo.getAccount());
			template.setUsername(vo.getUsername());
			template.setDeptName(vo.getDeptName());
			template.setMajorName(vo.getMajorName());
			template.setGrade(vo.getGrade());
			template.setClassName(vo.getClassName());
			template.setIdCard(vo.getIdCard());
			template.setBankNumber(vo.getBankNumber());
			if (years != null && years.isSuccess()) {
				years.getData().forEach(map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					// Matching uses Object.equals, so the map value must have the same type as
					// evaluateYear; if nothing matches, the template's year stays unset.
					if (value != null && value.equals(vo.getEvaluateYear())) {
						template.setEvaluateYear(label.toString());
					}
				});
			} else {
				//获取评奖年度失败，显示默认ID
				template.setEvaluateYear(vo.getEvaluateYear());
			}
			template.setTypeName(vo.getBonusTypeName());
			template.setRankName(vo.getRankName());
			//固定金额：取金额，比例：取奖励值
			if (vo.getMoney() != null) {
				// Fixed-amount ranks carry money; proportional ranks have no money and fall back
				// to rankValue, which this method does not convert from a percent.
				template.setMoney(vo.getMoney() + "");
			} else {
				template.setMoney(vo.getRankValue());
			}
			template.setApplyStatus(applyStatusFormat(vo));
			list.add(template);
		}
		return list;
	}

	/**
	 * 获取统计内的学生ID列表
	 *
	 * @param nominateId
	 * @param deptId
	 * @param majorId
	 * @param gradeId
	 * @return
	 */
	@Override
	public List<String> getStaticStudentIds(String nominateId, String deptId, String majorId, String gradeId) {
		return baseMapper.getStaticStudentIds(nominateId, deptId, majorId, gradeId);
	}

	/**
	 * 查询统计范围内的单条明细状态
	 *
	 * @param nominateId
	 * @param deptId
	 * @param majorId
	 * @param gradeId
	 * @return
	 */
	@Override
	public BonusDetail selectSingleStatusInStatic(String nominateId, String deptId, String majorId, String gradeId) {
		return baseMapper.selectSingleStatusInStatic(nominateId, deptId, majorId, gradeId);
	}

	/**
	 * 导出奖学金明细统计
	 *
	 * @param param
	 * @return
	 */
	@Override
	public List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam param) {
		return baseMapper.exportBonusDetailStatic(param);
	}

	/**
	 * 根据评奖年度统计
	 *
	 * @return
	 */
	@Override
	public List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear() {
		return baseMapper.getBonusDetailChartByEvaluateYear();
	}

	/**
	 * 根据评奖年度、年级统计
	 *
	 * @return
	 */
	@Override
	public List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade() {
		return baseMapper.getBonusDetailChartByEvaluateYearAndGrade();
	}

	/**
	 * Lists one student's bonus records, defaulting the account filter to the logged-in user when
	 * none is given, then attaches each bonus type's condition set fetched from the support
	 * service.
	 */
	@Override
	public IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		String account = bladeUser.getAccount();
		if (StringUtil.isBlank(bonusDetail.getAccount())) {
			bonusDetail.setAccount(account);
		}
		List<BonusDetailVO> bonusDetailVOList = baseMapper.selectStudentBonusDetailPage(page, bonusDetail);
		bonusDetailVOList.stream().forEach(bonusDetailVO -> {
			BonusTypeVO bonusTypeVO = bonusDetailVO.getBonusType();
			//查询条件
			if (bonusTypeVO.getId() != null) {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(bonusTypeVO.getId());
				// One remote lookup per row; if it fails or returns no data, the row's bonus type
				// keeps no condition set.
				R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
				if (resCond.isSuccess() && resCond.getData() != null) {
					bonusTypeVO.setConditionSet(resCond.getData());
				}
				bonusDetailVO.setBonusType(bonusTypeVO);
			}
		});
		return page.setRecords(bonusDetailVOList);
	}

	/**
	 * 根据关键字模糊查询
	 *
	 * @param keyword
	 * @return
	 */
	@Override
	public R<List<StudentVO>> getStudentListByKeyword(String keyword) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		Assert.notNull(user.getRoleName(), "未获取到用户角色");
		List<StudentVO> studentVOList = new ArrayList<>();
		//判断当前用户角色
		if (!Objects.equals(user.getRoleName(), "administrator") && !Objects.equals(user.getRoleName(), "admin") && !Objects.equals(user.getRoleName(), STUDENT_WORKER_ROLE)) {
			if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
				List<Long> managerDeptIdClassIdList = getManagerDeptIdClassIdList(user);
				// The keyword is trimmed and wrapped in % for a LIKE match, so it must not be
				// null.
				studentVOList = baseMapper.getStudentListByKeyword(managerDeptIdClassIdList, "%" + keyword.trim() + "%");
			}
			return R.data(studentVOList);
		} else {
			return studentClient.getListByKeyword(keyword);
		}
	}

	/**
	 * 获取院系及其子院系ID
	 *
	 * @param deptId
	 * @return
	 */
	private List<Long> getDeptIdList(Long deptId) {
		// Returns the child department IDs followed by the department itself: dept 10 with
		// children 11 and 12 yields [11, 12, 10]. A null ID yields an empty list.
		List<Long> deptIds = new ArrayList<>();
		if (Func.notNull(deptId)) {
			List<Dept> deptChild = SysCache.getDeptChild(deptId);
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			deptIds.add(deptId);
		}
		return deptIds;
	}

	/**
	 * 获取部门管理的院系班级ID集合
	 *
	 * @param user
	 * @return
	 */
	private List<Long> getManagerDeptIdClassIdList(BladeUser user) {
		// The returned list holds either department IDs or class IDs depending on the role, and
		// the mapper interprets it together with the user's role ID.
		List<Long> managerDeptIdClassIdList = new ArrayList<>();
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE)) {
			// 查询部门管理的院系
			R<List<Dept>> managerDeptR = iDeptManagerClient.getDeptByDeptManger();
			// A failed call or an empty result leaves the scope list empty.
			if (managerDeptR.isSuccess() && managerDeptR.getData().size() > 0) {
				// A set removes IDs repeated when managed departments overlap, for example a
				// parent and its own child both being assigned.
				Set<Long> managerDeptIdSet = new HashSet<Long>(managerDeptR.getData().size());
				managerDeptR.getData().forEach(dept -> {
					List<Long> deptIdList = getDeptIdList(dept.getId());
					managerDeptIdSet.addAll(deptIdList);
				});
				managerDeptIdClassIdList.addAll(managerDeptIdSet);
			}
		} else if (Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			// 根据教师ID获取班级列表
			R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(user.getUserId()));
			if (teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0) {
				Set<Long> classIdSet = new HashSet<Long>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> classIdSet.add(teacherClass.getId()));
				managerDeptIdClassIdList.addAll(classIdSet);
			}
		}
		return managerDeptIdClassIdList;
	}

	/**
	 * web端列表
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	@Override
	public IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail) {
		// Wraps the search word in % for a SQL LIKE contains-match.
		if (bonusDetail != null && StrUtil.isNotBlank(bonusDetail.getSearchWord())) {
			bonusDetail.setSearchWord("%" + bonusDetail.getSearchWord() + "%");
		}
		BladeUser currentUser = SecureUtil.getUser();
		List<BonusDetailVO> bonusDetailVOList = null;
		if (currentUser != null) {
			List<Long> deptIdList = new ArrayList<>();
			List<Long> classIdList = new ArrayList<>();
			//辅导员
			if (TUTOR_ROLE.equals(bonusDetail.getRoleAlias())) {
				Teacher teacher = (Teacher) teacherClient.getTeacherById(currentUser.getUserId().toString()).getData();
				// Throws when the user has no teacher record, so a tutor without one gets an error
				// instead of an empty page.
				if (teacher == null || !Func.isNotEmpty(teacher.getId())) {
					throw new ServiceException("未获取到辅导员信息！");
				}
				List<com.drarara.basedata.entity.Class> classList = (List<com.drarara.basedata.entity.Class>)classTeacherClient.selectClassListByTeacherId(teacher.getId().toString()).getData();
				if (classList != null && !classList.isEmpty()) {
					for (com.drarara.basedata.entity.Class c : classList) {
						classIdList.add(c.getId());
					}
					// Class IDs go into the shared scope field that the mapper also uses for
					// department IDs.
					bonusDetail.setManagerDeptIdClassIdList(classIdList);
					bonusDetailVOList = baseMapper.selectBonusWebPage(page, bonusDetail);
					bonusDetailVOList.forEach(bonus -> {
						bonus.setApplyStatus(bonus.getInstructorResult());
						// The tutor sees their own result as the status; "1" (passed) and "99"
						// (rejected) mean the tutor has already decided, so the approve action is
						// hidden with "0".
						if ("1".equals(bonus.getApplyStatus()) || "99".equals(bonus.getApplyStatus())) {
							bonus.setIsShowApprove("0");
						} else {
							bonus.setIsShowApprove("1");
						}
					});
				}
			} else if (DEPT_MANAGER_ROLE.equals(bonusDetail.getRoleAlias())) {
				//部门主任
				List<Dept> deptList = (List<Dept>)deptManagerClient.getDeptByDeptManger().getData();
				if (deptList != null && !deptList.isEmpty()) {
					deptList.forEach(vo -> {
						// Removes duplicates by comparing IDs as strings; only directly managed
						// departments are included, without their child departments.
						if (deptIdList.stream().noneMatch(deptId -> {
							return deptId.toString().equals(vo.getId().toString());
						})) {
							deptIdList.add(vo.getId());
						}
					});
					bonusDetail.setManagerDeptIdClassIdList(deptIdList);
					bonusDetailVOList = baseMapper.selectBonusWebPage(page, bonusDetail);
					bonusDetailVOList.forEach(bonus -> {
						// Managers see their own stage result, and the approve action is always
						// offered.
						bonus.setApplyStatus(bonus.getDeptResult());
						bonus.setIsShowApprove("1");
					});
				}
			}
			// When neither role alias matches, or no classes or departments are found, the list
			// stays null and the page records are set to null.
			return page.setRecords(bonusDetailVOList);
		} else {
			throw new ServiceException("获取用户信息失败！");
		}
	}

	/**
	 * 学生端列表
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	@Override
	public IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail){
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		// Overrides any studentNo in the request with the logged-in account, so a student only
		// sees their own records.
		bonusDetail.setStudentNo(user.getAccount());
		List<BonusDetailVO> bonusDetailVOList = baseMapper.selectBonusWebPage(page, bonusDetail);
		return page.setRecords(bonusDetailVOList);
	}

	/**
	 * 审批
	 * @return
	 */
	@Override
	public boolean approve(List<Long> idList, String roleAlias, String status, String result) {
		boolean isSuccess = false;
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		// Loads the rows to update; IDs that match no row are skipped.
		List<BonusDetail> bonusDetailList = this.list(Wrappers.<BonusDetail>lambdaQuery().in(BonusDetail::getId,idList));
		if (TUTOR_ROLE.equals(roleAlias)){
			//辅导员
			bonusDetailList.forEach(bonusDetail -> {
				// A tutor pass moves the record to the manager stage: deptResult and applyStatus
				// become "2", which the export shows as 审核中.
				if ("1".equals(status)){
					bonusDetail.setInstructorResult(status);
					bonusDetail.setInstructorOpinion(result);
					bonusDetail.setDeptResult("2");
					bonusDetail.setApplyStatus("2");
				}else if ("99".equals(status)){
					bonusDetail.setInstructorResult(status);
					bonusDetail.setInstructorOpinion(result);
					bonusDetail.setDeptResult("");
					bonusDetail.setApplyStatus(status);
				}
				this.updateById(bonusDetail);
			});
		}else if (DEPT_MANAGER_ROLE.equals(roleAlias)){
			//部门主任
			bonusDetailList.forEach(bonusDetail -> {
				// The manager's status becomes the final applyStatus, and a history record is
				// written after each row update.
				bonusDetail.setDeptResult(status);
				bonusDetail.setDeptOpinion(result);
				bonusDetail.setApplyStatus(status);
				this.updateById(bonusDetail);
				bonusHistoryService.insertBonusRecord(bonusDetail);
			});
		}
		// Returns true whenever no exception is thrown, including for an unrecognised roleAlias,
		// where nothing is updated.
		return Boolean.TRUE;
	}

	/**
	 * Joins a status label and a source suffix: status "1" with source "4" gives "通过（提名）"; codes
	 * without a case contribute an empty string. Both fields must be non-null, because a switch on
	 * a null String throws NullPointerException.
	 */
	private String applyStatusFormat(BonusDetailVO bonusDetailVO) {
		String applyStatus = "";
		String dataSource = "";
		switch (bonusDetailVO.getApplyStatus()) {
			case "0":
				applyStatus = "未通过";
				break;
			case "1":
				applyStatus = "通过";
				break;
			case "2":
				applyStatus = "审核中";
				break;
			default:
				break;
		}
		switch (bonusDetailVO.getDataSource()) {
			case "3":
				dataSource = "（录入）";
				break;
			case "4":
				dataSource = "（提名）";
				break;
			default:
				break;
		}
		return applyStatus + dataSource;
	}


	/**
	 * 保存从excel中导入的明细数据
	 *
	 * @param templates
	 * @param user
	 * @return
	 */
	@Override
	@Transactional
	public boolean saveImportedDetail(List<ImportDetailTemplate> templates, BladeUser user) {
		// A null or empty list saves nothing and still returns true.
		if (templates != null && templates.size() > 0) {
			List<BonusDetail> bonusDetailList = new ArrayList<>(templates.size());
			for (ImportDetailTemplate template : templates) {
				BonusDetail bonusDetail = new BonusDetail();
				//通过录入方式导入的数据，应该算作录入的状态
				bonusDetail.setDataSource("3");
				bonusDetail.setApplyStatus("1");
				bonusDetail.setBonusTypeId(template.getBonusTypeId());
				bonusDetail.setRankId(template.getBonusRankId());
				bonusDetail.setAccount(template.getAccount());
				bonusDetail.setUsername(template.getUsername());
				bonusDetail.setDeptId(String.valueOf(template.getDeptId()));
				bonusDetail.setMajorId(String.valueOf(template.getMajorId()));
				bonusDetail.setGradeId(String.valueOf(template.getGradeId()));
				bonusDetail.setClassId(String.valueOf(template.getClassId()));
				bonusDetail.setIdCard(template.getIdCard());
				bonusDetail.setBankNumber(template.getBankNumber());
				bonusDetail.setBank(template.getBank());
				bonusDetail.setEvaluateYear(template.getEvaluateYear());
				bonusDetail.setIsDeleted(0);
				bonusDetail.setCreateUser(user.getUserId());
				bonusDetail.setCreateTime(new Date());
				bonusDetail.setTenantId(user.getTenantId());
				bonusDetailList.add(bonusDetail);
			}
			// The batch insert and the history insert share one transaction, so a runtime
			// exception from the history service rolls back the saved details.
			this.saveBatch(bonusDetailList);
			bonusHistoryService.insertBatchBonusRecord(bonusDetailList);
		}
		return true;
	}
}
