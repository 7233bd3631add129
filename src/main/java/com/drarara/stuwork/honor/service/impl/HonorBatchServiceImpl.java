/*
 * Manages honor batches: paged and detail queries, saving a batch with its honor-type links and
 * per-type quota rows, deleting batches, building export rows and listing approval nodes per honor
 * type. HonorDetail counts from honorDetailService gate changes. Any detail row for a batch
 * freezes its types and quotas on update, while only rows in examining or pass status block
 * deletion. Quota details move as a list of lists, one inner list per honor type. selectDetailById
 * builds that shape by grouping, and customSave and allocation flatten it back. SQL lives in the
 * mapper; this class adds the current user's role filter and result assembly.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.honor.dto.HonorTypeDTO;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.mapper.HonorBatchMapper;
import com.drarara.stuwork.honor.service.IHonorBatchRefTypeService;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaDetailService;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.entity.BatchApproveTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 荣誉批次 服务实现类
 */
@Service
@AllArgsConstructor
public class HonorBatchServiceImpl extends BasicServiceImpl<HonorBatchMapper, HonorBatch> implements IHonorBatchService {

	/**
	 * Collaborators come in through the Lombok all-args constructor; honorBatchMapper has the same
	 * type as the inherited baseMapper and serves the export queries.
	 */
	private IHonorBatchRefTypeService honorBatchRefTypeService;
	private IHonorQuotaSchemeService honorQuotaSchemeService;
	private IHonorQuotaDetailService honorQuotaDetailService;
	private IHonorDetailService honorDetailService;
	private HonorBatchMapper honorBatchMapper;
	private ISchoolCalendarClient iSchoolCalendarClient;
	@Override
	public IPage<HonorBatchVO> selectHonorBatchPage(IPage<HonorBatchVO> page, HonorBatchVO honorBatch) {
		// The mapper receives the page for pagination, and its rows are set back onto that same
		// page object.
		return page.setRecords(baseMapper.selectHonorBatchPage(page, honorBatch));
	}

	@Override
	public IPage<HonorBatchVO> selectHonorBatchListVOPage(IPage<HonorBatchVO> page, HonorBatch honorBatch) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The current user's role id is passed to the query as a filter; without a logged-in user,
		// hutool's Assert throws IllegalArgumentException first.
		List<HonorBatchVO> data = baseMapper.selectHonorBatchListVOPage(page, honorBatch,user.getRoleId());
		return page.setRecords(data);
	}

	@Override
	public HonorBatchVO selectDetailById(Long batchId) {
		HonorBatchVO honorBatchVO = baseMapper.selectDetailById(batchId);
		List<HonorQuotaDetail> honorQuotaDetails = honorBatchVO.getBonusQuotaDetails();
		if (CollectionUtil.isNotEmpty(honorQuotaDetails)){
			// Groups by honorTypeId, so details with types 5, 5 and 7 become [[d1, d2], [d3]].
			// groupingBy rejects a null key, so every detail needs a type id.
			List<List<HonorQuotaDetail>> honorQuotaDetailList = honorQuotaDetails.stream().collect(Collectors.groupingBy(HonorQuotaDetail::getHonorTypeId))
				.entrySet().stream().map(e -> e.getValue()).collect(Collectors.toList());
			honorBatchVO.setHonorQuotaDetailList(honorQuotaDetailList);
			// 返回前设置bonusQuotaDetails为null
			honorBatchVO.setBonusQuotaDetails(null);
		}
		return honorBatchVO;
	}

	/**
	 * 保存批次信息，并保存批次对应的荣誉类型
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean customSave(HonorBatchVO honorBatchVO) {
		// Each write is ANDed in, so one false makes the method return false while later writes
		// still run. The transaction rolls back on exceptions, not on a false result.
		boolean result = true;
		// 批次获得名额
		List<List<HonorQuotaDetail>> honorQuotaDetailList = honorBatchVO.getHonorQuotaDetailList();
		// Widens the range to whole days: any start time becomes 00:00:00 of its day and any end
		// time 23:59:59.999. Both branches below use these normalized values.
		honorBatchVO.setStartTime(DateUtil.beginOfDay(honorBatchVO.getStartTime()));
		honorBatchVO.setEndTime(DateUtil.endOfDay(honorBatchVO.getEndTime()));

		if (honorBatchVO.getId() == null) {
			// MyBatis-Plus save writes the generated id back into honorBatchVO, and the child rows
			// read it on the next line.
			result &= save(honorBatchVO);
			Long batchId = honorBatchVO.getId();
			// 保存批次对应的评比类型
			List<HonorBatchRefType> honorBatchRefTypes = honorBatchVO.getHonorBatchRefTypes();
			if (CollectionUtil.isNotEmpty(honorBatchRefTypes)) {
				// The batch id is stamped before filtering; links without an honorTypeId are then
				// dropped and never saved.
				honorBatchRefTypes.stream().forEach(r -> r.setBatchId(batchId));
				honorBatchRefTypes = honorBatchRefTypes.stream().filter(honorBatchRefType -> honorBatchRefType.getHonorTypeId() != null).collect(Collectors.toList());
				result &= honorBatchRefTypeService.saveBatch(honorBatchRefTypes);
			}
			if (CollectionUtil.isNotEmpty(honorQuotaDetailList)){
				for (List<HonorQuotaDetail> honorQuotaDetails : honorQuotaDetailList){
					if (CollectionUtil.isNotEmpty(honorQuotaDetails)) {
						for (HonorQuotaDetail hd : honorQuotaDetails) {
							hd.setBatchId(batchId);
						}
						// Each honor type's quota list is saved as its own batch.
						result &= honorQuotaDetailService.saveBatch(honorQuotaDetails);
					}
				}
			}
		} else {
			// 如果已经有申报数据，修改批次时只能修改时间，不能修改荣誉类型或批次名额
			int cnt = checkRemove(honorBatchVO.getId());
			// cnt counts detail rows of any status, which is stricter than the check in
			// removeByIds.
			if (cnt > 0) {
				// Reloads the stored row and copies only the six time fields onto it, so incoming
				// name, types and quotas are ignored once applications exist.
				HonorBatch honorBatch = getById(honorBatchVO.getId());
				honorBatch.setStartTime(honorBatchVO.getStartTime());
				honorBatch.setEndTime(honorBatchVO.getEndTime());
				honorBatch.setTutorStartTime(honorBatchVO.getTutorStartTime());
				honorBatch.setTutorEndTime(honorBatchVO.getTutorEndTime());
				honorBatch.setDeptStartTime(honorBatchVO.getDeptStartTime());
				honorBatch.setDeptEndTime(honorBatchVO.getDeptEndTime());
				result &= updateById(honorBatch);
			} else {
				// Quota details are not written in this branch; only the batch row and its type
				// links are.
				result &= updateById(honorBatchVO);
				Long batchId = honorBatchVO.getId();

				// 保存前端新增的荣誉类型
				List<HonorBatchRefType> honorBatchRefTypes = honorBatchVO.getHonorBatchRefTypes();
				honorBatchRefTypes = honorBatchRefTypes.stream().filter(honorBatchRefType -> honorBatchRefType.getHonorTypeId() != null).collect(Collectors.toList());
				// Links without a type id are removed first, and the consumer stamps this batch's
				// id on each item handed to UpdateUtil.updateList.
				result &= UpdateUtil.updateList(honorBatchRefTypeService, honorBatchRefTypes, new HonorBatchRefType(), t -> t.setBatchId(batchId));
			}
		}
		return result;
	}
	// 校验是否已经有申报数据
	private int checkRemove(Long id) {
		// Counts every HonorDetail row for the batch regardless of status.
		return honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
			.eq(HonorDetail::getBatchId, id));
	}

	@Override
	public R removeByIds(List<Long> idList) {
		int cntNot = 0;
		int cntYes = 0;
		// Each id is checked and removed on its own, with no transaction around the loop, so
		// earlier removals stay even if a later one fails.
		for (Long id : idList)	{
			// 校验批次是否被申请
			int applyCount = applyCount(id);
			if (applyCount > 0){
				cntNot++;
				continue;
			}else {
				cntYes++;
				removeById(id);
			}
		}
		String msg="";
		if (cntNot > 0){
			// With ids [1, 2, 3] where batch 2 has an examining application, cntYes is 2 and
			// cntNot is 1, giving "删除2条，未删除1条". The outcome is returned as the message in a data
			// response.
			msg = StrUtil.format("操作成功，删除{}条，未删除{}条(批次已有学生申请，不可删除)！",cntYes,cntNot);
		}else {
			msg = "操作成功！";
		}
		return R.data(msg);
	}
	// 校验批次是否被申请
	@Override
	public int applyCount(Long id){
		// Only rows whose applyStatus is examining or pass count; rows in any other status do not
		// block deletion.
		int applyCount = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery()
			.eq(HonorDetail::getBatchId,id)
			.in(HonorDetail::getApplyStatus, ExamineStatusEnum.EXAMINING.getCode(), ExamineStatusEnum.PASS.getCode()));
		return applyCount;
	}

	@Override
	public List<ExportHonorBatchTemplate> getExportData(HonorBatchVO honorBatchVO) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		List<HonorBatchVO> dbData = new ArrayList<>();
		// A non-blank ids string is split into a list and selects those batches; otherwise the
		// conditional query runs, filtered by the user's role.
		if (StringUtil.isNotBlank(honorBatchVO.getIds())) {
			//根据ids导出
			List<String> idList = Func.toStrList(honorBatchVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = honorBatchMapper.selectByIds(idList);
			}

		} else {
			//按条件导出
			dbData = honorBatchMapper.getExportData(honorBatchVO, user.getRoleId());
		}
		// Fetched once and reused for every row below.
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		List<ExportHonorBatchTemplate> retData = new ArrayList<>();
		for (HonorBatchVO temp : dbData) {
			ExportHonorBatchTemplate template = new ExportHonorBatchTemplate();
			template.setBatchName(temp.getBatchName());
			// Concatenating with "" yields the time's toString form, or the text "null" if the
			// time is absent.
			template.setStartTime(temp.getStartTime()+"");
			template.setEndTime(temp.getEndTime()+"");
			// On success, the label of the entry whose value equals the batch's school year is
			// used; if no entry matches, schoolYear stays unset. On failure the raw code is
			// written.
			if (years!=null&& years.isSuccess()){
				years.getData().forEach(map->{
					Object value = map.get("value");
					Object label = map.get("label");
					if (value!=null&&value.equals(temp.getSchoolYear())){
						template.setSchoolYear(label.toString());
					}
				});
			}else {
				template.setSchoolYear(temp.getSchoolYear());
			}


			List<HonorTypeVO> types = temp.getHonorTypes();
			StringBuffer bufName =  new StringBuffer();
			for (HonorTypeVO typeVO : types) {
				bufName.append(typeVO.getName() + ",");
			}
			// 去掉末尾的逗号
			String typeNames = bufName.length() > 0 ? bufName.deleteCharAt(bufName.length() - 1).toString() : "";
			template.setTypeNames(typeNames);
			// Only 1 maps to the enabled label; any other value is shown as not enabled.
			if (temp.getIsEnable().intValue() == 1) {
				template.setIsEnable("已启用");
			} else {
				template.setIsEnable("未启用");
			}

			retData.add(template);
		}
		return retData;
	}
	/**
	 * 根据荣誉类型和学年查找批次
	 */
	@Override
	public List<HonorBatch> selectHonorBatchesByHonorTypeAndSchoolYear(String schoolYear, Long honorTypeId) {
		return baseMapper.selectHonorBatchesByHonorTypeAndSchoolYear(schoolYear, honorTypeId);
	}

	@Override
	public HonorBatch selectHonorBatchForMatching(String schoolYear, Long honorTypeId, Long honorBatchId) {
		return baseMapper.selectHonorBatchForMatching(schoolYear,honorTypeId,honorBatchId);
	}

	@Override
	public List<HonorBatch> getHandleBatchList() {
		return baseMapper.getHandleBatchList();
	}

	@Override
	public boolean allocation(HonorBatchVO honorBatchVO) {
		List<List<HonorQuotaDetail>> honorQuotaDetailList = honorBatchVO.getHonorQuotaDetailList();
		List<HonorQuotaDetail> honorQuotaDetails = Lists.newArrayList();
		if (CollectionUtil.isNotEmpty(honorQuotaDetailList)){
			// Flattens the per-type inner lists into one list.
			honorQuotaDetails = honorQuotaDetailList.stream().flatMap(Collection::stream).collect(Collectors.toList());
		}
		return UpdateUtil.updateList(honorQuotaDetailService, honorQuotaDetails, new HonorQuotaDetail(), t -> {
			t.setBatchId(honorBatchVO.getId());
			// Every quota row gets the first linked type's id, so the consumer expects at least
			// one entry in honorBatchRefTypes.
			t.setHonorTypeId(honorBatchVO.getHonorBatchRefTypes().get(0).getHonorTypeId());
		});
	}

	@Override
	public List<BatchApproveTime> getBatchApproveTimeList(BatchApproveTime batchApproveTime) {
		return baseMapper.getBatchApproveTimeList(batchApproveTime);
	}

	/**
	 * 各荣誉称号流程的审批节点（去掉发起、提交、申请节点，按字典 formflow_node_sort 排序），isEqual 表示各荣誉的节点是否相同
	 */
	@Override
	public R<Map<String, Object>> getNodeListByTypeId(String honorTypeIds) {
		// The honor type service is looked up from the Spring context at call time rather than
		// injected.
		List<HonorTypeDTO> honorTypes = SpringUtil.getBean(IHonorTypeService.class).getHonorTypeForApproveLimit(Func.toStrList(honorTypeIds));
		if (CollectionUtil.isEmpty(honorTypes)) {
			return R.fail("项目不存在!");
		}
		List<DictBiz> sortDicts = DictBizCache.getList("formflow_node_sort");
		List<ApproveNodeDTO> nodeList = new ArrayList<>();
		List<String> firstNodeNames = null;
		int isEqual = 1;
		for (HonorTypeDTO honorType : honorTypes) {
			ApproveNodeDTO approveNode = new ApproveNodeDTO();
			approveNode.setTypeId(honorType.getId());
			approveNode.setTypeName(honorType.getName());
			// Resolves the form flow URL to an id and then to a map from node name to node id. A
			// null map leaves this type without a node list, though it is still added to the
			// result.
			Map<String, String> nodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(CommonBatchApproveUtils.getYyid(honorType.getFormFlowUrl()));
			if (nodeMap != null) {
				List<Map<String, String>> nodes = new ArrayList<>();
				nodeMap.forEach((nodeName, nodeId) -> {
					// This return leaves the lambda for this node only, skipping initiate, submit
					// and apply nodes.
					if (nodeName.contains("发起") || nodeName.contains("提交") || nodeName.contains("申请")) {
						return;
					}
					Map<String, String> node = new HashMap<>();
					node.put("nodeName", nodeName);
					node.put("nodeId", nodeId);
					// Sort is the first dictionary entry whose value appears in the node name. A
					// name containing a value with sort 3 gets "3", and a name matching none gets
					// "99".
					node.put("sort", String.valueOf(sortDicts.stream().filter(d -> nodeName.contains(d.getDictValue())).map(DictBiz::getSort).findFirst().orElse(99)));
					nodes.add(node);
				});
				List<String> nodeNames = nodes.stream().map(n -> n.get("nodeName")).collect(Collectors.toList());
				// Only types with a node map are compared, each against the first such type. Size
				// plus containsAll ignores order, so [A, B] against [B, A] stays equal, while [A,
				// B] against [A, C] sets isEqual to 0.
				if (firstNodeNames == null) {
					firstNodeNames = nodeNames;
				} else if (firstNodeNames.size() != nodeNames.size() || !firstNodeNames.containsAll(nodeNames)) {
					isEqual = 0;
				}
				// Sorting happens after the name comparison and parses the stored sort text back
				// to an int.
				nodes.sort(Comparator.comparingInt(n -> Integer.parseInt(n.get("sort"))));
				approveNode.setNodeList(nodes);
			}
			nodeList.add(approveNode);
		}
		Map<String, Object> result = new HashMap<>();
		// isEqual is 1 when all compared node sets match, otherwise 0.
		result.put("isEqual", isEqual);
		result.put("approveNodeList", nodeList);
		return R.data(result);
	}
}
