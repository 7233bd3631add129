/*
 * Runs the approval side of honor applications by matching local HonorDetail rows with an external
 * workflow service, which is reached through CommonBatchApproveUtils. Most read methods work the
 * same way. They turn the honor type's flow form URL into a yyid and ask the workflow for process
 * ids: to-do, completed, instance or trace lists. They put those ids in flowIdList on the query
 * VO, run a mapper query limited to those ids, and copy node names, operations or statuses back
 * onto each row by flow id. Write methods build an instanceList JSON of per-record form fields,
 * send it to the workflow, and then update the matching HonorDetail rows. Incoming query VOs are
 * changed in place: flowIdList is set, queryKey is wrapped in percent signs and applyStatus may be
 * filled.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONConfig;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.honor.constant.DeptManagerPassEnum;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.excel.template.ExportHonorDetailFlowDoneTemplate;
import com.drarara.stuwork.honor.excel.template.ExportHonorDetailFlowTodoTemplate;
import com.drarara.stuwork.honor.excel.template.HonorFlowExportTemplate;
import com.drarara.stuwork.honor.mapper.HonorDetailFlowMapper;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.util.FlowButtonFormatUtil;
import com.drarara.stuwork.honor.util.HonorFlowUtil;
import com.drarara.stuwork.honor.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorFlowInstanceVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.honor.wrapper.HonorBatchWrapper;
import com.drarara.stuwork.honor.wrapper.HonorQuotaSchemeWrapper;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import com.drarara.stuwork.team.feign.ITeamManagerClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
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
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉申请 流程服务类
 *
 */
@Service
@AllArgsConstructor
@Slf4j
public class HonorDetailFlowServiceImpl extends BasicServiceImpl<HonorDetailFlowMapper, HonorDetail> implements IHonorDetailFlowService {
	/**
	 * Local services give honor records, batches, types, grade lists and quota schemes. The
	 * workflow itself is reached only through the static CommonBatchApproveUtils calls, not
	 * through these fields.
	 */
	private IHonorDetailService honorDetailService;
	private IHonorBatchService honorBatchService;
	private IHonorTypeService honorTypeService;
	private IHonorTypeGradeService honorTypeGradeService;
	private IHonorQuotaSchemeService honorQuotaSchemeService;
	private IHonorQuotaDetailService honorQuotaDetailService;

	/**
	 * Feign clients. teamManagerClient is passed to FlowButtonFormatUtil to work out the user's
	 * current node name and whether the user counts as a dept manager. flowReflectClient lists
	 * every node name of a flow for a given yyid.
	 */
	private IDeptManagerClient deptManagerClient;
	private IClassTeacherClient classTeacherClient;
	private ITeamManagerClient teamManagerClient;
	private IFlowReflectClient flowReflectClient;

	/**
	 * 获取批次信息(批次/荣誉种类/待审批荣誉人数)
	 *
	 * @param honorDetail 荣誉申请列表
	 * @return 批次列表
	 */
	@Override
	public List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
		// The current user is read once and reused for every flow's to-do query and for the role
		// checks on batch approve flags further down.
		BladeUser currentUser = SecureUtil.getUser();

		// Collects process ids from the to-do lists of every configured honor flow. Ids are
		// appended flow by flow and are never de-duplicated.
		List<String> flowIdList = new ArrayList<>();

		//获取荣誉项目表单（字典表）url对应的yyid值（办学管理系统中的流程cnbm），遍历获取每个流程对应的节点名称；获取荣誉申请流程列表
		Map<String, String> bonusFlowFormMap = DictCache.getKeyValueMap("honor_flow_form");

		//避免重复获取不同yyid的节点
		Map<String, List<String>> yyidNodeNameMap = new HashMap<>();

		// Starts as the caller's node name. When that is blank, it is replaced inside the loop for
		// each yyid, so each flow is searched with its own derived node. A non-blank value is used
		// unchanged for every flow.
		String taskName = honorDetail.getTaskName();

		// 遍历每个荣誉项目获取待审批数据
		for (String flowFormUrl : bonusFlowFormMap.keySet()) {
			// Each key of the honor_flow_form dictionary is a form URL, and getYyid turns it into
			// the workflow identifier used by every later call.
			String yyid = CommonBatchApproveUtils.getYyid(flowFormUrl);

			// 审批按钮逻辑
			// 前端不穿节点名则通过currentuser判断，判断为当前环节则赋值，并根据赋值后的节点名再搜索待办任务
			// 传入节点名视为正常搜索
			if (StringUtil.isBlank(honorDetail.getTaskName())) {
				//避免重复获取不同yyid的节点，记录已经获取的流程节点名称
				if (!yyidNodeNameMap.containsKey(yyid)) {
					//调用运维专用接口获取流程节点名
					R<List<FlowReflectVO>> flowReflectVO = flowReflectClient.getAllNodeByYYid(yyid);
					// Only a non-empty node list is cached. A failed or empty lookup stores
					// nothing, so get(yyid) below hands null to getCurrentTaskName, and a later
					// flow with the same yyid asks the client again.
					if (flowReflectVO!=null&&flowReflectVO.getData()!=null&&flowReflectVO.getData().size()>0){
						//原来不存在，添加新数据
						yyidNodeNameMap.put(yyid,flowReflectVO.getData().stream().map(FlowReflect::getNodeName).collect(Collectors.toList()));
					}
				}

				// Picks which of the flow's node names the current user acts at, using the user
				// and team-manager data. This name then filters the to-do query just below.
				taskName = FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, yyidNodeNameMap.get(yyid));
			}
			// Fetches the user's pending tasks in this flow, limited to taskName. With a derived
			// name, only tasks waiting at the user's own node are counted.
			JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
			List<String> itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
			// The ids of all flows are merged into one list, so one mapper query below can serve
			// every honor type at once.
			flowIdList.addAll(itemProcessIdList);
		}

		// Stays empty when no flow has pending tasks, and then every type and batch count further
		// down comes out as zero.
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		// The mapper runs only when there is at least one process id to filter on. With no ids,
		// the list of pending rows stays empty.
		if (flowIdList != null && !flowIdList.isEmpty()) {
			//赋值流程ID集合
			honorDetail.setFlowIdList(flowIdList);
			// Wraps the keyword for a SQL LIKE match, for example "zhang" becomes "%zhang%". The
			// VO keeps the wrapped value afterwards.
			if (StrUtil.isNotBlank(honorDetail.getQueryKey())) {
				honorDetail.setQueryKey("%" + honorDetail.getQueryKey() + "%");
			}
			//查询荣誉申请列表
			honorDetailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
		}

		//获取荣誉批次数据
		List<HonorBatchVO> honorBatchVOList = new ArrayList<>();
		// Lists the batches the user currently handles. Each one becomes one HonorBatchVO in the
		// result, whether or not it has pending items.
		List<HonorBatch> honorBatchList = honorBatchService.getHandleBatchList();
		if (honorBatchList != null &&! honorBatchList.isEmpty()) {
			// A batch's count is the sum of its honor types' counts, and each type's count comes
			// from the pending rows gathered above.
			for (HonorBatch honorBatch : honorBatchList) {
				//统计每个批次的待审核数量
				int batchCount = 0;

				//获取荣誉项目数据
				HonorTypeVO honorType = new HonorTypeVO();
				// Limits the honor type query to types that belong to this batch.
				honorType.setBatchId(honorBatch.getId());
				// These type VOs are returned to the caller inside the batch VO, so the count and
				// flag setters below are what the screen reads.
				List<HonorTypeVO> honorTypeVOList = honorTypeService.selectHonorTypeVOList(honorType);
				if (honorTypeVOList != null && !honorTypeVOList.isEmpty()) {
					//给各荣誉赋值审批数量
					for (HonorTypeVO typeVO : honorTypeVOList) {
						// Counts pending rows for one type within one batch. It resets to zero for
						// every type.
						int itemCount = 0;
						// Diagnostic log only. It prints the size of the pending list and whether
						// it is non-empty.
						log.info("honorDetailVOList的大小/是否为空："+honorDetailVOList.size()+"/"+(honorDetailVOList != null && !honorDetailVOList.isEmpty()));
						if (honorDetailVOList != null && !honorDetailVOList.isEmpty()) {
							// A row is counted only when both its honor type id and its batch id
							// match. For example, pending rows (type 5, batch 2), (type 5, batch
							// 2) and (type 5, batch 3) give type 5 in batch 2 a count of 2. Both
							// ids are boxed as Long, so equals compares them by value.
							itemCount = (int) honorDetailVOList.stream()
								.filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId())
									&& Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId()))
								.count();
							// Diagnostic log that runs the same filter again to show the raw count
							// before the cast to int.
							log.info("实际长度："+honorDetailVOList
								.stream()
								.filter(detailVO -> Long.valueOf(typeVO.getId()).equals(detailVO.getHonorTypeId())
									&& Long.valueOf(honorBatch.getId()).equals(detailVO.getBatchId()))
								.count());
							// Logs the count after it has been cast to int.
							log.info("转换后长度："+itemCount);
						}
						// Adds the type's count to the batch total. For example, types with 2 and
						// 3 pending give the batch 5.
						batchCount = batchCount + itemCount;
						//设置要返回的数据
						typeVO.setApproveCount(itemCount);
						// isBatchApprove is always set to 0 here. Whether batch approval is
						// offered is carried by the boolean flag below.
						typeVO.setIsBatchApprove(Integer.valueOf("0"));
						// Batch approval is on by default. It is turned off only for a user whose
						// role is exactly "tutor" when tutorBatchApprove is "0", or exactly
						// "dept_manager" when managerBatchApprove is "0". A combined role string
						// matches neither check.
						typeVO.setBatchApprove(true);
						//由xxx_batch_approve字段来判断是否显示批量审核
						if ("tutor".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getTutorBatchApprove())&&typeVO.getTutorBatchApprove().equals("0")) {
							// A tutor on a type with tutorBatchApprove "0" must approve items one
							// at a time.
							typeVO.setBatchApprove(false);
						} else if ("dept_manager".equals(currentUser.getRoleName()) && !StrUtil.isEmpty(typeVO.getManagerBatchApprove())&&typeVO.getManagerBatchApprove().equals("0")) {
							// The same switch-off applies to dept managers, using
							// managerBatchApprove.
							typeVO.setBatchApprove(false);
						}
					}
				}

				// The wrapper turns the batch entity into its VO, and the counted type list and
				// total are attached to it.
				HonorBatchVO honorBatchVO = HonorBatchWrapper.build().entityVO(honorBatch);
				// The type list and total are set only when the wrapper returns a VO. The add
				// below runs either way.
				if (honorBatchVO!=null) {
					honorBatchVO.setHonorTypeVOList(honorTypeVOList);
					honorBatchVO.setApproveCount(batchCount);
				}

				//加入数据集
				honorBatchVOList.add(honorBatchVO);
			}
		}

		// Holds one entry per handled batch, in the order getHandleBatchList returned them.
		return honorBatchVOList;
	}

	/**
	 * 获取批次下荣誉申请分页信息
	 *
	 * @param page        分页参数
	 * @param honorDetail 荣誉申请信息
	 * @return 荣誉申请列表
	 */
	@Override
	public IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {

		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		//获取荣誉批次数据
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());

		// The three nested checks each end in their own ServiceException at the bottom of the
		// method: missing honor type, then missing batch, then blank yyid.
		if (honorTypeVO != null) {
			if (honorBatch != null) {
				//获取yyid
				String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
				if (StringUtil.isNotBlank(yyid)) {
					// The current user scopes every workflow call below: to-do, completed,
					// instance data and transitions.
					BladeUser currentUser = SecureUtil.getUser();
					// Holds whichever workflow response produced the ids. setFlowColumnValue later
					// reads node data for the rows from it.
					JSONObject jsonObject = null;
					List<String> flowIdList = new ArrayList<>();
					//获取在所有流程节点名
					/**
					 * 从中台获取实时数据
					 */
					//调用运维专用接口获取流程节点名
					R<List<FlowReflectVO>> flowReflectVO = flowReflectClient.getAllNodeByYYid(yyid);
					// Node names are fetched again on every call. Unlike getBatchApproveNumber,
					// nothing is cached here.
					List<String> nodeNames = new ArrayList<>();
					// When the client returns nothing, nodeNames stays empty and that empty list
					// is what getCurrentTaskName receives.
					if (flowReflectVO!=null&&flowReflectVO.getData()!=null&&flowReflectVO.getData().size()>0){
						//原来不存在，添加新数据
						nodeNames = flowReflectVO.getData().stream().map(FlowReflect::getNodeName).collect(Collectors.toList());
					}
					//审批按钮控制逻辑
					// 传入节点名则正常搜索，传入按钮名则需要重新解析节点名然后再搜索
					String detailTaskName = honorDetail.getTaskName();
					// A blank task name from the screen means "the node this user acts at", worked
					// out from role and node names. A given name is used as it is.
					String taskNameParam = StrUtil.isBlank(detailTaskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames):detailTaskName;

					// "noApprove" lists pending items and "approve" lists handled ones. Any other
					// tabType leaves flowIdList empty, so the page gets an empty record list.
					String tabType = honorDetail.getTabType();
					if ("noApprove".equals(tabType)) {
						// The to-do list for the chosen node. Its ids become the page filter.
						jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					} else if ("approve".equals(tabType)) {
						// The two "流程结束" labels are display values, not workflow nodes. In that
						// case the completed query below runs with a blank node filter, and the
						// node used to subtract to-do items is recomputed from the user's role.
						if("流程结束-不通过".equals(honorDetail.getTaskName())
							||"流程结束-通过".equals(honorDetail.getTaskName())){
							// Clearing the name means the completed-task query is not limited to
							// any node.
							detailTaskName="";
							taskNameParam = StrUtil.isBlank(detailTaskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames):detailTaskName;
						}
						// The completed query uses detailTaskName and not taskNameParam. When the
						// screen sent no node, completed tasks from every node are returned.
						jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
						// Process ids of tasks this user has completed in this flow, before the
						// pending ones are removed.
						flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

						//去除待审批数据（办学管理系统代办接口页面不会自动去除）
						JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						// The to-do ids at the resolved node are fetched again so they can be
						// taken out of the completed list.
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						// Removes every process still waiting on this user, so an item handled
						// once and now pending again is listed only under "noApprove". For
						// example, completed [A,B,C] minus to-do [B] leaves [A,C].
						flowIdList.removeAll(noApproveProcessIdList);
					}

					// Stays empty when the workflow gave no ids. The page then returns no records
					// and the mapper is not called.
					List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
					if (flowIdList != null && !flowIdList.isEmpty()) {
						// Read once so the unwrapped keyword is the one that gets wrapped. Calling
						// this method twice on the same VO would wrap it twice.
						String queryKey = honorDetail.getQueryKey();
						if (StrUtil.isNotBlank(queryKey)) {
							// Adds percent signs on both sides for a SQL LIKE keyword match.
							honorDetail.setQueryKey("%" + queryKey + "%");
						}
						//已批时，传入status参数查询
						if ("approve".equals(tabType)){
							// On the handled tab, the end labels become an applyStatus filter:
							// "流程结束-不通过" selects "0" and "流程结束-通过" selects "1".
							if("流程结束-不通过".equals(honorDetail.getTaskName())){
								honorDetail.setApplyStatus("0");
							}else if("流程结束-通过".equals(honorDetail.getTaskName())){
								honorDetail.setApplyStatus("1");
							}
						}

						// The mapper only returns local honor records whose flow id is in this
						// list, which ties the page to the workflow result.
						honorDetail.setFlowIdList(flowIdList);
						// Fills one page of rows using the paging in page. Later steps touch only
						// the rows on this page.
						detailVOList = baseMapper.getBatchApprovePage(page, honorDetail);
						// Everything below enriches rows that are already loaded and does not
						// change which rows are shown.
						if (detailVOList != null &&! detailVOList.isEmpty()) {
							//传值节点名称
							HonorFlowUtil.INSTANCE.setFlowColumnValue(detailVOList, jsonObject);
							//已批 赋值
							if ("approve".equals(tabType)){
								// On the handled tab, finished records show an end label instead
								// of their last node name: applyStatus "0" gives "流程结束-不通过" and
								// "1" gives "流程结束-通过". Any other status keeps the node name set by
								// setFlowColumnValue.
								detailVOList.forEach(vo -> {
									// Only applyStatus "0" and "1" are relabelled. Records still
									// in progress keep their workflow node name.
									if("0".equals(vo.getApplyStatus())){
										vo.setTaskName("流程结束-不通过");
									}else if("1".equals(vo.getApplyStatus())){
										vo.setTaskName("流程结束-通过");
									}
								});
							}

							//如果是名额制，查询荣誉等级，封装Map
							if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								// Grade echo runs only for ranked honor types (isRank 1). The
								// grades are those configured for this honor type.
								List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
								//封装荣誉等级Map，gradeId ，honorTypeGrade
								Map<Long, HonorTypeGrade> honorGradeMap = new HashMap<>();
								// With no grades configured the map stays empty, and the echo
								// condition below is false for every row.
								if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
									// Keys each grade by its id so a grade id stored in the
									// workflow form can be checked and named quickly.
									honorTypeGrades.forEach(honorTypeGrade -> honorGradeMap.put(honorTypeGrade.getId(), honorTypeGrade));
								}

								//获取已通过的申请，用于获取已定级的荣誉等级，只获取本页所需要的数据，所以此处只用page集中的ffid。
								List<String> ffidList = detailVOList.stream().filter(detailFlowVO -> "99".equals(detailFlowVO.getBatchApproveStatus())).map(HonorDetail::getFfId).collect(Collectors.toList());
								// Only rows whose batchApproveStatus is "99" are looked up, and
								// their ffids are joined with commas. If none match, an empty
								// string is sent.
								String ffids = String.join(",", ffidList);
								// Fetches the workflow form data for those ffids in one call, not
								// one call per row.
								JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
								// The resulting map is looked up below by each row's flow id.
								Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);

								//定级回显，当前状态是校团委初审通过、校团委终审通过二者之一，前面审核状态通过，且荣誉需要定级的时候进行回显。
								//处理逻辑，通过FfId获取到具体的申请信息，然后根据节点信息获取对应的hjidj信息，用于根据表单动态设置对应回显的等级
								detailVOList.forEach(vo -> {
									// A grade is echoed only when all three hold: the row has
									// status "99", grades exist, and the row's node is "校团委初审" or
									// "校团委终审".
									if ("99".equals(vo.getBatchApproveStatus()) && CollectionUtil.isNotEmpty(honorGradeMap) && ("校团委初审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()))) {
										// Logged once for each row that qualifies for grade echo.
										log.info("获取表单数据");
										// Rows whose flow id has no form data keep the grade they
										// already have.
										JSONObject json = instanceJsonMap.get(vo.getFlowId());
										if (json != null) {
											// Plain alias of the looked-up form JSON. The second
											// null check below adds nothing beyond the one above.
											JSONObject instanceJson = json;
											if (instanceJson != null) {
												// The initial-review node keeps its grade in field
												// glycspddj, and the final-review node keeps it in
												// glyzspddj.
												if ("校团委初审".equals(vo.getTaskName())) {
													// Read as text. A blank value leaves the row's grade
													// unchanged.
													String glycspddj = instanceJson.getStr("glycspddj");
													if (StrUtil.isNotBlank(glycspddj)) {
														// The stored grade must be a numeric id. A
														// non-numeric value makes Long.valueOf throw
														// NumberFormatException and stops the page.
														Long rankId = Long.valueOf(glycspddj);
														// Only ids that are grades of this honor type are
														// echoed, along with the grade's display name.
														if (honorGradeMap.containsKey(rankId)) {
															// Overrides the grade stored on the local record
															// with the one saved in the workflow form.
															vo.setHonorTypeGrade(rankId);
															// Sets the display name that goes with the echoed
															// grade id.
															vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
														}
													}
												} else {
													// Same steps for the final-review node, using field
													// glyzspddj.
													String glyzspddj = instanceJson.getStr("glyzspddj");
													if (StrUtil.isNotBlank(glyzspddj)) {
														// The same numeric rule applies here. A non-numeric
														// value throws.
														Long rankId = Long.valueOf(glyzspddj);
														// Grade ids unknown to this honor type are ignored.
														if (honorGradeMap.containsKey(rankId)) {
															// Sets the final-review grade id on the row.
															vo.setHonorTypeGrade(rankId);
															// Sets the display name for the final-review grade.
															vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
														}
													}
												}
											}
										}
									}
								});
							}

//							该方法用于获取“批量通过”的nextId，所使用的taskId，及传入请求的taskId必须是待审批list的taskId，以学团终审为例：通过一般为 ，t14-学生处部长终审，但是，当前实际环节名字为 t1-学团部终审，在返回的getPvmTransitionNodes参数中将不包含通过，所以此处需要记录下，审核环节对应的taskId及对应的通过的nextId，以供后续调用getPvmTransitionNodes请求。
							Map<String,String> taskNameTaskIdMap = new HashMap<>();
							// Keeps the first task id seen for each node name, because rows at the
							// same node share the same outgoing transitions. For example, three
							// rows at one node with task ids t1, t2 and t3 lead to a single
							// transition query with t1.
							detailVOList.forEach(vo->{
								// A later row at the same node never replaces the task id already
								// stored.
								if(!taskNameTaskIdMap.containsKey(vo.getTaskName())){
									// The task id is stored by node name so the transition lookup
									// below runs once per node.
									taskNameTaskIdMap.put(vo.getTaskName(),vo.getTaskId());
								}
							});
							//根据taskId请求参数，请求获取节点转移id返回，获取taskName对应的nextId。
							Map<String,String> taskNameNextIdMap = new HashMap<>();
							// One transition request is sent for each distinct node on the page,
							// not for each row.
							for(String taskName:taskNameTaskIdMap.keySet()){
								// This is the representative task id chosen above for the node.
								String taskId = taskNameTaskIdMap.get(taskName);
								// Asks the workflow which outgoing transitions the task has. Their
								// ids are the nextId values the batch approve button needs.
								JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(taskId, currentUser);
								// A null response stops the whole page with "审批按钮获取失败" instead of
								// showing rows without a nextId.
								if (pvmTransitionNodes!=null){
									// Each entry in data is a transition with a line label and an
									// id.
									JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
									// With no transitions, the node gets no nextId and its rows
									// keep a null nextId.
									if (dataArray!=null &&! dataArray.isEmpty()){
										// All transitions are scanned. If several have an approve
										// label, the last one found wins.
										for (int i = 0; i < dataArray.size(); i++) {
											// A transition counts as the approve path when its
											// line label is "通过", "同意" or "办结".
											if ("通过".equals(dataArray.getJSONObject(i).getStr("line")) || "同意".equals(dataArray.getJSONObject(i).getStr("line"))||"办结".equals(dataArray.getJSONObject(i).getStr("line"))) {
												// The id of the approve transition becomes the
												// nextId for every row at this node.
												String nextId = dataArray.getJSONObject(i).getStr("id");
												// Keyed by node name so that all rows at the node
												// pick it up below.
												taskNameNextIdMap.put(taskName,nextId);
											}
										}
									}
								}else {
									// Raised when the workflow gives no transition response for a
									// node.
									throw new ServiceException("审批按钮获取失败");
								}
							}
							// When no node found an approve path, the rows keep whatever nextId
							// the mapper gave them.
							if (taskNameNextIdMap.size()>0){
								// Rows whose node has no approve path get null here, because get
								// returns null for a missing key.
								detailVOList.forEach(vo -> vo.setNextId(taskNameNextIdMap.get(vo.getTaskName())));
							}
						}
					}
					// Puts the enriched list into the page. When no process ids were found this is
					// an empty list.
					return page.setRecords(detailVOList);
				} else {
					// Raised when the type's flow form URL gives no yyid.
					throw new ServiceException("yyid获取失败");
				}
			} else {
				// Raised when the batch id matches no batch.
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 获取taskName列表信息（环节字段）
	 *
	 * @param honorDetail 荣誉申请信息
	 * @return taskName列表
	 */
	@Override
	public JSONArray getTaskNameList(HonorDetailVO honorDetail) {
		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());

		// The same guard order as the page method: the honor type must exist and must give a yyid.
		if (honorTypeVO != null) {
			//获取yyid
			String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
			// A blank yyid throws instead of returning an empty list.
			if (StringUtil.isNotBlank(yyid)) {
				// The node list is requested in the context of the current user.
				BladeUser user = SecureUtil.getUser();

				// Asks the workflow for the node names of this flow. The response is returned as
				// it is, without filtering by role.
				JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid,user);
				// A null response from the workflow becomes a null result instead of an empty
				// array.
				if (taskNameList!= null){
					// The node names are expected in the response's data array.
					JSONArray dataArray = taskNameList.getJSONArray("data");

					// Returns the data array as given, which may be null if the response has no
					// data key.
					return dataArray;
				}else {
					// Returned when the workflow gave no response at all.
					return null;
				}
			} else {
				// Raised when the honor type gives no yyid.
				throw new ServiceException("yyid获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 获取该角色在taskName列表信息（环节字段）
	 *
	 * @param honorDetail 荣誉申请信息
	 * @return taskName列表
	 */
	@Override
	public JSONArray getTaskNameListByRole(HonorDetailVO honorDetail) {
		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());

		// Same guards as getTaskNameList, but this message says "项目" where the other says "称号".
		if (honorTypeVO != null) {
			//获取yyid
			String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
			// Like getTaskNameList, a blank yyid throws.
			if (StringUtil.isNotBlank(yyid)) {
				// The user's role string decides which node names are kept below.
				BladeUser user = SecureUtil.getUser();

				// Role checks use contains and are tried in the order tutor, dept_manager,
				// student_worker. A combined role such as "tutor,dept_manager" therefore maps to
				// "辅导员".
				String roleName = "";
				if (user.getRoleName().contains("tutor")) {
					// This Chinese keyword is matched against node names below.
					roleName = "辅导员";
				} else if (user.getRoleName().contains("dept_manager")) {
					// The keyword kept for dept managers.
					roleName = "院系";
				} else if (user.getRoleName().contains("student_worker")) {
					// The keyword kept for the student work office role.
					roleName = "学工处";
				}

				// The full node list is fetched first and then narrowed to this role.
				JSONObject taskNameList = CommonBatchApproveUtils.getTaskNameListByYYID(yyid,user);
				// A role that matches none of the three keywords returns null, even when the
				// workflow answered.
				if (taskNameList!= null && StringUtil.isNotBlank(roleName)){
					// Receives only the node names that contain the role's keyword.
					JSONArray taskNameJson = new JSONArray();
					// The same data array that getTaskNameList returns in full.
					JSONArray dataArray = taskNameList.getJSONArray("data");
					if (dataArray!=null &&! dataArray.isEmpty()) {
						// Order is kept, so the filtered names stay in workflow order.
						for (int i = 0; i < dataArray.size(); i++) {
							// Each element is cast to String, so every entry of data must be a
							// plain string.
							String taskName = (String) dataArray.get(i);
							// Substring match. For example, keyword "院系" keeps "院系负责人审核".
							if (taskName.contains(roleName)){
								// Names that do not contain the keyword are left out.
								taskNameJson.add(taskName);
							}
						}
					}

					// May be an empty array when the role has no matching node.
					return taskNameJson;
				}else {
					// Returned for a null workflow response or an unmapped role.
					return null;
				}
			} else {
				// Raised when the honor type gives no yyid.
				throw new ServiceException("yyid获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉项目信息获取失败");
		}
	}

	/**
	 * 获取当前节点对应名额限制信息（根据荣誉项目参数配置的名额配置方案）
	 *
	 * @param honorDetail 荣誉申请信息
	 * @return 名额限制信息
	 */
	@Override
	public HonorQuotaSchemeVO getApplyCondition(HonorDetailVO honorDetail) {
		// The default is an empty VO, so types without quotas, or without a scheme, get blank
		// figures instead of null.
		HonorQuotaSchemeVO honorQuotaSchemeVO = new HonorQuotaSchemeVO();

		//获取项目信息，判断类型
		HonorType honorType = honorTypeService.getById(honorDetail.getHonorTypeId());
		// Only quota types (isQuota "1") look up figures. For other types the empty VO is returned
		// as it is.
		if (honorType != null && "1".equals(honorType.getIsQuota().toString())) {
			//获取用户
			BladeUser currentUser = SecureUtil.getUser();

			// Holds the dept ids the quota figures are limited to, as Long values only.
			List<Long> deptIdList = new ArrayList<>();

			//获取deptId:通过dept_manager获取院系id、另外两个院系id集合中禁止添加字符串类型
			if ("dept_manager".equals(currentUser.getRoleName())) {
				// Fetches the depts managed by the current dept manager through the dept manager
				// client.
				List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();

				// With no managed depts, the list stays empty and the quota query gets no dept
				// ids.
				if (deptList != null && !deptList.isEmpty()) {
					deptList.forEach(vo -> {
						// Only the numeric dept id is kept from each Dept.
						deptIdList.add(vo.getId());
					});
				}
			} else {
				// The account's deptId string is split into a list of longs.
				deptIdList.addAll(Func.toLongList(currentUser.getDeptId()));
			}

			// Loads every quota scheme for this honor type. Only the first one in the returned
			// list is used below.
			List<HonorQuotaScheme> honorQuotaSchemeList = honorQuotaSchemeService.list(Wrappers.<HonorQuotaScheme>lambdaQuery()
				.eq(HonorQuotaScheme::getHonorTypeId, honorDetail.getHonorTypeId())
			);
			// With no scheme, the empty default VO is returned.
			if (honorQuotaSchemeList != null && !honorQuotaSchemeList.isEmpty()) {
				// Takes the first scheme; any further schemes for the type are not read.
				HonorQuotaScheme honorQuotaScheme = honorQuotaSchemeList.get(0);
				// The scheme's own settings are copied into the VO that is returned.
				honorQuotaSchemeVO = HonorQuotaSchemeWrapper.build().entityVO(honorQuotaScheme);
				// Usage figures are added only when the wrapper produced a VO.
				if (honorQuotaSchemeVO!=null) {
					//设置查询条件
					HonorQuotaDetailVO query = new HonorQuotaDetailVO();
					//方案ID
					query.setQuotaId(honorQuotaScheme.getId());
					//批次ID
					query.setBatchId(honorDetail.getBatchId());
					//荣誉种类ID
					query.setHonorTypeId(honorDetail.getHonorTypeId());
					//院系ID
					query.setDeptIdList(deptIdList);

					//如果是名额制，查等级 名额分配情况信息
					if (Integer.valueOf("1").equals(honorType.getIsRank())) {
						// Ranked types get one quota row per grade. batchApproveSubmit and
						// checkQuota read remaining places from these rows.
						honorQuotaSchemeVO.setHonorRankQuotaDetail(baseMapper.getLevelApplyCondition(query));
					} else {
						// Unranked types get a single total. Remaining places are later worked out
						// as actualQuota minus applyCount.
						HonorQuotaSchemeVO subsidyQuotaSchemeVODb = baseMapper.getApplyCondition(query);
						// When the mapper finds no usage row, the scheme's own values are kept.
						if (subsidyQuotaSchemeVODb != null) {
							//名额分配情况:已用
							honorQuotaSchemeVO.setApplyCount(subsidyQuotaSchemeVODb.getApplyCount());
							//名额分配情况:已分配
							honorQuotaSchemeVO.setActualQuota(subsidyQuotaSchemeVODb.getActualQuota());
						}
					}
				}
			}
		}
		// Returns the scheme with usage figures, or the empty default.
		return honorQuotaSchemeVO;
	}

	/**
	 * 获取流程审批按钮
	 *
	 * @param honorDetail 荣誉申请信息（传入环节id）
	 * @return 审批按钮集合
	 */
	@Override
	public JSONArray getFlowButton(HonorDetailVO honorDetail) {
		// Transitions are requested as the current user, for the given task id.
		BladeUser user = SecureUtil.getUser();

		// Asks the workflow for the outgoing transitions of the given task, which are shown as
		// buttons.
		JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetail.getTaskId(), user);
		// With no response, the method falls through and returns null instead of an empty array.
		if (pvmTransitionNodes!= null){
			// Each entry in data is one transition and becomes one button.
			JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
			// FlowButtonFormatUtil puts the transitions in display order before they are returned.
			JSONArray orderData = FlowButtonFormatUtil.INSTANCE.formatButtonOrder(dataArray);
			return orderData;
		}


		// Returned when the workflow gave no response.
		return null;
	}

	/**
	 * 审批（批量）
	 *
	 * @param honorDetailFlowVO 荣誉申请信息/批次审核意见
	 * @return 操作结果
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public boolean batchApproveSave(HonorDetailFlowVO honorDetailFlowVO) {
		//根据honorTypeId获取flowFormUrl
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());
		// The current user's nick name is written as the reviewer, and the current time as the
		// review time.
		BladeUser user = SecureUtil.getUser();

		// ids is a comma-separated string of record ids. When it is empty, every pending record
		// matching the query is approved instead.
		List<Long> idList = Func.toLongList(honorDetailFlowVO.getIds());
		List<HonorDetail> honorDetailList = new ArrayList<>();
		List<HonorDetailFlowVO> honorDetailFlowVOList = new ArrayList<>();

		// Kept outside the branches because setFlowColumnValue later takes node data for the rows
		// from this to-do response.
		JSONObject todoJsonObject = null;
		// Without an honor type, "未获取到荣誉项目信息" is thrown at the bottom.
		if (honorTypeVO != null) {
			// The yyid comes from the honor type's flow form URL.
			String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());

			//获取待办列表，作没有所选数据时获取的集合
			//避免跨环节审批，传入task参数
			todoJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, honorDetailFlowVO.getTaskName(), user);
			// Ids of tasks waiting on this user at that node.
			List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(todoJsonObject);
			// Sets the filter only when the to-do list is non-empty.
			if (flowIdList!=null &&! flowIdList.isEmpty()) {
				honorDetailFlowVO.setFlowIdList(flowIdList);
			}

			// With explicit ids, only records that are both selected and in the user's to-do list
			// are approved. For example, selected {1,2,3} with only 1 and 3 pending gives records
			// 1 and 3.
			if (idList!=null &&! idList.isEmpty()) {
				//仅处理当前用户待办中的数据
				if (flowIdList != null && !flowIdList.isEmpty()) {
					// Selects records that are both in the chosen ids and in the to-do flow ids.
					honorDetailList = this.list(Wrappers.<HonorDetail>lambdaQuery()
						.in(HonorDetail::getId, idList)
						.in(HonorDetail::getFlowId, flowIdList)
					);
					// The entities are copied to VOs so both lists describe the same records. The
					// VOs are sent to the workflow and the entities are saved.
					if (honorDetailList!=null &&honorDetailList.size()>0){
						for (HonorDetail entity : honorDetailList) {
							// Copies each entity into a flow VO for the workflow payload.
							honorDetailFlowVOList.add(BeanUtil.copy(entity,HonorDetailFlowVO.class));
						}
					}
				}
			} else {
				// Wraps the keyword for a SQL LIKE match before the full pending query.
				if (StrUtil.isNotBlank(honorDetailFlowVO.getQueryKey())) {
					honorDetailFlowVO.setQueryKey("%" + honorDetailFlowVO.getQueryKey() + "%");
				}
				// Without ids, every pending record matching the screen's filters is approved,
				// using the same query as the list page but unpaged.
				honorDetailFlowVOList = baseMapper.getBatchApprovePage(null, honorDetailFlowVO);
				if (honorDetailFlowVOList!=null &&! honorDetailFlowVOList.isEmpty()){
					for (HonorDetailFlowVO vo : honorDetailFlowVOList) {
						// Copies the VOs back to entities so the local update at the end covers
						// exactly the same records.
						honorDetailList.add(BeanUtil.copy(vo,HonorDetail.class));
					}
				}
			}

			// Without any record to approve, "荣誉待审批信息获取失败" is thrown at the bottom.
			if (honorDetailFlowVOList != null &&! honorDetailFlowVOList.isEmpty()) {
				//传值节点名称
				HonorFlowUtil.INSTANCE.setFlowColumnValue(honorDetailFlowVOList, todoJsonObject);

				//拼凑json
				JSONObject json = new JSONObject();
				// Each record adds one object to this array, and the whole array goes to the
				// workflow in one call.
				JSONArray instanceList = new JSONArray();

				//审批意见
				String approveOpinion = honorDetailFlowVO.getBatchApproveOpinion();
				//审批人
				String approveUser = user.getNickName();
				//审批时间
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

				// Collects the distinct node names of the selected records.
				List<String> taskNameList = honorDetailFlowVOList.stream().map(HonorDetailFlowVO::getTaskName).distinct().collect(Collectors.toList());
				// Records at different nodes need different form fields, so a mixed selection is
				// refused before anything is sent.
				if (taskNameList.size() > 1) {
					// This same message is used by batchApproveSubmit and checkIsSetHonorGrade.
					throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
				}
				// Builds one workflow instance per record.
				honorDetailFlowVOList.forEach(vo -> {
					// Null values are kept as explicit keys, so for example a null nextId is still
					// sent in the payload.
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					// A blank task id is replaced by the literal "通过".
					instance.put("taskId", StringUtil.isNotBlank(vo.getTaskId()) ? vo.getTaskId() : "通过");
					// May be null when no approve transition was found for the record's node.
					instance.put("nextId", vo.getNextId());
					// The same batch opinion is sent as the workflow comment for every record.
					instance.put("comment", honorDetailFlowVO.getBatchApproveOpinion());

					//各流程节点主单位审核意见字段列表
					if ("辅导员审核".equals(vo.getTaskName())) {
						// Fields filled when the record is at "辅导员审核".
						instance.put("fdyshyj", approveOpinion);
						instance.put("shyj", approveOpinion);
						instance.put("fdyshr", approveUser);
						instance.put("fdyshsj", approveTime);
					} else if ("学院团委审核".equals(vo.getTaskName()) || "学工办审核".equals(vo.getTaskName())) {
						// Fields filled when the record is at "学院团委审核" or "学工办审核".
						instance.put("xytwsjshyj", approveOpinion);
						instance.put("xytwsjshr", approveUser);
						instance.put("xytwsjshsj", approveTime);
					} else if ("院系负责人审核".equals(vo.getTaskName()) || "学院书记审核".equals(vo.getTaskName())) {
						// Fields filled when the record is at "院系负责人审核" or "学院书记审核".
						instance.put("yxshyj", approveOpinion);
						instance.put("xysjshyj", approveOpinion);
						instance.put("yxshr", approveUser);
						instance.put("xysjshr", approveUser);
						instance.put("yxshsj", approveTime);
						instance.put("xysjshsj", approveTime);
					} else if ("学生处初审".equals(vo.getTaskName()) || "校团委初审".equals(vo.getTaskName()) || "学生处复审".equals(vo.getTaskName()) || "学生部初审".equals(vo.getTaskName())) {
						// Fields for the four initial-review nodes. At "校团委初审" on a ranked type,
						// the grade field glycspddj is also set: the request's grade if given,
						// otherwise the record's current grade.
						instance.put("glycsshyj", approveOpinion);
						instance.put("xsccsshyj", approveOpinion);
						instance.put("xscchshyj", approveOpinion);
						instance.put("glycsshr", approveUser);
						instance.put("xsccsshr", approveUser);
						instance.put("glycsshsj", approveTime);
						instance.put("xsczsshsj", approveTime);

						//名额制，设置定级字段
						if ("校团委初审".equals(vo.getTaskName())&& Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
							//传入等级时使用传入的等级，否则沿用原等级
							instance.put("glycspddj", honorDetailFlowVO.getHonorTypeGrade() != null ? String.valueOf(honorDetailFlowVO.getHonorTypeGrade()) : String.valueOf(vo.getHonorTypeGrade()));
						}
					} else if ("妇委会审核".equals(vo.getTaskName())) {
						// Fields filled when the record is at "妇委会审核".
						instance.put("fwhshyj", approveOpinion);
						instance.put("fwhshr", approveUser);
						instance.put("fwhshsj", approveTime);
					} else if ("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName()) || "学生处审核".equals(vo.getTaskName()) || "学生部终审".equals(vo.getTaskName())) {
						// Fields for the four final-review nodes. At "校团委终审" on a ranked type,
						// glyzspddj gets the request's grade if given, otherwise the record's
						// current grade. Nodes not listed send only the base keys.
						instance.put("glyzsshyj", approveOpinion);
						instance.put("xsczsshyj", approveOpinion);
						instance.put("glyzsshr", approveUser);
						instance.put("xsczsshr", approveUser);
						instance.put("glyzsshsj", approveTime);
						instance.put("xsczsshsj", approveTime);

						//名额制，设置定级字段
						if ("校团委终审".equals(vo.getTaskName()) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
							//传入等级时使用传入的等级，否则沿用原等级
							instance.put("glyzspddj", honorDetailFlowVO.getHonorTypeGrade() != null ? String.valueOf(honorDetailFlowVO.getHonorTypeGrade()) : String.valueOf(vo.getHonorTypeGrade()));
						}
					}

					// Each record's instance is added to the batch payload.
					instanceList.add(instance);
				});
				json.put("instanceList", instanceList);

				//提交（适用于当前流程不存在旧数据情况）
				JSONObject saveJsonObject = CommonBatchApproveUtils.completeFormBatch(json, user);

				// A null reply from completeFormBatch makes the method throw "荣誉批量审批失败", and no
				// local row is updated.
				if (saveJsonObject != null) {
					// The entity list always matches the VO list built above.
					if (honorDetailList != null &&! honorDetailList.isEmpty()) {
						FlowButtonFormatUtil.INSTANCE.getIsSetGradeNode(honorTypeVO, honorDetailFlowVOList.get(0).getTaskName());

						// Every record gets the same batch status and opinion. A grade in the
						// request overrides each record's grade, otherwise its own grade stays.
						honorDetailList.forEach(vo -> {
							//定级
							vo.setHonorTypeGrade(honorDetailFlowVO.getHonorTypeGrade() != null ? honorDetailFlowVO.getHonorTypeGrade() : vo.getHonorTypeGrade());
							// The saved batch status comes from the request's batchSubmitStatus.
							vo.setBatchApproveStatus(honorDetailFlowVO.getBatchSubmitStatus());
							// The same batch opinion is stored on every record.
							vo.setBatchApproveOpinion(honorDetailFlowVO.getBatchApproveOpinion());
							// Stamps the current user as the last updater.
							vo.setUpdateUser(user.getUserId());
							// Stamps the current time as the last update time.
							vo.setUpdateTime(DateUtil.now());
						});

						// Saves all records and returns whether the batch update succeeded.
						return this.updateBatchById(honorDetailList);
					} else {
						// Raised when no entity matches the approved records.
						throw new ServiceException("荣誉审批信息获取失败");
					}
				} else {
					// Raised when the workflow's batch save returns null.
					throw new ServiceException("荣誉批量审批失败");
				}
			} else {
				// Raised when no record is pending to approve.
				throw new ServiceException("荣誉待审批信息获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("未获取到荣誉项目信息");
		}
	}

	/**
	 * 获取下一环节审核人
	 *
	 * @param honorDetail 荣誉申请信息
	 * @return 审核人列表
	 */
	@Override
	public R getNextApprovePeople(HonorDetailFlowVO honorDetail,Query query) {
		// The current user sets both which result field is sent and the identity used for the
		// workflow calls.
		BladeUser user = SecureUtil.getUser();

		// The request body holds taskId, nextId, isStart and an instance with the approval result.
		JSONObject json = new JSONObject();
		JSONObject jsonObject;

		//判断参数
		json.put("taskId", honorDetail.getTaskId());
		// The transition whose next approvers are wanted.
		json.put("nextId", honorDetail.getNextId());
		// isStart false marks the request as coming from a running task, not from a flow start.
		json.put("isStart", false);
		JSONObject instance = new JSONObject();
		//各流程节点主单位审核意见字段列表
		if (Objects.equals(user.getRoleName(), "tutor")) {//辅导员
			instance.put("fdyshjg", honorDetail.getApprovalResult());
		} else if(FlowButtonFormatUtil.INSTANCE.isDeptManager(teamManagerClient,user)){//院系主任
			// Dept managers send the approval result as yxshjg.
			instance.put("yxshjg", honorDetail.getApprovalResult());
		} else {//学工处
			// All other users send the approval result as glyshsj.
			instance.put("glyshsj", honorDetail.getApprovalResult());
		}
		json.put("instance", instance);

		// Asks the workflow who approves after this transition.
		jsonObject = CommonBatchApproveUtils.getNextApprovalForBatch(json, user);

		// With no response, the result is R.data(null).
		if (jsonObject!=null) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if (dataArray != null && !dataArray.isEmpty()) {
				// Only the first entry in data is checked.
				JSONObject approvalObject = dataArray.getJSONObject(0);
				// A next approver has to be chosen only when approval is "yes". Any other value
				// returns R.data(null).
				if ("yes".equals(approvalObject.getStr("approval"))) {
					// The group id names the pool of users that can take the next step.
					String groupId = approvalObject.getStr("groupId");

					log.info("groupId = " + groupId);

					// A blank group id falls through to R.data(null).
					if (StringUtil.isNotBlank(groupId)) {
						// Lists users in the approver group, paged by query and filtered by the
						// request's queryKey.
						JSONObject userListInfo = CommonBatchApproveUtils.getUserListInfo(query, groupId, honorDetail.getQueryKey(), user);

						// Returns only the data object of the user list response.
						return R.data(userListInfo.getJSONObject("data"));
					}
				}
			}
		}
		// Returned when there is no next approver to pick.
		return R.data(null);
	}

	/**
	 * 提交（批量）
	 *
	 * @param honorDetailFlowBatchVO 荣誉申请信息
	 * @param handler    审核人
	 * @return 布尔值/提示信息
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public BoolMessageReturnValue batchApproveSubmit(HonorDetailFlowBatchVO honorDetailFlowBatchVO, String handler, String nodeApproveStatus) {
		// The current user supplies the reviewer name and the identity used for the workflow
		// calls.
		BladeUser user = SecureUtil.getUser();
		// The result message is always this fixed text. A failure throws instead of changing it.
		StringBuilder message = new StringBuilder("操作成功！<br/><br/>");

		// Changes only to the result of the final local batch update.
		boolean returnBool = true;
		// All records are assumed to share the first record's honor type, batch and node.
		List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
		//获取NextId常量
		String nextId = "";

		// With an empty list, "荣誉审批信息获取失败" is thrown at the bottom.
		if (honorDetailFlowVOList != null &&! honorDetailFlowVOList.isEmpty()) {

			// Logs the requested outcome. Blank means a plain approval.
			log.info("nodeApproveStatus = " + nodeApproveStatus);

			//获取荣誉项目信息后续判断是否是名额制项目
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());

			//从前台带入name判断（批量审核通过的节点id会在pvm接口中获取不到、不持名额制项目交互情况）
			if (!"不通过".equals(nodeApproveStatus) && !"拒绝".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus) && !"驳回".equals(nodeApproveStatus)) {
				// Runs only for pass outcomes, meaning any status other than 不通过, 拒绝, 退回 or 驳回.
				if (honorDetailFlowVOList!= null && honorDetailFlowVOList.size() > 0){
					// Only the first record is used to find the shared nextId.
					HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);
					// A fallback nextId is looked up from the first record's task only when that
					// record has no nextId. Other records use it only when their own nextId is
					// blank.
					if (StringUtil.isBlank(honorDetailFlowVO.getNextId())){
						//调用pvm接口获取nextId
						JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVOList.get(0).getTaskId(), user);
						if (pvmTransitionNodes != null) {
							// Each entry in data is one transition.
							JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
							if (dataArray != null && !dataArray.isEmpty()) {
								// All transitions are scanned, and the last one labelled "通过"
								// wins.
								for (int i = 0; i < dataArray.size(); i++) {
									// Only the label "通过" counts here, while getBatchApprovePage
									// also accepts "同意" and "办结".
									if ("通过".equals(dataArray.getJSONObject(i).getStr("line"))) {
										// Stores the id of the "通过" transition as the fallback
										// nextId.
										nextId = dataArray.getJSONObject(i).getStr("id");
									}
									// Logs the current nextId once for every transition scanned.
									log.info("nextId = " + nextId);
								}
							}
						} else {
							// A null transition response stops the submit before anything is sent.
							throw new ServiceException("审批按钮获取失败");
						}
					}

					//判断名额制是否校验通过
					//方法内部如果校验不通过直接抛出异常，中止审批
					if ("1".equals(honorTypeVO.getIsQuota().toString()) && FlowButtonFormatUtil.INSTANCE.isDeptManager(teamManagerClient,user)) {
						// The query asks for the remaining quota of the first record's type and
						// batch, within the user's depts.
						HonorDetailVO honorDetailVO = new HonorDetailVO();
						honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
						honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
						// Reuses getApplyCondition, so the quota figures come from the same scheme
						// and depts shown on screen.
						HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(honorDetailVO);

						//判断逻辑分两个模式，月满制、名额制（当有的校验个人，等级名额制需要校验分等级的人数）
						if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {//名额制
							//名额限制：每个等级上报的人数应该与该等级剩余的名额数相符
							List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();

							//封装Map，参数荣誉等级->剩余名额数
							Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
							// Remaining places per grade are actualQuota minus applyCount. For
							// example, grade 7 with 5 places and 2 used has 3 left.
							if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
								honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
									// The unboxed subtraction gives the remaining places for this
									// grade.
									Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
									// Keyed by grade id so the submitted counts below can look it
									// up.
									rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
								});
							}

							//名额分配情况:已用(根据上报详细数据，查询各等级获奖人数)
							List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
								// The record ids are passed as strings.
								setDetailIds(honorDetailFlowVOList.stream().map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId())).collect(Collectors.toList()));
							}});

							// Each submitted grade must use exactly its remaining places. With 3
							// left, submitting 3 passes and 2 or 4 throws. Grades with no
							// submitted record are not checked.
							honorRankQuotaVOS.forEach(honorRankQuotaVO -> {
								Integer applyCount = honorRankQuotaVO.getApplyCount();
								Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
								// Both sides are compared as plain ints.
								if (applyCount.intValue() != surplusCount.intValue()) {
									// The message names the grade, its remaining places and the
									// submitted count.
									throw new ServiceException("您提交的人数与名额限制不匹配：" + honorRankQuotaVO.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
								}
							});
						} else {
							//名额限制
							//判断名额是否大于已申请单位数量
							int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();

							// An unranked submission must match the remaining places exactly. For
							// example, 10 places with 6 used means exactly 4 records.
							if (honorDetailFlowVOList.size() != surplusCount) {
								// The message shows the remaining places and the submitted count.
								throw new ServiceException("您提交的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
							}
						}
					}
				}
			}

			// Always true here because the list was checked non-empty above.
			if (honorDetailFlowVOList.size() > 0){
				//拼凑json
				JSONObject json = new JSONObject();
				// Each record adds one object to this array.
				JSONArray instanceList = new JSONArray();

				//审批人
				String approveUser = user.getNickName();
				//审批时间
				String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

				// Node names seen so far. The batch is refused as soon as a second distinct name
				// appears, before anything is sent.
				Set<String> taskNameSet = new HashSet<>();
				for (HonorDetailFlowVO vo : honorDetailFlowVOList) {

					// Adds the record's node name if it is new.
					if (!taskNameSet.contains(vo.getTaskName())){
						taskNameSet.add(vo.getTaskName());
					}

					// More than one node name means a mixed selection, which is refused.
					if (taskNameSet.size()>1) {
						// This same message is used by batchApproveSave and checkIsSetHonorGrade.
						throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
					}
					// Null values are kept as explicit keys in the payload.
					JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
					instance.put("ffid", vo.getFfId());
					instance.put("fid", vo.getFid());
					// Unlike batchApproveSave, the task id is sent as it is, without replacing a
					// blank one.
					instance.put("taskId", vo.getTaskId());
					// The record's own nextId wins, otherwise the shared fallback is used. The
					// fallback is an empty string on reject outcomes or when no "通过" transition
					// was found.
					if (StrUtil.isNotBlank(vo.getNextId())) instance.put("nextId", vo.getNextId());
					else instance.put("nextId", nextId);

					// Opinion, reviewer and time fields are filled only for the four reject
					// outcomes. A pass sends only ffid, fid, taskId and nextId.
					if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
						// On a reject, each record's own opinion is used instead of one batch
						// opinion.
						String approveOpinion = vo.getBatchApproveOpinion();

						//各流程节点主单位审核意见字段列表
						if ("辅导员审核".equals(vo.getTaskName())) {
							// Fields filled for a reject at "辅导员审核".
							instance.put("fdyshyj", approveOpinion);
							instance.put("shyj", approveOpinion);
							instance.put("fdyshr", approveUser);
							instance.put("fdyshsj", approveTime);
						} else if ("学院团委审核".equals(vo.getTaskName()) || "学工办审核".equals(vo.getTaskName())) {
							// Fields filled for a reject at "学院团委审核" or "学工办审核".
							instance.put("xytwsjshyj", approveOpinion);
							instance.put("xytwsjshr", approveUser);
							instance.put("xytwsjshsj", approveTime);
						} else if ("院系负责人审核".equals(vo.getTaskName()) || "学院书记审核".equals(vo.getTaskName())) {
							// Fields filled for a reject at "院系负责人审核" or "学院书记审核".
							instance.put("yxshyj", approveOpinion);
							instance.put("xysjshyj", approveOpinion);
							instance.put("yxshr", approveUser);
							instance.put("xysjshr", approveUser);
							instance.put("yxshsj", approveTime);
							instance.put("xysjshsj", approveTime);
						} else if ("学生处初审".equals(vo.getTaskName()) || "校团委初审".equals(vo.getTaskName()) || "学生处复审".equals(vo.getTaskName()) || "学生部初审".equals(vo.getTaskName())) {
							// Fields for the initial-review nodes. On a ranked type at "校团委初审",
							// the stored grade is cleared to an empty string.
							instance.put("glycsshyj", approveOpinion);
							instance.put("xsccsshyj", approveOpinion);
							instance.put("xscchshyj", approveOpinion);
							instance.put("glycsshr", approveUser);
							instance.put("xsccsshr", approveUser);
							instance.put("glycsshsj", approveTime);
							instance.put("xsczsshsj", approveTime);

							//名额制，设置定级字段
							if ("校团委初审".equals(vo.getTaskName()) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								//驳回设置空等级
								instance.put("glycspddj", "");
							}
						} else if ("妇委会审核".equals(vo.getTaskName())) {
							// Fields filled for a reject at "妇委会审核".
							instance.put("fwhshyj", approveOpinion);
							instance.put("fwhshr", approveUser);
							instance.put("fwhshsj", approveTime);
						} else if ("校团委终审".equals(vo.getTaskName()) || "学生处终审".equals(vo.getTaskName()) || "学生处审核".equals(vo.getTaskName()) || "学生部终审".equals(vo.getTaskName())) {
							// Fields for the final-review nodes. On a ranked type at "校团委终审",
							// glyzspddj is cleared.
							instance.put("glyzsshyj", approveOpinion);
							instance.put("xsczsshyj", approveOpinion);
							instance.put("glyzsshr", approveUser);
							instance.put("xsczsshr", approveUser);
							instance.put("glyzsshsj", approveTime);
							instance.put("xsczsshsj", approveTime);

							//名额制，设置定级字段
							if ("校团委终审".equals(vo.getTaskName()) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								//驳回设置空等级
								instance.put("glyzspddj", "");
							}
						}
					}

					// Each record's instance is added to the batch payload.
					instanceList.add(instance);
				}
				json.put("instanceList", instanceList);
				// handler names the chosen next approver and applies to every record in the batch.
				json.put("handler", handler);

				// Sends the whole batch to the workflow in one call. A null reply throws before
				// any local record changes.
				JSONObject jsonObject = CommonBatchApproveUtils.completeActFormBatch(json, user);

				// Stops here so that no local row is updated when the workflow call fails.
				if (jsonObject == null) {
					throw new ServiceException("荣誉批量审批提交失败");
				}

				//修改荣誉数据信息表
				List<HonorDetail> entityList = new ArrayList<>();
				// Local updates are built after the workflow accepted the batch.
				honorDetailFlowVOList.forEach(vo -> {
					//记录是否要删除草稿
					boolean deleteProcessDraft = false;

					// Each record is reloaded from the database, so fields not set below keep
					// their stored values.
					HonorDetail honorDetail = this.getById(vo.getId());

					// The opinion and batch status are cleared first, and only "退回" or "驳回" set
					// the status to "99" again.
					honorDetail.setBatchApproveOpinion("");
					honorDetail.setBatchApproveStatus("0");
					// "退回" and "驳回" set applyStatus and batchApproveStatus to "99". At the four
					// initial-review nodes they also mark deptManagerPass as failed.
					if ("退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
						// "99" is the status used for returned records.
						honorDetail.setApplyStatus("99");
						honorDetail.setBatchApproveStatus("99");

						//退回节点
						if ("学生处初审".equals(vo.getTaskName()) || "校团委初审".equals(vo.getTaskName()) || "学生处复审".equals(vo.getTaskName()) || "学生部初审".equals(vo.getTaskName())) {
							// A return at an initial-review node also marks the dept manager's
							// earlier pass as failed.
							honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
						}
					} else {
						// A non-blank outcome other than "不通过" or "拒绝", such as "通过", leaves
						// applyStatus unchanged. Only a blank outcome is treated as an approval
						// here.
						if (StrUtil.isNotBlank(nodeApproveStatus)) {
							if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus)) {
								// "不通过" and "拒绝" mark deptManagerPass as failed, reset applyStatus
								// to "0" and delete the student's draft.
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
								//修改为未审核
								honorDetail.setApplyStatus("0");

								//删除草稿
								deleteProcessDraft = true;
							}
						} else {
							// An approval sets applyStatus "2" (in progress). The dept-head nodes
							// also record deptManagerPass PASS, and the final nodes set "1" and
							// delete the draft.
							honorDetail.setApplyStatus("2");
							//学工办审核仅代表学院团委审核结束，未结束，需要带入学工办终审，对于不用上报的数据，仅修改荣誉申请状态即可。
							//院系负责人复审、审核、核查过程状态置为通过
							if ("院系负责人审核".equals(vo.getTaskName()) || "学院书记审核".equals(vo.getTaskName())) {
								// Approval at "院系负责人审核" or "学院书记审核" records the dept head's pass.
								honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
							} else if ("学生处终审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()) || "学生处审核".equals(vo.getTaskName()) || "学生部终审".equals(vo.getTaskName())) {
								// Approval at one of the four final nodes sets applyStatus "1".
								honorDetail.setApplyStatus("1");
								//删除草稿
								deleteProcessDraft = true;
							}
						}
					}

					//待办草稿删除
					if (deleteProcessDraft) {
						// The draft is deleted by yyid and student number, one record at a time.
						String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());

						// Deletes the student's workflow draft for this honor flow.
						JSONObject jsonObjectDraft = CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, vo.getStudentNo(), user);
						// A null reply throws inside the loop, before updateBatchById runs, so no
						// local row is saved.
						if (jsonObjectDraft == null) {
							throw new ServiceException("荣誉草稿删除失败");
						}
					}

					//日志流水
					vo.setUpdateUser(user.getUserId());
					// Sets the update time on the request VO. The entity saved below is a separate
					// object.
					vo.setUpdateTime(DateUtil.now());

					// Only the reloaded entities are saved.
					entityList.add(honorDetail);
				});

				// Saves every changed record in one batch call.
				returnBool = this.updateBatchById(entityList);
			}

			BoolMessageReturnValue boolMessageReturnValue = new BoolMessageReturnValue();
			// Reports whether the final local batch update succeeded.
			boolMessageReturnValue.setReturnBool(returnBool);
			// The message is always the fixed "操作成功" text.
			boolMessageReturnValue.setReturnMess(message.toString());

			// Reaching this return means the workflow call and any draft deletions succeeded.
			return boolMessageReturnValue;
		} else {
			// Raised for an empty record list.
			throw new ServiceException("荣誉审批信息获取失败");
		}
	}

	/**
	 * 获取流转跟踪信息
	 *
	 * @param honorDetailVO 荣誉申请信息
	 * @return 流转跟踪信息
	 */
	@Override
	public JSONObject getFlowTrace(HonorDetailFlowVO honorDetailVO) {
		// Stays empty when the workflow returns no counts, so the screen gets {} instead of top
		// and table.
		JSONObject json = new JSONObject();

		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailVO.getHonorTypeId());
		// Without an honor type, the method throws instead of returning an empty trace.
		if (honorTypeVO != null) {
			// The trace covers the whole flow of this honor type.
			String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
			if (StrUtil.isNotBlank(yyid)) {
				// The counts are requested as the current user.
				BladeUser currentUser = SecureUtil.getUser();
				// Each entry in data has a node name, an operation and a comma-separated list of
				// process ids.
				JSONObject allTaskByYYID = CommonBatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
				// With no response, the method returns the empty JSON.
				if (allTaskByYYID!=null) {
					// Each entry is one node-and-operation pair with its process ids.
					JSONArray dataArray = allTaskByYYID.getJSONArray("data");

					// With no entries, the method returns the empty JSON.
					if (dataArray!=null && !dataArray.isEmpty()) {
						//获取"上报记录"的部门数据（t1为第一个节点，部门数据为第一个节点等同于总体部门数据）
						List<HonorQuotaDetailVO> honorQuotaDetailList = new ArrayList<>();
						//如果需要根据名额分配情况获取上报数据，否则根据该荣誉下荣誉详情中所有流程id对应的部门获取
						if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
							// Dept rows come from the quota allocation and carry allocationQuota.
							honorQuotaDetailList = baseMapper.getHonorDeptQuota(honorDetailVO);
						} else {
							// Dept rows come from the depts found on the honor records.
							honorQuotaDetailList = baseMapper.getHonorDept(honorDetailVO);
						}

						//封装表数据
						JSONArray tableList = new JSONArray();
						if (honorQuotaDetailList != null && !honorQuotaDetailList.isEmpty()) {
							// Builds one table row per dept.
							honorQuotaDetailList.forEach(vo -> {
								JSONObject table = new JSONObject();
								// The dept id is stored as a string because the lookup map below
								// is keyed by String dept ids.
								table.put("deptId", String.valueOf(vo.getDeptId()));
								table.put("deptName", vo.getDeptName());
								// Depts without an allocation show "-" in the quota column.
								table.put("allocationQuota", vo.getAllocationQuota() == null ? "-" : vo.getAllocationQuota());
								tableList.add(table);
							});
						}

						//封装流程列数据（通过TaskName进行去重）
						List<String> taskNameList = new ArrayList<>();
						List<String> processInstanceIds = new ArrayList<>();
						// Collects distinct node names in first-seen order and all process ids.
						// For example, {A,"p1,p2"}, {A,"p3"}, {B,"p2"} give names [A,B] and ids
						// [p1,p2,p3,p2]; duplicates are removed only within one entry.
						for (int i = 0; i < dataArray.size(); i++) {
							String taskName = dataArray.getJSONObject(i).getStr("taskName");
							// Adds the node name only if it is not already in the list.
							if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
								taskNameList.add(taskName);
							}

							// Each entry's process ids are one comma-separated string.
							String taskProcessInstanceId = dataArray.getJSONObject(i).getStr("processInstanceId");
							if (StrUtil.isNotBlank(taskProcessInstanceId)) {
								// Splits the string on commas.
								List<String> taskProcessInstanceIdList = Func.toStrList(",", taskProcessInstanceId);

								if (CollectionUtil.isNotEmpty(taskProcessInstanceIdList)) {
									// Blank ids are dropped, and repeats are removed only within
									// this entry.
									processInstanceIds.addAll(taskProcessInstanceIdList.stream().filter(str -> StringUtil.isNotBlank(str)).distinct().collect(Collectors.toList()));
								}
							}
						}

						// The full id list gives each dept's overall process ids for the table
						// rows.
						honorDetailVO.setFlowIdList(processInstanceIds);

						//获取各节点的名额分配情况:已用(根据上报详细数据，查询各等级获奖人数)
						List<HonorDetailFlowVO> deptApproveNumberList = new ArrayList<>();
						//如果需要根据名额分配情况获取上报数据，否则根据该荣誉下荣誉详情中所有流程id对应的情况
						if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
							// Quota types count per dept through the quota query.
							deptApproveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
						} else {
							// Other types count per dept from the honor records.
							deptApproveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
						}

						// Maps each dept id to its count row.
						Map<String, HonorDetailFlowVO> deptApproveNumberMap = new HashMap<>();
						if (CollectionUtil.isNotEmpty(deptApproveNumberList)) {
							// If two rows share a dept id, the later one replaces the earlier.
							deptApproveNumberList.forEach(deptApproveNumber -> deptApproveNumberMap.put(deptApproveNumber.getDeptId(), deptApproveNumber));
						}

						//查询各节点上报数据，赋值表数据
						for (int m = 0; m < tableList.size(); m++) {
							// Each table row takes the process ids of its own dept, looked up by
							// the string dept id.
							String processInstanceIdsTabList = deptApproveNumberMap.get(tableList.getJSONObject(m).get("deptId")).getProcessInstanceIds();
							// Stores the process ids on the table row so the screen can open them.
							tableList.getJSONObject(m).put("processInstanceIds", processInstanceIdsTabList);
						}

						//按环节生成表头列及各部门的审批数量
						if(taskNameList!=null && !taskNameList.isEmpty()){
							JSONArray topList = new JSONArray();
							// One header column per node, in first-seen order, with prop
							// "taskName" plus its index.
							for (int k = 0; k < taskNameList.size(); k++) {
								// The header object for node k.
								JSONObject top = new JSONObject();
								top.put("label", taskNameList.get(k));
								// Column key; for example, the third node gets "taskName2".
								top.put("prop", "taskName" + k);

								// Holds one child column per operation of this node.
								JSONArray topChildrenList = new JSONArray();
								// Starts at -1 so the first matching entry gets child index 0.
								int count = -1;
								// Scans every entry again to find the operations that belong to
								// node k.
								for (int j = 0; j < dataArray.size(); j++) {
									String taskName = dataArray.getJSONObject(j).getStr("taskName");
									String operation = dataArray.getJSONObject(j).getStr("operation");
									// Only entries for node k add a child column.
									if (taskNameList.get(k).equals(taskName)) {
										// Moves to the next child index for this node.
										count++;
										// The child column for one operation of the node.
										JSONObject children = new JSONObject();
										// The child column is labelled with the operation.
										children.put("label", operation);
										// Child key is "operation" plus node index plus child
										// index. For example, node 1's second operation gets
										// "operation11".
										children.put("prop", "operation" + k + "" + count + "");

										//一个环节用'，'拼接的流程ID，传入方法获取对应上报数据
										String processInstanceId = dataArray.getJSONObject(j).getStr("processInstanceId");
										// Kept on the child so the screen can list these records
										// through getFlowTraceList.
										children.put("processInstanceId", processInstanceId);
										// Splits the comma list into the ids for this child
										// column.
										List<String> flowIdList = Func.toStrList(processInstanceId);
										// Replaces the filter for each child column, so each count
										// query covers only that node and operation.
										honorDetailVO.setFlowIdList(flowIdList);

										// Holds the per-dept counts for this child column.
										List<HonorDetailFlowVO> approveNumberList = new ArrayList<>();
										//如果需要根据名额分配情况获取上报数据，否则根据该荣誉下荣誉详情中所有流程id对应的情况
										if (Integer.valueOf("1").equals(honorTypeVO.getIsQuota())) {
											// Quota types count through the quota query.
											approveNumberList = baseMapper.getApproveNumberQuota(honorDetailVO);
										} else {
											// Other types count from the honor records.
											approveNumberList = baseMapper.getApproveNumberNoQuota(honorDetailVO);
										}

										//赋值不同部门在节点%k，第%count个节点的审批数量
										for (int m = 0; m < tableList.size(); m++) {
											// The count for table row m is taken from result row
											// m, so both lists are paired by position and not by
											// dept id.
											tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
										}

										// Adds the child column under its node.
										topChildrenList.add(children);
									}
								}
								// Puts the child columns under the node header.
								top.put("children", topChildrenList);

								//正向加入topList中
								topList.add(top);
							}

							// top holds the column headers and table holds one row per dept.
							json.put("top",topList);
							json.put("table",tableList);
						}
					}
				}
				// Returns the trace, or the empty JSON when there was no data.
				return json;
			} else{
				// Raised when the honor type gives no yyid.
				throw new ServiceException("yyid获取失败");
			}
		} else{
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉项目获取失败");
		}
	}

	/**
	 * 获取流转跟踪列表
	 *
	 * @param honorDetailVO 荣誉申请信息（传入 批次/荣誉/部门id/环节/状态）
	 * @return 荣誉列表
	 */
	@Override
	public IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetailVO) {
		// The current user is used for the task info request.
		BladeUser currentUser = SecureUtil.getUser();

		// Looks up task info for the process ids chosen in a trace cell, not for a whole flow.
		JSONObject allTaskByYYID = CommonBatchApproveUtils.getTaskInfoForBatch(honorDetailVO.getProcessInstanceIds(),currentUser);
		// Stays empty when the lookup yields no ids.
		List<HonorDetailFlowVO> honorDetailVOList = new ArrayList<>();
		// These ids limit the mapper query below.
		List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(allTaskByYYID);

		// Without ids, an empty page is returned and the mapper is not called.
		if (flowIdList != null &&! flowIdList.isEmpty()) {
			// The mapper only returns records for these processes.
			honorDetailVO.setFlowIdList(flowIdList);
			//关键字查询
			if (StrUtil.isNotBlank(honorDetailVO.getQueryKey())) {
				// Wraps the keyword for a SQL LIKE match.
				honorDetailVO.setQueryKey("%" + honorDetailVO.getQueryKey() + "%");
			}
			// Runs the same paged query as the approval list.
			honorDetailVOList = baseMapper.getBatchApprovePage(page, honorDetailVO);

			if (honorDetailVOList != null &&! honorDetailVOList.isEmpty()) {
				// Maps each flow id to its operation from the task info.
				Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "operation");
				// Maps each flow id to its node name from the task info.
				Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(allTaskByYYID, "taskName");

				// Rows are relabelled only when both maps have entries.
				if (operationMap != null &&! operationMap.isEmpty() && taskNameMap != null &&! taskNameMap.isEmpty()) {
					// Each row's batchApproveStatus is replaced for display.
					honorDetailVOList.forEach(vo -> {
						String operation = operationMap.get(vo.getFlowId());
						// The node name looked up for this row's flow id.
						String taskName = taskNameMap.get(vo.getFlowId());
						// Rows missing either value keep their stored batchApproveStatus.
						if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
							// The status shown becomes node name plus operation joined with no
							// separator. For example, node "X" with operation "Y" shows "XY".
							vo.setBatchApproveStatus(taskName + operation);
						}
					});
				}
			}
		}

		// Returns the page with the relabelled rows.
		return page.setRecords(honorDetailVOList);
	}

	/**
	 * 判断所选学生是否可以定级
	 *
	 * @param applyIds 申请记录ID集合
	 * @return 是否可以定级
	 */
	@Override
	public boolean checkIsSetHonorGrade(List<Long> applyIds) {
		// The current user is used to look up the workflow instances.
		BladeUser user = AuthUtil.getUser();
		// Loads the selected records. An empty result throws instead of returning false.
		List<HonorDetail> honorDetails = honorDetailService.list(Wrappers.<HonorDetail>lambdaQuery()
			.in(HonorDetail::getId, applyIds)
		);

		// A result of true needs at least one matching record.
		if(honorDetails != null && honorDetails.size()>0){
			// The honor type is read from the first record, so all selected records are assumed to
			// share it.
			HonorType honorType= (HonorType)honorTypeService.getOne(Wrappers.<HonorType>lambdaQuery().eq(HonorType::getId,honorDetails.get(0).getHonorTypeId()));
			// The records are copied to VOs so node names can be set on them.
			List<HonorDetailVO> honorDetailVOS = BeanUtil.copyProperties(honorDetails,HonorDetailVO.class);
			//获取申请数据的流程ID用于后续校验是否在同一环节
			Map<String,HonorFlowInstanceVO> flowInstanceVOMap = HonorFlowUtil.INSTANCE.getFlowInstanceVOMap(honorDetails.stream().map(HonorDetail::getFlowId).collect(Collectors.joining(",")),user);
			honorDetailVOS.forEach(honorDetailVO -> {
				// Records with no workflow instance keep the node name copied from the entity.
				if(flowInstanceVOMap.containsKey(honorDetailVO.getFlowId())){
					// Sets each record's node name from its workflow instance.
					honorDetailVO.setTaskName(flowInstanceVOMap.get(honorDetailVO.getFlowId()).getTaskName());
				}
			});
			// Records at different nodes cannot be graded together, so the method throws.
			if(honorDetailVOS.stream().map(HonorDetailVO::getTaskName).distinct().count()>1){
				throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
			}
			// Grading is allowed only for ranked types (isRank 1) whose shared node is "校团委初审" or
			// "校团委终审".
			if(Integer.valueOf("1").equals(honorType.getIsRank())&&("校团委初审".equals(honorDetailVOS.get(0).getTaskName())||"校团委终审".equals(honorDetailVOS.get(0).getTaskName()))){
				// Grading is allowed.
				return true;
			}
		}else{
			// Raised when none of the given ids match a record.
			throw new ServiceException("荣誉申请记录ID集合查询不到对应的数据");
		}
		// Not allowed: the type is unranked or the node is another one.
		return false;
	}

	/**
	 * listExport(导出数据)
	 *
	 * @param honorDetail 荣誉申请信息
	 * @param request  请求体
	 * @param response 响应体
	 */
	@Override
	public void exportData(HonorDetailFlowVO honorDetail, HttpServletRequest request, HttpServletResponse response) {
		// The honor type gives both the file name and the yyid.
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		// The batch must exist or the export throws.
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());

		// File name is type name, a tab part and a fixed suffix. For example, type "A" on the
		// "noApprove" tab gives "A_待办_荣誉审核数据导出"; any other tabType gets "已办_".
		String fileName = (honorTypeVO != null ? honorTypeVO.getName() : "") + "_" + ("noApprove".equals(honorDetail.getTabType()) ? "待办_" : "已办_") + "荣誉审核数据导出";

		// Filled only on the "noApprove" tab.
		List<ExportHonorDetailFlowTodoTemplate> todoExportDataList = new ArrayList<>();
		// Filled only on the "approve" tab.
		List<ExportHonorDetailFlowDoneTemplate> doneExportDataList = new ArrayList<>();

		// Same guards and the same id collection as getBatchApprovePage, but unpaged and without
		// nextId lookup.
		if (honorTypeVO != null) {
			// Raised below when the batch id matches no batch.
			if (honorBatch != null) {
				//获取yyid
				String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
				// A blank yyid throws.
				if (StringUtil.isNotBlank(yyid)) {
					// The workflow calls below run as the current user.
					BladeUser currentUser = SecureUtil.getUser();
					// Holds the workflow response whose node names are copied to the rows.
					JSONObject jsonObject = null;
					// Stays empty for any tabType other than the two known ones.
					List<String> flowIdList = new ArrayList<>();
					//获取在所有流程节点名
					/**
					 * 从中台获取实时数据
					 */
					//调用运维专用接口获取流程节点名
					R<List<FlowReflectVO>> flowReflectVO = flowReflectClient.getAllNodeByYYid(yyid);
					// Stays empty when the client returns nothing.
					List<String> nodeNames = new ArrayList<>();
					// Fills the node names only when the client returned a non-empty list.
					if (flowReflectVO!=null&&flowReflectVO.getData()!=null&&flowReflectVO.getData().size()>0){
						//原来不存在，添加新数据
						nodeNames = flowReflectVO.getData().stream().map(FlowReflect::getNodeName).collect(Collectors.toList());
					}

					//审批按钮控制逻辑
					// 传入节点名则正常搜索，传入按钮名则需要重新解析节点名然后再搜索
					String detailTaskName = honorDetail.getTaskName();
					// A blank node name is replaced by the node this user acts at, as in the page
					// method.
					String taskNameParam = StrUtil.isBlank(detailTaskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames):detailTaskName;
					// "noApprove" exports pending items, and "approve" exports handled ones.
					if ("noApprove".equals(honorDetail.getTabType())) {
						// The pending list at the resolved node.
						jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						// Ids of the pending tasks.
						flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
					} else if ("approve".equals(honorDetail.getTabType())) {
						// The end labels clear the node filter, so the completed list below covers
						// all nodes.
						if("流程结束-不通过".equals(honorDetail.getTaskName())||"流程结束-通过".equals(honorDetail.getTaskName())){
							// Clearing the name means the completed query is not limited to any
							// node.
							detailTaskName="";
							// The node used to subtract to-do items is recomputed from the user's
							// role.
							taskNameParam = StrUtil.isBlank(detailTaskName)?FlowButtonFormatUtil.INSTANCE.getCurrentTaskName(currentUser, teamManagerClient, nodeNames):detailTaskName;
						}
						// Completed tasks filtered by detailTaskName, which is blank for the end
						// labels.
						jsonObject = CommonBatchApproveUtils.getMyCompletedByYYID(yyid, detailTaskName, currentUser);
						// Ids of completed tasks before pending ones are removed.
						flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

						//去除待审批数据（办学管理系统代办接口页面不会自动去除）
						JSONObject noApproveJsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskNameParam, currentUser);
						// Ids of tasks still waiting on this user.
						List<String> noApproveProcessIdList = CommonBatchApproveUtils.getFlowIdList(noApproveJsonObject);
						// Processes still waiting on this user are dropped from the handled
						// export.
						flowIdList.removeAll(noApproveProcessIdList);
					}

					// Stays empty when no ids were found, and then an empty sheet is written.
					List<HonorDetailFlowVO> detailVOList = new ArrayList<>();
					// The mapper runs only when there is at least one id.
					if (flowIdList != null && !flowIdList.isEmpty()) {
						// Read once before being wrapped.
						String queryKey = honorDetail.getQueryKey();
						if (StrUtil.isNotBlank(queryKey)) {
							// Wraps the keyword for a SQL LIKE match.
							honorDetail.setQueryKey("%" + queryKey + "%");
						}
						//已批时，传入status参数查询
						if ("approve".equals(honorDetail.getTabType())){
							// "流程结束-不通过" filters on applyStatus "0".
							if("流程结束-不通过".equals(honorDetail.getTaskName())){
								// Selects records that ended without passing.
								honorDetail.setApplyStatus("0");
							}else if("流程结束-通过".equals(honorDetail.getTaskName())){
								// "流程结束-通过" filters on applyStatus "1".
								honorDetail.setApplyStatus("1");
							}
						}

						// The export covers only these process ids.
						honorDetail.setFlowIdList(flowIdList);
						// The page argument is null, so every matching row is exported in one
						// list.
						detailVOList = baseMapper.getBatchApprovePage(null, honorDetail);
						// The steps below fill the export rows.
						if (detailVOList != null && !detailVOList.isEmpty()) {
							//传值节点名称
							Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
							// Node names come from the response's taskName values, keyed by flow
							// id. A row without an entry gets a null node name.
							if (taskNameMap != null && !taskNameMap.isEmpty()) {
								// Sets each row's node name from the workflow response.
								detailVOList.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
							}

							//已批 赋值
							if ("approve".equals(honorDetail.getTabType())){
								// Finished records get the end label, as on the list page.
								detailVOList.forEach(vo -> {
									// applyStatus "0" shows "流程结束-不通过".
									if("0".equals(vo.getApplyStatus())){
										// Label for records that ended without passing.
										vo.setTaskName("流程结束-不通过");
									}else if("1".equals(vo.getApplyStatus())){
										// Label for records that ended with a pass.
										vo.setTaskName("流程结束-通过");
									}
								});
							}

							//如果是名额制，查询荣誉等级，封装Map
							if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
								// Same grade echo as getBatchApprovePage, for ranked types.
								List<HonorTypeGrade> honorTypeGrades = honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(honorTypeVO.getId());
								//封装荣誉等级Map，gradeId ，honorTypeGrade
								Map<Long, HonorTypeGrade> honorGradeMap = new HashMap<>();
								// With no grades, nothing is echoed.
								if (CollectionUtil.isNotEmpty(honorTypeGrades)) {
									// Keys each grade by its id.
									honorTypeGrades.forEach(honorTypeGrade -> honorGradeMap.put(honorTypeGrade.getId(), honorTypeGrade));
								}

								//获取已通过的申请，用于获取已定级的荣誉等级，只获取本页所需要的数据，所以此处只用page集中的ffid。
								List<String> ffidList = detailVOList.stream().filter(detailFlowVO -> "99".equals(detailFlowVO.getBatchApproveStatus())).map(HonorDetail::getFfId).collect(Collectors.toList());
								// Joined with commas for one workflow call.
								String ffids = String.join(",", ffidList);
								// Fetches the form data for those ffids.
								JSONObject instanceJsonList = CommonBatchApproveUtils.getInstanceJsonListByFfids(ffids, currentUser);
								// The map is looked up by flow id below.
								Map<String, JSONObject> instanceJsonMap = CommonBatchApproveUtils.getInstanceJsonMap(instanceJsonList);

								//定级回显，当前状态是校团委初审通过、校团委终审通过二者之一，前面审核状态通过，且荣誉需要定级的时候进行回显。
								//处理逻辑，通过FfId获取到具体的申请信息，然后根据节点信息获取对应的hjidj信息，用于根据表单动态设置对应回显的等级
								detailVOList.forEach(vo -> {
									// Echo only for status "99", existing grades, and the two 校团委
									// nodes.
									if ("99".equals(vo.getBatchApproveStatus()) && CollectionUtil.isNotEmpty(honorGradeMap) && ("校团委初审".equals(vo.getTaskName()) || "校团委终审".equals(vo.getTaskName()))) {
										// Rows whose flow id has no form data keep their grade.
										JSONObject json = instanceJsonMap.get(vo.getFlowId());
										if (json != null) {
											// Plain alias of the looked-up form JSON.
											JSONObject instanceJson = json;
											if (instanceJson != null) {
												// The initial-review node keeps its grade in
												// glycspddj.
												if ("校团委初审".equals(vo.getTaskName())) {
													// Read as text. A blank value leaves the grade
													// unchanged.
													String glycspddj = instanceJson.getStr("glycspddj");
													if (StrUtil.isNotBlank(glycspddj)) {
														// A non-numeric value throws NumberFormatException
														// and stops the export.
														Long rankId = Long.valueOf(glycspddj);
														// Only grades of this honor type are echoed.
														if (honorGradeMap.containsKey(rankId)) {
															// Overrides the row's grade with the one from the
															// form.
															vo.setHonorTypeGrade(rankId);
															// Sets the display name for the echoed grade.
															vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
														}
													}
												} else {
													// The final-review node keeps its grade in
													// glyzspddj.
													String glyzspddj = instanceJson.getStr("glyzspddj");
													// A blank value leaves the grade unchanged.
													if (StrUtil.isNotBlank(glyzspddj)) {
														// A non-numeric value throws here too.
														Long rankId = Long.valueOf(glyzspddj);
														// Grade ids unknown to this honor type are ignored.
														if (honorGradeMap.containsKey(rankId)) {
															// Sets the final-review grade on the row.
															vo.setHonorTypeGrade(rankId);
															// Sets the display name for the final-review grade.
															vo.setHonorTypeGradeName(honorGradeMap.get(rankId).getGradeName());
														}
													}
												}
											}
										}
									}
								});
							}
							//取出数据字典value
							Map<String, String> batchApproveStatusMap = DictBizCache.getKeyValueMap("batch_approve_status");
							//赋值
							detailVOList.forEach(vo -> {
								// The pending export includes the batch status, shown as its
								// batch_approve_status dictionary label. The handled export has no
								// status column.
								if ("noApprove".equals(honorDetail.getTabType())) {
									// One export row per record.
									ExportHonorDetailFlowTodoTemplate todoTemplate = new ExportHonorDetailFlowTodoTemplate();

									// A status code missing from the dictionary gives a null
									// label.
									todoTemplate.setBatchApproveStatus(batchApproveStatusMap.get(vo.getBatchApproveStatus()));
									// The node name resolved above.
									todoTemplate.setTaskName(vo.getTaskName());
									// Student number as stored on the record.
									todoTemplate.setStudentNo(vo.getStudentNo());
									todoTemplate.setStudentName(vo.getStudentName());
									todoTemplate.setDeptName(vo.getDeptName());
									todoTemplate.setMajorName(vo.getMajorName());
									todoTemplate.setClassName(vo.getClassName());
									todoTemplate.setGrade(vo.getGrade());
									// The honor name column comes from the row's honorName.
									todoTemplate.setHonorTypeName(vo.getHonorName());

									// Adds the row to the pending sheet.
									todoExportDataList.add(todoTemplate);
								} else if ("approve".equals(honorDetail.getTabType())) {
									// Handled sheet row, with no batch status column.
									ExportHonorDetailFlowDoneTemplate doneTemplate = new ExportHonorDetailFlowDoneTemplate();

									// The node name, or the end label for finished records.
									doneTemplate.setTaskName(vo.getTaskName());
									doneTemplate.setStudentNo(vo.getStudentNo());
									doneTemplate.setStudentName(vo.getStudentName());
									doneTemplate.setDeptName(vo.getDeptName());
									doneTemplate.setMajorName(vo.getMajorName());
									doneTemplate.setClassName(vo.getClassName());
									doneTemplate.setGrade(vo.getGrade());
									// The honor name column comes from the row's honorName.
									doneTemplate.setHonorTypeName(vo.getHonorName());

									// Adds the row to the handled sheet.
									doneExportDataList.add(doneTemplate);
								}
							});
						}
					}

					// A tabType other than the two known values writes nothing to the response.
					try {
						// Writes the pending sheet.
						if ("noApprove".equals(honorDetail.getTabType())) {
							// Streams the sheet to the HTTP response under the built file name.
							ExcelExportUtils.exportData(fileName, new ExportHonorDetailFlowTodoTemplate(), todoExportDataList, request, response);
						} else if ("approve".equals(honorDetail.getTabType())) {
							// Writes the handled sheet.
							ExcelExportUtils.exportData(fileName, new ExportHonorDetailFlowDoneTemplate(), doneExportDataList, request, response);
						}
					} catch (IOException e) {
						// The stack trace is printed, then the IOException is turned into a
						// ServiceException.
						e.printStackTrace();

						// Reported to the caller as "导出失败".
						throw new ServiceException("导出失败");
					}
				} else {
					// Raised when the honor type gives no yyid.
					throw new ServiceException("yyid获取失败");
				}
			} else {
				// Raised when the batch id matches no batch.
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 提交校验名额审批（批量）
	 *
	 * @param honorDetailFlowBatchVO 荣誉申请信息
	 * @return 布尔值/提示信息
	 */
	@Override
	public R checkQuota(HonorDetailFlowBatchVO honorDetailFlowBatchVO) {
		// The user's role decides whether the quota check applies at all.
		BladeUser user = SecureUtil.getUser();
		// All records are assumed to share the first record's honor type and batch.
		List<HonorDetailFlowVO> honorDetailFlowVOList = honorDetailFlowBatchVO.getHonorDetailFlowVOList();
		// An empty list returns "上报列表为空".
		if (honorDetailFlowVOList != null && !honorDetailFlowVOList.isEmpty()) {
			// The quota flags are read from the first record's honor type.
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVOList.get(0).getHonorTypeId());
			// Always true here because the list is known to be non-empty.
			if (honorDetailFlowVOList != null && honorDetailFlowVOList.size() > 0) {
				HonorDetailFlowVO honorDetailFlowVO = honorDetailFlowVOList.get(0);

				//判断名额制是否校验通过
				//校验不通过直接返回失败信息
				if ("1".equals(honorTypeVO.getIsQuota().toString()) && "dept_manager".equals(user.getRoleName())) {
					// The query asks for the first record's type and batch.
					HonorDetailVO honorDetailVO = new HonorDetailVO();
					honorDetailVO.setHonorTypeId(honorDetailFlowVOList.get(0).getHonorTypeId());
					honorDetailVO.setBatchId(honorDetailFlowVOList.get(0).getBatchId());
					// Reuses the same quota figures shown on screen.
					HonorQuotaSchemeVO honorQuotaSchemeVO = getApplyCondition(honorDetailVO);

					//判断逻辑分两个模式，月满制、名额制（当有的校验个人，等级名额制需要校验分等级的人数）
					if (Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {//名额制
						//判断是否设置了名额
						if(honorQuotaSchemeVO.getHonorRankQuotaDetail() == null || honorQuotaSchemeVO.getHonorRankQuotaDetail().size() <= 0){
							// A ranked type with no grade quotas fails before counting.
							return R.fail("尚未对荣誉批次进行名额分配操作");
						}

						//名额限制：每个等级上报的人数应该与该等级剩余的名额数相符
						Boolean status = true;
						// Each mismatched grade appends its own clause to this message.
						StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
						// Per-grade quota and usage rows.
						List<HonorRankQuotaVO> honorRankQuotaDetails = honorQuotaSchemeVO.getHonorRankQuotaDetail();

						//封装Map，参数荣誉等级->剩余名额数
						Map<Long, Integer> rankSurplusCountMap = new HashMap<>();
						// Empty only if no grade rows exist, which was already handled above.
						if (CollectionUtil.isNotEmpty(honorRankQuotaDetails)) {
							honorRankQuotaDetails.forEach(honorRankQuotaVO -> {
								// Remaining places per grade are actualQuota minus applyCount, as
								// in batchApproveSubmit.
								Integer surplusCount = honorRankQuotaVO.getActualQuota() - honorRankQuotaVO.getApplyCount();
								// Keyed by grade id.
								rankSurplusCountMap.put(honorRankQuotaVO.getRankId(), surplusCount);
							});
						}

						//名额分配情况:已用(根据上报详细数据，查询各等级获奖人数)
						List<HonorRankQuotaVO> honorRankQuotaVOS = baseMapper.getApplyDetailCountByGrade(new HonorDetailVO() {{
							// The record ids are passed as strings to the grade count query.
							setDetailIds(honorDetailFlowVOList.stream().map(honorDetailFlowVO -> String.valueOf(honorDetailFlowVO.getId())).collect(Collectors.toList()));
						}});

						// Every grade is checked and all mismatches are collected into one
						// message, instead of stopping at the first.
						for (HonorRankQuotaVO honorRankQuotaVO : honorRankQuotaVOS) {
							// Number of submitted records at this grade.
							Integer applyCount = honorRankQuotaVO.getApplyCount();
							// Remaining places at this grade.
							Integer surplusCount = rankSurplusCountMap.get(honorRankQuotaVO.getRankId());
							// Both sides are compared as plain ints.
							if (applyCount.intValue() != surplusCount.intValue()) {
								// Records that at least one grade failed.
								status = false;
								// For example, a grade with 3 places left and 2 submitted appends
								// "… 名额剩余 3 人，本次上报 2 人；".
								msg.append(honorRankQuotaVO.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人；");
							}
						}

						// Any mismatch returns the collected message as a failure.
						if (!status) {
							return R.fail(msg.toString());
						}
					} else {
						//判断是否设置了名额
						if(honorQuotaSchemeVO.getActualQuota() == null || honorQuotaSchemeVO.getActualQuota() <= 0){
							// Returned when the total quota is unset or not above zero.
							return R.fail("尚未对荣誉批次进行名额分配操作或未分配正确的名额");
						}

						//名额限制
						//判断名额是否大于已申请单位数量
						int surplusCount = honorQuotaSchemeVO.getActualQuota() - honorQuotaSchemeVO.getApplyCount();

						// The record count must equal the remaining places exactly. For example,
						// 10 places with 6 used requires exactly 4.
						if (honorDetailFlowVOList.size() != surplusCount) {
							// The message shows the remaining places and the submitted count.
							return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + honorDetailFlowVOList.size() + " 人");
						}
					}
				}
			}
		}else{
			// Returned for an empty or missing list.
			return R.fail("上报列表为空");
		}

		// Also returned when the type has no quota or the user's role is not exactly
		// "dept_manager".
		return R.success("名额限制校验通过");
	}



	/**
	 * 提交（单条）
	 *
	 * @param honorDetailFlowVO 荣誉申请信息/批次审核意见
	 * @param handler    审核人
	 * @return 操作结果
	 */
	@Override
	public R approveSubmit(HonorDetailFlowVO honorDetailFlowVO, String handler, String nodeApproveStatus) {
		// The current user supplies the reviewer name and the identity used for the workflow
		// calls.
		BladeUser user = SecureUtil.getUser();

		//获取NextId常量
		String nextId = "";
		// A null request throws "请选择要操作的数据".
		if (honorDetailFlowVO != null) {

			// Logs the requested outcome.
			log.info("nodeApproveStatus = " + nodeApproveStatus);

			//获取荣誉项目信息后续判断是否是名额制项目
			HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetailFlowVO.getHonorTypeId());

			// Only "不通过" and "退回" skip the nextId lookup here, a narrower set than in
			// batchApproveSubmit.
			if (!"不通过".equals(nodeApproveStatus) && !"退回".equals(nodeApproveStatus)) {
				// Looks up nextId only when the request has none.
				if (StringUtil.isBlank(honorDetailFlowVO.getNextId())) {
					//调用pvm接口获取nextId
					JSONObject pvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(honorDetailFlowVO.getTaskId(), user);
					// A null response returns early with the failure message below.
					if (pvmTransitionNodes != null) {
						// Each entry is one transition.
						JSONArray dataArray = pvmTransitionNodes.getJSONArray("data");
						if (dataArray != null && !dataArray.isEmpty()) {
							// The last transition labelled "通过" wins.
							for (int i = 0; i < dataArray.size(); i++) {
								// Only "通过" counts as the approve transition.
								if ("通过".equals(dataArray.getJSONObject(i).getStr("line"))) {
									// Stores the approve transition's id as the fallback nextId.
									nextId = dataArray.getJSONObject(i).getStr("id");
								}
								// Logs the current nextId once for every transition scanned.
								log.info("nextId = " + nextId);
							}
						}
					} else {
						// The failure comes back inside R.success, and the text names the student
						// and honor type. Callers must read the message to tell success from
						// failure.
						return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
					}
				}
			}

			//拼凑json
			JSONObject json = new JSONObject();
			// The payload holds a single instance.
			JSONArray instanceList = new JSONArray();

			//审批人
			String approveUser = user.getNickName();
			//审批时间
			String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");

			// Null values are kept as explicit keys in the payload.
			JSONObject instance = new JSONObject(new JSONConfig().setIgnoreNullValue(false));
			instance.put("ffid", honorDetailFlowVO.getFfId());
			instance.put("fid", honorDetailFlowVO.getFid());
			// The task id is sent as it is.
			instance.put("taskId", honorDetailFlowVO.getTaskId());
			// The request's own nextId wins. Otherwise the looked-up value, or an empty string, is
			// sent.
			if (StrUtil.isNotBlank(honorDetailFlowVO.getNextId())) instance.put("nextId", honorDetailFlowVO.getNextId());
			else instance.put("nextId", nextId);

			// Opinion fields are filled only for "不通过" and "退回", and each node sets fewer fields
			// than in the batch version.
			if ("不通过".equals(nodeApproveStatus) || "退回".equals(nodeApproveStatus)) {
				String approveOpinion = honorDetailFlowVO.getBatchApproveOpinion();

				//各流程节点主单位审核意见字段列表
				if ("辅导员审核".equals(honorDetailFlowVO.getTaskName())) {
					// Fields filled at "辅导员审核".
					instance.put("fdyshyj", approveOpinion);
					instance.put("fdyshr", approveUser);
					instance.put("fdyshsj", approveTime);
				} else if ("学院团委审核".equals(honorDetailFlowVO.getTaskName()) || "学工办审核".equals(honorDetailFlowVO.getTaskName())) {
					// Fields filled at "学院团委审核" or "学工办审核".
					instance.put("xytwsjshyj", approveOpinion);
					instance.put("xytwsjshr", approveUser);
					instance.put("xytwsjshsj", approveTime);
				} else if ("院系负责人审核".equals(honorDetailFlowVO.getTaskName()) || "学院书记审核".equals(honorDetailFlowVO.getTaskName())) {
					// Fields filled at "院系负责人审核" or "学院书记审核".
					instance.put("yxshyj", approveOpinion);
					instance.put("yxshr", approveUser);
					instance.put("yxshsj", approveTime);
				} else if ("学生处初审".equals(honorDetailFlowVO.getTaskName()) || "校团委初审".equals(honorDetailFlowVO.getTaskName()) || "学生处复审".equals(honorDetailFlowVO.getTaskName()) || "学生部初审".equals(honorDetailFlowVO.getTaskName())) {
					// Initial-review fields. On ranked types, "校团委初审" and also "学生处初审" clear
					// glycspddj.
					instance.put("glycsshyj", approveOpinion);
					instance.put("glycsshr", approveUser);
					instance.put("glycsshsj", approveTime);

					//名额制，设置定级字段
					if (("校团委初审".equals(honorDetailFlowVO.getTaskName()) || "学生处初审".equals(honorDetailFlowVO.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						//驳回设置空等级
						instance.put("glycspddj", "");
					}
				} else if ("妇委会审核".equals(honorDetailFlowVO.getTaskName())) {
					// Fields filled at "妇委会审核".
					instance.put("fwhshyj", approveOpinion);
					instance.put("fwhshr", approveUser);
					instance.put("fwhshsj", approveTime);
				} else if ("校团委终审".equals(honorDetailFlowVO.getTaskName()) || "学生处终审".equals(honorDetailFlowVO.getTaskName()) || "学生处审核".equals(honorDetailFlowVO.getTaskName()) || "学生部终审".equals(honorDetailFlowVO.getTaskName())) {
					// Final-review fields. On ranked types, "校团委终审" and also "学生处终审" clear
					// glyzspddj.
					instance.put("glyzsshyj", approveOpinion);
					instance.put("glyzsshr", approveUser);
					instance.put("glyzsshsj", approveTime);

					//名额制，设置定级字段
					if (("校团委终审".equals(honorDetailFlowVO.getTaskName()) || "学生处终审".equals(honorDetailFlowVO.getTaskName())) && Integer.valueOf("1").equals(honorTypeVO.getIsRank())) {
						//驳回设置空等级
						instance.put("glyzspddj", "");
					}
				}
			}

			// The single instance is wrapped in the same list shape that the batch call uses.
			instanceList.add(instance);
			json.put("instanceList", instanceList);
			// handler names the chosen next approver.
			json.put("handler", handler);

			// Single-record workflow submission.
			JSONObject jsonObject = CommonBatchApproveUtils.completeActForm(json, user);

			// A null reply returns the success-wrapped failure message, and the local record is
			// not changed.
			if (jsonObject == null) {
				return R.success(honorDetailFlowVO.getStudentName() + " 的 " + honorTypeVO.getName() + " 上报失败；");
			}

			// From here on, errors are only logged. The workflow step has already succeeded, so
			// the method still returns "操作成功".
			try {
				//记录是否要删除草稿
				boolean deleteProcessDraft = false;

				// The record is reloaded from the database before its statuses change.
				HonorDetail honorDetail = this.getById(honorDetailFlowVO.getId());

				// The opinion and batch status are cleared first.
				honorDetail.setBatchApproveOpinion("");
				honorDetail.setBatchApproveStatus("0");
				// "退回" or "驳回" sets applyStatus and batchApproveStatus to "99". At initial-review
				// nodes it also marks deptManagerPass as failed.
				if ("退回".equals(nodeApproveStatus) || "驳回".equals(nodeApproveStatus)) {
					// "99" is the status used for returned records.
					honorDetail.setApplyStatus("99");
					honorDetail.setBatchApproveStatus("99");

					//退回节点
					if ("学生处初审".equals(honorDetailFlowVO.getTaskName()) || "校团委初审".equals(honorDetailFlowVO.getTaskName()) || "学生处复审".equals(honorDetailFlowVO.getTaskName()) || "学生部初审".equals(honorDetailFlowVO.getTaskName())) {
						// A return at an initial-review node also marks the dept manager's earlier
						// pass as failed.
						honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
					}
				} else {
					// Unlike the batch version, any other outcome, including "通过" or blank, counts
					// as an approval and sets applyStatus "2".
					if ("不通过".equals(nodeApproveStatus) || "拒绝".equals(nodeApproveStatus)) {
						// A rejection marks the dept manager's pass as failed.
						honorDetail.setDeptManagerPass(DeptManagerPassEnum.FAIL.getPassCode());
						//修改为未审核
						honorDetail.setApplyStatus("0");

						//删除草稿
						deleteProcessDraft = true;
					} else {
						// An approval sets applyStatus "2" (in progress).
						honorDetail.setApplyStatus("2");
						//学工办审核仅代表学院团委审核结束，未结束，需要带入学工办终审，对于不用上报的数据，仅修改荣誉申请状态即可。
						//院系负责人复审、审核、核查过程状态置为通过
						if ("院系负责人审核".equals(honorDetailFlowVO.getTaskName()) || "学院书记审核".equals(honorDetailFlowVO.getTaskName())) {
							// The dept-head nodes record PASS.
							honorDetail.setDeptManagerPass(DeptManagerPassEnum.PASS.getPassCode());
						} else if ("学生处终审".equals(honorDetailFlowVO.getTaskName()) || "校团委终审".equals(honorDetailFlowVO.getTaskName()) || "学生处审核".equals(honorDetailFlowVO.getTaskName()) || "学生部终审".equals(honorDetailFlowVO.getTaskName())) {
							// Final nodes complete the record with applyStatus "1" and delete the
							// draft.
							honorDetail.setApplyStatus("1");
							//删除草稿
							deleteProcessDraft = true;
						}
					}
				}
				// The record is saved before the draft deletion, so a failed deletion does not
				// undo the status change.
				this.updateById(honorDetail);

				//待办草稿删除
				if (deleteProcessDraft) {
					// The draft is deleted by yyid and student number.
					String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());

					// The result is not checked. A failure here only shows up if it throws, and
					// then it is logged by the catch below.
					CommonBatchApproveUtils.deleteByYYIDAndAccountV2(yyid, honorDetailFlowVO.getStudentNo(), user);
				}
			} catch (Exception e) {
				// Only the exception message is logged. The stack trace is not kept.
				log.info(e.getMessage());
			}

			// Returned even if the local update or draft deletion failed.
			return R.success("操作成功");
		} else {
			// Raised for a null request.
			throw new ServiceException("请选择要操作的数据");
		}
	}
	/**
	 * 荣誉申请分页
	 *
	 * @param page
	 * @param honorDetail
	 * @return
	 */
	@Override
	public IPage<HonorDetailFlowVO> selectHonorInstancePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetail) {
		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		//获取荣誉批次数据
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());

		// Same guards as the approval page: type, batch and yyid.
		if (honorTypeVO != null) {
			// Raised below when the batch id matches no batch.
			if (honorBatch != null) {
				//获取yyid
				String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
				// A blank yyid throws.
				if (StringUtil.isNotBlank(yyid)) {
					// The instance list is requested as the current user.
					BladeUser user = SecureUtil.getUser();

					// Lists workflow instances of this flow filtered by node name, flow status and
					// start/end time. This is not a to-do list.
					JSONObject jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, honorDetail.getTaskName(), honorDetail.getFlowStatus(), honorDetail.getFlowStartTime(), honorDetail.getFlowEndTime(), user);
					// Ids of the instances that match the filters.
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

					// Stays empty when no instance matches.
					List<HonorDetailFlowVO> honorList = new ArrayList<>();

					// The mapper runs only when at least one instance matched.
					if (flowIdList != null && !flowIdList.isEmpty()) {
						// The page only shows records for these instances.
						honorDetail.setFlowIdList(flowIdList);
						// Read once before being wrapped.
						String queryKey = honorDetail.getQueryKey();
						if (StrUtil.isNotBlank(queryKey)) {
							// Wraps the keyword for a SQL LIKE match.
							honorDetail.setQueryKey("%" + queryKey + "%");
						}

						// Runs the paged query limited to the matched instances.
						honorList = baseMapper.getBatchApprovePage(page, honorDetail);

						// Values are copied from the instance list only when rows exist.
						if (CollectionUtil.isNotEmpty(honorList)) {
							//传值节点名称
							Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
							// Rows keep their stored node name when the map is empty.
							if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
								// A row without an entry gets a null node name.
								honorList.forEach(vo -> vo.setTaskName(nodeNameMap.get(vo.getFlowId())));
							}

							//传值operation
							Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
							// Copied only when the map has entries.
							if (operationMap != null && !operationMap.isEmpty()) {
								// Copies each instance's operation onto its row.
								honorList.forEach(vo -> vo.setOperation(operationMap.get(vo.getFlowId())));
							}

							//传值status
							Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
							// Copied only when the map has entries.
							if (statusMap != null && !statusMap.isEmpty()) {
								// The raw instance status is stored in flowStatus without
								// translation.
								honorList.forEach(vo -> vo.setFlowStatus(statusMap.get(vo.getFlowId())));
							}
						}
					}

					// Returns the page with the enriched rows.
					return page.setRecords(honorList);
				} else {
					// Raised when the honor type gives no yyid.
					throw new ServiceException("yyid获取失败");
				}
			} else {
				// Raised when the batch id matches no batch.
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}

	/**
	 * 荣誉申请导出查询
	 *
	 * @param honorDetail
	 * @return
	 */
	@Override
	public List<HonorFlowExportTemplate> selectHonorFlowExportData(HonorDetailFlowVO honorDetail) {
		//获取荣誉种类数据
		HonorTypeVO honorTypeVO = baseMapper.selectHonorTypeById(honorDetail.getHonorTypeId());
		//获取荣誉批次数据
		HonorBatch honorBatch = honorBatchService.getById(honorDetail.getBatchId());

		// Same guards as the instance page.
		if (honorTypeVO != null) {
			// Raised below when the batch id matches no batch.
			if (honorBatch != null) {
				//获取yyid
				String yyid = CommonBatchApproveUtils.getYyid(honorTypeVO.getFlowFormUrl());
				// A blank yyid throws.
				if (StringUtil.isNotBlank(yyid)) {
					// The instance list is requested as the current user.
					BladeUser user = SecureUtil.getUser();

					// Uses the same instance filters as selectHonorInstancePage.
					JSONObject jsonObject = CommonBatchApproveUtils.getInstanceList(yyid, honorDetail.getTaskName(), honorDetail.getFlowStatus(), honorDetail.getFlowStartTime(), honorDetail.getFlowEndTime(), user);
					// Ids of the instances that match the filters.
					List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);

					// Stays empty when no instance matches.
					List<HonorFlowExportTemplate> honorList = new ArrayList<>();

					// The export query runs only when at least one instance matched.
					if (flowIdList != null && !flowIdList.isEmpty()) {
						// The export only includes records for these instances.
						honorDetail.setFlowIdList(flowIdList);

						// Unlike the instance page, queryKey is passed as given without percent
						// signs, and the query is unpaged.
						honorList = baseMapper.selectHonorExportList(honorDetail);

						// Values are copied from the instance list only when rows exist.
						if (CollectionUtil.isNotEmpty(honorList)) {
							//传值节点名称
							Map<String, String> nodeNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "nodeName");
							// Rows keep their stored node name when the map is empty.
							if (nodeNameMap != null && !nodeNameMap.isEmpty()) {
								// Sets each row's node name from the instance list.
								honorList.forEach(vo -> vo.setNodeName(nodeNameMap.get(vo.getFlowId())));
							}

							//传值operation
							Map<String, String> operationMap = CommonBatchApproveUtils.getValueMap(jsonObject, "operation");
							// Copied only when the map has entries.
							if (operationMap != null && !operationMap.isEmpty()) {
								// Copies each instance's operation onto its row.
								honorList.forEach(vo -> vo.setOperation(operationMap.get(vo.getFlowId())));
							}

							//传值status然后根据字典转换
							Map<String, String> statusMap = CommonBatchApproveUtils.getValueMap(jsonObject, "status");
							// The instance_status dictionary turns raw status codes into readable
							// labels.
							Map<String, String> statusDictMap = DictBizCache.getKeyValueMap("instance_status");
							// Status labels are set only when the map has entries.
							if (statusMap!=null && !statusMap.isEmpty()){
								honorList.forEach(vo -> {
									// The raw status of this row's instance.
									String status = statusMap.get(vo.getFlowId());
									// A code missing from the dictionary gives a null label.
									String statusName = statusDictMap.get(status);
									// Stores the readable label.
									vo.setStatusName(statusName);
								});
							}
						}
					}

					// Returns the export rows, or an empty list when no instance matched.
					return honorList;
				} else {
					// Raised when the honor type gives no yyid.
					throw new ServiceException("yyid获取失败");
				}
			} else {
				// Raised when the batch id matches no batch.
				throw new ServiceException("奖学金批次信息获取失败");
			}
		} else {
			// Raised when the honor type id matches no honor type.
			throw new ServiceException("荣誉称号信息获取失败");
		}
	}
}
