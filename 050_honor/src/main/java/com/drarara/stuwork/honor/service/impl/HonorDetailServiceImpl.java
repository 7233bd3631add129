/*
 * Serves honor records through a MyBatis-Plus base mapper: paged lists, Excel export rows,
 * imports, deletion and a per-student summary. Teacher-facing queries first call
 * getManagerDeptIdClassIdList, which turns the current user's role into a scope list and passes it
 * to the mapper. For dept_manager that list holds dept ids, including child depts from SysCache;
 * for tutor it holds class ids. Student-facing queries instead take the student number from the
 * logged-in account and then shape each record's HonorTypeVO, either building one from the
 * record's own name and level or attaching a condition set fetched remotely. Imports insert
 * history rows after the batch save, and deletion removes history rows before the logical delete.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.enums.HonorDataSourceEnum;
import com.drarara.stuwork.honor.excel.template.ExportHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.mapper.HonorDetailMapper;
import com.drarara.stuwork.honor.mapper.HonorQuotaDetailMapper;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorInfoVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉信息表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class HonorDetailServiceImpl extends BasicServiceImpl<HonorDetailMapper, HonorDetail> implements IHonorDetailService {

	private HonorQuotaDetailMapper honorQuotaDetailMapper;

	/**
	 * Remote client that lists the depts the current user manages; only the dept_manager branch of
	 * the scope lookup calls it.
	 */
	private IDeptManagerClient iDeptManagerClient;

	private IConditionClient conditionClient;

	private IStudentClient studentClient;

	/**
	 * Remote client that lists a teacher's classes by user id; only the tutor branch of the scope
	 * lookup calls it.
	 */
	private IClassTeacherClient classTeacherClient;

	/**
	 * Kept in step with this table: imports add history rows and deletion removes them, keyed by
	 * honor id.
	 */
	private IHonorHistoryService honorHistoryService;

	/**
	 * Role names are matched against BladeUser.getRoleName() with Objects.equals, so they must
	 * equal the stored role codes exactly, case included.
	 */
	private final static String STUDENT_WORKER_ROLE = "student_worker";

	private final static String DEPT_MANAGER_ROLE = "dept_manager";

	private final static String TUTOR_ROLE = "tutor";


	@Override
	public IPage<HonorDetailVO> selectHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		// No user scoping is applied here; the mapper fills the page's records and the same page
		// object is returned.
		return page.setRecords(baseMapper.selectHonorDetailPage(page, honorDetail));
	}


	/**
	 * Deletes only ids that checkRemove accepts and counts the rest instead of failing, so the
	 * call always returns success with a message. Example: ids "1,2,3" where 2 came from a student
	 * application gives cntYes 2 and cntNot 1, so the message reports two deleted and one kept.
	 */
	@Override
	public R removeHonorDetail(String ids) {

		int cntYes = 0;
		int cntNot = 0;

		List<Long> longIds = Func.toLongList(ids);

		List<Long> removeIds = new ArrayList<>();
		// 需要删除的历史记录
		List<String> removeRecordIds = new ArrayList<>();

		// Each id costs one getById inside checkRemove. An id with no row counts as not deleted.
		for (Long id : longIds) {
			boolean check = this.checkRemove(id);
			if (check) {
				cntYes++;
               	removeIds.add(id);
				// The history service takes a comma-joined string, so a string copy of each
				// accepted id is collected alongside the Long list.
				removeRecordIds.add(String.valueOf(id));
			} else {
				cntNot++;
			}
		}

		// When nothing qualifies, both the history delete and the logical delete are skipped, so
		// no call is made with an empty id list.
		if (removeIds.size() > 0) {
            //删除历史记录
            honorHistoryService.deleteHonorRecord(String.join(",", removeRecordIds));

			//逻辑删除荣誉申请
			this.deleteLogic(removeIds);
		}


		String msg = "";
		if (cntNot > 0) {
			msg = StrUtil.format("已删除{}条，未删除{}条(院系提名或学生申请数据，不可删除)！", cntYes, cntNot);
		} else {
			msg = "删除成功！";
		}

		return R.data(msg);
	}

	@Override
	public IPage<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();

		// Overwrites any scope list the caller put in the filter. For roles other than
		// dept_manager and tutor the list is empty.
		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));

		return page.setRecords(baseMapper.selectPersonalHonorDetailPage(page, honorDetail));
	}

	@Override
	public IPage<HonorDetailVO> selectTeamHonorDetailPage(IPage page, HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();

		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));

		return page.setRecords(baseMapper.selectTeamHonorDetailPage(page, honorDetail));
	}

	@Override
	public IPage<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();

		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));

		return page.setRecords(baseMapper.selectOutsideSchoolHonorDetailPage(page, honorDetail));
	}

	@Override
	public List<VBaseClassVO> getClassData(String keywords) {
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException with this message when no user is bound
		// to the request.
		Assert.notNull(user,"未获取到用户信息");

		return baseMapper.getClassData(keywords,this.getManagerDeptIdClassIdList(user));
	}

	@Override
	public HonorDetailVO getDetail(String id) {
		return baseMapper.getDetail(id);
	}



	@Override
	public IPage<HonorDetailVO> getStudentApplyHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {

		BladeUser bladeUser = SecureUtil.getUser();
		// The student number always comes from the logged-in account, replacing any studentNo sent
		// in the filter.
		String studentNo = bladeUser.getAccount();

		Assert.notNull(studentNo, "未获取到用户信息");
		honorDetail.setStudentNo(studentNo);

		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.getStudentApplyHonor(page, honorDetail);
		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();

		// 给学生端返回规则
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach((honorDetailVO) -> {

			// "1" marks an outside-school honor. A HonorTypeVO is built from the record's own
			// level and name, so the client reads these fields in the same place as for typed
			// honors.
			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				//设置荣誉等级
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				//设置荣誉名称
				honorTypeVO.setName(honorDetailVO.getHonorName());

				honorDetailVO.setHonorType(honorTypeVO);
			} else {
				HonorTypeVO honorTypeVO = honorDetailVO.getHonorType();
				// Records without a type object or without a honorTypeId are passed through
				// unchanged.
				if (honorTypeVO == null || honorDetailVO.getHonorTypeId() == null) {

				} else {
					//设置荣誉规则
					ConditionSet conditionSet = new ConditionSet();
					conditionSet.setItemId(honorDetailVO.getHonorTypeId());
					// One remote call is made per record on the page. If the call fails, the type
					// is returned without rules and the page still succeeds.
					R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
					if (resCond.isSuccess()) {
						honorTypeVO.setConditionSet(resCond.getData());
					}
					honorDetailVO.setHonorType(honorTypeVO);
				}
			}
			records.add(honorDetailVO);
		});

		honorDetailVOIPage.setRecords(records);

		return honorDetailVOIPage;
	}

	@Override
	public IPage<HonorDetailVO> getStudentHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		String studentNo = bladeUser.getAccount();

		Assert.notNull(studentNo, "未获取到用户信息");
		honorDetail.setStudentNo(studentNo);

		// 查询班级信息
		R<StudentDTO> studentDTOR = studentClient.getStudentByNo(studentNo);
		// The mapper also receives the student's class id. If the lookup fails or finds no
		// student, classId keeps whatever the caller sent.
		if (studentDTOR.isSuccess() && studentDTOR.getData() != null) {
			honorDetail.setClassId(String.valueOf(studentDTOR.getData().getClassId()));
		}

		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.getStudentHonor(page, honorDetail);
		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();

		// 给学生端返回规则
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach((honorDetailVO) -> {

			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				//设置荣誉等级
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				//设置荣誉名称
				honorTypeVO.setName(honorDetailVO.getHonorName());

				honorDetailVO.setHonorType(honorTypeVO);
			} else {
				HonorTypeVO honorTypeVO = honorDetailVO.getHonorType();
				// Unlike the applied-honor list, the rule lookup here is keyed by the type
				// object's own id rather than the record's honorTypeId.
				if (honorTypeVO.getId() == null) {

				} else {
					//设置荣誉规则
					ConditionSet conditionSet = new ConditionSet();
					conditionSet.setItemId(honorTypeVO.getId());
					R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
					if (resCond.isSuccess()) {
						honorTypeVO.setConditionSet(resCond.getData());
					}
					honorDetailVO.setHonorType(honorTypeVO);
				}
			}
			records.add(honorDetailVO);
		});

		honorDetailVOIPage.setRecords(records);

		return honorDetailVOIPage;
	}

	/**
	 * Counts the student's honors by level code and groups them by evaluation year. Example:
	 * levels 1, 4, 4 in years 2021, 2021, 2022 give nationalLevel 1 and schoolLevel 2, plus the
	 * groups "2021-2022学年" with two items and "2022-2023学年" with one. With no records the result
	 * map has no keys at all.
	 */
	@Override
	public R selectStudentHonorInfo(String studentNo) {
		List<HonorInfoVO> honorInfoVOList = baseMapper.selectStudentHonorInfo(studentNo);

		Map<String, Object> result = new HashMap<>();
		Map<String, Integer> honorStatistics = new HashMap<>();

		Integer nationalLevel = 0;
		Integer provincialLevel = 0;
		Integer municipalLevel = 0;
		Integer schoolLevel = 0;

		List<Map<String, Object>> honorDataList = new ArrayList<>();
		List<String> evaluateYearList = new ArrayList<>();

		if (honorInfoVOList.size() > 0) {
			for (HonorInfoVO honorInfoVO : honorInfoVOList) {
				// Level codes other than "1" to "4" are counted nowhere, but such records still
				// appear in their year group.
				if ("1".equals(honorInfoVO.getLevelName())) {
					nationalLevel++;
				}

				if ("2".equals(honorInfoVO.getLevelName())) {
					provincialLevel++;
				}

				if ("3".equals(honorInfoVO.getLevelName())) {
					municipalLevel++;
				}

				if ("4".equals(honorInfoVO.getLevelName())) {
					schoolLevel++;
				}

				String evaluateYear = honorInfoVO.getEvaluateYear();
				// Keeps years in first-seen order and drops blanks. Records with a blank year are
				// left out of every group.
				if (StringUtil.isNotBlank(evaluateYear) && !evaluateYearList.contains(evaluateYear)) {
					evaluateYearList.add(evaluateYear);
				}
			}

			honorStatistics.put("nationalLevel", nationalLevel);
			honorStatistics.put("provincialLevel", provincialLevel);
			honorStatistics.put("municipalLevel", municipalLevel);
			honorStatistics.put("schoolLevel", schoolLevel);

			for (String evaluateYear : evaluateYearList) {
				Map<String, Object> honorData = new HashMap<>();
				// The year must be numeric text, because Integer.valueOf throws
				// NumberFormatException otherwise.
				String evaluateYearName = evaluateYear + "-" + (Integer.valueOf(evaluateYear) + 1) + "学年";
				List<HonorInfoVO> honorInfoVOS = new ArrayList<>();

				honorData.put("evaluateYearName", evaluateYearName);

				// Scans the full record list once per distinct year to collect that year's
				// records.
				for (HonorInfoVO honorInfoVO : honorInfoVOList) {
					if (evaluateYear.equals(honorInfoVO.getEvaluateYear())) {
						honorInfoVOS.add(honorInfoVO);
					}
				}

				honorData.put("list", honorInfoVOS);
				honorDataList.add(honorData);
			}

			result.put("honorStatistics", honorStatistics);
			result.put("honorDataList", honorDataList);
		}

		return R.data(result);
	}

	@Override
	public IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		BladeUser bladeUser = SecureUtil.getUser();
		String studentNo = bladeUser.getAccount();

		// Same account-based student number as the other student queries, but there is no Assert
		// check before it is used.
		honorDetail.setStudentNo(studentNo);

		IPage<HonorDetailVO> honorDetailVOIPage = baseMapper.selectStudentOutsideSchoolHonorDetail(page, honorDetail);

		List<HonorDetailVO> honorDetailVOList = honorDetailVOIPage.getRecords();

		// 给学生端返回规则
		List<HonorDetailVO> records = new ArrayList<>(honorDetailVOList.size());
		honorDetailVOList.forEach((honorDetailVO) -> {

			// Only outside-school records get a built type. All other records keep whatever type
			// the mapper returned, with no rule lookup.
			if (Objects.equals(honorDetailVO.getIsOutsideSchoolHonor(), "1")) {
				HonorTypeVO honorTypeVO = new HonorTypeVO();
				//设置荣誉等级
				honorTypeVO.setLevelName(honorDetailVO.getHonorLevel());
				//设置荣誉名称
				honorTypeVO.setName(honorDetailVO.getHonorName());

				honorDetailVO.setHonorType(honorTypeVO);
			}
			records.add(honorDetailVO);
		});

		honorDetailVOIPage.setRecords(records);

		return honorDetailVOIPage;
	}

	@Override
	public Integer countPersonalHonorDetail(String evaluateYear, String honorTypeId, String studentNo) {
		return baseMapper.countPersonalHonorDetail(evaluateYear, honorTypeId, studentNo);
	}

	@Override
	public Integer countTeamHonorDetail(String evaluateYear, String honorTypeId, String classId) {
		return baseMapper.countTeamHonorDetail(evaluateYear, honorTypeId, classId);
	}

	/**
	 * Rolls back on any Exception or Error, so a failing history insert also undoes the batch
	 * save.
	 */
	@Override
	@Transactional(
		rollbackFor = {Exception.class, Error.class},
		readOnly = false
	)
	public boolean saveImportedPersonalHonor(List<ImportPersonalHonorTemplate> templates, BladeUser user) {
		// A null or empty template list writes nothing and still returns true.
		if (templates != null && templates.size() > 0) {
			List<HonorDetail> honorDetailList = new ArrayList<>(templates.size());

			for (ImportPersonalHonorTemplate template : templates) {
				HonorDetail honorDetail = new HonorDetail();

				honorDetail.setHonorTypeId(template.getHonorId());
				honorDetail.setStudentNo(template.getAccount());
				honorDetail.setStudentName(template.getAccountName());
				// String.valueOf turns a null id from the template into the text "null" rather
				// than leaving the field null.
				honorDetail.setDeptId(String.valueOf(template.getDeptId()));
				honorDetail.setMajorId(String.valueOf(template.getMajorId()));
				honorDetail.setClassId(String.valueOf(template.getMajorId()));
				honorDetail.setGradeId(String.valueOf(template.getGradeId()));
				honorDetail.setEvaluateYear(template.getEvaluateYear());

				//设置申请状态为已通过
				honorDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
				//设置isDeleted为false
				honorDetail.setIsDeleted(0);
				//设置创建人
				honorDetail.setCreateUser(user.getUserId());
				//设置创建时间
				honorDetail.setCreateTime(new Date());
				//设置数据来源为录入
				honorDetail.setDataSource(HonorDataSourceEnum.INPUT.getCode());
				// 设置为非校外荣誉
				honorDetail.setIsOutsideSchoolHonor("0");

				honorDetailList.add(honorDetail);
			}

			//批量保存
			this.saveBatch(honorDetailList);

			// 保存到历史记录
			honorHistoryService.insertBatchHonorRecord(honorDetailList);
		}

		return true;
	}

	@Override
	public boolean saveImportedTeamHonor(List<ImportTeamHonorTemplate> templates, BladeUser user) {
		// Same flow as the personal import, but team rows carry no student number or name, and the
		// class id is read from the template's class field.
		if (templates != null && templates.size() > 0) {
			List<HonorDetail> honorDetailList = new ArrayList<>(templates.size());

			for (ImportTeamHonorTemplate template : templates) {
				HonorDetail honorDetail = new HonorDetail();

				honorDetail.setHonorTypeId(template.getHonorId());
				honorDetail.setDeptId(String.valueOf(template.getDeptId()));
				honorDetail.setMajorId(String.valueOf(template.getMajorId()));
				honorDetail.setClassId(String.valueOf(template.getClassId()));
				honorDetail.setGradeId(String.valueOf(template.getGradeId()));
				honorDetail.setEvaluateYear(template.getEvaluateYear());

				//设置申请状态为已通过
				honorDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
				//设置isDeleted为false
				honorDetail.setIsDeleted(0);
				//设置创建人
				honorDetail.setCreateUser(user.getUserId());
				//设置创建时间
				honorDetail.setCreateTime(new Date());
				//设置数据来源为录入
				honorDetail.setDataSource(HonorDataSourceEnum.INPUT.getCode());
				// 设置为非校外荣誉
				honorDetail.setIsOutsideSchoolHonor("0");

				honorDetailList.add(honorDetail);
			}

			//批量保存
			this.saveBatch(honorDetailList);

			// 保存到历史记录
			honorHistoryService.insertBatchHonorRecord(honorDetailList);
		}

		return true;
	}

	@Override
	public List<ExportHonorTemplate> exportPersonalHonorDetail(HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		// Export uses the same role-based scope as the paged list but returns every matching row
		// for the Excel template.
		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));

		return baseMapper.exportPersonalHonorDetail(honorDetail);
	}

	@Override
	public List<ExportHonorTemplate> exportTeamHonorDetail(HonorDetailVO honorDetail) {

		BladeUser user = AuthUtil.getUser();
		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));


		return baseMapper.exportTeamHonorDetail(honorDetail);
	}

	@Override
	public List<ExportHonorTemplate> exportOutsideSchoolHonorDetail(HonorDetailVO honorDetail) {
		BladeUser user = AuthUtil.getUser();
		honorDetail.setManagerDeptIdClassIdList(this.getManagerDeptIdClassIdList(user));

		return baseMapper.exportOutsideSchoolHonorDetail(honorDetail);
	}

	@Override
	public R<List<StudentVO>> getStudentListByKeyword(String keyword) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		Assert.notNull(user.getRoleName(), "未获取到用户角色");

		List<StudentVO> studentVOList = new ArrayList<>();
		if (Objects.equals(user.getRoleName(), "administrator") || Objects.equals(user.getRoleName(), "admin")
			|| Objects.equals(user.getRoleName(), STUDENT_WORKER_ROLE)) {
			// 管理员-学生
			return studentClient.getListByKeyword(keyword);

		} else if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE) || Objects.equals(user.getRoleName(), TUTOR_ROLE)) {
			// 学院负责人-学院
			// 班主任-班级

			List<Long> managerDeptIdClassIdList = this.getManagerDeptIdClassIdList(user);
			// The keyword is trimmed and wrapped in % on both sides, so the SQL LIKE matches it
			// anywhere in the field.
			studentVOList = baseMapper.getStudentListByKeyword(managerDeptIdClassIdList, "%" + keyword.trim() + "%");
		}

		return R.data(studentVOList);
	}

	/**
	 * Returns dept ids for dept_manager and class ids for tutor in one untyped list, so each
	 * mapper query must read it according to the role. The list stays empty for other roles, or
	 * when the remote call fails or returns no rows.
	 */
	private List<Long> getManagerDeptIdClassIdList(BladeUser user) {
		List<Long> managerDeptIdClassIdList = new ArrayList<>();

		// 学院负责人 - 学院、子学院 or 班主任 - 班级
		if (Objects.equals(user.getRoleName(), DEPT_MANAGER_ROLE)) { // 学院负责人
			R<List<Dept>> managerDeptR = iDeptManagerClient.getDeptByDeptManger();
			// 学院
			if (managerDeptR.isSuccess() && managerDeptR.getData().size() > 0) {
				// A set is used because managed depts can overlap: managing a college and one of
				// its sub-depts would otherwise repeat the sub-dept's ids.
				Set<Long> managerDeptIdSet = new HashSet<>(managerDeptR.getData().size());
				managerDeptR.getData().forEach(dept -> {
					List<Long> deptIdList = this.getDeptIdList(dept.getId());
					managerDeptIdSet.addAll(deptIdList);
				});

				managerDeptIdClassIdList.addAll(managerDeptIdSet);
			}
		} else if (Objects.equals(user.getRoleName(), TUTOR_ROLE)) { // 班主任
			// 班级
			R<List<Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(user.getUserId()));

			if (teacherClassListR.isSuccess() && teacherClassListR.getData().size() > 0) {
				Set<Long> classIdSet = new HashSet<>(teacherClassListR.getData().size());
				teacherClassListR.getData().forEach(teacherClass -> classIdSet.add(teacherClass.getId()));

				managerDeptIdClassIdList.addAll(classIdSet);
			}
		}

		return managerDeptIdClassIdList;
	}

	/**
	 * 获取当前及其以下部门id集合
	 *
	 * @param deptId deptId
	 * @return List<Long>
	 */
	private List<Long> getDeptIdList(Long deptId) {
		// Example: dept 10 with cached children 11 and 12 yields [11, 12, 10]. A null id yields an
		// empty list.
		List<Long> deptIds = new ArrayList<>();

		if (Func.notNull(deptId)) {
			List<Dept> deptChild = SysCache.getDeptChild(deptId);

			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}

			// The dept itself is appended after its children, so a dept with no children still
			// yields a one-element list.
			deptIds.add(deptId);
		}

		return deptIds;
	}

	@Override
	public List<Class> getManagerClassList(BladeUser user) {

		// Returns the classes that fall inside the current user's role scope.
		return this.baseMapper.getClassList(this.getManagerDeptIdClassIdList(user));
	}

	@Override
	public IPage<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail) {
		List<HonorDetailVO> personalHonorApplyPage = baseMapper.getPersonalHonorApplyPage(page, honorDetail);
		// When the request is made in the tutor role, each row's applyStatus is replaced with its
		// instructorResult, so the status column shows the instructor's own review result.
		if ("tutor".equals(honorDetail.getApplyRole())) {
			personalHonorApplyPage.forEach(vo -> vo.setApplyStatus(vo.getInstructorResult()));
		}
		return page.setRecords(personalHonorApplyPage);
	}

	/**
	 * Returns true only for an existing row whose data source is INPUT, the value both import
	 * methods set. Missing rows and student-applied or dept-nominated rows return false.
	 */
	public boolean checkRemove(Long id) {

		HonorDetail dbData = getById(id);
		if (dbData != null) {
			dbData.getDataSource();
			// 仅录入的数据可删除
			if (Objects.equals(dbData.getDataSource(), HonorDataSourceEnum.INPUT.getCode())) {
				return true;
			}
		}

		return false;
	}

}
