/*
 * Manages student tuition-reduction applications and moves them through an external approval
 * workflow. It sets up one tuition batch per school year, saves, imports and lists applications,
 * and works out each reduction amount from the student's tuition standard and the chosen level.
 * Most workflow methods first resolve an application id through getYyid. They then fetch the
 * current user's to-do or completed tasks from CommonBatchApproveUtils and keep only the table
 * rows whose process instance id appears in those tasks. setFlowColumnValue then copies the
 * matching task fields onto the rows. Approval goes out through batchApproveSave or approveSubmit,
 * which send form values to the engine first and then write the approval status back to the table.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.mapper.TuitionDetailMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.utils.CrowdCoverUtil;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.TuitionBatchWrapper;
import com.drarara.stuwork.support.wrapper.TuitionWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictClient;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 学生学费减免申请主数据表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TuitionDetailServiceImpl extends BasicServiceImpl<TuitionDetailMapper, TuitionDetail> implements ITuitionDetailService {
	/**
	 * Reads and writes batch rows, both for the one-batch-per-year check and to attach a batch to
	 * each application a student sees.
	 */
	private final ISupportBatchService supportBatchService;
	private final ISchoolCalendarClient schoolCalendarClient;
	/**
	 * Used only by getTuitionBatch, to count students who satisfy a batch's crowd rules.
	 */
	private final ISubsidyQuotaDetailService subsidyQuotaDetailService;
	/**
	 * Supplies the condition set of a batch so its combined condition name can be shown in
	 * getTuitionBatch.
	 */
	private final IConditionClient conditionClient;
	private final ITuitionLevelService tuitionLevelService;
	private final ITuitionTypeService tuitionTypeService;
	private final IDictClient dictClient;
	private final IStudentClient studentClient;
	/**
	 * Together with the department-manager client, limits the data scope in
	 * getBatchApproveScheduleStatics for operation types 1 and 2.
	 */
	private final IClassTeacherClient classTeacherClient;
	private final IDeptManagerClient deptManagerClient;

	@Override
	public SupportBatchVO tuitionBatchSaveOrUpdate(SupportBatchVO socialBatch) {
		if(Func.isEmpty(socialBatch.getId())) {
			// For a new batch, any existing row with the same category and school year counts as a
			// clash, so a second tuition batch for the same year is refused.
			long count = supportBatchService.count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
				.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear()));
			if(count > 0) {
				throw new ServiceException("本学年已有学费减免申请批次了");
			}
			supportBatchService.save(socialBatch);
		} else {
			// On update the row's own id is excluded from the count, so saving an unchanged batch
			// does not clash with itself.
			long count = supportBatchService.count(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory, socialBatch.getBatchCategory())
				.eq(SupportBatch::getSchoolYear, socialBatch.getSchoolYear())
				.ne(SupportBatch::getId, socialBatch.getId()));
			if(count > 0) {
				throw new ServiceException("本学年已有学费减免申请批次了");
			}
			supportBatchService.updateById(socialBatch);
		}
		return socialBatch;
	}

	@Override
	public IPage<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page,TuitionDetailVO tuitionDetailVO,BladeUser bladeUser) {
		if(StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())) {
			// Wraps the keyword for a LIKE match, for example "abc" becomes "%abc%". The caller's
			// VO keeps the wrapped value afterwards.
			tuitionDetailVO.setQueryKey("%" + tuitionDetailVO.getQueryKey() + "%");
		}
		if(Func.notNull(tuitionDetailVO.getDeptId())) {
			// Widens a department filter to the department and all its cached children. For
			// example, department 10 with children 11 and 12 gives the id list [11, 12, 10], and a
			// department with no children gives [10].
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(tuitionDetailVO.getDeptId());
			if(deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(tuitionDetailVO.getDeptId());
			tuitionDetailVO.setDeptIds(deptIds);
		}

		// The mapper fills the page's paging figures and returns the rows of the requested page.
		// Those rows then receive their display names.
		List<TuitionDetailVO> pageRecords = baseMapper.selectTuitionDetailPage(page, tuitionDetailVO);
		pageRecords = getTuitionDetailInit(pageRecords);

		//通过工作流接口，给页面填充工作流信息
		if (pageRecords != null && pageRecords.size() > 0) {
			// All process instance ids of the page are joined with commas, so the task data comes
			// from one workflow call instead of one call per row.
			String processInstanceIds = StrUtil.join(",", pageRecords.stream().map(TuitionDetail::getProcessInstanceId).collect(Collectors.toList()));
			JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
			if (jsonObject != null) {
				setFlowColumnValue(pageRecords, jsonObject);
			}
		}
		return page.setRecords(pageRecords);
	}

	@Override
	public boolean saveOrUpdateDetail(TuitionDetailVO tuitionDetailVO) {
		boolean isSuccess = true;
		if(Func.isEmpty(tuitionDetailVO.getId())) {
			long count = count(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId()).eq(TuitionDetail::getStudentId, tuitionDetailVO.getStudentId()));
			if(count > 0) {
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			// New records without a status are checked through getAmount, which throws when the
			// level or the student's tuition standard is missing. Records that pass start with
			// status "11". Records that arrive with a status keep it unchanged.
			if (StringUtils.isBlank(tuitionDetailVO.getApprovalStatus())) {
				getAmount(tuitionDetailVO.getLevelId(),tuitionDetailVO.getStudentId());
				tuitionDetailVO.setApprovalStatus("11");
			}
			isSuccess = save(tuitionDetailVO);
		} else {
			// The update check excludes the record's own id, so the record may stay in its own
			// batch but may not move into a batch where the student already applied.
			long count = count(Wrappers.<TuitionDetail>lambdaQuery()
				.eq(TuitionDetail::getBatchId,tuitionDetailVO.getBatchId())
				.eq(TuitionDetail::getStudentId, tuitionDetailVO.getStudentId())
				.ne(TuitionDetail::getId, tuitionDetailVO.getId()));
			if(count > 0) {
				throw new ServiceException("该学生已经申请过该批次学费减免");
			}
			isSuccess = updateById(tuitionDetailVO);
		}
		return isSuccess;
	}

	/**
	 * Loads each of the six dictionaries once and then maps every row's codes to display names. A
	 * code that is missing from its dictionary leaves that name null.
	 */
	private List<TuitionDetailVO> getTuitionDetailInit(List<TuitionDetailVO> pageRecords) {
		Map<String, String> trainingLevelKeyRefValue = DictCache.getKeyValueMap("training_level");
		Map<String, String> studentTypeKeyRefValue = DictCache.getKeyValueMap("student_type");
		Map<String, String> sexKeyRefValue = DictCache.getKeyValueMap("sex");
		Map<String, String> politicsCodeKeyRefValue = DictCache.getKeyValueMap("politics_code");
		Map<String, String> nationKeyRefValue = DictCache.getKeyValueMap("nation");
		Map<String, String> povertyLevelKeyRefValue = DictCache.getKeyValueMap("poverty_level");
		//数据字典赋值
		pageRecords.forEach(detailVO -> {
			detailVO.setTrainingLevelName(trainingLevelKeyRefValue.get(detailVO.getTrainingLevel()));
			detailVO.setStudentTypeName(studentTypeKeyRefValue.get(detailVO.getStudentType()));
			detailVO.setPoliticsCodeName(politicsCodeKeyRefValue.get(detailVO.getPoliticsCode()));
			detailVO.setNationName(nationKeyRefValue.get(detailVO.getNation()));
			detailVO.setPovertyLevelName(povertyLevelKeyRefValue.get(detailVO.getPovertyLevel()));
			detailVO.setSexName(sexKeyRefValue.get(detailVO.getSex()));
		});
		return pageRecords;
	}
	/**
	 * 获取excel导入帮助信息
	 * @return
	 */
	@Override
	public List<TuitionTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		List<String> levelNameList = tuitionLevelService.list().stream().map(TuitionLevel::getLevelName).collect(Collectors.toList());
		List<String> typeNameList = tuitionTypeService.list().stream().map(TuitionType::getTypeName).collect(Collectors.toList());
		R<Map<String, String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		if (schoolYearMapR.isSuccess() && !CollUtil.isEmpty(schoolYearMapR.getData())) {
			Map<String, String> schoolYearMap = schoolYearMapR.getData();
			List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
			//数组排序
			int[] lengthArray = new int[]{levelNameList.size(), schoolYearVList.size(), typeNameList.size()};
			Arrays.sort(lengthArray);
			int max = lengthArray[lengthArray.length - 1];
			List<TuitionTemplate> list = new ArrayList<TuitionTemplate>(max);
			for (int i = 0; i < max; i++) {
				TuitionTemplate temp = new TuitionTemplate();
				if (i < levelNameList.size()) {
					temp.setLevelName(levelNameList.get(i));
				}
				if (i < schoolYearVList.size()) {
					String schoolYear = schoolYearVList.get(i);
					temp.setSchoolYear(schoolYear);
				}
				if (i < typeNameList.size()) {
					temp.setTypeName(typeNameList.get(i));
				}
				list.add(temp);
			}
			return list;
		} else {
			throw new ServiceException("获取学年列表失败");
		}
	}

	/**
	 * 导入学费减免信息
	 * @param successList
	 * @param user
	 * @param schoolYearsVKMap
	 * @param batchMaps
	 * @return
	 */
	@Override
	public boolean importExcel(List<TuitionTemplate> successList, BladeUser user, Map<String, String> schoolYearsVKMap, Map<String, Long> batchMaps) {
		// Converts validated template rows into applications marked "12" and saves them together
		// at the end. Any row with an unknown student number, level or tuition standard throws
		// inside the loop, so saveBatch never runs for that import. Each school year display text
		// is turned into its key through schoolYearsVKMap, and that key selects the batch id in
		// batchMaps.
		List<TuitionDetail> tuitionDetailList = new ArrayList<>(successList.size());
		// The whole student-number-to-id map is fetched once per import, so each row is a map
		// lookup rather than a remote call.
		R<Map<String, Long>> allStudentNoAndId = studentClient.getAllStudentNoAndId("000000");
		Map<String, Long> studentNoAndIdMap = allStudentNoAndId.getData();
		for (TuitionTemplate temp : successList) {
			if (studentNoAndIdMap.get(temp.getStudentNo()) == null) {
				throw new ServiceException("获取学生信息失败");
			}
			TuitionDetail tuitionDetail = new TuitionDetail();
			tuitionDetail.setStudentId(studentNoAndIdMap.get(temp.getStudentNo()));
			tuitionDetail.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			tuitionDetail.setBatchId(batchMaps.get(schoolYearsVKMap.get(temp.getSchoolYear())));
			tuitionDetail.setApplyReason(temp.getApplyReason());
			tuitionDetail.setLevelId(temp.getLevelId());
			// The amount is computed during the import in the same way as elsewhere, as the
			// student's tuition standard multiplied by the level ratio.
			tuitionDetail.setAmount(getAmount(temp.getLevelId(),studentNoAndIdMap.get(temp.getStudentNo())));
			tuitionDetail.setTypeId(temp.getTypeId());
			tuitionDetail.setApprovalStatus("12");
			tuitionDetail.setCreateUser(user.getUserId());
			tuitionDetail.setCreateTime(new Date());
			tuitionDetail.setTenantId(user.getTenantId());
			tuitionDetail.setIsDeleted(0);
			tuitionDetailList.add(tuitionDetail);
		}
		return saveBatch(tuitionDetailList);
	}

	@Override
	public List<TuitionBatchVO> getBatchApproveNumber(TuitionDetailVO tuitionDetailVO){
		BladeUser currentUser = SecureUtil.getUser();
		String taskName = tuitionDetailVO.getTaskName();
		JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, currentUser);
		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
		List<TuitionDetailVO> tuitionDetailVOS = new ArrayList<>();
		List<TuitionDetailVO> flowTuitionList = new ArrayList<>();
		// When the user has no to-do task at this node, the database query is skipped and every
		// batch gets a count of 0.
		if (flowIdList != null && !flowIdList.isEmpty()){
			if(StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())) {
				tuitionDetailVO.setQueryKey("%" + tuitionDetailVO.getQueryKey() + "%");
			}
			tuitionDetailVOS = baseMapper.getBatchApprovePage(tuitionDetailVO);
			if (CollectionUtil.isNotEmpty(tuitionDetailVOS)){
				for (TuitionDetailVO vo : tuitionDetailVOS){
					// A row is kept only if its process instance id appears among the to-do flow
					// ids, which ties database rows to pending workflow tasks.
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))){
						flowTuitionList.add(vo);
					}
				}
			}
		}

		//查询所有的可用批次
		List<TuitionBatchVO> tuitionBatchVOList = new ArrayList<>();
		// All tuition batches are listed newest first, whether or not they have pending work.
		List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getBatchCategory, "batch_category_tuition")
				.orderByDesc(SupportBatch::getCreateTime));
		if (supportBatchList != null && !supportBatchList.isEmpty()){
			for (SupportBatch supportBatch : supportBatchList){
				int batchCount = 0;
					// Compares the batch id with the row's batch id as a long value, so the count
					// is the number of pending rows in that batch.
					batchCount =(int) flowTuitionList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId().longValue())).count();
				TuitionBatchVO tuitionBatchVO = TuitionBatchWrapper.build().entityVO(supportBatch);
				if (tuitionBatchVO != null){
					tuitionBatchVO.setApproveCount(batchCount);
				}
				tuitionBatchVOList.add(tuitionBatchVO);
			}
		}
		return tuitionBatchVOList;
	}

	@Override
	public List getTaskNameListByUser(TuitionDetailVO tuitionDetailVO){
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser user = SecureUtil.getUser();
			List taskNameAndAccountList = new ArrayList<>();
			JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);
			if (taskNameList != null){
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				System.out.println("applyAnnex = " + applyAnnex);
				for (int i = 0; i < applyAnnex.size(); i++){

					String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");

					TuitionDetailVO vo = new TuitionDetailVO();
					vo.setTaskName(taskName);
					//查询待审核节点的审核数量
					JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, user);
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
					if(flowIdList!=null && !flowIdList.isEmpty()){
						List<TuitionDetail> tuitionDetailList = new ArrayList<>();
						// Splits the flow ids into slices of 1000 for the IN query and runs
						// size/1000+1 rounds. For example, 2500 ids give the slices [0,1000),
						// [1000,2000) and [2000,2500). An exact multiple such as 2000 ends with
						// the empty slice [2000,2000).
						for (int k = 0;k<=flowIdList.size()/1000;k++) {
							List<TuitionDetail> tempList = new ArrayList<>();
							List<String> tempFlowIdList = new ArrayList<>();
							if (k == flowIdList.size()/1000){
								 tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
							}else {
								 tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
							}
							tempList = list(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getBatchId, tuitionDetailVO.getBatchId()).in(TuitionDetail::getProcessInstanceId, tempFlowIdList));
							tuitionDetailList.addAll(tempList);
						}

						// The count is the number of rows in this batch whose process instance id
						// is still pending at this node.
						if (tuitionDetailList == null || tuitionDetailList.size()==0){
							vo.setApproveCount(0);
						}else {
							vo.setApproveCount(tuitionDetailList.size());
						}
					}else {
						vo.setApproveCount(0);
					}
					taskNameAndAccountList.add(vo);
				}
				List resultList = sortTaskName(taskNameAndAccountList);
				return resultList;
			}
			else {
				return null;
			}
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public JSONArray getTaskNameList(TuitionDetailVO tuitionDetailVO) {
		String yyid = getYyid();
		if(StringUtil.isNotBlank(yyid)){
			BladeUser user = SecureUtil.getUser();
			JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid, user);
			if (taskNameList != null){
				JSONArray applyAnnex = taskNameList.getJSONArray("data");
				return applyAnnex;
			}
			else {
				return null;
			}
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public JSONArray getFlowButton(TuitionDetailVO tuitionDetailVO) {
		BladeUser user = SecureUtil.getUser();
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(tuitionDetailVO.getTaskId(), user);
		if (PvmTransitionNodes != null){
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
		}else {
			return null;
		}
	}

	@Override
	public IPage<TuitionDetailVO> getBatchApprovePage(IPage<TuitionDetailVO> page, TuitionDetailVO tuitionDetailVO) {
		String yyid = getYyid();
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("stuwork_tuition_apply");
		if(StringUtil.isNotBlank(yyid)){
			BladeUser currentUser = SecureUtil.getUser();
			JSONObject jsonObject = null;
			List<String> flowIdList = new ArrayList<>();
			String detailTaskName = tuitionDetailVO.getTaskName();
			if ("noApprove".equals(tuitionDetailVO.getTabType())){
				//从待办中获取待办的流程id
				jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			}else if ("approve".equals(tuitionDetailVO.getTabType())){
				//从已办中获取已办的流程id
				jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
				flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				//获取待办中的流程id
				JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, detailTaskName, currentUser);
				List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
				//获取已办中的流程id除去待办中的id
				flowIdList.removeAll(noApproveProcessIdList);
			}

			List<TuitionDetailVO> tuitionVOFlowList = new ArrayList<>();
			List<TuitionDetailVO> tuitionVOPage = new ArrayList<>();
			if (flowIdList!=null && !flowIdList.isEmpty()){
				String queryKey = tuitionDetailVO.getQueryKey();
				if (StrUtil.isNotBlank(queryKey)){
					tuitionDetailVO.setQueryKey("%" + queryKey + "%");
				}
				//处理待审数据检索
				if (StringUtil.isNotBlank(detailTaskName)){
					//在table页签为已审核页面，按节点名称流程结束-不通过/通过设置对应的审核状态
					if ("approve".equals(tuitionDetailVO.getTabType())) {
						// When the filter names an end node on the done tab, that name becomes an
						// approval status filter: "0" for a rejected end and "1" for an approved
						// end.
						if ("流程结束-不通过".equals(detailTaskName)) {
							//将审核状态变为审核不通过相关信息，以便查询
							tuitionDetailVO.setApprovalStatus("0");
						} else if ("流程结束-通过".equals(detailTaskName)) {
							//将审核状态变为审核通过相关信息，以便查询
							tuitionDetailVO.setApprovalStatus("1");
						}
					}

				}
				List<TuitionDetailVO> detailVOList = baseMapper.getBatchApprovePage(tuitionDetailVO);
				if (detailVOList!= null && !detailVOList.isEmpty()){
					for (TuitionDetailVO vo : detailVOList){
						if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))){
							tuitionVOFlowList.add(vo);
						}
					}

					//重新设置总条数
					page.setTotal(tuitionVOFlowList.size());
					//重新设置分页数据
					if (CollectionUtil.isNotEmpty(tuitionVOFlowList)){
						if (page.getPages() == page.getCurrent()){
							//如果为最后一页
							tuitionVOPage = tuitionVOFlowList
									.subList((int)((page.getCurrent() - 1) * page.getSize()), tuitionVOFlowList.size());
						}else {
							//不是最后一页
							tuitionVOPage = tuitionVOFlowList
									.subList(
											(int)((page.getCurrent() - 1) * page.getSize()),
											(int) (page.getCurrent() * page.getSize())
									);
						}
					}

					//给已办赋值taskID
					setFlowColumnValue(detailVOList,jsonObject);
					//流程办理状态：0-审核不通过，1-审核通过  //将流程节点转换成与待办列表一致通过或者不通过
					if ("approve".equals(tuitionDetailVO.getTabType())){
						detailVOList.forEach(
								vo -> {
									if ("0".equals(vo.getApprovalStatus())) {
										vo.setTaskName("流程结束-不通过");
									} else if ("1".equals(vo.getApprovalStatus())) {
										vo.setTaskName("流程结束-通过");
									}
								}
						);
					}

					//下一个节点的id用于写入扩展字段
					for (TuitionDetailVO vo : detailVOList){
						String voTaskId = vo.getTaskId();
						JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
						if (pvmTransitionNodes != null){
							JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
							if (dataArr != null && !dataArr.isEmpty()){
								for (int i = 0; i< dataArr.size(); i++){
									if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))){
										String nextId = dataArr.getJSONObject(i).getStr("id");
										vo.setNextId(nextId);
										break;
									}
								}
							}
						}else {
							throw new ServiceException("审批按钮获取失败");
						}
					}
				}
			}

			return page.setRecords(tuitionVOPage);
		}else {
			throw new ServiceException("yyid获取失败");
		}
	}

	@Override
	public boolean batchApproveSave(TuitionDetailVO tuitionDetailVO) {
		BladeUser user = SecureUtil.getUser();

		List<Long> idList = Func.toLongList(tuitionDetailVO.getIds());
		List<TuitionDetailVO> tuitionListVO = new ArrayList<>();
		String yyid = getYyid();
		String taskName = tuitionDetailVO.getTaskName();
		if (StrUtil.isBlank(taskName)) {
			throw new ServiceException("获取当前用户参与流程审批环节为空!");
		}
		JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);

		//如果前端未提供勾选数据，则查询所有审核的数据
		if(idList!=null && !idList.isEmpty()) {
			List<TuitionDetail> tuitionList = baseMapper.getTuitionList(idList);
			if(CollectionUtil.isNotEmpty(tuitionList)){
				tuitionListVO = (List<TuitionDetailVO>) BeanUtil.copyProperties(tuitionList, TuitionDetailVO.class);
			}

		}else {
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
			if(StrUtil.isNotBlank(tuitionDetailVO.getQueryKey())) {
				tuitionDetailVO.setQueryKey("%" + tuitionDetailVO.getQueryKey() + "%");
			}
			List<TuitionDetailVO> tuitionAllVOList = baseMapper.getBatchApprovePage(tuitionDetailVO);
			if (tuitionAllVOList!= null && !tuitionAllVOList.isEmpty()){
				for (TuitionDetailVO vo : tuitionAllVOList){
					if (flowIdList.stream().anyMatch(flowId -> flowId.equals(vo.getProcessInstanceId()))){
						tuitionListVO.add(vo);
					}
				}
			}
		}

		if (CollectionUtil.isNotEmpty(tuitionListVO)){
			//填充流程信息
			setFlowColumnValue(tuitionListVO,jsonObject);
			//写入审批批次的意见
			String batchApproveOpinion = tuitionDetailVO.getBatchApproveOpinion();
			JSONObject json = new JSONObject();
			JSONArray instanceList = new JSONArray();
			for (TuitionDetailVO vo:tuitionListVO){

				// A level in the request overrides every selected row's level and recomputes its
				// amount through getAmount, which may throw for a row without a tuition standard.
				if (tuitionDetailVO.getLevelId() != null) {
					vo.setLevelId(tuitionDetailVO.getLevelId());
					vo.setAmount(getAmount(tuitionDetailVO.getLevelId(),vo.getStudentId()));
				}
				// A blank opinion defaults to "同意" for every row.
				if (StrUtil.isBlank(batchApproveOpinion)){
					vo.setBatchApproveOpinion("同意");
				}else {
					vo.setBatchApproveOpinion(batchApproveOpinion);
				}
				vo.setApproveUser(user.getNickName());
				vo.setApproveTime(DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"));

				JSONObject instance = new JSONObject();
				instance.put("ffid",vo.getFfid());
				instance.put("fid",vo.getFid());
				// Uses a fixed literal task id when the row has no task id from the to-do data.
				instance.put("taskId",StringUtil.isNotBlank(vo.getTaskId())?vo.getTaskId():"8bbedfe8c2d396ad8f7602f7eb92a810");
				// The form field keys depend on the node. A task name that matches none of these
				// branches sends only ffid, fid and taskId. Each branch needs a non-null level on
				// the row, because it calls toString on it.
				if ("辅导员审核".equals(taskName)) {
					instance.put("fdyshr",vo.getApproveUser());
					instance.put("fdyshsj",vo.getApproveTime());
					instance.put("fdyxfjmdj",vo.getLevelId().toString());
					instance.put("fdyshyj",vo.getBatchApproveOpinion());
				}
				if ("院系负责人审核".equals(taskName)||"学院审核".equals(taskName)) {
					instance.put("yxfzrshr",vo.getApproveUser());
					instance.put("yxfzrshsj",vo.getApproveTime());
					instance.put("yxfzrxfjmdj",vo.getLevelId().toString());
					instance.put("yxfzrshyj",vo.getBatchApproveOpinion());
				}
				if ("学生工作部（处）审核".equals(taskName)) {
					instance.put("glyshr",vo.getApproveUser());
					instance.put("glyshsj",vo.getApproveTime());
					instance.put("xscxfjmdj",vo.getLevelId().toString());
					instance.put("glyshyj",vo.getBatchApproveOpinion());
				}
				//记录更新人、更新时间及批次审核状态
				vo.setUpdateUser(user.getUserId());
				vo.setUpdateTime(DateUtil.now());
				// The batch approval status written to each row is the request's
				// batchSubmitStatus.
				vo.setBatchApproveStatus(tuitionDetailVO.getBatchSubmitStatus());
				instanceList.add(instance);
			}

			json.put("instanceList",instanceList);
			//请求流程引擎接口，同步上报
			JSONObject jsonObject1 = CommonBatchApproveUtils.completeFormBatch(json,user);
			if (jsonObject1 != null){
				if (tuitionListVO != null && !tuitionListVO.isEmpty()){
					// The VOs are copied back to entities so that updateBatchById writes table
					// columns only. This includes the new level, amount, update user and time, and
					// batch status.
					List<TuitionDetail> tuitions = (List<TuitionDetail>) BeanUtil.copyProperties(tuitionListVO, TuitionDetail.class);
					return updateBatchById(tuitions);
				}else {
					throw new ServiceException("学费减免审批信息获取失败");
				}
			}else {
				throw new ServiceException("学费减免审批信息暂存失败");
			}


		}else {
			throw new ServiceException("学费减免审批获取失败!");
		}
	}

	@Override
	public R approveSubmit(TuitionDetailVO tuitionDetailVO, String handler,String nodeApproveStatus,BladeUser user) {

		String yyid = "";
		String nextId = "";
		if (tuitionDetailVO != null){
			String taskName = tuitionDetailVO.getTaskName();
			if (StrUtil.isBlank(taskName)){
				throw new ServiceException("获取当前用户参与流程审批环节为空!");
			}
			yyid = getYyid();

			JSONObject json = new JSONObject();
			JSONObject instance = new JSONObject();
			JSONArray instanceList = new JSONArray();

			String ffid = tuitionDetailVO.getFfid();
			String fid = tuitionDetailVO.getFid();
			String taskId = tuitionDetailVO.getTaskId();
			String approveUser = user.getNickName();
			String approveTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss");
			String approveOpinion = tuitionDetailVO.getBatchApproveOpinion();
			instance.put("ffid",ffid);
			instance.put("fid",fid);
			instance.put("taskId",taskId);
			// nextId is sent as an empty string when the caller supplies none.
			if (StrUtil.isNotBlank(tuitionDetailVO.getNextId())){
				instance.put("nextId",tuitionDetailVO.getNextId());
			}else {
				instance.put("nextId",nextId);
			}
			instance.put("comment",approveOpinion);

			tuitionDetailVO.setApproveTime(approveTime);
			tuitionDetailVO.setApproveUser(approveUser);
			// On any kind of return or rejection, the level field of the current node is blanked
			// in the form.
			if ("退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus)||"不通过".equals(nodeApproveStatus)) {
				if ("辅导员审核".equals(taskName)) { instance.put("fdyxfjmdj",""); }
				if ("院系负责人审核".equals(taskName)||"学院审核".equals(taskName)) { instance.put("yxfzrxfjmdj", ""); }
				if ("学生工作部（处）审核".equals(taskName)) { instance.put("xscxfjmdj", ""); }
			}
			// On "不通过" the level fields of all three nodes are blanked, whatever node is current.
			if ("不通过".equals(nodeApproveStatus)) {
				instance.put("fdyxfjmdj", "");
				instance.put("yxfzrxfjmdj", "");
				instance.put("xscxfjmdj", "");
			}
			instanceList.add(instance);
			json.put("instanceList",instanceList);
			json.put("handler",handler);
			// The local status changes below run only when the engine returns a non-null response.
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json,user);
			if (jsonObject != null){
				try {
					boolean deleteProcessDraft = false;
					TuitionDetail dbData = this.getById(tuitionDetailVO.getId());
					if(!"退回".equals(nodeApproveStatus) && !"退回修改".equals(nodeApproveStatus)&&!"不通过".equals(nodeApproveStatus)) {
						// 审批通过的情况下
						if(tuitionDetailVO.getTaskName().equals("学生工作部（处）审核")) {
							dbData.setApprovalStatus("1");
							deleteProcessDraft = true;
						} else {
							dbData.setApprovalStatus("2");
						}
						dbData.setBatchApproveStatus("0");
					}
					if (StrUtil.isNotBlank(nodeApproveStatus) && ( "退回".equals(nodeApproveStatus) || "退回修改".equals(nodeApproveStatus))) {
						dbData.setApprovalStatus("99");
						dbData.setBatchApproveStatus("99");
					}
					if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
						dbData.setApprovalStatus("0");
						dbData.setBatchApproveStatus("0");
						dbData.setLevelId(null);
						deleteProcessDraft = true;
					}

					// Only the level, approval status and batch status columns are written, so
					// other fields of the stored row stay as they were.
					this.update(Wrappers.<TuitionDetail>lambdaUpdate().set(TuitionDetail::getLevelId, dbData.getLevelId()).set(TuitionDetail::getApprovalStatus, dbData.getApprovalStatus()).set(TuitionDetail::getBatchApproveStatus, dbData.getBatchApproveStatus()).eq(TuitionDetail::getId, dbData.getId()));

				} catch (Exception e) {
					// Any failure in the local update, including a row id that is not found, is
					// turned into a generic "上报失败!" error. The engine call above has already
					// finished at that point.
					throw new ServiceException("上报失败!");
				}
			} else {
				// A null engine response is returned as R.success carrying a message that names
				// the student, rather than as an exception.
				return R.success(tuitionDetailVO.getStudentName()+"("+tuitionDetailVO.getStudentNo()+")"+"上报失败；");
			}
		} else {
			throw new ServiceException("请选择需要操作的数据");
		}
		return R.success("操作成功");
	}
	/**
	 * Orders node entries by a fixed sequence. For two names, the first list entry that equals
	 * either name decides: that name comes first. For example, "学工处初审" against "辅导员复审" first
	 * reaches "辅导员复审", so "辅导员复审" is placed first. Names not in the list compare as equal, and
	 * null names go after non-null ones. The result holds copies of the entries in a LinkedList.
	 */
	public List<TuitionDetailVO> sortTaskName(List<TuitionDetailVO> list){
		List<TuitionDetailVO> resultList = new LinkedList<>();

		List<String> sortList = Arrays.asList("辅导员审核", "辅导员初审", "辅导员复审",
				"院系负责人审核", "院系负责人初审", "院系负责人复审",
				"学工处审核", "学工处初审", "学工处复审",
				"学生处审核", "学生处初审", "学生处复审",
				"学生工作部（处）审核");
		list.stream().sorted(Comparator.comparing(TuitionDetailVO::getTaskName,(x,y)->{
			if(x == null && y != null){
				return 1;
			}else if (x != null && y == null){
				return -1;
			}else if (x == null && y == null){
				return -1;
			}else {
				for (String sort:sortList) {
					if (sort.equals(x) || sort.equals(y)) {
						if (x.equals(y)) {
							return 0;
						} else if (sort.equals(x)) {
							return -1;
						} else {
							return 1;
						}
					}
				}
				return 0;
			}
		})).collect(Collectors.toList()).forEach(x->{
			TuitionDetailVO vo = new TuitionDetailVO();
			BeanUtils.copyProperties(x,vo);
			resultList.add(vo);
		});
		return resultList;
	}

	@Override
	public String getYyid() {
		Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
		String flow_url = flow_urlMap.get("stuwork_tuition_apply");
		String yyid = CommonBatchApproveUtils.getYyid(flow_url);
		return yyid;
	}
	/**
	 *  设置流程的taskId
	 * @param list
	 * @param jsonObject
	 */
	private void setFlowColumnValue(List<TuitionDetailVO> list, JSONObject jsonObject) {
		//taskId字段赋值
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(
					vo -> {
						if (StrUtil.isNotBlank( taskIdMap.get(vo.getProcessInstanceId()))) {
							vo.setTaskId(taskIdMap.get(vo.getProcessInstanceId()));
						}
					}
			);
		}
		//taskName字段赋值
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(
					vo -> {
						if (StrUtil.isNotBlank(taskNameMap.get(vo.getProcessInstanceId()))) {
							vo.setTaskName(taskNameMap.get(vo.getProcessInstanceId()));
						}
					}
			);
		}
		//fid字段赋值
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(
					vo -> {
						if (StrUtil.isNotBlank(fidMap.get(vo.getProcessInstanceId()))) {
							vo.setFid(fidMap.get(vo.getProcessInstanceId()));
						}
					}
			);
		}
		//ffid字段赋值
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(
					vo -> {
						if (StrUtil.isNotBlank(ffidMap.get(vo.getProcessInstanceId()))) {
							vo.setFfid(ffidMap.get(vo.getProcessInstanceId()));
						}
					}
			);
		}
	}

	@Override
	public IPage<TuitionBatchVO> getTuitionBatch(IPage page, Long userId) {
		//查询所有的可用批次
		List<TuitionBatchVO> tuitionBatchVOList = baseMapper.getApplyBatchOfStu(userId);

		List<TuitionBatchVO> applyTuitionBatchListCrowdCover = new ArrayList<>();
		for (TuitionBatchVO tuitionBatchVO : tuitionBatchVOList) {
			if("1".equals(tuitionBatchVO.getCanApply())) {
				List<CrowdCoverResultVO> crowdCoverResultVOS = baseMapper.selectConditionParamDetailsByBizCategoryAndBatchId("support_category_tuition", tuitionBatchVO.getId());
				List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
				// No crowd rule parameters means the batch is open to every student, so the count
				// query is skipped.
				if (crowdCoverParamVOS.size() <= 0) {
					// 查询为空表示没有人群规则设置，这时需要报名学生所有都可以满足，不需要进行规则的统计
					applyTuitionBatchListCrowdCover.add(tuitionBatchVO);
					continue;
				}
				// The rule count uses the logged-in user id from AuthUtil, and a batch is kept
				// when the count is above zero.
				int count = subsidyQuotaDetailService.selectSchoolStudentCount(crowdCoverParamVOS, AuthUtil.getUserId());
				if (count > 0) {
					applyTuitionBatchListCrowdCover.add(tuitionBatchVO);
				}
			}else {
				applyTuitionBatchListCrowdCover .add(tuitionBatchVO);
			}
		}
		tuitionBatchVOList = applyTuitionBatchListCrowdCover;
		int current = (int) page.getCurrent();
		int size = (int)page.getSize();
		List<TuitionBatchVO> records = new ArrayList<>();
		if (tuitionBatchVOList != null && tuitionBatchVOList.size() > 0) {
			// In-memory paging example: with 15 batches, current=2 and size=10 give indices
			// [10,15). With current=3, the start is 20 and the end is 15, so the page is empty.
			int startIndex = (current -1) * size;
			int endIndex = tuitionBatchVOList.size() > (current * size) ? (current * size) : tuitionBatchVOList.size();
			for (int i = startIndex; i < endIndex; i ++) {
				records.add(tuitionBatchVOList.get(i));
			}
		}
		//显示条件组合
		if (records!= null && records.size() > 0) {
			// Looks up the condition set of each filtered batch and copies its combined condition
			// name when the client reports success.
			for (TuitionBatchVO tuitionBatchVO : tuitionBatchVOList) {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setBatchId(tuitionBatchVO.getId());

				R<ConditionSetVO> oneByCondition = conditionClient.getOneByCondition(conditionSet);
				if (oneByCondition != null && oneByCondition.isSuccess()) {
					tuitionBatchVO.setConditionUnionName(oneByCondition.getData().getConditionUnionName());
				}
			}
		}
		Page tuitionBatchVOPage = new Page(current,size);
		tuitionBatchVOPage.setRecords(records);
		tuitionBatchVOPage.setTotal(tuitionBatchVOList.size());
		return tuitionBatchVOPage;
	}

	@Override
	public List<TuitionDetailVO> getStuApplyTuitionList() {
		BladeUser currentUser = SecureUtil.getUser();
		//获取审核状态为0结束-不通过，1结束-通过，2审核中，99退回修改的申请
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("0");
		approveStatusList.add("1");
		approveStatusList.add("2");
		approveStatusList.add("99");
		List<TuitionDetail> tuitionDetailList = list(Wrappers.<TuitionDetail>lambdaQuery().eq(TuitionDetail::getStudentId, currentUser.getUserId()).in(TuitionDetail::getApprovalStatus, approveStatusList).orderByDesc(TuitionDetail::getSchoolYear));
		List<TuitionDetailVO> tuitionDetailVOList = new ArrayList<>();
		if (tuitionDetailList != null && !tuitionDetailList.isEmpty()){
			tuitionDetailList.forEach(
					vo -> {
						TuitionDetailVO tuitionDetailVO = TuitionWrapper.build().entityVO(vo);
						//为TuitionDetailVO类中的SupportBatch属性赋值
						SupportBatch one = supportBatchService.getOne(
								Wrappers.<SupportBatch>lambdaQuery()
										.eq(SupportBatch::getId, vo.getBatchId())
						);
						if (one != null && one.getId() !=null)
						tuitionDetailVO.setSupportBatch(one);
						tuitionDetailVOList.add(tuitionDetailVO);
					}
			);
			//判断是否已上报
			String yyid = getYyid();
			if (StringUtil.isNotBlank(yyid)) {
				//获取我的已办，判断是否这条是否上报过
				JSONObject hasDoneJsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
				// Completed tasks are applied first and to-do tasks second, so any field present
				// in both comes from the pending task.
				setFlowColumnValue(tuitionDetailVOList,hasDoneJsonObject);
				//获取我的待办id
				JSONObject todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, null, currentUser);
				setFlowColumnValue(tuitionDetailVOList,todoJsonObject);
				Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(todoJsonObject, "taskId");
				//退回状态但待办中已无该流程时，将审核状态设置为审核中
				tuitionDetailVOList.forEach(
						tuitionDetailVO -> {
							// A "99" row whose process is no longer in this user's to-do list is
							// shown as "2". The stored row keeps "99".
							if ("99".equals(tuitionDetailVO.getApprovalStatus()) && (CollectionUtil.isEmpty(taskIdMap)||StringUtil.isBlank(taskIdMap.get(tuitionDetailVO.getProcessInstanceId())))){
								tuitionDetailVO.setApprovalStatus("2");
							}
						}
				);
			}
		}
		return tuitionDetailVOList;
	}

	@Override
	public List<TuitionDetailVO> getTuitionApproveList() {
		BladeUser currentUser = SecureUtil.getUser();
		//获取审核状态为1结束-通过,11未审核，12导入
		List<String> approveStatusList = new ArrayList<>();
		approveStatusList.add("1");
		approveStatusList.add("11");
		approveStatusList.add("12");

		List<TuitionDetailVO> tuitionDetailVOList = baseMapper.selectMyTuitionDetail(currentUser.getUserId(), approveStatusList);
		if (tuitionDetailVOList != null && !tuitionDetailVOList.isEmpty()){
			tuitionDetailVOList.forEach(
					vo -> {
						SupportBatch one = supportBatchService.getOne(
								Wrappers.<SupportBatch>lambdaQuery()
										.eq(SupportBatch::getId, vo.getBatchId())
						);
						if (one != null && one.getId() !=null )
							vo.setSupportBatch(one);
					}
			);
			//判断是否已上报
			String yyid = getYyid();
			if (StringUtil.isNotBlank(yyid)){
				//获取我的已办id
				JSONObject jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, null, currentUser);
				setFlowColumnValue(tuitionDetailVOList,jsonObject);
			}

		}

		return tuitionDetailVOList;
	}

	@Override
	public Double getAmount(Long levelId, Long studenId) {
		TuitionLevel tuitionLevel = tuitionLevelService.getById(levelId);
		if (tuitionLevel != null && tuitionLevel.getId() != null) {
			Double tuitionStandard = baseMapper.getTuitionStandardByStudentId(studenId);
			if (tuitionStandard == null) {
				throw new ServiceException("学费标准金额查询失败，请检查是否已设置该学生所学专业的学费标准！");
			} else {
				return tuitionStandard * tuitionLevel.getLevelRatio();
			}
		} else {
			throw new ServiceException("学费减免等级查询失败，请检查等级设置！");
		}
	}

	@Override
	public IPage<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page,
                                                                                    BatchApproveScheduleStaticTuitionQueryParamVO paramVO) {
		BladeUser user = SecureUtil.getUser();
		//查询当前用户所带的班级，如果查询为空，提示无权限
		if ("1".equals(paramVO.getOperationType())) {
			List<Long> classIds = classTeacherClient.classIdByTeacher(user.getUserId(), "16").getData();
			// An empty class or department scope throws instead of running the query without
			// limits.
			if (CollectionUtil.isEmpty(classIds)) {
				throw new ServiceException("未获取到辅导员的带班数据");
			}
			paramVO.setClassIds(classIds);
		} else if ("2".equals(paramVO.getOperationType())) {
			List<Long> deptIds = deptManagerClient.getManagerDeptIdByTeacherId(user.getUserId()).getData();
			if (CollectionUtil.isEmpty(deptIds)) {
				throw new ServiceException("未获取到学院书记的带班数据");
			}
			paramVO.setDeptIds(deptIds);
		} else if ("3".equals(paramVO.getOperationType())) {
            //学工处不设置数据权限
        } else {
			throw new ServiceException("操作类型参数不正确");
		}

		// The mapper receives the page for paging, and its result list becomes the page's records.
		List<BatchApproveNoEvalScheduleStaticVO> batchApproveNoEvalScheduleStaticVOS = baseMapper.getBatchApproveScheduleStatics(page, paramVO);
		page.setRecords(batchApproveNoEvalScheduleStaticVOS);
		return page;
	}
}
