/*
 * Manages work-study student records. It offers paged search, Excel import of template rows, the
 * content of the import help sheet, and yearly head counts. The paged search widens a department
 * filter to include its children, and labels each row with a cached poverty level name. Import
 * turns display text from the sheet back into stored keys through value-to-key dictionary maps,
 * and takes the poverty level from the current school term. The post service supplies the school
 * years and posts listed in the help sheet.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.cache.StuworkSupportCache;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyStudentMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.stuwork.support.vo.WorkstudyYearVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 勤工助学学生 服务实现类
 *
 */
@Service
public class WorkstudyStudentServiceImpl extends BasicServiceImpl<WorkstudyStudentMapper, WorkstudyStudent> implements IWorkstudyStudentService {

	@Autowired
	private IWorkstudyPostService workstudyPostService;
	@Autowired
	private IPovertyService povertyService;

	@Override
	public IPage<WorkstudyStudentVO> selectWorkstudyStudentPage(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent) {

		if (StringUtil.isNotBlank(workstudyStudent.getQueryKey())) {
			workstudyStudent.setQueryKey("%" + workstudyStudent.getQueryKey() + "%");
		}
		//查询部门下所有子部门
		if (Func.notNull(workstudyStudent.getDeptId())){
			List<Long> deptIds= new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(workstudyStudent.getDeptId());
			if (deptChild != null && deptChild.size()>0){
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			deptIds.add(workstudyStudent.getDeptId());
			workstudyStudent.setDeptIds(deptIds);
		}
		// majorDept is a comma-separated path and only its last id is used, so "3,17,42" filters
		// on major 42. A part that is not numeric throws NumberFormatException.
		if (StringUtil.isNotBlank(workstudyStudent.getMajorDept())) {
			String[] arr = workstudyStudent.getMajorDept().split(",");
			if (arr.length > 0) {
				workstudyStudent.setMajorId(Long.valueOf(arr[arr.length - 1]));
			}
		}
		List<WorkstudyStudentVO> list = baseMapper.selectWorkstudyStudentPage(page, workstudyStudent);
		list.stream().forEach(vo -> {
			// The level comes from the cache with no school year. The name is set only when a
			// level is found.
			PovertyLevelVO levelVo = StuworkSupportCache.getPovertyLevelByStudentId(vo.getStudentId(),null);
			if (levelVo != null){
				vo.setPoorLevelName(levelVo.getPovertyLevelName());
			}
		});
		return page.setRecords(list);
	}

	@Override
	public List<StudentVO> queryAllStudent() {
		return baseMapper.queryAllStudent();
	}

	@Override
	public boolean importExcel(List<WorkstudystudentTemplate> successList, BladeUser user) {
		//todo 加入去重判断
		Map<String, String> bankMap = DictBizCache.getValueKeyMap("stuwork_bank");
		Map<String, String> poorMap = DictBizCache.getValueKeyMap("stuwork_poor");
		Map<String, String> stateMap = DictCache.getValueKeyMap("yes_no");
		// Any exception stops the loop and returns false. Rows saved before the failure are not
		// undone by this method.
		try {
			for (WorkstudystudentTemplate template : successList) {
				WorkstudyStudent stu = new WorkstudyStudent();
				stu.setStudentId(template.getStudentId());
				stu.setPostId(template.getPostId());
				stu.setSchoolYear(template.getSchoolYear());
				if (StrUtil.isNotBlank(template.getBankName())) {
					stu.setBankName(bankMap.get(template.getBankName()));
				}
				stu.setSchoolAddress(template.getSchoolAddress());
				//判断当前是否有学年
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				if (nowSchoolTerm != null) {
					String schoolYear = nowSchoolTerm.getSchoolYear();
					//查询当前贫困等级, todo 当有学年为空时需要提示没有当前学年，且提示用户维护
					PovertyLevelVO result = povertyService.getPovertyLevelByStudentId(template.getStudentId(), schoolYear);
					stu.setPoorLevel(result.getPovertyLevel());
				}
				stu.setAlnnualIncome(template.getAlnnualIncome());
				stu.setStudentSkill(template.getStudentSkill());
				stu.setApplyExplain(template.getApplyExplain());
				if (StrUtil.isNotBlank(template.getStudentState())) {
					stu.setStudentState(stateMap.get(template.getStudentState()));
				}
				// Each template row is saved on its own.
				this.save(stu);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public List<WorkstudystudentTemplate> getExcelImportHelp() {
		List<String> bankList = DictBizCache.getValueList("stuwork_bank");
		List<String> schoolList = workstudyPostService.queryYearList();
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
		List<String> stateList = DictCache.getValueList("yes_no");
		int[] arrayTemp = new int[] {postList.size(), schoolList.size(), bankList.size(), stateList.size()};

		// Sorting is only used to find the largest of the four sizes.
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<WorkstudystudentTemplate> list = new ArrayList<>(max);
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
			list.add(template);
		}

		return list;
	}

	/**
	 * 查询已上岗学生
	 *
	 * @param page
	 * @param workstudyStudent
	 * @return
	 */
	@Override
	public IPage<WorkstudyStudentVO> selectWorkstudyStudent(IPage<WorkstudyStudentVO> page, WorkstudyStudentVO workstudyStudent) {
		List<WorkstudyStudentVO> list = baseMapper.selectWorkstudyStudent(page,workstudyStudent);
		return page.setRecords(list);
	}

	@Override
	public Integer selectMoreStuPost(Long studentId) {
		return  baseMapper.selectMoreStuPost(studentId);
	}

	@Override
	public WorkstudyYearVO queryWorkstudyYear() {
		WorkstudyYearVO vo = new WorkstudyYearVO();
		List<Integer> yearList = new ArrayList<>();
		List<Integer> firstList = new ArrayList<>();
		List<Integer> secondList = new ArrayList<>();
		List<Integer> thirdList = new ArrayList<>();
		List<Integer> fourthList = new ArrayList<>();
		// 使用hutool工具类DateUtil获取当前年
		Integer year = DateUtil.thisYear();
		yearList.add(year);
		yearList.add(year - 1);
		yearList.add(year - 2);
		yearList.add(year - 3);
		yearList.add(year - 4);

		for (Integer schoolYear : yearList) {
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

	@Override
	public WorkstudyStudentVO queryDetailById(Long id) {
		return baseMapper.queryDetailById(id);
	}

	@Override
	public WorkstudyStudentVO getStuPoorLevel(Long studentId) {
		return baseMapper.getStuPoorLevel(studentId);
	}

	@Override
	public List<WorkstudyStudent> queryWorkStudyStudent(Long studentId) {
		return baseMapper.queryWorkStudyStudent(studentId);
	}

	@Override
	public List<WorkstudyStudentVO> studentPostDetail(Long studentId) {
		List<WorkstudyStudentVO> list = baseMapper.studentPostDetail(studentId);
		list.stream().forEach(vo->{
			// Every row gets the same fixed category label, since all rows come from work-study.
			vo.setSupportCategory("勤工助学");
		});
		return list;
	}

	/**
	 * 已上岗勤工助学学生（导出名单）
	 *
	 * @return
	 */
	@Override
	public List<WorkstudyStudentVO> workStuListPage(){
		return baseMapper.workStuListPage();
	}

	/**
	 * 查询已上岗学生学院
	 *
	 * @return
	 */
	@Override
	public List<Dept> getStuDeptList() {
		return baseMapper.getStuDeptList();
	}

	@Override
	public List<Major> getStuMajorList(Long deptId) {
		return baseMapper.getStuMajorList(deptId);
	}

}
