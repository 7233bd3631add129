/*
 * Validates each row of a work-study student Excel import against lookup data given at
 * construction and against dictionary caches, then passes the successful rows and the user to the
 * service for saving. The constructor stores the student and post lookups and then calls
 * afterInit, which builds the sets and loads the dictionary values that verifyHandler reads.
 * verifyHandler judges each row in stages: required-field and format checks, then resolving the
 * student and post ids, then duplicate and existing-assignment checks, then an optional headcount
 * check. Maps kept across rows record what earlier rows of the same import have claimed, so later
 * rows are judged against those rows as well as the database.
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
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;

/**
 * @desc：Excel数据监听类
 */
public class WorkstudystudentTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudystudentTemplate> {
	private IWorkstudyStudentService workstudyStudentService; // 勤工助学学生service类
	private List<String> bankList;
	private List<String> stateList;
	private List<StudentVO> stuList; //学生列表
	private List<WorkstudyPostVO> postList; //岗位列表
	/**
	 * Filled in afterInit from stuList's student numbers and used for the row's student-number
	 * existence check.
	 */
	private Set<String> stuSet = new HashSet<>();
	/**
	 * Holds each post's dept-post name from postList; verifyHandler probes it with deptName +
	 * postName + schoolYear, so those entries must be built with that same concatenation.
	 */
	private Set<String> postSet = new HashSet<>();
	private Map<String, Long> stuMap = new HashMap<>();	//学号与学生id映射map
	private Map<String, WorkstudyPostVO> deptPostNameMap = new HashMap<>(); //用人单位-岗位名称map
	private List<String> schoolList =  new ArrayList<>(); //学年schoolList
	//保存校验信息
	private Map<Long, List<Long>> studentNoPostIdMap = new HashMap<>();
	/**
	 * Maps a student id to the school years for which an earlier row of this import already passed
	 * on a post of type "1", so a second such row for the same year is rejected.
	 */
	private Map<Long, List<String>> fixedPostStudentIds = new HashMap<>();
	/**
	 * Per post id, the number of rows in this import that have passed the headcount check so far;
	 * created in afterInit only when the parameter there equals "1", otherwise null.
	 */
	private Map<Long,Integer> postToSaveStudentCountMap;
	/**
	 * Post id to post VO, filled by verifyHandler when a post resolves and read by the headcount
	 * check for the post's limit; null unless the same parameter equals "1".
	 */
	private Map<Long,WorkstudyPostVO> postIdVoMap;
	//是否含有保存或是导入的数据
	private boolean isIncludeSaveOrImport;

	/**
	 * afterInit is called last because it iterates stuList and postList, which must already be
	 * assigned.
	 */
	public WorkstudystudentTemplateReadListener(org.springblade.core.secure.BladeUser user,
												IWorkstudyStudentService workstudyStudentService,
												List<StudentVO> stuList,
												Map<String, Long> stuMap,
												List<WorkstudyPostVO> postList,
												Map<String, WorkstudyPostVO> deptPostNameMap,
												List<String> schoolList) {
		super(user);
		this.workstudyStudentService = workstudyStudentService;
		this.stuList = stuList;
		this.stuMap = stuMap;
		this.postList = postList;
		this.deptPostNameMap = deptPostNameMap;
		this.schoolList = schoolList;
		afterInit();
	}


	/**
	 * redis缓存key前缀
	 */
	@Override
	public String getRedisKeyPrefix() {
		// Appending the user id gives each importing user a separate key prefix.
		return "workstudy:student:" + user.getUserId();
	}

	/**
	 * excel数据校验之前,需一次性查询的数据
	 */
	@Override
	public void afterInit() {
		// The student and post sets are derived from the constructor lists, so this must run after
		// those fields are set.
		stuList.forEach(stu-> stuSet.add(stu.getStudentNo()));
		postList.forEach(post-> postSet.add(post.getDeptPostName()));
		this.bankList = DictBizCache.getValueList("stuwork_bank");	//全部银行类别
		this.stateList = DictCache.getValueList("yes_no");			//是否
		// 岗位限制人数校验时是否附加校验保存或导入的数据
		isIncludeSaveOrImport = "1".equals(ParamCache.getValue("workstudy_post_number_limit_include_add_or_import_set"));
		// The two headcount maps exist only under this flag, and verifyHandler reads them only
		// under the same flag.
		if (isIncludeSaveOrImport){
			postToSaveStudentCountMap = new HashMap<Long, Integer>();
			postIdVoMap = new HashMap<Long, WorkstudyPostVO>();
		}
	}

	@Override
	public void importEnd() {
	}

	/**
	 * 自定义保存数据到数据库
	 */
	@Override
	public boolean saveDataBase(List<WorkstudystudentTemplate> successList, BladeUser user) {
		// Delegates persistence of the successful rows and the user to the service and returns the
		// service's result.
		return workstudyStudentService.importExcel(successList, user);
	}

	/**
	 * 自定义校验
	 */
	@Override
	public boolean verifyHandler(WorkstudystudentTemplate entity) {
		// Field checks keep running after one fails, so a single row collects every field error;
		// the later stages run only while this stays true.
		boolean isSuccess = true;
		// -----------必填验证------------
		if (StrUtil.hasBlank(entity.getStudentNo())) {
			// appendErrorMsg concatenates onto any earlier message, treating a null message as
			// empty.
			entity.setErrorMsg(appendErrorMsg(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		} else if (!stuSet.contains(entity.getStudentNo())) {
			setErrorMessage(entity, "\u3010\u65e0\u6548\u6570\u636e\u3011:\u6307\u5b9a\u5b66\u751f\u4fe1\u606f\u9519\u8bef");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getDeptName())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u7528\u4eba\u5355\u4f4d]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostName())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u5c97\u4f4d\u540d\u79f0]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		}
		// Dept name, post name and school year are joined with no separator, which is the same key
		// form deptPostNameMap uses; for example, names A and B with year Y probe the key "ABY".
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getPostName()) && !postSet.contains(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear())) {
			setErrorMessage(entity, "[\u7528\u4eba\u5355\u4f4d][\u5c97\u4f4d\u540d\u79f0]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getSchoolYear())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u5b66\u5e74]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		} else if (!schoolList.contains(entity.getSchoolYear())) {
			setErrorMessage(entity, "[\u5b66\u5e74]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getBankName())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u5f00\u6237\u884c]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		} else if (!bankList.contains(entity.getBankName())) {
			setErrorMessage(entity, "[\u5f00\u6237\u884c]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getBankNo())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u94f6\u884c\u5361\u53f7]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		} else if (!Pattern.matches("^\\d{16,20}$", entity.getBankNo())) {
			setErrorMessage(entity, "[\u94f6\u884c\u5361\u53f7]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
			isSuccess = false;
		}
		// The optional text fields are limited by String.length, so 100 Chinese characters still
		// pass the 100 limit.
		if (StrUtil.isNotBlank(entity.getSchoolAddress()) && entity.getSchoolAddress().length() > 100) {
			setErrorMessage(entity, "[\u6821\u5185\u4f4f\u5740]\u4e0d\u5f97\u8d85\u8fc7100\u5b57\u7b26;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getAlnnualIncome()) && entity.getAlnnualIncome().length() > 100) {
			setErrorMessage(entity, "[\u5bb6\u5ead\u5e74\u6536\u5165]\u4e0d\u5f97\u8d85\u8fc7100\u5b57\u7b26;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getStudentSkill()) && entity.getStudentSkill().length() > 200) {
			setErrorMessage(entity, "[\u4e2a\u4eba\u6280\u80fd]\u4e0d\u5f97\u8d85\u8fc7200\u5b57\u7b26;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getApplyExplain()) && entity.getApplyExplain().length() > 200) {
			setErrorMessage(entity, "[\u7533\u8bf7\u8bf4\u660e]\u4e0d\u5f97\u8d85\u8fc7200\u5b57\u7b26;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getStudentState())) {
			entity.setErrorMsg(appendErrorMsg(entity, "[\u662f\u5426\u5728\u5c97]\u4e0d\u80fd\u4e3a\u7a7a"));
			isSuccess = false;
		} else if (!stateList.contains(entity.getStudentState())) {
			setErrorMessage(entity, "[\u662f\u5426\u5728\u5c97]\u9a8c\u8bc1\u4e0d\u901a\u8fc7");
			isSuccess = false;
		}
		// -----------补充验证数据------------
		if (isSuccess) {
			// stuSet confirmed the number exists, but the id comes from stuMap, which is a
			// separate map supplied by the caller.
			Long stuId = stuMap.get(entity.getStudentNo());
			if(stuId != null){
				entity.setStudentId(stuId);
			}else{
				setErrorMessage(entity, "[\u5b66\u751f\u4fe1\u606f]\u5b66\u751f\u4fe1\u606f\u4e0d\u5b58\u5728");
			}

			// This local string shadows the field of the same name, which is why the map below is
			// reached through this.
			String deptPostNameMap = entity.getDeptName() + entity.getPostName() + entity.getSchoolYear();
			WorkstudyPostVO postVO = this.deptPostNameMap.containsKey(deptPostNameMap) ? this.deptPostNameMap.get(deptPostNameMap) : null;
			if (postVO != null) {
				entity.setPostId(postVO.getId());
				entity.setStudentWages(this.deptPostNameMap.get(deptPostNameMap).getPostWages());
				// 附加校验保存或导入的数据时写入postIdVoMap,供后续相同postId人数比较
				if(isIncludeSaveOrImport && !postIdVoMap.containsKey(postVO.getId())){
					// The first VO seen for a post id is kept; the headcount check needs its
					// limit.
					postIdVoMap.put(postVO.getId(), postVO);
				}
			} else {
				setErrorMessage(entity, "[\u5c97\u4f4d\u4fe1\u606f]\u5c97\u4f4d\u4e0d\u5b58\u5728");
				isSuccess = false;
			}
		}
		// -----------幂等验证------------
		if (isSuccess) {
			// 判断当前导入数据中是否已有相同的学生岗位对应信息
			if (this.studentNoPostIdMap.containsKey(entity.getStudentId())
				&& this.studentNoPostIdMap.get(entity.getStudentId()).contains(entity.getPostId())) {
				// The same student and post pair already appeared in an earlier row of this
				// import.
				setErrorMessage(entity, "[\u5b66\u751f\u5bf9\u5e94\u5c97\u4f4d]\u91cd\u590d\u5bfc\u5165");
				isSuccess = false;
			} else {
				if (this.studentNoPostIdMap.containsKey(entity.getStudentId())) {
					this.studentNoPostIdMap.get(entity.getStudentId()).add(entity.getPostId());
				} else {
					// A double-brace initializer creates an ArrayList that starts with this row's
					// post id.
					this.studentNoPostIdMap.put(entity.getStudentId(), new ArrayList<Long>() {{
						add(entity.getPostId());
					}});
				}

				// The service maps the row's school year to the value used in stored records; the
				// queries below use this returned value, and a blank result fails the row.
				String schoolYear = workstudyStudentService.querySchoolYear(entity.getSchoolYear());
				if(StringUtil.isBlank(schoolYear)) {
					setErrorMessage(entity, "[\u5b66\u751f\u5bf9\u5e94\u5c97\u4f4d]\u5b66\u5e74\u67e5\u8be2\u51fa\u9519");
					isSuccess = false;
				}

				// Counts non-deleted records for this student, post and resolved year whose
				// approval status is 1, 11 or 12; any match rejects the row.
				if(isSuccess){
					//判断是否已经参与该岗位
					int postStuCount = workstudyStudentService.count(Wrappers.<WorkstudyStudent>lambdaQuery()
						.eq(WorkstudyStudent::getStudentId, entity.getStudentId())
						.eq(WorkstudyStudent::getPostId, entity.getPostId())
						.eq(WorkstudyStudent::getSchoolYear, schoolYear)
						.in(WorkstudyStudent::getApprovalStatus, Func.toStrList(",","1,11,12"))
						.eq(WorkstudyStudent::getIsDeleted, BladeConstant.DB_NOT_DELETED)
					);
					if(postStuCount > 0){
						setErrorMessage(entity, "[\u5b66\u751f\u5c97\u4f4d]\u5df2\u6709\u5bf9\u5e94\u7684\u5c97\u4f4d\u6570\u636e");
						isSuccess = false;
					} else {
						//判断是否存在固定岗位
						if(("1".equals(this.deptPostNameMap.get(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear()).getPostType()))){
							// 导入数据是否已有校验通过的固定岗位
							if(fixedPostStudentIds.containsKey(entity.getStudentId())
								&& fixedPostStudentIds.get(entity.getStudentId()).contains(schoolYear)){
								// Reached for posts whose post type is "1": an earlier passing row
								// in this import already gave the student such a post for this
								// year.
								setErrorMessage(entity, "[\u5b66\u751f\u5c97\u4f4d]\u8be5\u5b66\u751f\u5df2\u6709\u6821\u9a8c\u901a\u8fc7\u7684\u52e4\u5de5\u52a9\u5b66\u56fa\u5b9a\u804c\u4f4d");
								isSuccess = false;
							} else {
								// With no claim in the import, the service is asked for the
								// student's stored fixed-post records for this year; any record
								// rejects the row.
								List<WorkstudyStudent> wsList = workstudyStudentService.queryFixedPostWorkStudyStudent(entity.getStudentId(), schoolYear);
								if(wsList.size()>0){
									setErrorMessage(entity, "[\u5b66\u751f\u5c97\u4f4d]\u8be5\u5b66\u751f\u5df2\u6709\u5728\u5c97\u52e4\u5de5\u52a9\u5b66\u56fa\u5b9a\u804c\u4f4d");
									isSuccess = false;
								}else{
									// Only when neither source has one is the year recorded, so
									// later rows of the same student and year are caught by the
									// check above.
									if(!fixedPostStudentIds.containsKey(entity.getStudentId())){
										fixedPostStudentIds.put(entity.getStudentId(), new ArrayList<String>() {{add(schoolYear);}});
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
		//岗位招收人数与数据库已有数据及本次导入数据比较
		if(isSuccess && isIncludeSaveOrImport){
			// Counts non-deleted records of this post whose student state is "1" and whose
			// approval status is 1, 11 or 12.
			int applyPassCount = workstudyStudentService.count(Wrappers.<WorkstudyStudent>lambdaQuery()
				.eq(WorkstudyStudent::getPostId, entity.getPostId())
				.eq(WorkstudyStudent::getStudentState, "1")
				.in(WorkstudyStudent::getApprovalStatus, new String[]{"1", "11", "12"})
				.eq(WorkstudyStudent::getIsDeleted, BladeConstant.DB_NOT_DELETED));
			// The row fits if the limit is at least stored plus pending plus itself: with a limit
			// of 5, 3 stored and 1 pending, 3+1+1=5 passes and pending becomes 2; the next row
			// gives 3+2+1=6, which exceeds 5 and is rejected.
			if(postIdVoMap.get(entity.getPostId()).getPostNumber() < applyPassCount +
			(postToSaveStudentCountMap.get(entity.getPostId()) == null ? 0: postToSaveStudentCountMap.get(entity.getPostId())) + 1 ){
				setErrorMessage(entity, "[\u5c97\u4f4d\u4eba\u6570]\u8d85\u8fc7\u5c97\u4f4d\u9650\u5b9a\u4eba\u6570");
				isSuccess = false;
			}else if(postToSaveStudentCountMap.get(entity.getPostId()) != null){
				// Only passing rows increment the pending count, so rejected rows do not use up
				// places.
				postToSaveStudentCountMap.put(entity.getPostId(), postToSaveStudentCountMap.get(entity.getPostId()) + 1);
			}else{
				postToSaveStudentCountMap.put(entity.getPostId(), 1);
			}
		}
		// True only when no stage set the flag to false.
		return isSuccess;
	}

	/**
	 * Used for the blank-field messages, so that several of them join into one error string on the
	 * row.
	 */
	private String appendErrorMsg(WorkstudystudentTemplate entity, String msg) {
		return (entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg;
	}
}
