/*
 * Checks each row of a work-study post spreadsheet import and turns its display text into stored
 * codes and ids. The constructor takes department, campus, faculty and school-year lookups, then
 * calls afterInit. afterInit loads four dictionaries from the business and system dictionary
 * caches and builds name-to-id maps from the lists. verifyHandler validates a row against those
 * maps and collects every error through setErrorMessage. Only for a row that passes everything,
 * including a service query for an existing post with the same school year, employing unit and
 * name, does it overwrite the row's text fields with codes and ids.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.drarara.stuwork.support.service.IWorkstudyPostService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;

public class WorkstudyPostTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudyPostTemplate> {
	private static final Logger log = LoggerFactory.getLogger(WorkstudyPostTemplateReadListener.class);

	private IWorkstudyPostService workstudyPostService;

	private List<Dept> deptList;
	private List<Areas> campusList;
	private List<Dept> yxList;
	/**
	 * Stored exactly as passed in. afterInit inverts it into schoolYearNameMap, so the
	 * spreadsheet's school-year name can be looked up back to its key.
	 */
	private Map<String, String> schoolYearMap;
	// 字典
	private Map<String, String> stuwork_postMap;//岗位类别
	private Map<String, String> stuwork_wagesMap;//工资计算方式
	/**
	 * These name-to-id maps start empty and are filled by afterInit. When two entries share a
	 * name, the later one overwrites the earlier one.
	 */
	private Map<String, Long> deptMap = new HashMap<>();
	private Map<String, Long> campusMap = new HashMap<>();
	private Map<String, Long> yxMap = new HashMap<>();
	private Map<String, String> yes_noMap;
	private Map<String, String> training_levelMap;
	/**
	 * For a name that occurs more than once, only the first key visited is kept. Because HashMap
	 * iteration order is unspecified, which key that is isn't fixed.
	 */
	private Map<String,String> schoolYearNameMap =new HashMap<>();

	public WorkstudyPostTemplateReadListener(BladeUser user, IWorkstudyPostService workstudyPostService,List<Dept> deptList,List<Areas> campusList,List<Dept> yxList,Map<String, String> schoolYearNameMap ) {
		super(user);
		this.workstudyPostService = workstudyPostService;
		this.deptList = deptList;
		this.campusList = campusList;
		this.yxList = yxList;
		this.schoolYearMap=schoolYearNameMap;
		// Must run after the list and map fields above are assigned, because afterInit reads them.
		// The HashMap fields already exist here, since field initializers run before the
		// constructor body.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The key is scoped by the importing user's id, so imports by different users get separate
		// keys.
		return "stuwork:support:workstudyPost:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		Map<String, String> stuwork_postMap1 = DictBizCache.getValueKeyMap("stuwork_post");
		// A missing or empty dictionary is replaced by an empty map so verifyHandler never hits
		// null. The cost is that every row then fails the matching "验证不通过" check.
		if (stuwork_postMap1 == null || stuwork_postMap1.isEmpty()) {
			log.error("勤工助学岗位导入，初始化勤工助学岗位类别字典[stuwork_post]出错，未获取到数据，请检查");
			stuwork_postMap1 = new HashMap<>();
		}
		this.stuwork_postMap = stuwork_postMap1;

		Map<String, String> stuwork_wagesMap1 = DictBizCache.getValueKeyMap("stuwork_wages");
		if (stuwork_wagesMap1 == null || stuwork_wagesMap1.isEmpty()) {
			log.error("勤工助学岗位导入，初始化工资计算方式字典[stuwork_wages]出错，未获取到数据，请检查");
			stuwork_wagesMap1 = new HashMap<>();
		}
		this.stuwork_wagesMap = stuwork_wagesMap1;

		Map<String, String> yes_noMap1 = DictCache.getValueKeyMap("yes_no");
		if (yes_noMap1 == null || yes_noMap1.isEmpty()) {
			log.error("勤工助学岗位导入，初始是否字典[yes_no]出错，未获取到数据，请检查");
			yes_noMap1 = new HashMap<>();
		}
		this.yes_noMap = yes_noMap1;

		Map<String, String> training_levelMap1 = DictCache.getValueKeyMap("training_level");
		if (training_levelMap1 == null || training_levelMap1.isEmpty()) {
			log.error("勤工助学岗位导入，初始是培养层次典[training_level]出错，未获取到数据，请检查");
			training_levelMap1 = new HashMap<>();
		}
		this.training_levelMap = training_levelMap1;

		if (deptList != null && !deptList.isEmpty()) {
			deptList.forEach(vo -> deptMap.put(vo.getDeptName(), vo.getId()));
		}
		if (campusList != null && !campusList.isEmpty()) {
			campusList.forEach(vo -> campusMap.put(vo.getAreaName(), vo.getId()));
		}
		if (yxList != null && !yxList.isEmpty()) {
			yxList.forEach(vo -> yxMap.put(vo.getDeptName(), vo.getId()));
		}
		// containsKey keeps the first key seen for each name instead of overwriting it.
		if (schoolYearMap != null && CollectionUtil.isNotEmpty(schoolYearMap)){
			schoolYearMap.keySet().forEach(key->{
				if (!schoolYearNameMap.containsKey(schoolYearMap.get(key))){
					schoolYearNameMap.put(schoolYearMap.get(key),key);
				}
			});
		}
	}


	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<WorkstudyPostTemplate> successList, BladeUser user) {
		// Returns the service's result as is.
		return workstudyPostService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(WorkstudyPostTemplate entity) {
		// Each check runs even after an earlier one fails, so a single row collects all of its
		// error messages.
		boolean isSuccess = true;
		// 为空验证
		if (StrUtil.hasBlank(entity.getPostName())) {
			setErrorMessage(entity,"[岗位名称]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostDeptName())) {
			setErrorMessage(entity,"[用人单位]不能为空;");
			isSuccess = false;
		} else if (!deptMap.containsKey(entity.getPostDeptName())) {
			setErrorMessage(entity,"[用人单位]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostType())) {
			setErrorMessage(entity,"[岗位类别]不能为空;");
			isSuccess = false;
		} else if (!stuwork_postMap.containsKey(entity.getPostType())) {
			setErrorMessage(entity,"[岗位类别]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getSchoolYearName())) {
			setErrorMessage(entity,"[学年]不能为空;");
			isSuccess = false;
		} else if (!schoolYearNameMap.containsKey(entity.getSchoolYearName())) {
			setErrorMessage(entity,"[学年]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getWagesType())) {
			setErrorMessage(entity,"[工资计算方式]不能为空;");
			isSuccess = false;
		} else if (!stuwork_wagesMap.containsKey(entity.getWagesType())) {
			setErrorMessage(entity,"[工资计算方式]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostWages())) {
			setErrorMessage(entity,"[工资标准]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.hasBlank(entity.getPostNumber())) {
			setErrorMessage(entity,"[岗位人数]不能为空;");
			isSuccess = false;
		} else {
			// Accepts only positive integers without a leading zero. For example, "12" passes,
			// while "0", "012" and "1.5" fail.
			Pattern pattern = Pattern.compile("^[1-9]\\d*$");
			if (!pattern.matcher(entity.getPostNumber()).matches()) {
				setErrorMessage(entity,"[岗位人数]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.hasBlank(entity.getPostState())) {
			setErrorMessage(entity,"[是否启用]不能为空;");
			isSuccess = false;
		} else if (!yes_noMap.containsKey(entity.getPostState())) {
			setErrorMessage(entity,"[是否启用]验证不通过;");
			isSuccess = false;
		}
		String trainingLevel="";
		if (StrUtil.hasBlank(entity.getTrainingLevel())) {
			setErrorMessage(entity,"[培养层次]不能为空;");
			isSuccess = false;
		} else {
			// Full-width commas are turned into ASCII commas first, so "A，B" and "A,B" both split
			// into "A" and "B". Each part must be a dictionary key, and every unknown part adds
			// its own error message. The normalized text is kept for the conversion step below.
			trainingLevel = entity.getTrainingLevel().replace("，", ",");
		   String[] split =trainingLevel.split(",");
		   for (String s:split)
               if (!training_levelMap.containsKey(s)){
					setErrorMessage(entity,"[培养层次]验证不通过;");
					isSuccess = false;
				}
		}
		// Keeps the normalized campus text for reuse when converting names to ids.
		String campusId="";
		if (StrUtil.hasBlank(entity.getCampusId())) {
			setErrorMessage(entity,"[校区]不能为空;");
			isSuccess = false;
		} else {
			campusId= entity.getCampusId().replace("，", ",");
			String[] split = campusId.split(",");
			for (String s:split)
			if (!campusMap.containsKey(s)){
				setErrorMessage(entity,"[校区]验证不通过;");
				isSuccess = false;
			}
		}
		String deptId="";
		if (StrUtil.hasBlank(entity.getIsAllDept())) {
			setErrorMessage(entity,"[是否选择所有院系]不能为空;");
			isSuccess = false;
		} else if (!yes_noMap.containsKey(entity.getIsAllDept())) {
			setErrorMessage(entity,"[是否选择所有院系]验证不通过;");
			isSuccess = false;
		}else if ("否".equals(entity.getIsAllDept())){
			if (StrUtil.hasBlank(entity.getDeptId())) {
				setErrorMessage(entity,"[院系]不能为空;");
				isSuccess = false;
			} else {
				 deptId= entity.getDeptId().replace("，", ",");
				String[] split = deptId.split(",");
				for (String s:split)
					if (!yxMap.containsKey(s)){
						setErrorMessage(entity,"[院系]验证不通过;");
						isSuccess = false;
					}
			}
		}
		if (isSuccess){
			// This query runs only when every field check passed, so both lookups here return
			// values that exist in the maps. A non-empty result means the post name is already
			// used for that school year and employing unit.
			List<WorkstudyPost> checkList =workstudyPostService.checkgUniquePost(schoolYearNameMap.get(entity.getSchoolYearName()),deptMap.get(entity.getPostDeptName()),entity.getPostName());
			if (CollectionUtil.isNotEmpty(checkList)){
				setErrorMessage(entity,"学年("+entity.getSchoolYearName()+")和用工单位("+entity.getPostDeptName()+")下已有同名的岗位("+entity.getPostName()+")");
				isSuccess = false;
			}
		}

		// Fields still hold the spreadsheet text up to this point. Each one is replaced with the
		// value found under that text in its map.
		if (isSuccess) {
			entity.setPostDept(deptMap.get(entity.getPostDeptName()));
			entity.setPostType(stuwork_postMap.get(entity.getPostType()));
			entity.setWagesType(stuwork_wagesMap.get(entity.getWagesType()));
			entity.setPostState(yes_noMap.get(entity.getPostState()));
			entity.setSchoolYear(schoolYearNameMap.get(entity.getSchoolYearName()));
			// Splits the normalized text again and joins the codes with commas. For example, "A,B"
			// becomes "codeA,codeB,", and the trailing comma is then removed.
			String[] trainingLevelSplit = trainingLevel.split(",");
			StringBuffer trainingLevelS=new StringBuffer();
			for (String s :trainingLevelSplit){
				trainingLevelS.append(training_levelMap.get(s)).append(",");
			}
			trainingLevelS.deleteCharAt(trainingLevelS.toString().length() - 1);
			entity.setTrainingLevel(trainingLevelS.toString());

			String[] campusIdSplit = campusId.split(",");
			StringBuffer campusIdS =new StringBuffer();
			for (String s :campusIdSplit){
				campusIdS.append(campusMap.get(s)).append(",");
			}
			campusIdS.deleteCharAt(campusIdS.toString().length() - 1);
			entity.setCampusId(campusIdS.toString());
			// Uses the same condition as validation, so faculty names are converted only when they
			// were checked.
			if ("否".equals(entity.getIsAllDept())){
				String[] deptIdSplit = deptId.split(",");
				StringBuffer deptIdS =new StringBuffer();
				for (String s :deptIdSplit){
					deptIdS.append(yxMap.get(s)).append(",");
				}
				deptIdS.deleteCharAt(deptIdS.toString().length() - 1);
				entity.setDeptId(deptIdS.toString());
			}
		}

		return isSuccess;
	}
}
