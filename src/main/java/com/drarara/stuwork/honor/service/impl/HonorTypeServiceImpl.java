/*
 * Manages honor type configurations. It creates and updates them together with an optional quota
 * scheme and a list of grades, and deletes only those not yet in use. It also builds detail views
 * with role ancestry and condition sets, exports rows with dictionary labels, and works out which
 * honor types the current user may apply for. Writes run under @Transactional, so an exception
 * thrown midway, such as an empty grade list or a used grade being removed, undoes rows already
 * written. Usage checks combine honorDetailService counts with the mapper's batch relation count.
 * getAllHonorType chains role filtering, crowd-cover checks and in-memory paging.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.honor.dto.HonorTypeDTO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.excel.template.ExportHonorTypeTemplate;
import com.drarara.stuwork.honor.mapper.HonorTypeMapper;
import com.drarara.stuwork.honor.service.ICounterDeptTreeService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.IDictClient;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉类型配置 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class HonorTypeServiceImpl extends BasicServiceImpl<HonorTypeMapper, HonorType> implements IHonorTypeService {

	/**
	 * Stores the quota scheme that is saved with a honor type when its isQuota flag is 1.
	 */
	private IHonorQuotaSchemeService honorQuotaSchemeService;

	/**
	 * Queried for honor detail rows to tell whether a honor type or one of its grades is already
	 * in use.
	 */
	private IHonorDetailService honorDetailService;

	/**
	 * Holds the grade rows of each honor type, linked by honorTypeId and marked deleted through
	 * isDeleted.
	 */
	private IHonorTypeGradeService honorTypeGradeService;

	/**
	 * Supplies the honor_level and honor_type dictionaries that turn stored keys into export
	 * labels.
	 */
	private IDictClient iDictClient;

	private IUserClient iUserClient;

	/**
	 * Provides the crowd-cover conditions of a honor and the count of students who match them.
	 */
	private ICounterDeptTreeService counterDeptTreeService;

	/**
	 * Fetches the condition set linked to a honor's id for the detail and apply views.
	 */
	private IConditionClient conditionClient;

	/** 学生类角色标识 **/
	private static String STUDENT_ROLE = "student";

	/** 导师角色标识 **/
	private static String TUTOR_ROLE = "tutor";

	private IStudentClient studentClient;

	/**
	 * Gives the current school term; getAllHonorType will not go on without its school year.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public List<HonorType> selectHonorTypeList(HonorTypeVO honorType) {
		return baseMapper.selectHonorTypeList(honorType);
	}

	/**
	 * 分页
	 *
	 * @param page 分页参数
	 * @param honorType 实体
	 * @return
	 */
	@Override
	public IPage<HonorTypeVO> selectHonorTypePage(IPage<HonorTypeVO> page, HonorTypeVO honorType) {
		// The current user's role id is copied into the query object so that the mapper can narrow
		// the page by role. A missing user fails the assertion before any query runs.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		honorType.setUserRoleId(user.getRoleId());
		// The rows the mapper returns for this page are set on the incoming page object, and that
		// same object is returned.
		return page.setRecords(baseMapper.selectHonorTypePage(page, honorType));
	}

	/**
	 * 保存荣誉类型及其配置
	 *
	 * @param honorTypeVO
	 * @return
	 */
	@Override
	@Transactional
	public HonorType saveHonorTypeAndSubTable(HonorTypeVO honorTypeVO) {
		HonorType data = new HonorType();
		BeanUtil.copy(honorTypeVO, data);
		// Saved first so that the generated id exists for the quota scheme and grade rows below.
		this.save(data);
		// The quota scheme is stored only when isQuota is exactly 1; null or any other value skips
		// it.
		if (honorTypeVO.getIsQuota() != null && honorTypeVO.getIsQuota() == 1) {
			Long type_id = data.getId();
			HonorQuotaScheme quotaScheme = honorTypeVO.getHonorQuotaScheme();
			quotaScheme.setHonorTypeId(type_id);
			honorQuotaSchemeService.save(quotaScheme);
		}

		if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
			// Grades with blank names are dropped before the emptiness check. A list of only blank
			// entries therefore counts as empty, and the exception rolls back the honor type saved
			// above.
			honorTypeVO.setHonorTypeGrades(honorTypeVO.getHonorTypeGrades().stream()
				.filter(honorTypeGrade -> StrUtil.isNotBlank(honorTypeGrade.getGradeName())).collect(Collectors.toList()));
			if (honorTypeVO.getHonorTypeGrades() == null || honorTypeVO.getHonorTypeGrades().size() <= 0)
				throw new ServiceException("荣誉等级不可为空");

			// Each remaining grade is tied to the new id, marked not deleted, and stamped with the
			// current user and time before the batch insert.
			honorTypeVO.getHonorTypeGrades().forEach(honorTypeGrade -> {
				honorTypeGrade.setHonorTypeId(data.getId());
				honorTypeGrade.setIsDeleted(0);
				honorTypeGrade.setCreateUser(AuthUtil.getUserId());
				honorTypeGrade.setCreateTime(new Date());
			});
			honorTypeGradeService.saveBatch(honorTypeVO.getHonorTypeGrades());
		}

		return data;
	}

	/**
	 * 更新荣誉配置
	 *
	 * @param honorTypeVO
	 * @return
	 */
	@Override
	@Transactional
	public HonorType updateHonorTypeVO(HonorTypeVO honorTypeVO) {
		// Only a non-deleted row with this id counts as existing; otherwise the update is refused
		// before anything is written.
		HonorType honorTypeDb = getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId, honorTypeVO.getId()).eq(HonorType::getIsDeleted, 0));
		if (null == honorTypeDb || null == honorTypeDb.getId())
			throw new RuntimeException("查询不到该荣誉的信息");
		HonorType honorType = new HonorType();
		BeanUtil.copy(honorTypeVO, honorType);
		this.updateById(honorType);

		if (honorTypeVO.getIsQuota() != null && honorTypeVO.getIsQuota() == 1) {
			HonorQuotaScheme quotaScheme = honorTypeVO.getHonorQuotaScheme();
			quotaScheme.setHonorTypeId(honorTypeVO.getId());
			// saveOrUpdate inserts or updates the scheme depending on its id, and always binds it
			// to this honor type's id first.
			honorQuotaSchemeService.saveOrUpdate(quotaScheme);
		}

		// 是否有等级详情表的对应更新操作,若已有业务数据,不允许删除等级详情
		if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
			// Same blank-name filter as on save, so a submission of only blank grades is rejected
			// and the transaction rolls back.
			honorTypeVO.setHonorTypeGrades(honorTypeVO.getHonorTypeGrades().stream()
				.filter(honorTypeGrade1 -> StrUtil.isNotBlank(honorTypeGrade1.getGradeName())).collect(Collectors.toList()));
			if (honorTypeVO.getHonorTypeGrades() == null || honorTypeVO.getHonorTypeGrades().size() <= 0) {
				throw new ServiceException("荣誉等级不可为空");
			}
			// The current non-deleted grades of this honor are the baseline that the submitted
			// list is compared against.
			List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.list(Wrappers.lambdaQuery(HonorTypeGrade.class).eq(HonorTypeGrade::getHonorTypeId, honorTypeDb.getId()).eq(HonorTypeGrade::getIsDeleted, 0));
			// 提交中已有id的等级
			List<Long> existIds = new ArrayList<>();
			// 待新增、修改、删除的等级
			List<HonorTypeGrade> toSave = new ArrayList<>();
			List<HonorTypeGrade> toUpdate = new ArrayList<>();
			List<Long> toRemoveIds = new ArrayList<>();
			// Stored grades are indexed by id so that renamed grades can be detected in constant
			// time.
			Map<Long, HonorTypeGrade> maps = null == honorTypeGrades ? new HashMap<>() : honorTypeGrades.stream().collect(HashMap::new, (m, o) -> m.put(o.getId(), o), HashMap::putAll);
			// 构建新增和修改数据
			for (HonorTypeGrade honorTypeGrade : honorTypeVO.getHonorTypeGrades()) {
				// A submitted grade without an id is new, and gets a fresh row for this honor type
				// with creator and time set.
				if (null == honorTypeGrade.getId()) {
					toSave.add(new HonorTypeGrade() {{
						setHonorTypeId(honorTypeDb.getId());
						setGradeName(honorTypeGrade.getGradeName());
						setIsDeleted(0);
						setCreateUser(AuthUtil.getUserId());
						setCreateTime(new Date());
					}});
				} else {
					// Every submitted id is recorded, so that stored grades left out of the
					// submission can be found below.
					existIds.add(honorTypeGrade.getId());
					// An update is queued only when the id belongs to a stored grade of this honor
					// and both names are non-null and differ. For example, stored 5 named A and
					// submitted 5 named B becomes an update, while an unchanged name queues
					// nothing.
					if (maps.containsKey(honorTypeGrade.getId()) && maps.get(honorTypeGrade.getId()).getGradeName() != null && honorTypeGrade.getGradeName() != null && !honorTypeGrade.getGradeName().equals(maps.get(honorTypeGrade.getId()).getGradeName())) {
						toUpdate.add(new HonorTypeGrade() {{
							setId(honorTypeGrade.getId());
							setGradeName(honorTypeGrade.getGradeName());
							setIsDeleted(0);
							setUpdateUser(AuthUtil.getUserId());
							setUpdateTime(new Date());
						}});
					}
				}
			}
			// 判断是否已关联
			if (null != honorTypeGrades && honorTypeGrades.size() > 0) {
				// A stored grade missing from the submission is meant for deletion. If any
				// non-deleted honor detail references it, the whole update is aborted with a
				// RuntimeException, which rolls back the honor and scheme writes above.
				for (HonorTypeGrade grade : honorTypeGrades) {
					if (!existIds.contains(grade.getId())) {
						if (isHonorTypeGradeUsed(grade.getId()) > 0) {
							throw new RuntimeException("荣誉(" + honorTypeDb.getName() + ")的等级(" + grade.getGradeName() + ")已有学生申请或已被批次关联，无法删除");
						} else {
							toRemoveIds.add(grade.getId());
						}
					}
				}
			}
			// 执行数据库操作
			if (toRemoveIds.size() > 0) {
				// Deletions, renames and inserts run only after every grade has passed the usage
				// check, and in that order.
				honorTypeGradeService.deleteLogic(toRemoveIds);
			}
			if (toUpdate.size() > 0) {
				honorTypeGradeService.updateBatchById(toUpdate);
			}
			if (toSave.size() > 0) {
				honorTypeGradeService.saveBatch(toSave);
			}
		} else {
			// When the honor is no longer ranked, all its remaining grades are deleted, without
			// the usage check that the ranked branch applies.
			int count = honorTypeGradeService.count(Wrappers.lambdaQuery(HonorTypeGrade.class).eq(HonorTypeGrade::getHonorTypeId, honorTypeDb.getId()).eq(HonorTypeGrade::getIsDeleted, 0));
			if (count > 0) {
				honorTypeGradeService.deleteHonorTypeGradeByHonorTypeId(honorTypeDb.getId(), AuthUtil.getUserId());
			}
		}
		return honorType;
	}

	/**
	 * 判断等级是否被使用过
	 *
	 * @param gradeId
	 * @return
	 */
	private int isHonorTypeGradeUsed(Long gradeId) {
		// Counts non-deleted honor details whose honorTypeGrade equals this grade id; any positive
		// count means the grade is in use.
		return honorDetailService.count(Wrappers.lambdaQuery(HonorDetail.class).eq(HonorDetail::getHonorTypeGrade, gradeId).eq(HonorDetail::getIsDeleted, 0));
	}

	/**
	 * 删除荣誉配置及其等级，已有学生申请或被批次关联的不可删除
	 *
	 * @param idList id集合
	 * @return 操作结果信息
	 */
	@Override
	@Transactional
	public R removeByIds(List<Long> idList) {
		// Ids are handled one by one. Used ones are counted and skipped, and the rest are removed
		// together with all their grades.
		int cntNot = 0;
		int cntYes = 0;
		for (Long id : idList) {
			boolean isUsed = isUsed(id);
			if (isUsed) {// 当前荣誉有学生申请或者被批次关联，不可删除
				cntNot = cntNot + 1;
				continue;
			}
			cntYes = cntYes + 1;
			this.removeById(id);
			honorTypeGradeService.deleteHonorTypeGradeByHonorTypeId(id, AuthUtil.getUserId());
		}

		// With 3 ids of which 1 is in use, the message reports 2 deleted and 1 kept. Even when
		// every id is in use, the result is a data response rather than a failure.
		String msg = "";
		if (cntNot > 0) {
			msg = StrUtil.format("操作成功，删除{}条，未删除{}条(荣誉称号已有学生申请或已被批次关联，不可删除)！", cntYes, cntNot);
		} else {
			msg = "操作成功！";
		}
		return R.data(msg);
	}

	/**
	 * 查看荣誉配置
	 *
	 * @param honorType 选项实体
	 */
	@Override
	public HonorTypeVO selectHonorTypeVODetail(HonorType honorType) {
		// The base detail comes from the mapper, and role paths and the condition set are then
		// added onto the same VO.
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeVODetail(honorType);
		//申请角色 (RoleId)
		String applyRoleId = honorTypeVO.getApplyRoleId();
		if (Func.isNotBlank(applyRoleId)) {
			List<String> applyRoleIds = Func.toStrList(applyRoleId);
			List<List<String>> applyRoleIdList = new ArrayList<>(applyRoleIds.size());
			// For each apply role, the parentId chain is walked up to a root with parentId 0,
			// numbering roles 1, 2, 3 from the leaf upward. Sorting by that number in descending
			// order puts the root first, so role 30 under 20 under 10 gives [10, 20, 30].
			applyRoleIds.forEach(roleId -> {
				Role role = SysCache.getRole(Long.valueOf(roleId));
				int i = 1;
				role.setSort(i);
				List<Role> roleList = new ArrayList<>();
				roleList.add(role);
				while (role.getParentId() != 0) {
					i++;
					role = SysCache.getRole(role.getParentId());
					role.setSort(i);
					roleList.add(role);
				}
				roleList = roleList.stream().sorted(Comparator.comparing(Role::getSort).reversed()).collect(Collectors.toList());
				List<String> roleIdList = new ArrayList<>();
				roleList.forEach(r -> roleIdList.add(String.valueOf(r.getId())));
				applyRoleIdList.add(roleIdList);
			});
			honorTypeVO.setApplyRoleIdList(applyRoleIdList);
		}
		//管理角色 (RoleId)
		String adminRoleId = honorTypeVO.getAdminRoleId();
		if (Func.isNotBlank(adminRoleId)) {
			List<String> adminRoleIds = Func.toStrList(adminRoleId);
			List<List<String>> adminRoleIdList = new ArrayList<>(adminRoleIds.size());
			// Admin roles get the same root-to-leaf path, built leaf first and then reversed
			// instead of sorted.
			adminRoleIds.forEach(roleId -> {
				List<String> roleIdList = new ArrayList<>();
				Role role = SysCache.getRole(Long.valueOf(roleId));
				roleIdList.add(String.valueOf(role.getId()));
				while (role.getParentId() != 0) {
					role = SysCache.getRole(role.getParentId());
					roleIdList.add(String.valueOf(role.getId()));
				}
				Collections.reverse(roleIdList);
				adminRoleIdList.add(roleIdList);
			});
			honorTypeVO.setAdminRoleIdList(adminRoleIdList);
		}

		ConditionSet queryConditionSet=new ConditionSet();
		queryConditionSet.setItemId(honorTypeVO.getId());
		// The condition set is attached only when the remote call succeeds and returns data;
		// otherwise the field keeps whatever the mapper set.
		R<ConditionSetVO> conditionSetVOR=conditionClient.getOneByCondition(queryConditionSet);
		if(conditionSetVOR.isSuccess() && conditionSetVOR.getData()!=null){
			ConditionSetVO conditionSetVO=conditionSetVOR.getData();
			honorTypeVO.setConditionSet(conditionSetVO);
		}

		return honorTypeVO;
	}

	/**
	 * 查询所有有效的实体
	 *
	 */
	@Override
	public List<HonorType> getAllEnableData() {
		BladeUser user = AuthUtil.getUser();
		String roleId = user.getRoleId();
		// The enabled honors are narrowed by the role id string of the current user.
		return baseMapper.getAllEnableData(roleId);
	}

	/**
	 * 导出荣誉配置
	 *
	 * @param honorTypeVO
	 */
	@Override
	public List<ExportHonorTypeTemplate> getExportData(HonorTypeVO honorTypeVO) {
		String dic_honor_level = "honor_level";
		String dic_honor_type = "honor_type";
		long s = System.currentTimeMillis();
		List<ExportHonorTypeTemplate> list = new ArrayList<>();
		List<HonorTypeVO> dbData = new ArrayList<>();
		// Explicit comma-separated ids take precedence over the filter fields of the VO; with ids
		// given, the filters are ignored.
		if (StringUtil.isNotBlank(honorTypeVO.getIds())) {
			List<String> idList = Func.toStrList(honorTypeVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = baseMapper.selectByIds(idList);
			}
		} else {
			dbData = baseMapper.getExportData(honorTypeVO);
		}
		if (dbData != null && dbData.size() > 0) {
			// Both dictionaries are fetched once per export and reused for every row.
			R<List<Dict>> level = iDictClient.getList(dic_honor_level);
			R<List<Dict>> honorTypes = iDictClient.getList(dic_honor_type);
			for (HonorTypeVO vo : dbData) {
				ExportHonorTypeTemplate typeTemplate = new ExportHonorTypeTemplate();
				typeTemplate.setName(vo.getName());
				typeTemplate.setDescription(vo.getDescription());
				typeTemplate.setUnit(vo.getUnit());
				// Numeric flags become labels. isEnable 1 means enabled, isQuota 1 means yes and
				// evaluateProcess "1" means yes; any other value gets the negative label.
				if (vo.getIsEnable() == 1) {
					typeTemplate.setIsEnable("已启用");
				} else
					typeTemplate.setIsEnable("未启用");
				if (vo.getIsQuota() == 1) {
					typeTemplate.setIsQuota("是");
				} else
					typeTemplate.setIsQuota("否");

				if (vo.getEvaluateProcess().equals("1")) {
					typeTemplate.setEvaluateProcess("是");
				} else
					typeTemplate.setEvaluateProcess("否");

				if (level != null && level.getData() != null && level.getData().size() > 0) {
					for (Dict dict : level.getData()) {
						// Dictionary entries with key -1 are skipped. The first entry whose key
						// equals the stored level sets the label, and when none matches the label
						// stays empty.
						if ("-1".equals(dict.getDictKey())) {
							continue;
						}
						if (vo.getLevelName().equals(dict.getDictKey())) {
							typeTemplate.setLevelName(dict.getDictValue());
							break;
						}
					}
				}
				if (honorTypes != null && honorTypes.getData() != null && honorTypes.getData().size() > 0) {
					for (Dict dict : honorTypes.getData()) {
						if ("-1".equals(dict.getDictKey())) {
							continue;
						}
						if (vo.getHonorType().equals(dict.getDictKey())) {
							typeTemplate.setHonorType(dict.getDictValue());
							break;
						}
					}
				}
				list.add(typeTemplate);
			}
		}
		// The export's elapsed milliseconds are printed to standard output.
		long e = System.currentTimeMillis();
		System.out.println("time = " + (e - s));
		return list;
	}

	@Override
	public IPage<HonorTypeVO> getAllHonorType(IPage<HonorTypeVO> page, HonorTypeVO honorType) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户信息");
		Assert.notNull(user.getAccount(), "未获取到用户账号");
		// 获取用户所在班级
		String classIdSnapshot = baseMapper.getClassIdSnapshotByStudentNo(user.getAccount());
		if (StringUtil.isNotBlank(classIdSnapshot)) {
			honorType.setHonorTargetClassId(classIdSnapshot);
		}

		// 获取当前学年
		R<SchoolCalendar> schoolCalendarR = schoolCalendarClient.getNowSchoolTerm();
		SchoolCalendar schoolCalendar = schoolCalendarR.getData();
		// Without a school year from the calendar service, the method throws instead of returning
		// an empty page.
		if (schoolCalendar != null && !StringUtil.isBlank(schoolCalendar.getSchoolYear())) {
			// 查询用的学年为系统当前实际年的前一年
			Calendar calendar = Calendar.getInstance();
			// The mapper query uses the current calendar year minus one. The crowd-cover count
			// below uses the school year from the calendar instead.
			String schoolYear = String.valueOf(calendar.get(Calendar.YEAR) - 1);
			//查询所有的荣誉
			List<HonorTypeVO> allHonorType = baseMapper.getAllHonorType(honorType, schoolYear, user.getAccount());
			//用户申请权限分类 1学生 2导师  默认为学生
			BladeUser currentUser = AuthUtil.getUser();
			boolean isStudent = false;
			// Role names and ids come from comma-separated strings on the user. A role name of
			// student or class_leader marks the user as a student.
			List<String> roleNameList = Func.toStrList(currentUser.getRoleName());
			List<Long> roleIdList = Func.toLongList(currentUser.getRoleId());
			if (roleNameList.size() > 0) {
				for (String roleName : roleNameList) {
					if (STUDENT_ROLE.equals(roleName) || "class_leader".equals(roleName)) {
						isStudent = true;
					}
				}
			}
			//过滤出学生可申请的荣誉称号
			List<HonorTypeVO> applyHonorTypeList = new ArrayList<>();

			Assert.notNull(currentUser.getUserId(), "未获取到当前用户id");

			if (allHonorType != null && allHonorType.size() > 0) {
				for (HonorTypeVO honorTypeVO : allHonorType) {
					// Type "1" honors are offered to students. Type "2" honors are offered when
					// the honor's applyRoleId text contains any of the user's role ids as a
					// substring; other types are never offered.
					if ("1".equals(honorTypeVO.getHonorType()) && isStudent) {
						applyHonorTypeList.add(honorTypeVO);
					} else if ("2".equals(honorTypeVO.getHonorType()) && roleIdList.size() > 0) {
						//用户的角色是否在申请角色里
						for (Long roleId : roleIdList) {
							if (StrUtil.isNotBlank(honorTypeVO.getApplyRoleId()) && honorTypeVO.getApplyRoleId().contains(String.valueOf(roleId))) {
								applyHonorTypeList.add(honorTypeVO);
								break;
							}
						}
					}
				}
			}
			List<HonorTypeVO> applyHonorTypeListCrowdCover = new ArrayList<>();
			for (HonorTypeVO honorTypeVO : applyHonorTypeList) {
				// A honor with no crowd-cover conditions is kept for everyone. Otherwise the
				// condition count for this user and school year must be positive for the honor to
				// stay.
				List<CrowdCoverResultVO> crowdCoverResultVOS = this.counterDeptTreeService.selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-honor", honorTypeVO.getId());
				List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
				if (crowdCoverParamVOS.size() <= 0) {
					applyHonorTypeListCrowdCover.add(honorTypeVO);
				} else {
					//工具方法 将数据统计逻辑代入 直接获取学生总数
					Integer studentCount = this.counterDeptTreeService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId(), schoolCalendar.getSchoolYear());
					if (studentCount > 0) {
						applyHonorTypeListCrowdCover.add(honorTypeVO);
					}
				}
			}
			applyHonorTypeList = applyHonorTypeListCrowdCover;

			//分页设置
			int current = (int) page.getCurrent();
			int size = (int) page.getSize();
			List<HonorTypeVO> records = new ArrayList<>();
			if (applyHonorTypeList != null && applyHonorTypeList.size() > 0) {
				int startIndex = (current - 1) * size;
				int endIndex = (applyHonorTypeList.size() > (current * size)) ? (current * size) : applyHonorTypeList.size();
				for (int i = startIndex; i < endIndex; i++) {
					records.add(applyHonorTypeList.get(i));
				}
			}
			// 若开启了荣誉是否可多次申请评选参数,则荣誉名称可以多次申请评选
			String isHonorMultiApplyEnable = ParamCache.getValue("is_honor_multi_apply_enable");
			if (records.size() > 0) {
				records.stream().forEach(honorTypeVO -> {
					if (StringUtil.isNotBlank(isHonorMultiApplyEnable) && "1".equals(isHonorMultiApplyEnable)) {
						// 如果开启了荣誉是否可多次申请评选参数,且荣誉名称不可申请(false),置为true
						if ("0".equals(String.valueOf(honorTypeVO.getCanApply().intValue()))) {
							honorTypeVO.setCanApply(Integer.valueOf("1"));
						}
					}
					ConditionSet conditionSet = new ConditionSet();
					conditionSet.setItemId(honorTypeVO.getId());
					// Each returned honor gets its condition set whenever the remote call
					// succeeds, even when the data is null.
					R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
					if (resCond.isSuccess()) {
						honorTypeVO.setConditionSet(resCond.getData());
					}
				});
			}
			IPage<HonorTypeVO> honorTypePage = new Page<>(current, size);
			honorTypePage.setRecords(records);
			// The total counts the whole filtered list, not just the rows on this page.
			honorTypePage.setTotal(applyHonorTypeList.size());
			return honorTypePage;
		} else {
			throw new ServiceException("获取当前学年失败");
		}
	}

	/**
	 * 根据荣誉名称查询荣誉信息
	 *
	 * @param honorName
	 * @return
	 */
	@Override
	public HonorType getHonorByName(String honorName) {
		return baseMapper.getHonorByName(honorName);
	}

	/**
	 * 判断荣誉是否被使用过
	 *
	 * @param id
	 * @return
	 */
	@Override
	public boolean isUsed(Long id) {
		// A honor is in use when any detail row is examining or passed, or when the mapper reports
		// a batch relation; the two counts are summed.
		int applyCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
			.eq(HonorDetail::getHonorTypeId, id).in(HonorDetail::getApplyStatus, ExamineStatusEnum.EXAMINING.getCode(), ExamineStatusEnum.PASS.getCode()));
		int batchRelationCount = baseMapper.batchRelationCount(id);
		return (applyCount + batchRelationCount) > 0;
	}

	/**
	 * 学生已获得的荣誉信息
	 *
	 * @param studentNo
	 * @param schoolYear
	 * @param acquiredHonorIds
	 * @return
	 */
	@Override
	public List<HonorType> getStudentAcquired(String studentNo, String schoolYear, List<Long> acquiredHonorIds) {
		return baseMapper.getStudentAcquired(studentNo, schoolYear, acquiredHonorIds);
	}

	/**
	 * 获取某一荣誉类型的荣誉
	 *
	 * @param honorType
	 * @return
	 */
	@Override
	public List<HonorType> getHonorsByHonorType(String honorType) {
		return baseMapper.getHonorsByHonorType(honorType);
	}

	/**
	 * 荣誉配置(单纯信息,不包含其他配置),获取荣誉id和荣誉名称
	 *
	 * @param honorType
	 * @return
	 */
	@Override
	public List<HonorTypeVO> selectHonorTypeVOList(HonorTypeVO honorType) {
		return baseMapper.selectHonorTypeVOList(honorType);
	}

	@Override
	public List<HonorTypeDTO> getHonorTypeForApproveLimit(List<String> list) {
		return baseMapper.getHonorTypeForApproveLimit(list);
	}

}
