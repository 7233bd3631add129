/*
 * Reads and saves the work-study settings, kept as rows looked up by property code plus one system
 * parameter for the maximum post count, and packs them into view objects for post application,
 * on-duty limits and work-hour allocation. detail() combines the three getters, and canApplyPost()
 * reduces the first one to a single flag. saveBaseProp checks each section in turn and collects
 * the changed rows in one list. It replaces the department hour quotas through the dept-hours
 * service and updates the collected rows in one batch at the end, all inside a transaction.
 * getAllocateWorkhoursProp and history both work out a quota key and a date range before asking
 * the dept-hours service for a category tree, and checkIsPovertyApply gates applications on
 * poverty records when the only-poverty flag is "1".
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.mapper.WorkstudyBasePropMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.IWorkstudyBasePropService;
import com.drarara.stuwork.support.service.IWorkstudyDeptHoursService;
import com.drarara.stuwork.support.vo.WorkstudyAllocateWorkhoursPropVO;
import com.drarara.stuwork.support.vo.WorkstudyBaseCfgVO;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;
import com.drarara.stuwork.support.vo.WorkstudyPostApplyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentOndutyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class WorkstudyBasePropServiceImpl extends BasicServiceImpl<WorkstudyBasePropMapper, WorkstudyBaseProp> implements IWorkstudyBasePropService {
	private IWorkstudyDeptHoursService workstudyDeptHoursService;
	/**
	 * Writes the maximum post count as the system parameter MAX_WORKSTUDY_POST_NUM, which
	 * getOndutyProp reads back through ParamCache.
	 */
	private ISysClient sysClient;
	private IPovertyService povertyService;

	@Override
	public WorkstudyBaseProp selectByCode(String code) {
		// Gives null when no row has the code. Most callers use the result without a null check,
		// so rows for those codes must exist; only_poverty_apply is checked for null in
		// getOndutyProp and checkIsPovertyApply, and the start and end rows are checked in
		// getPostApplyProp.
		return baseMapper.selectOne(Wrappers.<WorkstudyBaseProp>lambdaQuery().eq(WorkstudyBaseProp::getPropCode, code));
	}

	@Override
	public boolean canApplyPost() {
		// The flag comes from getPostApplyProp, which sets it true only in always-open mode or
		// inside the custom window.
		WorkstudyPostApplyPropVO postApplyProp = getPostApplyProp();
		return postApplyProp.getCanApply();
	}

	/**
	 * 获取岗位申请参数
	 * @return
	 */
	@Override
	public WorkstudyPostApplyPropVO getPostApplyProp() {
		WorkstudyPostApplyPropVO postApplyProp = new WorkstudyPostApplyPropVO();
		//获取是开启岗位申请配置的值
		WorkstudyBaseProp allowPostApplyDB = selectByCode("allow_post_apply");
		postApplyProp.setAllowPostApply(allowPostApplyDB.getPropValue());

		//获取时间配置 1 常开 2自定义时间
		WorkstudyBaseProp postApplyTimeTypeDB = selectByCode("post_apply_time_type");
		postApplyProp.setPostApplyTimeType(postApplyTimeTypeDB.getPropValue());
		// With applications on and time type "1", the post is open whatever the dates. The start
		// and end dates are still read below so the view object can show them.
		if (StringUtil.equals("1", postApplyProp.getAllowPostApply()) && StringUtil.equals("1", postApplyProp.getPostApplyTimeType())) {
			//常开模式，可申请岗位
			postApplyProp.setCanApply(true);
		}
		// Dates are stored as yyyy-MM-dd. The start is widened to 00:00:00 and the end to
		// 23:59:59, so the whole end day falls inside the window.
		WorkstudyBaseProp postApplyTimeStartDB = selectByCode("post_apply_time_start");
		if (postApplyTimeStartDB != null && StringUtil.isNotBlank(postApplyTimeStartDB.getPropValue())) {
			Date start = DateUtil.parse(postApplyTimeStartDB.getPropValue()+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
			postApplyProp.setPostApplyTimeStart(start);
		}

		WorkstudyBaseProp postApplyTimeEndDB = selectByCode("post_apply_time_end");
		if (postApplyTimeEndDB != null && StringUtil.isNotBlank(postApplyTimeEndDB.getPropValue())) {
			Date end = DateUtil.parse(postApplyTimeEndDB.getPropValue()+" 23:59:59", "yyyy-MM-dd HH:mm:ss");
			postApplyProp.setPostApplyTimeEnd(end);
		}
		if (StringUtil.equals("1", postApplyProp.getAllowPostApply()) && StringUtil.equals("2", postApplyProp.getPostApplyTimeType())) {
			//自定义模式
			Date now = new Date();
			// Both bounds must be set, and the comparisons are strict: the current instant must be
			// after the start and before the end. Otherwise canApply is left as it was.
			if (postApplyProp.getPostApplyTimeStart() != null && postApplyProp.getPostApplyTimeEnd() != null
					&& postApplyProp.getPostApplyTimeStart().before(now) && postApplyProp.getPostApplyTimeEnd().after(now)) {
				//自定义模式，当前时间在自定义参数之间，可以申请岗位
				postApplyProp.setCanApply(true);
			}
		}
		return postApplyProp;
	}

	/**
	 * 获取在岗限制参数
	 * @return
	 */
	@Override
	public WorkstudyStudentOndutyPropVO getOndutyProp() {
		WorkstudyStudentOndutyPropVO studentOndutyProp = new WorkstudyStudentOndutyPropVO();
		// A missing or non-numeric parameter value makes Integer.parseInt throw. saveBaseProp
		// writes -1 when no maximum is given.
		String maxPostNum = ParamCache.getValue("MAX_WORKSTUDY_POST_NUM");
		studentOndutyProp.setStudentOndutyMax(Integer.parseInt(maxPostNum));

		WorkstudyBaseProp studentWorkthoursMaxDB = selectByCode("student_workhours_max");
		// The student_workhours_max row must exist and hold an integer; -1 is what saveBaseProp
		// stores when no value is given.
		studentOndutyProp.setStudentWorkhoursMax(Integer.parseInt(studentWorkthoursMaxDB.getPropValue()));

		//获取的贫困生申请的值
		WorkstudyBaseProp onlyPovertyApply = selectByCode("only_poverty_apply");
		// This row is optional; when it is absent the view object's field is simply left unset.
		if (onlyPovertyApply != null){
			studentOndutyProp.setOnlyPovertyApply(onlyPovertyApply.getPropValue());
		}

		return studentOndutyProp;
	}

	/**
	 * 获取工时分配参数
	 * @return
	 */
	@Override
	public WorkstudyAllocateWorkhoursPropVO getAllocateWorkhoursProp(Boolean withDeptDetai, String schoolYear, String schoolTerm) {
		WorkstudyAllocateWorkhoursPropVO allocateWorkhoursProp = new WorkstudyAllocateWorkhoursPropVO();
		WorkstudyBaseProp allowAllocateWorkhoursDB = selectByCode("allow_allocate_workhours");
		allocateWorkhoursProp.setAllowAllocateWorkhours(allowAllocateWorkhoursDB.getPropValue());
		String startDate = "";
		String endDate = "";
		// 查询当前学年学期周起始日期
		String isNowSchoolTerm = "0";
		// When the mapper returns no row, both dates stay as empty strings and are passed on to
		// the tree query that way.
		Map<String, String> startAndEndDate = baseMapper.getStartEndDate(isNowSchoolTerm);
		if (startAndEndDate != null) {
			startDate = startAndEndDate.get("START_DATE");
			endDate = startAndEndDate.get("END_DATE");
		}
		// When withDeptDetai is false, only the allocation mode flag is returned and the
		// department tree query is skipped.
		if (withDeptDetai) {
			//未传学年学期且已有按学年学期分配的数据时，取当前学年学期
			String quotaSchoolYear = "";
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			Boolean isExistNotNull = false;
			// True when any dept-hours row carries a school year, that is, when quotas have been
			// saved per year or per term.
			List<WorkstudyDeptHours> hoursList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery().isNotNull(WorkstudyDeptHours::getSchoolYear));
			if(CollectionUtil.isNotEmpty(hoursList)){
				isExistNotNull = true;
			}
			// Mode "2" keys quotas by school year. Mode "3" keys them by term code, stored in the
			// same schoolYear column. A blank argument falls back to the current term from
			// BaseCache, but only when per-period rows exist; otherwise the argument is used as
			// passed. For any other mode the key stays empty. Example: mode "3", blank schoolTerm
			// and saved rows give the current term code.
			if ("2".equals(allowAllocateWorkhoursDB.getPropValue())) {
				if (StrUtil.isBlank(schoolYear) && isExistNotNull) {
					quotaSchoolYear = schoolCalendar.getSchoolYear();
				} else {
					quotaSchoolYear = schoolYear;
				}
			} else if ("3".equals(allowAllocateWorkhoursDB.getPropValue())) {
				if (StrUtil.isBlank(schoolTerm) && isExistNotNull) {
					quotaSchoolYear = schoolCalendar.getSchoolTermCode();
				} else {
					quotaSchoolYear = schoolTerm;
				}
			}

			List<WorkstudyDeptHoursVO> deptHours = workstudyDeptHoursService.tree(null, startDate, endDate, quotaSchoolYear);
			allocateWorkhoursProp.setDeptAllocateWorkhoursDetail(deptHours);
		}
		return allocateWorkhoursProp;
	}

	/**
	 * 获取岗位基础参数设置
	 * @return
	 */
	@Override
	public WorkstudyBaseCfgVO detail() {
		// Passing true with no year or term makes the allocation section fall back to the current
		// period when per-period quotas exist.
		WorkstudyPostApplyPropVO postApplyProp = this.getPostApplyProp();
		WorkstudyStudentOndutyPropVO studentOndutyProp = this.getOndutyProp();
		WorkstudyAllocateWorkhoursPropVO allocateWorkhoursProp = this.getAllocateWorkhoursProp(true, null, null);
		WorkstudyBaseCfgVO vo = new WorkstudyBaseCfgVO();
		vo.setPostApplyPropVO(postApplyProp);
		vo.setStudentOndutyPropVO(studentOndutyProp);
		vo.setAllocateWorkhoursPropVO(allocateWorkhoursProp);
		return vo;
	}

	/**
	 * 保存工时参数
	 * @param propVO
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveBaseProp(WorkstudyBaseCfgVO propVO) {
		SecureUtil.getUser();
		/* --------------------------分项设置----------------------------------*/
		List<WorkstudyBaseProp> updateList = new ArrayList<>();

		/* -----------------------岗位申请----------------------------------*/
		WorkstudyPostApplyPropVO postApply = propVO.getPostApplyPropVO();
		if (postApply == null) {
			throw new ServiceException("岗位申请参数不能为空");
		}
		// Only "1" (on) and "0" (off) are accepted. A value of "0" leaves the time type and dates
		// below untouched, so their earlier values stay in the table.
		if (!StringUtil.equals("1", postApply.getAllowPostApply()) && !StringUtil.equals("0", postApply.getAllowPostApply())) {
			throw new ServiceException("是否开启岗位申请配置有误");
		}
		WorkstudyBaseProp allowPostApplyDB = selectByCode("allow_post_apply");
		allowPostApplyDB.setPropValue(postApply.getAllowPostApply());
		updateList.add(allowPostApplyDB);
		if (StringUtil.equals("1", postApply.getAllowPostApply())) {
			WorkstudyBaseProp postApplyTimeTypeDB = selectByCode("post_apply_time_type");
			if (StringUtil.equals("1", postApply.getPostApplyTimeType())) {
				postApplyTimeTypeDB.setPropValue("1");
			} else if (StringUtil.equals("2", postApply.getPostApplyTimeType())) {
				postApplyTimeTypeDB.setPropValue("2");
				// Custom mode needs both dates. Only the day part is stored, and getPostApplyProp
				// adds the times back when it reads them. In mode "1" the start and end rows are
				// not updated.
				if (postApply.getPostApplyTimeStart() == null || postApply.getPostApplyTimeEnd() == null) {
					throw new ServiceException("岗位申请自定义起止时间不能为空");
				}
				WorkstudyBaseProp postApplyTimeStartDB = selectByCode("post_apply_time_start");
				WorkstudyBaseProp postApplyTimeEndDB = selectByCode("post_apply_time_end");
				postApplyTimeStartDB.setPropValue(DateUtil.format(postApply.getPostApplyTimeStart(), "yyyy-MM-dd"));
				postApplyTimeEndDB.setPropValue(DateUtil.format(postApply.getPostApplyTimeEnd(), "yyyy-MM-dd"));
				updateList.add(postApplyTimeStartDB);
				updateList.add(postApplyTimeEndDB);
			} else {
				throw new ServiceException("岗位申请时间配置有误");
			}
			updateList.add(postApplyTimeTypeDB);
		}

		/* ------------------------在岗限制--------------------------------*/
		WorkstudyStudentOndutyPropVO studentOnduty = propVO.getStudentOndutyPropVO();
		if (studentOnduty == null) {
			throw new ServiceException("学生在岗限制参数不能为空");
		}
		// A missing limit is stored as -1, in the system parameter and in the workhours row alike.
		if (studentOnduty.getStudentOndutyMax() == null) {
			studentOnduty.setStudentOndutyMax(-1);
		}
		if (studentOnduty.getStudentWorkhoursMax() == null) {
			studentOnduty.setStudentWorkhoursMax(-1);
		}
		// The post count goes through sysClient straight away instead of joining updateList, so it
		// is not part of the final updateBatchById.
		Param param = new Param();
		param.setParamKey("MAX_WORKSTUDY_POST_NUM");
		param.setParamValue(String.valueOf(studentOnduty.getStudentOndutyMax()));
		sysClient.saveOrUpdateParam(param);

		WorkstudyBaseProp studentWorkthoursMaxDB = selectByCode("student_workhours_max");
		studentWorkthoursMaxDB.setPropValue(String.valueOf(studentOnduty.getStudentWorkhoursMax()));
		updateList.add(studentWorkthoursMaxDB);

		//是否勤工助学岗位仅允许贫困生申请
		WorkstudyBaseProp onlyPovertyApply = selectByCode("only_poverty_apply");
		// The 0/1 check runs only when the row exists.
		if (onlyPovertyApply != null){
			if (!"1".equals(studentOnduty.getOnlyPovertyApply()) && !"0".equals(studentOnduty.getOnlyPovertyApply())) {
				throw new ServiceException("是否困难生申请配置有误!");
			}
			onlyPovertyApply.setPropValue(studentOnduty.getOnlyPovertyApply());
		}
		updateList.add(onlyPovertyApply);

		/* ------------------------工时分类岗位级别分配--------------------------------*/
		WorkstudyAllocateWorkhoursPropVO allocateWorkhours = propVO.getAllocateWorkhoursPropVO();
		if (allocateWorkhours == null) {
			throw new ServiceException("工时分配参数不能为空");
		}
		// The allocation mode must be one of "0" to "3".
		if (!StringUtil.equals("1", allocateWorkhours.getAllowAllocateWorkhours()) && !StringUtil.equals("2", allocateWorkhours.getAllowAllocateWorkhours())
				&& !StringUtil.equals("3", allocateWorkhours.getAllowAllocateWorkhours()) && !StringUtil.equals("0", allocateWorkhours.getAllowAllocateWorkhours())) {
			throw new ServiceException("是否需要分配工时配置有误");
		}
		WorkstudyBaseProp allowAllocateWorkhoursDB = selectByCode("allow_allocate_workhours");
		allowAllocateWorkhoursDB.setPropValue(allocateWorkhours.getAllowAllocateWorkhours());
		updateList.add(allowAllocateWorkhoursDB);
		// For modes "1", "2" and "3" the quota key is the school year when the mode is "2" and the
		// school term otherwise. Quota rows with that key are deleted, then the submitted rows are
		// stamped with the key and inserted. Example: mode "2" with year Y removes every row whose
		// schoolYear is Y and saves the new set tagged Y.
		if (StringUtil.equals("1", allocateWorkhours.getAllowAllocateWorkhours()) || StringUtil.equals("2", allocateWorkhours.getAllowAllocateWorkhours()) || StringUtil.equals("3", allocateWorkhours.getAllowAllocateWorkhours())) {
			String schoolYear = "2".equals(allocateWorkhours.getAllowAllocateWorkhours()) ? allocateWorkhours.getSchoolYear() : allocateWorkhours.getSchoolTerm();
			//保存前判断保存数据是否已经入库
			List<WorkstudyDeptHours> existList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery().eq(WorkstudyDeptHours::getSchoolYear,schoolYear));
			if(CollectionUtil.isNotEmpty(existList)){
				workstudyDeptHoursService.remove(Wrappers.<WorkstudyDeptHours>lambdaQuery().eq(WorkstudyDeptHours::getSchoolYear,schoolYear));
			}
			// The submitted quota list must not be null, because forEach is called on it directly.
			List<WorkstudyDeptHours> deptHours = allocateWorkhours.getDeptAllocateWorkhours();
			deptHours.forEach(entity -> {
				entity.setSchoolYear(schoolYear);
			});
			workstudyDeptHoursService.saveBatch(deptHours);
		} else if (StringUtil.equals("1", allocateWorkhours.getAllowAllocateWorkhours())) {
			List<WorkstudyDeptHours> deptHours = allocateWorkhours.getDeptAllocateWorkhours();
			workstudyDeptHoursService.remove(null);
			workstudyDeptHoursService.saveBatch(deptHours);
		}
		// The settings rows are written last. Any exception thrown above, including a
		// ServiceException from validation, rolls back the quota deletes and inserts done in this
		// transaction.
		updateBatchById(updateList);
	}

	/**
	 * 工时历史配置
	 *
	 * @param schoolYear
	 * @param schoolTerm
	 * @param allocateType
	 * @return
	 */
	@Override
	public List<WorkstudyDeptHoursVO> history(String schoolYear,String schoolTerm, String allocateType) {
		String startDate = "";
		String endDate = "";
		// When no year is given, the first four characters of schoolTerm are used as the year for
		// the date-range lookup. In that case schoolTerm must be non-null and at least four
		// characters long.
		if(StrUtil.isBlank(schoolYear)){
			schoolYear = schoolTerm.substring(0, 4);
		}
		Map<String, String> startAndEndDate = baseMapper.getStartEndDateBySchoolYear(schoolYear);
		if (startAndEndDate != null) {
			startDate = startAndEndDate.get("START_DATE");
			endDate = startAndEndDate.get("END_DATE");
		}
		String quotaSchoolYear = "";
		Boolean isExistNotNull = false;
		// Unlike getAllocateWorkhoursProp, there is no fallback to the current term here. When no
		// per-period rows exist, the key stays empty.
		List<WorkstudyDeptHours> hoursList = workstudyDeptHoursService.list(Wrappers.<WorkstudyDeptHours>lambdaQuery().isNotNull(WorkstudyDeptHours::getSchoolYear));
		if(CollectionUtil.isNotEmpty(hoursList)){
			isExistNotNull = true;
		}
		if ("2".equals(allocateType)) {
			if(isExistNotNull){
				quotaSchoolYear = schoolYear;
			}
		} else if ("3".equals(allocateType)) {
			if(isExistNotNull){
				quotaSchoolYear = schoolTerm;
			}
		}
		System.out.println("schoolYear = " + quotaSchoolYear);
		System.out.println("allocateType = " + allocateType);

		// allocateType is passed on to the mapper, so the history tree can differ from the one
		// tree() builds.
		List<WorkstudyDeptHoursVO> deptHours = workstudyDeptHoursService.treeForHistory(allocateType,startDate, endDate, quotaSchoolYear);


		return deptHours;
	}

	/**
	 * 检查学生是否为困难生可以申请岗位
	 *
	 * @param workstudyStudent
	 * @return
	 */
	@Override
	public R checkIsPovertyApply(WorkstudyStudentVO workstudyStudent) {
		// When the row is missing or its value is not "1", the check passes at once with an empty
		// success result.
		WorkstudyBaseProp onlyPovertyApply = selectByCode("only_poverty_apply");
		// 如果设置仅贫困生可以申请
		if (onlyPovertyApply != null && "1".equals(onlyPovertyApply.getPropValue())) {
			String schoolYear = workstudyStudent.getSchoolYear();
			// 学年为空查出当前学期的学年
			if (StrUtil.isBlank(schoolYear)){
				SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
				if (schoolCalendar != null){
					schoolYear = schoolCalendar.getSchoolYear();
				}
			}
			if(StrUtil.isBlank(schoolYear)){
				return R.fail("未获取到申请学年!");
			}
			// When no student is given, the logged-in user's id is used instead.
			Long studentId = workstudyStudent.getStudentId();
			if (Func.isEmpty(studentId)){
				studentId = AuthUtil.getUserId();
			}
			if (Func.isEmpty(studentId)){
				return R.fail("未获取到学生!");
			}
			// The student passes when at least one poverty record exists for that year and student
			// with a level other than "04".
			List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
				.eq(Poverty::getSchoolYear,schoolYear)
				.eq(Poverty::getStudentId,studentId)
				.ne(Poverty::getPovertyLevel,"04"));
			if (CollectionUtil.isEmpty(povertyList)){
				return R.fail("勤工助学岗位仅允许困难生申请!");
			}
		}
		return R.data(null);
	}
}
