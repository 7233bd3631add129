/*
 * Manages allowance application batches and the data attached to them. Paging loads the batches,
 * then attaches each batch's allowance items with one query per batch. Saving a batch widens its
 * date range to whole days and keeps its name unique within the allowance category. It then
 * replaces the batch's item links and rewrites its approval time limits through the batch approve
 * time service. Quota items gain support levels when graded. The node lookup builds, for
 * comma-separated item ids, each item's approval nodes sorted by a business dictionary, and
 * reports whether all items share the same node names.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.dto.AllowanceItemDTO;
import com.drarara.stuwork.support.dto.ApproveNodeDTO;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.AllowanceBatchMapper;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IBatchApproveTimeService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;

/**
 * 津贴申请批次(AllowanceBatch)表服务实现类
 *
 */
@Service
@AllArgsConstructor
public class AllowanceBatchServiceImpl extends BasicServiceImpl<AllowanceBatchMapper, AllowanceBatch>  implements IAllowanceBatchService {

    /**
     * Holds the links between a batch and its items; saveOrUpdate deletes and re-adds them for an
     * existing batch.
     */
    private IAllowanceBatchItemService allowanceBatchItemService;

    private ISupportLevelService supportLevelService;

	private IAllowanceItemService allowanceItemService;

	/**
	 * Receives the approval time limits at the end of every saveOrUpdate call.
	 */
	private IBatchApproveTimeService batchApproveTimeService;


	@Override
    public IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch) {
		if(StrUtil.isNotBlank(allowanceBatch.getQueryKey())){
			allowanceBatch.setQueryKey("%"+allowanceBatch.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(allowanceBatch.getBatchName())){
			allowanceBatch.setBatchName("%"+allowanceBatch.getBatchName()+"%");
		}
        // Each returned batch then gets its items through a separate query keyed on its id, so N
        // rows cost N extra queries.
        List<AllowanceBatchVO> allowanceBatchVOList=baseMapper.selectAllowanceBatchPage(page, allowanceBatch);
        if(allowanceBatchVOList!=null && !allowanceBatchVOList.isEmpty()){
        	allowanceBatchVOList.forEach(vo->{
        		AllowanceItemVO allowanceItemVO=new AllowanceItemVO();
        		allowanceItemVO.setBatchId(vo.getId());
        		List<AllowanceItemVO> allowanceItemServiceList=allowanceItemService.getList(allowanceItemVO);
        		vo.setAllowanceItemVOList(allowanceItemServiceList);
        	});
        }

        return page.setRecords(allowanceBatchVOList);

    }

	@Override
	public boolean saveOrUpdate(AllowanceBatchVO allowanceBatch) {
		// Start moves to 00:00:00 and end to the last instant of its day, so a range picked as 1
		// March to 31 March covers both end days in full.
		allowanceBatch.setStartTime(DateUtil.beginOfDay(allowanceBatch.getStartTime()));
		allowanceBatch.setEndTime(DateUtil.endOfDay(allowanceBatch.getEndTime()));

		allowanceBatch.setIsLimitApproveTime(allowanceBatch.getIsLimitApproveTime());

		boolean isSuccess=true;
		// No id means a new batch: the name must be unique among allowance batches, and the
		// category is set before the insert.
		if(Func.isEmpty(allowanceBatch.getId())){
			int nameCount=this.count(Wrappers.<AllowanceBatch>lambdaQuery().eq(AllowanceBatch::getBatchName,allowanceBatch.getBatchName()).eq(AllowanceBatch::getBatchCategory,"support_category_allowance"));
			if(nameCount>0){
				throw new ServiceException("困难补助批次名称不能重复");
			}
			allowanceBatch.setBatchCategory("support_category_allowance");
			isSuccess=this.save(allowanceBatch);
		}else{
			// On update the duplicate check excludes the batch's own row, so keeping its current
			// name is not a conflict.
			int nameCount=this.count(Wrappers.<AllowanceBatch>lambdaQuery().eq(AllowanceBatch::getBatchName,allowanceBatch.getBatchName()).eq(AllowanceBatch::getBatchCategory,"support_category_allowance").ne(AllowanceBatch::getId, allowanceBatch.getId()));
			if(nameCount>0){
				throw new ServiceException("困难补助批次名称不能重复");
			}

			isSuccess=this.updateById(allowanceBatch);
			if(isSuccess){
				// 批次中是否存在该批次ID
				int count = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId,allowanceBatch.getId()));
				if(count>0){
					isSuccess=allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery().eq(AllowanceBatchItem::getBatchId,allowanceBatch.getId()));
				}
			}
		}

		List<AllowanceBatchItem> allowanceBatchItemList=allowanceBatch.getAllowanceBatchItemList();

		// After an insert the new id is on the VO, so the links below get it; they are only saved
		// if every earlier step succeeded.
		if (isSuccess && allowanceBatchItemList!=null && !allowanceBatchItemList.isEmpty()){
			allowanceBatchItemList.forEach(vo->{
				vo.setBatchId(allowanceBatch.getId());
				vo.setIsDeleted(0);
			});

			isSuccess=allowanceBatchItemService.saveBatch(allowanceBatchItemList);

		}

		// This step runs whatever isSuccess is, and its own result does not change the returned
		// value.
		BatchApproveTimeVO batchApproveTimeVO=new BatchApproveTimeVO();
		batchApproveTimeVO.setBatchId(allowanceBatch.getId());
		batchApproveTimeVO.setBatchCategory("support_category_allowance");
		batchApproveTimeVO.setIsLimit(allowanceBatch.getIsLimitApproveTime());
		// Only when the limit flag is "1" are the time DTOs copied into entities; otherwise the
		// service just clears the old limits.
		if("1".equals(allowanceBatch.getIsLimitApproveTime())){
			batchApproveTimeVO.setBatchApproveTimeList(allowanceBatch.getBatchApproveTimeDTOList().stream().map(x -> BeanUtil.copyProperties(x, BatchApproveTime.class)).collect(Collectors.toList()));
		}
		batchApproveTimeService.saveBatchApproveTime(batchApproveTimeVO);

		return isSuccess;
	}

	@Override
	public List<AllowanceItemVO> getQuotaItemByBatchId(String batchId) {
		List<AllowanceItemVO> allowanceItemList=baseMapper.getQuotaItemByBatchId(batchId);

		if (allowanceItemList!=null && !allowanceItemList.isEmpty()){
			allowanceItemList.forEach(vo->{
			    // Only items with isGrade "1" get their support levels, at one query per graded
			    // item; other items keep no level list.
			    if("1".equals(vo.getIsGrade())){
		            List<SupportLevel> supportLevelList =  supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId,vo.getId()));
		            vo.setSupportLevelList(supportLevelList);
                }
			});
		}

		return allowanceItemList;
	}

	@Override
	public R<Map<String,Object>> getNodeListByTypeId(String itemIds) {
		// The ids are split on commas, e.g. "a,b" gives two ids; if none of them matches an item,
		// the call fails with a message.
		String[] itemIdArr = itemIds.split(",");
		List<String> allowanceItemIdList = Arrays.asList(itemIdArr);
		List<AllowanceItemDTO> allowanceItemDTOList = baseMapper.getSimpleAllowanceItemList(allowanceItemIdList);
		if (CollectionUtil.isEmpty(allowanceItemDTOList)) {
			return R.fail("项目不存在!");
		}
		Map<String, Object> resultMap = new HashMap<>();
		List<ApproveNodeDTO> nodeList = new ArrayList<>();
		// isEqual starts at 1 and drops to 0 once any later item's node names differ from the
		// reference names, compared by size and containment.
		int isEqual = 1;
		List<String> firstNodeNameList = new ArrayList<>();
		boolean isFirst = true;
		//获取节点下拉排序字典
		List<DictBiz> dictBizList = DictBizCache.getList("formflow_node_sort");
		for (AllowanceItemDTO allowanceItemDTO : allowanceItemDTOList) {
			ApproveNodeDTO approveNodeDTO = new ApproveNodeDTO();
			approveNodeDTO.setTypeId(allowanceItemDTO.getId());
			approveNodeDTO.setTypeName(allowanceItemDTO.getItemName());
			String formFlowUrl = allowanceItemDTO.getFormFlowUrl();
			// The yyid taken from the item's form flow URL fetches that flow's nodes as a
			// name-to-id map; if there is none, the item is added with no node list.
			String yyid = CommonBatchApproveUtils.getYyid(formFlowUrl);
			Map<String, String> yyidNodeMap = CommonBatchApproveUtils.getTaskInfoByYYID(yyid);
			if (yyidNodeMap != null) {
				List<Map<String, String>> itemNodeList = new ArrayList<>();
				List<String> tempNodeNameList = new ArrayList<>();
				//排除 发起 提交  申请 等类型的节点
				for (Map.Entry<String, String> entry : yyidNodeMap.entrySet()) {
					// Nodes whose name contains the words for start, submit or apply are skipped,
					// so only approval steps remain.
					if (entry.getKey().contains("发起") || entry.getKey().contains("提交") || entry.getKey().contains("申请")) {
						continue;
					}
					Map<String, String> nodeMap = new HashMap<>();
					nodeMap.put("nodeName", entry.getKey());
					nodeMap.put("nodeId", entry.getValue());
					tempNodeNameList.add(entry.getKey());
					//遍历流程节点字典
					Integer sort = 99;
					for (int i = 0; i < dictBizList.size(); i++) {
						if (entry.getKey().contains(dictBizList.get(i).getDictValue())) {
							sort = dictBizList.get(i).getSort();
							break;
						}
					}
					nodeMap.put("sort", sort.toString());
					itemNodeList.add(nodeMap);
					// The first item that has a node map sets the reference names that later items
					// are compared against.
					if (isFirst) {
						firstNodeNameList.add(entry.getKey());
					}
				}
				if (!isFirst) {
					if (firstNodeNameList.size() != tempNodeNameList.size() || !firstNodeNameList.containsAll(tempNodeNameList)) {
						isEqual = 0;
					}
				}
				isFirst = false;
				if (org.springblade.core.tool.utils.CollectionUtil.isNotEmpty(itemNodeList)) {
					// Sorts ascending by sort; the value was stored as text in the map, so it is
					// parsed back to a number here.
					itemNodeList = itemNodeList.stream().sorted((first,second) -> Integer.parseInt(first.get("sort")) - Integer.parseInt(second.get("sort"))).collect(Collectors.toList());
				}
				approveNodeDTO.setNodeList(itemNodeList);
			}
			nodeList.add(approveNodeDTO);
		}
		resultMap.put("isEqual", isEqual);
		resultMap.put("approveNodeList", nodeList);
		return R.data(resultMap);
	}


}
