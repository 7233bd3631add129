package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.PovertyExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.mapper.PovertyMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.IPublicityDateService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.PovertyBatchWrapper;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictClient;
import org.springframework.beans.BeanUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 困难表 服务实现类
 * </p>
 *
 */
@Service
@AllArgsConstructor
public class PovertyServiceImpl extends BasicServiceImpl<PovertyMapper, Poverty> implements IPovertyService {

	private static final Logger log = LoggerFactory.getLogger(PovertyServiceImpl.class);

	/**
	 * Every dependency below is set once by the Lombok all-args constructor that Spring uses for
	 * injection, and no method reassigns any of them.
	 */
	private IDictClient dictClient;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentEconomicsClient studentEconomicsClient;
	private ISupportBatchService supportBatchService;
	private IFlowReflectClient flowReflectClient;
	private IPublicityDateService publicityDateService;

	/**
	 * Builds the management page in three steps: the mapper runs the paged query, publicity
	 * windows are attached per batch, and then one engine call for all the rows' flow ids fills in
	 * the task columns.
	 */
	@Override
	public IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page,PovertyVO poverty,BladeUser bladeUser){

		// The caller's VO is changed in place: the key is wrapped in % for a LIKE match, so the
		// caller sees the wrapped key after the call returns.
		if(StrUtil.isNotBlank(poverty.getQueryKey())){
			poverty.setQueryKey("%"+poverty.getQueryKey()+"%");
		}

		// Widens a department filter to its whole subtree. For example, dept 5 with children 7 and
		// 8 becomes deptIds [7, 8, 5]. A department with no children still filters on itself
		// alone.
		if (Func.notNull(poverty.getDeptId())){
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
			if (deptChild != null && deptChild.size() > 0){
				 deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(poverty.getDeptId());
			poverty.setDeptIds(deptIds);
		}
		List<PovertyVO> pageRecords = baseMapper.selectPovertyPage(page, poverty);
		if(pageRecords!=null && pageRecords.size()>0){

			// All "poverty" publicity settings are loaded once and then filtered per record in
			// memory, so the page costs one query here rather than one per row.
			List<PublicityDate> publicityDateList = publicityDateService.list(Wrappers.<PublicityDate>lambdaQuery().eq(PublicityDate::getSetType, "poverty"));

			for(PovertyVO vo:pageRecords){

				if(Func.isNotEmpty(vo.getBatchId()) && CollectionUtil.isNotEmpty(publicityDateList)){
					List<PublicityDate> batchPubDateList = publicityDateList.stream().filter(obj -> vo.getBatchId().equals(obj.getBatchId())).collect(Collectors.toList());

					if(CollectionUtil.isNotEmpty(batchPubDateList)){
						// When several headmaster entries exist for the same batch, only the first
						// one returned supplies the dates. Later entries are ignored.
						List<PublicityDate> bzrList = batchPubDateList.stream().filter(obj -> "headmaster".equals(obj.getRoleName())).collect(Collectors.toList());
						if(CollectionUtil.isNotEmpty(bzrList)){
							vo.setPublicityStartDateByBzr(bzrList.get(0).getStartDate());
							vo.setPublicityEndDateByBzr(bzrList.get(0).getEndDate());
						}

						// The college office window uses the same first-match rule as the
						// headmaster window above. Either window may stay null when no entry
						// exists for its role.
						List<PublicityDate> xyList = batchPubDateList.stream().filter(obj -> "College Student Work Office".equals(obj.getRoleName())).collect(Collectors.toList());
						if(CollectionUtil.isNotEmpty(xyList)){
							vo.setPublicityStartDateByXy(xyList.get(0).getStartDate());
							vo.setPublicityEndDateByXy(xyList.get(0).getEndDate());
						}
					}

				}

			}

			// Flow ids are sent as a single comma-joined string, for example "f1,f2,f3", so the
			// task lookup costs one remote call per page.
			String processInstanceIds = StrUtil.join(",", pageRecords.stream().map(Poverty::getFlowId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
			// A null engine reply leaves taskId and the other task columns unset instead of
			// failing the page.
			if (jsonObject != null) {
				setFlowColumnValue(pageRecords, jsonObject);
			}

		}

		return page.setRecords(pageRecords);
	}

	/**
	 * Runs the filter twice without mapper paging. The first pass finds every matching row and
	 * fills in the tasks the current user has completed under the requested task name. The
	 * collected task ids are then set as taskIdList, and the records come from the second query.
	 * The page object only receives the records.
	 */
	@Override
	public IPage<PovertyVO> getPovertyPage(IPage<PovertyVO> page, PovertyVO poverty) {

		BladeUser bladeUser = SecureUtil.getUser();

		if(StrUtil.isNotBlank(poverty.getQueryKey())){
			poverty.setQueryKey("%"+poverty.getQueryKey()+"%");
		}

		if (Func.notNull(poverty.getDeptId())){
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
			if (deptChild != null && deptChild.size() > 0){
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(poverty.getDeptId());
			poverty.setDeptIds(deptIds);
		}

		List<PovertyVO> pageRecords = baseMapper.selectPovertyPage(null, poverty);

		if(pageRecords!=null && !pageRecords.isEmpty()){

			String yyid = getYyid();
			if(StringUtil.isNotBlank(yyid)){
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, poverty.getTaskName(),bladeUser);
				setFlowColumnValue(pageRecords, hasDoneJsonObject);
			}

		}

		// Rows that no completed task matched keep whatever taskId the mapper gave them, because
		// setFlowColumnValue only overwrites with non-blank values.
		List<String> taskIds = new ArrayList<>();
		if(pageRecords!=null && pageRecords.size()>0){

			taskIds = pageRecords.stream().map(poverty1 -> poverty1.getTaskId()).collect(Collectors.toList());
		}
		poverty.setTaskIdList(taskIds);
		List<PovertyVO> pageRecords1 = baseMapper.selectPovertyPage(null, poverty);
		return page.setRecords(pageRecords1);
	}

	/**
	 * Unpaged version of the page query, used as a plain list. It applies only the LIKE wrapping
	 * of the query key and does not expand departments.
	 */
	@Override
	public List<PovertyVO> getList(PovertyVO poverty) {
		if(StrUtil.isNotBlank(poverty.getQueryKey())){
			poverty.setQueryKey("%"+poverty.getQueryKey()+"%");
		}
		List<PovertyVO> list=baseMapper.selectPovertyPage(null,poverty);
		return list;
	}

	/**
	 * Turns each record into an export row. The poverty level key is replaced by its poverty_level
	 * dictionary label, and a key missing from the dictionary gives a blank cell. Every record
	 * must carry its student (getStu()), or the loop throws a NullPointerException.
	 */
	@Override
	public List<PovertyExportTemplate> exportPoverty(PovertyVO poverty) {
		List<PovertyExportTemplate> list = new ArrayList<>();
		List<PovertyVO> pageRecords = baseMapper.selectPovertyPage(null, poverty);
		Map<String, String> povertyLevelMap = DictCache.getKeyValueMap("poverty_level");
		for(PovertyVO pageRecord :pageRecords){
			PovertyExportTemplate template = new PovertyExportTemplate();
			template.setSchoolYear(String.valueOf(pageRecord.getSchoolYear()));
			template.setBatchName(pageRecord.getBatchName());
			template.setStudentName(pageRecord.getStu().getStudentName());
			template.setDeptName(pageRecord.getStu().getDeptName());
			template.setMajorName(pageRecord.getStu().getMajorName());
			template.setClassName(pageRecord.getStu().getClassName());
			template.setPovertyLevel(povertyLevelMap.get(pageRecord.getPovertyLevel()));
			list.add(template);
		}
		return list;
	}

	/**
	 * These overloads build a probe VO from the arguments and pass it to
	 * selectStudentPovertyLevel. Fields left null are simply absent from the probe, and the mapper
	 * alone decides which of them it filters on.
	 */
	@Override
	public PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentNo(studentNo);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}


	@Override
	public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentId(studentId);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	/**
	 * Adds the school term to the probe, so the lookup can be narrowed to one term instead of the
	 * whole year.
	 */
	@Override
	public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear, String schoolTerm) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentId(studentId);
		povertyLevelVO.setSchoolYear(schoolYear);
		povertyLevelVO.setSchoolTerm(schoolTerm);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	/**
	 * Converts validated template rows into Poverty entities and saves them in a single batch
	 * insert. Level, school year and term labels are converted back to keys through value-to-key
	 * maps, so a label missing from a map is stored as null. If the dictionary call fails, or any
	 * per-row student lookup fails, the whole import stops before anything is saved.
	 */
	@Override
	public boolean importExcel(List<PovertyTemplate> successList, BladeUser user,
							   Map<String, String> schoolYearsVKMap, Map<String, String> schoolTermVKMap) {
		R<Map<String, String>> povertyLevelVKMapR = dictClient.getValueKeyMap("poverty_level");
		if (!povertyLevelVKMapR.isSuccess())throw new ServiceException("获取贫困等级字典失败");
		Map<String, String> povertyLevelVKMap = povertyLevelVKMapR.getData();
		List<Poverty> povertyList = new ArrayList<>(successList.size());
		for (PovertyTemplate temp : successList) {
			// One remote lookup per row, by student number. A successful reply must carry a
			// student, because its id is read without a null check.
			R<StudentDTO> studentDTOR = studentClient.getStudentByNo(temp.getStudentNo());
			if(!studentDTOR.isSuccess())throw new ServiceException("获取学生信息失败");
			StudentDTO studentDTO = studentDTOR.getData();
			Poverty poverty = new Poverty();
			poverty.setStudentId(studentDTO.getId());
			poverty.setPovertyLevel(povertyLevelVKMap.get(temp.getPovertyLevel()));
			poverty.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			poverty.setSchoolTerm(schoolTermVKMap.get(temp.getSchoolTerm()));
			poverty.setApplyReason(temp.getApplyReason());
			// Imported rows all start at approval status "12", unlike new records from
			// saveOrUpdate, which get "11" when no status is supplied.
			poverty.setApprovalStatus("12");
			poverty.setCreateUser(user.getUserId());
			poverty.setCreateTime(new Date());
			poverty.setTenantId(user.getTenantId());
			poverty.setIsDeleted(0);
			povertyList.add(poverty);
		}
		return saveBatch(povertyList);
	}

	/**
	 * Produces template help rows where row i holds the i-th poverty level, school year and term.
	 * The row count is the longest of the three lists. For example, 4 levels, 3 years and 2 terms
	 * give 4 rows, and the last row holds only a level. School years are taken from the map's
	 * values, in the map's iteration order.
	 */
	@Override
	public List<PovertyTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> school_termList = DictCache.getValueList("school_term");
		R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
		if(!povertyLevelR.isSuccess())throw new ServiceException("获取认定等级列表失败");
		List<String> povertyLevelList = povertyLevelR.getData();
		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		// An empty school-year map is treated as a failure, the same as an unsuccessful call,
		// because the help sheet would otherwise have no year column.
		if(!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData()))throw new ServiceException("获取学年列表失败");
		Map<String, String> schoolYearMap = schoolYearMapR.getData();
		List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
		// Sorting the three lengths only serves to pick the largest one as the row count.
		int[] lengthArray = {povertyLevelList.size(), schoolYearVList.size(), school_termList.size()};
		Arrays.sort(lengthArray);
		int max = lengthArray[lengthArray.length - 1];
		List<PovertyTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			PovertyTemplate temp = new PovertyTemplate();
			if(i < povertyLevelList.size()){
				temp.setPovertyLevel(povertyLevelList.get(i));
			}
			if(i < schoolYearVList.size()){
				String schoolYear = schoolYearVList.get(i);
				temp.setSchoolYear(schoolYear);
			}
			if(i < school_termList.size()){
				temp.setSchoolTerm(school_termList.get(i));
			}
			list.add(temp);
		}

		return list;
	}

	@Override
	public List<DictItemVO> countByGrade(PovertyVO poverty) {
		return baseMapper.countByGrade(poverty);
	}

	@Override
	public List<DictItemVO> countByLevel(PovertyVO poverty) {
		return baseMapper.countByLevel(poverty);
	}

	@Override
	public List<PovertyVO> selectPovertyList(PovertyVO poverty) {
		return baseMapper.selectPovertyList(poverty);
	}

	/**
	 * Saves the economics data remotely first and only touches the Poverty row if that call
	 * returns true. A false result is passed back without any local write. Saving resets the
	 * disqualification flag to "0" and clears the poverty cache region. It also enforces at most
	 * one application per student per school year, and any conflict throws.
	 */
	@Override
	public boolean saveOrUpdate(PovertyVO poverty) {
		boolean isSuccess = true;
		poverty.setDisqualificationFlag("0");
		if(poverty.getStudentEconomics()!=null){
			isSuccess =  studentEconomicsClient.saveOrUpdate(poverty.getStudentEconomics());
		}
		if(isSuccess){
			CacheUtil.clear("stuwork:support:poverty");

			if (Func.isEmpty(poverty.getId())) {
				// For a new record, any existing row with the same school year and student blocks
				// the insert, whatever approval status that row has.
				int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear, poverty.getSchoolYear()).eq(Poverty::getStudentId, poverty.getStudentId()));
				if (count > 0) {
					throw new ServiceException("该学生在此学年已经申请过贫困生");
				}

				if (StringUtils.isBlank(poverty.getApprovalStatus())) {
					poverty.setApprovalStatus("11");
				}

				isSuccess = this.save(poverty);
			} else {
				// For an update, the record itself is excluded from the count, so re-saving the
				// same application passes. Moving it onto a year the student already has throws.
				int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear, poverty.getSchoolYear()).eq(Poverty::getStudentId, poverty.getStudentId()).ne(Poverty::getId, poverty.getId()));
				if (count > 0) {
					throw new ServiceException("该学生在此学年已经申请过贫困生");
				}

				isSuccess = this.updateById(poverty);
			}
		}
		return isSuccess;
	}

	/**
	 * Counts the current user's pending approvals for each hardship batch. The task name defaults
	 * to the user's current node for this yyid. The mapper result is narrowed to flows that appear
	 * in the engine's to-do list, and those rows are counted per batch, newest batch first. For
	 * example, to-do flows f1, f2 and f3, with batch 10 holding rows for f1 and f3, give batch 10
	 * a count of 2.
	 */
	@Override
	public List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO) {
		BladeUser currentUser = SecureUtil.getUser();
		String yyid = getYyid();
		String taskName = povertyVO.getTaskName();
		if (StrUtil.isEmpty(taskName)) {
			taskName = FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(null, currentUser, yyid);
		}

		JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);

		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);

		List<PovertyVO> povertyVOList = new ArrayList<>();

		List<PovertyVO> flowPovertyList = new ArrayList<>();
		// With no to-do flows the mapper is not queried, and every batch is still returned with a
		// count of 0.
		if (flowIdList != null && !flowIdList.isEmpty()) {

			if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
				povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
			}

			povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
			if (CollectionUtil.isNotEmpty(povertyVOList)) {
				for (PovertyVO vo : povertyVOList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
						flowPovertyList.add(vo);
					}
				}
			}

		}

		List<PovertyBatchVO> povertyBatchVOList = new ArrayList<>();
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory, "batch_category_poverty").orderByDesc(SupportBatch::getCreateTime));


		if (supportBatchList != null && !supportBatchList.isEmpty()) {
			for (SupportBatch supportBatch : supportBatchList) {
				int batchCount=0;
				batchCount = (int)flowPovertyList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId().longValue())).count();

				PovertyBatchVO povertyBatchVO = PovertyBatchWrapper.build().entityVO(supportBatch);
				// If the wrapper yields null, the null entry is still added to the result list,
				// and no count is set on it.
				if (povertyBatchVO != null) {
					povertyBatchVO.setApproveCount(batchCount);
				}
				povertyBatchVOList.add(povertyBatchVO);
			}
		}

		return povertyBatchVOList;
	}

	/**
	 * Returns the engine's "data" array of task names for this yyid. It returns null when the
	 * engine gives no reply, and throws when yyid cannot be resolved.
	 */
	@Override
	public JSONArray getTaskNameList(PovertyVO povertyVO) {

		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {
			BladeUser user = SecureUtil.getUser();
			JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);

			if (taskNameList != null) {
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				return applyAnnex;
			}
			return null;
		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Returns task nodes with the number of the user's pending records in the requested batch,
	 * sorted by sortTaskName. If no task name is given and none can be derived, every node from
	 * checkNodeByUid is counted. Otherwise only the single resolved node is counted.
	 */
	@Override
	public List getTaskNameListByUser(PovertyVO povertyVO) {

		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {
			BladeUser user = SecureUtil.getUser();

			List taskNameAndAccountList = new ArrayList<>();

			String taskName = StrUtil.isEmpty(povertyVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(null, user, yyid) : povertyVO.getTaskName();
			if (StrUtil.isEmpty(taskName)) {
				JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid,user);
				if (taskNameList != null) {
					JSONArray applyAnnex = taskNameList.getJSONArray("data");
					log.info("applyAnnex = {}",applyAnnex);

					for (int i = 0; i < applyAnnex.size(); i++) {
						String nodeTaskName = applyAnnex.getJSONObject(i).getStr("nodeName");
						PovertyVO vo = new PovertyVO();
						vo.setTaskName(nodeTaskName);

						JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), nodeTaskName, user);
						List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
						if (flowIdList != null && !flowIdList.isEmpty()) {

							// 按每批1000个流程id分批查询
							List<Poverty> povertyList = new ArrayList<>();
							// Flow ids are sent in IN clauses of at most 1000 each. For example,
							// 2500 ids give the slices [0,1000), [1000,2000) and [2000,2500). The
							// slice with k equal to size/1000 takes everything that remains.
							for (int k = 0; k <= flowIdList.size() / 1000; k++) {
								// 每次查询结果list
								List<Poverty> tempList = new ArrayList<>();
								// 每次所需要的子流程id集合list
								List<String> tempFlowIdList = new ArrayList<>();
								// 判断当前集合是否已经取到最后了
								if (k == flowIdList.size() / 1000) {
									tempFlowIdList = flowIdList.subList((k * 1000), flowIdList.size());
								}else {
									tempFlowIdList = flowIdList.subList((k * 1000), (k + 1) * 1000);
								}
								tempList = this.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getBatchId,povertyVO.getBatchId()).in(Poverty::getFlowId, tempFlowIdList));
								povertyList.addAll(tempList);
							}

							// The count is the number of matching local rows across all slices.
							// Flows with no row in the batch are not counted.
							if (povertyList!=null && povertyList.size() != 0) {
								vo.setApproveCount(povertyList.size());
							} else {
								vo.setApproveCount(0);
							}
						} else {
							vo.setApproveCount(0);
						}
						taskNameAndAccountList.add(vo);
					}

					List resultList = sortTaskName(taskNameAndAccountList);
					return resultList;
				}
				return null;
			} else {

				// A caller-supplied or derived task name skips node enumeration, so exactly one
				// entry is counted and returned.
				PovertyVO vo = new PovertyVO();
				vo.setTaskName(taskName);

				JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, user);
				List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
				if (flowIdList != null && !flowIdList.isEmpty()) {

					List<Poverty> povertyList = new ArrayList<>();
					for (int k = 0; k <= flowIdList.size() / 1000; k++) {
						List<Poverty> tempList =new ArrayList<>();
						List<String> tempFlowIdList = new ArrayList<>();
						if (k == flowIdList.size() / 1000) {
							tempFlowIdList = flowIdList.subList((k * 1000), flowIdList.size());
						} else {
							tempFlowIdList = flowIdList.subList((k * 1000), (k + 1) * 1000);
						}

						tempList = this.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getBatchId,povertyVO.getBatchId()).in(Poverty::getFlowId,tempFlowIdList));
						povertyList.addAll(tempList);
					}
					if (povertyList!=null&& povertyList.size() != 0) {
						vo.setApproveCount(povertyList.size());
					} else {
						vo.setApproveCount(0);
					}
				} else {
					vo.setApproveCount(0);
				}

				taskNameAndAccountList.add(vo);
				List resultList = sortTaskName(taskNameAndAccountList);
				return resultList;
			}

		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Sorts VOs along a fixed list of twelve node names, with null names placed last, and returns
	 * property copies of them in a new LinkedList. For two names, the comparator scans the list
	 * and the first entry matching either name decides the order. Names not in the list compare as
	 * equal, and the stream sort is stable, so they keep their input order.
	 */
	public List<PovertyVO> sortTaskName(List<PovertyVO> list){
		List<PovertyVO> resultList = new LinkedList<>();
		List<String> sortList = Arrays.asList("辅导员审核","辅导员初审","辅导员复审","院系负责人审核","院系负责人初审","院系负责人复审","学工处审核","学工处初审","学工处复审", "学生处审核","学生处初审","学生处复审");
		list.stream().sorted(Comparator.comparing(PovertyVO::getTaskName, (x, y) -> {
			if (x == null && y != null)
			{
				return 1;
			}
			if (x != null && y == null)
			{
				return -1;
			}
			if (x == null && y == null)
			{
				return -1;
			}
			for(String sort: sortList){
				// For example, "学工处审核" against "辅导员初审": the scan reaches "辅导员初审" first, which is
				// y, so the comparator returns 1 and y sorts ahead.
				if(sort.equals(x) || sort.equals(y)){
					if(x.equals(y)){
						return 0;
					}else if(sort.equals(x)){
						return -1;
					}else {
						return 1;
					}
				}
			}
			return 0;
		})).collect(Collectors.toList()).forEach(x -> {
			PovertyVO vo = new PovertyVO();
			// BeanUtils.copyProperties copies matching properties by getter and setter, so the
			// returned VOs are separate objects that share any referenced values.
			BeanUtils.copyProperties(x, vo);
			resultList.add(vo);
		});

		return resultList;
	}

	/**
	 * Builds one page of the approval screen for a batch. The tab decides the flow set:
	 * "noApprove" uses the user's to-do flows, and "approve" uses flows the user completed that
	 * are not still in their to-do list. Any other tab gives an empty page. Mapper rows are
	 * narrowed to that flow set and paged in memory. Each row on the page is then filled with form
	 * URL, node id, field mappings, the next transition, submit and save flags, opinions and
	 * returned-level data.
	 */
	@Override
	public IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO povertyVO) {
		String yyid = getYyid();
		log.info("yyid = {}",yyid);

		SupportBatch supportBatch = (SupportBatch)supportBatchService.getById(povertyVO.getBatchId());

		Map<String,String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("stuwork_poverty_apply");


		if (StringUtil.isNotBlank(yyid)) {

			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = null;
			List<String> flowIdList = new ArrayList<>();

			Map<String, String> levelMap = new HashMap<>(); // 流程节点对应认定等级流程字段

			log.info("taskName = {}", povertyVO.getTaskName());
			// The task name falls back to the user's current node, and that resolved name drives
			// the engine queries, the level model lookup and the nodeId lookup further down.
			String detailTaskName = StrUtil.isEmpty(povertyVO.getTaskName()) ? FlowButtonFormatUtil.INSTANCE.getCurrentTaskNameByYyid(null, currentUser, yyid) : povertyVO.getTaskName();
			log.info("detailTaskName = {}", detailTaskName);

			if ("noApprove".equals(povertyVO.getTabType())) {
				jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName,currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

			} else if ("approve".equals(povertyVO.getTabType())) {
				jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName,currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

				JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName,currentUser);
				List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
				// Worked example: completed {f1, f2, f3} and still to-do {f2} leave {f1, f3}, so a
				// flow that came back to this user appears only on the "noApprove" tab.
				flowIdList.removeAll(noApproveProcessIdList);

			}

			List<PovertyVO> povertyVOList = new ArrayList<>();
			List<PovertyVO> povertyVOFlowList = new ArrayList<>();
			List<PovertyVO> povertyVOPage = new ArrayList<>();
			if (flowIdList != null && !flowIdList.isEmpty()) {
				if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
					povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
				}

				if (StringUtil.isNotBlank(detailTaskName)) {
					if ("approve".equals(povertyVO.getTabType())) {
						// The pseudo-nodes "flow ended - not passed" and "flow ended - passed"
						// have no live task, so on this tab they become a filter on approval
						// status "0" or "1".
						if ("流程结束-不通过".equals(detailTaskName)) {
							povertyVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(detailTaskName)) {
							povertyVO.setApprovalStatus("1");
						}
					}
				}

				// 从带有筛选信息的集合里查数据
				povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
			}
			if (CollectionUtil.isNotEmpty(povertyVOList)) {

				for (PovertyVO vo : povertyVOList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
						povertyVOFlowList.add(vo);
					}
				}

				// The total is set before slicing, so page.getPages() reflects the filtered count.
				// For example, 23 rows with size 10: page 3 is the last page and takes [20,23),
				// while page 2 takes [10,20).
				page.setTotal(povertyVOFlowList.size());
				if (CollectionUtil.isNotEmpty(povertyVOFlowList)) {
					// 进行分页
					if (page.getPages() == page.getCurrent()) {
						povertyVOPage = povertyVOFlowList.subList((int) (((page.getCurrent() - 1) * page.getSize())), povertyVOFlowList.size());
					} else {
						povertyVOPage = povertyVOFlowList.subList((int) (((page.getCurrent() - 1) * page.getSize())), (int) (page.getCurrent() * page.getSize()));
					}
				}

				// 将taskId fid ffid 赋值给vo
				log.info("voPagebefore = {}", povertyVOPage);
				setFlowColumnValue(povertyVOPage, jsonObject);
				log.info("voPageAfter = {}", povertyVOPage);

				// 认定等级字典
				Map<String, String> povertyLevelMap = DictCache.getKeyValueMap("poverty_level");

				// 通过yyid获取taskName和nodeId的map集合
				Map<String, String> taskMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				log.info("getTaskInfoByYYID.taskMap = {}", taskMap);

				// 根据taskName获取nodeId的数值
				String nodeId = taskMap.get(detailTaskName);

				// 流程字段映射关系
				List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid,nodeId,currentUser.getAccount());
				log.info("getFlowFieldByYYID.flowField = {}", flowField);

				List<PublicityDate> publicityDateList = publicityDateService.list(Wrappers.<PublicityDate>lambdaQuery()
					.eq(PublicityDate::getBatchId, povertyVO.getBatchId())
					.eq(PublicityDate::getSetType, "poverty"));

				// Dates are compared as fixed-width "yyyy-MM-dd" strings, which order the same way
				// as calendar dates, so the checks below are inclusive at both ends.
				String nowDateStr = DateUtil.format(DateUtil.now(), "yyyy-MM-dd");
				String flowStartDate = "";
				String flowEndDate = "";
				String isCanSubmit = "1";
				String isCanSave = "1";
				// Publicity gating applies only when the batch has isDisableApprove "0" and
				// publicity dates exist. If the user's own role has a publicity entry, nothing is
				// gated. Otherwise no entry matches the role, so the first window that contains
				// today turns both submit and save off.
				if(CollectionUtil.isNotEmpty(publicityDateList) && "0".equals(supportBatch.getIsDisableApprove())){
					List<PublicityDate> roleDateList = publicityDateList.stream().filter(obj -> currentUser.getRoleName().equals(obj.getRoleName())).collect(Collectors.toList());
					if(CollectionUtil.isEmpty(roleDateList)){
						for(PublicityDate dateVO:publicityDateList){
							flowStartDate = DateUtil.format(dateVO.getStartDate(), "yyyy-MM-dd");
							flowEndDate = DateUtil.format(dateVO.getEndDate(), "yyyy-MM-dd");
							if(nowDateStr.compareTo(flowStartDate) >= 0 && nowDateStr.compareTo(flowEndDate) <= 0){
								log.info("公示日期内");
								if(!currentUser.getRoleName().equals(dateVO.getRoleName())){
									isCanSubmit = "0";
									isCanSave = "0";
									break;
								}
							}
						}
					}
				}


				// The ffids of the whole page are joined so that the form data comes back in a
				// single remote call, then it is indexed by flow id for per-row lookup.
				List<String> ffidList = povertyVOPage.stream().map(Poverty::getFfid).collect(Collectors.toList());
				String ffids = StringUtils.join(ffidList,",");

				// 流程字段对应的数值
				JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids,currentUser);
				log.info("getInstanceJsonListByFfids.instanceJsonList = {}", instanceJsonList);

				// 按流程id建立表单数据映射
				Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);

				// Looks up which form model holds the poverty level at the current node. Only the
				// first mapping returned is used, and levelMap gets at most this one entry.
				FlowReflectVO taskNameReflectVO = new FlowReflectVO();
				taskNameReflectVO.setFlowYyid(yyid);
				taskNameReflectVO.setNodeName(detailTaskName);
				taskNameReflectVO.setStuworkKey("povertyLevel");
				List<FlowReflectVO> levelModelList = new ArrayList<>();
				R<List<FlowReflectVO>> levelListR = flowReflectClient.getModel(taskNameReflectVO);
				if(levelListR.isSuccess() && CollectionUtil.isNotEmpty(levelListR.getData())){
					levelModelList = levelListR.getData();
				}

				log.info("levelModelList = {}", levelModelList);

				if (levelModelList.size() != 0) {
					String taskNameModel = levelModelList.get(0).getModel();
					levelMap.put(detailTaskName, taskNameModel);
				}
				log.info("levelMap = {}", levelMap);

				// Opinion fields are copied from the form only when the system parameter is "1".
				// Only the two opinion keys below are kept from the flow-wide mappings.
				String isSetComment = ParamCache.getValue("is_set_comment");
				Map<String,String> commentMap = new HashMap<>();
				if("1".equals(isSetComment)){
					// 获取审批意见对应的流程字段
					FlowReflectVO flectVO = new FlowReflectVO();
					flectVO.setFlowYyid(yyid);

					List<FlowReflectVO> commentReflectList = new ArrayList<>();

					R<List<FlowReflectVO>> commentListR = flowReflectClient.getModel(flectVO);
					if(commentListR.isSuccess() && CollectionUtil.isNotEmpty(commentListR.getData())){
						commentReflectList = commentListR.getData();
					}
					if(CollectionUtil.isNotEmpty(commentReflectList)){
						commentReflectList.forEach(m -> {
							if(m.getStuworkKey().equals("deptApproveOpinionByTutor") || m.getStuworkKey().equals("stuworkApproveOpinionByTutor")){
								commentMap.put(m.getStuworkKey(),m.getModel());
							}
						});
					}

				}


				for (PovertyVO vo : povertyVOPage) {
					vo.setFlowFormUrl(flow_url);
					vo.setFlowField(flowField);
					vo.setSid(nodeId);

					log.info("taskName = {}, taskId = {}", vo.getTaskName(), vo.getTaskId());
					// One remote call per row. A null reply aborts the whole page with an
					// exception, and a reply with no "通过" (pass) line leaves nextId unset.
					JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(vo.getTaskId(),currentUser);
					log.info("getPvmTransitionNodes.pvmTrans = {}", pvmTransitionNodes);
					if (pvmTransitionNodes != null) {
						JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
						if (dataArr != null && !dataArr.isEmpty()) {
							for (int i = 0; i < dataArr.size(); i++) {
								if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
									// 流程操作需要 nextId
									String nextId = dataArr.getJSONObject(i).getStr("id");
									vo.setNextId(nextId);
									break;
								}
							}
						}

						// Only rows on the pending tab carry the submit and save flags, and those
						// flags are the values computed from the publicity windows above.
						if ("noApprove".equals(povertyVO.getTabType())) {
							vo.setIsEnableApproveSubmit(isCanSubmit);
							vo.setIsEnableApproveSave(isCanSave);
						}

						JSONObject jsonObj = instanceJsonMap.get(vo.getFlowId());
						if (jsonObj != null && !jsonObj.isEmpty()) {

							if("1".equals(isSetComment) && CollectionUtil.isNotEmpty(commentMap)){
								if(commentMap.containsKey("deptApproveOpinionByTutor")){
									log.info("deptComment = {}", jsonObj.getStr(commentMap.get("deptApproveOpinionByTutor")));
									vo.setDeptApproveOpinionByTutor(jsonObj.getStr(commentMap.get("deptApproveOpinionByTutor")));
								}
								if(commentMap.containsKey("stuworkApproveOpinionByTutor")){
									vo.setStuworkApproveOpinionByTutor(jsonObj.getStr(commentMap.get("stuworkApproveOpinionByTutor")));
								}
							}

							// 退回状态
							if ("99".equals(vo.getApprovalStatus())) {
								if (CollectionUtil.isNotEmpty(jsonObj) && vo.getTaskName() != null && levelMap != null) {
									String povertyLevel = jsonObj.getStr(levelMap.get(vo.getTaskName())); // 当前节点流程字段中的认定等级value
									if (CollectionUtil.isNotEmpty(povertyLevelMap)) {
										String povertyLevelName = povertyLevelMap.get(povertyLevel); // 认定等级名称
										vo.setPovertyLevelName(povertyLevelName);
									}
									vo.setPovertyLevel(povertyLevel);
								}
							}
						}
					} else {
						throw new ServiceException("审批按钮获取失败");
					}
					// On the handled tab, finished records are relabelled with the two end
					// pseudo-node names, which matches the filter used when one of those names is
					// chosen.
					if ("approve".equals(povertyVO.getTabType())) {
						if ("0".equals(vo.getApprovalStatus())) {
							vo.setTaskName("流程结束-不通过");
						} else if ("1".equals(vo.getApprovalStatus())) {
							vo.setTaskName("流程结束-通过");
						}
					}

				}

			}

			return page.setRecords(povertyVOPage);
		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Applies the same tab and flow-set rules as getBatchApprovePage, but the task name is used
	 * exactly as given, without the current-node fallback. It returns every matching record id
	 * rather than one page, which makes it suitable for selecting all rows at once.
	 */
	@Override
	public List<Long> getBatchApproveIdList(PovertyVO povertyVO) {

		String yyid = getYyid();

		if (StringUtil.isNotBlank(yyid)) {

			BladeUser currentUser = SecureUtil.getUser();
			List<String> flowIdList = new ArrayList<>();

			String taskName = povertyVO.getTaskName();

			if ("noApprove".equals(povertyVO.getTabType())) {
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName,currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

			} else if ("approve".equals(povertyVO.getTabType())) {
				JSONObject jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, taskName,currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

				JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName,currentUser);
				List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
				flowIdList.removeAll(noApproveProcessIdList);

			}

			List<Long> povertyIdList = new ArrayList<>();
			if (flowIdList != null && !flowIdList.isEmpty()) {

				if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
					povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
				}

				if (StrUtil.isNotBlank(povertyVO.getTaskName())) {
					if ("approve".equals(povertyVO.getTabType())) {
						if ("流程结束-不通过".equals(povertyVO.getTaskName())) {
							povertyVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(povertyVO.getTaskName())) {
							povertyVO.setApprovalStatus("1");
						}
					}
				}

				List<PovertyVO> povertyVOList = baseMapper.getBatchApproveNumberPage(povertyVO);

				if (CollectionUtil.isNotEmpty(povertyVOList)) {
					List<PovertyVO> povertyVOFlowList = new ArrayList<>();
					for (PovertyVO vo : povertyVOList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
							povertyVOFlowList.add(vo);
						}
					}

					povertyVOFlowList.forEach(vo -> povertyIdList.add(vo.getId()));
				}
			}
			return povertyIdList;
		}
		throw new ServiceException("yyid获取失败");
	}


	/**
	 * Always returns a new, empty scheme VO. The argument is not read.
	 */
	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty) {

		return new AllowanceQuotaSchemeVO();
	}

	/**
	 * Returns the engine's transitions for the task as ordered by FlowButtonFormatUtil. It returns
	 * null when the engine gives no reply.
	 */
	@Override
	public JSONArray getFlowButton(PovertyVO povertyVO) {

		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(povertyVO.getTaskId(),user);
		if (PvmTransitionNodes != null) {
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}
		return null;
	}

	/**
	 * Asks the engine who can handle the next step. The approval result is placed under a form key
	 * chosen by role: tutor gives "fdyshjg", dept_manager gives "yxshjg", and any other role gives
	 * "glyshsj". Only when the first candidate has approval "yes" and a non-blank groupId is that
	 * group's user list fetched, with paging and a keyword. In every other case the data is null.
	 */
	@Override
	public R getNextApprovePeople(PovertyVO povertyVO, Query query) {

		BladeUser user = SecureUtil.getUser();

		JSONObject json = new JSONObject();
		json.put("taskId", povertyVO.getTaskId());
		json.put("nextId", povertyVO.getNextId());
		json.put("isStart", false);

		JSONObject instance = new JSONObject();
		if ("tutor".equals(user.getRoleName())) {
			instance.put("fdyshjg", povertyVO.getApprovalResult());
		} else if ("dept_manager".equals(user.getRoleName())) {
			instance.put("yxshjg", povertyVO.getApprovalResult());
		} else {
			instance.put("glyshsj", povertyVO.getApprovalResult());
		}

		json.put("instance", instance);

		JSONObject jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json,user);

		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && !applyAnnex.isEmpty()) {
				JSONObject object = applyAnnex.getJSONObject(0);
				if ("yes".equals(object.getStr("approval"))) {
					String groupId = object.getStr("groupId");

					if (StringUtil.isNotBlank(groupId)) {
						JSONObject UserListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, povertyVO.getKeyWord(),user);
						return R.data(UserListInfo.getJSONObject("data"));
					}
				}
			}
		}

		return R.data(null);
	}

	/**
	 * Saves approval form values for many records without advancing the flow. The user comes from
	 * the security context, or from the VO when there is none, as on the import path. The records
	 * are either the given ids or every to-do row matching the filter. For each record, the mapped
	 * VO fields are written into an engine instance, the engine is asked to complete the forms,
	 * and only after a non-null reply are the scores and rows updated locally.
	 */
	@Override
	public boolean batchApproveSave(PovertyVO poverty) {
		BladeUser user = SecureUtil.getUser() == null ? poverty.getCurrentUser() : SecureUtil.getUser();

		List<Long> idList = Func.toLongList(poverty.getIds());
		List<PovertyVO> povertyListVO = new ArrayList<>();

		String yyid = getYyid();
		String taskName = poverty.getTaskName();
		if (StrUtil.isBlank(taskName)) {
			// A task name is required because it selects the to-do set, and it is also the key
			// that resolves sid for the field mappings.
			throw new ServiceException("获取当前用户参与流程审批环节为空!");
		}
		JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName,user);

		if (idList != null && !idList.isEmpty()) {

			List<Poverty> povertyList = baseMapper.getPovertyList(idList);
			if (CollectionUtil.isNotEmpty(povertyList)) {
				povertyListVO = povertyList.stream().map(x -> BeanUtil.copy(x, PovertyVO.class)).collect(Collectors.toList());
			}
		} else {
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			if (StrUtil.isNotBlank(poverty.getQueryKey())) {
				poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
			}

			List<PovertyVO> povertyAllVOList = baseMapper.getBatchApprovePage(null, poverty);
			if (povertyAllVOList != null && !povertyAllVOList.isEmpty()) {
				for (PovertyVO vo : povertyAllVOList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
						povertyListVO.add(vo);
					}
				}
			}

		}

		if (CollectionUtil.isNotEmpty(povertyListVO)) {
			// Fills taskId, fid and ffid from the to-do reply. Rows that are not in the to-do list
			// keep their stored values.
			setFlowColumnValue(povertyListVO, jsonObject);

			Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			String sid = map.get(taskName);
			List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid,user.getAccount());

			List<String> modelList = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}

			String economicStateEvalTotalScore = poverty.getEconomicStateEvalTotalScore();
			String batchApproveOpinion = poverty.getBatchApproveOpinion();
			String povertyLevel = poverty.getPovertyLevel();
			String batchAttachment = poverty.getBatchAttachment();
			String deptApproveOpinionByTutor = poverty.getDeptApproveOpinionByTutor();
			String stuworkApproveOpinionByTutor = poverty.getStuworkApproveOpinionByTutor();
			log.info("deptApproveOpinionByTutor = {}, stuworkApproveOpinionByTutor = {}", deptApproveOpinionByTutor, stuworkApproveOpinionByTutor);

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			List<FlowReflectVO> flowFiledFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
			if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
				flowFiledFromTable = listR.getData();
			}
			// Only mappings whose model is also among the fields visible to this account at this
			// node are written to the form.
			flowFiledFromTable = flowFiledFromTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());

			for (PovertyVO vo : povertyListVO) {

				// <---- 设置对应节点的认定等级 ---->
				String povertyLevelOld =  vo.getPovertyLevel();
				// The node-specific level field first receives the stored level. It is overwritten
				// below only when a new level was supplied, so it always ends up holding the level
				// this node settled on.
				if("班主任审核".equals(taskName)){
					vo.setPovertyLevelBzr(povertyLevelOld);
				}else if("辅导员审核".equals(taskName)){
					vo.setPovertyLevelFdy(povertyLevelOld);
				}else if("学院学工办".equals(taskName)){
					vo.setPovertyLevelXy(povertyLevelOld);
				}else if("学院领导".equals(taskName)){
					vo.setPovertyLevelXyld(povertyLevelOld);
				}else if("学生处资助科".equals(taskName)){
					vo.setPovertyLevelXgc(povertyLevelOld);
				}
				// <---- 设置对应节点的认定等级 ---->

				if (StrUtil.isNotBlank(povertyLevel)) {
					vo.setPovertyLevel(povertyLevel);

					// <---- 设置对应节点的认定等级 ---->
					if("班主任审核".equals(taskName)){
						vo.setPovertyLevelBzr(povertyLevel);
					}else if("辅导员审核".equals(taskName)){
						vo.setPovertyLevelFdy(povertyLevel);
					}else if("学院学工办".equals(taskName)){
						vo.setPovertyLevelXy(povertyLevel);
					}else if("学院领导".equals(taskName)){
						vo.setPovertyLevelXyld(povertyLevel);
					}else if("学生处资助科".equals(taskName)){
						vo.setPovertyLevelXgc(povertyLevel);
					}
					// <---- 设置对应节点的认定等级 ---->
				}

				// An empty opinion defaults to "同意" (agree), so every instance carries a comment.
				if (StrUtil.isBlank(batchApproveOpinion)) {
					vo.setBatchApproveOpinion("同意");
				} else {
					vo.setBatchApproveOpinion(batchApproveOpinion);
				}

				// 附件
				if (StrUtil.isNotBlank(batchAttachment)) {
					vo.setBatchAttachment(batchAttachment);
				}
				if (StrUtil.isNotBlank(deptApproveOpinionByTutor)) {
					vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
				}
				if (StrUtil.isNotBlank(stuworkApproveOpinionByTutor)) {
					vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
				}

				// 公示开始时间
				if (StrUtil.isNotBlank(poverty.getShowStartDate())) {
					vo.setShowStartDate(poverty.getShowStartDate());
				}

				// 公示结束时间
				if (StrUtil.isNotBlank(poverty.getShowEndDate())) {
					vo.setShowEndDate(poverty.getShowEndDate());
				}
				// 确定经济等级测评总分
				if(StrUtil.isNotBlank(economicStateEvalTotalScore)){
					vo.setEconomicStateEvalTotalScore(economicStateEvalTotalScore);
				}

				//  审核各项
				vo.setApproveUser(user.getUserName());
				vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

				JSONObject instance = new JSONObject();
				instance.put("ffid", vo.getFfid());
				instance.put("fid", vo.getFid());
				// A fixed fallback task id is sent when the record has no taskId.
				instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d396ad8f7602f7eb92a810");

				for(FlowReflectVO flowReflectVO:flowFiledFromTable ){
					String model = flowReflectVO.getModel();
					String stuworkKey = flowReflectVO.getStuworkKey();

					String value = "";
					try{
						Field field = getFieldValue(vo,stuworkKey);
						if(field != null){
							field.setAccessible(true);
							// Every mapped field must be a String. Any other type, or any
							// reflection failure, throws, and the whole batch fails before the
							// engine is called.
							value = (String) field.get(vo);
							field.setAccessible(false);
						}
					}catch (Exception e){
						throw new ServiceException("获取流程字段映射关系出错,批量审核失败");
					}
					// The attachment value is parsed as a fastjson array so that the form gets a
					// JSON array instead of a string. Malformed JSON in it makes the parse throw.
					if(StrUtil.isNotBlank(stuworkKey) && stuworkKey.equals("batchAttachment") && StrUtil.isNotBlank(value)){
						com.alibaba.fastjson.JSONArray fjArr = com.alibaba.fastjson.JSONArray.parseArray(value);
						instance.put(model, fjArr);
					}else{
						instance.put(model, value);
					}
				}
				vo.setUpdateUser(user.getUserId());
				vo.setUpdateTime(DateUtil.now());
				// The batch status saved locally is whatever submit status the caller passed, "1"
				// on the import path.
				vo.setBatchApproveStatus(poverty.getBatchSubmitStatus());

				instanceList.add(instance);
			}

			json.put("instanceList", instanceList);

			JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json,user);
			if (jsonObject1 != null) {
				if(povertyListVO!=null && !povertyListVO.isEmpty()){

					List<Poverty> poverties = povertyListVO.stream().map(x -> BeanUtil.copy(x, Poverty.class)).collect(Collectors.toList());
					for (int i = 0; i < povertyListVO.size(); i++) {
						if (StringUtils.isNotBlank(povertyListVO.get(i).getEconomicStateEvalTotalScore())) {
							//保存总分
							baseMapper.updateStuworkPovertyScore(povertyListVO.get(i).getId(), Integer.parseInt(povertyListVO.get(i).getEconomicStateEvalTotalScore()));
						}
					}

					return updateBatchById(poverties);
				}
				throw new ServiceException("困难生审批信息获取失败");
			} else {
				throw new ServiceException("困难生审批信息暂存失败");
			}
		} else {
			throw new ServiceException("困难生审批信息获取失败!");
		}
	}

	/**
	 * Same selection and form-building flow as batchApproveSave, but without scores and without
	 * the node-specific level fields. The user always comes from the security context here.
	 */
	@Override
	public boolean batchApproveSaveTemp(PovertyVO poverty) {

		BladeUser user = SecureUtil.getUser();

		List<Long> idList = Func.toLongList(poverty.getIds());
		List<PovertyVO> povertyListVO = new ArrayList<>();

		String yyid = getYyid();
		String taskName = poverty.getTaskName(); // 当前审批流程环节
		if (StrUtil.isBlank(taskName)) {
			throw new ServiceException("获取当前用户参与流程审批环节为空!");
		}
		JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName,user);

		if (idList != null && !idList.isEmpty()) {

			List<Poverty> povertyList = baseMapper.getPovertyList(idList);
			if (CollectionUtil.isNotEmpty(povertyList)) {
				povertyListVO = povertyList.stream().map(x -> BeanUtil.copy(x, PovertyVO.class)).collect(Collectors.toList());
			}
		} else {
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			if (StrUtil.isNotBlank(poverty.getQueryKey())) {
				poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
			}

			List<PovertyVO> povertyAllVOList = baseMapper.getBatchApprovePage(null, poverty);
			if (povertyAllVOList != null && !povertyAllVOList.isEmpty()) {
				for (PovertyVO vo : povertyAllVOList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
						povertyListVO.add(vo);
					}
				}
			}

		}

		if (CollectionUtil.isNotEmpty(povertyListVO)) {
			// 将taskId,fid,ffid赋值给对应vo
			setFlowColumnValue(povertyListVO, jsonObject);

			// 通过审批节点获取流程对应的字段
			Map<String, String> map = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			String sid = map.get(taskName); // 审批节点对应的nodeId
			List<FlowReflectVO> flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid,user.getAccount());

			List<String> modelList = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(flowField)) {
				for (FlowReflectVO vo : flowField) {
					modelList.add(vo.getModel());
				}
			}

			String batchApproveOpinion = poverty.getBatchApproveOpinion();
			String povertyLevel = poverty.getPovertyLevel();
			String batchAttachment = poverty.getBatchAttachment();
			String deptApproveOpinionByTutor = poverty.getDeptApproveOpinionByTutor();
			String stuworkApproveOpinionByTutor = poverty.getStuworkApproveOpinionByTutor();
			log.info("deptApproveOpinionByTutor = {}, stuworkApproveOpinionByTutor = {}", deptApproveOpinionByTutor, stuworkApproveOpinionByTutor);

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			List<FlowReflectVO> flowFiledFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
			if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
				flowFiledFromTable = listR.getData();
			}
			flowFiledFromTable = flowFiledFromTable.stream().filter(obj -> modelList.contains(obj.getModel())).collect(Collectors.toList());

			for (PovertyVO vo : povertyListVO) {

				if (StrUtil.isNotBlank(povertyLevel)) {
					vo.setPovertyLevel(povertyLevel);
				}

				if (StrUtil.isBlank(batchApproveOpinion)) {
					vo.setBatchApproveOpinion("同意");
				} else {
					vo.setBatchApproveOpinion(batchApproveOpinion);
				}

				// 附件
				if (StrUtil.isNotBlank(batchAttachment)) {
					vo.setBatchAttachment(batchAttachment);
				}
				if (StrUtil.isNotBlank(deptApproveOpinionByTutor)) {
					vo.setDeptApproveOpinionByTutor(deptApproveOpinionByTutor);
				}
				if (StrUtil.isNotBlank(stuworkApproveOpinionByTutor)) {
					vo.setStuworkApproveOpinionByTutor(stuworkApproveOpinionByTutor);
				}

				// 公示开始时间
				if (StrUtil.isNotBlank(poverty.getShowStartDate())) {
					vo.setShowStartDate(poverty.getShowStartDate());
				}

				// 公示结束时间
				if (StrUtil.isNotBlank(poverty.getShowEndDate())) {
					vo.setShowEndDate(poverty.getShowEndDate());
				}

				// 审核人与审核时间
				vo.setApproveUser(user.getUserName());
				vo.setApproveTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

				JSONObject instance = new JSONObject();
				instance.put("ffid", vo.getFfid());
				instance.put("fid", vo.getFid());
				instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "8bbedfe8c2d396ad8f7602f7eb92a810");
				// Four fixed level keys all receive the current level before the mapped fields are
				// added. A mapped field with the same key replaces them, because the later put
				// wins.
				instance.put("povertyLevel_fdy", vo.getPovertyLevel());
				instance.put("povertyLevel_xy", vo.getPovertyLevel());
				instance.put("povertyLevel_xyld", vo.getPovertyLevel());
				instance.put("povertyLevel_gly", vo.getPovertyLevel());

				for(FlowReflectVO flowReflectVO:flowFiledFromTable ){
					String model = flowReflectVO.getModel();
					String stuworkKey = flowReflectVO.getStuworkKey();

					String value = "";
					try{
						Field field = getFieldValue(vo,stuworkKey);
						if(field != null){
							field.setAccessible(true);
							value = (String) field.get(vo);
							field.setAccessible(false);
						}
					}catch (Exception e){
						throw new ServiceException("获取流程字段映射关系出错,批量审核失败");
					}
					if(StrUtil.isNotBlank(stuworkKey) && stuworkKey.equals("batchAttachment") && StrUtil.isNotBlank(value)){
						com.alibaba.fastjson.JSONArray fjArr = com.alibaba.fastjson.JSONArray.parseArray(value);
						instance.put(model, fjArr);
					}else{
						instance.put(model, value);
					}
				}
				vo.setUpdateUser(user.getUserId());
				vo.setUpdateTime(DateUtil.now());
				vo.setBatchApproveStatus(poverty.getBatchSubmitStatus());

				instanceList.add(instance);
			}

			json.put("instanceList", instanceList);

			JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json,user);
			if (jsonObject1 != null) {
				if(povertyListVO!=null && !povertyListVO.isEmpty()){
					List<Poverty> poverties = povertyListVO.stream().map(x -> BeanUtil.copy(x, Poverty.class)).collect(Collectors.toList());
					return updateBatchById(poverties);
				}
				throw new ServiceException("困难生审批信息获取失败");
			} else {
				throw new ServiceException("困难生审批信息暂存失败");
			}
		} else {
			throw new ServiceException("困难生审批信息获取失败!");
		}
	}

	/**
	 * Looks up a declared field by name, first on the VO's direct superclass and then on the VO
	 * class itself. A field declared any higher up is not found, and no match gives null, which
	 * callers treat as an empty value.
	 */
	@Override
	public Field getFieldValue(PovertyVO vo,String stuworkKey){
		// 通过反射获取属性，先查父类，找不到再查本类
		Field field = null;
		try{
			field = vo.getClass().getSuperclass().getDeclaredField(stuworkKey);
		}catch (NoSuchFieldException e){

		}
		if(field == null){
			try{
				field = vo.getClass().getDeclaredField(stuworkKey);
			}catch (NoSuchFieldException e){

			}
		}
		return field;
	}

	/**
	 * Submits the selected rows to the next step. The sid and field mappings are taken from the
	 * first row, so all rows must belong to the same node. nodeApproveStatus picks the outcome:
	 * "退回" (return) gives local status "99", "不通过" (not passed) gives "0" with the level cleared,
	 * and anything else counts as a pass. A pass gives "1" at the configured final node and "2"
	 * elsewhere.
	 */
	@Override
	public boolean batchApproveSubmit(PovertyListVO povertyListVO, String handler, String nodeApproveStatus) {

		BladeUser user = SecureUtil.getUser();

		String nextId = "";
		List<PovertyVO > selectList = povertyListVO.getPovertyVOList();

		if(selectList!=null && !selectList.isEmpty()){

			String yyid = getYyid();
			String sid = selectList.get(0).getSid();
			List<FlowReflectVO> flowField = selectList.get(0).getFlowField();
			if(CollectionUtil.isEmpty(flowField)){
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid,user.getAccount());
			}

			List<String> modelList = new ArrayList<>();
			String povertyLevelModel = "";
			boolean isDeptManagerPass = false;

			for (FlowReflectVO vo : flowField) {
				modelList.add(vo.getModel());
			}

			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
			if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
				flowFieldFromTable = listR.getData();
			}

			// The level model is removed from modelList so that putFieldValueToInstance never
			// writes the VO's level over it, which leaves the level form field under the control
			// of the reset rules below.
			if(CollectionUtil.isNotEmpty(flowFieldFromTable)){
				flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
				for (FlowReflectVO vo : flowFieldFromTable) {
					if("povertyLevel".equals(vo.getStuworkKey())){
						modelList.remove(vo.getModel());
						povertyLevelModel = vo.getModel();
					}
					if("deptManagerPass".equals(vo.getStuworkKey())){
						isDeptManagerPass = true;
					}
				}
			}

			String deptManagerPass = "0";
			// deptManagerPass becomes "1" only when this node maps that key and the outcome is a
			// pass. Returns and rejections send "0".
			if(isDeptManagerPass && (!"退回".equals(nodeApproveStatus) && !"不通过".equals(nodeApproveStatus))){
				deptManagerPass = "1";
			}

			FlowReflectVO flowReflectVO = new FlowReflectVO();
			flowReflectVO.setFlowYyid(yyid);
			flowReflectVO.setStuworkKey("povertyLevel");
			List<FlowReflectVO> povertyLevelModelList = new ArrayList<>();
			R<List<FlowReflectVO>> levelListR = flowReflectClient.getModel(flowReflectVO);
			if(levelListR.isSuccess() && CollectionUtil.isNotEmpty(levelListR.getData())){
				povertyLevelModelList = levelListR.getData();
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			for (PovertyVO vo : selectList) {
				JSONObject instance = new JSONObject();

				String ffid = vo.getFfid();
				String fid = vo.getFid();
				String taskId = vo.getTaskId();
				String approveUser = user.getUserName();
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
				String approveOpinion = vo.getBatchApproveOpinion();

				instance.put("ffid", ffid);
				instance.put("fid", fid);
				instance.put("taskId", taskId);
				if(StrUtil.isNotBlank(vo.getNextId())){
					instance.put("nextId",vo.getNextId());
				}else{
					// Rows without their own nextId send an empty string, so the engine gets a
					// nextId key in every instance.
					instance.put("nextId",nextId);
				}
				instance.put("comment", approveOpinion);

				vo.setApproveTime(approveTime);
				vo.setApproveUser(approveUser);
				vo.setDeptManagerPass(deptManagerPass);

				// 退回重置级别
				if("退回".equals(nodeApproveStatus) && StrUtil.isNotBlank(povertyLevelModel)){
					instance.put(povertyLevelModel, "");
				}
				//不通过重置级别  多字段
				if("不通过".equals(nodeApproveStatus) && povertyLevelModelList.size() > 0){
					for(FlowReflectVO reflectVO:povertyLevelModelList){
						instance.put(reflectVO.getModel(), "");
					}
				}

				instance = putFieldValueToInstance(instance,yyid,sid,vo,modelList);

				instanceList.add(instance);
			}

			json.put("instanceList", instanceList);
			json.put("handler", handler);
			JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json,user);
			if (jsonObject != null) {

				List<Poverty> entityList = new ArrayList<>(); // 申请信息list

				FlowReflectVO reflectVO = new FlowReflectVO();
				reflectVO.setFlowYyid(yyid);
				reflectVO.setIsFinalNode("1");
				List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
				R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
				if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())){
					flowReflectVOList = finalNodeListR.getData();
				}
				// A final node must be configured in the field-mapping settings. Without one,
				// nothing is updated locally, even though the engine call has already succeeded.
				if(flowReflectVOList.size() == 0){
					throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
				}

				String nodeName = flowReflectVOList.get(0).getNodeName(); // 最后审核节点的名称
				for (PovertyVO vo : selectList) {
					// Each row is re-read from the database, so only the status fields,
					// deptManagerPass and the level are changed, whatever else the client sent.
					Poverty dbData = (Poverty) this.getById(vo.getId());

					dbData.setDeptManagerPass(vo.getDeptManagerPass());

					if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {

						if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().equals(nodeName)){
							dbData.setApprovalStatus("1");
							// Finishing at the final node, or being rejected, also calls
							// deleteByYYIDAndAccountV2 with the student number.
							CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
						}else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setPovertyLevel("");
						CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
					}

					entityList.add(dbData);
				}
				return this.updateBatchById(entityList);
			} else {
				throw new ServiceException("困难生批量审批提交失败");
			}
		}else{
			throw new ServiceException("请选择需要操作的数据");
		}
	}

	/**
	 * Collects the user's to-do rows for a task and gives them all one shared nextId when the VO
	 * has none. Unlike the page method, this loop has no break, so the last transition labelled
	 * "通过" (pass) or "提交" (submit) wins.
	 */
	private List<PovertyVO> getBatchApproveList(PovertyVO povertyVO, String nodeApproveStatus) {
		String yyid = getYyid();

		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(),currentUser);
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

			List<PovertyVO> povertyVOList = new ArrayList<>();
			if (flowIdList != null && !flowIdList.isEmpty()) {

				if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
					povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
				}

				povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);

				if (povertyVOList != null && !povertyVOList.isEmpty()) {

					// 将taskId fid ffid 赋值给vo
					setFlowColumnValue(povertyVOList, jsonObject);

					// 获取审批节点
					if (StringUtil.isBlank(povertyVO.getNextId())) {
						String nextId = "";
						JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(povertyVOList.get(0).getTaskId(),currentUser);
						if (PvmTransitionNodes == null) {
							throw new ServiceException("审批按钮获取失败");
						}

						JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
						if (applyAnnex != null && !applyAnnex.isEmpty()) {
							for (int i = 0; i < applyAnnex.size(); i++) {
								if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
									nextId = applyAnnex.getJSONObject(i).getStr("id");
								}
							}
						}

						for (PovertyVO vo : povertyVOList) {
							vo.setNextId(nextId);
						}
					}
				}
			}
			return povertyVOList;
		}
		throw new ServiceException("yyid获取失败");
	}


	/**
	 * Resolves yyid from the form URL stored under stuwork_poverty_apply in the flow_url
	 * dictionary. Every call reads the cache again, and some loops call it once per iteration.
	 */
	@Override
	public String getYyid() {
		Map<String,String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("stuwork_poverty_apply");
		String yyid = CommonBatchApproveUtils.getYyid(flow_url);

		return yyid;
	}

	/**
	 * Builds a progress table: each column group is a distinct engine task name, each sub-column
	 * is an operation seen at that task, and each row is a department from getDept. Each cell is
	 * filled by position from getApproveNumber, so that query must return at least as many rows as
	 * getDept, in the same order.
	 */
	@Override
	public JSONObject getFlowTrace(PovertyVO povertyVO) {

		String yyid = getYyid();
		JSONObject json = new JSONObject();

		if(yyid!=null){

			BladeUser currentUser = SecureUtil.getUser();

			JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid,currentUser);
			if(allTaskByYYID!=null){
				JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
				System.out.println("jsonArrData = "+jsonArrData.toString());

				if (jsonArrData != null && !jsonArrData.isEmpty()) {

					// 设置table
					List<PovertyQuotaDetailVO> povertyQuotaDetailVOList = baseMapper.getDept();
					JSONArray tableList = new JSONArray();
					if (povertyQuotaDetailVOList != null && !povertyQuotaDetailVOList.isEmpty()) {
						povertyQuotaDetailVOList.forEach(vo -> {
							JSONObject table = new JSONObject();
							table.put("deptName", vo.getDeptName());
							tableList.add(table);
						});
					}

					// 设置top
					List<String> taskNameList = new ArrayList<>();

					for (int i = 0; i < jsonArrData.size(); i++) {
						String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
						if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
							taskNameList.add(taskName);
						}
					}

					// 根据节点名称排序
					Collections.sort(taskNameList,new Comparator<String>(){
						public int compare(String taskName1,String taskName2){

							int idx1 = 0,idx2 = 0;
							if(taskName1.contains("辅导员")){
								idx1 = 1;
							}
							if(taskName1.contains("院系")){
								idx1 = 2;
							}
							if(taskName1.contains("学生处初审")){
								idx1 = 3;
							}
							if(taskName1.contains("学工部")){
								idx1 = 4;
							}
							if(taskName1.contains("终审")){
								idx1 = 5;
							}

							if(taskName2.contains("辅导员")){
								idx2 = 1;
							}
							if(taskName2.contains("院系")){
								idx2 = 2;
							}
							if(taskName2.contains("学生处初审")){
								idx2 = 3;
							}
							if(taskName2.contains("学工部")){
								idx2 = 4;
							}
							if(taskName2.contains("终审")){
								idx2 = 5;
							}
							return idx1 - idx2;
						}
					});

					if (taskNameList != null && !taskNameList.isEmpty()) {
						JSONArray topList = new JSONArray();

						for (int k = 0; k < taskNameList.size(); k++) {
							JSONObject headerJson = new JSONObject();
							headerJson.put("label", taskNameList.get(k));
							// Column props are "taskName" followed by the group index. Cell props
							// join the group index and a running count, for example group 1,
							// second operation gives "operation11".
							headerJson.put("prop", "taskName" + k);

							JSONArray bodyJson = new JSONArray();
							int count = -1;
							for (int j = 0; j < jsonArrData.size(); j++) {
								String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
								String operation = jsonArrData.getJSONObject(j).getStr("operation");

								if (taskNameList.get(k).equals(taskName)) {
									count++;
									JSONObject children = new JSONObject();
									children.put("label", operation);
									children.put("prop", "operation" + k + "" + count + "");

									String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
									children.put("processInstanceId", processInstanceId);

									Func.toStrList(processInstanceId);
									List<PovertyVO> approveNumberList = baseMapper.getApproveNumber(povertyVO);

									for (int m = 0; m < tableList.size(); m++) {
                                        tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
									}

									// tableList中添加processInstanceIds
									if (k == 0 && count == 0) {
										for (int m = 0; m < tableList.size(); m++) {
											tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
										}
									}

									bodyJson.add(children);
								}
							}
							headerJson.put("children", bodyJson);
							topList.add(headerJson);
						}

						json.put("top", topList);
						json.put("table", tableList);
					}
				}
			}
			System.out.println("json = "+json.toString());

			return json;
		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Pages records for the given process instance ids. The mapper does the paging, and each row's
	 * batch approval status is replaced by its engine task name and operation joined together.
	 * Rows missing either value keep their stored status.
	 */
	@Override
	public IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// 批量获取当前审批节点
		JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(povertyVO.getProcessInstanceIds(),currentUser);
		List<PovertyVO> povertyVOList = new ArrayList<>();

		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);
		if(flowIdList!=null && !flowIdList.isEmpty()){

			// 需要在这里进行筛选查询
			if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
				povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
			}
			povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
			if(povertyVOList!=null && !povertyVOList.isEmpty()){
				Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");

				if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
					povertyVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}
		return page.setRecords(povertyVOList);
	}

	/**
	 * Returns false when the mapper gives null or 0, and true for any other count.
	 */
	@Override
	public boolean checkCondition(Long userId) {
		Integer value = baseMapper.checkCondition(userId);
		if(value == null || value == 0){
			return false;
		}
		return true;
	}

	/**
	 * 按流程字段映射关系，通过反射从vo中取出业务字段的值，写入对应的流程字段
	 **/
	private JSONObject putFieldValueToInstance(JSONObject instance,String yyid,String sid,PovertyVO vo,List<String> modelList) {

		// The mappings are fetched again on every call, which costs one remote call per record.
		List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
		R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
		if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
			flowFieldFromTable = listR.getData();
		}
		flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());

		for(FlowReflectVO flowReflectVO:flowFieldFromTable ){
			String model = flowReflectVO.getModel();
			String stuworkKey = flowReflectVO.getStuworkKey();

			// 获取信息类别属性值
			String value = "";
			try{
				Field field = getFieldValue(vo,stuworkKey);
				if(field != null){
					field.setAccessible(true);
					value = (String) field.get(vo);
					field.setAccessible(false);
				}
			}catch (Exception e){
				log.info("获取流程字段映射关系出错");
				// A failed read is logged and the field is written as an empty string, so one bad
				// mapping does not stop the submission. This is unlike the batch save methods,
				// which throw.
				e.printStackTrace();
			}
			instance.put(model, value);
		}
		return instance;
	}

	@Override
	public StudentFlowPovertyVO getStudentPovertyDetailCurrentYear() {
		// Looks up the detail for the logged-in user's id.
		return baseMapper.getStudentPovertyDetailCurrentYear(SecureUtil.getUserId());
	}

	/**
	 * Single-record submit with the same outcome rules as batchApproveSubmit, plus one more:
	 * "退回修改" (return for revision) is also treated as a return locally. Mapped business fields are
	 * written into the form only on a return or a rejection, so a pass sends just ffid, fid,
	 * taskId, nextId and comment. A null VO throws.
	 */
	@Override
	public R approveSubmit(PovertyVO povertyVO, String handler, String nodeApproveStatus,BladeUser user) {

		if(povertyVO!=null){

			String yyid = getYyid();

			String nextId = povertyVO.getNextId();
			log.info("submit.nextId = {}",nextId);

			String sid = povertyVO.getSid();
			List<FlowReflectVO> flowField = povertyVO.getFlowField();

			if(CollectionUtil.isEmpty(flowField)){
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid,user.getAccount());
			}

			List<String> modelList = new ArrayList<>();

			String povertyLevelModel = "";
			boolean isDeptManagerPass = false;
			for (FlowReflectVO vo : flowField) {
				modelList.add(vo.getModel());
			}

			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid,sid);
			if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
				flowFieldFromTable = listR.getData();
			}
			flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
			for (FlowReflectVO vo : flowFieldFromTable) {
				if("povertyLevel".equals(vo.getStuworkKey())){
					modelList.remove(vo.getModel());
					povertyLevelModel = vo.getModel();
				}
				if("deptManagerPass".equals(vo.getStuworkKey())){
					isDeptManagerPass = true;
				}
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			// Null values are kept as explicit nulls in this instance, because ignoreNullValue is
			// turned off. A blank nextId or comment is therefore still sent.
			JSONObject instance = new JSONObject(new JSONConfig() {
				{
					setIgnoreNullValue(false);
				}
			});

			String ffid = povertyVO.getFfid();
			String fid = povertyVO.getFid();
			String taskId = povertyVO.getTaskId();
			String approveUser = user.getUserName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String approveOpinion = povertyVO.getBatchApproveOpinion();

			instance.put("ffid", ffid);
			instance.put("fid", fid);
			instance.put("taskId", taskId);
			if(StrUtil.isNotBlank(nextId)){
				instance.put("nextId",nextId);
			}else{
				instance.put("nextId", nextId);
			}
			instance.put("comment", approveOpinion);

			povertyVO.setApproveTime(approveTime);
			povertyVO.setApproveUser(approveUser);
			// 设置院系负责人审批结果
			if(isDeptManagerPass){
				if("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)){
					if("退回".equals(nodeApproveStatus)){
						povertyVO.setDeptManagerPass("0");
					}
				}else{
					povertyVO.setDeptManagerPass("1");
				}
			}

			if("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)){
				// 退回重置级别
				if(StrUtil.isNotBlank(povertyLevelModel)){
					instance.put(povertyLevelModel, "");
				}
				// 写入映射字段值
				instance = putFieldValueToInstance(instance,yyid,sid,povertyVO,modelList);
			}

			// On rejection the level fields are cleared first and the mapped fields are written
			// afterwards, so a mapped field that shares a key with a level field keeps the
			// business value.
			if("不通过".equals(nodeApproveStatus)){
				// 重置等级的流程字段
				FlowReflectVO flowReflectVO = new FlowReflectVO();
				flowReflectVO.setFlowYyid(yyid);
				flowReflectVO.setStuworkKey("povertyLevel");
				List<FlowReflectVO> povertyLevelModelList = new ArrayList<>();
				R<List<FlowReflectVO>> levelListR = flowReflectClient.getModel(flowReflectVO);
				if(levelListR.isSuccess() && CollectionUtil.isNotEmpty(levelListR.getData())){
					povertyLevelModelList = levelListR.getData();
				}

				if(povertyLevelModelList.size() != 0){
					for(FlowReflectVO reflectVO:povertyLevelModelList){
						instance.put(reflectVO.getModel(), "");
					}
				}

				// 写入映射字段值
				instance = putFieldValueToInstance(instance,yyid,sid,povertyVO,modelList);
			}

			instanceList.add(instance);

			json.put("instanceList", instanceList);
			json.put("handler", handler);
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json,user);
			if (jsonObject != null) {
				// Every exception in the local update, including the missing-final-node error, is
				// replaced by the generic "上报失败!" (report failed) error.
				try {
					boolean deleteProcessDraft = false; // 是否删除流程草稿
					// 数据库查询数据 更新数据
					Poverty dbData = (Poverty) this.getById(povertyVO.getId());
					dbData.setDeptManagerPass(povertyVO.getDeptManagerPass());

					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");
					List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
					R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
					if(finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())){
						flowReflectVOList = finalNodeListR.getData();
					}
					if(flowReflectVOList.size() == 0){
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}

					String nodeName = flowReflectVOList.get(0).getNodeName(); // 最后审核节点的名称


					if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) && !"退回修改".equals(nodeApproveStatus)) {
						if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().equals(nodeName)){
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						}else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus))) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setBatchApproveStatus("0");
						dbData.setPovertyLevel("");
						deleteProcessDraft = true;
					}

					this.updateById(dbData);
				} catch (Exception e) {
					throw new ServiceException("上报失败!");
				}
				return R.success("操作成功");
			} else {
				// When the engine reply is null, nothing is thrown: the result carries a message
				// naming the student and saying the report failed.
				return R.success(povertyVO.getStudentName() + "(" + povertyVO.getStudentNo() + ")上报失败；");
			}
		}else{
			throw new ServiceException("请选择需要操作的数据");
		}
	}

	/**
	 * Asynchronous variant that runs on the microServExecutor pool, so the user has to be passed
	 * in rather than read from the request. Unlike approveSubmit, it derives a missing sid from
	 * the task name and writes the mapped fields for every outcome. It clears the node's level
	 * model on both return and rejection, and "退回修改" is not treated separately, so locally it
	 * counts as a pass.
	 */
	@Override
	@Async("microServExecutor")
	public R asyncApproveSubmit(PovertyVO povertyVO, String handler, String nodeApproveStatus, BladeUser user) {

		if(povertyVO!=null){

			String yyid = getYyid();

			String nextId = povertyVO.getNextId();
			log.info("nextId = {}",nextId);

			String sid = povertyVO.getSid();
			if(StrUtil.isEmpty(sid)){
				Map<String, String> taskMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
				log.info("getTaskInfoByYYID.taskMap = {}", taskMap);
				sid = taskMap.get(povertyVO.getTaskName());
			}

			List<FlowReflectVO> flowField = povertyVO.getFlowField();
			if(CollectionUtil.isEmpty(flowField)){
				flowField = CommonBatchApproveUtils.getFlowFieldByYYID(yyid, sid,user.getAccount());
			}

			List<String> modelList = new ArrayList<>();
			for (FlowReflectVO vo : flowField) {
				modelList.add(vo.getModel());
			}

			List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
			R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, sid);
			if (listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())) {
				flowFieldFromTable = listR.getData();
			}
			flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());

			String povertyLevelModel = "";
			boolean isDeptManagerPass = false;
			for (FlowReflectVO vo : flowFieldFromTable) {
				if("povertyLevel".equals(vo.getStuworkKey())){
					modelList.remove(vo.getModel());
					povertyLevelModel = vo.getModel();
				}
				if("deptManagerPass".equals(vo.getStuworkKey())){
					isDeptManagerPass = true;
				}
			}

			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();

			JSONObject instance = new JSONObject(new JSONConfig() {
				{
					setIgnoreNullValue(false);
				}
			});

			String ffid = povertyVO.getFfid();
			String fid = povertyVO.getFid();
			String taskId = povertyVO.getTaskId();
			String approveUser = user.getUserName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String approveOpinion = povertyVO.getBatchApproveOpinion();

			instance.put("ffid", ffid);
			instance.put("fid", fid);
			instance.put("taskId", taskId);
			if (StrUtil.isNotBlank(nextId)) {
				instance.put("nextId", nextId);
			} else {
				instance.put("nextId", nextId);
			}
			instance.put("comment", approveOpinion);

			povertyVO.setApproveTime(approveTime);
			povertyVO.setApproveUser(approveUser);

			// 设置院系负责人审批结果
			if(isDeptManagerPass){
				if("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)){
					if("退回".equals(nodeApproveStatus)){
						povertyVO.setDeptManagerPass("0");
					}
				}else{
					povertyVO.setDeptManagerPass("1");
				}
			}


			// The current node's level model is blanked on both a return and a rejection. A
			// rejection additionally clears every level model in the flow below.
			if(("退回".equals(nodeApproveStatus) || "不通过".equals(nodeApproveStatus)) && StrUtil.isNotBlank(povertyLevelModel)){
				// 退回重置级别
				instance.put(povertyLevelModel, "");
			}

			if("不通过".equals(nodeApproveStatus)){

				// 重置等级的流程字段
				FlowReflectVO flowReflectVO = new FlowReflectVO();
				flowReflectVO.setFlowYyid(yyid);
				flowReflectVO.setStuworkKey("povertyLevel");
				List<FlowReflectVO> povertyLevelModelList = new ArrayList<>();
				R<List<FlowReflectVO>> levelListR = flowReflectClient.getModel(flowReflectVO);
				if(levelListR.isSuccess() && CollectionUtil.isNotEmpty(levelListR.getData())){
					povertyLevelModelList = levelListR.getData();
				}

				if(povertyLevelModelList.size() != 0){
					for(FlowReflectVO reflectVO:povertyLevelModelList){
						instance.put(reflectVO.getModel(), "");
					}
				}
			}


			instance = putFieldValueToInstance(instance, yyid, sid, povertyVO, modelList);

			instanceList.add(instance);

			json.put("instanceList", instanceList);
			json.put("handler", handler);
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);
			if (jsonObject != null) {
				try {
					boolean deleteProcessDraft = false; // 是否删除流程草稿
					// 数据库查询数据 更新数据
					Poverty dbData = (Poverty) this.getById(povertyVO.getId());
					dbData.setDeptManagerPass(povertyVO.getDeptManagerPass());

					FlowReflectVO reflectVO = new FlowReflectVO();
					reflectVO.setFlowYyid(yyid);
					reflectVO.setIsFinalNode("1");
					List<FlowReflectVO> flowReflectVOList = new ArrayList<>();
					R<List<FlowReflectVO>> finalNodeListR = flowReflectClient.getModel(reflectVO);
					if (finalNodeListR.isSuccess() && CollectionUtil.isNotEmpty(finalNodeListR.getData())) {
						flowReflectVOList = finalNodeListR.getData();
					}
					if (flowReflectVOList.size() == 0) {
						throw new ServiceException("请在流程字段映射配置菜单中配置最后审核节点在进行上报");
					}

					String nodeName = flowReflectVOList.get(0).getNodeName(); // 最后审核节点的名称


					if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
						if (StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().equals(nodeName)) {
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
					}

					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setBatchApproveStatus("0");
						dbData.setPovertyLevel("");
						deleteProcessDraft = true;
					}

					this.updateById(dbData);
				} catch (Exception e) {
					throw new ServiceException("上报失败!");
				}
				return R.success("操作成功");
			} else {
				return R.success(povertyVO.getStudentName() + "(" + povertyVO.getStudentNo() + ")上报失败；");
			}
		}else{
			throw new ServiceException("请选择需要操作的数据");
		}
	}

	/**
	 * Pages engine instances filtered by task name, flow status and time range. Local rows are
	 * kept only when their flow appears in the engine result, the page is cut in memory, and each
	 * row is labelled with the engine node name, operation and status.
	 */
	@Override
	public IPage<PovertyVO> selectPovertyInstancePage(IPage<PovertyVO> page, PovertyVO poverty) {

		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {

			BladeUser user = SecureUtil.getUser();
			JSONObject jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, poverty.getTaskName(), poverty.getFlowStatus(),poverty.getFlowStartTime(),poverty.getFlowEndTime(),user);

			// 流程中的流程ID数据
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			List<PovertyVO> povertyVOList = new ArrayList<>();
			List<PovertyVO> povertyVOFlowList = new ArrayList<>();

			if (CollectionUtil.isNotEmpty(flowIdList)) {
				// Null flow ids are dropped because the match below calls equals on each flow id.
				flowIdList.removeAll(Collections.singleton(null));

				List<PovertyVO> povertyVOAllList = baseMapper.selectPovertyPage(null,poverty);

				if (CollectionUtil.isNotEmpty(povertyVOAllList)) {
					for (PovertyVO vo : povertyVOAllList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))){
							povertyVOFlowList.add(vo);
						}
					}

					page.setTotal(povertyVOFlowList.size());
					if (CollectionUtil.isNotEmpty(povertyVOFlowList)) {
						// 进行分页
						if (page.getPages() == page.getCurrent()) {
							povertyVOList = povertyVOFlowList.subList((int) (((page.getCurrent() - 1) * page.getSize())), povertyVOFlowList.size());
						} else {
							povertyVOList = povertyVOFlowList.subList((int) (((page.getCurrent() - 1) * page.getSize())), (int) (page.getCurrent() * page.getSize()));
						}
					}

					if (CollectionUtil.isNotEmpty(povertyVOList)) {

						Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
						if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
							povertyVOList.forEach(vo -> {
								vo.setTaskName(nodeNameMap.get(vo.getFlowId()));
							});
						}

						Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
						if (operationMap != null && !operationMap.isEmpty()) {
							povertyVOList.forEach(vo -> {
								vo.setOperation(operationMap.get(vo.getFlowId()));
							});
						}

						Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
						if (statusMap != null && !statusMap.isEmpty()) {
							povertyVOList.forEach(vo -> {
								vo.setFlowStatus(statusMap.get(vo.getFlowId()));
							});
						}
					}
				}
			}
			return page.setRecords(povertyVOList);
		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Export version of the instance query: all matching rows, no paging, with the engine status
	 * translated through the instance_status business dictionary. A status missing from the
	 * dictionary gives a blank status name.
	 */
	@Override
	public List<PovertyFlowExportTemplate> selectPovertyFlowExportData(PovertyVO poverty) {

		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {

			BladeUser user = SecureUtil.getUser();
			JSONObject jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, poverty.getTaskName(), poverty.getFlowStatus(), poverty.getFlowStartTime(), poverty.getFlowEndTime(), user);
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			List<PovertyFlowExportTemplate> povertyList = new ArrayList<>();

			if (flowIdList != null && !flowIdList.isEmpty()) {
				flowIdList.removeAll(Collections.singleton(null));

				List<PovertyFlowExportTemplate> povertyAllList = baseMapper.selectPovertyExportList(poverty);
				if (CollectionUtil.isNotEmpty(povertyAllList)) {

					for (PovertyFlowExportTemplate vo : povertyAllList) {
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getFlowId()))) {
							povertyList.add(vo);
						}
					}

					if (CollectionUtil.isNotEmpty(povertyList)) {

						Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
						if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
							povertyList.forEach(vo -> {
								vo.setNodeName(nodeNameMap.get(vo.getFlowId()));
							});
						}

						Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
						if (operationMap != null && !operationMap.isEmpty()) {
							povertyList.forEach(vo -> {
								vo.setOperation(operationMap.get(vo.getFlowId()));
							});
						}

						Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
						Map<String, String> statusDictMap = DictBizCache.getKeyValueMap("instance_status");
						if (statusMap != null && !statusMap.isEmpty()) {
							povertyList.forEach(vo -> {
								String status = statusMap.get(vo.getFlowId());
								String statusName = statusDictMap.get(status);
								vo.setStatusName(statusName);
							});
						}
					}
				}
			}
			return povertyList;
		}
		throw new ServiceException("yyid获取失败");
	}

	/**
	 * Lists the current school year's hardship batches for the logged-in student. Batches the
	 * student already applied to are marked isAllowApply "0" and moved ahead of the rest, and both
	 * groups keep their page order. Each batch is flagged as in time when today's midnight falls
	 * within its start and end inclusive. If there is no current term, the method throws.
	 */
	@Override
	public IPage<SupportBatchVO> getPovertyBatch(Query query) {
		SchoolCalendar schoolCalendar = (SchoolCalendar) schoolCalendarClient.getNowSchoolTerm().getData();
		BladeUser currentUser=SecureUtil.getUser();
		// Existing applications are matched on studentId equal to the logged-in user's id.
		List<Poverty> povertyList = this.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
		List<Long> batchIds = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(povertyList)) {
			for (Poverty poverty : povertyList) {
				batchIds.add(poverty.getBatchId());
			}
		}

		if (schoolCalendar != null) {
			IPage<SupportBatch> supportBatchIPage = supportBatchService.page(Condition.getPage(query), Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear()).eq(SupportBatch::getBatchCategory, "batch_category_poverty"));

			List<SupportBatch> collect=supportBatchIPage.getRecords().stream().filter(vo -> batchIds.contains(vo.getId())).collect(Collectors.toList());

			for(SupportBatch supportBatch:collect){
				supportBatch.setIsAllowApply("0");
			}

			List<SupportBatch> collect2=supportBatchIPage.getRecords().stream().filter(vo -> !batchIds.contains(vo.getId())).collect(Collectors.toList());

			List<SupportBatch> all=new ArrayList<>();
			all.addAll(collect);
			all.addAll(collect2);
			supportBatchIPage.setRecords(all);
			IPage<SupportBatchVO> supportBatchVOIPage = SupportBatchWrapper.build().pageVO(supportBatchIPage);
			List<SupportBatchVO> supportBatchVOS = supportBatchVOIPage.getRecords();


			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			for (SupportBatchVO supportBatchVO : supportBatchVOS) {
				Long startTime = supportBatchVO.getStartTime().getTime();
				Long endTime = supportBatchVO.getEndTime().getTime();
				String format1 = format.format(DateUtil.now());
				// Today is truncated to midnight by formatting and parsing it again. If parsing
				// ever failed, the current instant would be used instead.
				Date now = new Date();
				try {
					now = format.parse(format1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (now.getTime() >= startTime && now.getTime() <= endTime) {
					supportBatchVO.setIsInTime(true);
				} else {
					supportBatchVO.setIsInTime(false);
				}
			}
			supportBatchVOIPage.setRecords(supportBatchVOS);

			System.out.println("supportBatchIPage :"+supportBatchIPage);

			return supportBatchVOIPage;
		}
		throw new ServiceException("获取当前学年失败");
	}

	/**
	 * Returns the student's applications in statuses "0", "1", "2", "3" and "99", newest school
	 * year first, each with its batch loaded by a separate query. Task columns are filled from
	 * completed tasks and then from to-do tasks, so to-do values win where both exist.
	 */
	@Override
	public List<PovertyVO> getStuApplyPovertyList() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("0");
		approveStatusList.add("1");
		approveStatusList.add("2");
		approveStatusList.add("3");
		approveStatusList.add("99");

		List<Poverty> povertyList = this.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId())
			.in(Poverty::getApprovalStatus, approveStatusList).orderByDesc(Poverty::getSchoolYear));

		List<PovertyVO> povertyVOList = new ArrayList<>();

		if(povertyList!=null && !povertyList.isEmpty()){
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(BasicEntity::getId, vo.getBatchId()));
				if(one != null && one.getId() != null){
					povertyVO.setSupportBatch(one);
				}
				povertyVOList.add(povertyVO);
			});

			String yyid = getYyid();
			if (StringUtil.isNotBlank(yyid)) {
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null,currentUser);
				setFlowColumnValue(povertyVOList, hasDoneJsonObject);

				JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null,currentUser);
				setFlowColumnValue(povertyVOList, todoJsonObject);

				Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
				povertyVOList.forEach(povertyVO -> {
					// A "99" record whose flow is not in the student's to-do list is shown as "2",
					// so the student only sees the returned state while the task is actually
					// waiting for them.
					if("99".equals(povertyVO.getApprovalStatus()) && (CollectionUtil.isEmpty(taskIdMap) || StringUtil.isBlank(taskIdMap.get(povertyVO.getFlowId())))){
						povertyVO.setApprovalStatus("2");
					}
				});
			}
		}

		return povertyVOList;
	}

	/**
	 * Returns the student's records in statuses "1", "11" and "12", with completed-task columns
	 * filled in. Disqualified records are shown with level "05" in the returned VO only, and the
	 * stored value is not changed.
	 */
	@Override
	public List<PovertyVO> getStuAllowanceList() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("1");
		approveStatusList.add("11");
		approveStatusList.add("12");

		List<Poverty> povertyList = this.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId())
			.in(Poverty::getApprovalStatus, approveStatusList).orderByDesc(Poverty::getSchoolYear));

		List<PovertyVO> povertyVOList = new ArrayList<>();

		if(povertyList!=null && !povertyList.isEmpty()){
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				if("1".equals(vo.getDisqualificationFlag())){
					povertyVO.setPovertyLevel("05");
				}
				SupportBatch one = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(BasicEntity::getId, vo.getBatchId()));
				if(one != null && one.getId() != null){
					povertyVO.setSupportBatch(one);
				}
				povertyVOList.add(povertyVO);
			});

			String yyid = getYyid();
			if (StringUtil.isNotBlank(yyid)) {
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null,currentUser);
				setFlowColumnValue(povertyVOList, hasDoneJsonObject);
			}
		}

		return povertyVOList;
	}

	/**
	 * Copies four engine values onto the rows by flowId. Only non-blank values overwrite, so
	 * calling this with two replies layers them, with the later reply winning where it has a
	 * value.
	 */
	private void setFlowColumnValue(List<PovertyVO> list, JSONObject jsonObject){
		// 将taskId fid ffid 赋值给对象
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		if(taskIdMap!=null && !taskIdMap.isEmpty()){
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))){
					vo.setTaskId(taskIdMap.get(vo.getFlowId()));
				}
			});
		}

		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if(taskNameMap!=null && !taskNameMap.isEmpty()){
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(taskNameMap.get(vo.getFlowId()))){
					vo.setTaskName(taskNameMap.get(vo.getFlowId()));
				}
			});
		}

		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if(fidMap!=null && !fidMap.isEmpty()){
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(fidMap.get(vo.getFlowId()))){
					vo.setFid(fidMap.get(vo.getFlowId()));
				}
			});
		}

		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if(ffidMap!=null && !ffidMap.isEmpty()){
			list.forEach(vo -> {
				if(StrUtil.isNotBlank(ffidMap.get(vo.getFlowId()))){
					vo.setFfid(ffidMap.get(vo.getFlowId()));
				}
			});
		}
	}

	/**
	 * Recalls a flow's current task and marks the local application "3". The call is refused when
	 * no application has the flow id or when it is already "3". The local status changes only when
	 * the engine reports flag true, and the transaction rollback covers only that local update,
	 * not the engine call.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R taskRecall(String flowId, String taskId, BladeUser user){
		Poverty applyData = this.getOne(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getFlowId, flowId)
		);
		if(applyData == null){
			return R.fail("未查询到贫困生申请记录");
		}
		if(StringUtil.equals("3", applyData.getApprovalStatus())){
			return R.fail("已是撤回状态，不能重复撤回");
		}
		//进行撤回
		JSONObject recallResult = CommonBatchApproveUtils.taskRecall(taskId, user);
		log.info("撤回响应：{}", recallResult.toString());
		if(!recallResult.getBool("flag")){
			return R.fail(recallResult.getStr("msg"));
		}
		applyData.setApprovalStatus("3");
		this.updateById(applyData);
		return R.success("撤回成功");
	}
	/**
	 * Dashboard reminder: counts the user's to-do flows that match in-review applications and
	 * reports the most recent change time. The same count is returned under count, msgcount and
	 * ttcount.
	 */
	@Override
	public R getMessageTranceRemind(){
		Map<String, Object> resultMap = new HashMap<>();

		BladeUser currentUser = AuthUtil.getUser();
		if(currentUser==null){
			return R.fail("未获取到用户");
		}
		List<String> flowIdList = new ArrayList<>();

		// 获取流程Id数据
		String flowUrl = DictCache.getValue("flow_url", "stuwork_poverty_apply");
		String yyid = CommonBatchApproveUtils.getYyid(flowUrl);
		log.info("yyid = {}, currentUser = ", yyid,currentUser);
		if (StrUtil.isNotBlank(yyid)) {
			JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
			flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
		}
		List<Poverty> toDoDetailList=new ArrayList<>();
		if(CollectionUtil.isNotEmpty(flowIdList)){
			List<Poverty> povertyList = baseMapper.getInReviewApplyDetailList();
			if (CollectionUtil.isNotEmpty(povertyList)) {
				for (Poverty poverty : povertyList) {
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(poverty.getFlowId()))){
						// Records never updated fall back to their creation time, so the sort
						// below orders them by when they were submitted.
						if(Func.isEmpty(poverty.getUpdateTime())){
							poverty.setUpdateTime( poverty.getCreateTime());
						}
						toDoDetailList.add(poverty);
					}
				}
			}
			if(CollectionUtil.isNotEmpty(toDoDetailList)){
				// Sorting newest first, with null times last, puts the latest record at index 0,
				// and its time is shown as "yyyy-MM-dd HH:mm:ss".
				toDoDetailList = toDoDetailList.stream().sorted(Comparator.comparing(Poverty::getUpdateTime, Comparator.nullsLast(Comparator.reverseOrder()))).collect(Collectors.toList());
			}
		}
		int ttCount=toDoDetailList.size();
		String time="";
		if(ttCount>0){
			time=DateUtil.format(toDoDetailList.get(0).getUpdateTime(),"yyyy-MM-dd HH:mm:ss");
		}

		resultMap.put("count", ttCount);
		resultMap.put("msgcount", ttCount);
		resultMap.put("ttcount", ttCount);
		resultMap.put("info","您有"+ttCount+"条待办待处理");
		resultMap.put("time",time);

		return  R.data(resultMap);
	}

	/**
	 * Always enumerates every node from checkNodeByUid and counts the user's pending records in
	 * the batch for each node, using the same 1000-id slices as getTaskNameListByUser. It returns
	 * null when the engine gives no reply.
	 */
	@Override
	public List getTaskNameListByUserV2(PovertyVO povertyVO) {
		String yyid = getYyid();
		if (StringUtil.isNotBlank(yyid)) {
			BladeUser user = SecureUtil.getUser();

			List taskNameAndAccountList = new ArrayList<>();

			JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid,user);
			if (taskNameList != null) {
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				System.out.println("applyAnnex = " + applyAnnex);

				for (int i = 0; i < applyAnnex.size(); i++) {
					String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
					PovertyVO vo = new PovertyVO();
					vo.setTaskName(taskName);

					JSONObject toDoTaskByYYID_1 = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(),taskName,user);
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID_1);
					if (flowIdList != null && !flowIdList.isEmpty()) {

						// 按每批1000个流程id分批查询
						List<Poverty> povertyList = new ArrayList<>();
						for (int k = 0; k <= flowIdList.size() / 1000; k++) {
							// 每次查询结果list
							List<Poverty> tempList = new ArrayList<>();
							// 每次所需要的子流程id集合list
							List<String> tempFlowIdList = new ArrayList<>();
							// 判断当前集合是否已经取到最后了
							if (k == flowIdList.size() / 1000) {
								tempFlowIdList = flowIdList.subList((k * 1000), flowIdList.size());
							}else {
								tempFlowIdList = flowIdList.subList((k * 1000), (k + 1) * 1000);
							}
							tempList = this.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getBatchId,povertyVO.getBatchId()).in(Poverty::getFlowId, tempFlowIdList));
							povertyList.addAll(tempList);
						}

						if (povertyList!=null && povertyList.size() != 0) {
							vo.setApproveCount(povertyList.size());
						} else {
							vo.setApproveCount(0);
						}
					} else {
						vo.setApproveCount(0);
					}
					taskNameAndAccountList.add(vo);
				}
				List resultList = sortTaskName(taskNameAndAccountList);
				return resultList;
			}
			return null;
		}
		throw new ServiceException("yyid获取失败");
	}

	@Override
	public boolean povertyImportApproveExcel(List<PovertyImportApproveTemplate> successList, BladeUser user, String taskName) {

		// One PovertyVO is reused for every row, so each call to batchApproveSave sees only the
		// fields set here. The current user travels on the VO for the fallback in
		// batchApproveSave, and the submit status is always "1". The method returns true for any
		// non-empty list, and failures surface as exceptions from batchApproveSave.
		if(successList !=null && !successList.isEmpty()){
			PovertyVO povertyVO = new PovertyVO();
			successList.stream().forEach(template->{
				povertyVO.setStudentId(template.getStudentId());
				povertyVO.setBatchId(template.getBatchId());
				povertyVO.setTaskName(taskName);
				povertyVO.setCurrentUser(user);
				povertyVO.setBatchSubmitStatus("1");
				povertyVO.setPovertyLevel(template.getPovertyLevel());
				povertyVO.setEconomicStateEvalTotalScore(template.getEconomicStateEvalTotalScore());
				this.batchApproveSave(povertyVO);
			});

			return true;
		}
		return false;
	}

	/**
	 * Builds help rows for the approval import template, pairing the i-th poverty level with the
	 * i-th hardship batch name. The row count is the longer of the two lists, so the shorter
	 * column leaves trailing blanks.
	 */
	@Override
	public List<PovertyImportApproveTemplate> getImportApproveTemplateHelp() {
		R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
		if(!povertyLevelR.isSuccess())throw new ServiceException("获取认定等级列表失败");
		List<String> povertyLevelList = povertyLevelR.getData();
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getBatchCategory,"batch_category_poverty"));

//		实例化数组 声明一个长度为2的整型数组，并赋值
		int[] lengthArray = {povertyLevelList.size(), supportBatchList.size()};
//		使用Arrays.sort方法对数组进行排序
		Arrays.sort(lengthArray);
//		排序后，数组的最后一个元素将是最大值
		int max = lengthArray[lengthArray.length - 1];

		List<PovertyImportApproveTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			PovertyImportApproveTemplate temp = new PovertyImportApproveTemplate();
			if(i < povertyLevelList.size()){
				temp.setPovertyLevelName(povertyLevelList.get(i));
			}
			if(i < supportBatchList.size()){
				temp.setBatchName(supportBatchList.get(i).getBatchName());
			}
			list.add(temp);
		}
		return list;
	}

    @Override
    public Student getStudentInfoByStuNo(String studentNo) {
        // Plain pass-through to the mapper lookup by student number.
        return baseMapper.getStudentInfoByStuNo(studentNo);
    }

    /**
     * Lists the approval nodes of the hardship flow in a single ApproveNodeDTO. Nodes whose names
     * contain "发起", "提交", "申请" or "填写" (start, submit, apply, fill in) are skipped. isEqual is
     * always 1. If the engine returns no node map, the DTO is added without a node list.
     */
    @Override
	public R<Map<String, Object>> getNodeListForPoverty() {
		Map<String, Object> resultMap = new HashMap<>();

		List<ApproveNodeDTO> nodeList = new ArrayList<>();

		int isEqual = 1;

		List<DictBiz> dictBizList = DictBizCache.getList("formflow_node_sort");
		// 根据菜单url获取流程参数
		String formFlowUrl = DictCache.getValue("flow_url","stuwork_poverty_apply");

		// 获取节点集合
		ApproveNodeDTO approveNodeDTO = new ApproveNodeDTO();
		String yyid = CommonBatchApproveUtils.getYyid(formFlowUrl);
		System.out.println("formflowUrl = " + formFlowUrl+", yyid = "+yyid);
		Map<String, String> yyidNodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
		if(yyidNodeMap!=null){
			List<Map<String,String>> itemNodeList = new ArrayList<>();
			for (Map.Entry<String, String> entry : yyidNodeMap.entrySet()) {
				// 跳过发起、提交、申请、填写类节点
				if (entry.getKey().contains("发起") || entry.getKey().contains("提交") || entry.getKey().contains("申请") || entry.getKey().contains("填写") ) {
					continue;
				}
				Map<String,String> nodeMap = new HashMap<>();
				nodeMap.put("nodeName", entry.getKey());
				nodeMap.put("nodeId", entry.getValue());
				// The sort value comes from the first formflow_node_sort entry whose value appears
				// in the node name. For example, "院系负责人审核" matched by an entry "院系" with sort 2
				// gets 2. Unmatched nodes get 99.
				Integer sort = 99;
				for(int i = 0; i < dictBizList.size(); i++){
					if(entry.getKey().contains(dictBizList.get(i).getDictValue())){
						sort = dictBizList.get(i).getSort();
						break;
					}
				}
				nodeMap.put("sort", sort.toString());
				itemNodeList.add(nodeMap);
			}

			if(CollectionUtil.isNotEmpty(itemNodeList)){
				// Sorts ascending by the numeric sort value. Ties keep the HashMap iteration
				// order, which the map does not fix.
				itemNodeList = itemNodeList.stream().sorted((o1, o2) -> { return Integer.parseInt(o1.get("sort")) - Integer.parseInt(o2.get("sort"));}).collect(Collectors.toList());
			}

			approveNodeDTO.setNodeList(itemNodeList);
		}

		nodeList.add(approveNodeDTO);

		resultMap.put("isEqual", isEqual);
		resultMap.put("approveNodeList", nodeList);
		return R.data(resultMap);
	}
}
