/*
 * Manages work-study student records by delegating most reads and writes to
 * WorkstudyStudentMapper, adding request preparation, row enrichment and validation around those
 * calls. Paged queries wrap the search key for LIKE matching, expand a college into its
 * sub-departments and fill each row's poverty-level name from a cache. The Excel import turns
 * template rows into entities through dictionary lookups and a per-student poverty lookup before
 * saving each row; a companion method builds the help rows that list the valid values for the
 * template. Other methods build five-year dashboard counts, check that two dates fall in one
 * school year, run the scheduled auto-leave and check how many posts a student has applied for.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.cache.StuworkSupportCache;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyStudentMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyYearVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 勤工助学-学生管理服务实现类
 *
 */
@Service
public class WorkstudyStudentServiceImpl extends BasicServiceImpl<WorkstudyStudentMapper, WorkstudyStudent> implements IWorkstudyStudentService {

	/**
	 * Used only by workstudyStudentAutoLeavePost to log the start and end of the scheduled run.
	 */
	private static final Logger log = LoggerFactory.getLogger(WorkstudyStudentServiceImpl.class);

	/**
	 * Supplies the school-year list and the post list that getExcelImportHelp spreads across its
	 * help rows.
	 */
	@Autowired
	private IWorkstudyPostService workstudyPostService;

	/**
	 * Used by importExcel to find each imported student's poverty level for the current school
	 * year, or for the current term when configured.
	 */
	@Autowired
	private IPovertyService povertyService;

	/**
	 * Modifies the query object before passing it to the mapper. Calling this twice with the same
	 * object wraps the key twice, for example "abc" becomes "%%abc%%".
	 */
	@Override
	public IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent) {
		if(StringUtil.isNotBlank(workstudyStudent.getQueryKey())){
			workstudyStudent.setQueryKey("%"+workstudyStudent.getQueryKey()+"%");
		}

		// Builds the department filter from the college's child departments plus the college
		// itself. For example, college 10 with children 11 and 12 gives [11, 12, 10]; a college
		// with no children gives [10].
		if (Func.notNull(workstudyStudent.getDeptId())) {
			// 学院非空，查询学院及其下级部门
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(workstudyStudent.getDeptId());
			if (deptChild != null &&
				deptChild.size() > 0) {
				deptIds = deptChild.stream().map(obj -> obj.getId()).collect(Collectors.toList());
			}

            // 加入学院自身ID
            deptIds.add(workstudyStudent.getDeptId());
			workstudyStudent.setDeptIds(deptIds);
		}

		// 专业拼接的字符串 取 末尾的 专业ID
		if (StringUtil.isNotBlank(workstudyStudent.getMajorDept())) {
			// The major path is comma-joined and its last segment is the major ID. For example,
			// "3,15,42" sets majorId 42. A non-numeric last segment makes Long.valueOf throw
			// NumberFormatException.
			String[] arr = workstudyStudent.getMajorDept().split(",");
			if (arr.length > 0) {
				workstudyStudent.setMajorId(Long.valueOf(arr[arr.length - 1]));
			}
		}

		List<WorkstudyStudentVO> list = baseMapper.selectWorkstudyStudentPage(page, workstudyStudent);

		// Each returned row gets its poverty-level name from the support cache, looked up by
		// student ID with a null second argument. Rows with no cached level keep whatever name the
		// mapper returned.
		list.stream().forEach(vo -> {
			PovertyLevelVO levelVo = StuworkSupportCache.getPovertyLevelByStudentId(vo.getStudentId(), null);
			if (levelVo != null) {
				vo.setPoorLevelName(levelVo.getPovertyLevelName());
			}
		});

		// Puts the enriched rows on the page passed in and returns that same page.
		return page.setRecords(list);
	}

	@Override
	public List<StudentVO> queryAllStudent() {
		return baseMapper.queryAllStudent();
	}

	/**
	 * Dictionary maps are loaded once per call; the loop below uses them to turn the display
	 * labels in the template into stored values. The rows in successList are assumed to have
	 * passed validation already.
	 */
	@Override
	public boolean importExcel(List<WorkstudystudentTemplate> successList, BladeUser user){
		// 获取银行
		Map<String, String> bankMap = DictBizCache.getValueKeyMap("stuwork_bank");

		// 勤工助学状态
		Map<String, String> stateMap = DictCache.getValueKeyMap("yes_no");

		// Any exception in the loop makes the method return false. Rows saved before the failing
		// row are not rolled back by this method.
		try {
			// 循环执行保存
			for (WorkstudystudentTemplate template : successList) {
				// 实例化对象
				WorkstudyStudent stu = new WorkstudyStudent();

				// 给默认值
				stu.setApprovalStatus("12");
				// 设置是否已进行谈话 给默认值0 否
				stu.setIsInterview("0");

				// 学生ID
				stu.setStudentId(template.getStudentId());
				// 岗位ID
				stu.setPostId(template.getPostId());

				// 工资待遇
				stu.setStudentWages(template.getStudentWages());
				// 按学年名称查询学年
				String schoolYear = this.baseMapper.querySchoolYear(template.getSchoolYear());
				// Finds the stored school year by the name given in the template; a name the
				// mapper cannot match leaves the school year as returned, possibly null.
				stu.setSchoolYear(schoolYear);
				// 银行名称转换为字典值
				if (StrUtil.isNotBlank(template.getBankName())) {
					// A bank label not in the stuwork_bank dictionary sets the bank name to null
					// instead of failing the row.
					stu.setBankName(bankMap.get(template.getBankName()));
				}
				// 设置 银行卡号
				stu.setBankNo(template.getBankNo());
				// 校内住址
				stu.setSchoolAddress(template.getSchoolAddress());
				// 设置贫困 根据当前 学年 学期 自动赋值贫困等级
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				// 查询的贫困等级信息
				if (nowSchoolTerm != null) {
					// The current term is read again for every row. When no current term exists,
					// the poverty level stays unset.
					PovertyLevelVO result = null;
					// The parameter selects per-term lookup when it equals "true" in any case, or
					// "1"; any other value, including absence, selects the per-year lookup.
					String isSchoolTerm = SysCache.getParamByKey("is_school_term_poverty");
					//按学期判断时
					if (isSchoolTerm != null && (isSchoolTerm.equalsIgnoreCase("true") || isSchoolTerm.equals("1"))) {
						result = povertyService.getPovertyLevelByStudentId(template.getStudentId(),
							nowSchoolTerm.getSchoolYear(), nowSchoolTerm.getSchoolTerm());
					} else {
						result = povertyService.getPovertyLevelByStudentId(template.getStudentId(),
							nowSchoolTerm.getSchoolYear());
					}

					// A student with no poverty record keeps a null poorLevel; the import does not
					// fail.
					if (result != null) {
						stu.setPoorLevel(result.getPovertyLevel());
					}
				}

				//年收入
				stu.setAlnnualIncome(template.getAlnnualIncome());
				//学生技能
				stu.setStudentSkill(template.getStudentSkill());
				//申请说明
				stu.setApplyExplain(template.getApplyExplain());
				// 设置上岗状态
				if (StrUtil.isNotBlank(template.getStudentState())) {
					// The on-post state label is converted through the yes_no dictionary; an
					// unknown label stores null.
					stu.setStudentState(stateMap.get(template.getStudentState()));
				}
				// 保存
				save(stu);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns help rows for the import template, listing the enabled posts (state "1"), the school
	 * years, the bank names and the yes_no states column by column.
	 */
	@Override
	public List<WorkstudystudentTemplate> getExcelImportHelp() {
		// 获取数据字典中的 银行 类型
		List<String> bankList = DictBizCache.getValueList("stuwork_bank");

		// 查询到的学年列表
		List<String> schoolList = workstudyPostService.queryYearList();

		// 查询出的岗位列表
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost().stream()
			.filter(obj -> "1".equals(obj.getPostState())).collect(Collectors.toList());

		// 勤工助学状态列表
		List<String> stateList = DictCache.getValueList("yes_no");

		// The number of rows is the size of the longest of the four lists. For example, 5 posts, 3
		// years, 8 banks and 2 states give 8 rows; row i holds the i-th entry of each list that is
		// long enough and leaves the other cells blank.
		int[] arrayTemp = {postList.size(), schoolList.size(), bankList.size(),stateList.size()};
		// 排序
		Arrays.sort(arrayTemp);
		// 取最大的一个下标位置
		int max = arrayTemp[arrayTemp.length - 1];

		// 预防特殊情况的出现
		if (max < 1) {
			// When every list is empty, one row is still produced so the bank-number hint is
			// always present.
			max = 1;
		}

		List<WorkstudystudentTemplate> list = new ArrayList<>(max);
		// 循环构造出帮助数据
		for (int i = 0; i < max; i++) {
			WorkstudystudentTemplate template = new WorkstudystudentTemplate();
			if (i < postList.size()) {
				template.setDeptName(postList.get(i).getPostDeptName());
				template.setPostName(postList.get(i).getPostName());
			}
			if (i < schoolList.size()) {
				template.setSchoolYear(schoolList.get(i));
			}
			if (i < bankList.size()) {
				template.setBankName(bankList.get(i));
			}
			if (i < stateList.size()) {
				template.setStudentState(stateList.get(i));
			}
			// Only the first row carries the bank card number format hint.
			if (i == 0) {
				template.setBankNo("银行卡号是长度在16到20之间的数字字符");
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * 查询所有的勤工助学学生
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	@Override
	public IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent) {

		// Unlike selectWorkstudyStudentPage, the filter is passed through unchanged: no LIKE
		// wrapping, no department expansion and no poverty enrichment.
		List<WorkstudyStudentVO> list = baseMapper.selectWorkstudyStudent(page, workstudyStudent);
		return page.setRecords(list);
	}

	/**
	 * 学生同时申请岗位, 包括审核中和已成功岗位
	 *
	 * @param studentId
	 * @return
	 */
	@Override
	public Integer selectMoreStuPost(Long studentId) {
		return baseMapper.selectMoreStuPost(studentId);
	}

	/**
	 * 获取面板中近五年各学年的勤工数据
	 *
	 * @return
	 */
	@Override
	public WorkstudyYearVO queryWorkstudyYear() {
		// Builds dashboard series for the five calendar years ending with the current year. The
		// four count lists are index-aligned with yearList.
		WorkstudyYearVO vo = new WorkstudyYearVO();

		// 学年页签
		List<Integer> yearList = new ArrayList<>();
		List<Integer> firstList = new ArrayList<>();
		List<Integer> secondList = new ArrayList<>();
		List<Integer> thirdList = new ArrayList<>();
		List<Integer> fourthList = new ArrayList<>();

		// 今年的 年份
		Integer year = DateUtil.thisYear();

		// 设置校历的学年
		yearList.add(year);
		yearList.add(year - 1);
		yearList.add(year - 2);
		yearList.add(year - 3);
		yearList.add(year - 4);

		// 设置上岗的兼职数据
		for (Integer schoolYear : yearList) {
			// For calendar year Y, the four lists hold countStudent(Y, Y), countStudent(Y, Y-1),
			// countStudent(Y, Y-2) and countStudent(Y, Y-3). Each year therefore needs four mapper
			// calls, twenty in all.
			firstList.add(baseMapper.countStudent(schoolYear, schoolYear));
			secondList.add(baseMapper.countStudent(schoolYear, schoolYear - 1));
			thirdList.add(baseMapper.countStudent(schoolYear, schoolYear - 2));
			fourthList.add(baseMapper.countStudent(schoolYear, schoolYear - 3));
		}

		vo.setYearList(yearList);
		vo.setFirstList(firstList);
		vo.setSecondList(secondList);
		vo.setThirdList(thirdList);
		vo.setFourthList(fourthList);

		return vo;
	}

	/**
	 * 获取勤工助学详情
	 *
	 * @param id
	 * @return
	 */
	@Override
	public WorkstudyStudentVO queryDetailById(Long id) {
		return baseMapper.queryDetailById(id);
	}

	/**
	 * 根据学生ID 获取对应的 贫困等级
	 *
	 * @param studentId
	 * @return
	 */
	@Override
	public WorkstudyStudentVO getStuPoorLevel(Long studentId) {
		return baseMapper.getStuPoorLevel(studentId);
	}

	/**
	 * 查询 勤工助学学生信息
	 *
	 * @param studentId
	 * @return
	 */
	@Override
	public List<WorkstudyStudent> queryWorkStudyStudent(Long studentId) {
		return baseMapper.queryWorkStudyStudent(studentId);
	}

	/**
	 * 查询同学的上岗信息
	 * @param studentId
	 * @return
	 */
	@Override
	public List<WorkstudyStudentVO> studentPostDetail(Long studentId) {
		List<WorkstudyStudentVO> list = baseMapper.studentPostDetail(studentId);
		// Every returned row is labelled with the fixed support category "勤工助学" so it can be shown
		// next to other kinds of support.
		list.stream().forEach(vo -> vo.setSupportCategory("勤工助学"));
		return list;
	}

	/**
	 * 获取学生上岗信息的方法
	 *
	 * @param deptId
	 * @return
	 */
	@Override
	public List<WorkstudyStudentVO> workStuListPage(Long deptId) {
		return baseMapper.workStuListPage(deptId);
	}

	/**
	 * 获取在职学生列表的所属学院列表
	 * @return
	 */
	@Override
	public List<Dept> getStuDeptList() {
		return baseMapper.getStuDeptList();
	}

	/**
	 * 获取勤工助学的专业列表
	 *
	 * @param deptId
	 * @return
	 */
	@Override
	public List<Major> getStuMajorList(Long deptId) {
		return baseMapper.getStuMajorList(deptId);
	}

	/**
	 * 勤工助学学生信息上半部分信息接口
	 * @param studentId
	 * @return
	 */
	@Override
	public WorkstudyStudentVO getStudentDetail(Long studentId) {
		return baseMapper.getStudentDetail(studentId);
	}

	/**
	 * 查询固定岗位已上岗学生
	 * @param studentId
	 * @param schoolYear 学年
	 * @return
	 */
	@Override
	public List<WorkstudyStudent> queryFixedPostWorkStudyStudent(Long studentId,String schoolYear) {
		return baseMapper.queryFixedPostWorkStudyStudent(studentId,schoolYear);
	}

	/**
	 * 获取学年
	 *
	 * @param schoolYearName
	 * @return
	 */
	@Override
	public String querySchoolYear(String schoolYearName) {
		return baseMapper.querySchoolYear(schoolYearName);
	}

	/**
	 * 根据日期字符串查询所属学年
	 *
	 * @param dateStr
	 * @return
	 */
	@Override
	public String querySchoolYearByDateString(String dateStr) {
		return baseMapper.querySchoolYearByDateString(dateStr);
	}

	/**
	 * 定时器 使学生上岗状态变为离岗
	 */
	@Override
	public void modifyWorkstudyStudentStateScheduler() {
		baseMapper.modifyWorkstudyStudentStateScheduler();
	}

    /**
     * 获取学校离岗已超过离岗时间并且上岗状态是上岗状态的学生数量
     * @return
     */
    @Override
    public int countOverLeaveTimeStudentList() {
        return baseMapper.countOverLeaveTimeStudentList();
    }

	/**
	 * 学生是否申请多个固定岗位
	 * @param paramVO
	 * @param uniquePostId
	 * @return
	 */
	@Override
	public List<WorkstudyInterviewCheckMultiApplyVO> checkStudentsMultiFixedPostApplys(List<WorkstudyInterviewCheckMultiApplyVO> paramVO, Long uniquePostId){
		return baseMapper.checkStudentsMultiFixedPostApplys(paramVO,uniquePostId);
	}

	/**
	 * 获取已上岗学生详细信息
	 * @param studentId 学生ID
	 * @param postId 岗位ID
	 * @param schoolYear 学年
	 * @return 学生对象
	 */
	@Override
	public WorkstudyStudent getPostedStudentDetail(Long studentId, Long postId, String schoolYear) {
		return baseMapper.getPostedStudentDetail(studentId,postId,schoolYear);
	}

	/**
	 * 获取添加工时界面的勤工助学学生列表
	 * @param deptId 学生所在学院
	 * @param startDate 考勤开始日期
	 * @param endDate 结束日期
	 * @return 勤工助学学生列表
	 */
	@Override
	public List<WorkstudyStudentVO> workStuListForAddHoursPage(Long deptId, String startDate, String endDate) {
		// 根据开始日期和结束日期获取所属学年
		String schoolYearStart = this.querySchoolYearByDateString(startDate);
		// Both dates must map to a school year and to the same one; otherwise a ServiceException
		// with a user-facing message is thrown. Only the start date's school year reaches the
		// mapper.
		if (StringUtil.isBlank(schoolYearStart)) {
			throw new ServiceException("开始日期不属于任意一个学年");
		}
		String schoolYearEnd = this.querySchoolYearByDateString(endDate);
		if (StringUtil.isBlank(schoolYearEnd)) {
			throw new ServiceException("结束日期不属于任意一个学年");
		}
		if (!schoolYearStart.equals(schoolYearEnd)) {
			throw new ServiceException("请选择同一学年内的开始和结束时间");
		}
		return baseMapper.workStuListForAddHoursPage(deptId,schoolYearStart);
	}

	/**
	 * 获取添加工时学生列表
	 * @param deptId 院系ID
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param userId 用户ID
	 * @return
	 */
	@Override
	public List<WorkstudyStudentVO> getWorkStuListForAddHours(Long deptId, String startDate, String endDate, Long userId) {
		// 根据开始日期和结束日期获取所属学年
		String schoolYearStart = this.querySchoolYearByDateString(startDate);
		// Same school-year validation as workStuListForAddHoursPage; the mapper also receives
		// userId to narrow the list.
		if (StringUtil.isBlank(schoolYearStart)) {
			throw new ServiceException("开始日期不属于任意一个学年");
		}
		String schoolYearEnd = this.querySchoolYearByDateString(endDate);
		if (StringUtil.isBlank(schoolYearEnd)) {
			throw new ServiceException("结束日期不属于任意一个学年");
		}
		if (!schoolYearStart.equals(schoolYearEnd)) {
			throw new ServiceException("请选择同一学年内的开始和结束时间");
		}
		return baseMapper.getWorkStuListForAddHour(deptId,schoolYearStart,userId);
	}

	/**
	 * 根据勤工助学学生ID获取学生对象，包含岗位信息和学生类别
	 *
	 * @param workstudentId
	 * @return
	 */
	@Override
	public WorkstudyStudentVO getStudentPostAndStudentType(Long workstudentId) {
		return baseMapper.getStudentPostAndStudentType(workstudentId);
	}
	
	/**
	 * 定时任务：在岗学生到离岗期自动离岗
	 */
	@Override
	public boolean workstudyStudentAutoLeavePost() {
		// Counts overdue students first and runs the bulk state update only when the count is
		// positive. The method returns true whether or not any update ran.
		log.info("***   开始执行在岗学生到离岗期自动离岗定时任务   ***");
		//获取学校离岗已超过离岗时间并且上岗状态是上岗状态的学生数量
		if (this.countOverLeaveTimeStudentList() > 0) {
			log.info("###   系统中存在到了离岗期状态仍是在岗状态的学生   ###");
			//对在岗的勤工助学学生进行离岗操作
			modifyWorkstudyStudentStateScheduler();
		}
		log.info("***   结束执行在岗学生到离岗期自动离岗定时任务 ***");
		return true;
	}

	/**
	 * 获取勤工助学学生列表
	 * @param workstudyStudentVO 查询条件
	 * @param page
	 * @return
	 */
	@Override
	public IPage<Student> getStudentInfoByKeyForWorkStudyStudent(IPage<Student> page, WorkstudyStudentVO workstudyStudentVO) {
		// Wraps the search key in % for a LIKE match, changing the passed object in place as
		// selectWorkstudyStudentPage does.
		if (StrUtil.isNotBlank(workstudyStudentVO.getQueryKey())){
			workstudyStudentVO.setQueryKey("%"+workstudyStudentVO.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.getStudentInfoByKeyForWorkStudyStudent(page,workstudyStudentVO));
	}

	/**
	 * 查询岗位已上岗学生数量
	 * @param studentId
	 * @param postId
	 * @param schoolYear
	 * @return
	 */
	@Override
	public int countOnPostStudentByPostAndSchoolYear(Long studentId, Long postId, String schoolYear) {
		return baseMapper.countOnPostStudentByPostAndSchoolYear(studentId,postId,schoolYear);
	}

	/**
	 * 岗位最大申请数量和用户是否已申请了此岗位判断
	 *
	 * 1.查询此学生当前学年已申请的岗位
	 * 2.对学生申请岗位数量进行判断
	 * 3.对岗位是否申请判断
	 *
	 * @param postId
	 * @param studentNo
	 * @return 成功-能报名,失败-不能报名
	 */
	@Override
	public R checkPostApplyNum(Long postId,String studentNo) {
		// The check defaults to the logged-in user; a non-empty studentNo replaces that user with
		// the student found by number.
		Long userId = AuthUtil.getUserId();
		SchoolCalendar nowSchoolCalendar = BaseCache.getNowSchoolTerm();
		String schoolYear = nowSchoolCalendar.getSchoolYear();

		// 传入学号时按学号查询学生ID
		if (StrUtil.isNotEmpty(studentNo)) {
			// Student numbers are resolved through the cached number-to-ID map for "000000"; an
			// unknown number returns a failure result instead of throwing.
			Map<String, Long> studentNoAndIdMaps = BaseCache.getAllStudentNoAndId("000000");
			if (!studentNoAndIdMaps.containsKey(studentNo)) {
                return R.fail("学生不存在!");
            }
			userId = studentNoAndIdMaps.get(studentNo);
        }

        // The configured maximum uses "-1" to mean no limit; any other value is parsed with
        // Integer.parseInt, which throws on non-numeric text.
        String maxPostNum = ParamCache.getValue("MAX_WORKSTUDY_POST_NUM");
        // Only records with one of these approval statuses, on-post state "1" and the current
        // school year count as existing applications in both queries below.
        String[] approvalStatusArr = {"1", "11", "12"};
        List<WorkstudyStudent> list = list(Wrappers.<WorkstudyStudent>lambdaQuery()
                .in(WorkstudyStudent::getApprovalStatus, approvalStatusArr)
                .eq(WorkstudyStudent::getStudentId, userId)
                .eq(WorkstudyStudent::getStudentState, "1")
                .eq(WorkstudyStudent::getSchoolYear, schoolYear));
            // For example, with a maximum of "2" and two matching records, the student is refused.
            // Below the limit, the second query checks for a matching record on the same post, and
            // finding one also refuses.
            if (!"-1".equals(maxPostNum) && (list.size() >= Integer.parseInt(maxPostNum))) {
                return R.fail("申请岗位数量超过最大限制,不可申请。");
            } else {
                List<WorkstudyStudent> postList = list(Wrappers.<WorkstudyStudent>lambdaQuery()
                    .in(WorkstudyStudent::getApprovalStatus, approvalStatusArr)
                    .eq(WorkstudyStudent::getPostId, postId)
                    .eq(WorkstudyStudent::getStudentId, userId)
                    .eq(WorkstudyStudent::getStudentState, "1")
                    .eq(WorkstudyStudent::getSchoolYear, schoolYear));
                if (postList.size() >= 1) {
                    return R.fail("岗位已申请,不可重复申请!");
                }
            }
		// Reaching here means the student is under the limit and has no matching record for this
		// post.
		return R.status(true);
	}
}
