/*
 * Checks each row of an imported work-study student spreadsheet against the students, posts and
 * school years passed to the constructor and against dictionary caches, then passes accepted rows
 * to the service for saving. The constructor stores the lookup data and calls afterInit, which
 * builds membership sets, loads the bank and yes/no lists and reads a parameter flag.
 * verifyHandler keeps state across calls (student-post pairs, fixed-post school years, pending
 * counts per post), so each row is also checked against rows accepted before it. When the flag is
 * on, it also checks each post's head-count limit.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;

public class WorkstudystudentTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudystudentTemplate> {

	private IWorkstudyStudentService workstudyStudentService;
	private List<String> bankList;//银行列表
	private List<String> stateList;//默认状态列表
	private List<StudentVO> stuList;//学生列表
	private List<WorkstudyPostVO> postList;//学生岗位信息列表
	/**
	 * Filled in afterInit with every student number from stuList, so lookups take constant time.
	 */
	private Set<String> stuSet = new HashSet<>();
	/**
	 * Filled in afterInit with each post's dept-post name, which is matched against dept + post +
	 * school year.
	 */
	private Set<String> postSet = new HashSet<>();
	private Map<String, Long> stuMap = new HashMap<>(); // 学生学号-id的map
	private Map<String, WorkstudyPostVO> deptPostNameMap = new HashMap<>(); // 部门岗位-wsp对象.
	private List<String> schoolList = new ArrayList<>();
	/**
	 * Keyed by student id despite its name; holds the post ids already taken by earlier rows of
	 * this import.
	 */
	private Map<Long,List<Long>> studentNoPostIdMap = new HashMap<>();
	/**
	 * Keyed by student id; holds the school-year values, as returned by querySchoolYear, for which
	 * the student already got a fixed post in this import.
	 */
	private Map<Long, List<String>> fixedPostStudentIds = new HashMap<>();

	/**
	 * Created only when the head-count flag is on and null otherwise, so it is read only under
	 * isIncludeSaveOrImport.
	 */
	private Map<Long,Integer> postToSaveStudentCountMap;
	private Map<Long,WorkstudyPostVO> postIdVoMap;
	//是否需要校验新增或导入的数据对岗位已有人数的影响
	private boolean isIncludeSaveOrImport;
	public WorkstudystudentTemplateReadListener(BladeUser user, IWorkstudyStudentService workstudyStudentService,
												List<StudentVO> stuList, Map<String, Long> stuMap
												,List<WorkstudyPostVO> postList, Map<String, WorkstudyPostVO> deptPostNameMap
												, List<String> schoolList) {
		super(user);
		this.workstudyStudentService = workstudyStudentService;
		this.stuList = stuList;
		this.stuMap = stuMap;
		this.postList = postList;
		this.deptPostNameMap = deptPostNameMap;
		this.schoolList = schoolList;
		// Must run after the assignments above, because afterInit iterates stuList and postList.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "workstudy:student:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// 从缓存读取字典数据
        stuList.forEach(stu -> stuSet.add(stu.getStudentNo()));
        postList.forEach(post -> postSet.add(post.getDeptPostName()));
        bankList = DictBizCache.getValueList("stuwork_bank");
		stateList = DictCache.getValueList("yes_no");
		//是否打开了新增或者导入数据，对岗位人数影响进行了设置
		this.isIncludeSaveOrImport = "1".equals(ParamCache.getValue("workstudy_post_number_limit_include_add_or_import_set"));
		// The maps are created only when the parameter is exactly "1"; any other value leaves them
		// null and skips the capacity check.
		if(this.isIncludeSaveOrImport){
			postToSaveStudentCountMap = new HashMap<>();
			postIdVoMap = new HashMap<>();
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<WorkstudystudentTemplate> successList, BladeUser user) {
		return workstudyStudentService.importExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(WorkstudystudentTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.hasBlank(entity.getStudentNo())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[学号]不能为空"));
			isSuccess = false;
		}else if(!stuSet.contains(entity.getStudentNo())){
            setErrorMessage(entity, "【无效数据】:指定学生信息错误");
            isSuccess = false;
        }

		if (StrUtil.hasBlank(entity.getDeptName())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[用人单位]不能为空"));
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getPostName())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[岗位名称]不能为空"));
			isSuccess = false;
		}

        // Post keys are plain concatenations with no separator, e.g. "A" + "B" + "Y" becomes
        // "ABY", so the school year is part of the key.
        if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getPostName()) && !postSet.contains(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear())) {
            setErrorMessage(entity, "[用人单位][岗位名称][学年]验证不通过;");
            isSuccess = false;
        }

		if (StrUtil.hasBlank(entity.getSchoolYear())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[学年]不能为空"));
			isSuccess = false;
		} else if(!schoolList.contains(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getBankName())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[开户行]不能为空"));
			isSuccess = false;
		} else if(!bankList.contains(entity.getBankName())){
			setErrorMessage(entity, "[开户行]验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getBankNo())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[银行卡号]不能为空"));
			isSuccess = false;
		} else if(!Pattern.matches("^\\d{16,20}$",entity.getBankNo())) {//判断银行卡号的位数
			setErrorMessage(entity, "[银行卡号]验证不通过;");
			isSuccess = false;
		}

		if(StrUtil.isNotBlank(entity.getSchoolAddress()) && entity.getSchoolAddress().length() > 100){
			setErrorMessage(entity, "[校内住址]不得超过100字符;");
			isSuccess = false;
		}

		if(StrUtil.isNotBlank(entity.getAlnnualIncome()) && entity.getAlnnualIncome().length() > 100){
			setErrorMessage(entity, "[家庭年收入]不得超过100字符;");
			isSuccess = false;
		}

		if(StrUtil.isNotBlank(entity.getStudentSkill()) && entity.getStudentSkill().length() > 200){
			setErrorMessage(entity, "[个人技能]不得超过200字符;");
			isSuccess = false;
		}

		if(StrUtil.isNotBlank(entity.getApplyExplain()) && entity.getApplyExplain().length() > 200){
			setErrorMessage(entity, "[申请说明]不得超过200字符;");
			isSuccess = false;
		}

		if (StrUtil.hasBlank(entity.getStudentState())) {
			entity.setErrorMsg(appendErrorMsg(entity,"[是否在岗]不能为空"));
			isSuccess = false;
		} else if(!stateList.contains(entity.getStudentState())){
			setErrorMessage(entity, "[是否在岗]验证不通过");
			isSuccess = false;
		}

		//如果基础校验都通过
		if(isSuccess){
			//将学号对应的学生id赋值进去。
			Long stuId = stuMap.get(entity.getStudentNo());
			if(stuId != null){
				entity.setStudentId(stuId);
			}else{
				setErrorMessage(entity, "[学生信息]学生信息不存在");
			}

			String deptPostName = entity.getDeptName() + entity.getPostName() + entity.getSchoolYear();
			// Uses the same concatenated key as the postSet check, so a row that passed that check
			// finds its post here.
			WorkstudyPostVO postVO = deptPostNameMap.containsKey(deptPostName)?deptPostNameMap.get(deptPostName):null;
			if(postVO != null){
				entity.setPostId(postVO.getId());
				entity.setStudentWages(deptPostNameMap.get(deptPostName).getPostWages());//岗位工资
				// Caches the post so the head-count check below can read its postNumber without
				// another lookup.
				if(isIncludeSaveOrImport && !postIdVoMap.containsKey(postVO.getId())){
					postIdVoMap.put(postVO.getId(),postVO);
				}
			}else{
				setErrorMessage(entity, "[岗位信息]岗位不存在");
				isSuccess = false;
			}
		}

		if(isSuccess){
			// Rejects a second row with the same student and post in this file. The pair is
			// recorded before the database checks, so a later duplicate is rejected even if this
			// row fails those checks.
			if(studentNoPostIdMap.containsKey(entity.getStudentId()) && studentNoPostIdMap.get(entity.getStudentId()).contains(entity.getPostId())){
				setErrorMessage(entity, "[学生对应岗位]重复导入");
				isSuccess = false;
			}else{
				if(studentNoPostIdMap.containsKey(entity.getStudentId())){
					studentNoPostIdMap.get(entity.getStudentId()).add(entity.getPostId());
				}else{
					studentNoPostIdMap.put(entity.getStudentId(), new ArrayList<Long>(){{add(entity.getPostId());}});
				}

				// Converts the spreadsheet school year into the value used by the database
				// queries; a blank result fails the row.
				String schoolYear = workstudyStudentService.querySchoolYear(entity.getSchoolYear());
				if(StringUtil.isBlank(schoolYear)){
					setErrorMessage(entity, "[学生对应岗位]学年查询出错");
					isSuccess = false;
				}

				if(isSuccess){
					// A count above zero means the database already holds this student on this
					// post for that year, or an approved application for it.
					int studentCount = workstudyStudentService.countOnPostStudentByPostAndSchoolYear(entity.getStudentId(), entity.getPostId(), schoolYear);
					if(studentCount > 0){
						setErrorMessage(entity, "[学生岗位]已有对应的岗位数据或者已有对应岗位审核通过且在面试过程中的申请数据");
						isSuccess = false;
					}else{
						// 固定岗位校验
						if("1".equals(deptPostNameMap.get(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear()).getPostType())) {
							if(fixedPostStudentIds.containsKey(entity.getStudentId()) && fixedPostStudentIds.get(entity.getStudentId()).contains(schoolYear)) {
								setErrorMessage(entity, "[学生岗位]该学生已有校验通过的勤工助学固定职位");
								isSuccess = false;
							}else {
								//校验匹配成功，但是这个学生也有可能已经在表里已经存在固定岗位了这里需要再校验一次
								List<WorkstudyStudent> wsList = workstudyStudentService.queryFixedPostWorkStudyStudent(entity.getStudentId(), schoolYear);
								if(wsList.size() > 0) {
									setErrorMessage(entity, "[学生岗位]该学生已有在岗勤工助学固定职位");
									isSuccess = false;
								} else {
									if(!fixedPostStudentIds.containsKey(entity.getStudentId())){
										fixedPostStudentIds.put(entity.getStudentId(), new ArrayList<String>(){{add(schoolYear);}});
									}else if(!fixedPostStudentIds.get(entity.getStudentId()).contains(schoolYear)){
										fixedPostStudentIds.get(entity.getStudentId()).add(schoolYear);
									}
								}
							}
						}
					}
				}
			}
		}
		//校验岗位是否超出限制人数
		if(isSuccess && isIncludeSaveOrImport){
			// Counts records that are not deleted, are on post, and have approval status 1, 11 or
			// 12 for this post.
			int applyPassCount = workstudyStudentService.count(Wrappers.<WorkstudyStudent>lambdaQuery().eq(WorkstudyStudent::getPostId, entity.getPostId())
				.eq(WorkstudyStudent::getStudentState, "1").in(WorkstudyStudent::getApprovalStatus, "1","11","12").eq(WorkstudyStudent::getIsDeleted, 0));
			//这里要把新增和导入加上
			if(postIdVoMap.get(entity.getPostId()).getPostNumber().intValue() < (applyPassCount+(postToSaveStudentCountMap.get(entity.getPostId())==null? 0:postToSaveStudentCountMap.get(entity.getPostId()))+1)){
				setErrorMessage(entity, "[岗位人数]超过岗位限定人数");
				isSuccess = false;
			}else{
				if(postToSaveStudentCountMap.get(entity.getPostId()) == null){
					postToSaveStudentCountMap.put(entity.getPostId(),1);
				}else{
					postToSaveStudentCountMap.put(entity.getPostId(),(postToSaveStudentCountMap.get(entity.getPostId())+1));
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 追加错误数据提示
	 */
	private String appendErrorMsg(WorkstudystudentTemplate entity,String msg){
		// Concatenates with no separator, so each message must bring its own punctuation.
		return (entity.getErrorMsg()==null?"":entity.getErrorMsg()) + msg;
	}
}
