/*
 * Manages bonus batches: role-scoped paged listing, creating or editing a batch with its linked
 * bonus types and quota details, switching it on or off, building export rows, and listing the
 * bonus types a user may apply for. saveVO writes the batch first so that its generated id can be
 * stamped on the child rows. updateVOById calls checkRemove first, and once any BonusDetail row
 * references the batch only its schedule and switch fields may change. getDetailAndAllocationById
 * returns quota details grouped per bonus type, which is the nested shape saveVO and allocation
 * read.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.mapper.BonusBatchMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchRefTypeService;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailService;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖助批次服务实现类
 */
@Service
@AllArgsConstructor
public class BonusBatchServiceImpl extends BasicServiceImpl<BonusBatchMapper, BonusBatch> implements IBonusBatchService {
	/**
	 * Collaborators filled through the Lombok all-args constructor; the batch table itself is
	 * reached through the inherited baseMapper.
	 */
	private IBonusBatchRefTypeService bonusBatchRefTypeService;
	private IBonusQuotaDetailService bonusQuotaDetailService;
	private ISchoolCalendarClient iSchoolCalendarClient;
	private IDictClient iDictClient;
	private IConditionClient conditionClient;
	private IBonusDetailService bonusDetailService;
	private ICounterDeptTreeService counterDeptTreeService;

	@Override
	public IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page, BonusBatchVO bonusBatch) {
		// Hutool's Assert.notNull throws IllegalArgumentException when no user is logged in, and
		// the user's role id is handed to the mapper so the page reflects that role.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"未获取到用户");

		return page.setRecords(baseMapper.selectBonusBatchPage(page, bonusBatch,user.getRoleId()));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveVO(BonusBatchVO bonusBatchVO) {
		// The insert must come first: the child rows below are linked through the id that save
		// leaves on the entity.
		boolean result = this.save(bonusBatchVO);
		Long batchId = bonusBatchVO.getId();
		List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
		if (CollectionUtil.isNotEmpty(bonusBatchRefTypes)) {
			// The batch id is set before filtering, so rows dropped by the filter also receive it,
			// though they are never saved.
			bonusBatchRefTypes.stream().forEach(r -> r.setBatchId(batchId));
			//过滤数据（奖助类型id为空的数据不保存）
			bonusBatchRefTypes = bonusBatchRefTypes.stream()
				.filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null)
				.collect(Collectors.toList());
			// &= keeps false once any step reports failure, but the later saves still run; the
			// transaction rolls back only when an exception is thrown, not on a false result.
			result &= bonusBatchRefTypeService.saveBatch(bonusBatchRefTypes);
		}
		// Quota details arrive as nested lists, and each non-empty inner list is saved as its own
		// batch; null or empty inner lists are skipped.
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
		if (CollectionUtil.isNotEmpty(bonusQuotaDetailList)){
			for (List<BonusQuotaDetail> bonusQuotaDetails : bonusQuotaDetailList) {
				if (CollectionUtil.isNotEmpty(bonusQuotaDetails)){
					for (BonusQuotaDetail qd:bonusQuotaDetails){
						qd.setBatchId(batchId);
					}
					result &= bonusQuotaDetailService.saveBatch(bonusQuotaDetails);
				}
			}
		}
		return result;
	}

	@Override
	public BonusBatchVO getDetailById(BonusBatch bonusBatch) {
		BonusBatchVO bonusBatchVO = baseMapper.selectDetailById(bonusBatch.getId());
		List<BonusTypeVO> bonusTypeVOList = bonusBatchVO.getBonusTypes();
		if (CollectionUtil.isNotEmpty(bonusTypeVOList)){
			// For each type, collects its id, the id of the bonus_type dictionary entry whose key
			// is the type name, and then ancestor entry ids until an entry with key "-1" is
			// reached. Example: type 7, entry 30, parent 20, grandparent keyed "-1" gives
			// [7,30,20].
			List<List<Long>> bonusTypeIdList = new ArrayList<>(bonusTypeVOList.size());
			bonusTypeVOList.forEach(bonusTypeVO -> {
				List<Long> idList = new ArrayList<>();
				idList.add(bonusTypeVO.getId());
				Dict query = new Dict();
				query.setCode("bonus_type");
				query.setDictKey(bonusTypeVO.getTypeName());
				Dict dict = baseMapper.getDictDetail(query);
				idList.add(dict.getId());
				query.setId(dict.getParentId());
				// 查询父数据
				Dict parentDict = baseMapper.getDictDetail(query);
				while (!"-1".equals(parentDict.getDictKey())) {
					idList.add(parentDict.getId());
					query.setId(parentDict.getParentId());
					parentDict = baseMapper.getDictDetail(query);
				}
				// Reversing puts the top ancestor first and the type id last, e.g. [7,30,20]
				// becomes [20,30,7].
				Collections.reverse(idList);
				bonusTypeIdList.add(idList);
			});
			bonusBatchVO.setBonusTypeIdList(bonusTypeIdList);
		}
		return bonusBatchVO;
	}

	@Override
	public BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch) {
		BonusBatchVO bonusBatchVO = baseMapper.getDetailAndAllocationById(bonusBatch.getId());
		if (bonusBatchVO != null){
			List<BonusQuotaDetail> bonusQuotaDetails = bonusBatchVO.getBonusQuotaDetails();
			if (CollectionUtil.isNotEmpty(bonusQuotaDetails)){
				// 按奖助类型id分组
				List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusQuotaDetails.stream()
					.collect(Collectors.groupingBy(BonusQuotaDetail::getBonusTypeId))
					.entrySet().stream()
					.map(e -> e.getValue()).collect(Collectors.toList());
				bonusBatchVO.setBonusQuotaDetailList(bonusQuotaDetailList);
				// The flat list is cleared so that callers see only the grouped form.
				bonusBatchVO.setBonusQuotaDetails(null);
			}

		}
		return bonusBatchVO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R updateVOById(BonusBatchVO bonusBatchVO) {
		// A positive count means bonus detail records already point at this batch.
		int cnt = checkRemove(bonusBatchVO.getId());
		if(cnt>0){
			// Starts from the stored row and copies only time windows and the enable/approve
			// flags, so name, year and type links stay as stored.
			BonusBatch batch = super.getById(bonusBatchVO.getId());
			batch.setStartTime(bonusBatchVO.getStartTime());
			batch.setEndTime(bonusBatchVO.getEndTime());
			batch.setIsEnable(bonusBatchVO.getIsEnable());
			batch.setTutorStartTime(bonusBatchVO.getTutorStartTime());
			batch.setTutorEndTime(bonusBatchVO.getTutorEndTime());
			batch.setDeptStartTime(bonusBatchVO.getDeptStartTime());
			batch.setDeptEndTime(bonusBatchVO.getDeptEndTime());
			batch.setIsDisableApprove(bonusBatchVO.getIsDisableApprove());
			boolean result = super.updateById(batch);
			return  R.status(result);
		}

		// With no dependent records the whole VO is written, and the type links are then
		// reconciled through UpdateUtil.
		boolean result = this.updateById(bonusBatchVO);
		Long batchId = bonusBatchVO.getId();
		List<BonusBatchRefType> bonusBatchRefTypes = bonusBatchVO.getBonusBatchRefTypes();
		//过滤数据（奖助类型id为空的数据不保存）
		bonusBatchRefTypes = bonusBatchRefTypes.stream()
			.filter(bonusBatchRefType -> bonusBatchRefType.getBonusTypeId() != null)
			.collect(Collectors.toList());
		// The consumer stamps the batch id on each ref type handled by UpdateUtil.
		result &= UpdateUtil.updateList(bonusBatchRefTypeService, bonusBatchRefTypes, new BonusBatchRefType(), t -> t.setBatchId(batchId));
		return R.status(result);
	}

	@Override
	public boolean enable(Long id) {
		// Only id and the flag are set; under MyBatis-Plus's default not-null field strategy,
		// updateById writes just is_enable (1 here, 0 in disable).
		BonusBatch bonusBatch = new BonusBatch();
		bonusBatch.setId(id);
		bonusBatch.setIsEnable(Integer.parseInt("1"));
		return this.updateById(bonusBatch);
	}

	@Override
	public boolean disable(Long id) {
		BonusBatch bonusBatch = new BonusBatch();
		bonusBatch.setId(id);
		bonusBatch.setIsEnable(Integer.parseInt("0"));
		return this.updateById(bonusBatch);
	}

	@Override
	public R saveOrUpdateVO(BonusBatchVO bonusBatchVO) {
		// A null id means a new batch; the boolean from saveVO is wrapped in R, while updateVOById
		// already returns an R.
		return bonusBatchVO.getId() == null ? R.status(saveVO(bonusBatchVO)) : updateVOById(bonusBatchVO);
	}

	@Override
	public boolean allocation(BonusBatchVO bonusBatchVO) {
		List<List<BonusQuotaDetail>> bonusQuotaDetailList = bonusBatchVO.getBonusQuotaDetailList();
		List<BonusQuotaDetail> bonusQuotaDetails = Lists.newArrayList();
		if (CollectionUtil.isNotEmpty(bonusQuotaDetailList)){
			// Flattens the per-type groups into one list; with no groups the list stays empty.
			bonusQuotaDetails = bonusQuotaDetailList.stream().flatMap(Collection::stream).collect(Collectors.toList());
		}

		return UpdateUtil.updateList(bonusQuotaDetailService, bonusQuotaDetails, new BonusQuotaDetail(), t -> {
			t.setBatchId(bonusBatchVO.getId());
			// Every detail gets the bonus type of the first linked type, so bonusBatchRefTypes
			// must hold at least one entry or get(0) throws.
			t.setBonusTypeId(bonusBatchVO.getBonusBatchRefTypes().get(0).getBonusTypeId());
		});
	}

	@Override
	public List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatchVO) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"未获取到用户");

		//評估流程字典
		final String DIC_EVALUATE_PROCESS = "evaluate_process";
		List<BonusBatchVO> dbData = new ArrayList<>();
		// A comma-separated id string selects those batches directly; without it the role-scoped
		// filtered query is used.
		if (StringUtil.isNotBlank(bonusBatchVO.getIds())){
			List<String> idList = Func.toStrList(bonusBatchVO.getIds());
			if (idList != null && idList.size() > 0) {
				dbData = baseMapper.selectByIds(idList);
			}
		}else {
			dbData = baseMapper.getExportData(bonusBatchVO,user.getRoleId());
		}
		// Both remote lookups run once, before the loop, and their results are reused for every
		// batch.
		R<List<HashMap<String, Object>>> years = iSchoolCalendarClient.getRecentlyYears();
		R<List<Dict>> process = iDictClient.getList(DIC_EVALUATE_PROCESS);

		List<ExportBatchTemplate> retData = new ArrayList<>(); //导出数据
		for (BonusBatchVO temp : dbData){
			ExportBatchTemplate template = new ExportBatchTemplate();
			template.setName(temp.getBatchName());
			template.setStartTime(DateUtil.formatDate(temp.getStartTime()));
			template.setEndTime(DateUtil.formatDate(temp.getEndTime()));
			if (years != null && years.isSuccess()) {
				// The label is taken from the entry whose "value" equals the batch's year; if none
				// matches, schoolYear stays unset. It falls back to the raw year only when the
				// call fails.
				years.getData().forEach(map -> {
					Object value = map.get("value");
					Object label = map.get("label");
					if (value != null && value.equals(temp.getSchoolYear())) {
						template.setSchoolYear(label.toString());
					}
				});
			}else {
				template.setSchoolYear(temp.getSchoolYear());
			}

			List<BonusTypeVO> types = temp.getBonusTypes();
			StringBuffer bufName = new StringBuffer();
			StringBuffer bufEvaluateProcess = new StringBuffer();
			for (BonusTypeVO typeVO : types){
				bufName.append(typeVO.getName()+",");
				if (process != null && process.getData() != null && process.getData().size() > 0) {
					for (Dict dict : process.getData()) {
						// The "-1" entry is skipped; the first entry whose key equals the type's
						// evaluate process supplies the text.
						if ("-1".equals(dict.getDictKey())) continue;
						if (typeVO.getEvaluateProcess().equals(dict.getDictKey())) {
							bufEvaluateProcess.append(dict.getDictValue()+",");
							break;
						}
					}
				}
			}
			// 去掉末尾的逗号
			if (bufName.length() > 0) {
				// Drops the trailing separator, e.g. "A,B," becomes "A,B".
				bufName.deleteCharAt(bufName.length() - 1);
			}
			String typeNames = bufName.toString();
			template.setTypeNames(typeNames);
			if (bufEvaluateProcess.length() > 0) {
				bufEvaluateProcess.deleteCharAt(bufEvaluateProcess.length() - 1);
			}
			String evaluateProcess = bufEvaluateProcess.toString();
			template.setEvaluateProcess(evaluateProcess);
			// Only the value 1 is shown as enabled; any other number is shown as not enabled.
			if (temp.getIsEnable() == 1) {
				template.setIsEnable("已启用");
			}else {
				template.setIsEnable("未启用");
			}
			retData.add(template);
		}
		return retData;
	}

	@Override
	public int checkRemove(Long id) {
		// Counts BonusDetail rows whose batch id equals the given id; updateVOById uses a positive
		// count to restrict edits.
		return bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, id));
	}
	/**
	 * 获取奖助金类型列表带批次信息
	 * @param page
	 * @param bonusType
	 * @return
	 */
	@Override
	public IPage<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusType) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"未获取到用户信息");
		Assert.notNull(user.getAccount(),"未获取到用户登录账号");

		List<BonusTypeVO> bonusTypeVOList = baseMapper.getAllBonusTypeRelatedBatch(bonusType,user.getAccount());
		//获取符合普通人群覆盖条件的奖助学金类型
		List<BonusTypeVO> applyBonusTypeListCrowdCover = new ArrayList<>();
		for (BonusTypeVO bonusTypeVO : bonusTypeVOList){
			// 获取自定义查询条件
			List<CrowdCoverResultVO> crowdCoverResultVOS=counterDeptTreeService.selectConditionParamDetailsByBizCategoryAndItemId(
				"drarara-stuwork-bonus",bonusTypeVO.getId());
			//条件转换成参数
			List<CrowdCoverParamVO> crowdCoverParamVOS= CrowdCoverUtil.INSTANCE.buildParam (crowdCoverResultVOS);
			// A type with no conditions is kept for everyone; otherwise it is kept only when the
			// student count for the conditions and the current user id is above zero.
			if (crowdCoverParamVOS.size() <= 0) {
				applyBonusTypeListCrowdCover.add(bonusTypeVO);
				continue;
			}
			if (counterDeptTreeService.selectSchoolStudentCount(crowdCoverParamVOS,AuthUtil.getUserId()) > 0){
				applyBonusTypeListCrowdCover.add(bonusTypeVO);
			}
		}
		bonusTypeVOList = applyBonusTypeListCrowdCover;
		//只要有值就分页
		int current = (int)page.getCurrent();
		int size = (int)page.getSize();
		List<BonusTypeVO> records = new ArrayList<>();
		if(bonusTypeVOList != null && bonusTypeVOList.size() > 0){
			// Pages in memory over the filtered list. Example: 25 types, size 10, current 2 gives
			// indices 10 to 19; current 3 gives 20 to 24; a page past the end has start ≥ end and
			// yields nothing.
			int startIndex = (current-1) *size;
			int endIndex = bonusTypeVOList.size() > (current*size) ? (current*size): bonusTypeVOList.size();
			for(int i = startIndex;i < endIndex;i++){
				records.add(bonusTypeVOList.get(i));
			}
		}
		if(records != null && records.size() > 0){
			// Condition sets are fetched remotely only for the rows on this page; a failed
			// response leaves conditionSet unset.
			records.stream().forEach(bonusTypeVO -> {
				ConditionSet conditionSet = new ConditionSet();
				conditionSet.setItemId(bonusTypeVO.getId());
				R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
				if(resCond.isSuccess()){
					bonusTypeVO.setConditionSet(resCond.getData());
				}
			});
		}

		Page<BonusTypeVO> bonusTypePage = new Page<>(current, size);
		bonusTypePage.setRecords(records);
		// The total is the size after crowd filtering, so page counts match what a user can see.
		bonusTypePage.setTotal(bonusTypeVOList.size());
		return bonusTypePage;
	}
	/**
	 * 根据学年及奖助学金类型id查询批次列表
	 * @param bonusBatchQueryVO
	 * @return
	 */
	@Override
	public List<BonusBatch> selectBatchListBySchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchQueryVO){
		return baseMapper.selectBatchListBySchoolYearAndBonusTypeId(bonusBatchQueryVO);
	}
	/**
	 * 根据学年及奖助学金类型id 匹配一个批次
	 * @param bonusBatchQueryVO
	 * @return
	 */
	@Override
	public BonusBatch matchingBatchSchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchQueryVO){
		return baseMapper.matchingBatchSchoolYearAndBonusTypeId(bonusBatchQueryVO);
	}

	/**
	 * 获取生效的奖助金批次
	 * @param batchSimpleQueryVO
	 * @return
	 */
	@Override
	public List<BonusBatch> getBonusesByTypeAndYear(BonusBatchSimpleQueryVO batchSimpleQueryVO){
		return baseMapper.getBonusesByTypeAndYear(batchSimpleQueryVO);
	}

	/**
	 * 获取可处理的批次列表，该列表不受查看结果、调整结果时间的影响
	 * @return
	 */
	@Override
	public List<BonusBatch> getHandleBatchList(){
		return baseMapper.getHandleBatchList();
	}
}
