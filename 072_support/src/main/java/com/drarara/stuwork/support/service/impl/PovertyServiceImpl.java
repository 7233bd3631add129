package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessTodoTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.mapper.PovertyMapper;
import com.drarara.stuwork.support.remind.Reminder;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyItemVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.FlowInstanceVO;
import com.drarara.stuwork.support.wrapper.PovertyBatchWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictBizClient;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

/**
 * 学生困难申请信息记录 服务实现类
 */
@Service
@AllArgsConstructor
public class PovertyServiceImpl extends BasicServiceImpl<PovertyMapper, Poverty> implements IPovertyService {
	private static final Logger log = LoggerFactory.getLogger(PovertyServiceImpl.class);
	/**
	 * Every dependency below is filled in by the Lombok all-args constructor, so adding a field
	 * here also adds a constructor argument that Spring must be able to supply.
	 */
	private IDictClient dictClient;
	private IStudentClient studentClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentEconomicsClient studentEconomicsClient;
	private ISupportBatchService supportBatchService;
	private IDictBizClient dictBizClient;


	@Override
	public IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty) {
		// 获取当前登录人的角色
		BladeUser bladeUser = SecureUtil.getUser();
		// The mapper receives the caller's role id inside the query object, so results depend on
		// who is logged in as well as on the filters.
		poverty.setPovertyUserRoleId(bladeUser.getRoleId());
		if (StrUtil.isNotBlank(poverty.getQueryKey())) {
			// The search key is wrapped in '%' here so the mapper can use it directly in a LIKE
			// match, for example "Li" becomes "%Li%".
			poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
		}
		if (Func.notNull(poverty.getDeptId())) {
			// The department filter is widened to the whole subtree: the children are collected
			// first and the department itself is appended last. For dept 10 with children 11 and
			// 12 the list is [11, 12, 10]; a leaf department yields just [10].
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
			}
			deptIds.add(poverty.getDeptId());
			poverty.setDeptIds(deptIds);
		}
		List<PovertyVO> pageRecords = baseMapper.selectPovertyPage(page, poverty);
		if (pageRecords != null && pageRecords.size() > 0) {
			// All flow ids on the page are sent in one comma-joined request instead of one call
			// per row, and the result is keyed by process instance id.
			Map<String, FlowInstanceVO> voMap = getFlowInstanceVOMap(StrUtil.join(",", pageRecords.stream().map(Poverty::getFlowId).collect(Collectors.toList())), bladeUser);
			pageRecords.stream().forEach(record -> {
				// processId is copied from flowId for every row. taskId, fid and ffid are filled
				// only when the workflow returned an entry for that flow id; otherwise they stay
				// unset.
				record.setProcessId(record.getFlowId());
				if (voMap != null && voMap.size() > 0 && voMap.containsKey(record.getFlowId())) {
					record.setTaskId(voMap.get(record.getFlowId()).taskId);
					record.setFid(voMap.get(record.getFlowId()).fid);
					record.setFfid(voMap.get(record.getFlowId()).ffid);
				}
			});
		}
		return page.setRecords(pageRecords);
	}

	/**
	 * Parses the "data" array of the batch task-info response into FlowInstanceVOs keyed by
	 * processInstanceId. A later entry with the same id replaces an earlier one, and a null
	 * response or empty array gives an empty map, never null.
	 */
	private Map<String, FlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds, BladeUser user) {
		Map<String, FlowInstanceVO> idsMap = new HashMap<>();
		JSONObject jsonObject = BatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
		if (jsonObject != null) {
			JSONArray dataArr = jsonObject.getJSONArray("data");
			if (dataArr != null && dataArr.size() > 0) {
				for (int idx = 0; idx < dataArr.size(); idx++) {
					String processInstanceId = dataArr.getJSONObject(idx).getStr("processInstanceId");
					String taskId = dataArr.getJSONObject(idx).getStr("taskId");
					String fid = dataArr.getJSONObject(idx).getStr("fid");
					String ffid = dataArr.getJSONObject(idx).getStr("ffid");
					FlowInstanceVO vo = new FlowInstanceVO();
					vo.taskId = taskId;
					vo.processInstanceId = processInstanceId;
					vo.fid = fid;
					vo.ffid = ffid;
					idsMap.put(processInstanceId, vo);
				}
			}
		}
		return idsMap;
	}

	@Override
	public PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		// Only studentNo and schoolYear are set on the probe object. The mapper picks the matching
		// level record, and the result may be null.
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentNo(studentNo);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}



	@Override
	public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		// Same lookup as the number-based variant, but only studentId and schoolYear are set on
		// the probe.
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentId(studentId);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	@Override
	public boolean importExcel(List<PovertyTemplate> successList, BladeUser user, Map<String, String> schoolYearsVKMap) {
		// The dictionary comes as a value-to-key map, so the level label typed in the sheet is
		// turned into the stored key. A label missing from the dictionary stores a null level.
		R<Map<String, String>> povertyLevelVKMapR = dictClient.getValueKeyMap("poverty_level");
		if (!povertyLevelVKMapR.isSuccess()) {
			throw new ServiceException("获取贫困等级字典失败");
		}
		Map<String, String> povertyLevelVKMap = povertyLevelVKMapR.getData();
		List<Poverty> povertyList = new ArrayList<>(successList.size());
		// Each row costs one remote student lookup. Any failed lookup throws before saveBatch
		// runs, so a single bad row stops the whole import with nothing saved.
		for (PovertyTemplate temp : successList) {
			R<StudentDTO> studentDTOR = studentClient.getStudentByNo(temp.getStudentNo());
			if (!studentDTOR.isSuccess()) {
				throw new ServiceException("获取学生信息失败");
			}
			StudentDTO studentDTO = studentDTOR.getData();

			Poverty poverty = new Poverty();
			poverty.setStudentId(studentDTO.getId());
			poverty.setBatchId(temp.getBatchId());
			poverty.setPovertyLevel(povertyLevelVKMap.get(temp.getPovertyLevel()));
			// The caller supplies the school-year label-to-key map, so years are converted the
			// same way as levels.
			poverty.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			poverty.setApplyReason(temp.getApplyReason());
			// Imported rows start at approval status "12", unlike interactive inserts in
			// saveOrUpdate, which default to "11".
			poverty.setApprovalStatus("12");
			poverty.setCreateUser(user.getUserId());
			poverty.setCreateTime(new Date());
			poverty.setTenantId(user.getTenantId());
			poverty.setIsDeleted(0);
			povertyList.add(poverty);
		}
		return saveBatch(povertyList);
	}

	@Override
	public List<PovertyTemplate> getExcelImportHelp() {
		// Builds the rows of an import help sheet in which each column independently lists its
		// allowed values: the level labels, the school-year labels for the tenant, and the names
		// of enabled hardship batches.
		BladeUser currentUser = SecureUtil.getUser();
		R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
		if (!povertyLevelR.isSuccess()) {
			throw new ServiceException("获取认定等级列表失败");
		}
		List<String> povertyLevelList = povertyLevelR.getData();

		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		// An empty school-year map is treated as a failure as well, because the help sheet would
		// have no year choices.
		if (!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData())) {
			throw new ServiceException("获取学年列表失败");
		}
		Map<String, String> schoolYearMap = schoolYearMapR.getData();
		List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());

		List<SupportBatch> povertyBatch = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
			.eq(SupportBatch::getBatchCategory, "batch_category_poverty")
			.eq(SupportBatch::getIsEnable, "1")
		);

		// The array is sorted only to pick the largest of the three sizes, which sets the row
		// count. With 4 levels, 2 years and 3 batches there are 4 rows: rows 0 and 1 fill all
		// three columns, row 2 has a level and a batch, and row 3 has only a level.
		int[] lengthArray = {povertyLevelList.size(), schoolYearVList.size(), povertyBatch.size()};
		Arrays.sort(lengthArray);
		int max = lengthArray[lengthArray.length - 1];
		List<PovertyTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			PovertyTemplate temp = new PovertyTemplate();
			if (i < povertyLevelList.size()) {
				temp.setPovertyLevel(povertyLevelList.get(i));
			}
			if (i < schoolYearVList.size()) {
				String schoolYear = schoolYearVList.get(i);
				temp.setSchoolYear(schoolYear);
			}
			if (i < povertyBatch.size()) {
				temp.setBatchName(povertyBatch.get(i).getBatchName());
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

	@Override
	public boolean saveOrUpdate(PovertyVO poverty) {
		boolean isSuccess = true;
		// The economics record is saved remotely first. If that returns false, nothing in this
		// table is written and false is returned.
		if (poverty.getStudentEconomics() != null) {
			isSuccess = studentEconomicsClient.saveOrUpdate(poverty.getStudentEconomics());
		}
		if (isSuccess) {
			// The "stuwork:support:poverty" cache is cleared before the write, on every path that
			// gets past the economics save.
			CacheUtil.clear("stuwork:support:poverty");
			// id为空为新增，非新增替换
			if (Func.isEmpty(poverty.getId())) {
				// On insert, a student may hold only one application per batch; any existing row
				// for the same batch and student aborts with an ApiException.
				int count = this.count(Wrappers.<Poverty>lambdaQuery()
					.eq(Poverty::getBatchId, poverty.getBatchId())
					.eq(Poverty::getStudentId, poverty.getStudentId()));
				if (count > 0) {
					throw new ApiException("该学生已经申请过该批次困难生");
				}
				if(StringUtils.isBlank(poverty.getApprovalStatus())){
					// A blank status on a new application defaults to "11". A status supplied by
					// the caller is kept.
					poverty.setApprovalStatus("11");
				}
				isSuccess = save(poverty);
			} else {
				// On update the same one-per-batch rule applies, but the row being edited is
				// excluded by id, so re-saving an unchanged application passes.
				int count = this.count(Wrappers.<Poverty>lambdaQuery()
					.eq(Poverty::getBatchId, poverty.getBatchId())
					.eq(Poverty::getStudentId, poverty.getStudentId())
					.ne(Poverty::getId, poverty.getId())
				);
				if (count > 0) {
					throw new ApiException("该学生已经申请过该批次困难生");
				}
				isSuccess = updateById(poverty);
			}
		}

		return isSuccess;
	}

	@Override
	public boolean sendApproveMessage(String account) {
		//获取需要接收消息的教师
		List<String> teacherNos = new ArrayList<>();
		// A given account limits reminders to that one teacher. Otherwise every account returned
		// by selectTutorAndDeptManager is processed.
		if(StrUtil.isNotBlank(account)){
			teacherNos.add(account);
		}else {
			teacherNos = baseMapper.selectTutorAndDeptManager();
			System.out.println("teacherNos :"+teacherNos);
		}
		//设置account
		Reminder reminder = SpringUtil.getBean(Reminder.class);
		// One BladeUser is reused for all teachers, with only its account replaced on each pass,
		// so every workflow call in the loop acts as that teacher's account.
		BladeUser user = new BladeUser();
		for(String teacherNo : teacherNos){
			user.setAccount(teacherNo);
			JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(this.getYyid(),"",user);
			List<String> flowIdList = getFlowIdList(toDoTaskByYYID);
			log.info("flowIdList.size() :"+flowIdList.size());
			if(flowIdList.size() ==0){
				continue;
			}
			// The database count is taken only over the teacher's pending flow ids. Teachers with
			// no pending flows, or a zero count, are skipped without a message.
			Integer count = baseMapper.selectNoApproveNumber(flowIdList);
			log.info("teacherNo :"+teacherNo);
			log.info("count :"+count);
			if(count == 0 ){
				continue;
			}
			//调用发送方法
			try {
				// A failure while reminding one teacher is printed and the loop moves on, so the
				// method returns true even if some reminders failed.
				reminder.autoRemindForApprove(teacherNo,count);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return true ;
	}

	@Override
	public List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO) {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> flowIdList = new ArrayList<>();
		String taskName = "";
		//首先获取待办的实例id
		if("tutor".equals(currentUser.getRoleName())){
			taskName = "辅导员审核";
		}else if("dept_manager".equals(currentUser.getRoleName())){
			taskName = "院系负责人审核";
		}
		JSONObject toDoTaskJson = BatchApproveUtils.getToDoTaskByYYID(this.getYyid(), taskName, currentUser);
		flowIdList = getFlowIdList(toDoTaskJson);
		//获取申请阶段的信息
		List<PovertyVO> povertyVOList = new ArrayList<>();
		// Without pending flow ids the mapper is not queried, so every batch below gets a count of
		// zero.
		if(flowIdList != null && !flowIdList.isEmpty()){
			povertyVO.setFlowIdList(flowIdList);
			//模糊查询条件
			if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
				povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
			}
			povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
		}
		//拼接数据
		List<PovertyBatchVO> povertyBatchVOList = new ArrayList<>();
		// Only enabled hardship batches are listed, newest first; that order is kept for batches
		// with equal counts.
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
			.eq(SupportBatch::getBatchCategory,"batch_category_poverty")
			.eq(SupportBatch::getIsEnable,"1")
			.orderByDesc(SupportBatch::getCreateTime));
		if(supportBatchList != null && !supportBatchList.isEmpty()){
			for(SupportBatch supportBatch : supportBatchList){
				int batchCount = 0;
				PovertyItemVO povertyItemVO = new PovertyItemVO();
				povertyItemVO.setBatchId(supportBatch.getId());
				povertyItemVO.setFlowType("1");
				//统计待办数据中属于当前批次的数量
				batchCount = (int) povertyVOList.stream()
					.filter(detailVO -> supportBatch.getId().longValue() == detailVO.getBatchId())
					.count();
				povertyItemVO.setApproveCount(batchCount);
				//批量审批标志,初始为true
				povertyItemVO.setBatchApprove(true);
				if("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(povertyItemVO.getTutorBatchApprove()) && povertyItemVO.getTutorBatchApprove().equals("0")){
					povertyItemVO.setBatchApprove(false);
				}else if("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(povertyItemVO.getManagerBatchApprove()) && povertyItemVO.getManagerBatchApprove().equals("0")){
					povertyItemVO.setBatchApprove(false);
				}
				// The batch is converted to its VO and the pending count is copied onto it. That
				// VO is the element returned for the batch.
				PovertyBatchVO povertyBatchVO = PovertyBatchWrapper.build().entityVO(supportBatch);
				if(povertyBatchVO != null){
					povertyBatchVO.setApproveCount(batchCount);
				}
				povertyBatchVOList.add(povertyBatchVO);
			}
		}
		// Results are sorted by pending count, highest first, when there is more than one. Stream
		// sorting keeps ties in their existing order, so batches A(0), B(3), C(3), listed newest
		// first, come out as B, C, A.
		return (CollectionUtil.isNotEmpty(povertyBatchVOList) && povertyBatchVOList.size() > 1) ? povertyBatchVOList.stream().sorted(Comparator.comparingInt(PovertyBatchVO::getApproveCount).reversed()).collect(Collectors.toList()):povertyBatchVOList;
	}

	@Override
	public JSONArray getTaskNameList(PovertyVO povertyVO) {
		// Returns the raw "data" array of task names defined for this application, or null when
		// the workflow call returns null. A blank yyid is an error.
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser user = SecureUtil.getUser();
			JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
			if(taskNameList != null){
				JSONArray dataArr = taskNameList.getJSONArray("data");
				return dataArr;
			}else {
				return null;
			}
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public JSONArray getTaskNameListByRole(PovertyVO povertyVO) {
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser user = SecureUtil.getUser();
			String roleName = "";
			// Matching uses contains on the role name string, so the first matching branch wins.
			// Roles matching none leave roleName blank, which makes the method return null below.
			if(user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")){
				roleName = "辅导员";
			} else if(user.getRoleName().contains("dept_manager")){
				roleName = "院系";
			} else if(user.getRoleName().contains("student_worker")){
				roleName = "学工处";
			}
			JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
			if(taskNameList != null && StringUtil.isNotBlank(roleName)){
				JSONArray taskNameJson = new JSONArray();
				JSONArray dataArr = taskNameList.getJSONArray("data");
				if(dataArr != null && !dataArr.isEmpty()){
					for(int i=0; i<dataArr.size(); i++){
						// Entries of "data" are cast to String, so the response must hold plain
						// strings. A task name is kept when it contains the role's stage word, for
						// example "辅导员" for tutor roles.
						String taskName = (String) dataArr.get(i);
						if(taskName.contains(roleName)){
							taskNameJson.add(taskName);
						}
					}
				}
				return taskNameJson;
			}else {
				return null;
			}
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO povertyVO) {
		//首先需要获取yyid
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = null;
			List<String> flowIdList = new ArrayList<>();
			String detailTaskName = povertyVO.getTaskName();
			if("noApprove".equals(povertyVO.getTabType())){
				//未審査
				if(StrUtil.isBlank(detailTaskName)){
					if("tutor".equals(currentUser.getRoleName())){
						povertyVO.setTaskName("辅导员审核");
					}else if("dept_manager".equals(currentUser.getRoleName())){
						povertyVO.setTaskName("院系负责人审核");
					}
				}
				jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,povertyVO.getTaskName(),currentUser);
				flowIdList = getFlowIdList(jsonObject);
			}else if("approve".equals(povertyVO.getTabType())){
				// 审查済
				jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid,povertyVO.getTaskName(),currentUser);
				flowIdList = getFlowIdList(jsonObject);
				String taskName = "";
				if(StrUtil.isBlank(detailTaskName)){
					//获取已办和待办的交集，也就是已审核完成
					if("tutor".equals(currentUser.getRoleName())){
						taskName="辅导员审核";
					}else if("dept_manager".equals(currentUser.getRoleName())){
						taskName="院系负责人审核";
					}
				}
				JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
				List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
				flowIdList.removeAll(noApproveProcessIdList);
			}
			List<PovertyVO> povertyVOList = new ArrayList<>();
			if(flowIdList != null && !flowIdList.isEmpty()){
				//模糊查询条件
				if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
					povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
				}
				//审批完成的学生状态要为通过或不通过
				if(StringUtil.isNotBlank(povertyVO.getTaskName()) && "approve".equals(povertyVO.getTabType())){
					if("流程结束-不通过".equals(povertyVO.getTaskName())){
						povertyVO.setApprovalStatus("0");
					}else if("流程结束-通过".equals(povertyVO.getTaskName())){
						povertyVO.setApprovalStatus("1");
					}
				}
				povertyVO.setFlowIdList(flowIdList);
				povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
				if(povertyVOList != null && !povertyVOList.isEmpty()){
					//需要根据jsonObject的流程实例id将数据库查询出的povertyVOList的流程定义id，流程节点id，taskId放进去
					setFlowColumn(povertyVOList,jsonObject);
					if("approve".equals(povertyVO.getTabType())){
						// On the completed tab, rows whose status is "0" or "1" show the matching
						// end-of-flow label in place of the workflow task name.
						povertyVOList.forEach(vo -> {
							if("0".equals(vo.getApprovalStatus())){
								vo.setTaskName("流程结束-不通过");
							}else if("1".equals(vo.getApprovalStatus())){
								vo.setTaskName("流程结束-通过");
							}
						});
					}
					//需要根据验证状态，将对应的审核等级在化流程中获取,数据字典
					Map<String, String> povertyLevelMap = DictCache.getValueKeyMap("poverty_level");
					// Form data is fetched in one call for the rows whose batchApproveStatus is
					// "99", keyed by ffid, and then read back by flowId in the loop below.
					List<String> ffidList = povertyVOList.stream().filter(poverty -> "99".equals(poverty.getBatchApproveStatus()))
						.map(Poverty::getFfid).collect(Collectors.toList());
					String ffids = String.join(",", ffidList);

					JSONObject instanceJsonList = BatchApproveUtils.getInstanceJsonListByFfids(ffids,currentUser);
					Map<String, JSONObject> instanceJsonMap = BatchApproveUtils.getInstanceJsonMap(instanceJsonList);

					for(PovertyVO tempVO : povertyVOList){
						// For rows with status "99", the level shown is read from the form field
						// of the viewer's stage. Tutor and dept manager roles are tested first,
						// and only other roles fall through to the task-name checks. A level with
						// no dictionary entry gets a null name.
						if(tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")){
							JSONObject jonsResp = instanceJsonMap.get(tempVO.getFlowId());
							if(jonsResp == null || jonsResp.isEmpty()){
								continue;
							}
							JSONObject jsonObj = jonsResp;
							if("tutor".equals(currentUser.getRoleName())){
								String povertyLevel = jsonObj.getStr("povertyLevel_fdy");
								String povertyLevelName = povertyLevelMap.get(povertyLevel);
								tempVO.setPovertyLevel(povertyLevel);
								tempVO.setPovertyLevelName(povertyLevelName);
							}else if("dept_manager".equals(currentUser.getRoleName())){
								String povertyLevel = jsonObj.getStr("povertyLevel_xy");
								String povertyLevelName = povertyLevelMap.get(povertyLevel);
								tempVO.setPovertyLevel(povertyLevel);
								tempVO.setPovertyLevelName(povertyLevelName);
							}
							else if("学生处初审".equals(tempVO.getTaskName()) || "学工部初审".equals(tempVO.getTaskName())) {
								String povertyLevel = jsonObj.getStr("povertyLevel_glycs");
								String povertyLevelName = povertyLevelMap.get(povertyLevel);
								tempVO.setPovertyLevel(povertyLevel);
								tempVO.setPovertyLevelName(povertyLevelName);
							}else if("学生处终审".equals(tempVO.getTaskName()) || "学工部终审".equals(tempVO.getTaskName())){
								String povertyLevel = jsonObj.getStr("povertyLevel_gly");
								String povertyLevelName = povertyLevelMap.get(povertyLevel);
								tempVO.setPovertyLevel(povertyLevel);
								tempVO.setPovertyLevelName(povertyLevelName);
							}
						}
					}

					// One transition lookup is made per row. The first transition whose line is
					// "通过" gives that row's nextId, and a null response for any row aborts the
					// whole page.
					for(PovertyVO tempVO : povertyVOList){
						String voTaskId = tempVO.getTaskId();
						JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
						if(pvmTransitionNodes == null){
							throw new ServiceException("审批按钮获取失败");
						}
						JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
						if(dataArr != null && !dataArr.isEmpty()){
							for(int i=0;i<dataArr.size();i++){
								if("通过".equals(dataArr.getJSONObject(i).getStr("line"))){
									//nextId是通过的id
									String nextId = dataArr.getJSONObject(i).getStr("id");
									tempVO.setNextId(nextId);
									break;
								}
							}
						}
					}
				}
			}
			return page.setRecords(povertyVOList);
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty) {
		// Always returns a new, empty scheme; the argument is not read.
		return new AllowanceQuotaSchemeVO();
	}

	@Override
	public JSONArray getFlowButton(PovertyVO povertyVO) {
		BladeUser user = SecureUtil.getUser();
		// The button list is the task's outgoing transitions, reordered by FlowButtonFormatUtil.
		// It is null when the workflow call returns null.
		JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVO.getTaskId(), user);
		if(pvmTransitionNodes != null){
			JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(dataArr);
		}else {
			return null;
		}
	}

	@Override
	public R getNextApprovePeople(PovertyVO povertyVO,Query query) {
		BladeUser user = SecureUtil.getUser();
		JSONObject json = new JSONObject();
		json.put("taskId",povertyVO.getTaskId());
		json.put("nextId",povertyVO.getNextId());
		//流程发起为false
		json.put("isStart",false);
		JSONObject instance = new JSONObject();
		if("tutor".equals(user.getRoleName())){
			instance.put("fdyshjg",povertyVO.getApprovalResult());
		} else if ("dept_manager".equals(user.getRoleName())){
			instance.put("yxshjg",povertyVO.getApprovalResult());
		} else {
			instance.put("glyshsj",povertyVO.getApprovalResult());
		}
		json.put("instance",instance);
		JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
		if(jsonObject != null){
			JSONArray dataArr = jsonObject.getJSONArray("data");
			if(dataArr != null && !dataArr.isEmpty()){
				// Only the first element of the response is checked. Candidate users are returned,
				// with paging and keyword filtering, only when it says "yes" and names a non-blank
				// groupId. Every other outcome returns R.data(null).
				JSONObject approval = dataArr.getJSONObject(0);
				if("yes".equals(approval.getStr("approval"))){
					String groupId = approval.getStr("groupId");
					if(StringUtil.isNotBlank(groupId)){
						JSONObject userListInfo = BatchApproveUtils.getUserListInfo(query, groupId, povertyVO.getKeyWord(), user);
						return R.data(userListInfo.getJSONObject("data"));
					}
				}
			}
		}
		return R.data(null);
	}

	@Override
	public PovertyVO batchApproveDetail(PovertyVO povertyVO) {
		BladeUser currentUser = SecureUtil.getUser();
		// The form data is fetched before the rows are queried, so a level saved in the workflow
		// form can replace the level stored in the database.
		JSONObject resp = BatchApproveUtils.getInstanceJsonByFfid(povertyVO.getFfid(),currentUser);
		//模糊查询条件
		if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
			povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
		}
		// This uses the same mapper query as the approval page, with whatever filters povertyVO
		// carries. Only the first matching row is returned, and null when none match.
		List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, povertyVO);
		PovertyVO povertyDetailVO = null;
		if(batchApproveList != null && !batchApproveList.isEmpty()){
			povertyDetailVO = batchApproveList.get(0);
			if(resp != null){
				JSONObject jsonObject = resp.getJSONObject("data");
				// The level is replaced by the form's "povertyLevel" value whenever the form
				// response is non-null.
				povertyDetailVO.setPovertyLevel(jsonObject.getStr("povertyLevel"));
			}
		}
		return povertyDetailVO;
	}

	@Override
	public boolean batchApproveSave(PovertyVO poverty) {
		BladeUser user = SecureUtil.getUser();
		// Rows come either from the selected ids or, when there are none, from the same filters as
		// the approval page. The VO list is a separate copy used to build the workflow payload,
		// and povertyList is what gets saved.
		List<Long> idList = Func.toLongList(poverty.getIds());
		List<Poverty> povertyList = new ArrayList<>();
		List<PovertyVO> povertyListVO = new ArrayList<>();
		String taskName = "";
		if(idList != null && !idList.isEmpty()){
			povertyList = list(Wrappers.<Poverty>lambdaQuery().in(Poverty::getId, idList));
			povertyListVO = BeanUtil.copyProperties(povertyList,PovertyVO.class);
		}else {
			//模糊查询条件
			if (StrUtil.isNotBlank(poverty.getQueryKey())) {
				poverty.setQueryKey("%"+poverty.getQueryKey()+"%");
			}
			List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, poverty);
			if(batchApproveList != null && !batchApproveList.isEmpty()){
				for(PovertyVO vo : batchApproveList){
					povertyList.add(BeanUtil.copy(vo,Poverty.class));
				}
				povertyListVO = BeanUtil.copyProperties(povertyList, PovertyVO.class);
			}
		}
		String yyid = this.getYyid();
		JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, poverty.getTaskName(), user);
		Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
		if(taskNameMap != null && !taskNameMap.isEmpty()){
			povertyListVO.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
		}
		//对多条数据设置审批意见
		for(PovertyVO vo : povertyListVO){
			vo.setBatchApproveOpinion(poverty.getBatchApproveOpinion());
		}
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		Set<String> taskNameSet = new HashSet<>();
		// All rows must be at the same task. The set holds the distinct names seen so far, and a
		// second distinct name throws before anything is sent, because completeFormBatch runs only
		// after this loop. A null task name counts as one of the names.
		povertyListVO.forEach(vo -> {
			if(!taskNameSet.contains(vo.getTaskName())){
				taskNameSet.add(vo.getTaskName());
			}
			if(taskNameSet.size() > 1){
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject instance = new JSONObject();
			String approveOpinion = vo.getBatchApproveOpinion();
			if(StrUtil.isBlank(approveOpinion)){
				approveOpinion = "同意";
			}
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String povertyLevel = "";
			// A level given in the request applies to every row. Otherwise each row keeps its own
			// level.
			if(StrUtil.isNotBlank(poverty.getPovertyLevel())){
				povertyLevel = poverty.getPovertyLevel();
			}else {
				povertyLevel = vo.getPovertyLevel();
			}
			instance.put("ffid",vo.getFfid());
			instance.put("fid",vo.getFid());
			// The taskId sent for every row is the same fixed string; the row's own taskId is not
			// used here.
			instance.put("taskId","8bbedfe8c2d396ad8f7602f7eb92a810");
			// The role checks and the task-name checks are separate ifs, so one instance can carry
			// more than one stage's reviewer, time, level and opinion fields when both conditions
			// hold.
			if("tutor".equals(user.getRoleName())){
				instance.put("fdyshr",approveUser);
				instance.put("fdyshsj",approveTime);
				instance.put("povertyLevel_fdy",povertyLevel);
				instance.put("fdyshyj",approveOpinion);
			}
			if("dept_manager".equals(user.getRoleName())){
				instance.put("yxshr",approveUser);
				instance.put("yxshsj",approveTime);
				instance.put("povertyLevel_xy",povertyLevel);
				instance.put("yxshyj",approveOpinion);
			}
			if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")){
				instance.put("glycsshr",approveUser);
				instance.put("glycsshsj",approveTime);
				instance.put("povertyLevel_glycs",povertyLevel);
				instance.put("glycsshyj",approveOpinion);
			}
			if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
				instance.put("glyshr",approveUser);
				instance.put("glyshsj",approveTime);
				instance.put("povertyLevel_gly",povertyLevel);
				instance.put("glyshyj",approveOpinion);
			}
			instanceList.add(instance);
		});
		json.put("instanceList",instanceList);
		// This is a temporary save in the workflow form. The database rows are updated only if the
		// call returns non-null, and a null response throws.
		JSONObject jsonObject1 = BatchApproveUtils.completeFormBatch(json, user);
		if(jsonObject1 != null){
			if(povertyList != null && !povertyList.isEmpty()){
				povertyList.forEach(vo -> {
					// The saved opinion defaults to "同意" when none is given. The level is
					// overwritten only when one was supplied, and batchApproveStatus takes the
					// request's batchSubmitStatus.
					if(StrUtil.isBlank(poverty.getBatchApproveOpinion())){
						//set batchApproveOpinion
						vo.setBatchApproveOpinion("同意");
					}else {
						vo.setBatchApproveOpinion(poverty.getBatchApproveOpinion());
					}
					if(StrUtil.isNotBlank(poverty.getPovertyLevel())){
						vo.setPovertyLevel(poverty.getPovertyLevel());
					}
					vo.setBatchApproveStatus(poverty.getBatchSubmitStatus());
					vo.setUpdateUser(user.getUserId());
					vo.setUpdateTime(DateUtil.now());
				});
				return updateBatchById(povertyList);
			}else {
				throw new ServiceException("困难生审批信息获取失败");
			}
		}else {
			throw  new ServiceException("困难生审批信息暂存失败");
		}
	}

	@Override
	public boolean batchApproveSubmit(PovertyListVO povertyListVO, String handler,String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		System.out.println("povertyListVO.getPovertyVOList() :"+povertyListVO.getPovertyVOList()+"povertyListVO :"+povertyListVO);
		System.out.println("user.getRoleName() = " + user.getRoleName());
		String nextId = "";
		//批量上报
		List<PovertyVO> selectList = povertyListVO.getPovertyVOList();
		if(selectList == null || selectList.isEmpty()){
			throw new ServiceException("请选择需要操作的数据");
		}

		//获取经过的路，也就是下一环节id,查询一次通过线即可
		JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(selectList.get(0).getTaskId(), user);
		if(pvmTransitionNodes != null){
			JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
			if(dataArr != null && !dataArr.isEmpty()){
				for(int i=0;i<dataArr.size();i++){
					if("通过".equals(dataArr.getJSONObject(i).getStr("line"))){
						//nextId是通过的id
						nextId = dataArr.getJSONObject(i).getStr("id");
					}
				}
			}
		}
		//send approve data to flow
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		Set<String> taskNameSet = new HashSet<>();
		// All selected rows must share one task name; a second distinct name throws before the
		// workflow is called.
		for(PovertyVO vo : selectList){
			if(!taskNameSet.contains(vo.getTaskName())){
				taskNameSet.add(vo.getTaskName());
			}
			if(taskNameSet.size() > 1){
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			JSONObject instance = new JSONObject();
			String ffid = vo.getFfid();
			String fid = vo.getFid();
			String taskId = vo.getTaskId();
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String povertyLevel = vo.getPovertyLevel();
			String approveOpinion = vo.getBatchApproveOpinion();
			instance.put("ffid",ffid);
			instance.put("fid",fid);
			instance.put("taskId",taskId);
			//nextId 需要使用的是节点的通过id
			if(StrUtil.isNotBlank(vo.getNextId())){
				instance.put("nextId",vo.getNextId());
			}else {
				instance.put("nextId",nextId);
			}
			instance.put("comment",approveOpinion);
			// On "退回", the acting stage's reviewer, time and opinion are recorded and only that
			// stage's level field is blanked.
			if("退回".equals(nodeApproveStatus)){
				if("tutor".equals(user.getRoleName())){
					instance.put("fdyshr",approveUser);
					instance.put("fdyshsj",approveTime);
					instance.put("fdyshyj",approveOpinion);
					instance.put("povertyLevel_fdy","");
				}
				if("dept_manager".equals(user.getRoleName())){
					instance.put("yxshr",approveUser);
					instance.put("yxshsj",approveTime);
					instance.put("yxshyj",approveOpinion);
					instance.put("povertyLevel_xy","");
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")){
					instance.put("glycsshr",approveUser);
					instance.put("glycsshsj",approveTime);
					instance.put("glycsshyj",approveOpinion);
					instance.put("povertyLevel_glycs","");
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
					instance.put("glyshr",approveUser);
					instance.put("glyshsj",approveTime);
					instance.put("glyshyj",approveOpinion);
					instance.put("povertyLevel_gly","");
				}
			}
			// On "不通过", the acting stage's level and every earlier stage's level are blanked. A
			// rejection at a task containing "终审" clears all four level fields.
			if("不通过".equals(nodeApproveStatus)){
				if("tutor".equals(user.getRoleName())){
					instance.put("fdyshr",approveUser);
					instance.put("fdyshsj",approveTime);
					instance.put("fdyshyj",approveOpinion);
					instance.put("povertyLevel_fdy","");
				}
				if("dept_manager".equals(user.getRoleName())){
					instance.put("yxshr",approveUser);
					instance.put("yxshsj",approveTime);
					instance.put("yxshyj",approveOpinion);
					instance.put("povertyLevel_fdy","");
					instance.put("povertyLevel_xy","");
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")){
					instance.put("glycsshr",approveUser);
					instance.put("glycsshsj",approveTime);
					instance.put("glycsshyj",approveOpinion);
					instance.put("povertyLevel_fdy","");
					instance.put("povertyLevel_xy","");
					instance.put("povertyLevel_glycs","");
				}
				if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
					instance.put("glyshr",approveUser);
					instance.put("glyshsj",approveTime);
					instance.put("glyshyj",approveOpinion);
					instance.put("povertyLevel_fdy","");
					instance.put("povertyLevel_xy","");
					instance.put("povertyLevel_glycs","");
					instance.put("povertyLevel_gly","");
				}
			}
			instanceList.add(instance);
		}
		json.put("instanceList",instanceList);
		json.put("handler",handler);
		//调用待办消息审批流程接口
		JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
		//updateById
		String yyid = this.getYyid();
		if(jsonObject != null){
			List<Poverty> entityList = new ArrayList<>();
			for(PovertyVO vo : selectList){
				Poverty dbData = getById(vo.getId());
				// A blank nodeApproveStatus means pass: rows at a task containing "终审" get status
				// "1" and their draft deleted; others get "2". In both cases batchApproveStatus
				// resets to "0".
				if(StrUtil.isBlank(nodeApproveStatus)){
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
						dbData.setApprovalStatus("1");
						//调用删除草稿箱接口
						JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
						// A null draft-deletion response throws after the workflow call has
						// already been made, and the batch update below is then not run.
						if(deleteJsonObject == null){
							throw new ServiceException("困难生批量删除草稿失败");
						}
					}else {
						dbData.setApprovalStatus("2");
					}
					//批量审核状态清空
					dbData.setBatchApproveStatus("0");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)){
					// "退回" sets both the approval and batch status to "99". That batch value is
					// the one the approval page later filters on to fetch form levels.
					dbData.setApprovalStatus("99");
					dbData.setBatchApproveStatus("99");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)){
					// "不通过" sets status "1", clears the stored level and deletes the draft,
					// mirroring the blanked level fields sent to the workflow.
					dbData.setApprovalStatus("1");
					//poverty_level字段清空
					dbData.setPovertyLevel("");
					//调用删除草稿箱接口
					JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
					if(deleteJsonObject == null){
						throw new ServiceException("困难生批量删除草稿失败");
					}
				}
				entityList.add(dbData);
			}
			return updateBatchById(entityList);
		}else {
			throw new ServiceException("困难生批量审批提交失败");
		}
	}

	@Override
	public boolean batchApproveSubmitByCondition(PovertyVO povertyVO, String handler,String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		// Rows are chosen by the filters in povertyVO rather than by selection. That lookup also
		// fills in taskId, fid, ffid and a shared nextId.
		List<PovertyVO> povertyVOList = getBatchApproveList(povertyVO,nodeApproveStatus);
		if(povertyVOList == null || povertyVOList.isEmpty()){
			throw new ServiceException("困难生审批信息获取失败");
		}
		//send approve data to flow
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		// Unlike the selection-based submit, there is no one-stage check and no reviewer or level
		// fields. Each instance carries only ffid, fid, taskId and nextId.
		povertyVOList.forEach(vo -> {
			JSONObject instance = new JSONObject();
			String ffid = vo.getFfid();
			String fid = vo.getFid();
			String taskId = vo.getTaskId();
			//nextId 需要使用的是节点的通过id
			String nextId = "";
			// A nextId in the request applies to all rows. Otherwise each row uses the nextId set
			// during the lookup.
			if(StrUtil.isBlank(povertyVO.getNextId())){
				nextId = vo.getNextId();
			}else {
				nextId = povertyVO.getNextId();
			}
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			String povertyLevel = vo.getPovertyLevel();
			String approveOpinion = vo.getBatchApproveOpinion();
			instance.put("ffid",ffid);
			instance.put("fid",fid);
			instance.put("taskId",taskId);
			instance.put("nextId",nextId);
			instanceList.add(instance);
		});
		json.put("instanceList",instanceList);
		json.put("handler",handler);
		//调用待办消息审批流程接口
		JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
		//updateById
		if(jsonObject != null){
			List<Poverty> entityList = new ArrayList<>();
			for(PovertyVO vo : povertyVOList){
				Poverty dbData = getById(vo.getId());
				// Status rules match the selection-based submit, except that no draft is deleted
				// and "不通过" keeps the stored level.
				if(StrUtil.isBlank(nodeApproveStatus)){
					if(StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")){
						dbData.setApprovalStatus("1");
					}else {
						dbData.setApprovalStatus("2");
					}
					//批量审核状态清空
					dbData.setBatchApproveStatus("0");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)){
					dbData.setApprovalStatus("99");
					dbData.setBatchApproveStatus("99");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)){
					dbData.setApprovalStatus("1");
				}
				entityList.add(dbData);
			}
			return updateBatchById(entityList);
		}else {
			throw new ServiceException("困难生批量审批提交失败");
		}
	}

	private List<PovertyVO> getBatchApproveList(PovertyVO povertyVO,String nodeApproveStatus) {
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,povertyVO.getTaskName(), currentUser);
			List<String> flowIdList = getFlowIdList(jsonObject);
			List<PovertyVO> povertyVOList = new ArrayList<>();
			if(flowIdList != null && !flowIdList.isEmpty()){
				povertyVO.setFlowIdList(flowIdList);
				//模糊查询条件
				if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
					povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
				}
				povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
				if(povertyVOList != null && !povertyVOList.isEmpty()){
					//需要根据jsonObject的流程实例id将数据库查询出的povertyVOList的流程定义id，流程节点id，taskId放进去
					setFlowColumn(povertyVOList,jsonObject);
					// When the request has no nextId, one transition lookup on the first row's
					// task decides it for every row. Both "通过" and "提交" lines qualify, and the
					// last match in the list wins.
					if(StringUtil.isBlank(povertyVO.getNextId())){
						//获取流程节点
						String nextId = "";
						JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVOList.get(0).getTaskId(), currentUser);
						if(pvmTransitionNodes == null){
							throw new ServiceException("审批按钮获取失败");
						}
						JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
						if(dataArr != null && !dataArr.isEmpty()){
							for(int i=0;i<dataArr.size();i++){
								if("通过".equals(dataArr.getJSONObject(i).getStr("line")) || "提交".equals(dataArr.getJSONObject(i).getStr("line"))){
									//nextId是通过的id
									nextId = dataArr.getJSONObject(i).getStr("id");
								}
							}
						}
						for(PovertyVO vo : povertyVOList){
							vo.setNextId(nextId);
						}
					}
				}
			}
			return povertyVOList;
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public String getYyid() {
		String flowUrl = "";
		// The application id is the text after the first '=' in the "stuwork_poverty_apply" flow
		// URL, up to any second '='. "x=abc" gives "abc" and "p=q=r" gives "q". The result is ""
		// when the entry is missing or has no '='.
		Map<String, String> flowUrlMap = DictCache.getKeyValueMap("flow_url");
		flowUrl = flowUrlMap.get("stuwork_poverty_apply");
		String yyid = "";
		if(StringUtil.isNotBlank(flowUrl) && flowUrl.contains("=")){
			String[] split = flowUrl.split("=");
			yyid = split[1];
		}
		return yyid;
	}

	/**
	 * Returns the processInstanceId of each "data" entry, in response order. It is never null: a
	 * null response or empty data gives an empty list.
	 */
	public List<String> getFlowIdList(JSONObject jsonObject){
		List<String> flowIdList = new ArrayList<>();
		if(jsonObject != null){
			JSONArray dataArr = jsonObject.getJSONArray("data");
			if(dataArr != null && !dataArr.isEmpty()){
				for(int i=0; i<dataArr.size(); i++){
					flowIdList.add(dataArr.getJSONObject(i).getStr("processInstanceId"));
				}
			}
		}
		return flowIdList;
	}

	/**
	 * Maps processInstanceId to the named field for each entry. Pairs where either side is blank
	 * are skipped, and a repeated id keeps its last value.
	 */
	public Map<String, String> getValueMap(JSONObject jsonObject,String name){
		Map<String, String> taskIdMap = new HashMap<>();
		if(jsonObject != null){
			JSONArray dataArr = jsonObject.getJSONArray("data");
			if(dataArr != null && !dataArr.isEmpty()){
				for(int i=0;i<dataArr.size();i++){
					String flowId = dataArr.getJSONObject(i).getStr("processInstanceId");
					String nameId = dataArr.getJSONObject(i).getStr(name);
					if(StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)){
						taskIdMap.put(flowId,nameId);
					}
				}
			}
		}
		return taskIdMap;
	}

	public void setFlowColumn(List<PovertyVO> list ,JSONObject jsonObject){
		// Each of the four fields is overwritten only when its map is non-empty. A row whose
		// flowId is missing from a non-empty map then gets null for that field.
		Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
		if(taskIdMap != null && !taskIdMap.isEmpty()){
			list.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
		}
		Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
		if(taskNameMap != null && !taskNameMap.isEmpty()){
			list.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
		}
		Map<String, String> fidMap = getValueMap(jsonObject, "fid");
		if(fidMap != null && !fidMap.isEmpty()){
			list.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
		}
		Map<String, String> ffidMap = getValueMap(jsonObject, "ffid");
		if(ffidMap != null && !ffidMap.isEmpty()){
			list.forEach(vo -> vo.setFfid(ffidMap.get(vo.getFlowId())));
		}
	}

	@Override
	public JSONObject getFlowTrace(PovertyVO povertyVO) {
		String yyid = getYyid();
		JSONObject json = new JSONObject();
		if(yyid != null){
			BladeUser currentUser = SecureUtil.getUser();
			// Builds a department-by-stage table: rows are the departments from getDept, and
			// columns are grouped by task name with one sub-column per (task, operation) entry in
			// the approval counts.
			JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid,currentUser);
			if(allTaskByYYID != null){
				JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
				System.out.println("jsonArrData = " + jsonArrData.toString());
				if(jsonArrData != null && !jsonArrData.isEmpty()){
					// tableList rows are filled by index. Each getApproveNumber result must list
					// departments in the same order and number as this list.
					List<PovertyQuotaDetailVO> povertyQuotaDetailVOList = baseMapper.getDept();
					JSONArray tableList = new JSONArray();
					if(povertyQuotaDetailVOList != null && !povertyQuotaDetailVOList.isEmpty()){
						povertyQuotaDetailVOList.forEach(vo -> {
							JSONObject table = new JSONObject();
							table.put("deptName",vo.getDeptName());
							tableList.add(table);
						});
					}
					//表头的一级
					List<String> taskNameList = new ArrayList<>();
					for(int i=0;i<jsonArrData.size();i++){
						String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
						// Distinct task names are collected in first-seen order before being
						// sorted into stage order.
						if(taskNameList.stream().noneMatch(vo -> vo.equals(taskName))){
							taskNameList.add(taskName);
						}
					}
					// Ranks names by keyword, and later checks override earlier ones: "学工部终审"
					// ranks 5 and "学工部初审" ranks 4. A name matching no keyword ranks 0 and sorts
					// first. Collections.sort is stable, so equal ranks keep their first-seen
					// order.
					Collections.sort(taskNameList, new Comparator<String>() {
						@Override
						public int compare(String taskName1, String taskName2) {
							int idx1 = 0, idx2 = 0;
							if (taskName1.contains("辅导员")) {
								idx1 = 1;
							}
							if (taskName1.contains("院系")) {
								idx1 = 2;
							}
							if (taskName1.contains("学生处初审")) {
								idx1 = 3;
							}
							if (taskName1.contains("学工部")) {
								idx1 = 4;
							}
							if (taskName1.contains("终审")) {
								idx1 = 5;
							}
							if (taskName2.contains("辅导员")) {
								idx2 = 1;
							}
							if (taskName2.contains("院系")) {
								idx2 = 2;
							}
							if (taskName2.contains("学生处初审")) {
								idx2 = 3;
							}
							if (taskName2.contains("学工部")) {
								idx2 = 4;
							}
							if (taskName2.contains("终审")) {
								idx2 = 5;
							}
							return idx1 - idx2;
						}
					});
					if(taskNameList != null && !taskNameList.isEmpty()){
						JSONArray topList = new JSONArray();
						for (int k = 0;k<taskNameList.size();k++){
							JSONObject headerJson = new JSONObject();
							//header json
							headerJson.put("label",taskNameList.get(k));
							// The header prop is "taskName" plus the column index k.
							headerJson.put("prop","taskName"+k);
							JSONArray bodyJson = new JSONArray();
							// count starts at -1 so the first matching entry gets 0. Column keys
							// are "operation" + k + count, for example k=1, count=0 gives
							// "operation10".
							int count = -1;
							for(int j=0; j<jsonArrData.size(); j++){
								String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
								String operation = jsonArrData.getJSONObject(j).getStr("operation");
								if(taskNameList.get(k).equals(taskName)){
									count++;
									JSONObject children = new JSONObject();
									children.put("label",operation);
									children.put("prop","operation"+k+""+count+"");
									String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
									children.put("processInstanceId",processInstanceId);
									// Each entry's processInstanceId is turned into a list and
									// written into povertyVO, so the shared query object is
									// changed on every pass and ends with the last entry's ids.
									List<String> flowIdList = Func.toStrList(processInstanceId);
									povertyVO.setFlowIdList(flowIdList);
									//approveNumberList按下标与tableList中的院系一一对应
									List<PovertyVO> approveNumberList = baseMapper.getApproveNumber(povertyVO);
									for(int m=0; m<tableList.size(); m++){
										tableList.getJSONObject(m).put("operation"+k+""+count+"",approveNumberList.get(m).getApplyCount());
									}
									// Only the first sub-column of the first stage also stores
									// each department's processInstanceIds, which getFlowTraceList
									// can later take as its input.
									if(k == 0 && count == 0){
										for(int m=0; m<tableList.size(); m++){
											tableList.getJSONObject(m).put("processInstanceIds",approveNumberList.get(m).getProcessInstanceIds());
										}
									}
									bodyJson.add(children);
								}
							}
							//body json
							headerJson.put("children",bodyJson);
							topList.add(headerJson);
						}
						json.put("top",topList);
						json.put("table",tableList);
					}
				}
			}
			System.out.println("json = " + json.toString());
			return json;
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO) {
		BladeUser currentUser = SecureUtil.getUser();
		//通过选中的批量实例获取对应的实例列表
		JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(povertyVO.getProcessInstanceIds(),currentUser);
		List<PovertyVO> povertyVOList = new ArrayList<>();
		List<String> flowIdList = getFlowIdList(allTaskByYYID);
		if(flowIdList != null && !flowIdList.isEmpty()){
			povertyVO.setFlowIdList(flowIdList);
			//模糊查询条件
			if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
				povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
			}
			povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
			if(povertyVOList != null && !povertyVOList.isEmpty()){
				Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
				Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
				if(operationMap != null && !operationMap.isEmpty()
					&& taskNameMap != null && !taskNameMap.isEmpty()){
					povertyVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						String taskName = taskNameMap.get(vo.getFlowId());
						// For display, batchApproveStatus is overwritten with task name and
						// operation joined together. This happens only when both are present for
						// the row.
						if(StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)){
							vo.setBatchApproveStatus(taskName+operation);
						}
					});
				}
			}
		}
		return page.setRecords(povertyVOList);
	}

	@Override
	public boolean checkCondition(Long userId) {
		Integer value = baseMapper.checkCondition(userId);
		// Any non-null, non-zero count means the condition is met; null and 0 both give false.
		if(value != null && value != 0){
			return true;
		}else {
			return false;
		}
	}

	@Override
	public List<SupportBatchVO> selectBatchByYear(SupportBatchVO supportBatchVO) {
		// The category is forced to hardship batches whatever the caller set.
		supportBatchVO.setBatchCategory("batch_category_poverty");
		return baseMapper.selectBatchByYear(supportBatchVO);
	}

	@Override
	public IPage<SupportBatch> selectApplyBatch(IPage page, String schoolYear,String studentType, String studyMode) {
		// The hardship category is passed as a fixed argument, so only hardship batches come back.
		List<SupportBatch> supportBatches =  baseMapper.selectApplyBatch(page,schoolYear,studentType,"batch_category_poverty",studyMode);
		return page.setRecords(supportBatches);
	}

	@Override
	public List<ExportPovertyProcessTodoTemplate> exportPovertyProcessTodoList(PovertyVO povertyVO) {
		List<ExportPovertyProcessTodoTemplate> exportPovertyProcessTodoTemplates = new ArrayList<>();
		List<PovertyVO> povertyVOList = getPovertyDetailFlowVOForExport(povertyVO);
		if (CollectionUtil.isNotEmpty(povertyVOList)) {
			R<Map<String, String>> processBatchApproveStatusCodeMap = dictBizClient.getKeyValueMap("batch_approve_status");
			// When the status dictionary call returns null or an empty map, an empty map is used,
			// and every exported status label is then null.
			Map<String, String> statusKeyValues = processBatchApproveStatusCodeMap != null && CollectionUtil.isNotEmpty(processBatchApproveStatusCodeMap.getData()) ? processBatchApproveStatusCodeMap.getData() : new HashMap<>();
			povertyVOList.forEach(vo -> {
				// Each row is copied into an export template. String.valueOf turns a null grade
				// into the text "null".
				exportPovertyProcessTodoTemplates.add(new ExportPovertyProcessTodoTemplate() {{
					setProcessStatus(statusKeyValues.get(vo.getBatchApproveStatus()));
					setCurrentStep(vo.getTaskName());
					setStudentName(vo.getStudentName());
					setStudentNo(vo.getStudentNo());
					setClassName(vo.getClassName());
					setGrade(String.valueOf(vo.getGrade()));
					setMajorName(vo.getMajorName());
					setDeptName(vo.getDeptName());
					setPoliticsName(vo.getPoliticsCodeName());
					setNationName(vo.getNationName());
					setStudentTypeName(vo.getStudentTypeName());
					setTrainingLevelName(vo.getTrainingLevelName());
					setPovertyLevelName(vo.getPovertyLevelName());
				}});
			});
		}
		return exportPovertyProcessTodoTemplates;
	}

	@Override
	public List<ExportPovertyProcessDoneTemplate> exportPovertyProcessDoneList(PovertyVO povertyVO) {
		List<ExportPovertyProcessDoneTemplate> exportPovertyProcessDoneTemplates = new ArrayList<>();
		List<PovertyVO> povertyVOList = getPovertyDetailFlowVOForExport(povertyVO);
		if (CollectionUtil.isNotEmpty(povertyVOList)) {
			povertyVOList.forEach(vo -> {
				exportPovertyProcessDoneTemplates.add(new ExportPovertyProcessDoneTemplate() {{
					setCurrentStep(vo.getTaskName());
					setStudentName(vo.getStudentName());
					setStudentNo(vo.getStudentNo());
					setClassName(vo.getClassName());
					setGrade(String.valueOf(vo.getGrade()));
					setMajorName(vo.getMajorName());
					setDeptName(vo.getDeptName());
					setPoliticsName(vo.getPoliticsCodeName());
					setNationName(vo.getNationName());
					setStudentTypeName(vo.getStudentTypeName());
					setTrainingLevelName(vo.getTrainingLevelName());
					setPovertyLevelName(vo.getPovertyLevelName());
				}});
			});
		}
		return exportPovertyProcessDoneTemplates;
	}
	/**
	 * Follows the same tab logic as getBatchApprovePage, but without paging and without the nextId
	 * lookup. Only task names are copied from the workflow JSON, and an empty list is returned
	 * early when there are no flow ids or rows.
	 */
	private List<PovertyVO> getPovertyDetailFlowVOForExport(PovertyVO povertyVO) {
		//首先需要获取yyid
		String yyid = getYyid();
		List<PovertyVO> povertyVOList = new ArrayList<>();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = null;
			List<String> flowIdList = new ArrayList<>();
			String detailTaskName = povertyVO.getTaskName();
			if("noApprove".equals(povertyVO.getTabType())){
				//未審査
				if(StrUtil.isBlank(detailTaskName)){
					if("tutor".equals(currentUser.getRoleName())){
						povertyVO.setTaskName("辅导员审核");
					}else if("dept_manager".equals(currentUser.getRoleName())){
						povertyVO.setTaskName("院系负责人审核");
					}
				}
				jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid,povertyVO.getTaskName(),currentUser);
				flowIdList = getFlowIdList(jsonObject);
			}else if("approve".equals(povertyVO.getTabType())){
				// 审查済
				jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid,povertyVO.getTaskName(),currentUser);
				flowIdList = getFlowIdList(jsonObject);
				String taskName = "";
				if(StrUtil.isBlank(detailTaskName)){
					//获取已办和待办的交集，也就是已审核完成
					if("tutor".equals(currentUser.getRoleName())){
						taskName="辅导员审核";
					}else if("dept_manager".equals(currentUser.getRoleName())){
						taskName="院系负责人审核";
					}
				}
				JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
				List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
				flowIdList.removeAll(noApproveProcessIdList);
			}
			if(flowIdList == null || flowIdList.isEmpty()){
				return povertyVOList;
			}
			//模糊查询条件
			if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
				povertyVO.setQueryKey("%"+povertyVO.getQueryKey()+"%");
			}
			//审批完成的学生状态要为通过或不通过
			if(StringUtil.isNotBlank(povertyVO.getTaskName()) && "approve".equals(povertyVO.getTabType())){
				if("流程结束-不通过".equals(povertyVO.getTaskName())){
					povertyVO.setApprovalStatus("0");
				}else if("流程结束-通过".equals(povertyVO.getTaskName())){
					povertyVO.setApprovalStatus("1");
				}
			}
			povertyVO.setFlowIdList(flowIdList);
			povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
			if(povertyVOList == null || povertyVOList.isEmpty()){
				return povertyVOList;
			}
			// On the "approve" tab this copies task names from the completed-task JSON, and the
			// end-of-flow labels below then replace them for finished rows.
			Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
			if(taskNameMap != null && !taskNameMap.isEmpty()){
				povertyVOList.forEach(vo -> {
					String taskName1 = taskNameMap.get(vo.getFlowId());
					vo.setTaskName(taskName1);
				});
			}
			if("approve".equals(povertyVO.getTabType())){
				povertyVOList.forEach(vo -> {
					if("0".equals(vo.getApprovalStatus())){
						vo.setTaskName("流程结束-不通过");
					}else if("1".equals(vo.getApprovalStatus())){
						vo.setTaskName("流程结束-通过");
					}
				});
			}
			//需要根据验证状态，将对应的审核等级在化流程中获取,数据字典
			Map<String, String> povertyLevelMap = DictCache.getValueKeyMap("poverty_level");

			List<String> ffidList = povertyVOList.stream().filter(poverty -> "99".equals(poverty.getBatchApproveStatus()))
				.map(Poverty::getFfid).collect(Collectors.toList());
			String ffids = String.join(",", ffidList);

			JSONObject instanceJsonList = BatchApproveUtils.getInstanceJsonListByFfids(ffids,currentUser);
			Map<String, JSONObject> instanceJsonMap = BatchApproveUtils.getInstanceJsonMap(instanceJsonList);

			for(PovertyVO tempVO : povertyVOList){
				if(tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")){
					JSONObject jonsResp = instanceJsonMap.get(tempVO.getFlowId());
					if(jonsResp == null || jonsResp.isEmpty()){
						continue;
					}
					JSONObject jsonObj = jonsResp;
					if(jsonObj == null || jsonObj .isEmpty()){
						continue;
					}
					if("tutor".equals(currentUser.getRoleName())){
						String povertyLevel = jsonObj.getStr("povertyLevel_fdy");
						String povertyLevelName = povertyLevelMap.get(povertyLevel);
						tempVO.setPovertyLevel(povertyLevel);
						tempVO.setPovertyLevelName(povertyLevelName);
					}else if("dept_manager".equals(currentUser.getRoleName())){
						String povertyLevel = jsonObj.getStr("povertyLevel_xy");
						String povertyLevelName = povertyLevelMap.get(povertyLevel);
						tempVO.setPovertyLevel(povertyLevel);
						tempVO.setPovertyLevelName(povertyLevelName);
					}
					else if("学生处初审".equals(tempVO.getTaskName()) || "学工部初审".equals(tempVO.getTaskName())) {
						String povertyLevel = jsonObj.getStr("povertyLevel_glycs");
						String povertyLevelName = povertyLevelMap.get(povertyLevel);
						tempVO.setPovertyLevel(povertyLevel);
						tempVO.setPovertyLevelName(povertyLevelName);
					}else if("学生处终审".equals(tempVO.getTaskName()) || "学工部终审".equals(tempVO.getTaskName())){
						String povertyLevel = jsonObj.getStr("povertyLevel_gly");
						String povertyLevelName = povertyLevelMap.get(povertyLevel);
						tempVO.setPovertyLevel(povertyLevel);
						tempVO.setPovertyLevelName(povertyLevelName);
					}
				}
			}

		}else {
			throw new ServiceException("yyid获取失败");
		}
		return povertyVOList;
	}

	@Override
	public R approveSubmit(PovertyVO povertyVO, String handler, String nodeApproveStatus) {
		BladeUser user = SecureUtil.getUser();
		System.out.println("user.getRoleName() = " + user.getRoleName());
		String nextId = "";
		if(povertyVO == null){
			throw new ServiceException("请选择需要操作的数据");
		}
		System.out.println("nodeApproveStatus = " + nodeApproveStatus);
		//获取下一环节id,取通过线
		JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVO.getTaskId(), user);
		if(pvmTransitionNodes != null){
			JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
			if(dataArr != null && !dataArr.isEmpty()){
				for(int i=0;i<dataArr.size();i++){
					if("通过".equals(dataArr.getJSONObject(i).getStr("line"))){
						//nextId是通过的id
						nextId = dataArr.getJSONObject(i).getStr("id");
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		JSONArray instanceList = new JSONArray();
		JSONObject instance = new JSONObject();
		String ffid = povertyVO.getFfid();
		String fid = povertyVO.getFid();
		String taskId = povertyVO.getTaskId();
		String approveUser = user.getNickName();
		String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		String povertyLevel = povertyVO.getPovertyLevel();
		String approveOpinion = povertyVO.getBatchApproveOpinion();
		instance.put("ffid",ffid);
		instance.put("fid",fid);
		instance.put("taskId",taskId);
		//nextId 需要使用的是节点的通过id
		if(StrUtil.isNotBlank(povertyVO.getNextId())){
			instance.put("nextId",povertyVO.getNextId());
		}else {
			instance.put("nextId",nextId);
		}
		instance.put("comment",approveOpinion);
		// The field rules for "退回" and "不通过" are the same as in the batch submit, applied to the
		// one row.
		if("退回".equals(nodeApproveStatus)){
			if("tutor".equals(user.getRoleName())){
				instance.put("fdyshr",approveUser);
				instance.put("fdyshsj",approveTime);
				instance.put("fdyshyj",approveOpinion);
				instance.put("povertyLevel_fdy","");
			}
			if("dept_manager".equals(user.getRoleName())){
				instance.put("yxshr",approveUser);
				instance.put("yxshsj",approveTime);
				instance.put("yxshyj",approveOpinion);
				instance.put("povertyLevel_xy","");
			}
			if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().contains("初审")){
				instance.put("glycsshr",approveUser);
				instance.put("glycsshsj",approveTime);
				instance.put("glycsshyj",approveOpinion);
				instance.put("povertyLevel_glycs","");
			}
			if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().contains("终审")){
				instance.put("glyshr",approveUser);
				instance.put("glyshsj",approveTime);
				instance.put("glyshyj",approveOpinion);
				instance.put("povertyLevel_gly","");
			}
		}
		if("不通过".equals(nodeApproveStatus)){
			if("tutor".equals(user.getRoleName())){
				instance.put("fdyshr",approveUser);
				instance.put("fdyshsj",approveTime);
				instance.put("fdyshyj",approveOpinion);
				instance.put("povertyLevel_fdy","");
			}
			if("dept_manager".equals(user.getRoleName())){
				instance.put("yxshr",approveUser);
				instance.put("yxshsj",approveTime);
				instance.put("yxshyj",approveOpinion);
				instance.put("povertyLevel_fdy","");
				instance.put("povertyLevel_xy","");
			}
			if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().contains("初审")){
				instance.put("glycsshr",approveUser);
				instance.put("glycsshsj",approveTime);
				instance.put("glycsshyj",approveOpinion);
				instance.put("povertyLevel_fdy","");
				instance.put("povertyLevel_xy","");
				instance.put("povertyLevel_glycs","");
			}
			if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().contains("终审")){
				instance.put("glyshr",approveUser);
				instance.put("glyshsj",approveTime);
				instance.put("glyshyj",approveOpinion);
				instance.put("povertyLevel_fdy","");
				instance.put("povertyLevel_xy","");
				instance.put("povertyLevel_glycs","");
				instance.put("povertyLevel_gly","");
			}
		}
		instanceList.add(instance);
		json.put("instanceList",instanceList);
		json.put("handler",handler);
		//调用待办消息审批流程接口
		JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
		String yyid = this.getYyid();
		if(jsonObject != null){
			// After the workflow succeeds, any exception from the database update or the draft
			// deletion is caught and printed, and success is still reported.
			try {
				boolean deleteProcessDraft = false;
				Poverty dbData = getById(povertyVO.getId());
				if(StrUtil.isBlank(nodeApproveStatus)){
					if(StringUtil.isNotBlank(povertyVO.getTaskName()) && povertyVO.getTaskName().contains("终审")){
						dbData.setApprovalStatus("1");
						deleteProcessDraft = true;
					}else {
						dbData.setApprovalStatus("2");
					}
					//批量审核状态清空
					dbData.setBatchApproveStatus("0");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)){
					dbData.setApprovalStatus("99");
					dbData.setBatchApproveStatus("99");
				}
				if(StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)){
					dbData.setApprovalStatus("1");
					//poverty_level字段清空
					dbData.setPovertyLevel("");
					deleteProcessDraft = true;
				}
				// The status update is written before the draft is deleted. Deletion is needed
				// only at a final pass or a rejection, and its result is not checked.
				updateById(dbData);
				//流程结束后删除草稿
				if(deleteProcessDraft){
					BatchApproveUtils.deleteByYYIDAndAccountV2(yyid, povertyVO.getStudentNo(), user);
				}
			}catch (Exception e){
				System.out.println(e.getMessage());
			}
			return R.success("操作成功");
		}
		return R.success(povertyVO.getStudentName() + "(" + povertyVO.getStudentNo() + ")上报失败；");
	}
}
