/*
 * Validates rows of a student work-study hours spreadsheet import and passes the accepted rows to
 * the hours service for saving. The constructor loads students, posts and school years into
 * in-memory maps once. verifyHandler then checks each row against those maps, the student's
 * posting record and the monthly wage upload state, storing the posting id on the row when it
 * passes. saveDataBase hands the passing list to importExcel together with the importing user.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;

public class WorkstudyHoursTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudyHoursTemplate> {

	private static final Logger log = LoggerFactory.getLogger(WorkstudyHoursTemplateReadListener.class);

	private IWorkstudyHoursService workstudyHoursService;

	private IWorkstudyStudentService workstudyStudentService;

	private IWorkstudyPostService workstudyPostService;

	private IWorkstudyWagesService workstudyWagesService;

	// 学生map
	private Map<String, StudentCache> stuMap = new HashMap<>();

	/**
	 * Keyed by each post's dept-post name. verifyHandler looks it up with department + post name +
	 * school year concatenated, so those three columns must together match this key exactly.
	 */
	private Map<String, WorkstudyPostVO> deptPostNameMap = new HashMap<>();

	private List<String> schoolList = new ArrayList<>();

	/**
	 * Holds the same keys as deptPostNameMap; the membership test in verifyHandler guarantees the
	 * later map lookup finds a post.
	 */
	private Set<String> postSet = new HashSet<>();

	public WorkstudyHoursTemplateReadListener(BladeUser user, IWorkstudyHoursService workstudyHoursService,
											  IWorkstudyStudentService workstudyStudentService,
											  IWorkstudyPostService workstudyPostService,
											  IWorkstudyWagesService workstudyWagesService) {
		super(user);
		this.workstudyHoursService = workstudyHoursService;
		this.workstudyStudentService = workstudyStudentService;
		this.workstudyPostService = workstudyPostService;
		this.workstudyWagesService = workstudyWagesService;
		// Runs only after every service field is assigned, because afterInit calls
		// workstudyPostService.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Adds the user id, so each importing user gets a separate key prefix.
		return "workstudy:hours:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// 获取学生
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// An empty result leaves stuMap as the initial empty map, so every row then fails the
		// student-number check.
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		}else {
			stuMap = studentMap;
		}
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
		if(postList != null && postList.size() > 0) {
			// Collectors.toMap throws IllegalStateException if two posts return the same dept-post
			// name.
			deptPostNameMap = postList.stream().collect(Collectors.toMap(WorkstudyPostVO::getDeptPostName , t -> t));
			postList.forEach(post -> {
				postSet.add(post.getDeptPostName());
			});
		}
		// Accepted school-year values, checked against the row's school-year column.
		schoolList = workstudyPostService.queryYearList();
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<WorkstudyHoursTemplate> successList, BladeUser user) {
		return workstudyHoursService.importExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(WorkstudyHoursTemplate entity) {
		// Checks keep running after a failure, so one row collects every error message; isSuccess
		// can only change from true to false.
		boolean isSuccess = true;
		//工作日期
		if (StrUtil.isNotBlank(entity.getWorkDate()) && !ValidAndConvertUtils.validDateString(entity.getWorkDate())) {
			setErrorMessage(entity, "[工作日期]验证不通过;");
			isSuccess = false;
		}else {
			// Turns slashes into dashes, then parses and reformats so the stored date uses the
			// yyyy-MM-dd pattern.
			entity.setWorkDate(entity.getWorkDate().replace("/", "-"));
			entity.setWorkDate(DateUtil.format(DateUtil.parse(entity.getWorkDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
		}
		//工时字段
		if (StrUtil.isBlank(entity.getWorkHours())) {
			setErrorMessage(entity,"[工时]不能为空");
			isSuccess = false;
		} else if (!NumberUtil.isNumber(entity.getWorkHours())){
			setErrorMessage(entity,  "[工时]必须为大于零的数字;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}else if(!stuMap.containsKey(entity.getStudentNo()) || stuMap.get(entity.getStudentNo()) == null) {
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		}

		// hasBlank is true for null, empty or whitespace-only text.
		if (StrUtil.hasBlank(entity.getDeptName())){
			entity.setErrorMsg(appendErrorMsg(entity, "[用人单位]不能为空"));
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostName())){
			entity.setErrorMsg(appendErrorMsg(entity, "[岗位名称]不能为空"));
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getPostName()) &&
			!postSet.contains(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear())){
			setErrorMessage(entity, "[用人单位][岗位名称]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getSchoolYear())){
			entity.setErrorMsg(appendErrorMsg(entity, "[学年]不能为空"));
			isSuccess = false;
		}else if (!schoolList.contains(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]验证不通过;");
			isSuccess = false;
		}

		// May be null for a bad student number; it is only dereferenced when isSuccess is still
		// true, which means the student check passed.
		StudentCache student = stuMap.get(entity.getStudentNo());

		if (isSuccess){
			// The school year used to find the posting comes from the work date, not from the
			// row's school-year column.
			String schoolYear = workstudyStudentService.querySchoolYearByDateString(entity.getWorkDate());
			if (StringUtil.isBlank(schoolYear)){
				setErrorMessage(entity, "[工作日期]学年查询出错");
				isSuccess = false;
			}
			// Both the student and the post lookups are non-null here, because their checks above
			// had to pass.
			WorkstudyStudent ws = workstudyStudentService.getPostedStudentDetail(student.getId(), deptPostNameMap.get(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear()).getId(), schoolYear);
			if (ws == null){
				setErrorMessage(entity, "[学号]:该学生无在职岗位");
				isSuccess = false;
			}
			// Guards the case where ws is null, so getId runs only for a found posting.
			if (isSuccess){
				entity.setWorkstudentId(ws.getId());;
			}
		}
		if (isSuccess){
			// Reduces the work date to its month, e.g. "2024-03-15" becomes "2024-03", to match
			// the wage record.
			String month = DateUtil.format(DateUtil.parse(entity.getWorkDate(), "yyyy-MM-dd"), "yyyy-MM");
			WorkstudyWagesVO workstudyWagesVO = workstudyWagesService.selectStuwagesByWorkstuIdAndMonth(entity.getWorkstudentId(), month);
			// An isUpload value of "1" marks that month's wages as reported, so hours for that
			// month are rejected.
			if (workstudyWagesVO != null && "1".equals(workstudyWagesVO.getIsUpload())){
				setErrorMessage(entity, "学生(" + workstudyWagesVO.getStudentNo() + "/" + workstudyWagesVO.getStudentName() + ")所在月份(" + month + ")所在岗位(" + workstudyWagesVO.getPostName() + ")的工资已上报。");
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	private String appendErrorMsg(WorkstudyHoursTemplate entity, String msg) {
		// A null errorMsg counts as empty, so messages are joined with nothing between them.
		return (entity.getErrorMsg()==null?"":entity.getErrorMsg())+msg;
	}
}
